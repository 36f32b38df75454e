<%@ page contentType="text/html;charset=GB2312" import="java.util.List,org.apache.struts.util.ResponseUtils" %>
<html>
<head><title>Codes</title></head>
<body>
<% String parent = ResponseUtils.filter(request.getParameter("nodeId")); %>
<form action="saveDelete.do" method="post">
<input type="hidden" name="parentNodeId" value="<%= parent %>">
<table border="1">
<tr><th>code</th><th>name</th><th></th></tr>
<% List rows = (List) request.getAttribute("childrenNodeList");
   for (int i = 0; i < rows.size(); i++) {
     String[] row = (String[]) rows.get(i);
     String code = ResponseUtils.filter(row[0]); %>
<tr><td><%= code %></td><td><%= ResponseUtils.filter(row[1]) %></td>
<td><a href="updateItem.do?parentNodeId=<%= parent %>&amp;updateNodeId=<%= code %>">edit</a></td></tr>
<% } %>
</table>
Delete codes (c1,c2): <input name="deleteNodeCode"> <input type="submit" value="delete">
</form>
<a href="addItem.do?parentNodeId=<%= parent %>">add</a> <a href="codeTree.do">tree</a>
</body>
</html>

<%@ page contentType="text/html;charset=GB2312" import="java.util.List,ces.coral.tool.code.TreeNode,org.apache.struts.util.ResponseUtils" %>
<html>
<head><title>Code tables</title></head>
<body>
<table border="1">
<tr><th>id</th><th>parent</th><th>name</th><th></th></tr>
<% List nodes = (List) request.getAttribute("nodeInfoList");
   for (int i = 0; i < nodes.size(); i++) {
     TreeNode node = (TreeNode) nodes.get(i);
     String id = ResponseUtils.filter(node.getId()); %>
<tr><td><a href="listChildren.do?nodeId=<%= id %>"><%= id %></a></td>
<td><%= ResponseUtils.filter(node.getParentId()) %></td>
<td><%= ResponseUtils.filter(node.getName()) %></td>
<td><a href="addItem.do?parentNodeId=<%= id %>">add</a></td></tr>
<% } %>
</table>
</body>
</html>

<%@ page contentType="text/html;charset=GB2312" import="org.apache.struts.util.ResponseUtils" %>
<html>
<head><title>Edit code</title></head>
<body>
<p>Code rule: <%= ResponseUtils.filter((String) request.getAttribute("codeRule")) %></p>
<% String code = ResponseUtils.filter((String) request.getAttribute("updateNodeCode")); %>
<form action="saveUpdate.do" method="post">
<input type="hidden" name="parentNodeId" value="<%= ResponseUtils.filter(request.getParameter("parentNodeId")) %>">
<input type="hidden" name="originalNodeCode" value="<%= code %>">
Code: <input name="code" value="<%= code %>">
Name: <input name="name" value="<%= ResponseUtils.filter((String) request.getAttribute("updateNodeName")) %>">
<input type="submit" value="save">
</form>
</body>
</html>

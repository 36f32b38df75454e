<%@ page contentType="text/html;charset=GB2312" import="org.apache.struts.util.ResponseUtils" %>
<html>
<head><title>Add code</title></head>
<body>
<p>Code rule: <%= ResponseUtils.filter((String) request.getAttribute("codeRule")) %></p>
<form action="saveAdd.do" method="post">
<input type="hidden" name="parentNodeId" value="<%= ResponseUtils.filter(request.getParameter("parentNodeId")) %>">
Code: <input name="code" value="<%= ResponseUtils.filter((String) request.getAttribute("nextChildNodeCode")) %>">
Name: <input name="name">
<input type="submit" value="save">
</form>
</body>
</html>

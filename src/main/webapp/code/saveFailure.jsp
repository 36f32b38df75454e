<%@ page contentType="text/html;charset=GB2312" import="org.apache.struts.util.ResponseUtils" %>
<html>
<head><title>Not saved</title></head>
<body>
<p><%= ResponseUtils.filter((String) request.getAttribute("errorMessage")) %></p>
<a href="codeTree.do">tree</a>
</body>
</html>

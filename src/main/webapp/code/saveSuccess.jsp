<%@ page contentType="text/html;charset=GB2312" import="org.apache.struts.util.ResponseUtils" %>
<html>
<head><title>Saved</title></head>
<body>
<p><%= ResponseUtils.filter((String) request.getAttribute("successMessage")) %></p>
<a href="codeTree.do">tree</a>
</body>
</html>

<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>coral</title></head>
<body>
<h1>coral</h1>
<ul>
</ul>
</body>
</html>

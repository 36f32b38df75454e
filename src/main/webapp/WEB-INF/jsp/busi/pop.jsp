<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Done</title></head><body>
<p>done: ${param.method}</p>
</body></html>

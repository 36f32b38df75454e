<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Facade</title></head><body>
<p>formOp: ${param.formOp}</p>
</body></html>

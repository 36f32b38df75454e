<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Facade</title></head><body>
<form action="${pageContext.request.contextPath}/busi/fascade.do" method="post">
<input type="hidden" name="formOp" value="show"/>
<p>confirm the order (yes/no): <input type="text" name="answer" value="${param.answer}"/> <input type="submit" value="Send"/></p>
</form>
<p>result: ${requestScope.result}</p>
</body></html>

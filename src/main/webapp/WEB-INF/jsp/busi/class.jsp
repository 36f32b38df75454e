<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Class</title></head><body>
<p>formOp: ${classForm.formOp}</p>
<p>package: ${classForm.packageName}, class: ${classForm.model.className}, title: ${classForm.model.classTitle}</p>
<p>methods:</p>
<ul>
<logic:iterate id="method" name="classForm" property="model.methodIterator">
<li>${method.methodId}: ${method.methodName}</li>
</logic:iterate>
</ul>
</body></html>

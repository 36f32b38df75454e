<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Application</title></head><body>
<p>formOp: ${appForm.formOp}</p>
<p>app: ${appForm.model.appName}, title: ${appForm.model.appTitle}, file: ${appForm.model.confFileName}</p>
<p>modules:</p>
<ul>
<logic:iterate id="module" name="appForm" property="model.appModuleIterator">
<li>${module.moduleName}</li>
</logic:iterate>
</ul>
</body></html>

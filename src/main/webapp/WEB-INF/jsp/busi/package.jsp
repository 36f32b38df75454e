<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Package</title></head><body>
<p>formOp: ${packageForm.formOp}</p>
<p>package: ${packageForm.model.packageName}, title: ${packageForm.model.packageTitle}, dir: ${packageForm.model.dirName}</p>
<p>classes:</p>
<ul>
<logic:iterate id="classModel" name="packageForm" property="model.classModelIterator">
<li>${classModel.className}</li>
</logic:iterate>
</ul>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Module</title></head><body>
<p>formOp: ${appModuleForm.formOp}</p>
<p>app: ${appModuleForm.appName}, module: ${appModuleForm.model.moduleName}, title: ${appModuleForm.model.moduleTitle}</p>
<p>objects:</p>
<ul>
<logic:iterate id="busiObj" name="appModuleForm" property="model.busiObjIterator">
<li>${busiObj.busiObjName}</li>
</logic:iterate>
</ul>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Business object</title></head><body>
<p>formOp: ${busiObjForm.formOp}</p>
<p>module: ${busiObjForm.moduleName}, object: ${busiObjForm.model.busiObjName}, title: ${busiObjForm.model.busiObjTitle}</p>
<p>transactions:</p>
<ul>
<logic:iterate id="trans" name="busiObjForm" property="model.busiTransIterator">
<li>${trans.transName}</li>
</logic:iterate>
</ul>
</body></html>

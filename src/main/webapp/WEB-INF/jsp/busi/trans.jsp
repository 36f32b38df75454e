<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Transaction</title></head><body>
<p>formOp: ${busiTransForm.formOp}</p>
<p>object: ${busiTransForm.busiObjName}, trans: ${busiTransForm.model.transName}, title: ${busiTransForm.model.transTitle}</p>
<p>steps:</p>
<ul>
<logic:iterate id="step" name="busiTransForm" property="model.commandStepsBypPosition">
<li>${step.stepId} ${step.stepKind} ${step.stepPosition}</li>
</logic:iterate>
</ul>
<logic:present name="busiTransForm" property="command">
<p>command:</p>
<ul>
<logic:iterate id="group" name="busiTransForm" property="command.paramGroupIterator">
<li>${group.groupName}:
<logic:iterate id="p" name="group" property="paramIterator">${p.paramName}=${p.paramValue} </logic:iterate>
</li>
</logic:iterate>
</ul>
</logic:present>
</body></html>

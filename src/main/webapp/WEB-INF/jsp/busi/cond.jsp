<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Condition</title></head><body>
<p>step: ${condForm.commandStep.stepId}</p>
<logic:present name="condForm" property="commandStep.condModel">
<ul>
<li>${condForm.commandStep.condModel.condId} ${condForm.commandStep.condModel.compareOp}
<ul>
<logic:iterate id="cond" name="condForm" property="commandStep.condModel.childCondIterator">
<li>${cond.condId} ${cond.compareOp} ${cond.compareProp} ${cond.compareValue}
<ul>
<logic:iterate id="child" name="cond" property="childCondIterator">
<li>${child.condId} ${child.compareOp} ${child.compareProp} ${child.compareValue}</li>
</logic:iterate>
</ul>
</li>
</logic:iterate>
</ul>
</li>
</ul>
</logic:present>
</body></html>

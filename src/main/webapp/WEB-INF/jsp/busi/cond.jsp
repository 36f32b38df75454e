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
<form action="${pageContext.request.contextPath}/busi/cond.do" method="post">
<input type="hidden" name="method" value="update"/>
<input type="hidden" name="appName" value="${condForm.appName}"/>
<input type="hidden" name="moduleName" value="${condForm.moduleName}"/>
<input type="hidden" name="busiObjName" value="${condForm.busiObjName}"/>
<input type="hidden" name="transName" value="${condForm.transName}"/>
<input type="hidden" name="stepId" value="${condForm.stepId}"/>
<logic:notPresent name="condForm" property="commandStep.condModel">
<p>all of: id <input type="text" name="model.condId" value="c0"/> op <input type="text" name="model.compareOp" value="AND"/></p>
</logic:notPresent>
<p>conditions, id|parent|title|position|op|property|value|max value, ";;" between:
<input type="text" name="condTreeContent" size="80"/></p>
<p>delete ids, "," between: <input type="text" name="deleteCondIdContent"/></p>
<input type="submit" value="Save"/>
</form>
</body></html>

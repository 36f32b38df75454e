<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html><head><title>Transaction</title></head><body>
<p>formOp: ${busiTransForm.formOp}</p>
<p>object: ${busiTransForm.busiObjName}, trans: ${busiTransForm.model.transName}, title: ${busiTransForm.model.transTitle}</p>
<form action="${pageContext.request.contextPath}/busi/trans.do" method="post">
<input type="hidden" name="method" value="${empty busiTransForm.model.transName ? 'add' : 'update'}"/>
<input type="hidden" name="appName" value="${busiTransForm.appName}"/>
<input type="hidden" name="moduleName" value="${busiTransForm.moduleName}"/>
<input type="hidden" name="busiObjName" value="${busiTransForm.busiObjName}"/>
<input type="hidden" name="transName" value="${busiTransForm.model.transName}"/>
<p>name <input type="text" name="model.transName" value="${busiTransForm.model.transName}"/>
title <input type="text" name="model.transTitle" value="${busiTransForm.model.transTitle}"/></p>
<logic:iterate id="p" name="busiTransForm" property="model.paramsByPosition">
<p>parameter ${p.paramName}: package <input type="text" name="param(${p.paramName}).packageName" value="${p.packageName}"/>
class <input type="text" name="param(${p.paramName}).className" value="${p.className}"/>
position <input type="text" name="param(${p.paramName}).position" value="${p.position}"/>
<logic:notEmpty name="p" property="paramTitle"><input type="hidden" name="param(${p.paramName}).paramTitle" value="${p.paramTitle}"/></logic:notEmpty>
<logic:notEmpty name="p" property="dataFormat"><input type="hidden" name="param(${p.paramName}).dataFormat" value="${p.dataFormat}"/></logic:notEmpty>
<logic:notEmpty name="p" property="defaultValue"><input type="hidden" name="param(${p.paramName}).defaultValue" value="${p.defaultValue}"/></logic:notEmpty></p>
</logic:iterate>
<logic:present parameter="newParam">
<logic:iterate id="n" collection="${paramValues.newParam}">
<p>new parameter ${n}: package <input type="text" name="param(${n}).packageName"/> class <input type="text" name="param(${n}).className"/>
position <input type="text" name="param(${n}).position" value="0"/></p>
</logic:iterate>
</logic:present>
<logic:iterate id="e" name="busiTransForm" property="model.exceptionIterator">
<input type="hidden" name="exception(${e.exceptionName}).packageName" value="${e.packageName}"/>
<input type="hidden" name="exception(${e.exceptionName}).className" value="${e.className}"/>
<input type="hidden" name="exception(${e.exceptionName}).position" value="${e.position}"/>
</logic:iterate>
<input type="submit" value="Save"/>
</form>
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
<form action="${pageContext.request.contextPath}/busi/transStep.do" method="post">
<input type="hidden" name="method" value="addStep"/>
<input type="hidden" name="appName" value="${busiTransForm.appName}"/>
<input type="hidden" name="moduleName" value="${busiTransForm.moduleName}"/>
<input type="hidden" name="busiObjName" value="${busiTransForm.busiObjName}"/>
<input type="hidden" name="transName" value="${busiTransForm.transName}"/>
<input type="hidden" name="parentStepId" value="${busiTransForm.parentStepId}"/>
<logic:notEmpty name="busiTransForm" property="brotherStepId"><input type="hidden" name="brotherStepId" value="${busiTransForm.brotherStepId}"/></logic:notEmpty>
<input type="hidden" name="childStepKind" value="${busiTransForm.childStepKind}"/>
<input type="hidden" name="after" value="${busiTransForm.after}"/>
<p>kind <input type="text" name="step.stepKind" value="${busiTransForm.step.stepKind}"/>
var <input type="text" name="step.varId" value="${busiTransForm.step.varId}"/>
var name <input type="text" name="step.varName" value="${busiTransForm.step.varName}"/>
invoked var <input type="text" name="step.invokedVarId" value="${busiTransForm.step.invokedVarId}"/>
method <input type="text" name="step.shortMethodName" value="${busiTransForm.step.shortMethodName}"/>
package <input type="text" name="step.packageName" value="${busiTransForm.step.packageName}"/>
class <input type="text" name="step.className" value="${busiTransForm.step.className}"/>
declares <input type="checkbox" name="step.declareStep" value="true"/>
new <input type="checkbox" name="step.newStep" value="true"/>
returns <input type="checkbox" name="step.returnStep" value="true"/></p>
<logic:iterate id="group" name="busiTransForm" property="command.paramGroupIterator">
<logic:iterate id="p" name="group" property="paramIterator">
<p>${p.paramName} <input type="text" name="command.paramGroup(${group.groupName}).param(${p.paramName}).paramValue" value="${p.paramValue}"/></p>
</logic:iterate>
</logic:iterate>
<input type="submit" value="Add step"/>
</form>
</logic:present>
</body></html>

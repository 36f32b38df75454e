<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>Fields</title></head>
<body>
<p>Pool: <bean:write name="poolName" scope="request" ignore="true"/></p>
<p>Table: <bean:write name="tableName" scope="request" ignore="true"/></p>
<table border="1">
<tr><th>Name</th><th>Title</th><th>Type</th></tr>
<logic:iterate id="field" name="fields" scope="request">
<tr><td><bean:write name="field" property="fieldName"/></td><td><bean:write name="field" property="fieldTitle"/></td><td><bean:write name="field" property="fieldType"/></td></tr>
</logic:iterate>
</table>
</body>
</html>

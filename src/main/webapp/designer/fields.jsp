<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title>Fields</title></head>
<body>
<p>Pool: <bean:write name="poolName" scope="request" ignore="true"/></p>
<p>Table: <bean:write name="tableName" scope="request" ignore="true"/></p>
</body>
</html>

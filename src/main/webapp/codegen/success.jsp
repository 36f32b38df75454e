<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title>Code file stored</title></head>
<body>
<p>Module: <bean:write name="sshCodeGenForm" property="moduleName" ignore="true"/></p>
<p>File: <bean:write name="sshCodeGenForm" property="contentFile.fileName" ignore="true"/></p>
</body>
</html>

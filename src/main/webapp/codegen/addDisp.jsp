<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title>Upload a code file</title></head>
<body>
<html:form action="/codegen/sshCodeGen" method="post" enctype="multipart/form-data">
  <input type="hidden" name="method" value="add"/>
  File: <html:file property="contentFile"/><br/>
  Module: <html:text property="moduleName"/><br/>
  Table prefix shown: <html:checkbox property="tablePrefixDisp"/><br/>
  <html:submit value="Upload"/>
</html:form>
</body>
</html>

<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>coral</title></head>
<body>
<h1>coral</h1>
<ul>
<li><a href="codegen/sshCodeGen.do?method=addDisp">Upload a code file</a></li>
<li><a href="test/testCombobox.do?method=testCombobox&amp;superCode=01">Test combobox answer</a></li>
<li><a href="test/submitForm.do?method=testSubmitForm">Test submit answer</a></li>
</ul>
</body>
</html>

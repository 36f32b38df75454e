<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>coral</title></head>
<body>
<h1>coral</h1>
<ul>
<li><a href="codegen/sshCodeGen.do?method=addDisp">Upload a code file</a></li>
<li><a href="test/testCombobox.do?method=testCombobox&amp;superCode=01">Test combobox answer</a></li>
<li><a href="test/submitForm.do?method=testSubmitForm">Test submit answer</a></li>
<li><a href="coral/ets/etsEngine.do?etsKindName=k&amp;parentCode=2&amp;levelNum=2">ETS child codes</a></li>
<li><a href="coral/ets/getSubCodes.do?etsKindName=k&amp;parentCode=2&amp;level=1&amp;initLevel=3">ETS tree children</a></li>
<li><a href="code/codeTree.do">Code tables</a></li>
<li><a href="busi/app.do?method=viewDisp&amp;model.appName=ces.coral.busi">Business modeller: the sample app</a></li>
<li><a href="busi/fascade.do?formOp=show">Business facade: the sample transaction</a></li>
<li><a href="demo/person.jsp?person_status=reset">Designed form: people</a></li>
<li><a href="tags-example.jsp">Tag library example</a></li>
<li><a href="designer/getFields.do?parent=demo&amp;son=T_USER">Form designer: fields of a table</a></li>
<li><a href="uploadServer/infoSocket">Upload server (char protocol)</a></li>
<li><a href="uploadServer/socket">Upload server (block protocol)</a></li>
</ul>
</body>
</html>

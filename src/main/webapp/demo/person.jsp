<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="/coral" prefix="coral" %>
<% request.setCharacterEncoding(response.getCharacterEncoding()); %>
<html>
<body>
<coral:form name="person" bo="ces.coral.formdefine.bo.DefaultBo" action="person.jsp">
id: <coral:field name="id"/> name: <coral:field name="name"/>
<input type="hidden" name="person_status" value="edit">
<input type="submit" name="person_action" value="save">
</coral:form>
<coral:repeat name="personList" dataSource="personListDs"><coral:field name="rowName"/><br></coral:repeat>
</body>
</html>

<%@ page contentType="text/xml;charset=GB2312" %><%= new ces.coral.tool.tree.LoadTreeBean(request, response).toString() %>

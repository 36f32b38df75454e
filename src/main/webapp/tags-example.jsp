<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="/coral" prefix="coral" %>
<%
    // The data of the example, in page scope: the form bean, rows, legacy Vectors, a tree graph.
    HashMap demo = new HashMap();
    demo.put("name", "Li Lei");
    demo.put("password", "secret");
    demo.put("hobbies", new String[] {"1", "3"});
    demo.put("gender", "2");
    demo.put("birthday", new GregorianCalendar(2020, 2, 5, 14, 30).getTime());
    demo.put("city", "2");
    pageContext.setAttribute("demo", demo);

    List rows = new ArrayList();
    rows.add(new String[] {"1", "Apple", "3.50"});
    rows.add(new String[] {"2", "Pear", "2.80"});
    rows.add(new String[] {"3", "Plum", "4.10"});
    pageContext.setAttribute("rows", rows);

    List items = new ArrayList();
    String[][] itemData = {{"1", "Apple", "3.50", "Y"}, {"2", "Pear", "2.80", "N"}};
    for (int i = 0; i < itemData.length; i++) {
        Map item = new HashMap();
        item.put("id", itemData[i][0]);
        item.put("name", itemData[i][1]);
        item.put("amount", itemData[i][2]);
        item.put("status", itemData[i][3]);
        item.put("code", itemData[i][0]);
        item.put("label", itemData[i][1]);
        items.add(item);
    }
    pageContext.setAttribute("items", items);

    List options = new ArrayList();
    String[][] optionData = {{"1", "Reading"}, {"2", "Music"}, {"3", "Sports"}};
    for (int i = 0; i < optionData.length; i++) {
        Map option = new HashMap();
        option.put("code", optionData[i][0]);
        option.put("label", optionData[i][1]);
        options.add(option);
    }
    pageContext.setAttribute("options", options);

    Vector legacy = new Vector();
    legacy.add(new Object[] {"1", "Apple"});
    legacy.add(new Object[] {"2", "Pear"});
    Vector legacyMeta = new Vector();
    legacyMeta.add("ID");
    legacyMeta.add("VARCHAR");
    legacyMeta.add("NAME");
    legacyMeta.add("VARCHAR");
    pageContext.setAttribute("legacy", legacy);
    pageContext.setAttribute("legacy_meta_data", legacyMeta);

    Map company = new HashMap();
    List depts = new ArrayList();
    Map dept = new HashMap();
    dept.put("id", "d1");
    dept.put("name", "Sales");
    List emps = new ArrayList();
    Map emp = new HashMap();
    emp.put("id", "e1");
    emp.put("name", "Ann");
    emps.add(emp);
    dept.put("emps", emps);
    depts.add(dept);
    company.put("depts", depts);
    pageContext.setAttribute("company", company);

    // the ETS kind; the shipped engine answers every kind with its sample codes
    String etsKind = "demoKind";
%>
<coral:html>
<head>
<title>coral tags</title>
<coral:base type="tab,grid,tree,menu,editor,auditor,folder,outlook"/>
</head>
<body>
<h1>coral tags</h1>

<h2>1. Page head</h2>
<p>skin path: <%= pageContext.getAttribute("coralSkinPath") %></p>

<h2>2. Data list</h2>
<coral:dataList source="<%= rows %>" id="fruits">
  <coral:headers>
    <coral:column>Id</coral:column><coral:column>Name</coral:column><coral:column>Price</coral:column>
  </coral:headers>
  <coral:rows idRowData="rowData">
    <coral:column><%= rowData[0] %></coral:column><coral:column><%= rowData[1] %></coral:column><coral:column><%= rowData[2] %></coral:column>
  </coral:rows>
</coral:dataList>
<coral:dataList source="<%= new ArrayList() %>" id="empty" noDataTip="no rows">
  <coral:headers><coral:column>Name</coral:column></coral:headers>
</coral:dataList>
<coral:dataList source="<%= \"legacy\" %>" id="auto" autoGenerateColumns="true"/>

<h2>3. Row cells</h2>
<coral:dataList source="<%= items %>" elementName="item" id="cells" needPopJs="true" jsVarName="cells">
  <coral:rows idRowData="cellRow">
    <coral:column columnName="birthday"><coral:cellCalendar property="birthday" name="demo" datetype="DATE"/></coral:column>
    <coral:column columnName="city"><coral:cellCombobox property="city" name="demo" collectionDataName="options" valueProperty="code" titleProperty="label"/></coral:column>
    <coral:column columnName="kind"><coral:cellCombox property="city" name="demo" source="a$=1;b$=2"/></coral:column>
    <coral:column columnName="hobby"><coral:cellCheckbox property="status" name="item" value="Y"/></coral:column>
    <coral:column columnName="gender"><coral:cellRadio property="status" name="item" value="Y"/></coral:column>
    <coral:column columnName="note"><coral:cellTextarea property="name" name="item"/></coral:column>
    <coral:column columnName="file"><coral:cellFile property="name" elementName="item"/></coral:column>
    <coral:column columnName="secret"><coral:cellPassword property="amount" elementName="item"/></coral:column>
    <coral:column columnName="link"><coral:cellLink elementName="item" compareProp="status" compareOp="EQ" compareValue="Y"
        normalIcon="images/edit.gif" linkAction="editItem" paramNames="id,name"/></coral:column>
  </coral:rows>
</coral:dataList>

<h2>4. Legacy data list</h2>
<coral:legacyDataList source="<%= \"legacy\" %>" autoGenerateColumns="true"/>
<coral:legacyDataList source="<%= rows %>" idRowData="legacyRow">
  <coral:legacyRows idRowData="legacyRow">
    <@r><td><%= ((String[]) pageContext.getAttribute("legacyRow"))[1] %></td></@r>
  </coral:legacyRows>
</coral:legacyDataList>

<h2>5. Struts-style fields</h2>
<form name="demoForm">
  <coral:text property="name" name="demo" datatype="string" maxlength="20"/>
  <coral:password property="password" name="demo" redisplay="false"/>
  <coral:file property="attachment" name="demo" value=""/>
  <coral:checkbox property="hobbies" name="demo" collectionDataName="options" valueProperty="code" titleProperty="label" checkProp="hobby" colNum="3"/>
  <coral:checkbox property="hobbies" name="demo" etsKindName="<%= etsKind %>" checkProp="etsHobby" colNum="4"/>
  <coral:radio property="gender" name="demo" value="2" collectionDataName="options" codeProp="code" labelProp="label" onclick="pick()"/>
  <coral:radio property="gender" name="demo" value="2" etsKindName="<%= etsKind %>"/>
  <coral:buttonMenu menuName="Open;Save" menuActions="doOpen;save.jsp"/>
  <coral:xhtml/>
</form>

<h2>6. CoralUI fields</h2>
<coral:coralText property="name" name="demo"/>
<coral:coralPassword property="password" name="demo"/>
<coral:coralCalendar property="birthday" name="demo" datetype="DATETIME" readonly="true"/>
<coral:coralCombobox property="city" name="demo" source="a$=1;b$=2"/>
<coral:coralCombox property="city" name="demo" etsKindName="<%= etsKind %>"/>

<h2>7. ETS tree</h2>
<coral:ets-tree etsKindName="<%= etsKind %>" initLevel="3" selectKind="check" inputName="codes" rootName="Codes" divWidth="300" divHight="200"/>
<coral:ets-tree etsKindName="<%= etsKind %>" initLevel="3" selectKind="check" inputName="lazyCodes" rootName="Lazy codes" actionTree="true" divWidth="300" divHight="200"/>

<h2>8. Script widgets</h2>
<coral:auditor name="auditor1" width="400" height="200"/>
<coral:editor name="editor1" width="400" height="200"/>
<coral:folderBar name="folderBar1">
  <coral:folder name="folder1" key="tags.folder.title">folder content</coral:folder>
  <coral:folder name="folder2" title="Second folder" url="index.jsp"/>
</coral:folderBar>
<coral:outlookBar name="outlookBar1">
  <coral:outlook name="outlook1" key="tags.outlook.title">outlook content</coral:outlook>
</coral:outlookBar>
<coral:tab name="tab1">
  <coral:tabPage name="page1" key="tags.tabPage.title" onDblClick="openPage()">first page</coral:tabPage>
  <coral:tabPage name="page2" title="Second page" url="index.jsp"/>
</coral:tab>
<coral:grid name="grid1" head="Id,Name,Price" sourceName="items" fieldName="id,name,amount"/>
<coral:loadTree name="loadTree1" text="Load tree" src="coral/ets/getSubCodes.do?method=execute">
  <coral:loadTreeItem name="loadItem1" parentNode="loadTree1" text="Item" src="coral/ets/getSubCodes.do?method=execute"/>
  <coral:loadCheckBoxTreeItem name="loadItem2" parentNode="loadTree1" text="Check item" value="2"/>
  <coral:loadRadioTreeItem name="loadItem3" parentNode="loadTree1" text="Radio item" value="3" radioName="r"/>
</coral:loadTree>
<coral:tree name="tree1" text="Tree">
  <coral:treeItem name="treeItem1" parentNode="tree1" text="Item"/>
  <coral:checkBoxTreeItem name="treeItem2" parentNode="tree1" text="Check item" value="2"/>
  <coral:radioTreeItem name="treeItem3" parentNode="tree1" text="Radio item" value="3" radioName="r"/>
</coral:tree>
<coral:mutilTree name="orgTree" text="Organisation" sourceName="company">
  <coral:treeLayer layerName="dept" layerText="Departments" childMethodName="depts" valueProperty="id" nameProperty="id" textProperty="name">
    <coral:treeLayer layerName="emp" layerText="Staff" childMethodName="emps" valueProperty="id" nameProperty="id" textProperty="name"/>
  </coral:treeLayer>
</coral:mutilTree>
<input id="price" value="2"> + <input id="qty" value="3"> = <input id="total">
<script language="JavaScript">
<coral:jsExpresscalculator name="calc1" express="$price + $qty" resultVar="total"/>
</script>

<h2>9. Server-side widgets</h2>
<coral:imgTabs tabsId="tabs1" selectedTabId="t2">
  <coral:imgTab tabId="t1" tabTitle="First"/>
  <coral:imgTab tabId="t2" tabTitle="Second"/>
</coral:imgTabs>
<coral:popupMenu id="menu1">
  <coral:menuItem value="Open" action="doOpen()"/>
  <coral:menuItem value="Close" action="doClose()"/>
</coral:popupMenu>
<coral:select name="fruit" source="<%= rows %>"/>
<coral:multiSelect id="fruits2" source="<%= rows %>"/>
<table><tr><coral:toolbarButton name="save" value="Save" onclick="save()"/></tr></table>

<h2>10. Paged list</h2>
<!-- every data list after the page control shows only its current page (first, last) -->
<form name="form_paged">
<coral:pageControl numOfRcds="<%= rows.size() %>" owner="paged" pageSize="2"/>
<coral:dataList source="<%= rows %>" id="paged" from="<%= first.intValue() %>" to="<%= last.intValue() %>">
  <coral:head names="Id,Name,Price" hasChbx="false"/>
  <coral:rows idRowData="pagedRow">
    <coral:column><%= pagedRow[0] %></coral:column><coral:column><%= pagedRow[1] %></coral:column><coral:column><%= pagedRow[2] %></coral:column>
  </coral:rows>
  <coral:footers><coral:column>3 fruits</coral:column></coral:footers>
</coral:dataList>
</form>
<table><coral:iterator name="rows"><tr><td>fruit</td></tr></coral:iterator></table>

</body>
</coral:html>

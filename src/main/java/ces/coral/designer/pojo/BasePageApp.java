/*
 * Builds entry, search and grid pages from a model table's field list and saves each one as a
 * designer draft plus a generated JSP. Subclasses supply doPageMetaData, and the getPageMetaData
 * overloads feed it either the caller's pool and data source names or the ones held in this
 * object. Each save method reads the draft folder from platform.xml and lays the field models out
 * as an HTML form table through getInputHtml. It then builds datasource XML with getColumnXML,
 * fills the filetext of new.draft with snippets from tmpText.xml, and passes the assembled
 * DesignerDataPo to saveDraftAndJsp. The snippet readers re-parse tmpText.xml on every call, the
 * save methods change the FieldModel objects they are given, and three of them also remove entries
 * from the list that getFieldModels returns.
 */
package ces.coral.designer.pojo;

import ces.coral.designer.bo.MakeJspBo;
import ces.coral.file.CesGlobals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public abstract class BasePageApp implements PageApp {
	/**
	 * Default model pool: getPageMetaData substitutes it when the caller passes a blank pool name,
	 * and the two-argument overload always passes it.
	 */
	private String modelPoolName;
	/**
	 * Default model data source, used the same way as modelPoolName.
	 */
	private String modelDataSourceName;
	private String coralPath = null;
	private String dicName ;
	private String appPoolName;
	private String appDataSourceName;
	private String runtimeDirName;
	private String appDirName;
	private String draftDirName;
	private String xmlDirName;
	private String jspDirName;
	private Map paramMap;
	
	public void setParam(AppParamModel param) {

	}

	/**
	 * 方法说明：获取页面元数据
	 * 
	 * @param poolName
	 *            模型库名
	 * @param dataSourceName
	 *            模型数据源名
	 * @param amTableName
	 *            模型表名
	 * @param action
	 *            页面操作类型
	 * @return 页面元数据
	 * @throws PageException
	 */
	public PageMetaData getPageMetaData(String poolName, String dataSourceName,
			String amTableName, String action) throws PageException {
		// A null, empty or whitespace-only name counts as missing, since trim() reduces "  " to
		// length 0, and the configured default takes its place.
		if (poolName == null || poolName.trim().length() == 0)
			poolName = modelPoolName;
		if (dataSourceName == null || dataSourceName.trim().length() == 0)
			dataSourceName = this.modelDataSourceName;
		// The subclass gets the resolved names, so it never sees a blank pool or data source
		// unless the configured default is itself blank.
		PageMetaData pageMetaData =	doPageMetaData(poolName, dataSourceName, amTableName, action);
		return pageMetaData;
	}

	/**
	 * 方法说明：该方法为抽象方法，调用者只需要知道可以调用此方法获取对应表对应的模型
	 * @param poolName
	 * @param dataSourceName
	 * @param amTableName
	 * @param action
	 * @return
	 * @throws PageException
	 */
	public abstract PageMetaData doPageMetaData(String poolName,
			String dataSourceName, String amTableName, String action)
			throws PageException;

	/**
	 * Unlike the four-argument form, this overload does not look at any caller-supplied names and
	 * always uses the two configured defaults.
	 */
	public PageMetaData getPageMetaData(String amTableName, String action)
			throws PageException {		
		PageMetaData pageMetaData = doPageMetaData(this.modelPoolName,
				this.modelDataSourceName, amTableName, action);
		return pageMetaData;
	}

	/**
	 * 方法说明：如果符合某种条件，就应该根据一个死的模板的生成页面。通过该方法完成页面生成
	 * @param model 模型
	 * @param configMap 配置信息
	 * @return 页面元数据
	 */
	public PageMetaData createPageMetaData(PageMetaData model,
			Map configMap) {
		
		return null;
	}

	/**
	 * 方法说明：保存页面
	 * @param pageContent 页面元数据
	 */
	public void savePage(PageMetaData pageContent) {
		// The app root and the configured draft path are joined with no separator, and tmpText.xml
		// in that folder is the snippet file that every getConfigText, getColumnXML and
		// getDefultColumn* call below reads.
		String adPath = CesGlobals.getAppRoot();
		CesGlobals cesGlobals = new CesGlobals();
		cesGlobals.setConfigFile("/platform.xml");
		String draftPath = cesGlobals.getCesXmlProperty("platform.coral-visual-studio.draft-path");
		String tmpFilePath = adPath+draftPath+"/tmpText.xml";
		String dataSouceName=pageContent.getDataSourceName();
		String poolName=pageContent.getPoolName();
		String tableName=pageContent.getTableName();
		String columnNum = pageContent.getColumnNum();
		// Column count for the form table: a null, empty or value below 2 keeps 2, so "1" gives 2
		// and "4" gives 4; a value that is not a number throws NumberFormatException here.
		int tmpColumnNum=2;
		if(columnNum!=null&&!columnNum.equals("")&&Integer.parseInt(columnNum)>=2)
			tmpColumnNum=Integer.parseInt(columnNum);
 					
		//----这里取出所有字段,并分组----
		List modelFieldList=pageContent.getFieldModels();
		//将所有的档号字段放到swapDocuments中并按档号顺序排序

			List swapDocuments=new ArrayList();//交换数组
			// Collects the fields that have an archive-number order into swapDocuments, keeping
			// the order they had in the field list.
			for(int mm=0;mm<modelFieldList.size();mm++){
				FieldModel fm=(FieldModel)modelFieldList.get(mm);
				
				if(fm.getArchiveNoOrder()!=null&&!"".equals(fm.getArchiveNoOrder())){
					swapDocuments.add(fm);
				}		
			}
			// Exchange sort by the integer value of getArchiveNoOrder: each outer pass leaves the
			// smallest remaining order at position x, and fm follows the current smallest so later
			// comparisons use it. Orders 3,1,2 become 1,3,2 after comparing 3 with 1, then 1,2,3
			// when x is 1. A non-numeric order throws NumberFormatException.
			for(int x=0;x<swapDocuments.size()-1;x++){
				FieldModel fm=(FieldModel)swapDocuments.get(x);
				for(int y=x+1;y<swapDocuments.size();y++){
					FieldModel fm2=(FieldModel)swapDocuments.get(y);
					if(Integer.parseInt(fm.getArchiveNoOrder())>=Integer.parseInt(fm2.getArchiveNoOrder())){
						FieldModel temFieldXF=fm;
						fm=fm2;
						fm2=temFieldXF;
						swapDocuments.set(x, fm);
						swapDocuments.set(y,fm2);
					}
				}
			}
		// Takes the archive-number fields out of the list object that getFieldModels returned, so
		// from here modelFieldList holds only the other fields and those are laid out separately
		// below.
		modelFieldList.removeAll(swapDocuments);
		int rowModelFields=0;
		// Adds up the column units of non-hidden fields to estimate the table height; a blank
		// column value counts as 2 units.
		for(int i=0;i<modelFieldList.size()-1;i++){
			FieldModel xf1 = (FieldModel)modelFieldList.get(i);
			int space=0;
			String textType=xf1.getFieldType();
			if(!"隐藏域".equals(textType)){
			//长度为空时默认为2
			if(xf1.getColumn()!=null&&!xf1.getColumn().trim().equals("")){
				space=Integer.parseInt(xf1.getColumn());
			}else{
				space=2;
			}
			rowModelFields= rowModelFields+space;
			}			
		}
		
		// columnNum takes the value of tmpColumnNum, so a null, empty or small column count falls
		// back to 2. Example: 9 span units in 4 columns gives 9 % 4 = 1, so 9 /
		// 4 + 1 = 3 rows.
		columnNum=String.valueOf(tmpColumnNum);
		int rowNum_t=rowModelFields % (Integer.parseInt(columnNum));
		
		int rows=( rowNum_t==0?(rowModelFields/Integer.parseInt(columnNum)):(rowModelFields/Integer.parseInt(columnNum)+1));
		// Four extra rows are added on top of the field rows before the height is set at 35 pixels
		// a row: 3 field rows give 7 rows and a height of 245.
		rows=rows+1;
		rows=rows+1;
		rows=rows+1;
		rows=rows+1;
		int height=rows*35;
		//----取出字段结束----
		String draftName="";
		//添加Form的bo属真
		String formPOName=null;
		// A missing form BO name falls back to DefaultBo, and the chosen class name is written
		// unquoted into the form's bo attribute.
		if(pageContent.getFormPo()==null||pageContent.getFormPo().equals(""))
			formPOName = "ces.coral.formdefine.bo.DefaultBo";
		else
			formPOName=pageContent.getFormPo();
		String htmlCodeXml="<form id=form1 name=form1 bo="+formPOName+" >   \n";  
		String nd=null;
		int nn=2;
		// nn mirrors tmpColumnNum and is the row width, counted in table cells, that the layout
		// loop below wraps against.
		nd=String.valueOf(tmpColumnNum);
		if(nd!=null&&!nd.equals("")){
				nn=Integer.parseInt(nd);
		}
		htmlCodeXml+="<table id=\"createdTable\" border=\"0\" width='95%' height='"+height+"' align='center'>\n";
		int currentCol=0;
		String fieldChineseName="";
		String hiddenHtml = "";
		String archiveNoHtml = "";
		String archiveNoTitle = "";//档号的组成
		//档号
		for(int i=0;i<swapDocuments.size();i++){
			FieldModel xf = (FieldModel)swapDocuments.get(i);
			// Display name is the title, or the field name when the title is null or empty, cut at
			// the first '#', so "Title#note" shows as "Title".
			fieldChineseName=(xf.getFieldTitle()==null||xf.getFieldTitle().equals(""))?xf.getFieldName():xf.getFieldTitle();
			if(fieldChineseName.indexOf("#")!=-1){
				fieldChineseName = fieldChineseName.substring(0,fieldChineseName.indexOf("#"));
			}
			
			if(i==0){
				
				xf.setFieldType("隐藏域");
				Map htmpMap = getInputHtml(xf,dataSouceName,true);
	
				hiddenHtml += (String)htmpMap.get("hiddenHtml");
				
			}else{
				Map htmpMap = getInputHtml(xf,dataSouceName,true);
				String s = pageContent.getArchiveNoSymbol();
				archiveNoHtml += (String)htmpMap.get("htmlCodeXml");
				if(xf.getFieldPrefix()!=null&&xf.getFieldPrefix().trim().length()>0){
					archiveNoTitle+=xf.getFieldPrefix();
				}
				archiveNoTitle+=fieldChineseName;
				if(xf.getFieldAffix()!=null&&xf.getFieldAffix().trim().length()>0){
					archiveNoTitle+=xf.getFieldAffix();
				}
				if(s!=null&&!"".equals(s)&&!"null".equals(s)&&i!=swapDocuments.size()-1){
				}
			}
		}
		
		// The archive row appears only when a field after the first produced inline markup; its
		// label takes one cell and the inputs span the remaining columnNum - 1 cells.
		if(!"".equals(archiveNoHtml)){
			htmlCodeXml+="<tr>\n";
			htmlCodeXml+="<td align=right width=70 >档号</td><td align=left  colspan="+(Integer.parseInt(columnNum)-1)+">"+archiveNoHtml;
			htmlCodeXml+="&nbsp;&nbsp;(组成："+archiveNoTitle+")";
			htmlCodeXml+="</td>\n";
			htmlCodeXml+="</tr>\n";
		}
		htmlCodeXml+="<tr>   \n";
		int rowNum=0;
		int tidyItemNum=0;
		int hiddenCnt=0;
		
		// Each field takes one label cell plus colSpan input cells, colSpan being its column value
		// minus one; hidden fields count as 0, so 1 + colSpan adds nothing to currentCol. With nn
		// = 4 and columns 2, 2, 4, currentCol goes 0→2→4, then 4 + 3 + 1 = 8 > 4 wraps the third
		// field onto a new row.
		for(int i=0;i<modelFieldList.size();i++){
			FieldModel xf = (FieldModel)modelFieldList.get(i);
			
			String textType = xf.getFieldType();
			
			fieldChineseName=(xf.getFieldTitle()==null||xf.getFieldTitle().equals(""))?xf.getFieldName():xf.getFieldTitle();
			if(fieldChineseName.indexOf("#")!=-1){
				fieldChineseName = fieldChineseName.substring(0,fieldChineseName.indexOf("#"));
			}
		
			String columnSpan=xf.getColumn();
			if(columnSpan==null||"".equals(columnSpan)){
				columnSpan="2";
			}
			int columnNu=Integer.parseInt(columnSpan);
			if("隐藏域".equals(textType)){
				columnNu=0;
				hiddenCnt++;
			}
			int colSpan=columnNu-1;
			// On a wrap the row is padded with empty cells up to nn, right-aligned on even indexes
			// and left-aligned on odd ones, and tidyItemNum records the index of the first field
			// on the new row for the tail padding after the loop.
			if(currentCol+colSpan+1>nn){
				rowNum++;
				tidyItemNum=i;
				if(currentCol<nn){
				   for(int j=currentCol;j<nn;j++){
						if(j%2==0){
							htmlCodeXml+="<td align='right' colspan='1'  noWrap></td>";
						}
						else{ 
							htmlCodeXml+="<td align='left' colspan='1'></td>";
						}
					}
				}
				currentCol=0;
				// A hidden field that triggers a wrap resets currentCol but does not close the
				// row, because it adds no visible cell.
				if(!"隐藏域".equals(textType)){
				htmlCodeXml+="</tr>\n";
				htmlCodeXml+="<tr>\n";
				}
			}
			
		   currentCol=currentCol+1+colSpan;
		   if(!"隐藏域".equals(textType)){
			   // The input cell is left open here; the next field's cell tag or the '</td>'
			   // written after the loop ends it.
			   htmlCodeXml+="<td nowrap align='right' width=70  noWrap>&nbsp;"+fieldChineseName+"</td>";
			   htmlCodeXml+="<td colspan="+colSpan+" >\n";	
		   }
		   Map htmpMap=getInputHtml(xf,dataSouceName,false);
		   // Appending "" turns a null map value into the text "null"; getInputHtml puts both
		   // keys, and for a hidden field its input goes to hiddenHtml, which is written after the
		   // table but inside the form.
		   String newHiddenHtml = (String)htmpMap.get("hiddenHtml") + "";
		   String newHtmlCodeXml = (String)htmpMap.get("htmlCodeXml") +"";
		   if(newHiddenHtml!=null&&!"".equals(newHiddenHtml)){
			   hiddenHtml+=newHiddenHtml;
		   }else{
			   htmlCodeXml+=newHtmlCodeXml;
		   }
		}
		
		// Pads for the number of hidden fields modulo the pairs per row.
		for(int i=0;i<(hiddenCnt%(Integer.parseInt(columnNum)/2))*2;i++){
			// With 4 columns and 3 hidden fields the loop runs (3 % 2) * 2 = 2 times, even i
			// opening a right-aligned cell and odd i a left-aligned one; columnNum is at least 2,
			// so the divisor is never zero.
			if(i%2==0)
			{
				htmlCodeXml+="</td><td align='right' colspan='1' noWrap>\n";
			}
			else
			{
				htmlCodeXml+="</td><td align='left' colspan='1'>\n";
			}
		}
		
		int lastNum=0;
		// Sums the column values of the fields on the last row; getInputHtml has already set a
		// blank column to "2" on each of these fields, which lets parseInt succeed here.
		for(int m=tidyItemNum;m<modelFieldList.size();m++){
		
			FieldModel xf = (FieldModel)modelFieldList.get(m); 
			
			lastNum=lastNum+Integer.parseInt(xf.getColumn());
		}
	
		// Pads the last row from lastNum up to the column count: a last row of one 2-unit field in
		// a 4-column table adds cells for n = 2 and 3.
		for(int n=lastNum;n<tmpColumnNum;n++){
			if(n%2==0)
			{
				htmlCodeXml+="</td><td align='right' colspan='1' width=70  noWrap> ";
			}
			else
			{
				htmlCodeXml+="</td><td align='left' colspan='1'>";
			}
		}
		htmlCodeXml+="</td></tr> \n";
		// The checkbox named next and its label fill two cells, then (columnNum - 2) / 2 pairs of
		// empty cells complete the row; 6 columns add 2 pairs, and an odd count such as 5 adds 1.
		htmlCodeXml+="<tr><td   align='right'><input type=\"checkbox\"    name='next'>\n </td ><td   align='left'><span id='clearTag'>著录下一条时清除数据</span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n</td>\n";
		for(int bb=0;bb<(Integer.parseInt(columnNum)-2)/2;bb++){
			htmlCodeXml+="<td   align='right'></td><td   align='left'></td>";
		}
		
		htmlCodeXml+="\n</tr>\n";
		
		// The message span and the buttons share one cell spanning every column; successInfoColor
		// comes from tmpText.xml with a trailing newline inside the style value.
		htmlCodeXml+="<tr><td colspan='"+Integer.parseInt(columnNum)+"'><p align='right'>\n"; 
		String successInfoColor=getConfigText(tmpFilePath,"successInfoColor");
		htmlCodeXml+="<span style=\"color:"+successInfoColor+";font-weight:bold;font-size:14px\" id=\"successMsg\"></span>&nbsp;&nbsp;&nbsp;&nbsp;\n";
		htmlCodeXml+=getDefaultButtons(tableName,tmpFilePath);	
		htmlCodeXml+="</td></tr>\n";
		htmlCodeXml+="</table>\n";

		// Hidden markup goes after the table: archive and hidden field inputs, then the
		// default-column inputs, then four fixed inputs named operation, archiveNo, express and
		// neednotClearCols.
		hiddenHtml+=getDefultColumnInput(dataSouceName,tableName,tmpFilePath);
		
		hiddenHtml+="<input   type=\"hidden\" name=\"operation\" ><input type=\"hidden\" name=\"archiveNo\" ><input type=\"hidden\" name=\"express\"  ><input type=\"hidden\" name=\"neednotClearCols\"  >";
		
		htmlCodeXml+=hiddenHtml;
		htmlCodeXml+="</form>";

		//setpDataSource
		String dataSouceSt="<datasource name=\""+dataSouceName+"\""+" class=\"\" autoconmit=\"false\">";
		for(int j=0;j<swapDocuments.size();j++){
			FieldModel xf = (FieldModel)swapDocuments.get(j);
			String columnXML=getColumnXML(tmpFilePath,tableName,xf);
			dataSouceSt+=columnXML;
		}
		for(int j=0;j<modelFieldList.size();j++){
			FieldModel xf = (FieldModel)modelFieldList.get(j);
			String columnXML=getColumnXML(tmpFilePath,tableName,xf);
			dataSouceSt+=columnXML;
		}
		dataSouceSt+=getDefultColumnXML(tmpFilePath,tableName);
		// The SQL elements stay empty for this page type; only the pool name, table name and a
		// fixed dstype are filled in.
		dataSouceSt+="<insertsql /><selectsql /><updatesql /><deletesql /><listsql /><poolname>"+poolName+"</poolname>";
		dataSouceSt+="<tablename>"+tableName+"</tablename>"+"<dstype>cescom</dstype>"+"</datasource>";
		
		String tabXML = "";

		// The JSP path is dirName/fileName.jsp, and the draft path repeats the configured draft
		// folder with fileName.draft.
		String pageProperyXML="<filepath>/"+pageContent.getDirName()+"/"+pageContent.getFileName()+".jsp</filepath>";
		pageProperyXML+="<draftpath>/"+draftPath+"/"+pageContent.getFileName()+".draft</draftpath>";
		//setp page dFileText
		String newPath=adPath+draftPath+"/new.draft";
		// The starting page text is the pageProperty/filetext of new.draft; if it cannot be read
		// it is an empty string and every replacement below leaves it empty.
		String draftPageXML=getInitDraftPage(newPath);
		String replaceString="<coral:base style=\"msn\" path=\"\" type=\"\"/>";
		String repS="<coral:base style=\"apple\" path=\""+pageContent.getBasePath()+"\" type=\"\"/>";
		// replaceAll takes its first argument as a regular expression and the replacement as a
		// pattern, so a '$' or '\' in getBasePath is read as a group reference or escape rather
		// than copied.
		draftPageXML=draftPageXML.replaceAll(replaceString,repS);
		
		replaceString="<%ces.coral.formdefine.db.Dbo dbo = new ces.coral.formdefine.db.Dbo();%>";
		repS="";
		// Literal replace removes the scriptlet that declares the default Dbo object.
		draftPageXML=draftPageXML.replace(replaceString,repS);
		// Every <body> tag gains onload=init(), so the template has to provide an init function.
		draftPageXML=draftPageXML.replaceAll("<body>","<body onload=init()>\n");
		//绑定后台方法
		String commonJava = getJavaCode(tmpFilePath);
		String javaString="<!--这里将替换成代码转换中生成的java代码，删除将不能正常运行 -->";			
		// The marker comment is written back before the Java code, so the generated page still
		// contains it.
		draftPageXML=draftPageXML.replace(javaString, "<!--这里将替换成代码转换中生成的java代码，删除将不能正常运行 -->\n"+commonJava+"\n");		
		
		//加载并绑定javascript
		String commonJstext= getJavaScriptCode(tmpFilePath,tableName);
		javaString="<!--这里将替换成代码转换中生成的javascript代码，删除将不能正常运行 -->";
		// The common script, plus the folder-item script for folder-item tables, is wrapped in one
		// script element placed after the JavaScript marker.
		draftPageXML=draftPageXML.replace(javaString, "<!--这里将替换成代码转换中生成的javascript代码，删除将不能正常运行 -->\n<script language=javascript>\n"
				+commonJstext+"</script>");
		
		//替换插入后的执行方法
		String insertMethodString=getConfigText(tmpFilePath,"insertRefreshReplace");
		insertMethodString=insertMethodString.trim();
		draftPageXML=draftPageXML.replace("//insertRefreshReplace", insertMethodString);
		
		//替换更新后的执行方法
		String updateMethodString=getConfigText(tmpFilePath,"updateRefreshReplace");
		updateMethodString=updateMethodString.trim();
		draftPageXML=draftPageXML.replace("//updateRefreshReplace", updateMethodString);
		
		//删除刷新替换
		String deleteMethodString=getConfigText(tmpFilePath,"deleteRefreshReplace");
		deleteMethodString=deleteMethodString.trim();
		draftPageXML=draftPageXML.replace("//deleteRefreshReplace", deleteMethodString);
		
		//替换字符编码
		String charset=getConfigText(tmpFilePath,"charset");
		// The configured charset replaces gb2312 both in encoding="..." and in charset=..., so a
		// template that uses any other spelling keeps gb2312.
		charset=charset.trim();
		draftPageXML=draftPageXML.replace("encoding=\"gb2312\"", "encoding=\""+charset+"\"");
		draftPageXML=draftPageXML.replace("charset=gb2312", "charset="+charset);
		
		//保存前执行js
		String executeJSBeforeSave=getConfigText(tmpFilePath,"executeJSBeforeSave");
		executeJSBeforeSave=executeJSBeforeSave.trim();
		// The pre-save script is placed on a new line after the marker comment, which is kept.
		draftPageXML=draftPageXML.replace("//保存前执行", "//保存前执行\n\t"+executeJSBeforeSave);

		// The page text is wrapped in CDATA, so it must not contain "]]>" or the section would end
		// early.
		pageProperyXML+="<filetext><![CDATA["+draftPageXML+"]]></filetext>\n";
		pageProperyXML+="<jstext />";
		// Workflow process and activity ids are fixed at 0 and the workflow lists are left empty.
		pageProperyXML+="<wfprocessid>0</wfprocessid>";
		pageProperyXML+="<wfactivityid>0</wfactivityid>";
		pageProperyXML+="<wfprocesses />";
		pageProperyXML+="<wfnodes />";
		String componentid="<item>xml</item><item>tab1</item><item>tabPage1</item>";
		
		// The draft object carries the form HTML, datasource XML, page properties, an empty tab
		// XML and a fixed component id list.
		DesignerDataPo po = new DesignerDataPo();
		po.setHtmlCodeXml(htmlCodeXml);
		po.setDataSourceXml(dataSouceSt);
		po.setPagePropertyXml(pageProperyXML);
		po.setTabXml(tabXML);
		po.setComponentIdXml(componentid);

		try {
			String draftFullPath = "";
			if(draftPath==null)
				draftPath="";
			// The draft is written under the app root at the same relative path that the draftpath
			// element records.
			draftFullPath=adPath+draftPath+"/"+pageContent.getFileName()+".draft";
			saveDraftAndJsp(po, draftFullPath);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}

		
	}
	
	/**
	 * Writes the draft to draftFullPath and generates its JSP; a failure of either throws.
	 */
	protected void saveDraftAndJsp(DesignerDataPo po, String draftFullPath) throws Exception {
		// A false return from save stops the method before the JSP is generated.
		if (!po.save(draftFullPath))
			throw new IOException("cannot write " + draftFullPath);
		// The path that saveFile returns must equal po.getFilePath(); any other returned string
		// becomes the message of the IOException.
		String jspPath = new MakeJspBo().saveFile(po);
		if (!jspPath.equals(po.getFilePath()))
			throw new IOException(jspPath);
	}

	/**
	 * 方法说明：保存"公文通用智能著录"模式页面(卷内著录)
	 * @param pageContent 页面元数据
	 */
	public void saveDocumentPage(PageMetaData pageContent) {
		// Works like savePage but adds archive-number separators, leaves the table height unset,
		// writes no clear-data checkbox row and makes only the docUpdateRefreshReplace
		// substitution besides the base path and Dbo scriptlet.
		String adPath = CesGlobals.getAppRoot();
		CesGlobals cesGlobals = new CesGlobals();
		cesGlobals.setConfigFile("/platform.xml");
		String draftPath = cesGlobals.getCesXmlProperty("platform.coral-visual-studio.draft-path");
		String tmpFilePath = adPath+draftPath+"/tmpText.xml";
		String dataSouceName=pageContent.getDataSourceName();
		String poolName=pageContent.getPoolName();
		String tableName=pageContent.getTableName();
		String columnNum = pageContent.getColumnNum();
		int tmpColumnNum=2;//每行显示的模型字段列数
		if(columnNum!=null&&!columnNum.equals("")&&Integer.parseInt(columnNum)>=2)
			tmpColumnNum=Integer.parseInt(columnNum);
		// columnNum is normalised straight away, so later parseInt calls see at least "2".
		columnNum=String.valueOf(tmpColumnNum);
					
		//----这里取出所有字段,并分组----
		List modelFieldList=pageContent.getFieldModels();
		//将所有的档号字段放到swapDocuments中并按档号顺序排序

			List swapDocuments=new ArrayList();//交换数组
			// Same selection and exchange sort of archive-number fields as in savePage.
			for(int mm=0;mm<modelFieldList.size();mm++){
				FieldModel fm=(FieldModel)modelFieldList.get(mm);
				if(fm.getArchiveNoOrder()!=null&&!"".equals(fm.getArchiveNoOrder())){
					swapDocuments.add(fm);
				}		
			}
			for(int x=0;x<swapDocuments.size()-1;x++){
				FieldModel fm=(FieldModel)swapDocuments.get(x);
				for(int y=x+1;y<swapDocuments.size();y++){
					FieldModel fm2=(FieldModel)swapDocuments.get(y);
					if(Integer.parseInt(fm.getArchiveNoOrder())>=Integer.parseInt(fm2.getArchiveNoOrder())){
						FieldModel temFieldXF=fm;
						fm=fm2;
						fm2=temFieldXF;
						swapDocuments.set(x, fm);
						swapDocuments.set(y,fm2);
					}		
				}
			}
		// The archive fields are removed from the caller's list here as well.
		modelFieldList.removeAll(swapDocuments);
		//----取出字段结束----
		
		String draftName="";
		//添加Form的bo属真
		String formPOName=null;
		if(pageContent.getFormPo()==null||pageContent.getFormPo().equals(""))
			formPOName = "ces.coral.formdefine.bo.DefaultBo";
		else
			formPOName=pageContent.getFormPo();
		String htmlCodeXml="<form id=form1 name=form1 bo="+formPOName+" >   \n";  	
		// No height is set here, so the table sizes to its content.
		htmlCodeXml+="<table id=\"createdTable\" border=\"0\" width='100%' align='center'>\n";
		int currentCol=0;
		String fieldChineseName="";
		String hiddenHtml = "";
		String archiveNoHtml = "";
		String archiveNoTitle = "";//档号的组成
		
		//档号及动态档号
		for(int i=0;i<swapDocuments.size();i++){
			FieldModel xf = (FieldModel)swapDocuments.get(i);
			fieldChineseName=(xf.getFieldTitle()==null||xf.getFieldTitle().equals(""))?xf.getFieldName():xf.getFieldTitle();
			if(fieldChineseName.indexOf("#")!=-1){
				fieldChineseName = fieldChineseName.substring(0,fieldChineseName.indexOf("#"));
			}
			// The first archive field is forced hidden and changes the caller's FieldModel,
			// exactly as in savePage.
			if(i==0){
				
				xf.setFieldType("隐藏域");
				Map htmpMap = getInputHtml(xf,dataSouceName,true);
	
				hiddenHtml += (String)htmpMap.get("hiddenHtml");
				
			}else{
				Map htmpMap = getInputHtml(xf,dataSouceName,true);
				String s = pageContent.getArchiveNoSymbol();
				archiveNoHtml += (String)htmpMap.get("htmlCodeXml");
				archiveNoTitle+=fieldChineseName;
				// The archive-number symbol goes between parts but not after the last: four
				// archive fields with the first hidden, titled Year, Type and Num, and symbol "-"
				// give the title "Year-Type-Num". Prefix and affix are not added to the title in
				// this variant.
				if(s!=null&&!"".equals(s)&&i!=swapDocuments.size()-1){
					archiveNoHtml+=s;
					archiveNoTitle+=s;
				}
			}
		}
		
		if(!"".equals(archiveNoHtml)){
			htmlCodeXml+="<tr>\n";
			htmlCodeXml+="<td align=right width=70 >档号</td><td align=left  colspan="+(Integer.parseInt(columnNum)-1)+">"+archiveNoHtml;
			htmlCodeXml+="&nbsp;&nbsp;(组成："+archiveNoTitle+")";
			htmlCodeXml+="</td>\n";
			htmlCodeXml+="</tr>\n";
		}
		
		//处理非档号字段
		htmlCodeXml+="<tr>   \n";
		int rowNum=0;
		int tidyItemNum=0;
		int hiddenCnt=0;
		// Same cell-counting wrap as savePage, measured against tmpColumnNum; hidden fields add 0
		// cells and send their input to hiddenHtml.
		for(int i=0;i<modelFieldList.size();i++){
			FieldModel xf = (FieldModel)modelFieldList.get(i);
			String textType = xf.getFieldType();
			
			fieldChineseName=(xf.getFieldTitle()==null||xf.getFieldTitle().equals(""))?xf.getFieldName():xf.getFieldTitle();
			if(fieldChineseName.indexOf("#")!=-1){
				fieldChineseName = fieldChineseName.substring(0,fieldChineseName.indexOf("#"));
			}
		
			String columnSpan=xf.getColumn();
			if(columnSpan==null||"".equals(columnSpan)){
				columnSpan="2";
			}
			int columnNu=Integer.parseInt(columnSpan);
			if("隐藏域".equals(textType)){
				columnNu=0;
				hiddenCnt++;
			}
			int colSpan=columnNu-1;
			if(currentCol+colSpan+1>tmpColumnNum){
				rowNum++;
				tidyItemNum=i;
				if(currentCol<tmpColumnNum){
				   for(int j=currentCol;j<tmpColumnNum;j++){
						if(j%2==0){
							htmlCodeXml+="<td align='right' colspan='1'  noWrap></td>\n";
						}
						else{ 
							htmlCodeXml+="<td align='left' colspan='1'></td>\n";
						}
					}
				}
				currentCol=0;
				if(!"隐藏域".equals(textType)){
					htmlCodeXml+="</tr>\n";
					htmlCodeXml+="<tr>\n";
				}
			}
			
		   currentCol=currentCol+1+colSpan;
		   if(!"隐藏域".equals(textType)){
			   htmlCodeXml+="<td nowrap align='right' width=70 noWrap>&nbsp;"+fieldChineseName+"</td>\n";
			   htmlCodeXml+="<td colspan="+colSpan+">\n";			 
		   }
		   Map htmpMap=getInputHtml(xf,dataSouceName,false);
		   String newHiddenHtml = (String)htmpMap.get("hiddenHtml") + "";
		   String newHtmlCodeXml = (String)htmpMap.get("htmlCodeXml") +"";
		   if(newHiddenHtml!=null&&!"".equals(newHiddenHtml)){
			   hiddenHtml+=newHiddenHtml;
		   }else{
			   htmlCodeXml+=newHtmlCodeXml;
		   }
		}
		
		// Hidden-field padding, computed as in savePage: with 4 columns and 1 hidden field it
		// writes 2 cells.
		for(int i=0;i<(hiddenCnt%(Integer.parseInt(columnNum)/2))*2;i++){
			if(i%2==0)
			{
				htmlCodeXml+="</td><td align='right' colspan='1' noWrap>\n";
			}
			else
			{
				htmlCodeXml+="</td><td align='left' colspan='1'>\n";
			}
		}
		
		int lastNum=0;
		// Tail width of the last row; getInputHtml has already set blank column values to "2" on
		// these fields.
		for(int m=tidyItemNum;m<modelFieldList.size();m++){
			FieldModel xf = (FieldModel)modelFieldList.get(m); 
			lastNum=lastNum+Integer.parseInt(xf.getColumn());
		}
	
		for(int n=lastNum;n<tmpColumnNum;n++){
			if(n%2==0)
			{
				htmlCodeXml+="</td><td align='right' colspan='1' width=70  noWrap> ";
			}
			else
			{
				htmlCodeXml+="</td><td align='left' colspan='1'>";
			}
		}
		htmlCodeXml+="</td></tr> \n";
		
		// Message span and buttons share a row spanning every column, as in savePage.
		htmlCodeXml+="<tr><td colspan='"+Integer.parseInt(columnNum)+"'><p align='right'>\n"; 
		String successInfoColor=getConfigText(tmpFilePath,"successInfoColor");
		htmlCodeXml+="<span style=\"color:"+successInfoColor+";font-weight:bold;font-size:14px\" id=\"successMsg\"></span>&nbsp;&nbsp;&nbsp;&nbsp;\n";
		htmlCodeXml+=getDefaultButtons(tableName,tmpFilePath);	
		htmlCodeXml+="</td></tr>\n";
		htmlCodeXml+="</table>\n";

		// Default inputs and the four fixed hidden inputs follow the table inside the form.
		hiddenHtml+=getDefultColumnInput(dataSouceName,tableName,tmpFilePath);
		
		hiddenHtml+="<input   type=\"hidden\" name=\"operation\" ><input type=\"hidden\" name=\"archiveNo\" ><input type=\"hidden\" name=\"express\"  ><input type=\"hidden\" name=\"neednotClearCols\"  >";
		
		htmlCodeXml+=hiddenHtml;
		htmlCodeXml+="</form>";

		//setpDataSource
		String dataSouceSt="<datasource name=\""+dataSouceName+"\""+" class=\"\" autoconmit=\"false\">";
		for(int j=0;j<swapDocuments.size();j++){
			FieldModel xf = (FieldModel)swapDocuments.get(j);
			String columnXML=getColumnXML(tmpFilePath,tableName,xf);
			dataSouceSt+=columnXML;
		}
		for(int j=0;j<modelFieldList.size();j++){
			FieldModel xf = (FieldModel)modelFieldList.get(j);
			String columnXML=getColumnXML(tmpFilePath,tableName,xf);
			dataSouceSt+=columnXML;
		}
		dataSouceSt+=getDefultColumnXML(tmpFilePath,tableName);
		dataSouceSt+="<insertsql /><selectsql /><updatesql /><deletesql /><listsql /><poolname>"+poolName+"</poolname>";
		dataSouceSt+="<tablename>"+tableName+"</tablename>"+"<dstype>cescom</dstype>"+"</datasource>";
		
		String tabXML = "";

		String pageProperyXML="<filepath>/"+pageContent.getDirName()+"/"+pageContent.getFileName()+".jsp</filepath>";
		pageProperyXML+="<draftpath>/"+draftPath+"/"+pageContent.getFileName()+".draft</draftpath>";
		//setp page dFileText
		String newPath=adPath+draftPath+"/new.draft";
		// Base template from new.draft; unlike savePage, the body onload, Java, JavaScript,
		// charset and other hook substitutions are not made.
		String draftPageXML=getInitDraftPage(newPath);
		//修改基路径
		String replaceString="<coral:base style=\"msn\" path=\"\" type=\"\"/>";
		String repS="<coral:base style=\"apple\" path=\""+pageContent.getBasePath()+"\" type=\"\"/>";
		draftPageXML=draftPageXML.replaceAll(replaceString,repS);
		
		//修改bo类
		replaceString="<%ces.coral.formdefine.db.Dbo dbo = new ces.coral.formdefine.db.Dbo();%>";
		repS="";
		draftPageXML=draftPageXML.replace(replaceString,repS);

		//替换动态档号刷新方法
		String docUpdateMethodString=getConfigText(tmpFilePath,"docUpdateRefreshReplace");
		docUpdateMethodString=docUpdateMethodString.trim();
		// The only hook filled in for this page type is the document update refresh script.
		draftPageXML=draftPageXML.replace("//docUpdateRefreshReplace", docUpdateMethodString);
		
		pageProperyXML+="<filetext><![CDATA["+draftPageXML+"]]></filetext>\n";
		pageProperyXML+="<jstext />";
		pageProperyXML+="<wfprocessid>0</wfprocessid>";
		pageProperyXML+="<wfactivityid>0</wfactivityid>";
		pageProperyXML+="<wfprocesses />";
		pageProperyXML+="<wfnodes />";
		String componentid="<item>xml</item><item>tab1</item><item>tabPage1</item>";
		
		DesignerDataPo po = new DesignerDataPo();
		po.setHtmlCodeXml(htmlCodeXml);
		po.setDataSourceXml(dataSouceSt);
		po.setPagePropertyXml(pageProperyXML);
		po.setTabXml(tabXML);
		po.setComponentIdXml(componentid);

		try {
			String draftFullPath = "";
			if(draftPath==null)
				draftPath="";
			draftFullPath=adPath+draftPath+"/"+pageContent.getFileName()+".draft";
			// Same draft and JSP save, with failures rethrown unchecked.
			saveDraftAndJsp(po, draftFullPath);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
		
	}
	
	/**
	 * 方法说明：保存页面
	 * @param pageContent
	 */
	public void saveSeniorPage(PageMetaData pageContent) {
		// Search page: non-advanced fields go in a visible table, advanced fields in a second
		// table that starts hidden, and hidden-type fields become hidden inputs whose column XML
		// is added last.
		String adPath = CesGlobals.getAppRoot();
		CesGlobals cesGlobals = new CesGlobals();
		cesGlobals.setConfigFile("/platform.xml");
		String draftPath = cesGlobals.getCesXmlProperty("platform.coral-visual-studio.draft-path");
		String tmpFilePath = adPath+draftPath+"/tmpText.xml";
		String dataSouceName=pageContent.getDataSourceName();
		String poolName=pageContent.getPoolName();
		String tableName=pageContent.getTableName();
		String columnNum = pageContent.getColumnNum();
		int tmpColumnNum=2;
		if(columnNum!=null&&!columnNum.equals("")&&Integer.parseInt(columnNum)>=2)
			tmpColumnNum=Integer.parseInt(columnNum);
		columnNum=String.valueOf(tmpColumnNum);
					
		//----这里取出所有字段,并分组----
		int hiddenCnt=0;
		//将所有的档号字段放到swapDocuments中并按档号顺序排序
	    List swapDocuments=new ArrayList();//交换数组
	    // Archive fields are selected, sorted and removed from this list as in savePage.
	    List modelFields=pageContent.getFieldModels();
	    for(int mm=0;mm<modelFields.size();mm++){
	    	FieldModel fm=(FieldModel)modelFields.get(mm);
	    	if(fm.getArchiveNoOrder()!=null&&!"".equals(fm.getArchiveNoOrder())){
	    		swapDocuments.add(fm);
	    	}		
	    }
	    for(int x=0;x<swapDocuments.size()-1;x++){
	    	FieldModel fm=(FieldModel)swapDocuments.get(x);
	    	for(int y=x+1;y<swapDocuments.size();y++){
	    		FieldModel fm2=(FieldModel)swapDocuments.get(y);
	    		if(Integer.parseInt(fm.getArchiveNoOrder())>=Integer.parseInt(fm2.getArchiveNoOrder())){
	    			FieldModel temFieldXF=fm;
	    			fm=fm2;
	    			fm2=temFieldXF;
	    			swapDocuments.set(x, fm);
	    			swapDocuments.set(y,fm2);
	    		}		
	    	}
	    }
	    modelFields.removeAll(swapDocuments);
	    //--取出字段结束--
		//添加Form的bo属真
		String formPOName=null;
		
		if(pageContent.getFormPo()==null||pageContent.getFormPo().equals(""))
			formPOName = "ces.coral.formdefine.bo.DefaultBo";
		else
			formPOName=pageContent.getFormPo();
		// The outer table holds nested tables in its rows: the archive row and visible fields,
		// then the advanced fields, then the buttons.
		String htmlCodeXml="<form id=form1 name=form1 bo="+formPOName+" >                              \n";
		htmlCodeXml+="<table id=\"createdTable\" border=\"0\" width='100%'  align='center'>         \n";
		htmlCodeXml+="<tr><td>                                                                      \n";
		String fieldChineseName="";
		String columnSpan="2";
		String textType="";
		int colSpan=1;
		columnSpan="";
		int colsValue=tmpColumnNum;
		String hiddenHtml="";
		
		String archiveNoHtml = "";
		String archiveNoTitle = "";
		htmlCodeXml+="<table style=\"font-size:12px\" id=\"createdTable\" border=\"0\" width='100%' align='center'>\n";	
		// Archive fields are handled as in savePage: the first becomes a hidden input, and later
		// ones add inline inputs and prefix, name and affix to the title.
		for(int i=0;i<swapDocuments.size();i++){
			FieldModel xf = (FieldModel)swapDocuments.get(i);
			fieldChineseName=(xf.getFieldTitle()==null||xf.getFieldTitle().equals(""))?xf.getFieldName():xf.getFieldTitle();
			if(fieldChineseName.indexOf("#")!=-1){
				fieldChineseName = fieldChineseName.substring(0,fieldChineseName.indexOf("#"));
			}
			
			if(i==0){
				
				xf.setFieldType("隐藏域");
				Map htmpMap = getInputHtml(xf,dataSouceName,true);
	
				hiddenHtml += (String)htmpMap.get("hiddenHtml");
				
			}else{
				Map htmpMap = getInputHtml(xf,dataSouceName,true);
				String s = pageContent.getArchiveNoSymbol();
				archiveNoHtml += (String)htmpMap.get("htmlCodeXml");
				if(xf.getFieldPrefix()!=null&&xf.getFieldPrefix().trim().length()>0){
					archiveNoTitle+=xf.getFieldPrefix();
				}
				archiveNoTitle+=fieldChineseName;
				if(xf.getFieldAffix()!=null&&xf.getFieldAffix().trim().length()>0){
					archiveNoTitle+=xf.getFieldAffix();
				}
				if(s!=null&&!"".equals(s)&&i!=swapDocuments.size()-1){
				}
			}
		}		
		if(!"".equals(archiveNoHtml)){
			htmlCodeXml+="<tr>\n";
			htmlCodeXml+="<td align=right width=70 >档号</td><td align=left  colspan="+(Integer.parseInt(columnNum)-1)+">"+archiveNoHtml;
			htmlCodeXml+="&nbsp;&nbsp;(组成："+archiveNoTitle+")";
			htmlCodeXml+="</td>\n";
			htmlCodeXml+="</tr>\n";
		}		
		htmlCodeXml+="<tr>   \n";
		int currentCol=0;
		
		String hiddenXML = "";
		
		//隐藏域直接生成隐藏input，其余字段按是否为AdvanceItem拆成两组
		List dictFieldsTemp=new ArrayList();
		List dictFieldsTemp2=new ArrayList();
		// Every hidden-type field is turned into a hidden input and column XML right away and
		// taken out of modelFields; the rest are split by getIsAdvanceItem, with "1" going to
		// dictFieldsTemp and any other value to dictFieldsTemp2.
		for(int i = 0;i<modelFields.size();i++){
			FieldModel xf=(FieldModel)modelFields.get(i);
			String xfType=xf.getFieldType();
			if("隐藏域".equals(xfType)){
				
				Map htmpMap=getInputHtml(xf,dataSouceName,false);
		
				String newHiddenHtml=(String)htmpMap.get("hiddenHtml") + "";
				hiddenHtml+=newHiddenHtml;
				hiddenXML+= getColumnXML(tmpFilePath,tableName,xf);
				// After the removal the next field moves into slot i, and i-- makes the loop look
				// at that slot again: with [H, A] and H hidden, i goes 0 → -1 → 0 and then reads
				// A.
				modelFields.remove(xf);
				i--;
			}else{
				if("1".equals(xf.getIsAdvanceItem())){
					dictFieldsTemp.add(xf);
				}else{
					dictFieldsTemp2.add(xf);
				}
			}
		}
		
		int rowNum=0;
		int tidyItemNum=0;
		// The first nested table is laid out with the same cell-counting wrap as savePage, against
		// colsValue.
		for(int i=0;i<dictFieldsTemp.size();i++){
			FieldModel xf = (FieldModel)dictFieldsTemp.get(i); 
			
			textType = xf.getFieldType();
			fieldChineseName=(xf.getFieldTitle()==null||xf.getFieldTitle().equals(""))?xf.getFieldName():xf.getFieldTitle();
			if(fieldChineseName.indexOf("#")!=-1){
				fieldChineseName = fieldChineseName.substring(0,fieldChineseName.indexOf("#"));
			}
		
			columnSpan=xf.getColumn();
			if(columnSpan==null||"".equals(columnSpan)){
				columnSpan="2";
			}
			
			int columnNu=Integer.parseInt(columnSpan);
			// Both split lists hold only non-hidden fields, so this branch and the one in the
			// second loop do not run for any field.
			if("隐藏域".equals(textType)){
				columnNu=0;
				hiddenCnt++;
			}
			colSpan=columnNu-1;			
			if(currentCol+colSpan+1>colsValue){
				rowNum++;
				tidyItemNum=i;
				if(currentCol<colsValue){
				   for(int j=currentCol;j<colsValue;j++){
					
						if(j%2==0){
							htmlCodeXml+="<td align='right' colspan='1' width=70  noWrap></td>         \n";
						}
						else{ 
							htmlCodeXml+="<td align='left' colspan='1'></td>                          \n";
						
						}
					}
				}
				currentCol=0;
				
				if(!"隐藏域".equals(textType)){
					htmlCodeXml+="\n</tr>\n";
					htmlCodeXml+="<tr>\n";
				}
			
			}
			currentCol=currentCol+1+colSpan;
			if(!"隐藏域".equals(textType)){
				htmlCodeXml+="\n<td nowrap align='right'  width=70  >"+fieldChineseName+"</td>\n";
				htmlCodeXml+="<td  width=160  colspan="+colSpan+">";
			}
			
			Map htmpMap=getInputHtml(xf,dataSouceName,false);
		
			String newHiddenHtml=(String)htmpMap.get("hiddenHtml") + "";
			String newHtmlCodeXml=(String)htmpMap.get("htmlCodeXml") +"";
			if(newHiddenHtml!=null&&!"".equals(newHiddenHtml)){
				hiddenHtml+=newHiddenHtml;				
			}else{
				htmlCodeXml+=newHtmlCodeXml;
			}
		} //结束处理高级查询
		
		int lastNum=0;			
		// Tail width of the last visible row, used to pad it to tmpColumnNum cells.
		for(int m=tidyItemNum;m<dictFieldsTemp.size();m++){
		
			FieldModel xf = (FieldModel)dictFieldsTemp.get(m); 
			lastNum=lastNum+Integer.parseInt(xf.getColumn());
		}
	
		for(int n=lastNum;n<tmpColumnNum;n++){
			if(n%2==0)
			{
				htmlCodeXml+="</td><td align='right' colspan='1' width=70  noWrap>";
			}
			else
			{
				htmlCodeXml+="</td><td align='left' colspan='1'>";
			}
		}
		htmlCodeXml+="</td></tr> ";
	
		// The checkbox that calls advance() takes two cells, and (columnNum - 2) / 2 pairs of
		// empty cells complete the row.
		htmlCodeXml+="<tr><td   align='right'>高级 </td ><td   align='left'><input  type=checkbox value=高级       onClick=\"advance()\"></td>";
		for(int bb=0;bb<(Integer.parseInt(columnNum)-2)/2;bb++){
			htmlCodeXml+="<td   align='right'></td><td   align='left'></td>";
		}
		htmlCodeXml+="</tr>";
		htmlCodeXml+="</table>\n";
		//后面使用dictFieldsTemp2生成高级查询表格
		htmlCodeXml+="</td></tr>\n";
		htmlCodeXml+="<tr><td>\n";
		// The second table has id advance and starts with display:none.
		htmlCodeXml+="   <table style=\"font-size:12px\" id=\"advance\" style=\"display:none\" border=\"0\" width='100%' align='center'><tr>\n";
		currentCol=0;
		rowNum=0;
		tidyItemNum=0;
		// The layout state is reset so the second table wraps and pads independently of the first.
		hiddenCnt=0;	
		for(int i=0;i<dictFieldsTemp2.size();i++){
			FieldModel xf = (FieldModel)dictFieldsTemp2.get(i); 
			
			textType = xf.getFieldType();
			fieldChineseName=(xf.getFieldTitle()==null||xf.getFieldTitle().equals(""))?xf.getFieldName():xf.getFieldTitle();
			if(fieldChineseName.indexOf("#")!=-1){
				fieldChineseName = fieldChineseName.substring(0,fieldChineseName.indexOf("#"));
			}
		
			columnSpan=xf.getColumn();
			// "".endsWith(columnSpan) is true only for an empty columnSpan, so this matches the
			// equals check used elsewhere.
			if(columnSpan==null||"".endsWith(columnSpan)){
				columnSpan="2";
			}
			
			
			int columnNu=Integer.parseInt(columnSpan);
			if("隐藏域".equals(textType)){
				hiddenCnt++;
			}
			colSpan=columnNu-1;			
			if(currentCol+colSpan+1>colsValue){
				rowNum++;
				tidyItemNum=i;
				if(currentCol<colsValue){
				   for(int j=currentCol;j<colsValue;j++){
					
						if(j%2==0){
							htmlCodeXml+="<td align='right' colspan='1' noWrap></td>         \n";
						}
						else{ 
							htmlCodeXml+="<td align='left' colspan='1'></td>                 \n";
						}
					}
				}
				currentCol=0;
				
				if(!"隐藏域".equals(textType)){
					htmlCodeXml+="\n</tr>\n";
					htmlCodeXml+="<tr>\n";
				}
			
			}
			currentCol=currentCol+1+colSpan;
			if(!"隐藏域".equals(textType)){
				htmlCodeXml+="\n<td nowrap align='right'  width=70 >"+fieldChineseName+"</td>\n";
				htmlCodeXml+="<td width=160 colspan="+colSpan+">";
			}
			
			Map htmpMap=getInputHtml(xf,dataSouceName,false);
		
			String newHiddenHtml=(String)htmpMap.get("hiddenHtml") + "";
			String newHtmlCodeXml=(String)htmpMap.get("htmlCodeXml") +"";
			if(newHiddenHtml!=null&&!"".equals(newHiddenHtml)){
				hiddenHtml+=newHiddenHtml;				
			}else{
				htmlCodeXml+=newHtmlCodeXml;
			}
		} //结束处理高级查询
		
		lastNum=0;			
		// Tail padding for the last row of the second table.
		for(int m=tidyItemNum;m<dictFieldsTemp2.size();m++){
		
			FieldModel xf = (FieldModel)dictFieldsTemp2.get(m); 
			lastNum=lastNum+Integer.parseInt(xf.getColumn());
		}
	
		for(int n=lastNum;n<tmpColumnNum;n++){
			if(n%2==0)
			{
				htmlCodeXml+="</td><td align='right' colspan='1' width=70  noWrap>";
			}
			else
			{
				htmlCodeXml+="</td><td align='left' colspan='1'>";
			}
		}
		htmlCodeXml+="</td></tr>\n";	
		
		// A third nested table holds the clear-data checkbox row, the message span and the
		// buttons.
		htmlCodeXml+="<tr> \n";
		htmlCodeXml+="   <table style=\"font-size:12px\"  border=\"0\" width='100%' align='center'>\n";
		htmlCodeXml+="<tr><td   align='right'><input type=\"checkbox\"   name='next'>\n </td ><td   align='left'><span id='clearTag'>著录下一条时清除数据</span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\n</td>\n";
		for(int bb=0;bb<(Integer.parseInt(columnNum)-2)/2;bb++){
			htmlCodeXml+="<td   align='right'></td><td   align='left'></td>";
		}
		
		htmlCodeXml+="\n</tr>\n";
		htmlCodeXml+="<tr><td colspan='"+Integer.parseInt(columnNum)+"'><p align='right'>";
		String successInfoColor=getConfigText(tmpFilePath,"successInfoColor");
		htmlCodeXml+="<span style=\"color:"+successInfoColor+";font-weight:bold;font-size:14px\" id=\"successMsg\"></span>&nbsp;&nbsp;&nbsp;&nbsp;\n";
		
		htmlCodeXml+=getDefaultButtons(tableName,tmpFilePath);	
		htmlCodeXml+="</td></tr>\n";
		htmlCodeXml+="</tr>\n";
		htmlCodeXml+="</table>\n";
		hiddenHtml+=getDefultColumnInput(dataSouceName,tableName,tmpFilePath);
		hiddenHtml+="<input   type=\"hidden\" name=\"operation\" ><input type=\"hidden\" name=\"archiveNo\" ><input type=\"hidden\" name=\"express\"  ><input type=\"hidden\" name=\"neednotClearCols\"  >";
		htmlCodeXml+=hiddenHtml;
		htmlCodeXml+="</form>";

		//setpDataSource
		String dataSouceSt="<datasource name=\""+dataSouceName+"\""+" class=\"\" autoconmit=\"false\">";
		// Datasource lists archive fields, the visible fields still in modelFields, the default
		// columns, and finally the hidden fields' XML collected during the split.
		for(int j=0;j<swapDocuments.size();j++){
			FieldModel xf = (FieldModel)swapDocuments.get(j);
			String columnXML=getColumnXML(tmpFilePath,tableName,xf);
			dataSouceSt+=columnXML;
		}
		for(int j=0;j<modelFields.size();j++){
			FieldModel xf = (FieldModel)modelFields.get(j);
			String columnXML=getColumnXML(tmpFilePath,tableName,xf);
			dataSouceSt+=columnXML;
		}
		//默认字段及隐藏域字段
		dataSouceSt+=getDefultColumnXML(tmpFilePath,tableName);
		dataSouceSt+=hiddenXML;
		dataSouceSt+="<insertsql /><selectsql /><updatesql /><deletesql /><listsql /><poolname>"+poolName+"</poolname>";
		dataSouceSt+="<tablename>"+tableName+"</tablename>"+"<dstype>cescom</dstype>"+"</datasource>";
		
		String tabXML = "";

		String pageProperyXML="<filepath>/"+pageContent.getDirName()+"/"+pageContent.getFileName()+".jsp</filepath>";
		pageProperyXML+="<draftpath>/"+draftPath+"/"+pageContent.getFileName()+".draft</draftpath>";
		//setp page dFileText
		String newPath=adPath+draftPath+"/new.draft";
		String draftPageXML=getInitDraftPage(newPath);
				
		String replaceString="<coral:base style=\"msn\" path=\"\" type=\"\"/>";
		String repS="<coral:base style=\"apple\" path=\""+pageContent.getBasePath()+"\" type=\"\"/>";
		draftPageXML=draftPageXML.replaceAll(replaceString,repS);
		//修改bo类
		replaceString="<%ces.coral.formdefine.db.Dbo dbo = new ces.coral.formdefine.db.Dbo();%>";
		repS="";
		draftPageXML=draftPageXML.replace(replaceString,repS);
		// Adds onload=init() to the body, as savePage does.
		draftPageXML=draftPageXML.replaceAll("<body>","<body onload=init()>\n");
		//替换插入后的执行方法
		String insertMethodString=getConfigText(tmpFilePath,"insertRefreshReplace");
		insertMethodString=insertMethodString.trim();
		draftPageXML=draftPageXML.replace("//insertRefreshReplace", insertMethodString);
		
		//替换更新后的执行方法
		String updateMethodString=getConfigText(tmpFilePath,"updateRefreshReplace");
		updateMethodString=updateMethodString.trim();
		draftPageXML=draftPageXML.replace("//updateRefreshReplace", updateMethodString);
		
		//删除刷新替换
		String deleteMethodString=getConfigText(tmpFilePath,"deleteRefreshReplace");
		deleteMethodString=deleteMethodString.trim();
		draftPageXML=draftPageXML.replace("//deleteRefreshReplace", deleteMethodString);
		
		//保存前执行js
		String executeJSBeforeSave=getConfigText(tmpFilePath,"executeJSBeforeSave");
		executeJSBeforeSave=executeJSBeforeSave.trim();
		draftPageXML=draftPageXML.replace("//保存前执行", "//保存前执行\n\t"+executeJSBeforeSave);

		String commonJava = getJavaCode(tmpFilePath);
		String javaString="<!--这里将替换成代码转换中生成的java代码，删除将不能正常运行 -->";			
		draftPageXML=draftPageXML.replace(javaString, "<!--这里将替换成代码转换中生成的java代码，删除将不能正常运行 -->\n"+commonJava+"\n");		
		//加载并绑定javascript
		String commonJstext= getJavaScriptCode(tmpFilePath,tableName);
		javaString="<!--这里将替换成代码转换中生成的javascript代码，删除将不能正常运行 -->";
		draftPageXML=draftPageXML.replace(javaString, "<!--这里将替换成代码转换中生成的javascript代码，删除将不能正常运行 -->\n<script language=javascript>\n"
				+commonJstext+"</script>");
		
	
		pageProperyXML+="<filetext><![CDATA["+draftPageXML+"]]></filetext>\n";
		pageProperyXML+="<jstext />";
		pageProperyXML+="<wfprocessid>0</wfprocessid>";
		pageProperyXML+="<wfactivityid>0</wfactivityid>";
		pageProperyXML+="<wfprocesses />";
		pageProperyXML+="<wfnodes />";
		String componentid="<item>xml</item><item>tab1</item><item>tabPage1</item>";
		
		DesignerDataPo po = new DesignerDataPo();
		po.setHtmlCodeXml(htmlCodeXml);
		po.setDataSourceXml(dataSouceSt);
		po.setPagePropertyXml(pageProperyXML);
		po.setTabXml(tabXML);
		po.setComponentIdXml(componentid);

		try {
			String draftFullPath = "";
			if(draftPath==null)
				draftPath="";
			draftFullPath=adPath+draftPath+"/"+pageContent.getFileName()+".draft";
			saveDraftAndJsp(po, draftFullPath);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
		
	}
	
	/**
	 * 方法说明：生成列表页面
	 * @param pageContent 页面数据
	 */
	public void saveGridPage(PageMetaData pageContent) {
		// Grid page: query fields, editable fields and a data grid whose columns come from the
		// fields' position values, with the list SQL built from the grid columns.
		String adPath = CesGlobals.getAppRoot();
		CesGlobals cesGlobals = new CesGlobals();
		cesGlobals.setConfigFile("/platform.xml");
		String draftPath = cesGlobals.getCesXmlProperty("platform.coral-visual-studio.draft-path");
		String tmpFilePath = adPath+draftPath+"/tmpText.xml";
		String dataSouceName=pageContent.getDataSourceName();
		String poolName=pageContent.getPoolName();
		String tableName=pageContent.getTableName();
		String columnNum = pageContent.getColumnNum();
		int tmpColumnNum=2;
		if(columnNum!=null&&!columnNum.equals("")&&Integer.parseInt(columnNum)>=2)
			tmpColumnNum=Integer.parseInt(columnNum);
		columnNum=String.valueOf(tmpColumnNum);

		//----这里取出所有字段----
		List modelFieldList=pageContent.getFieldModels();
		//--取出字段结束--
		String draftName="";
		String fieldName="";
		String colType="";//所有字段列的类型
		String head="";//所有字段列对应的表头名
		String colAlign="";//所有字段列对齐方式L、c、R
		String colColor="";//所有字段列的颜色
		String editBox="";//所有字段对应的编辑框类型
		String listColumns="";//all field
		String listSQL="";
		//添加Form的bo属真
		String formPOName=null;
		if(pageContent.getFormPo()==null||pageContent.getFormPo().equals(""))
			formPOName = "ces.coral.formdefine.bo.DefaultBo";
		else
			formPOName=pageContent.getFormPo();
		// The form opens before the outer table but is closed inside its last cell.
		String htmlCodeXml="<form id=form1 name=form1 bo="+formPOName+" >   \n";
		
		//得到字段
		int currentCol=0;
		int querycurrentCol=0;
		String hiddenHtml="";
		
		int colsValue=tmpColumnNum;
		int rowNum=0;
		int tidyItemNum=0;
		int hiddenCnt=0;
		
		String eidtHtmlCodeXml="";
		String eidtHiddenHtml="";
		int editColsValue=tmpColumnNum;
		int queryFieldCnt=0;
		int editFieldCnt=0;
		
		
		//查询条件字段
		htmlCodeXml+="<table  id=\"createdTable\" border=\"0\" width='100%' align='center'>";	
		htmlCodeXml+="<tr><td clospan='"+columnNum+"'><table width='100%' style=\"font-size:12px\"><tr>";
		// getFieldPos chooses where a field goes: "1" into the first inner table, which ends with
		// the button calling grid_query(); "2" into eidtHtmlCodeXml, which later forms the second
		// table; "3" into the grid's comma-separated column lists. Any other value leaves the
		// field only in the datasource XML.
		for(int i=0;i<modelFieldList.size();i++){
			FieldModel xf = (FieldModel)modelFieldList.get(i); 
			
			String textType = xf.getFieldType();
			String fieldChineseName=(xf.getFieldTitle()==null||xf.getFieldTitle().equals(""))?xf.getFieldName():xf.getFieldTitle();
			if(fieldChineseName.indexOf("#")!=-1){
				fieldChineseName = fieldChineseName.substring(0,fieldChineseName.indexOf("#"));
			}
			String filedPos = xf.getFieldPos();
			if("2".equals(filedPos)){	
				String columnSpan=xf.getColumn();
				if(columnSpan==null||"".equals(columnSpan)){
					columnSpan="2";
				}
				int columnNu=Integer.parseInt(columnSpan);
				if("隐藏域".equals(textType)){
					columnNu=0;
					hiddenCnt++;
				}
				int colSpan=columnNu-1;
				// Position-2 fields wrap against editColsValue with their own column counter,
				// querycurrentCol, using the same cell counting as savePage.
				if(querycurrentCol+colSpan+1>editColsValue){
					rowNum++;
					tidyItemNum=i;
					if(querycurrentCol<editColsValue){
					   for(int j=querycurrentCol;j<editColsValue;j++){
						
							if(j%2==0){
								eidtHtmlCodeXml+="<td align='right' colspan='1' width=70  noWrap></td>         \n";
							}
							else{ 
								eidtHtmlCodeXml+="<td align='left' colspan='1'></td>                          \n";
							}
						}
					}
					querycurrentCol=0;
					
					if(!"隐藏域".equals(textType)){
						eidtHtmlCodeXml+="\n</tr>\n";
						eidtHtmlCodeXml+="<tr>\n";
					}
				
				}
				querycurrentCol=querycurrentCol+1+colSpan;
				if(!"隐藏域".equals(textType)){
					eidtHtmlCodeXml+="\n<td nowrap align='right'  width=70  >"+fieldChineseName+"</td>\n";
					eidtHtmlCodeXml+="<td  width=160  colspan="+colSpan+">";
				}
				
				Map htmpMap=getInputHtml(xf,dataSouceName,false);
			
				String newHiddenHtml=(String)htmpMap.get("hiddenHtml") + "";
				String newHtmlCodeXml=(String)htmpMap.get("htmlCodeXml") +"";
				if(newHiddenHtml!=null&&!"".equals(newHiddenHtml)){
					eidtHiddenHtml+=newHiddenHtml;				
				}else{
					eidtHtmlCodeXml+=newHtmlCodeXml;
				}
				queryFieldCnt++;
			}
			if("1".equals(filedPos)){	
				String columnSpan=xf.getColumn();
				if(columnSpan==null||"".equals(columnSpan)){
					columnSpan="2";
				}
				int columnNu=Integer.parseInt(columnSpan);
				if("隐藏域".equals(textType)){
					columnNu=0;
					hiddenCnt++;
				}
				int colSpan=columnNu-1;
				// Position-1 fields wrap against colsValue with currentCol; both branches share
				// rowNum, tidyItemNum and hiddenCnt.
				if(currentCol+colSpan+1>colsValue){
					rowNum++;
					tidyItemNum=i;
					if(currentCol<colsValue){
					   for(int j=currentCol;j<colsValue;j++){
						
							if(j%2==0){
								htmlCodeXml+="<td align='right' colspan='1' width=70  noWrap></td>         \n";
							}
							else{ 
								htmlCodeXml+="<td align='left' colspan='1'></td>                          \n";
							}
						}
					}
					currentCol=0;
					
					if(!"隐藏域".equals(textType)){
						htmlCodeXml+="\n</tr>\n";
						htmlCodeXml+="<tr>\n";
					}
				
				}
				currentCol=currentCol+1+colSpan;
				if(!"隐藏域".equals(textType)){
					htmlCodeXml+="\n<td nowrap align='right'  width=70  >"+fieldChineseName+"</td>\n";
					htmlCodeXml+="<td  width=160  colspan="+colSpan+">";
				}
				
				Map htmpMap=getInputHtml(xf,dataSouceName,false);
			
				String newHiddenHtml=(String)htmpMap.get("hiddenHtml") + "";
				String newHtmlCodeXml=(String)htmpMap.get("htmlCodeXml") +"";
				if(newHiddenHtml!=null&&!"".equals(newHiddenHtml)){
					hiddenHtml+=newHiddenHtml;				
				}else{
					htmlCodeXml+=newHtmlCodeXml;
				}
				editFieldCnt++;
			}
			if("3".equals(filedPos)){
				// Each grid column adds its type, display name, alignment, the colour black and
				// its edit box, each followed by a comma, so every list keeps a trailing comma.
				colType+=xf.getColType()+",";
				head+=fieldChineseName+",";
				colAlign+=xf.getColAlign()+",";
				colColor+="black"+",";
				String box=xf.getEditBox();
				if("select".equals(xf.getEditBox())&&xf.getEtsKindName().startsWith("$SQL:"))
					box+=xf.getEtsKindName().substring(5);
				editBox+=xf.getEditBox()+",";
				
				// fieldName feeds the grid's fieldNameFlag, and listColumns feeds the list SQL.
				fieldName+=xf.getFieldName()+",";
				listColumns+=xf.getFieldName()+",";
			}
		}
		
		// Only listColumns loses its trailing comma: fields A and B give "A,B" and " SELECT A,B
		// FROM T_X"; with no position-3 field listSQL stays empty.
		if(listColumns.indexOf(",")!=-1)
		{
			listColumns=listColumns.substring(0,listColumns.length()-1);
			listSQL=" SELECT "+listColumns+" FROM "+tableName;
		}

		//setp page dFileText
		String newPath=adPath+draftPath+"/new.draft";
		String draftPageXML=getInitDraftPage(newPath);
		
		
		
		
		htmlCodeXml+="</td></tr>";
		
		//查询条件(列表)
		eidtHtmlCodeXml+="<tr>";
		// columnNum - 1 empty cells push the query button into the last cell of the row.
		for(int i=0;i<Integer.parseInt(columnNum)-1;i++)
		{
			htmlCodeXml+="<td ></td>";
		}
		htmlCodeXml+="<td ><p align='right'><input type=\"button\" value=\"查询\" onclick=\"grid_query()\"></p></td></tr>";
		htmlCodeXml+="</table></td></tr>";
		
		eidtHtmlCodeXml+="</td></tr>";
		eidtHtmlCodeXml+="</table>";
		
		
		
		
		
		// The second inner table starts here, and eidtHtmlCodeXml supplies its rows and its
		// closing tags.
		htmlCodeXml+="<tr><td cloSpan='"+columnNum+"'><table width='100%' style=\"font-size:12px\" ><tr>";
		htmlCodeXml+=eidtHtmlCodeXml;
		
		//javascript code
		String commonJstext= getJavaScriptCode(tmpFilePath,tableName);
		
		//添加java代码
		String commonJava = getJavaCode(tmpFilePath);
		
		//datagrid
		htmlCodeXml+="<tr>";
		
		// The grid markup from tmpText.xml has placeholders replaced through replaceAll, so a '$'
		// or '\' in a field name, title or data source name is read as part of the replacement
		// pattern.
		String dataGridHTML=getConfigText(tmpFilePath,"dataGridHTML");
		dataGridHTML=dataGridHTML.replaceAll("editBoxFlag",editBox);
		dataGridHTML=dataGridHTML.replaceAll("colTypeFlag",colType);
		dataGridHTML=dataGridHTML.replaceAll("colColorFlag",colColor);
		dataGridHTML=dataGridHTML.replaceAll("fieldNameFlag",fieldName);
		dataGridHTML=dataGridHTML.replaceAll("colAlignFlag",colAlign);
		dataGridHTML=dataGridHTML.replaceAll("headFlag",head);
		dataGridHTML=dataGridHTML.replaceAll("dataSourceFlag",dataSouceName);
		htmlCodeXml+="<td colspan="+columnNum+">";
		htmlCodeXml+=dataGridHTML;
		htmlCodeXml+="</td></tr>";
		
		// Message span and buttons sit in a cell spanning every column, followed by the hidden and
		// default inputs and the form's closing tag.
		htmlCodeXml+="     <tr><td colspan='"+Integer.parseInt(columnNum)+"'>\n"; 
		String successInfoColor=getConfigText(tmpFilePath,"successInfoColor");
		htmlCodeXml+="<span style=\"color:"+successInfoColor+";font-weight:bold;font-size:14px\" id=\"successMsg\"></span>&nbsp;&nbsp;&nbsp;&nbsp;\n";
		htmlCodeXml+="<p  align=right >";
		htmlCodeXml+=getDefaultButtons(tableName,tmpFilePath);
		htmlCodeXml+="</p>";	
		
		hiddenHtml+=getDefultColumnInput(dataSouceName,tableName,tmpFilePath);
		htmlCodeXml+=hiddenHtml;
		htmlCodeXml+="</form>";
		htmlCodeXml+="</td></tr>";
		htmlCodeXml+="</table>";
		//setpDataSource
		String dataSouceSt="<datasource name=\""+dataSouceName+"\""+" class=\"\" autoconmit=\"false\">";

		// Datasource XML lists every field whatever its position, then the default columns;
		// listsql carries the SELECT built above.
		for(int j=0;j<modelFieldList.size();j++){
			FieldModel xf = (FieldModel)modelFieldList.get(j);
			String columnXML=getColumnXML(tmpFilePath,tableName,xf);
			dataSouceSt+=columnXML;
		}
		dataSouceSt+=getDefultColumnXML(tmpFilePath,tableName);
		dataSouceSt+="<insertsql /><selectsql /><updatesql /><deletesql /><listsql >"+listSQL+"</listsql>";
		dataSouceSt+="<poolname>"+poolName+"</poolname>"+"<tablename>"+tableName+"</tablename>"+"<dstype>cescom</dstype>"+"</datasource>";
		String tabXML = "";
		
		String pageProperyXML="<filepath>/"+pageContent.getDirName()+"/"+pageContent.getFileName()+".jsp</filepath>";
		pageProperyXML+="<draftpath>/"+draftPath+"/"+pageContent.getFileName()+".draft</draftpath>";
				
		//修改基路径
		String replaceString="<coral:base style=\"msn\" path=\"\" type=\"\"/>";
		String repS="<coral:base style=\"apple\" path=\""+pageContent.getBasePath()+"\" type=\"\"/>";
		draftPageXML=draftPageXML.replaceAll(replaceString,repS);
		
		//修改bo类
		replaceString="<%ces.coral.formdefine.db.Dbo dbo = new ces.coral.formdefine.db.Dbo();%>";
		repS="";
		draftPageXML=draftPageXML.replace(replaceString,repS);

		//替换插入后的执行方法
		String insertMethodString=getConfigText(tmpFilePath,"insertRefreshReplace");
		insertMethodString=insertMethodString.trim();
		draftPageXML=draftPageXML.replace("//insertRefreshReplace", insertMethodString);
		
		//替换更新后的执行方法
		String updateMethodString=getConfigText(tmpFilePath,"updateRefreshReplace");
		updateMethodString=updateMethodString.trim();
		draftPageXML=draftPageXML.replace("//updateRefreshReplace", updateMethodString);
		
		//删除刷新替换
		String deleteMethodString=getConfigText(tmpFilePath,"deleteRefreshReplace");
		deleteMethodString=deleteMethodString.trim();
		draftPageXML=draftPageXML.replace("//deleteRefreshReplace", deleteMethodString);
		
		//保存前执行js
		String executeJSBeforeSave=getConfigText(tmpFilePath,"executeJSBeforeSave");
		executeJSBeforeSave=executeJSBeforeSave.trim();
		draftPageXML=draftPageXML.replace("//保存前执行", "//保存前执行\n\t"+executeJSBeforeSave);


		pageProperyXML+="<filetext><![CDATA["+draftPageXML+"]]></filetext>\n";
		pageProperyXML+="<jstext />";
		pageProperyXML+="<wfprocessid>0</wfprocessid>";
		pageProperyXML+="<wfactivityid>0</wfactivityid>";
		pageProperyXML+="<wfprocesses />";
		pageProperyXML+="<wfnodes />";
		String componentid="<item>xml</item><item>tab1</item><item>tabPage1</item>";
		
		DesignerDataPo po = new DesignerDataPo();
		po.setHtmlCodeXml(htmlCodeXml);
		po.setDataSourceXml(dataSouceSt);
		po.setPagePropertyXml(pageProperyXML);
		po.setTabXml(tabXML);
		po.setComponentIdXml(componentid);

		try {
			String draftFullPath = "";
			if(draftPath==null)
				draftPath="";
			draftFullPath=adPath+draftPath+"/"+pageContent.getFileName()+".draft";
			saveDraftAndJsp(po, draftFullPath);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
		
	}

	/**
	 * 生成html form 元素
	 * @param xf 字段
	 * @param dataSource 
	 * @param isArchiveNoColumn
	 * @return
	 */
	public Map getInputHtml(FieldModel xf,String dataSource,boolean isArchiveNoColumn){
		// Returns a map with keys htmlCodeXml and hiddenHtml: hidden-type fields fill hiddenHtml,
		// and every other type fills htmlCodeXml. The prefix and affix always go to htmlCodeXml.
		// It also writes defaults back into the FieldModel, and callers rely on its column value
		// of "2" later.
		String textType = xf.getFieldType();
		Map htmlMap = new HashMap();
		String htmlCodeXml = "";
		String hiddenHtml ="";
		
		if(xf.getFieldPrefix()!=null&&xf.getFieldPrefix().trim().length()>0){
			htmlCodeXml+=xf.getFieldPrefix();
		}
		
		String pos = xf.getFieldPos();
		if(xf.getArchiveNoOrder()==null)
		{
			 ;
		}
		else if(xf.getArchiveNoOrder().equals(""))
		{
			;
		}
		
		boolean queryFlag = false;
		// queryFlag is true for fields in position "1", the grid page's query fields, and is
		// written into each input's queryFlag attribute.
		if("1".equals(pos))
			queryFlag = true;
		
		
		// A blank column value becomes "2" on the field itself; the tail padding loops in the save
		// methods parse getColumn without a null check and depend on this.
		if(xf.getColumn()==null||"".equals(xf.getColumn()))
			xf.setColumn("2");
		if("".equals(xf.getDisplayLength())||"0".equals(xf.getDisplayLength()))
			xf.setDisplayLength(xf.getFieldLength());
		if(xf.getDataType()==null||"".equals(xf.getDataType())||"0".equals(xf.getDataType()))
			xf.setDataType("string");
		if(xf.getFieldClass()==null||"".equals(xf.getFieldClass())||"0".equals(xf.getFieldClass()))
			xf.setFieldClass("java.lang.String");
		
		//显示的长度
		if("".equals(xf.getDisplayLength())||"0".equals(xf.getDisplayLength()))
			xf.setDisplayLength(xf.getFieldLength());
		
		// Whatever the lines above set, display length is then fixed from the column value: "2"
		// gives 20, "4" gives 58, "6" gives 97, and any other value gives 20.
		if("2".equals(xf.getColumn())){
			xf.setDisplayLength("20");
		}else if("4".equals(xf.getColumn())){
			xf.setDisplayLength("58");
		}else if("6".equals(xf.getColumn())){
			xf.setDisplayLength("97");
		}else{
			xf.setDisplayLength("20");
		}
		String defaultDisplayLength="20";
		String changeJS = "";
		String filtrateChinese = "";
		// Archive-number inputs get a shorter default size of 10, an onblur call to getBackInfo,
		// passed 'true' for flow-number or uncertain columns, and an IME-MODE:disabled style.
		if(isArchiveNoColumn){
			boolean isFlowNoColumn = xf.isFlowNoColumn();
			boolean isUnCertainColumn = xf.isUnCertainColumn();
			defaultDisplayLength="10";
			if(!isFlowNoColumn&&!isUnCertainColumn){
				changeJS="onblur=\"getBackInfo()\"";
			}else{
				changeJS="onblur=\"getBackInfo('true')\"";
			}
			filtrateChinese="style='IME-MODE:disabled'";
		}
		String defaultValue = xf.getDefaultValue();
		if(defaultValue==null){
		    if(xf.getDataType().equals("string"))
				defaultValue = "";
		    else if(xf.getDataType().equals("int"))
		        defaultValue = "";
		}
		// colSpan here is the column value minus one, so a 2-unit field has colSpan 1 and the
		// text, date and dropdown branches then shrink its size to defaultDisplayLength: 20, or 10
		// for archive columns.
		int colSpan=Integer.parseInt(xf.getColumn())-1;
		
		String fieldChineseName=(xf.getFieldTitle()==null||xf.getFieldTitle().equals(""))?xf.getFieldName():xf.getFieldTitle();
		if(fieldChineseName.indexOf("#")!=-1){
			fieldChineseName = fieldChineseName.substring(0,fieldChineseName.indexOf("#"));
		}
		// The boolean is turned into text, so the noempty attribute is added exactly when
		// isNullField is false.
		String noemptyValue = xf.isNullField()+"";
		String noempty = "";
		if(noemptyValue!=null&&noemptyValue.equals("false"))
			noempty = "noempty";
		if("文本框".equals(textType))
		{
			if(colSpan==1){
				xf.setDisplayLength(defaultDisplayLength);
			}
			// readOnly_ is the negation of isEdit, and the trailing filtrateChinese is empty
			// except for archive columns.
			htmlCodeXml+="<input   type='text' "+changeJS+"  queryFlag='"+queryFlag+"' readOnly_='"+!xf.isEdit()+"' disabled_='"+xf.getIsDisabled()+"' clearFlag='"+xf.isClearFlag()+"'  "+noempty+"  id='"+xf.getFieldName()+"' name='"+xf.getFieldName()+"' property='"+xf.getFieldName()+"' title='"+fieldChineseName+"' label='"+fieldChineseName+"' size='"+xf.getDisplayLength()+"' dataSource='"+dataSource+"' field=\""+xf.getFieldName()+"\"   maxLength='"+xf.getFieldLength()+"' datatype_='"+xf.getVerifyType()+"' "+filtrateChinese+">";
		}
		else if("日期选择框".equals(textType))
		{
			if(colSpan==1){
				xf.setDisplayLength(defaultDisplayLength);
			}
			htmlCodeXml+="<input   datatype='date'  queryFlag='"+queryFlag+"' readOnly_='"+!xf.isEdit()+"' disabled_='"+xf.getIsDisabled()+"'  clearFlag='"+xf.isClearFlag()+"' "+noempty+"  id='"+xf.getFieldName()+"' name='"+xf.getFieldName()+"' condReadOnly=\"add\" methodName=\"add\" type='"+xf.getFieldType()+"' property='"+xf.getFieldName()+"' title='"+fieldChineseName+"' label='"+fieldChineseName+"' size='"+xf.getDisplayLength()+"' dataSource='"+dataSource+"' field=\""+xf.getFieldName()+"\"   maxLength='"+xf.getFieldLength()+"' datatype_='"+xf.getDataType()+"'>";
			
		}
		else if("文本区域".equals(textType))
		{
			// The textarea is 3 rows high with cols taken from the column-based display length; no
			// colSpan shrink applies here.
			htmlCodeXml+="<textarea   "+changeJS+"  queryFlag='"+queryFlag+"' readOnly_='"+!xf.isEdit()+"' disabled_='"+xf.getIsDisabled()+"'  clearFlag='"+xf.isClearFlag()+"'  "+noempty+"  rows='3' cols='"+xf.getDisplayLength()+"' name='"+xf.getFieldName()+"' type='textarea' property='"+xf.getFieldName()+"' title='"+fieldChineseName+"' label='"+fieldChineseName+"'  dataSource='"+dataSource+"' field=\""+xf.getFieldName()+"\"   maxLength='"+xf.getFieldLength()+"' datatype='"+xf.getVerifyType()+"'></textarea>";
        }
		else if("下拉框".equals(textType))
		{
			if(colSpan==1){
				xf.setDisplayLength(defaultDisplayLength);
			}
			// The dropdown reads its options from source_ 'ek:' plus the field's ets kind name,
			// with a fixed width_ of 137.
			htmlCodeXml+="<input  datatype='dropdown' "+changeJS+"  queryFlag='"+queryFlag+"'"+"readOnly_='"+!xf.isEdit()+"'  clearFlag='"+xf.isClearFlag()+"' disabled_='"+xf.getIsDisabled()+"'  "+noempty+" fixed='true' condReadOnly=\"add\" methodName=\"add\"  display=\"true\" id='"+xf.getFieldName()+"' name='"+xf.getFieldName()+"'   title='"+fieldChineseName+"' "+"label='"+fieldChineseName+"'      "+"property='"+xf.getFieldName()+"' field=\""+xf.getFieldName()+"\" source_='ek:"+xf.getEtsKindName()+"'    mapValue='true'  size='"+xf.getDisplayLength()+"' dataSource='"+dataSource+"' width_='137'  >";
		}
		//隐藏域
		else if("隐藏域".equals(textType))
		{
			// Hidden inputs always carry queryFlag true and use the field length as their size;
			// they go only to hiddenHtml.
			queryFlag=true;
			hiddenHtml+="<input   type='hidden' queryFlag='"+queryFlag+"' id='"+xf.getFieldName()+"' name='"+xf.getFieldName()+"'  clearFlag='"+xf.isClearFlag()+"' property='"+xf.getFieldName()+"' title='"+fieldChineseName+"' label='"+fieldChineseName+"' size='"+xf.getFieldLength()+"' dataSource='"+dataSource+"' field=\""+xf.getFieldName()+"\"   maxLength='"+xf.getFieldLength()+"' datatype_='"+xf.getVerifyType()+"'>\n";
		}
		else
		{
			// Any other field type becomes a plain text input whose size is the field length, not
			// the display length.
			htmlCodeXml+="<input queryFlag='"+queryFlag+"' id='"+xf.getFieldName()+"' readOnly_='"+!xf.isEdit()+"' disabled_='"+xf.getIsDisabled()+"'  clearFlag='"+xf.isClearFlag()+"' "+noempty+" name='"+xf.getFieldName()+"' type='text' property='"+xf.getFieldName()+"' title='"+fieldChineseName+"' label='"+fieldChineseName+"' size='"+xf.getFieldLength()+"' dataSource='"+dataSource+"' field=\""+xf.getFieldName()+"\"   maxLength='"+xf.getFieldLength()+"' datatype_='"+xf.getVerifyType()+"'>";
		}
		// The affix is appended whenever it is non-null, including a blank one.
		if(xf.getFieldAffix()!=null&&xf.getFieldAffix().trim().length()>=0){
			htmlCodeXml+=xf.getFieldAffix();
		}	
	
		htmlMap.put("htmlCodeXml", htmlCodeXml);
		htmlMap.put("hiddenHtml", hiddenHtml);
		return htmlMap;
	}
	
	/**
	 * 方法说明：通过模型获取该字段对应的封装信息
	 * @param tmpFilePath xml文件
	 * @param tableName 表名
	 * @param xf 模型字段
	 * @return
	 */
	public String getColumnXML(String tmpFilePath,String tableName,FieldModel xf){
		String columnXML = null;
		// A primary-key field gets a seqclass and a param of the form $$seq(name) read from
		// tmpText.xml: sequenceName SEQ_A gives param="$$seq(SEQ_A)". Trimming removes the newline
		// that getConfigText appends.
		if(xf.isPkField()){
			String seqclass=getConfigText(tmpFilePath, "sequenceClass");
			seqclass=seqclass.trim();
			String param="$$seq("+getConfigText(tmpFilePath, "sequenceName").trim()+")";
			columnXML=" <field class=\""+xf.getFieldClass()+"\" seqclass=\""+seqclass+"\" param=\""+param+"\" ispk=\""+xf.isPkField()+"\">"+xf.getFieldName()+"</field>";
		}else{
			// Non-key fields carry only their Java class and ispk="false".
			columnXML=" <field class=\""+xf.getFieldClass()+"\"  ispk=\""+xf.isPkField()+"\">"+xf.getFieldName()+"</field>";				
		}
		return columnXML;
	}
	/**
	 * 方法说明：获取数据源主表对应字段属性
	 * @param filePath
	 * @param tableName
	 * @return
	 */
	public String getDefultColumnXML(String filePath,String tableName){
		String defultColumnXML = "";
		SAXBuilder builder = new SAXBuilder();
		File file = new File(filePath);
		Document doc = null;
		try{
			doc = builder.build(file);
			Element confElement = doc.getRootElement();
			
			// commonDefaultXML is always the first part; a parse error or missing element is
			// printed and leaves whatever was built so far, which may be empty.
			defultColumnXML=confElement.getChild("commonDefaultXML").getText()+"\n";
			// Folder-item defaults are added when the upper-cased table name contains
			// _FOLDER_ITEM_ but not _FILE_: "t_folder_item_x" qualifies, while
			// "T_FILE_FOLDER_ITEM_X" does not. A null table name throws inside the try block, so
			// only the common part is returned.
			if(tableName.toUpperCase().indexOf("_FILE_")==-1){
					if(tableName.toUpperCase().indexOf("_FOLDER_ITEM_")!=-1){
					defultColumnXML+=confElement.getChild("folderItemDefaultXML").getText()+"\n";
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return defultColumnXML;
	}
	/**
	 * 方法说明：默认字段的input--必须包含在form元素内
	 * @param dataSource 数据源名
	 * @param filePath
	 * @param tableName
	 * @return
	 */
	public String getDefultColumnInput(String dataSource,String tableName,String filePath){
		String defultColumnInput = "";
		// A null or empty table name yields no default inputs at all.
		if(tableName==null||tableName.equals("")){
			defultColumnInput="";
		}else{
			
			defultColumnInput=getConfigText(filePath, "commonDefaultINPUT");
			// Same _FILE_ and _FOLDER_ITEM_ rule as getDefultColumnXML, applied to the
			// commonDefaultINPUT and folderItemDefaultINPUT snippets.
			if(tableName.toUpperCase().indexOf("_FILE_")==-1){
					if(tableName.toUpperCase().indexOf("_FOLDER_ITEM_")!=-1){
					defultColumnInput+=getConfigText(filePath, "folderItemDefaultINPUT");
				}
				
			}

			// Each dataSourceFlag placeholder in the snippet is replaced with the data source
			// name.
			defultColumnInput = defultColumnInput.replaceAll("dataSourceFlag", dataSource);
		}
		return defultColumnInput;
	}
	/**
	 * 方法说明：获取默认按钮控件
	 * @param tableName 表名
	 * @param filePath
	 * @return
	 */
	public String getDefaultButtons(String tableName,String filePath){
		String defultButtons = "";
		// Folder-item tables get their own insert button, and all other tables get the common
		// insert button; update and close follow.
		if(tableName!=null&&!tableName.equals("")&&tableName.toUpperCase().indexOf("_FOLDER_ITEM_")!=-1){
			defultButtons+=getConfigText(filePath, "folderItemInsButton")+"&nbsp;\n";
		}else{
			defultButtons+=getConfigText(filePath, "commonInsertButton")+"&nbsp;\n";
		}
		defultButtons+=getConfigText(filePath, "commonUpdateButton")+"&nbsp;\n";
		defultButtons+=getConfigText(filePath, "commonCloseButton")+"\n";
		if(tableName==null||tableName.equals("")){
			
		}
		else if(tableName.equals("T_ARCHIVE_DOCUMENT")){
			defultButtons=getConfigText(filePath, "documentUpdateButton")+"&nbsp;\n";
		}
		else if(tableName.equals("T_ARCHIVE_DOCUMENT_TM")){
			defultButtons=getConfigText(filePath, "documentUpdateButton")+"&nbsp;\n";
		}
		return defultButtons;
	}
	/**
	 * 方法说明：获取画面初始化定义
	 * @param filePath
	 * @return 定义字符串
	 */
	public String getInitDraftPage(String filePath){
		
		SAXBuilder builder = new SAXBuilder();
		Document doc = null;
		File file = new File(filePath);
		String initDraftPage = "";
		try{
			doc = builder.build(file);
			Element confElement = doc.getRootElement();
			// Reads pageProperty/filetext from the draft file; any parse error or missing element
			// is printed and an empty string is returned.
			initDraftPage = confElement.getChild("pageProperty").getChild("filetext").getText();

		}catch(Exception e){
			e.printStackTrace();
		}
		return initDraftPage;
	}
	/**
	 * 方法说明：获取需要加入的javascript代码
	 * @param filePath
	 * @param tableName
	 * @return
	 */
	public String getJavaScriptCode(String filePath,String tableName){
		String javascriptCode = "";
		SAXBuilder builder = new SAXBuilder();
		File file = new File(filePath);
		Document doc = null;
		String initDraftPage = "";
		try{
			doc = builder.build(file);
			Element confElement = doc.getRootElement();
			// The common script always comes first, followed by a newline; folder-item tables also
			// get folderItemJavaScript, and on a failure part way through the text built so far is
			// returned.
			javascriptCode = confElement.getChild("commonJstext").getText()+"\n";
			if(tableName!=null&&!tableName.equals(""))
				{
				if(tableName.toUpperCase().indexOf("_FOLDER_ITEM_")!=-1){
					javascriptCode+=confElement.getChild("folderItemJavaScript").getText();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return javascriptCode;
		
	}
	

	/**
	 * 方法说明：读取XML配置文件的子节点
	 * @param filePath  文件路径
	 * @param fonfigName xml配置属性的名称
	 * @return xml配置属性的值
	 */
	public String getConfigText(String filePath,String fonfigName){ 
		// Each call opens and parses the file again; the returned text always ends with "\n", and
		// callers trim it when that matters.
		SAXBuilder builder = new SAXBuilder();
		File file = new File(filePath);
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		Document doc = null;
		String configText = "";
		try {
			doc = builder.build(fi);
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Parse failures are only printed, so a missing file or element surfaces at these two
		// lines as an unchecked exception: a missing child makes getChild return null and getText
		// throw NullPointerException. The other readers catch this and return a default instead.
		Element confElement = doc.getRootElement();
		configText=confElement.getChild(fonfigName).getText()+"\n";
		
		return configText;
	}
	/**
	 * 方法说明：获取Java代码块
	 * @param filePath
	 * @return java 后台java代码块
	 */
	public String getJavaCode(String filePath){
		
		SAXBuilder builder = new SAXBuilder();
		File file = new File(filePath);
		Document doc = null;
		String initDraftPage = "";
		try{
			doc = builder.build(file);
			Element confElement = doc.getRootElement();
			// The commonDefaultJava text is returned without an added newline, and an empty string
			// is returned on any failure.
			initDraftPage = confElement.getChild("commonDefaultJava").getText();

		}catch(Exception e){
			e.printStackTrace();
		}
		return initDraftPage;
	}

	public PageMetaData getPageMetaData(String tableName, String action,
			String templateName) throws PageException {
		return null;
	}

	public String getTableName(Map context) {
		return null;
	}

	public void popPageMetaData(PageMetaData pageMetaData,
			PageAppContext pageAppContext) throws PageException {
			
	}

	public String getAppDirName() {
		return appDirName;
	}

	public void setAppDirName(String appDirName) {
		this.appDirName = appDirName;
	}

	public String getDraftDirName() {
		return draftDirName;
	}

	public void setDraftDirName(String draftDirName) {
		this.draftDirName = draftDirName;
	}

	public String getJspDirName() {
		return jspDirName;
	}

	public void setJspDirName(String jspDirName) {
		this.jspDirName = jspDirName;
	}

	public String getXmlDirName() {
		return xmlDirName;
	}

	public void setXmlDirName(String xmlDirName) {
		this.xmlDirName = xmlDirName;
	}

	public String getModelDataSourceName() {
		return modelDataSourceName;
	}

	/**
	 * Sets the data source that getPageMetaData uses when none is given.
	 */
	public void setModelDataSourceName(String moduleDatasouceName) {
		this.modelDataSourceName = moduleDatasouceName;
	}

	public String getModelPoolName() {
		return modelPoolName;
	}

	/**
	 * Sets the pool that getPageMetaData uses when none is given.
	 */
	public void setModelPoolName(String modulePoolName) {
		this.modelPoolName = modulePoolName;
	}

	public String getAppDataSourceName() {
		return appDataSourceName;
	}

	public void setAppDataSourceName(String appDataSourceName) {
		this.appDataSourceName = appDataSourceName;
	}

	public String getAppPoolName() {
		return appPoolName;
	}

	public void setAppPoolName(String appPoolName) {
		this.appPoolName = appPoolName;
	}

	public String getCoralPath() {
		return coralPath;
	}

	public void setCoralPath(String coralPath) {
		this.coralPath = coralPath;
	}

	
	public String getRuntimeDirName() {
		return runtimeDirName;
	}

	public void setRuntimeDirName(String runtimeDirName) {
		this.runtimeDirName = runtimeDirName;
	}

  
	public String getDicName() {
		return dicName;
	}

	public void setDicName(String dicName) {
		this.dicName = dicName;
	}

	public Map getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map paramMap) {
		this.paramMap = paramMap;
	}

	
}

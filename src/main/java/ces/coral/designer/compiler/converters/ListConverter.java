/*
 * Compiles a list tag into markup. The output is an outer table holding a form named form_<name>.
 * Inside the form is a generated tag whose head and rows emit JSP expressions over rs_<name>.
 * compile first stores the list's name, data source and quoted sort types in fields.
 * getListTableNode then builds the head and column text, and it prepends entries to those sort
 * types for the index and selector columns. The resulting node is kept in the factory under
 * "<name>.Form", and any idFirst/idLast values already stored there become from/to attributes.
 * Last, the filled JAVACODE and JAVASCRIPT templates are appended to the factory's shared ".JAVA"
 * and ".JAVASCRIPT" strings.
 */
package ces.coral.designer.compiler.converters;

import ces.coral.designer.compiler.ConvertContext;
import ces.coral.designer.compiler.DefaultCompiler;
import ces.coral.formdefine.ext.ExtControlBean;
import ces.coral.lang.StringUtil;
import org.htmlparser.Node;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.tags.CompositeTag;
import org.htmlparser.util.NodeList;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 
 * 类说明：List组件的转换
 */
public class ListConverter extends DefaultCompiler{
	
	/**
	 * compile sets this from the tag's name attribute, and getJavaCode and getJavaScript read it
	 * later, so compile must run before either of them.
	 */
	private String listname;
	private String datasourcename;
	/**
	 * 表格中需要排序的列的类型，如果没有排序项则该值为null
	 */
	private String sorttypes;
	public ListConverter() {
		super();
	}
	/**
	 * 转换工厂调用的入口, 交给compile(Node)处理(它使用自己的子控件列表)
	 */
	public Node compile(Node snode, List childControls, ConvertContext convertContext)
	{
		return compile(snode);
	}
	public Node compile(Node snode)
	{
		TagNode node = (TagNode)snode;
		Node formtag=null;
		String listName = node.getAttribute("name");
		ExtControlBean extControl = new ExtControlBean();
		extControl.setControlName(listName);
		this.getFactory().setCurrentControl(extControl);
		this.listname = listName;
		this.datasourcename = node.getAttribute("dataSource");
		// Sort types are built only when sort is exactly "true" and colType is present; otherwise
		// sorttypes keeps its earlier value, which is null on a new converter, and getJavaScript
		// returns an empty string.
		if(node.getAttribute("colType") != null && "true".equals(node.getAttribute("sort")))
		{
			
			String colType = "";
			// nextToken(",") switches the tokenizer's delimiters to commas, so each
			// comma-separated entry becomes one quoted item.
			StringTokenizer to = new StringTokenizer(node.getAttribute("colType"));
			while(to.hasMoreTokens())
				colType = colType + "\"" + to.nextToken(",") + "\",";
			// Strips the trailing comma; for example, colType "number,string" yields
			// "number","string".
			this.sorttypes = colType.substring(0, colType.length()-1);
		}
		
		
		List childControls = new LinkedList();
		
		// For the first converter of this list, builds a new table whose form wraps the list tag,
		// closed by a text node holding the closing td, form, tr and table markup.
		if (super.getFactory().getObject(this .listname + ".Form") == null)
		{
			formtag = new CompositeTag();
			((TagNode)formtag).setTagName("table");
			((TagNode)formtag).setAttribute("style","height:100%;width:100%");
			((TagNode)formtag).setAttribute("cellspacing","0");
			((TagNode)formtag).setAttribute("cellpadding","0");
			((TagNode)formtag).setAttribute("border","0");	
			NodeList nl = new NodeList();
			nl.add(new TextNode("\r\n"));
			nl.add(new TextNode("<tr><form name=\"form_" + listname + "\"><td valign=top align=left>"));
			nl.add(getListTableNode(snode,childControls));
			TextNode endForm = new TextNode("\r\n</td></form></tr>\r\n</table>") ;
			nl.add(endForm);
			((TagNode)formtag).setChildren(nl);
		}
		else
		{
			//获得翻译后的已经存在的form表单，便于增加其他tag，如分页控件
			formtag = (TagNode)super.getFactory().getObject(this .listname + ".Form");
			// A form is already stored for this list. Its last child is removed in place, then the
			// list tag itself becomes formtag and receives the closing markup.
			NodeList nl = formtag.getChildren();
			//用于删除最后一个元素时候注意不要越界，这时需要先判断集合长度是否大于0
			nl.remove(nl.size()-1);
			formtag = getListTableNode(snode,childControls);
			// ListPageControlConverter stores these under "<name>.idFirst" and "<name>.idLast"; a
			// stored value of start becomes from="<%=start.intValue()%>".
			if(super.getFactory().getObject(this.listname + ".idFirst")!=null)
				((TagNode)formtag).setAttribute("from","<%=" +(String)super.getFactory().getObject(this.listname + ".idFirst")+".intValue()%>",'"');
			if(super.getFactory().getObject(this.listname + ".idLast")!=null)
				((TagNode)formtag).setAttribute("to","<%=" +(String)super.getFactory().getObject(this.listname + ".idLast")+".intValue()%>",'"');
			NodeList nl2 = formtag.getChildren();
			TextNode endForm = new TextNode("\r\n</td></form></tr>\r\n</table>") ;
			nl2.add(endForm);
			formtag.setChildren(nl2);
		}
		for(int i=0; i<childControls.size(); i++)
		{
			ExtControlBean columnExtControl = (ExtControlBean)childControls;
			extControl.addExtControlBean(columnExtControl);
		}
		// Storing the node under "<name>.Form" lets a later page-control converter with the same
		// owner find and extend it.
		super.getFactory().setObject(this.listname + ".Form",formtag);
		String javacode = (String)super.getFactory().getObject(".JAVA");
		if(javacode==null){
			javacode = "";	
		}
		// Each list appends its Java code followed by CRLF, so several lists on one page
		// accumulate in compile order.
		super.getFactory().setObject(".JAVA",javacode+this.getJavaCode() + "\r\n");
		
		String javascript = (String)super.getFactory().getObject(".JAVASCRIPT");
		if(javascript==null)
		{
			javascript = "";	
		}
		// The appended script is empty unless sorting was requested.
		super.getFactory().setObject(".JAVASCRIPT",javascript+this.getJavaScript() + "\r\n");
		
		return formtag;
	}
	/**
	 * Builds the TAGNAME tag with source <%=rs_<name>%> from two text children: a head listing the
	 * titles and a rows block with one column per title. It prepends to this.sorttypes, so compile
	 * must set that field first.
	 */
	private CompositeTag getListTableNode(Node snode,List childControls){
		TagNode node = (TagNode)snode;
		String listname = ((TagNode)snode).getAttribute("name");
		node.getAttribute("datasourcename");
		String tagpre = super.getParameterValue("TAGPRE");
		
		CompositeTag node0 = new CompositeTag();
		NodeList nl = new NodeList();
		node0.setTagName(super.getParameterValue("TAGNAME"));
		node0.setAttribute("source","<%=rs_"+ listname + "%>",'"');
		node0.setAttribute("type","java.lang.String[]",'"');
		
		String rowHeadMode = node.getAttribute("rowHeadMode");
		String rowHeadValue = node.getAttribute("rowHeadCol");
		String rowHeadIndex = node.getAttribute("rowHeadIndex");
		
		TextNode head = new TextNode("");
		//获得标题列的内容；
		String heads = ((TagNode)snode).getAttribute("heads");
		if(heads!=null){
			//是否有选中框
			String strHead = "    \r\n    <"+tagpre+":head";
			//是否行号
			if(rowHeadIndex!=null && rowHeadIndex.equals("true")){
				heads ="ID,"+heads;
				if(this.sorttypes != null)
					this.sorttypes ="\"number\","+this.sorttypes;
			}
			// A checkbox adds only a "none" sort type and leaves hasChbx unset. A radio adds a
			// blank title, sets hasChbx to false and also adds "none". With no mode, hasChbx is
			// likewise false.
			if(rowHeadMode!=null){
				if(rowHeadMode.equals("checkbox")){
					if(this.sorttypes != null)
						this.sorttypes ="\"none\","+this.sorttypes;
				}else if(rowHeadMode.equals("radio")){
					heads = "&nbsp;,"+heads;
					strHead += " hasChbx=\"false\"";
					if(this.sorttypes != null)
						this.sorttypes ="\"none\","+this.sorttypes;
				}
			}else{
				strHead += " hasChbx=\"false\"";
			}
			// With tagpre t, heads "ID,Name" and no mode, this gives <t:head hasChbx="false"
			// names="<%="ID,Name"%>"></t:head>.
			strHead+=" names=\"<%=\""+heads+"\"%>\"></"+tagpre+":head>";
			head.setText(strHead);
		}
		
		
		TextNode column = new TextNode("\r\n    <"+tagpre+":rows type=\"java.lang.String []\" >");
		// The selector column's input takes its type from rowHeadMode and its value from
		// rowData[rowHeadCol], using column 0 when rowHeadCol is absent.
		if(rowHeadMode!=null){
			if(rowHeadValue==null) rowHeadValue="0";
			column.setText(column.getText()+
					"    \r\n    <"+tagpre+":column><input type=\""+rowHeadMode+"\" name=\"chk\" value =\"<%=rowData["+rowHeadValue+"]%>\"></"+tagpre+":column>");
		}
		
		
		// counts is the number of data columns, which is all titles minus the blank radio title
		// and the ID title. For example, heads "A,B" with radio and row index becomes
		// "&nbsp;,ID,A,B", 4 titles, leaving 2 data columns. Without heads, counts can go below
		// zero and no data columns are emitted.
		int counts;
		if(heads==null)
			counts=0;
		else
			counts = StringUtil.split(heads,",").length;
		if(rowHeadMode!=null && rowHeadMode.equals("radio")){
			counts--;
		}
		if("true".equals(rowHeadIndex)){
			column.setText(column.getText()+
					"\r\n    <"+tagpre+":column><%=rowNumber%></"+tagpre+":column>");
			counts--;
		}
		
		// Data columns read rowData from index 0 whatever titles were prepended.
		for(int i = 0; i<counts ; i++)
		{
			ExtControlBean columnExtControl = new ExtControlBean();
			column.setText(column.getText()+
					"\r\n    <"+tagpre+":column><%=rowData[" + i+ "]%></"+tagpre+":column>");
		}
		// The rows end tag and the TAGNAME end tag are written into the text, so node0 gets no
		// separate end-tag node.
		column.setText(column.getText()+
					"\r\n    </"+tagpre+":rows>\r\n</" + super.getParameterValue("TAGNAME") + ">");
		
		nl.add(head);
		nl.add(column);
		node0.setChildren(nl);
		return node0;
	}
	private int getColumnCount(String ds){
		   return 2;
	}
	/**
	 * Fills the JAVACODE template. $name becomes the list name and $datasourcename the data
	 * source; without a dataSource attribute the second placeholder stays as written.
	 */
	private String getJavaCode()
	{
		String javacode = super.getParameterValue("JAVACODE");
		
		if(javacode==null)
		{
			return "";
		}
		else
		{
			javacode = StringUtil.replaceAll(javacode, "$name", listname);
			if(this.datasourcename!=null)
			{
				javacode = StringUtil.replaceAll(javacode, "$datasourcename", datasourcename);
			}
		}
		return javacode;
	}
	/**
	 * The JAVASCRIPT template is used only when sorttypes was set, with $name and $sorttypes
	 * replaced, for example by "number","string".
	 */
	private String getJavaScript(){
		if(this.sorttypes==null)
		{
			return "";
		}
		String code = "";
		code = super.getParameterValue("JAVASCRIPT");
		code = StringUtil.replaceAll(code, "$name", this.listname);
		code = StringUtil.replaceAll(code, "$sorttypes", this.sorttypes);
		return code;
	}
}

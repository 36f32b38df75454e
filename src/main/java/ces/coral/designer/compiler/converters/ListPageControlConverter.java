/*
 * Compiles a page-control tag that belongs to the list named by its owner attribute. The result is
 * a tag carrying the record count of rs_<owner> and the source's attributes, merged into the form
 * the factory holds under "<owner>.Form". It also stores the source's idFirst and idLast attribute
 * values under "<owner>.idFirst" and "<owner>.idLast", and ListConverter reads these when it
 * compiles the same list afterwards. All of this shared state goes through the factory field that
 * setFactory assigns, so setFactory must be called before compile or compileExt.
 */
package ces.coral.designer.compiler.converters;

import ces.coral.designer.compiler.ConvertContext;
import ces.coral.designer.compiler.ConvertException;
import ces.coral.designer.compiler.ConvertFactory;
import ces.coral.designer.compiler.DefaultCompiler;
import ces.coral.formdefine.ext.ExtControlBean;
import org.htmlparser.Node;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.tags.CompositeTag;
import org.htmlparser.util.NodeList;

import java.util.Enumeration;
import java.util.List;

/**
 * 
 * 类说明：PageControl组件的转换
 */
public class ListPageControlConverter extends DefaultCompiler{
	
	/**
	 * Assigned only in setFactory and used directly by every compile path.
	 */
	private ConvertFactory factory;
	
	public ListPageControlConverter() {
		super();
	}
	@Override
	public Node compile(Node snode, List childControls,ConvertContext convertContext) throws ConvertException
	{
		TagNode node = (TagNode)snode;
		// The owner attribute names the list this page control belongs to; it keys every factory
		// entry below.
		String listname = node.getAttribute("owner");
		Node formtag=null;
		// If no list has stored a form yet, a new table and form wrap the page control alone.
		// Otherwise the stored form loses its last child and the page-control tag receives the
		// closing markup.
		if (factory.getObject(listname + ".Form") == null)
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
			nl.add(getPageControlNode(snode,childControls,convertContext));
			TextNode endForm = new TextNode("\r\n</td></form></tr>\r\n</table>") ;
			nl.add(endForm);
			((TagNode)formtag).setChildren(nl);
		}
		else
		{
			//获得翻译后的已经存在的form表单，便于增加其他tag，如分页控件
			formtag = (TagNode)factory.getObject(listname + ".Form");
			NodeList nl = formtag.getChildren();
			//用于删除最后一个元素时候注意不要越界，这时需要先判断集合长度是否大于0
			nl.remove(nl.size()-1);
			formtag = this.getPageControlNode(snode,childControls,convertContext);
			NodeList nl2 = formtag.getChildren();
			TextNode endForm = new TextNode("\r\n</td></form></tr>\r\n</table>") ;
			nl2.add(endForm);
			formtag.setChildren(nl2);
		}
		// Overwrites the shared entry, so the converter that runs last for a list decides what is
		// stored.
		factory.setObject(listname + ".Form",formtag);
		return formtag;
	}
	private CompositeTag getPageControlNode(Node snode,List childControls,ConvertContext convertContext) throws ConvertException{
		String listname = ((TagNode)snode).getAttribute("owner");
		// The base compile runs first, and the node it returns supplies the idFirst, idLast and
		// copied attributes.
		snode = super.compile(snode,childControls,convertContext);
		if(((TagNode)snode).getAttribute("idFirst")!=null)
			this.factory.setObject(listname + ".idFirst",((TagNode)snode).getAttribute("idFirst"));
		if(((TagNode)snode).getAttribute("idLast")!=null)		
			this.factory.setObject(listname + ".idLast",((TagNode)snode).getAttribute("idLast"));
			
		CompositeTag node = new CompositeTag();
		node.setTagName(super.getParameterValue("TAGNAME"));
		String var =  "rs_"+listname;
		// For owner list1 this is <%=rs_list1.size()%>, the same variable ListConverter uses as
		// its source.
		node.setAttribute("numOfRcds","<%=" +var+ ".size()%>",'"');
		
		// Copies each key from the table getAttributes0 returns onto the new tag, with its value
		// in double quotes.
		Enumeration attlist = getAttributes0((TagNode) snode).keys();
		String key;
		while(attlist.hasMoreElements())
		{
			key = (String)attlist.nextElement();
			node.setAttribute(key,(String) getAttributes0((TagNode) snode).get(key),'"');
		}
		NodeList nl = new NodeList();
		// The end tag is added as a text child rather than a tag node.
		nl.add(new TextNode("</" + super.getParameterValue("TAGNAME") + ">"));
		node.setChildren(nl);
		return node;
	}
	/**
	 * Makes sure "<owner>.Form" exists, as compile does, but adds no page-control tag. A new form
	 * holds only the wrapper markup, and a stored form has its last child replaced by a fresh
	 * closing text. The method returns null.
	 */
	public ExtControlBean compileExt(Node snode, ConvertContext convertContext)throws ConvertException{
		ExtControlBean extControl = null;
		TagNode node = (TagNode)snode;
		String listname = node.getAttribute("owner");
		Node formtag=null;
		new ExtControlBean();
		if (factory.getObject(listname + ".Form") == null)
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
			TextNode endForm = new TextNode("\r\n</td></form></tr>\r\n</table>") ;
			nl.add(endForm);
			((TagNode)formtag).setChildren(nl);
		}
		else
		{
			//获得翻译后的已经存在的form表单，便于增加其他tag，如分页控件
			formtag = (TagNode)factory.getObject(listname + ".Form");
			NodeList nl = formtag.getChildren();
			//用于删除最后一个元素时候注意不要越界，这时需要先判断集合长度是否大于0
			nl.remove(nl.size()-1);
			NodeList nl2 = formtag.getChildren();
			TextNode endForm = new TextNode("\r\n</td></form></tr>\r\n</table>") ;
			nl2.add(endForm);
			formtag.setChildren(nl2);
		}
		factory.setObject(listname + ".Form",formtag);
		return extControl;
	}
	/**
	 * Mirrors getPageControlNode but starts from the base compileExt, reads attribute values from
	 * the source node itself, and returns the bean instead of the built tag.
	 */
	private ExtControlBean getPageControlExtNode(Node snode){
		String listname = ((TagNode)snode).getAttribute("owner");
		ExtControlBean extControl = super.compileExt(snode);
		if(((TagNode)snode).getAttribute("idFirst")!=null)
			this.factory.setObject(listname + ".idFirst",((TagNode)snode).getAttribute("idFirst"));
		if(((TagNode)snode).getAttribute("idLast")!=null)		
			this.factory.setObject(listname + ".idLast",((TagNode)snode).getAttribute("idLast"));
			
		CompositeTag node = new CompositeTag();
		node.setTagName(super.getParameterValue("TAGNAME"));
		String var =  "rs_"+listname;
		node.setAttribute("numOfRcds","<%=" +var+ ".size()%>",'"');
		
		Enumeration attlist = getAttributes0((TagNode) snode).keys();
		String key;
		while(attlist.hasMoreElements())
		{
			key = (String)attlist.nextElement();
			node.setAttribute(key,((TagNode)snode).getAttribute(key),'"');
		}
		NodeList nl = new NodeList();
		nl.add(new TextNode("</" + super.getParameterValue("TAGNAME") + ">"));
		node.setChildren(nl);
		return extControl;
	}
	public boolean needRecurse(Node node, ConvertContext convertContext)
	{
		return false;
	}
	/**
	 * @param factory 要设置的 factory。
	 */
	@Override
	public void setFactory(ConvertFactory factory) {
		this.factory = factory;
	}
		
}

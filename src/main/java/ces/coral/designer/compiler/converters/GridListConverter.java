/*
 * Turns a grid list tag into a borderless table that wraps a tag named by the TAGNAME parameter.
 * It also records the grid and its attributes in the current form's FormConfigData. Per-grid state
 * is shared through the factory: the built node is stored under "<name>.Form", and generated Java
 * text is appended to ".JAVA". compile fills the listname and datasourcename fields before
 * getJavaCode reads them, so within one call they must be set first.
 */
package ces.coral.designer.compiler.converters;

import ces.coral.designer.compiler.ConvertContext;
import ces.coral.designer.compiler.ConvertException;
import ces.coral.designer.compiler.DefaultCompiler;
import ces.coral.lang.StringUtil;
import org.htmlparser.Node;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.tags.CompositeTag;
import org.htmlparser.util.NodeList;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.jdom.Element;

public class GridListConverter extends DefaultCompiler
{

	private String listname;
	
	private String datasourcename;

	public Node compile(Node snode, List childControls, ConvertContext convertContext) throws ConvertException
	{
		TagNode node = (TagNode) snode;
		// Inside a repeat (__REPEAT__ set) no form config is fetched, so neither the grid nor its
		// attributes are recorded.
		String form = (String) getFactory().getObject("__FORM__");
		String repeat = (String) getFactory().getObject("__REPEAT__");
		String listname = node.getAttribute("name");
		this.listname = listname;
		this.datasourcename = node.getAttribute("dataSource");
		FormConfigData formdata = null;
		if (repeat == null)
		{
			formdata = (FormConfigData) getFactory().getObject("__FORM__"+form);
			if (formdata != null)
				formdata.setFormName(form);
		}
		
		Element gridElement = null;
		if(formdata != null)
		{
			gridElement = formdata.addGrid(listname,node
					.getAttribute("dataSource"), node.getAttribute("field"));
		}
		
		
		Node formtag = null;
		// First grid with this name: build a full-size, zero-spacing table whose single cell holds
		// the list node. Every grid attribute except "source" is copied into the config instead of
		// the HTML.
		if (super.getFactory().getObject(listname+ ".Form") == null)
		{
			formtag = new CompositeTag();
			((CompositeTag) formtag).setTagName("table");
			((TagNode) formtag).setAttribute("style", "height:100%;width:100%");
			((TagNode) formtag).setAttribute("cellspacing", "0");
			((TagNode) formtag).setAttribute("cellpadding", "0");
			((TagNode) formtag).setAttribute("border", "0");
			NodeList nl = new NodeList();
			TextNode formStart = new TextNode("\r\n");
			nl.add(formStart);
			TextNode startTr = new TextNode("<tr><td valign=top align=left>");
			nl.add(startTr);
			Node content = getListTableNode(snode, childControls, convertContext);
			nl.add(content);
			TextNode endForm = new TextNode("\r\n</td></tr>\r\n</table>");
			nl.add(endForm);
			((CompositeTag) formtag).setChildren(nl);
			Hashtable map = getAttributes0(node);
			String attributeName = null;
			String attributeValue = null;
			Enumeration attlist = getAttributes0((TagNode) snode).keys();
			while (attlist.hasMoreElements())
			{
				attributeName = (String) attlist.nextElement();
				attributeValue = (String) map.get(attributeName);
				if ("source".equals(attributeName))
					continue;
				// grid属性保存到配置数据中，不输出到Html
				if (formdata != null)
					formdata.addGridProperties(gridElement,attributeName, attributeValue);
			}
		}
		else
		{
			// A node is already stored for this name: its last child is removed, then the result
			// is replaced by a fresh list node. That node is followed by closing text that also
			// ends a form element inside the table.
			formtag = (TagNode) super.getFactory().getObject(listname + ".Form");
			NodeList nl = formtag.getChildren();
			nl.remove(nl.size() - 1);// 删除form尾
			{
				formtag = getListTableNode(snode, childControls, convertContext);
				// 以下代码是将form写在table里
				NodeList nl2 = formtag.getChildren();
				TextNode endForm = new TextNode("\r\n</td></form></tr>\r\n</table>");
				nl2.add(endForm);
				formtag.setChildren(nl2);
			}
		}
		// Stored so a later grid with the same name takes the reuse branch above.
		getFactory().setObject(listname + ".Form", formtag);

		String javacode = (String) super.getFactory().getObject(".JAVA");
		if (javacode == null)
			javacode = "";
		// Java text accumulates across grids, one template per compile, each followed by a line
		// break.
		super.getFactory().setObject(".JAVA",
				javacode + getJavaCode() + "\r\n");
		return formtag;
	}

	private Node getListTableNode(Node snode, List childControls,
			ConvertContext convertContext) throws ConvertException
	{
		// The parent compile runs first. Its attributes are copied, double-quoted, onto a new tag
		// named by TAGNAME, and the closing tag is added as a text child.
		snode = super.compile(snode, childControls, convertContext);
		CompositeTag node = new CompositeTag();
		node.setTagName(super.getParameterValue("TAGNAME"));
		Enumeration attlist = getAttributes0((TagNode) snode).keys();
		while (attlist.hasMoreElements())
		{
			String key = (String) attlist.nextElement();
			node.setAttribute(key, (String) getAttributes0((TagNode) snode).get(key), '"');
		}
		NodeList nl = new NodeList();
		TextNode n = new TextNode("</"+super.getParameterValue("TAGNAME")+">");
		nl.add(n);
		node.setChildren(nl);
		return node;
	}

	private String getJavaCode()
	{
		// The JAVACODE template has "$name" replaced by the grid name and, when a data source is
		// set, "$datasourcename" by it. For example, "load($name,'$datasourcename')" with name g1
		// and source ds1 gives "load(g1,'ds1')". When there is no template the result is an empty
		// string.
		String javacode = super.getParameterValue("JAVACODE");
		if (javacode == null)
			return "";
		
		javacode = StringUtil.replaceAll(javacode, "$name", listname);
		if(datasourcename != null)
			javacode = StringUtil.replaceAll(javacode, "$datasourcename",datasourcename);
		return javacode;
	}
}

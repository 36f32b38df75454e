/*
 * Compiles a tab-group tag into the TABTAG tag, with one PAGETAG child for each entry in the
 * factory's "TABSTR" XML whose tabid matches the tag's id. Each page's content is converted
 * through the factory. The controls in the factory's panel data are then attached to a bean named
 * and titled from that entry. Extra XML children with non-empty text become attributes on the page
 * tag. If the XML cannot be parsed, the node is returned after base compilation with no pages.
 */
package ces.coral.designer.compiler.converters;

import ces.coral.designer.compiler.ConvertContext;
import ces.coral.designer.compiler.ConvertException;
import ces.coral.designer.compiler.DefaultCompiler;
import ces.coral.designer.compiler.ExtPanelData;
import ces.coral.formdefine.ext.ExtControlBean;
import org.htmlparser.Node;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.tags.CompositeTag;
import org.htmlparser.util.NodeList;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class RadioGroupConvert extends DefaultCompiler{
	@Override
	public Node compile(Node snode, List childControls,ConvertContext convertContext) throws ConvertException
	{
		String tabstr = (String)super.getFactory().getObject("TABSTR");
		ExtControlBean tabControl = new ExtControlBean();
		
		String tabtag = super.getParameterValue("TABTAG");
		String pagetag = super.getParameterValue("PAGETAG");
		TagNode node = (TagNode)snode;
		//先清空该Control下面子节点，让DefaultConvert解析不再遍历该Control的子节点了
		node.setChildren(new NodeList());
		String tabid = node.getAttribute("id");
		node.setTagName(tabtag);
		// The end tag, when present, is renamed with a leading slash so it matches the new start
		// tag.
		if(node.getEndTag()!=null)
			node.getEndTag().setTagName("/"+tabtag);
		this.getFactory().setCurrentControl(tabControl);
		node = (TagNode)super.compile(node,childControls,convertContext);
		
		Document doc = null;
		SAXBuilder builder = new SAXBuilder();
		// External general and parameter entities are turned off, so entity declarations in TABSTR
		// do not pull in outside content.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Wrapping the entries in a root element lets several sibling entries parse as one
		// document.
		String xmlstr = "<?xml version=\"1.0\" encoding=\"gb2312\"?><root>"+tabstr+"</root>";
		try
		{
			doc = builder.build(new StringReader(xmlstr));
		} 
		catch(Exception ex) 
		{
			return node;
		}
		Element e = doc.getRootElement();
		List list = e.getChildren();
		
		NodeList nlist = new NodeList();
		nlist.add(new TextNode("\r\n"));
		
		for (int i=0;i<list.size();i++) 
		{
			ExtControlBean tabPageControl = new ExtControlBean();
			Element e1 = (Element)list.get(i);
			// getChild returns null when a child is absent, so each entry needs tabid, tabpageid,
			// tabtitle and tabcontent.
			String tabid0 = e1.getChild("tabid").getText();
			String tabpageid = e1.getChild("tabpageid").getText();
			String tabTitle = e1.getChild("tabtitle").getText();
			String tabcontent = e1.getChild("tabcontent").getText();
			// Entries for other groups are skipped; the match against the tag's id is exact.
			if(tabid0==null || !tabid0.equals(tabid))
				continue;
			tabPageControl.setControlName(tabpageid);//自定义控件id值；
			tabPageControl.setControlTitle(tabTitle);//自定义控件title值；
				
			TagNode tabpage = new CompositeTag();
			tabpage.setTagName(pagetag);
			
			Element ell = null;
			for(int j=0;j<e1.getChildren().size();j++)
			{
				ell = (Element)e1.getChildren().get(j);
				// The four known fields do not become attributes, and children with empty text are
				// dropped; for example, <width>200</width> becomes width="200" on the page tag.
				if("tabid".equals(ell.getName())||"tabpageid".equals(ell.getName())
						||"tabtitle".equals(ell.getName())||"tabcontent".equals(ell.getName()))
				{

				}
				else if("".equals(ell.getText()))
				{

				}
				else
				{
					tabpage.setAttribute(ell.getName(),ell.getText(),'"');
				}
				
			}
			
			try
			{
				// The content is converted as a nested form, and the panel data the factory then
				// holds supplies this page's controls. If conversion throws, the unconverted
				// content is used and no controls are added.
				tabcontent = super.getFactory().convert(tabcontent);
				ExtPanelData extPanel = factory.getExtPanelData();
				this.addPanelControl(tabPageControl,extPanel);
			}
			catch (Exception ex1) { ex1.printStackTrace();
				System.out.println("tab页面内部解析出错！");
			}
			
			TextNode text = new TextNode(tabcontent);
			NodeList nl = new NodeList();
			nl.add(text);
			// The page's end tag is a separate CompositeTag named with a leading slash.
			TagNode end_tabpage = new CompositeTag();
			end_tabpage.setTagName("/"+pagetag);			
			nl.add(new TextNode("\r\n"));
			nl.add(end_tabpage);	
			nl.add(new TextNode("\r\n"));
			tabpage.setChildren(nl);
			nlist.add(tabpage);
		}
		node.setChildren(nlist);
		// Sets tabControl as the current control again after the nested conversions.
		this.getFactory().setCurrentControl(tabControl);
		return node;
	}
	/**
	 * Adds each bean from the panel's iterator to extControl, in iteration order.
	 */
	public void addPanelControl(ExtControlBean extControl,ExtPanelData extPanel)
	{
		Iterator controlIterator = extPanel.getExtControlBeanIterator();
		
		while(controlIterator.hasNext())
		{
			ExtControlBean childControl = (ExtControlBean)controlIterator.next();
			extControl.addExtControlBean(childControl);
		}
	}
	public boolean needRecurse(Node node, ConvertContext convertContext)
	{
		return false;
	}
}

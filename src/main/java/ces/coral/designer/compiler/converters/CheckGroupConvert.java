/*
 * Turns a tab-group tag into a container tag holding one page tag per matching tab page. Pages are
 * rebuilt from the TABSTR XML string the factory holds, not from the tag's own children. compile
 * renames the tag to the TABTAG parameter, runs the inherited compile, then parses TABSTR. For
 * each entry whose tabid equals the tag's id, it builds a PAGETAG element whose content the
 * factory converts, and copies the resulting controls into a page control bean. needRecurse
 * returns false, so the factory does not also walk the original children.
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

public class CheckGroupConvert extends DefaultCompiler {

    public CheckGroupConvert() {
    }

    @Override
    public Node compile(Node snode, List childControls,ConvertContext context) throws
            ConvertException {
        String tabstr = (String) super.getFactory().getObject("TABSTR");
        ExtControlBean tabControl = new ExtControlBean();
        String tabtag = super.getParameterValue("TABTAG");
        String pagetag = super.getParameterValue("PAGETAG");

        TagNode node = (TagNode)snode;
        // The original children are dropped here; page content comes only from TABSTR.
        node.setChildren(new NodeList());
        String tabid = node.getAttribute("id");
        node.setTagName(tabtag);
        if (node.getEndTag() != null) {
            node.getEndTag().setTagName("/" + tabtag);
        }

        // tabControl is made current before the inherited compile and set again after the page
        // loop, in which factory.convert runs once per page.
        getFactory().setCurrentControl(tabControl);
        
        node = (TagNode)super.compile(node, childControls,context); //递归子Items

        Document doc = null;
        SAXBuilder builder = new SAXBuilder();
        //为了应对JDOM的限制, 将TabStr全部放在一个节点下
        String xmlstr = "<?xml version=\"1.0\" encoding=\"gb2312\"?>" +
                        "<root>" + tabstr + "</root>";
        try{
            doc = builder.build(new StringReader(xmlstr));
        }
        catch(Exception ex){
          return node;
        }
        Element e = doc.getRootElement();
        List list = e.getChildren();
        Element e1;
        NodeList nlist = new NodeList();
        nlist.add(new TextNode("\r\n"));
        for (int i = 0; i < list.size(); i++) {
            ExtControlBean tabPageControl = new ExtControlBean();
            e1 = (Element) list.get(i);
            String tabid0 = e1.getChild("tabid").getText();
            String tabpageid = e1.getChild("tabpageid").getText();
            String tabTitle = e1.getChild("tabtitle").getText();
            String tabcontent = e1.getChild("tabcontent").getText();
            // Example: with id="t1", an entry with tabid t1, tabpageid p1, tabtitle A, tabcontent
            // and width 100 yields a page tag carrying width="100". Other extra child elements of
            // an entry also become attributes when their text is non-empty.
            if (tabid0 != null && tabid0.equals(tabid)) {
                tabPageControl.setControlName(tabpageid);
                tabPageControl.setControlTitle(tabTitle);
                TagNode tabpage = new CompositeTag(); //创建TabPage节点
                tabpage.setTagName(pagetag);
                Element ell = null;
                for(int j=0;j<e1.getChildren().size();j++){
                    ell = (Element)e1.getChildren().get(j);
                    if(!"tabid".equals(ell.getName()) && !"tabpageid".equals(ell.getName()) && !"tabtitle".equals(ell.getName()) && !"tabcontent".equals(ell.getName())){
                    	if(!"".equals(ell.getText())){
                    		tabpage.setAttribute(ell.getName(),ell.getText(),'"');
                    	}
                    }
                }
                // 解析tab页内部内容, 并将其中的控件加入tab页控件
                try{                	
                	// If conversion fails, the error is printed and the unconverted tabcontent is
                	// kept as the page text.
                	tabcontent = super.getFactory().convert(tabcontent);
                	ExtPanelData extPanel = factory.getExtPanelData();
                	addPanelControl(tabPageControl,extPanel);
                	
                }
                catch(Exception ex1){
                	ex1.printStackTrace();
                    System.out.println("tab页面内部解析出错！");
                }
                TextNode text = new TextNode(tabcontent);
                NodeList nl = new NodeList();
                nl.add(text);
                // The closing tag is emitted as a child node named /PAGETAG, placed after the
                // content text.
                TagNode end_tabpage = new CompositeTag();
                end_tabpage.setTagName("/" + pagetag);
                nl.add(new TextNode("\r\n"));
                nl.add(end_tabpage);
                nl.add(new TextNode("\r\n"));
                tabpage.setChildren(nl); //设置label, TabPage的子节点.

                nlist.add(tabpage);
            }
        }

        node.setChildren(nlist);
        getFactory().setCurrentControl(tabControl);

        return node;
    }

	/**
	 * Adds each child control of extPanel to extControl, in the panel's iterator order.
	 */
	public void addPanelControl(ExtControlBean extControl, ExtPanelData extPanel) {
		Iterator controlIterator = extPanel.getExtControlBeanIterator();
		while (controlIterator.hasNext()) {
			ExtControlBean childControl = (ExtControlBean) controlIterator.next();			
			extControl.addExtControlBean(childControl);
		}
	}

    /**
     * 子节点不递归处理, 页面内容由TABSTR重建
     */
    public boolean needRecurse(Node node, ConvertContext convertContext) {
        return false;
    }
}

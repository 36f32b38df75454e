/*
 * Rebuilds a tab container element from the tab descriptor string the factory holds under TABSTR.
 * compile clears the node, renames it and its end tag to the TABTAG parameter, and runs the
 * default compile with a fresh control bean set as the factory's current control. It then parses
 * TABSTR and emits one PAGETAG element for each entry whose tabid matches the node's id. Each
 * page's content is run through the factory's convert, and the controls of the resulting panel are
 * gathered into a page bean. compileExt walks the same entries but returns only the beans, and
 * needRecurse returns false for every node.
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

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class TabPageConverter extends DefaultCompiler {
    protected Log log = LogFactory.getLog(TabPageConverter.class);
    public TabPageConverter() {
    }

    /**
     * 转换方法
     * @throws ces.coral.designer.compiler.ConvertException
     */
    public Node compile(Node snode, List childControls, ConvertContext convertContext) throws
        ConvertException {
        // Each entry in TABSTR is an element with tabid, tabpageid, tabtitle and tabcontent
        // children plus optional extra children; the string is wrapped in a root element below so
        // several entries parse as one document.
        String tabstr = (String) super.getFactory().getObject("TABSTR");
        ExtControlBean tabControl = new ExtControlBean();
        String tabtag = super.getParameterValue("TABTAG");
        String pagetag = super.getParameterValue("PAGETAG");
        TagNode node = (TagNode) snode;
        //将节点原有内容全部去除
		node.setChildren(new NodeList());
        // The node's id decides which TABSTR entries belong to this container; entries with any
        // other tabid are skipped.
        String tabid = node.getAttribute("id");
        node.setTagName(tabtag);
        // Renaming only the start tag would leave the old closing name, so an existing end tag is
        // renamed to match.
        if (node.getEndTag() != null) {
			node.getEndTag().setTagName("/" + tabtag);
		}
        // tabControl is made the factory's current control before the default compile runs; it is
        // set again after the page loop, which calls factory.convert for each page in between.
        super.getFactory().setCurrentControl(tabControl);
        node = (TagNode) super.compile(node, childControls, convertContext);
        Document doc = null;
        SAXBuilder builder = new SAXBuilder();
        String xmlstr =
            "<?xml version=\"1.0\" encoding=\"gb2312\"?><root>" + tabstr +
            "</root>";
        // External general and parameter entities are turned off before parsing. If TABSTR fails
        // to parse, the node comes back renamed and compiled but with no pages, because its
        // children were already cleared.
        try {
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            doc = builder.build(new StringReader(xmlstr));
        } catch (Exception ex) {
            return node;
        }
        Element e = doc.getRootElement();
        List list = e.getChildren();
        NodeList nlist = new NodeList();
        // The list starts with a line break so the first page begins on its own line inside the
        // container.
        nlist.add(new TextNode("\r\n"));
        for (int i = 0; i < list.size(); i++) {
            ExtControlBean tabPageControl = new ExtControlBean();
            Element e1 = (Element) list.get(i);
            // getChild returns null for a missing element, so every entry needs all four of these
            // children or getText throws a NullPointerException.
            String tabid0 = e1.getChild("tabid").getText();
            String tabpageid = e1.getChild("tabpageid").getText();
            String tabTitle = e1.getChild("tabtitle").getText();
            String tabcontent = e1.getChild("tabcontent").getText();
            if (tabid0 != null && tabid0.equals(tabid)) {
            	tabPageControl.setControlName(tabpageid);
            	tabPageControl.setControlTitle(tabTitle);
    
                TagNode tabpage = new CompositeTag();
                tabpage.setTagName(pagetag);
                Element ell = null;
                // Any other child with non-empty text becomes an attribute of the page tag, quoted
                // with double quotes; for example <width>300</width> becomes width="300".
                for (int j = 0; j < e1.getChildren().size(); j++) {
                    ell = (Element) e1.getChildren().get(j);
                    if (!"tabid".equals(ell.getName()) &&
                        !"tabpageid".equals(ell.getName()) &&
                        !"tabtitle".equals(ell.getName()) &&
                        !"tabcontent".equals(ell.getName()) &&
                        !"".equals(ell.getText())) {
                        tabpage.setAttribute(ell.getName(),
                                             ell.getText(),
                                             '"');
                    }
                }
                // If convert throws, the raw content is kept. If a later step throws, the
                // converted content is kept. In both cases the page is still emitted, but its bean
                // may lack panel controls.
                try {
                    tabcontent = super.getFactory().convert(tabcontent);
                    ExtPanelData extPanel = factory.getExtPanelData();
                	addPanelControl(tabPageControl,extPanel);
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                    System.out.println("tab页面内部解析出错！");
                }
                TextNode text = new TextNode(tabcontent);
                NodeList nl = new NodeList();
                nl.add(text);
              
                // The closing tag is a separate child node whose name has a leading slash, the
                // same naming used for the container's end tag, and it sits between line breaks
                // after the content.
                TagNode end_tabpage = new CompositeTag();
                end_tabpage.setTagName("/" + pagetag);
                nl.add(new TextNode("\r\n"));
                nl.add(end_tabpage);
                nl.add(new TextNode("\r\n"));
                tabpage.setChildren(nl);
                nlist.add(tabpage);
            }
        }
        // The cleared children are replaced by the leading line break and the matching pages, in
        // TABSTR order.
        node.setChildren(nlist);
       
        //after compile
        super.getFactory().setCurrentControl(tabControl);
        return node;
    }
    
    /**
     * Reads the same TABSTR entries as compile without changing the node. It returns a bean with
     * one child bean per page whose tabid matches the node's id, each holding the page id as name,
     * the title, and the controls from converting its content. It returns null when TABSTR cannot
     * be parsed.
     */
    public ExtControlBean compileExt(Node snode) {
        String tabstr = (String) super.getFactory().getObject("TABSTR");
        ExtControlBean extControl = new ExtControlBean();
        String tabtag = super.getParameterValue("TABTAG");
        String pagetag = super.getParameterValue("PAGETAG");
        TagNode node = (TagNode) snode;
        String tabid = node.getAttribute("id");
        Document doc = null;
        SAXBuilder builder = new SAXBuilder();
        String xmlstr =
            "<?xml version=\"1.0\" encoding=\"gb2312\"?><root>" + tabstr +
            "</root>";
        try {
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            doc = builder.build(new StringReader(xmlstr));
        } catch (Exception ex) {
            log.error(ex.getMessage(),ex);
            return null;
        }
        Element e = doc.getRootElement();
        List list = e.getChildren();
        for (int i = 0; i < list.size(); i++) {
            ExtControlBean tabPageControl = new ExtControlBean();
            Element e1 = (Element) list.get(i);
            String tabid0 = e1.getChild("tabid").getText();
            String tabpageid = e1.getChild("tabpageid").getText();
            String tabTitle = e1.getChild("tabtitle").getText();
            String tabcontent = e1.getChild("tabcontent").getText();
            if (tabid0 != null && tabid0.equals(tabid)) {
            	tabPageControl.setControlName(tabpageid);
            	tabPageControl.setControlTitle(tabTitle);
    
                TagNode tabpage = new CompositeTag();
                tabpage.setTagName(pagetag);
                Element ell = null;
                for (int j = 0; j < e1.getChildren().size(); j++) {
                    ell = (Element) e1.getChildren().get(j);
                    if (!"tabid".equals(ell.getName()) &&
                        !"tabpageid".equals(ell.getName()) &&
                        !"tabtitle".equals(ell.getName()) &&
                        !"tabcontent".equals(ell.getName()) &&
                        !"".equals(ell.getText())) {
                        tabpage.setAttribute(ell.getName(),
                                             ell.getText(),
                                             '"');
                    }
                }
                try {
                    tabcontent = super.getFactory().convert(tabcontent);
                    ExtPanelData extPanel = factory.getExtPanelData();
                	addPanelControl(tabPageControl,extPanel);
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                    System.out.println("tab页面内部解析出错！");
                }
                TextNode text = new TextNode(tabcontent);
                NodeList nl = new NodeList();
                nl.add(text);
              
                TagNode end_tabpage = new CompositeTag();
                end_tabpage.setTagName("/" + pagetag);
                nl.add(new TextNode("\r\n"));
                nl.add(end_tabpage);
                nl.add(new TextNode("\r\n"));
                tabpage.setChildren(nl);
                extControl.addExtControlBean(tabPageControl);
            }
        }
		return extControl;
    }
    /**
     * 子节点不递归处理
     *
     * @param node Node
     * @return boolean
     */
    public boolean needRecurse(Node node, ConvertContext convertContext) {
        return false;
    }
    /**
     * Copies every control from the panel's iterator into extControl, in iteration order.
     */
    public void addPanelControl(ExtControlBean extControl, ExtPanelData extPanel) {
        Iterator controlIterator = extPanel.getExtControlBeanIterator();
        while (controlIterator.hasNext()) {
            ExtControlBean childControl = (ExtControlBean) controlIterator.
                                          next();
            extControl.addExtControlBean(childControl);
        }
    }
}

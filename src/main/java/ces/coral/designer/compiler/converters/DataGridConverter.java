/*
 * Converts a data-grid tag into an HTML table wrapper and records the grid in shared factory
 * state. compile and compileExt take the same path. They read the current form name and repeat
 * flag from the factory and register the grid and its attributes in the form's FormConfigData.
 * They then build or rebuild the wrapper around a table tag made by getListTableNode, cache the
 * wrapper under "<name>.Form", and append the grid's generated Java code to the ".JAVA" entry. The
 * listname and datasourcename fields carry the current grid between these steps, so
 * getListTableNode and getJavaCode must run after they are set in the same call.
 */
package ces.coral.designer.compiler.converters;

import ces.coral.designer.compiler.ConvertContext;
import ces.coral.designer.compiler.ConvertException;
import ces.coral.designer.compiler.DefaultCompiler;
import ces.coral.formdefine.ext.ExtControlBean;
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

public class DataGridConverter extends DefaultCompiler {
    /**
     * Overwritten at the start of each compile call, so these hold only the grid most recently
     * converted.
     */
    private String listname;
    private String datasourcename;

    /**
     * 转换指定节点
     *
     * @param snode
     *            待转换的节点
     * @param childControls
     *            子控件列表
     * @param convertContext
     *            转换上下文
     * @return 转换后的节点
     */
    public Node compileExt(Node snode, List childControls,
            ConvertContext convertContext) throws ConvertException {
        TagNode node = (TagNode) snode;

        String form = (String) factory.getObject("__FORM__");
        String repeat = (String) factory.getObject("__REPEAT__");

        String listname = node.getAttribute("name");
        this.listname = listname;
        this.datasourcename = node.getAttribute("dataSource");
        FormConfigData formdata = null;
        // When __REPEAT__ is set, no FormConfigData is fetched, so the grid and its attributes go
        // unrecorded and only the HTML and Java code are produced.
        if (repeat == null) {
            formdata = (FormConfigData) factory.getObject("__FORM__" + form);
            formdata.setFormName(form);
        }

        Element gridElement = null;
        if (formdata != null) {
            gridElement = formdata.addGrid(listname, node
                    .getAttribute("dataSource"), node.getAttribute("field"));
        }
        Node formtag = null;

        // Grid Form存入ControlFactory
        if (super.getFactory().getObject(listname + ".Form") == null) {
            formtag = new CompositeTag(); // 创建table标签
            ((TagNode) formtag).setTagName("table"); // 设定标签名为table
            ((TagNode) formtag).setAttribute("style", "height:100%;width:100%");
            ((TagNode) formtag).setAttribute("cellspacing", "0");
            ((TagNode) formtag).setAttribute("cellpadding", "0");
            ((TagNode) formtag).setAttribute("border", "0");
            NodeList nl = new NodeList();
            nl.add(new TextNode("\r\n"));
            nl.add(new TextNode("<tr><td valign=top align=left>"));
            nl.add(this.getListTableNode(snode, childControls, convertContext)); // 表格标签
            TextNode endForm = new TextNode("\r\n</td></tr>\r\n</table>");
            nl.add(endForm);
            formtag.setChildren(nl);

            // 去掉source属性
            Hashtable map = getAttributes0(node);
            String attributeName = null;
            String attributeValue = null;
            Enumeration attlist = getAttributes0((TagNode) snode).keys();
            // Every attribute except source is added to the grid element, with values looked up in
            // the same attribute map.
            while (attlist.hasMoreElements()) {

                attributeName = (String) attlist.nextElement();
                attributeValue = (String) map.get(attributeName);
                if ("source".equals(attributeName)) {
                    continue;
                }
                if (formdata != null) {
                    formdata.addGridProperties(gridElement, attributeName, attributeValue);
                }
            }
        } else {
            formtag = (TagNode) super.getFactory().getObject(
                    listname + ".Form");
            NodeList nl = formtag.getChildren();
            nl.remove(nl.size() - 1); // 删除结尾节点
            formtag = this.getListTableNode(snode, childControls, convertContext); // 表格标签
            NodeList nl2 = formtag.getChildren();
            TextNode endForm = new TextNode("\r\n</td></form></tr>\r\n</table>");
            nl2.add(endForm);
            formtag.setChildren(nl2);
        }

        // 存入Collection 以供外部引用
        super.getFactory().setObject(listname + ".Form", formtag); // 转换完毕后的FORM
        // 表格JAVA代码生成
        String javacode = (String) super.getFactory().getObject(".JAVA");
        // Each grid's Java code is appended with a CRLF; the first time, the code starts from an
        // empty string.
        if (javacode == null) {
            javacode = "";
        }
        super.getFactory().setObject(".JAVA",
                javacode + getJavaCode() + "\r\n");
        return formtag;
    }

    private Node getListTableNode(Node snode, List childControls,
            ConvertContext convertContext) throws ConvertException {
        // The inherited compile processes the children first. The new tag copies only the compiled
        // node's attributes, and its one child is a text node closing the TAGNAME tag, for example
        // </table> when TAGNAME is table.
        snode = super.compile(snode, childControls, convertContext); // 递归子节点
        CompositeTag node1 = new CompositeTag();
        node1.setTagName(super.getParameterValue("TAGNAME"));

        String listname1 = "rs_" + listname; // 搜索结果集设定为"rs_" + listname

        Enumeration attlist = getAttributes0((TagNode) snode).keys();
        while (attlist.hasMoreElements()) {
            String key = (String) attlist.nextElement();
            node1.setAttribute(key, (String) getAttributes0((TagNode) snode).get(key), '"');

        }

        NodeList nl = new NodeList(); // table标签的子节点列表
        nl.add(new TextNode("</" + super.getParameterValue("TAGNAME") + ">"));
        node1.setChildren(nl);

        return node1;
    }

    /**
     * 转换指定节点
     *
     * @param snode
     *            待转换的节点
     * @param childControls
     *            子控件列表
     * @param convertContext
     *            转换上下文
     * @return 转换后的节点
     * @throws ConvertException 
     */
    public Node compile(Node snode, List childControls,
            ConvertContext convertContext) throws ConvertException {
        // Follows the same steps as compileExt, so both produce and cache the same output for the
        // same input and factory state.
        TagNode node = (TagNode) snode;

        String form = (String) factory.getObject("__FORM__");
        String repeat = (String) factory.getObject("__REPEAT__");

        String listname = node.getAttribute("name");
        this.listname = listname;
        this.datasourcename = node.getAttribute("dataSource");
        FormConfigData formdata = null;
        if (repeat == null) {
            formdata = (FormConfigData) factory.getObject("__FORM__" + form);
            formdata.setFormName(form);
        }

        Element gridElement = null;
        if (formdata != null) {
            gridElement = formdata.addGrid(listname, node
                    .getAttribute("dataSource"), node.getAttribute("field"));
        }
        Node formtag = null;

        // Grid Form存入ControlFactory
        if (super.getFactory().getObject(listname + ".Form") == null) {
            formtag = (Node) new CompositeTag(); // 创建table标签
            ((TagNode) formtag).setTagName("table"); // 设定标签名为table
            ((TagNode) formtag).setAttribute("style", "height:100%;width:100%");
            ((TagNode) formtag).setAttribute("cellspacing", "0");
            ((TagNode) formtag).setAttribute("cellpadding", "0");
            ((TagNode) formtag).setAttribute("border", "0");
            NodeList nl = new NodeList();
            nl.add(new TextNode("\r\n"));
            nl.add(new TextNode("<tr><td valign=top align=left>"));
            nl.add(this.getListTableNode(snode, childControls,convertContext)); // 表格标签
            TextNode endForm = new TextNode("\r\n</td></tr>\r\n</table>");
            nl.add(endForm);
            formtag.setChildren(nl);
            // 去掉source属性
            Hashtable map = getAttributes0(node);
            String attributeName = null;
            String attributeValue = null;
            Enumeration attlist = getAttributes0((TagNode) snode).keys();
            while (attlist.hasMoreElements()) {

                attributeName = (String) attlist.nextElement();
                attributeValue = (String) map.get(attributeName);
                if ("source".equals(attributeName)) {
                    continue;
                }
                if (formdata != null) {
                    formdata.addGridProperties(gridElement, attributeName, attributeValue);
                }
            }

        } else {
            formtag = (TagNode) super.getFactory().getObject(
                    listname + ".Form");
            NodeList nl = formtag.getChildren();
            nl.remove(nl.size() - 1); // 删除结尾节点
            formtag = this.getListTableNode(snode, childControls,convertContext); // 表格标签
            NodeList nl2 = formtag.getChildren();
            TextNode endForm = new TextNode("\r\n</td></form></tr>\r\n</table>");
            nl2.add(endForm);
            formtag.setChildren(nl2);
        }
        // 存入Collection 以供外部引用
        super.getFactory().setObject(listname + ".Form", formtag); // 转换完毕后的FORM
        // 表格JAVA代码生成
        String javacode = (String) super.getFactory().getObject(".JAVA");
        if (javacode == null) {
            javacode = "";
        }
        super.getFactory().setObject(".JAVA",
                javacode + getJavaCode() + "\r\n");
        return formtag;
    }

    /**
     * The result is whatever the inherited compileExt returns for snode.
     */
    private ExtControlBean getListTableNode(Node snode) {
    	ExtControlBean extControl = new ExtControlBean();
    	extControl = super.compileExt(snode);
    	CompositeTag node1 = new CompositeTag();
    	node1.setTagName(super.getParameterValue("TAGNAME"));// 设置标签名
    	String listname1 = "rs_" + listname; // 搜索结果集设定为"rs_" +listname

    	Enumeration attlist = getAttributes0((TagNode) snode).keys();
    	while (attlist.hasMoreElements()) {
    		String key = (String) attlist.nextElement();
    		node1.setAttribute(key, ((TagNode) snode).getAttribute(key), '"');

    	}

    	NodeList nl = new NodeList(); // table标签的子节点列表
    	nl.add(new TextNode("</" + super.getParameterValue("TAGNAME") + ">"));
    	node1.setChildren(nl);

    	return extControl;
    }

    /**
     * Returns "" when there is no JAVACODE parameter. Otherwise StringUtil.replaceAll puts
     * listname in place of $name and, when the tag had a dataSource, the data source in place of
     * $datasourcename. For example, "new Grid($name)" with name g1 becomes "new Grid(g1)". Without
     * a dataSource, the $datasourcename text is left as it is.
     */
    private String getJavaCode() {
        String javacode = super.getParameterValue("JAVACODE");
        if (javacode == null) {
            return "";
        }
        javacode = StringUtil.replaceAll(javacode, "$name", listname);

        if (this.datasourcename != null) {
            javacode = StringUtil.replaceAll(javacode, "$datasourcename",
                    this.datasourcename);
        }
        return javacode;
    }
}

/*
 * Holds one designer page as several XML fragments and moves it between a design file on disk and
 * JavaScript that rebuilds the page in a browser editor. load parses the file's design root and
 * keeps the inner XML of each section in a string field. save rebuilds the same sections by
 * wrapping each string in its tag and reparsing it, so each of the four fragment fields must hold
 * well-formed element content. The pageProperty fragment is reparsed on demand to read paths, the
 * activity id and code text. The recovery methods turn each fragment into script statements, which
 * getRecoveryJavascript joins in a fixed order.
 */
package ces.coral.designer.pojo;

import ces.coral.designer.system.SystemConf;
import ces.coral.file.CesGlobals;
import ces.coral.lang.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Instances are stateful and not synchronized: save(String) turns null fragment fields into empty
 * strings, recoveryDataSources can overwrite dataSourceXml, and the code getters fill their caches
 * on first use.
 */
public class DesignerDataPo {
    protected Log log = LogFactory.getLog(DesignerDataPo.class);
    private String htmlCodeXml;//html代码Xml存放字段
    private String pagePropertyXml;//页面属性xml存放字段
    private String dataSourceXml;//数据源Xml存放字段
    /**
     * Inner XML of the tabs section: the serialized child elements of that section, without the
     * enclosing tag.
     */
    private String tabXml;
    /**
     * Inner XML of the componentIds section, kept in the same form as tabXml.
     */
    private String componentIdXml;
    private String version; //文件版本号
    /**
     * Lazily filled from the filetext child of pageProperty by getJspCode or getJavascriptCode, or
     * set directly by its setter.
     */
    private String jspCode;
    private String javascriptCode;

    /**
     * Used only in XML_HEAD, so it names the charset of the in-memory strings that are wrapped for
     * parsing, not the charset of the file that save writes.
     */
    private final String ENCODE = "gb2312";
    /**
     * load reads these child names from the file root; save(String) writes the same names as
     * literals, so a renamed constant has to be matched there too.
     */
    private final String ROOT_NODE = "design";
    private final String VERSION_NODE = "version";
    private final String LAST_MODIFIED_NODE = "lastModified";
    private final String HTML_CODE_NODE = "htmlCode";
    private final String PAGE_PROPERTY_NODE = "pageProperty";
    private final String DATA_SOURCE_NODE = "dataSources";
    private final String TAB_NODE = "tabs";
    private final String COMPONENT_ID_NODE = "componentIds";

    /**
     * Put in front of every fragment before it is handed to SAXBuilder, so each reparse sees a
     * complete document with a single root.
     */
    private final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"" + ENCODE + "\"?>";

    /**
     * These two lists and the two strings below are read and written only through their own
     * accessors at the end of the class; no other method here uses them.
     */
    private List dataSourcePos = new LinkedList();
    private List formDocumentPos = new LinkedList();
    private String fullJspContent = null;
    private String fullXmlContent = null;

    /**
     * Returns false without touching any field when the path is missing, is a directory or fails
     * to parse. On success, only sections that are present overwrite their fields, so a reused
     * instance keeps earlier values for sections the file lacks. lastModified is never read back.
     */
    public boolean load(String filepath) {
        File file = new File(filepath);
        if (!file.exists() || file.isDirectory()) {
            log.error("文件不存在或者是个目录:" + filepath);
            return false;
        }

        //从文件读取内容
        SAXBuilder builder = new SAXBuilder();
        // 不解析外部实体
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Document doc = null;
        try {
            // Any parse or I/O failure of the file ends up here and is reported as false.
            doc = builder.build(fis);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        Element root = doc.getRootElement();
        Element element = null;

        element = root.getChild(VERSION_NODE);
        if (element != null) version = element.getText();

        element = root.getChild(HTML_CODE_NODE);
        // getTextNormalize trims the htmlCode CDATA and collapses its runs of whitespace into
        // single spaces, so after a save and load the HTML comes back without its original line
        // breaks and indentation.
        if (element != null) htmlCodeXml = element.getTextNormalize();

        element = root.getChild(TAB_NODE);
        // These sections are stored as re-serialized child markup rather than text, so save can
        // parse them back into elements.
        if (element != null) tabXml = getInnerXML(element);

        element = root.getChild(DATA_SOURCE_NODE);
        if (element != null) dataSourceXml = getInnerXML(element);

        element = root.getChild(COMPONENT_ID_NODE);
        if (element != null) componentIdXml = getInnerXML(element);

        element = root.getChild(PAGE_PROPERTY_NODE);
        if (element != null) pagePropertyXml = getInnerXML(element);

        // Success only means the file parsed; a root with none of the expected children still
        // returns true.
        return true;
    }

    /**
     * Resolves the target from the draftpath child of pageProperty, not from filepath. If
     * pageProperty does not parse, has no draftpath, or has an empty draftpath, an exception is
     * thrown and caught inside the try, and the method returns false. A missing child makes
     * getChild return null, and an empty value makes charAt(0) throw.
     */
    public boolean save() throws Exception {
        SAXBuilder builder = new SAXBuilder();
        String relativepath = null;
        String processId = null;

        try {
            Element element = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<").append(PAGE_PROPERTY_NODE).append(">").append(getPagePropertyXml()).append("</").append(PAGE_PROPERTY_NODE).append(">").toString())).getRootElement();

            relativepath = element.getChild("draftpath").getText();

            if (relativepath == null) {
                return false;
            }

            // A leading slash is added so that appending to appHome, which has no trailing slash
            // after trimming, gives a single separator; for example "forms/a.jsp" becomes
            // "/forms/a.jsp".
            if (relativepath.charAt(0) != '/') {
                relativepath = new StringBuilder("/").append(relativepath).toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            return false;
        }

        // Backslashes are turned into slashes, then a fixed number of trailing characters is cut
        // off: 16 when the home ends in '/', otherwise 15. A 40-character home "…/" keeps its
        // first 24 characters. A home shorter than the cut makes substring throw.
        String appHome = CesGlobals.getCesHome().replace('\\', '/');
        if (appHome.charAt(appHome.length() - 1) == '/') {
            appHome = appHome.substring(0, appHome.length() - 1 - 15);
        } else {
            appHome = appHome.substring(0, appHome.length() - 15);
        }

        String path = new StringBuilder(String.valueOf(appHome)).append(relativepath).toString();

        // Compares canonical forms, so a draftpath such as "/../x.jsp" that climbs out of appHome
        // is refused before any file is created.
        if (!isWithinBase(appHome, path)) {
            log.error("文件路径超出应用目录:" + relativepath);
            return false;
        }

        // path is never null here, so save(String) writes directly and does not call back into
        // this method.
        return save(path);
    }

    /**
     * Both paths are made canonical, which resolves "." and ".." and, where the platform does,
     * symbolic links. A separator is appended to the base so that "/srv/app2/x" is not accepted
     * for base "/srv/app"; the base itself is accepted. Failing to resolve either path counts as
     * outside.
     */
    private boolean isWithinBase(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A null path goes through save(), which derives one from pageProperty. Otherwise the parent
     * directories and an empty file are created first, and the four fragments are reparsed; if any
     * of them fails to parse, the method returns false with that empty or unchanged file left on
     * disk. Output order is version, lastModified, htmlCode, tabs, componentIds, pageProperty,
     * dataSources.
     */
    public boolean save(String filepath) throws Exception {
        if (filepath == null) {
            return save();
        }
        File draftFile = new File(filepath);
        if (draftFile.isDirectory()) {
            System.out.println(new StringBuilder("文件是目录:").append(filepath).toString());
            return false;
        }

        File parentFile = draftFile.getParentFile();
        if (!parentFile.exists()) {
            // The result of mkdirs is not checked; if the directories could not be made,
            // createNewFile below throws and the method returns false.
            parentFile.mkdirs();
        }

        if (!draftFile.exists()) {
            try {
                draftFile.createNewFile();
            } catch (IOException ex) {
                System.out.println(new StringBuilder("不能创建文件:").append(filepath).toString());
                ex.printStackTrace();

                return false;
            }
        }

        Element root = new Element("design");
        Document doc = new Document();
        doc.setRootElement(root);

        Element versionElement = new Element("version");
        // A null version gives an empty version element, since JDOM's setText treats null as no
        // content.
        versionElement.setText(this.version);
        root.addContent(versionElement);

        Element savetimeElement = new Element("lastModified");
        // Date.toString uses the default time zone and a fixed English layout; nothing in this
        // class parses it back.
        savetimeElement.setText(new Date().toString());
        root.addContent(savetimeElement);

        // When htmlCodeXml is null the htmlCode element is left out completely, whereas the four
        // sections below are always written, empty if need be.
        if (this.htmlCodeXml != null) {
            Element htmlElement = new Element("htmlCode");
            // CDATA lets raw HTML, including unbalanced tags, be stored without escaping; load
            // reads it back as text.
            htmlElement.addContent(new CDATA(this.htmlCodeXml));
            root.addContent(htmlElement);
        }
        SAXBuilder builder = new SAXBuilder();
        Element fragment = null;
        try {
            // Replacing null with an empty string changes the field itself, so after a save the
            // getters return "" instead of null for any section that was unset.
            if (this.tabXml == null) {
                this.tabXml = "";
            }
            // detachRootElement is needed because JDOM refuses to add an element that still has a
            // parent document; the parsed wrapper's root is moved into this document.
            fragment = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<").append("tabs").append(">").append(this.tabXml).append("</").append("tabs").append(">").toString())).detachRootElement();
        } catch (Exception ex) {
            ex.printStackTrace();

            return false;
        }
        if (fragment != null) {
            root.addContent(fragment);
        }
        try {
            if (this.componentIdXml == null) {
                this.componentIdXml = "";
            }

            fragment = null;
            fragment = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<").append("componentIds").append(">").append(this.componentIdXml).append("</").append("componentIds").append(">").toString())).detachRootElement();
        } catch (Exception ex) {
            ex.printStackTrace();

            return false;
        }
        if (fragment != null) {
            root.addContent(fragment);
        }
        try {
            if (this.pagePropertyXml == null) {
                this.pagePropertyXml = "";
            }

            fragment = null;
            fragment = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<").append("pageProperty").append(">").append(this.pagePropertyXml).append("</").append("pageProperty").append(">").toString())).detachRootElement();
        } catch (Exception ex) {
            ex.printStackTrace();

            return false;
        }
        if (fragment != null) {
            root.addContent(fragment);
        }
        try {
            if (this.dataSourceXml == null) {
                this.dataSourceXml = "";
            }

            fragment = null;
            fragment = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<").append("dataSources").append(">").append(this.dataSourceXml).append("</").append("dataSources").append(">").toString())).detachRootElement();
        } catch (Exception ex) {
            ex.printStackTrace();

            return false;
        }
        if (fragment != null) {
            root.addContent(fragment);
        }

        try {
            XMLOutputter xmlOut = new XMLOutputter();
            // The pretty format indents the output. Its encoding is JDOM's default for Format, not
            // ENCODE, and that encoding is written into the file's declaration.
            xmlOut.setFormat(Format.getPrettyFormat());
            FileOutputStream writer = new FileOutputStream(filepath);
            xmlOut.output(doc, writer);
            writer.close();
            return true;
        } catch (FileNotFoundException ex1) {
            ex1.printStackTrace();

            return false;
        } catch (IOException ex1) {
            ex1.printStackTrace();
        }

        return false;
    }

    public String getDataSourceXml() {
        return this.dataSourceXml;
    }

    public String getHtmlCodeXml() {
        return this.htmlCodeXml;
    }

    public String getComponentIdXml() {
        return this.componentIdXml;
    }

    public String getPagePropertyXml() {
        return this.pagePropertyXml;
    }

    public String getTabXml() {
        return this.tabXml;
    }

    public void setDataSourceXml(String dataSourceXml) {
        this.dataSourceXml = dataSourceXml;
    }

    public void setHtmlCodeXml(String htmlCodeXml) {
        this.htmlCodeXml = htmlCodeXml;
    }

    public void setComponentIdXml(String componentIdXml) {
        this.componentIdXml = componentIdXml;
    }

    /**
     * Does not clear the cached jspCode or javascriptCode, so getJspCode and getJavascriptCode
     * keep returning values read from an earlier pageProperty once those are filled.
     */
    public void setPagePropertyXml(String pagePropertyXml) {
        this.pagePropertyXml = pagePropertyXml;
    }

    public void setTabXml(String tabXml) {
        this.tabXml = tabXml;
    }

    /**
     * Serializes only the child elements of e, one after another, with getXML. Text that sits
     * directly inside e next to those children is dropped. An element with no child elements
     * yields an empty string, so a text-only section is lost at this point.
     */
    private String getInnerXML(Element e) {
        List list = e.getChildren();
        String xml = "";
        if (list == null) {
            return e.getText();
        }

        for (int i = 0; i < list.size(); ++i) {
            Element se = (Element) list.get(i);
            xml = new StringBuilder(String.valueOf(xml)).append(getXML(se)).toString();
        }
        return xml;
    }

    /**
     * Rebuilds an element as markup by hand. Attribute values go through StringUtil.toXml. A
     * leaf's text is always wrapped in CDATA, and an element with children keeps only those
     * children, dropping its mixed text. An empty leaf becomes <name><![CDATA[]]></name>.
     */
    private String getXML(Element e) {
        List list = e.getChildren();
        String attribute = "";
        List attributes = e.getAttributes();
        int i;
        if (attributes != null)
            for (i = 0; i < attributes.size(); ++i) {
                attribute = new StringBuilder(String.valueOf(attribute)).append(" ").append(((Attribute) attributes.get(i)).getQualifiedName()).append("=\"").append(StringUtil.toXml(((Attribute) attributes.get(i)).getValue())).append("\"").toString();
            }
        String xml = new StringBuilder("<").append(e.getName()).append(attribute).append(">").toString();
        if ((list == null) || (list.size() <= 0)) {
            // Each "]]>" inside the text is split across two CDATA sections so that it cannot
            // close the section early; for example "a]]>b" is written as
            // <![CDATA[a]]]]><![CDATA[>b]]>, which parses back to "a]]>b".
            xml = new StringBuilder(String.valueOf(xml)).append("<![CDATA[").append(StringUtil.replaceAll(e.getText(), "]]>", "]]]]><![CDATA[>")).append("]]>").toString();
        }
        else
        {
            for (i = 0; i < list.size(); ++i) {
                Element se = (Element) list.get(i);
                xml = new StringBuilder(String.valueOf(xml)).append(getXML(se)).toString();
            }
        }

        xml = new StringBuilder(String.valueOf(xml)).append("</").append(e.getName()).append(">").toString();

        return xml;
    }

    /**
     * Escapes a value for use inside a double-quoted JavaScript string. Backslashes are doubled
     * first, so the backslashes added by the later steps are not doubled again. For example, C:\x
     * followed by a newline and a quote becomes C:\\x\n\". A null value gives an empty string.
     */
    private String formatJSString(String js) {
        if (js == null) {
            return "";
        }

        String rv = js;
        rv = StringUtil.replaceAll(rv, "\\", "\\\\");

        rv = StringUtil.replaceAll(rv, "\n", "\\n");

        rv = StringUtil.replaceAll(rv, "\r", "\\r");

        rv = StringUtil.replaceAll(rv, "\"", "\\\"");

        return rv;
    }

    /**
     * Page properties come first because their script begins with config.reset(), which has to run
     * before the other parts fill config. The whole script sits in one try/catch, so a runtime
     * error in the browser silently skips every statement after it. A fragment that fails to parse
     * adds nothing.
     */
    public String getRecoveryJavascript() {
        String js = "";

        js = new StringBuilder(String.valueOf(js)).append("try{").toString();

        js = new StringBuilder(String.valueOf(js)).append(recoveryPageProperty()).toString();

        js = new StringBuilder(String.valueOf(js)).append(recoveryDataSources()).toString();

        js = new StringBuilder(String.valueOf(js)).append(recoveryTabs()).toString();

        js = new StringBuilder(String.valueOf(js)).append(recoveryComponetIds()).toString();

        js = new StringBuilder(String.valueOf(js)).append(recoveryHtmlCode()).toString();

        js = new StringBuilder(String.valueOf(js)).append("}catch(genE){}").toString();

        return js;
    }

    private String recoveryHtmlCode() {
        // A null htmlCodeXml gives an empty body, because formatJSString maps null to "".
        return new StringBuilder("eWebEditor.document.body.innerHTML=\"").append(formatJSString(getHtmlCodeXml())).append("\";\n").toString();
    }

    /**
     * Each child of the tabs section becomes config.tabs[i], an array whose entries are the texts
     * of that tab's children in order. Array(4) only sets the starting length; a tab with more
     * children grows it. If tabXml is null, the wrapper reads "<root>null</root>", which parses to
     * a root with no elements, so only the var line is returned.
     */
    private String recoveryTabs() {
        String js = "";

        SAXBuilder builder = new SAXBuilder();
        List tabs = null;
        try {
            tabs = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<root>").append(this.tabXml).append("</root>").toString())).getRootElement().getChildren();
        } catch (Exception ex) {
            return "";
        }

        js = new StringBuilder(String.valueOf(js)).append("var tabpage;\n").toString();
        for (int i = 0; i < tabs.size(); ++i) {
            Element element = (Element) tabs.get(i);
            js = new StringBuilder(String.valueOf(js)).append("tabpage = new Array(4);\n").toString();
            for (int j = 0; j < element.getChildren().size(); ++j) {
                js = new StringBuilder(String.valueOf(js)).append("tabpage[").append(j).append("]=\"").append(formatJSString(((Element) element.getChildren().get(j)).getText())).append("\";\n").toString();
            }

            js = new StringBuilder(String.valueOf(js)).append("config.tabs[").append(i).append("] = tabpage;\n").toString();
        }

        return js;
    }

    /**
     * Turns each data source into a JavaScript array ds_i with 24 slots and registers it with
     * config.dslist. The per-field values go into parallel arrays that share one index, which
     * counts only field children. When dictionary synchronization is enabled, the synchronized XML
     * replaces dataSourceXml, so a later save writes it to disk.
     */
    private String recoveryDataSources()
    {
        String js = "";

        SAXBuilder builder = new SAXBuilder();
        List dslist = null;
        try {
            if (SystemConf.getInstance().isDictSyn()) {
                // The result of DataSourceSyner is stored and then wrapped in <root> again on the
                // next line, so it has to be element content without its own root; an exception
                // there skips the whole data source script.
                this.dataSourceXml = DataSourceSyner.synDataDic(new StringBuilder(String.valueOf(XML_HEAD)).append("<root>").append(this.dataSourceXml).append("</root>").toString());
            }
            dslist = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<root>").append(this.dataSourceXml).append("</root>").toString())).getRootElement().getChildren();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }

        for (int i = 0; i < dslist.size(); ++i) {
            // The fifteen arrays are declared with the source index in their names, for example
            // ds_0 and dsfield_0, so several sources can sit side by side in one script.
            js = new StringBuilder(String.valueOf(js)).append("var ds_").append(i).append(" = new Array();\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("var dsfield_").append(i).append(" = new Array();\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("var dsFieldTitle_").append(i).append(" = new Array();\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("var dsOpStatus_").append(i).append(" = new Array();\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("var dsFieldType_").append(i).append(" = new Array();\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("var dsIsEdit_").append(i).append(" = new Array();\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("var dsNullField_").append(i).append(" = new Array();\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("var dsEtsKindName_").append(i).append(" = new Array();\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("var dsDefaultValue_").append(i).append(" = new Array();\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("var dsMaxLength_").append(i).append(" = new Array();\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("var fclass_").append(i).append(" = new Array();\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("var fispk_").append(i).append(" = new Array();\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("var fc_").append(i).append(" = new Array();\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("var fe_").append(i).append(" = new Array();\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("var dsClearFlag_").append(i).append(" = new Array();\n").toString();
            Element dsEle = (Element) dslist.get(i);
            List fieldList = dsEle.getChildren();
            // A missing name attribute becomes the text "null" in slot 0 through String.valueOf.
            String dsname = dsEle.getAttributeValue("name");

            String poolname = null;
            String tablename = null;

            String selectsql = null;
            String updatesql = null;
            String deletesql = null;
            String insertsql = null;
            String listsql = null;
            String groupFieldName=null;
            String dataSourceKind=null;

            // fieldcount is kept apart from j because non-field children can sit between fields;
            // with children poolname, field, field, the fields get j = 1 and 2 but fieldcount 0
            // and 1, which keeps every per-field array dense.
            int fieldcount = 0;
            for (int j = 0; j < fieldList.size(); ++j) {
                Element fieldEle = (Element) fieldList.get(j);
                if ("field".equals(fieldEle.getName())) {
                    js = new StringBuilder(String.valueOf(js)).append("dsfield_").append(i).append("[").append(fieldcount).append("]= \"").append(formatJSString(fieldEle.getText())).append("\";\n").toString();
                    // String.valueOf turns a missing attribute into the text "null", so the script
                    // receives "null" rather than an empty string.
                    js = new StringBuilder(String.valueOf(js)).append("fclass_").append(i).append("[").append(fieldcount).append("]= \"").append(formatJSString(String.valueOf(fieldEle.getAttributeValue("class")))).append("\";\n").toString();
                    js = new StringBuilder(String.valueOf(js)).append("dsFieldTitle_").append(i).append("[").append(fieldcount).append("]= \"").append(formatJSString(String.valueOf(fieldEle.getAttributeValue("title")))).append("\";\n").toString();
                    js = new StringBuilder(String.valueOf(js)).append("dsFieldType_").append(i).append("[").append(fieldcount).append("]= \"").append(formatJSString(String.valueOf(fieldEle.getAttributeValue("type")))).append("\";\n").toString();
                    js = new StringBuilder(String.valueOf(js)).append("dsOpStatus_").append(i).append("[").append(fieldcount).append("]= \"").append(formatJSString(String.valueOf(fieldEle.getAttributeValue("opstatus")))).append("\";\n").toString();
                    js = new StringBuilder(String.valueOf(js)).append("dsIsEdit_").append(i).append("[").append(fieldcount).append("]= \"").append(formatJSString(String.valueOf(fieldEle.getAttributeValue("isedit")))).append("\";\n").toString();
                    js = new StringBuilder(String.valueOf(js)).append("dsNullField_").append(i).append("[").append(fieldcount).append("]= \"").append(formatJSString(String.valueOf(fieldEle.getAttributeValue("isnull")))).append("\";\n").toString();
                    js = new StringBuilder(String.valueOf(js)).append("dsEtsKindName_").append(i).append("[").append(fieldcount).append("]= \"").append(formatJSString(String.valueOf(fieldEle.getAttributeValue("etskindname")))).append("\";\n").toString();
                    js = new StringBuilder(String.valueOf(js)).append("dsDefaultValue_").append(i).append("[").append(fieldcount).append("]= \"").append(formatJSString(String.valueOf(fieldEle.getAttributeValue("defaultvalue")))).append("\";\n").toString();
                    js = new StringBuilder(String.valueOf(js)).append("dsMaxLength_").append(i).append("[").append(fieldcount).append("]= \"").append(formatJSString(String.valueOf(fieldEle.getAttributeValue("maxlength")))).append("\";\n").toString();
                    js = new StringBuilder(String.valueOf(js)).append("fispk_").append(i).append("[").append(fieldcount).append("]= \"").append(formatJSString(String.valueOf(fieldEle.getAttributeValue("ispk")))).append("\";\n").toString();
                    js = new StringBuilder(String.valueOf(js)).append("dsClearFlag_").append(i).append("[").append(fieldcount).append("]= \"").append(formatJSString(String.valueOf(fieldEle.getAttributeValue("clearFlag")))).append("\";\n").toString();
                    String fc = "";
                    // Unlike the other attributes, seqclass and param are normalized: a value that
                    // is absent, empty, "null" or "undefined" becomes an empty string.
                    if ((fieldEle.getAttributeValue("seqclass") != null) && (!fieldEle.getAttributeValue("seqclass").equals("null")) && (!fieldEle.getAttributeValue("seqclass").equals("undefined")) && (!fieldEle.getAttributeValue("seqclass").equals(""))) {
                        fc = fieldEle.getAttributeValue("seqclass");
                    }
                    js = new StringBuilder(String.valueOf(js)).append("fc_").append(i).append("[").append(fieldcount).append("]= \"").append(formatJSString(fc)).append("\";\n").toString();
                    String fe = "";
                    if ((fieldEle.getAttributeValue("param") != null) && (!fieldEle.getAttributeValue("param").equals("null")) && (!fieldEle.getAttributeValue("param").equals("undefined")) && (!fieldEle.getAttributeValue("param").equals(""))) {
                        fe = fieldEle.getAttributeValue("param");
                    }
                    js = new StringBuilder(String.valueOf(js)).append("fe_").append(i).append("[").append(fieldcount).append("]= \"").append(formatJSString(fe)).append("\";\n").toString();
                    fieldcount++;
                }
                else if ("poolname".equals(fieldEle.getName()))
                {
                    poolname = fieldEle.getText();
                } else if ("tablename".equals(fieldEle.getName()))
                {
                    tablename = fieldEle.getText();
                } else if ("insertsql".equals(fieldEle.getName()))
                {
                    insertsql = fieldEle.getText();
                } else if ("updatesql".equals(fieldEle.getName()))
                {
                    updatesql = fieldEle.getText();
                } else if ("selectsql".equals(fieldEle.getName()))
                {
                    selectsql = fieldEle.getText();
                } else if ("deletesql".equals(fieldEle.getName()))
                {
                    deletesql = fieldEle.getText();
                } else if ("listsql".equals(fieldEle.getName()))
                {
                    listsql = fieldEle.getText();
                } else if ("groupfieldname".equals(fieldEle.getName()))
                {
                    groupFieldName = fieldEle.getText();
                } else if ("dataSourceKind".equalsIgnoreCase(fieldEle.getName()))
                {
                    dataSourceKind = fieldEle.getText();
                }
            }

            // Slot layout: 0 is the name, 2 the pool, 3 to 10 select, update, delete, insert,
            // table and list SQL in that order, 22 the group field and 23 the kind; the remaining
            // slots hold the per-field arrays. Any scalar whose child is missing is the text
            // "null".
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[0]=\"").append(formatJSString(String.valueOf(dsname))).append("\";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[1]=").append("dsfield_").append(i).append(";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[2]=\"").append(formatJSString(String.valueOf(poolname))).append("\";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[3]=\"").append(formatJSString(String.valueOf(selectsql))).append("\";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[4] = fispk_").append(i).append(";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[5] = fclass_").append(i).append(";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[6]=\"").append(formatJSString(String.valueOf(updatesql))).append("\";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[7]=\"").append(formatJSString(String.valueOf(deletesql))).append("\";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[8]=\"").append(formatJSString(String.valueOf(insertsql))).append("\";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[9]=\"").append(formatJSString(String.valueOf(tablename))).append("\";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[10]=\"").append(formatJSString(String.valueOf(listsql))).append("\";\n").toString();

            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[11] = fc_").append(i).append(";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[12] = fe_").append(i).append(";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[13]=").append("dsFieldTitle_").append(i).append(";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[14]=").append("dsOpStatus_").append(i).append(";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[15]=").append("dsFieldType_").append(i).append(";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[16]=").append("dsIsEdit_").append(i).append(";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[17]=").append("dsNullField_").append(i).append(";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[18]=").append("dsEtsKindName_").append(i).append(";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[19]=").append("dsDefaultValue_").append(i).append(";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[20]=").append("dsMaxLength_").append(i).append(";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[21]=").append("dsClearFlag_").append(i).append(";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[22]=\"").append(formatJSString(String.valueOf(groupFieldName))).append("\";\n").toString();
            js = new StringBuilder(String.valueOf(js)).append("ds_").append(i).append("[23]=\"").append(formatJSString(String.valueOf(dataSourceKind))).append("\";\n").toString();

            // Registration happens once per source, after all of that source's slots are filled.
            js = new StringBuilder(String.valueOf(js)).append("config.dslist.addDSArray(ds_").append(i).append(");\n").toString();
        }

        // The tree refresh is emitted even when there are no data sources, but not when parsing
        // failed, since that path returns "" earlier.
        js = new StringBuilder(String.valueOf(js)).append("panel.refreshTree();\n").toString();

        return js;
    }

    /**
     * Each child of componentIds adds its text to idslist0 at its position, and the array then
     * replaces config.aTagIds. When the fragment does not parse, an empty string is returned and
     * the page keeps its existing aTagIds.
     */
    private String recoveryComponetIds()
    {
        SAXBuilder builder = new SAXBuilder();
        String js = "";
        List list = null;
        try {
            list = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<root>").append(this.componentIdXml).append("</root>").toString())).getRootElement().getChildren();
        } catch (Exception ex) {
            return "";
        }

        js = new StringBuilder(String.valueOf(js)).append("var idslist0 = new Array();\n").toString();
        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                js = new StringBuilder(String.valueOf(js)).append("idslist0[").append(i).append("] = \"").append(formatJSString(((Element) list.get(i)).getText())).append("\";\n").toString();
            }

        }

        js = new StringBuilder(String.valueOf(js)).append("config.aTagIds = idslist0;\n").toString();
        return js;
    }

    /**
     * Emits config.reset() followed by one assignment per pageProperty child, using the child's
     * name as the property name and its text as the value. When the fragment does not parse, even
     * the reset is left out. A failure inside the loop returns the statements built so far.
     */
    private String recoveryPageProperty()
    {
        SAXBuilder builder = new SAXBuilder();
        String js = "config.reset();\n";
        Element config = null;
        try {
            config = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<root>").append(this.pagePropertyXml).append("</root>").toString())).getRootElement();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        try {
            Element e = null;
            List list = config.getChildren();
            for (int i = 0; i < list.size(); ++i) {
                e = (Element) list.get(i);
                if ("filepath".equals(e.getName())) {
                    // The value comes from config.getChild("filepath"), which is the first
                    // filepath child, so a repeated filepath assigns the first one's text each
                    // time. Backslashes become slashes before escaping, so "a\b.jsp" becomes
                    // config.filepath = "a/b.jsp".
                    js = new StringBuilder(String.valueOf(js)).append("config.filepath = \"").append(formatJSString(StringUtil.replaceAll(config.getChild("filepath").getText(), "\\", "/"))).append("\";\n").toString();
                }
                else
                {
                    js = new StringBuilder(String.valueOf(js)).append("config.").append(e.getName()).append(" = \"").append(formatJSString(e.getText())).append("\";\n").toString();
                }

            }

            return js;
        } catch (Exception ex) {
        }
        return js;
    }

    /**
     * Follows the same steps as save() but reads filepath instead of draftpath. It returns the
     * absolute path, or null when pageProperty does not parse, filepath is missing or empty, or
     * the path resolves outside the trimmed home.
     */
    public String getFilePath()
    {
        SAXBuilder builder = new SAXBuilder();
        String relativepath = null;
        try {
            Element element = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<").append("pageProperty").append(">").append(getPagePropertyXml()).append("</").append("pageProperty").append(">").toString())).getRootElement();

            relativepath = element.getChild("filepath").getText();

            if (relativepath == null) {
                return null;
            }

            if (relativepath.charAt(0) != '/') {
                relativepath = new StringBuilder("/").append(relativepath).toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            return null;
        }

        String appHome = CesGlobals.getCesHome().replace('\\', '/');
        if (appHome.charAt(appHome.length() - 1) == '/') {
            appHome = appHome.substring(0, appHome.length() - 1 - 15);
        } else {
            appHome = appHome.substring(0, appHome.length() - 15);
        }

        String path = new StringBuilder(String.valueOf(appHome)).append(relativepath).toString();

        if (!isWithinBase(appHome, path)) {
            log.error("文件路径超出应用目录:" + relativepath);
            return null;
        }

        return path;
    }

    /**
     * Returns the filepath text exactly as stored, with no leading slash added and no check
     * against the home directory; null if it cannot be read.
     */
    public String getRelativeFilePath()
    {
        SAXBuilder builder = new SAXBuilder();
        String relativepath = null;
        try {
            Element element = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<").append("pageProperty").append(">").append(getPagePropertyXml()).append("</").append("pageProperty").append(">").toString())).getRootElement();

            relativepath = element.getChild("filepath").getText();
        } catch (Exception ex) {
            ex.printStackTrace();

            return null;
        }
        return relativepath;
    }

    /**
     * A missing wfactivityid child throws a NullPointerException inside the try, and the method
     * returns null.
     */
    public String getActicityId() {
        SAXBuilder builder = new SAXBuilder();
        String actyId = null;
        try {
            Element element = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<").append("pageProperty").append(">").append(getPagePropertyXml()).append("</").append("pageProperty").append(">").toString())).getRootElement();

            actyId = element.getChild("wfactivityid").getText();
        } catch (Exception ex) {
            ex.printStackTrace();

            return null;
        }
        return actyId;
    }

    /**
     * Reads commonpath as it is stored; null when the child is missing or pageProperty does not
     * parse.
     */
    public String getCommonPath() {
        SAXBuilder builder = new SAXBuilder();
        String commonpath = null;
        try {
            Element element = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<").append("pageProperty").append(">").append(getPagePropertyXml()).append("</").append("pageProperty").append(">").toString())).getRootElement();

            commonpath = element.getChild("commonpath").getText();
        } catch (Exception ex) {
            ex.printStackTrace();

            return null;
        }
        return commonpath;
    }

    /**
     * Fills both caches from one parse. If filetext is present but jstext is missing, jspCode is
     * assigned before the exception, this call returns "", and the next call returns the cached
     * filetext. A cached empty string is returned without reparsing, since only null triggers a
     * parse.
     */
    public String getJspCode() {
        if (this.jspCode == null) {
            SAXBuilder builder = new SAXBuilder();
            try {
                Element element = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<").append("pageProperty").append(">").append(getPagePropertyXml()).append("</").append("pageProperty").append(">").toString())).getRootElement();

                this.jspCode = element.getChild("filetext").getText();
                this.javascriptCode = element.getChild("jstext").getText();
            } catch (Exception ex) {
                ex.printStackTrace();

                return "";
            }
        }

        return this.jspCode;
    }

    /**
     * Shares the lazy parse with getJspCode, so whichever is called first fills both caches when
     * both children exist.
     */
    public String getJavascriptCode() {
        if (this.javascriptCode == null) {
            SAXBuilder builder = new SAXBuilder();
            try {
                Element element = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<").append("pageProperty").append(">").append(getPagePropertyXml()).append("</").append("pageProperty").append(">").toString())).getRootElement();

                this.jspCode = element.getChild("filetext").getText();
                this.javascriptCode = element.getChild("jstext").getText();
            } catch (Exception ex) {
                ex.printStackTrace();

                return "";
            }
        }

        return this.javascriptCode;
    }

    /**
     * Builds HTML warning text joined with <br>, and an empty result means no warnings. Each data
     * source with no child whose ispk is "true", in any case, gets a warning. A missing or
     * non-.jsp file path returns early; otherwise both the .jsp file and the matching .xml file
     * are checked for being a directory, already existing, or being read-only.
     */
    public String check()
    {
        String warn = "";
        String dsname = "";
        SAXBuilder builder = new SAXBuilder();
        List dslist = null;

        try {
            dslist = builder.build(new StringReader(new StringBuilder(String.valueOf(XML_HEAD)).append("<root>").append(this.dataSourceXml).append("</root>").toString())).getRootElement().getChildren();
        } catch (Exception ex) {
            ex.printStackTrace();

            // A data source fragment that does not parse returns an empty string, which looks the
            // same as a page with no warnings, and the file checks are skipped.
            return "";
        }

        for (int i = 0; i < dslist.size(); ++i) {
            Element dsEle = (Element) dslist.get(i);
            List fieldList = dsEle.getChildren();
            dsname = dsEle.getAttributeValue("name");

            boolean found = false;

            for (int j = 0; j < fieldList.size(); ++j) {
                if ("true".equalsIgnoreCase(((Element) fieldList.get(j)).getAttributeValue("ispk"))) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                warn = new StringBuilder(String.valueOf(warn)).append("数据源").append(dsname).append("没有设置主键！<br>").toString();
            }

        }

        String file = getFilePath();
        if (file == null) {
            warn = new StringBuilder(String.valueOf(warn)).append("文件名不能为空！<br>").toString();
            return warn;
        }

        // Comparing in lower case accepts ".JSP" too; the early return skips the existence checks.
        if (!file.toLowerCase().endsWith(".jsp")) {
            warn = new StringBuilder(String.valueOf(warn)).append("文件名必须以.jsp作为后缀！<br>").toString();
            return warn;
        }

        File jspfile = new File(file);

        if (jspfile.isDirectory()) {
            warn = new StringBuilder(String.valueOf(warn)).append("文件是目录：<br>").append(file).append("；<br>").toString();
        } else if (jspfile.exists()) {
            warn = new StringBuilder(String.valueOf(warn)).append("文件已经存在").toString();
            if (!jspfile.canWrite()) {
                warn = new StringBuilder(String.valueOf(warn)).append("，并且只读").toString();
            }
            warn = new StringBuilder(String.valueOf(warn)).append("：<br>").append(file).append("；<br>").toString();
        }

        // The last four characters, which are ".jsp" or any case of it after the check above, are
        // replaced, so "/web/form.JSP" is checked as "/web/form.xml".
        file = new StringBuilder(String.valueOf(file.substring(0, file.length() - 4))).append(".xml").toString();

        jspfile = new File(file);

        if (jspfile.isDirectory()) {
            warn = new StringBuilder(String.valueOf(warn)).append("文件是目录：<br>").append(file).append("；<br>").toString();
        } else if (jspfile.exists()) {
            warn = new StringBuilder(String.valueOf(warn)).append("文件已经存在").toString();
            if (!jspfile.canWrite()) {
                warn = new StringBuilder(String.valueOf(warn)).append("，并且只读").toString();
            }
            warn = new StringBuilder(String.valueOf(warn)).append("：<br>").append(file).append("；<br>").toString();
        }

        return warn;
    }

    /**
     * Sets only filepath in pageProperty and then calls save(), which looks for draftpath; that
     * child is missing, so save returns false and nothing is written.
     */
    public static void main(String[] arg) throws Exception
    {
        DesignerDataPo pp = new DesignerDataPo();

        pp.setHtmlCodeXml("<html>aaa</html>");
        pp.setPagePropertyXml("<filepath>aa.html</filepath>");

        pp.save(); }

    public void setJspCode(String jspCode) {
        this.jspCode = jspCode;
    }

    public void setJavascriptCode(String javascriptCode) {
        this.javascriptCode = javascriptCode;
    }

    public List getDataSourcePos() {
        return this.dataSourcePos;
    }

    public void setDataSourcePos(List dataSourcePos) {
        this.dataSourcePos = dataSourcePos;
    }

    public List getFormDocumentPos() {
        return this.formDocumentPos;
    }

    public void setFormDocumentPos(List formDocumentPos) {
        this.formDocumentPos = formDocumentPos;
    }

    public String getFullJspContent() {
        return this.fullJspContent;
    }

    public void setFullJspContent(String fullJspContent) {
        this.fullJspContent = fullJspContent;
    }

    public String getFullXmlContent() {
        return this.fullXmlContent;
    }

    public void setFullXmlContent(String fullXmlContent) {
        this.fullXmlContent = fullXmlContent;
    }
}

/*
 * Parses a form-definition XML file into form documents and data sources, and caches one parsed
 * instance per file path in a static table. The constructor walks the root's children in file
 * order: datasource elements become DataSourcePo objects, and form elements become FormDocumentPo
 * objects with their fields, grids and links. Forms look up data sources by name among those
 * already parsed, so a datasource element must come before any form that uses it. Grid editBox
 * entries with a "select:" prefix run their SQL while the file is parsed. getConfig hands out the
 * cached instance, and the two-argument version lets the platform's form-reload property force or
 * forbid a fresh parse.
 */
package ces.coral.formdefine.config;

import ces.coral.exception.CESException;
import ces.coral.file.CesGlobals;
import ces.coral.formdefine.db.DefaultDataSource;
import ces.coral.formdefine.db.IDataSource;
import ces.coral.formdefine.pojo.DBFieldPo;
import ces.coral.formdefine.pojo.DataSourcePo;
import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.pojo.GridFieldPo;
import ces.coral.formdefine.pojo.GridPo;
import ces.coral.formdefine.pojo.LinkFieldPo;
import ces.coral.formdefine.pojo.LinkPo;
import ces.coral.formdefine.util.StringUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ConfigSingleton {

    public static final String TRUE_VALUE = "1";

    /**
     * Shared by all instances and keyed by XML path. Each constructor call stores itself here, so
     * any new parse replaces the cached entry for that path.
     */
    private static Hashtable configs = new Hashtable();

    /**
     * Form name to parsed form. A later form with the same name overwrites an earlier one.
     */
    private HashMap documents = new HashMap();

    /**
     * Data sources in file order. getDataSourcePo searches this list, so only data sources parsed
     * before a form are visible to that form.
     */
    private Vector datasources = new Vector();

    private static String reloadStr;

    static {
        // Read once when the class loads. Only the exact values "true" and "false" have any effect
        // in getConfig(xmlpath, reload).
        CesGlobals cesGlobal = new CesGlobals();
        reloadStr = cesGlobal.getCesXmlProperty("platform.coral-visual-studio.form-reload");
    }

    private ConfigSingleton(String xmlpath) throws CESException {
        Document doc;
        try {
            SAXBuilder builder = new SAXBuilder();
            // Any parse or IO error is printed with the path and wrapped as a CESException, so no
            // partial instance is cached.
            doc = builder.build(new File(xmlpath));
        } catch (Exception ex) {
            System.err.println("在XMLProperties.java文件中出现XML解析错误！" + xmlpath);
            throw new CESException(ex);
        }
        List list = doc.getRootElement().getChildren();
        Element e = null;
        FormDocumentPo document;
        DataSourcePo ds;
        int dspos = 0;
        for (int i = 0; i < list.size(); i++) {
            e = (Element) list.get(i);
            if ("form".equals(e.getName())) {
                document = parserFormElement(e);
                documents.put(document.getName(), document);
            } else if ("datasource".equals(e.getName())) {
                ds = parserDataSourceElement(e);
                // The position counts only datasource elements, starting at 0, and ignores the
                // form elements between them.
                ds.setPos(dspos);
                dspos++;
                datasources.add(ds);
            }
        }
        // Registering in the constructor means even getConfig(path, true) refreshes what later
        // getConfig(path) calls return.
        configs.put(xmlpath, this);
    }

    /**
     * Returns the cached configuration for the given file, or parses a new one.
     * 
     * @return ConfigSingleton
     * @throws CESException
     */
    public static synchronized ConfigSingleton getConfig(String xmlpath) throws CESException {
        // A null path is rejected here because Hashtable.get throws NullPointerException for a
        // null key.
        if (xmlpath == null) {
            throw new CESException("配置文件地址不能为空！");
        }
        ConfigSingleton config = (ConfigSingleton) configs.get(xmlpath);
        if (config == null) {
            // The constructor caches the new instance itself. Both getConfig methods are static
            // synchronized, so only one parse runs at a time.
            return new ConfigSingleton(xmlpath);
        } else {
            return config;
        }
    }

    /**
     * Returns copy of FormDocumentPos
     * 
     * @return HashMap
     * @throws CESException
     */
    public HashMap getFormDocumentPos() throws CESException {
        // A new map holding the same FormDocumentPo objects, so adding or removing entries does
        // not touch the cache, but changing a form object does.
        HashMap map = new HashMap();
        map.putAll(documents);
        return map;
    }

    /**
     * Returns the configuration for the given file; the form-reload setting
     * overrides the reload flag.
     * 
     * @return ConfigSingleton
     * @throws CESException
     */
    public static synchronized ConfigSingleton getConfig(String xmlpath, boolean reload) throws CESException {
        // For example, a property value of "true" makes every call reparse even when reload is
        // false. A missing or other value leaves the argument unchanged.
        if ("true".equals(reloadStr)) {
            reload = true;
        } else if ("false".equals(reloadStr)) {
            reload = false;
        }
        if (reload) {
            return new ConfigSingleton(xmlpath);
        } else {
            return getConfig(xmlpath);
        }
    }

    /**
     * 得到 声明的FormDocumentPo对象，但以copy方式得到。
     * 
     * @param name
     * @return FormDocumentPo
     */
    public FormDocumentPo getFormDocumentPo(String name) {
        // Looks up by exact name and returns clonePo of the cached form. An unknown name makes
        // documents.get return null, and calling clonePo on it throws NullPointerException.
        return (FormDocumentPo) ((FormDocumentPo) documents.get(name)).clonePo();
    }

    public DataSourcePo getDataSourcePo(String name) {
        DataSourcePo ds = null;
        for (int i = 0; i < datasources.size(); i++) {
            ds = (DataSourcePo) datasources.get(i);
            // Linear search in file order, and the first data source with a matching name wins.
            if (ds != null && ds.getName().equals(name)) {
                return ds;
            }
        }
        return null;
    }

    private FormDocumentPo parserFormElement(Element e) throws CESException {
        FormDocumentPo formPo = new FormDocumentPo();
        formPo.setName(e.getAttributeValue("name"));
        String flowBeforeStr = e.getAttributeValue("flowBefore");
        // flowBefore is true when the attribute is missing, blank, or exactly "1" in any case. Any
        // other value, such as "0" or " 1 " (the "1" test does not trim), gives false.
        boolean flowBefore = flowBeforeStr == null || flowBeforeStr.trim().length() == 0
                || "1".equalsIgnoreCase(flowBeforeStr);
        formPo.setFlowBefore(flowBefore);
        List list = e.getChildren();
        Element fieldElement;
        FieldPo po;
        Element attribElement;
        List attriblist;
        for (int i = 0; i < list.size(); i++) {
            fieldElement = (Element) list.get(i);
            if ("field".equals(fieldElement.getName())) {
                po = new FieldPo();
                // datasource-field is read only when datasource-name is present, so a field
                // without a data source has no db column.
                if (fieldElement.getAttributeValue("datasource-name") != null) {
                    po.setDatasource(getDataSourcePo(fieldElement
                            .getAttributeValue("datasource-name")));
                    po.setDbfield(fieldElement.getAttributeValue("datasource-field"));
                }
                po.setName(fieldElement.getAttributeValue("name"));
                attriblist = fieldElement.getChildren();
                for (int j = 0; j < attriblist.size(); j++) {
                    attribElement = (Element) attriblist.get(j);
                    // A child named system-defaultvalue sets both the current value and the
                    // default. Every other child is stored as an attribute keyed by its element
                    // name.
                    if (("system-" + "defaultvalue").equals(attribElement.getName())) {
                        po.setValue(attribElement.getText());
                        po.setDefaultValue(attribElement.getText());
                    } else {
                        po.setAttrib(attribElement.getName(), attribElement.getText());
                    }
                }
                formPo.addField(po);
            } else if ("grid".equals(fieldElement.getName())) {
                GridPo gridPo = new GridPo();
                // popGridPo fills in the GridPo it receives and returns that same object.
                GridPo gridOne = popGridPo(formPo, gridPo, fieldElement);
                System.out.println("");
                formPo.addGrid(gridOne);
            } else if ("link".equals(fieldElement.getName())) {
                LinkPo linkPo = new LinkPo();
                linkPo = popLinkPo(formPo, linkPo, fieldElement);
                formPo.addLinkPo(linkPo);
            }
        }
        return formPo;
    }

    /**
     * Makes two passes over the grid's children. The first builds the edit-box string from every
     * editBox element. The second creates one grid field per comma-separated name in each
     * fieldName element, in the order they appear.
     */
    private GridPo popGridPo(FormDocumentPo doc, GridPo gridPo, Element gridPoElement) {
        String gridName = gridPoElement.getAttributeValue("grid-name");
        gridPo.setGridName(gridName);
        String dataSourceName = gridPoElement.getAttributeValue("datasource-name");
        gridPo.setDataSourceName(dataSourceName);
        DataSourcePo dataSourcePo = getDataSourcePo(dataSourceName);
        gridPo.setDataSource(dataSourcePo);
        List list = gridPoElement.getChildren();
        Element fieldElement;
        int m;
        String[] fieldNameOne = null;
        String[] editBoxSQLOne = null;
        String editBoxSQLs = "";
        String res = "";
        for (m = 0; m < list.size(); m++) {
            fieldElement = (Element) list.get(m);
            if ("editBox".equals(fieldElement.getName())) {
                editBoxSQLs = fieldElement.getText();
                // Every "|"-separated entry adds one comma-terminated item. A "select:" entry is
                // replaced by "select" plus its query's option code. For example,
                // "text|select:SELECT id,name FROM t" with rows (1,A),(2,B) gives
                // "text,select;A$=1;B$=2,".
                editBoxSQLOne = StringUtil.split(editBoxSQLs, "|");
                int h = 0;
                for (h = 0; h < editBoxSQLOne.length; h++) {
                    if (editBoxSQLOne[h].startsWith("select:")) {
                        // 7 is the length of "select:", so only the SQL after the prefix is
                        // executed.
                        String sql = editBoxSQLOne[h].substring(7);
                        String option = "select" + getOptionCode(dataSourcePo, sql);
                        res = res + option + ",";
                    } else {
                        res = res + editBoxSQLOne[h] + ",";
                    }
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            fieldElement = (Element) list.get(i);
            if ("fieldName".equals(fieldElement.getName())) {
                String fieldNames = fieldElement.getText();
                fieldNameOne = StringUtil.split(fieldNames, ",");
                int j = 0;
                for (j = 0; j < fieldNameOne.length; j++) {
                    GridFieldPo gridFieldPo = new GridFieldPo();
                    gridFieldPo.setDatasource(dataSourcePo);
                    gridFieldPo.setDataSourceName(dataSourceName);
                    gridFieldPo.setName(fieldNameOne[j]);
                    // The display name and the db column are the same text. GridBo.load uses
                    // getDbField to build its select list, so each name must be a real column of
                    // the data source table.
                    gridFieldPo.setDbField(fieldNameOne[j]);
                    gridPo.addGridFieldPo(gridFieldPo);
                }
            }
        }
        gridPo.setEditBoxDataSource(res);
        return gridPo;
    }

    /**
     * Copies the link's attributes as given, including nulls for missing ones, and adds one
     * LinkFieldPo for each link-field child. Other child elements are ignored.
     */
    private LinkPo popLinkPo(FormDocumentPo doc, LinkPo linkPo, Element linkPoElement) {
        String linkName = linkPoElement.getAttributeValue("name");
        linkPo.setLinkName(linkName);
        String linkTitle = linkPoElement.getAttributeValue("title");
        linkPo.setLinkTitle(linkTitle);
        String dataSourceName = linkPoElement.getAttributeValue("datasource");
        linkPo.setDataSourceName(dataSourceName);
        DataSourcePo dataSource = getDataSourcePo(dataSourceName);
        linkPo.setDataSource(dataSource);
        String primaryFieldName = linkPoElement.getAttributeValue("pk");
        linkPo.setPrimaryFieldName(primaryFieldName);
        String childDataSourceName = linkPoElement.getAttributeValue("child-datasource");
        linkPo.setChildDataSourceName(childDataSourceName);
        String condWhere = linkPoElement.getAttributeValue("cond-express");
        linkPo.setCondExpress(condWhere);
        List list = linkPoElement.getChildren();
        Element fieldElement;
        for (int i = 0; i < list.size(); i++) {
            fieldElement = (Element) list.get(i);
            if ("link-field".equals(fieldElement.getName())) {
                LinkFieldPo linkField = new LinkFieldPo();
                String fieldName = fieldElement.getAttributeValue("name");
                linkField.setFieldName(fieldName);
                String aggrOp = fieldElement.getAttributeValue("aggrop");
                linkField.setAggrOp(aggrOp);
                String linkFieldName = fieldElement.getAttributeValue("link-field-name");
                linkField.setLinkFieldName(linkFieldName);
                linkPo.addLinkField(linkField);
            }
        }
        return linkPo;
    }

    /**
     * Opens its own connection and runs the SQL as written. Each row adds ";" + second column +
     * "$=" + first column. Any error is printed, and the text built so far is returned, which is
     * "" when nothing was read.
     */
    private String getOptionCode(DataSourcePo dataSourcePo, String sql) {
        String OptionCode = "";
        ResultSet rs = null;
        Connection conn = null;
        Statement st = null;
        try {
            conn = dataSourcePo.getDatasource().getConnection(dataSourcePo);
            st = conn.createStatement();
            rs = st.executeQuery(sql);
            while (rs.next()) {
                OptionCode += ";" + rs.getString(2) + "$=" + rs.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return OptionCode;
    }

    /**
     * A field-class attribute names an IDataSource class that is created through its no-argument
     * constructor. When the attribute is missing, DefaultDataSource is used. Each reflection
     * failure is reported as a CESException that names the class.
     */
    private DataSourcePo parserDataSourceElement(Element e) throws CESException {
        String classname = e.getAttributeValue("field-class");
        IDataSource ds = null;
        if (classname != null) {
            try {
                ds = (IDataSource) Class.forName(classname).newInstance();
            } catch (ClassNotFoundException ex) {
                throw new CESException("自定义数据源类没有找到 ：" + classname);
            } catch (IllegalAccessException ex) {
                throw new CESException("自定义数据源构造出错 ：" + classname);
            } catch (InstantiationException ex) {
                throw new CESException("自定义数据源类初始化出错 ：" + classname);
            }
        } else {
            ds = new DefaultDataSource();
        }
        DataSourcePo po = new DataSourcePo(e.getAttributeValue("name"), ds);
        // autocommit is turned on only by the exact text "true". Otherwise the DataSourcePo keeps
        // its own default.
        if ("true".equals(e.getAttributeValue("autocommit"))) {
            po.setAutoCommit(true);
        }
        if ("true".equals(e.getAttributeValue("autocommit"))) {
            po.setAutoCommit(true);
        }

        Element ce;
        DBFieldPo field;
        List list = e.getChildren();
        for (int i = 0; i < list.size(); i++) {
            ce = (Element) list.get(i);
            // Each field child becomes a DBFieldPo keyed by its name, and its flags are set only
            // by the exact text "true". param is read only when seqclass is present.
            if ("field".equals(ce.getName())) {
                field = new DBFieldPo(ce.getText());
                field.setClassname(ce.getAttributeValue("class"));
                if ("true".equals(ce.getAttributeValue("ispk"))) {
                    field.setIspk(true);
                }
                if ("true".equals(ce.getAttributeValue("updatereadonly"))) {
                    field.setUpdateReadonly(true);
                }
                if ("true".equals(ce.getAttributeValue("insertreadonly"))) {
                    field.setInsertReadonly(true);
                }
                if (ce.getAttributeValue("seqclass") != null) {
                    field.setSeqclass(ce.getAttributeValue("seqclass"));
                    field.setParam(ce.getAttributeValue("param"));
                }
                po.addField(field.getName(), field);
            } else {
                // Any other child element becomes a named parameter holding its text. This is
                // where the "tablename" value that GridBo uses in its queries comes from.
                po.setParameter(ce.getName(), ce.getText());
            }
        }
        return po;
    }
}

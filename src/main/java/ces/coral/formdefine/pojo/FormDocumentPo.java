/*
 * Holds one form's definition and runtime data: a list of FieldPo entries, grids, links keyed by
 * link name, field authorisations keyed by auth id, named row lists, and per-data-source group
 * rows. Field lookups scan the list in order, and they compare data-source and column names
 * ignoring case. A string-keyed object map carries request-scoped values: the servlet request and
 * response, and "INPUT_"-prefixed inputs that unitField reads. The normal and show status strings
 * drive isForInsert and isEdit. clonePo copies fields, grids, links, the object map, the name and
 * the statuses, and leaves row data, authorisations and data-source settings at their defaults.
 */
package ces.coral.formdefine.pojo;

import ces.coral.formdefine.util.LinkedHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 表单Po对象
 */
public class FormDocumentPo {

    public final static String FORM_DOCUMENT_PO_ATTR_ID = "formDocumentPo";

    private String    requestStatus; //请求action
    private String    name;          //表单对象名
    private String    busiPluginName;//业务插件
    private boolean   flowBefore; //是否审批前拦截

    // 相关对象
    private ArrayList fieldlist;
    /**
     * Set to "reset", "edit", "readonly" or "report" by the status setters; clonePo copies it.
     */
    private String      showStatus;    //业务对象状态
    /**
     * Key/value store behind getObject and setObject; this class itself reads the "request",
     * "response" and "INPUT_<field name>" entries. Its type is the project's own LinkedHashMap
     * class, not java.util's.
     */
    private LinkedHashMap map = new LinkedHashMap();
    /**
     * isForInsert treats null, or any value containing "reset", "new" or "keep", as insert; isEdit
     * needs exactly "edit", ignoring case.
     */
    private String      normalStatus;  //自身初始状态

    private String    dataSourceName; //数据源名字
    private DataSourcePo dataSourcePo;       //数据源

    /**
     * A LinkedList from the constructor; setGridPos can swap in the caller's ArrayList, and
     * addGridPo and addGrid both append to whichever list is current.
     */
    private List      gridPos;       //所有的Grid
    /**
     * Keyed by LinkPo.getLinkName(); adding a link whose name already exists replaces the old one.
     */
    private Map linkPos;       //所有的Link数据
    /**
     * Keyed by FontAuthInfo.getAuthId(), so add and update behave the same.
     */
    private Map fontAuthInfos = new HashMap(); //授权的字段
    private List      busiRuleInfos;


    // 按数据源名保存的多行数据分组，每个数据源下再按业务分组键保存行数据
    private Map dataSourceGroupBeans;
    /**
     * Each value is a List of row Maps, found by its list name; addListRowData creates a
     * LinkedList for a name on its first row.
     */
    private Map listDatas;

    /**
     * Replaces any list already stored under the name, exactly as updateListData does.
     */
    public void addListData(String listName, List listData) {
        listDatas.put(listName, listData);
    }

    public void addListRowData(String listName, Map rowData) {
        List listData = (List) listDatas.get(listName);
        // The list is created lazily, so the first row for a new name starts its own list instead
        // of failing on null.
        if (listData == null) {
            listData = new LinkedList();
            listDatas.put(listName, listData);
        }
        listData.add(rowData);
    }

    public void updateListData(String listName, List listData) {
        listDatas.put(listName, listData);
    }

    /**
     * Yields the lists without their names, in HashMap order.
     */
    public Iterator getListDataIterator() {
        return listDatas.values().iterator();
    }

    /**
     * Null when no list was stored under the name.
     */
    public List getListData(String listName) {
        List listData = (List) listDatas.get(listName);
        return listData;
    }

    public void deleteListData(String listName) {
        listDatas.remove(listName);
    }

    public FormDocumentPo() {
        fieldlist = new ArrayList();
        gridPos = new LinkedList();
        linkPos = new LinkedHashMap();

        dataSourceGroupBeans = new HashMap();
        listDatas = new HashMap();
    }

    /**
     * Returns the first field that is not read-only and whose column matches, ignoring case;
     * read-only fields are skipped even when their column matches, so after lockField nothing is
     * found. A null dbfield throws NullPointerException as soon as a non-read-only field is
     * reached.
     */
    public FieldPo getFieldByDb(String dbfield) {
        FieldPo fieldPo = null;
        for (int i = 0; i < fieldlist.size(); i++) {
            fieldPo = (FieldPo) (fieldlist.get(i));
            if (fieldPo.is_readonly()) {
                fieldPo = null;
            } else if (dbfield.equalsIgnoreCase(fieldPo.getDbfield())) {
                return fieldPo;
            } else { fieldPo = null; }
        }
        // Every non-matching step resets fieldPo, so reaching here always returns null, including
        // for an empty field list.
        return fieldPo;
    }

    /**
     * Both the data-source name and the column must match, ignoring case; fields with no data
     * source are skipped and the read-only flag is not checked. Returns the first match or null.
     */
    public FieldPo getFieldByDataSource(String dataSourceName, String dbfield) {
        FieldPo fieldPo = null;
        for (int i = 0; i < fieldlist.size(); i++) {
            fieldPo = (FieldPo) (fieldlist.get(i));
            if (fieldPo.getDatasource() != null &&
                dataSourceName.equalsIgnoreCase(fieldPo.getDatasource().getName()) &&
                dbfield.equalsIgnoreCase(fieldPo.getDbfield())) {
                return fieldPo;
            } else { fieldPo = null; }
        }
        return fieldPo;
    }

    /**
     * Same test as getFieldByDataSource, but it collects every match in list order and returns an
     * empty list, never null, when none match.
     */
    public List getAllFieldByDataSource(String dataSourceName, String dbfield) {
        List list = new ArrayList();
        for (int i = 0; i < fieldlist.size(); i++) {
            FieldPo po = (FieldPo) fieldlist.get(i);
            if (po.getDatasource() != null &&
                dataSourceName.equalsIgnoreCase(po.getDatasource().getName()) &&
                dbfield.equalsIgnoreCase(po.getDbfield())) {
                list.add(po);
            }
        }
        return list;
    }

    public void addLinkPo(LinkPo linkPo) {
        linkPos.put(linkPo.getLinkName(), linkPo);
    }

    public void updateLinkPo(LinkPo linkPo) {
        linkPos.put(linkPo.getLinkName(), linkPo);
    }

    public Iterator getLinkPoIerator(LinkPo linkPo) {
        return linkPos.values().iterator();
    }

    /**
     * Null when no link has this name.
     */
    public LinkPo getLinkPo(String linkName) {
        LinkPo linkPo = (LinkPo) linkPos.get(linkName);
        return linkPo;
    }

    public void deleteLinkPo(String linkName) {
        linkPos.remove(linkName);
    }


    /**
     * Unlike the column lookups, this is an exact, case-sensitive match on getName(); it returns
     * the first match or null.
     */
    public FieldPo getField(String name) {
        FieldPo po = null;
        for (int i = 0; i < fieldlist.size(); i++) {
            po = (FieldPo) (fieldlist.get(i));
            if (name.equals(po.getName())) {
                return po;
            } else { po = null; }
        }
        return po;
    }

    /**
     * 保存当前表单数据，构造DataSourceGroupBeans和BusiGroupBeans
     */
    public void addGroupRowData(String dataSourceName, String busiGroupKey, Map groupRowData) {
        DataSourceGroupBean dsGroupBean = (DataSourceGroupBean)
                                          dataSourceGroupBeans.get(dataSourceName);
        // One DataSourceGroupBean per data-source name, created on first use;
        // DataSourceGroupBean.add then files the row under busiGroupKey.
        if (dsGroupBean == null) {
            dsGroupBean = new DataSourceGroupBean(dataSourceName);
            dataSourceGroupBeans.put(dataSourceName, dsGroupBean);
        }

        dsGroupBean.add(busiGroupKey, groupRowData);
    }

    /**
     * 取出指定数据源、业务分组中当前行的字段值，找不到时返回null
     */
    public String getGroupFieldValue(String dataSourceName, String busiGroupKey,
                                     String dbFieldName) {
        // Walks data source, then business group, then that group's current row; a missing level
        // at any step returns null. The value is cast to String, so a non-String entry in the row
        // throws ClassCastException.
        String fieldValue = null;
        DataSourceGroupBean dsGroupBean = (DataSourceGroupBean)
                                          dataSourceGroupBeans.get(dataSourceName);
        if (dsGroupBean != null) {
            BusiGroupBean busiGroupBean = dsGroupBean.getBusiGroupBean(
                    busiGroupKey);
            if (busiGroupBean != null) {
                Map currentDataMap = busiGroupBean.getCurrentData();
                if (currentDataMap != null) {
                    fieldValue = (String) currentDataMap.get(
                            dbFieldName);
                }
            }
        }
        return fieldValue;
    }

    /**
     * 判断指定数据源中是否存在该业务分组
     */
    public boolean hasBusiGroup(String dataSourceName, String busiGroupKey) {
        String fieldValue = null;
        boolean haveBusiGroup = false;
        DataSourceGroupBean dsGroupBean = (DataSourceGroupBean)
                                          dataSourceGroupBeans.get(dataSourceName);
        if (dsGroupBean != null) {
            BusiGroupBean busiGroupBean = dsGroupBean.getBusiGroupBean(
                    busiGroupKey);
            // True once the group bean exists; whether that group has a current row is not
            // checked.
            if (busiGroupBean != null) {
                haveBusiGroup = true;
            }
        }
        return haveBusiGroup;
    }




    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getShowStatus() {
        return showStatus;
    }

    public String getNormalStatus() {
        return normalStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public void setNormalStatus(String normalStatus) {
        this.normalStatus = normalStatus;
    }

    /**
     * 添加一Grid
     * @param gridPo
     */
    public void addGridPo(GridPo gridPo) {
        // Same effect as addGrid.
        gridPos.add(gridPo);
    }

    /**
     * i must be in 0..getFieldCount()-1, or the list throws IndexOutOfBoundsException.
     */
    public FieldPo getField(int i) {
        return (FieldPo) (fieldlist.get(i));
    }

    /**
     * Returns the live list, so a caller's changes alter this form directly.
     */
    public List getFieldList() {
        return fieldlist;
    }

    /**
     * 添加一Filed
     * @param field
     */
    public void addField(FieldPo field) {
        fieldlist.add(field);
    }

    public int getFieldCount() {
        return fieldlist.size();
    }


    public void addGrid(GridPo grid) {
        gridPos.add(grid);

    }


    public int getGridCount() {
        return gridPos.size();
    }


    public Object getObject(String key) {
        return map.get(key);
    }

    public void setObject(String key, Object value) {
        map.put(key, value);
    }

    public int getObjSize() {
        return map.size();
    }

    /**
     * Advances over the key set i times and returns the key at that position, not its value; for
     * example, i = 2 skips two keys and returns the third. i must be below getObjSize(), or next()
     * throws NoSuchElementException.
     */
    public Object getObject(int i) {
        Iterator it = map.keySet().iterator();
        for (; i > 0; i--) {
            it.next();
        }
        return (String) it.next();
    }


    public Object clonePo() {
        FormDocumentPo formPo = new FormDocumentPo();

        // The depth of each copy is decided by FieldPo.clone and GridPo.clone; GridPo.clone shares
        // its column list with the source grid.
        for (int i = 0; i < fieldlist.size(); i++) {
            formPo.fieldlist.add(((FieldPo) fieldlist.get(i)).clone());
        }

        for (int i = 0; i < gridPos.size(); i++) {
            formPo.gridPos.add(((GridPo) gridPos.get(i)).clone());
        }
        // Each link is copied by LinkPo.clone and re-keyed by name through addLinkPo.
        Iterator linkPoIterator = linkPos.values().iterator();
        while (linkPoIterator.hasNext()) {
            LinkPo linkPo = (LinkPo) linkPoIterator.next();
            LinkPo cloneLinkPo = (LinkPo) linkPo.clone();
            formPo.addLinkPo(cloneLinkPo);
        }


        // The copy gets its own map instance, built from this form's map.
        formPo.map = new LinkedHashMap(map);
        formPo.name = name;
        formPo.requestStatus = requestStatus;
        formPo.showStatus = showStatus;
        formPo.normalStatus = normalStatus;
        return formPo;
    }


    /**
     * The "request" object-map entry, cast; null when none was stored with setObject.
     */
    public HttpServletRequest getRequest() {
        return (HttpServletRequest) getObject("request");
    }


    public HttpServletResponse getResponse() {
        return (HttpServletResponse) getObject("response");
    }

    //把po的字段合并到本表单：同数据源同字段的替换并取本表单的值，其余取INPUT_值后追加
    public FormDocumentPo unitField(FormDocumentPo po) {
        FieldPo field = null;
        FieldPo findField = null;
        List tempFieldList = new ArrayList(); //在fieldlist迭代过程中需要保存记录在temp里面

        // Each incoming field bound to a data source replaces, in place, the existing field with
        // the same data-source name and column, taking that field's value. Any other incoming
        // field takes getObject("INPUT_" + name) as its value and is appended after the loop.
        // Example: incoming ORDER.AMOUNT matching an existing order/amount field takes the slot
        // and the old value, while an unbound "remark" gets the "INPUT_remark" entry. Both paths
        // clear read-only and change the FieldPo objects of po itself, because those objects are
        // stored here without copying.
        for (int i = 0; i < po.fieldlist.size(); i++) {
            field = po.getField(i);
            findField = null;
            if (field.getDatasource() != null) {
                for (int j = 0; j < fieldlist.size(); j++) {
                    findField = (FieldPo) fieldlist.get(j);
                    if (findField.getDatasource() != null &&
                        field.getDatasource().getName().equalsIgnoreCase(
                                findField.getDatasource().getName()) &&
                        findField.getDbfield().equalsIgnoreCase(field.
                            getDbfield())) {
                        field.set_readonly(false);
                        field.setValue(findField.getValue());
                        fieldlist.set(j, field);
                        break;
                    }
                    else { findField = null; }
                }
            }
            if (findField == null) { //从数据库中没找到该记录
                // A missing entry gives a null value; a non-String entry throws
                // ClassCastException.
                String value = (String) getObject("INPUT_" + field.getName());
                field.setValue(value);
                field.set_readonly(false);
                tempFieldList.add(field);
            }
        }
        // Appending only after the scan stops unmatched incoming fields from being matched by
        // later incoming fields during this call.
        fieldlist.addAll(tempFieldList);
        // Returns this form, modified; no new form is made.
        return this;
    }



    public void addFontAuthInfo(FontAuthInfo fontAuthInfo) {
        fontAuthInfos.put(fontAuthInfo.getAuthId(), fontAuthInfo);
    }

    public void updateFontAuthInfo(FontAuthInfo fontAuthInfo) {
        fontAuthInfos.put(fontAuthInfo.getAuthId(), fontAuthInfo);
    }

    public FontAuthInfo getAuthInfo(String authId) {
        return (FontAuthInfo) fontAuthInfos.get(authId);
    }

    public Iterator getFontAuthInfoIterator() {
        return fontAuthInfos.values().iterator();
    }




    /**
     * After this, getFieldByDb finds nothing until some field's read-only flag is cleared again,
     * for example by unitField.
     */
    public void lockField() {
        for (int i = 0; i < fieldlist.size(); i++) {
            ((FieldPo) fieldlist.get(i)).set_readonly(true);

        }
    }


    /**
     * False only when normalStatus is non-null and contains none of "reset", "new" or "keep" as a
     * substring. For example, null gives true, "renew" gives true because it contains "new", and
     * "edit" gives false.
     */
    public boolean isForInsert() {
        if (normalStatus != null && normalStatus.indexOf("reset") < 0 &&
            normalStatus.indexOf("new") < 0 &&
            normalStatus.indexOf("keep") < 0)
            return false;
        else
            return true;
    }

    /**
     * 自己的生成状态是新增
     */
    public void setInsert() {
        // "reset" makes isForInsert true.
        normalStatus = "reset";
        showStatus = "reset";

    }

    /**
     * 自己的生成状态是edit
     */
    public boolean isEdit() {
        // Exact match ignoring case: "EDIT" passes, but "edit2" does not.
        if ("edit".equalsIgnoreCase(normalStatus) == true) return true;
        else return false;

    }

    /**
     * 自己的生成状态是edit
     */
    public void setEdit() {
        showStatus = "edit";
        normalStatus = "edit";

    }

    /**
     * 自己的生成状态设置为查看态
     */
    public void setReadOnly() {
        // Only the show status changes; normalStatus, and with it isForInsert and isEdit, stays as
        // before.
        showStatus = "readonly";

    }

    /**

     * 自己的生成状态是report
     */
    public void setReport() {
        // Like setReadOnly, this leaves normalStatus unchanged.
        showStatus = "report";
    }


    /**
     * 取出整个表单对应的数据源对象
     */
    public DataSourcePo getDataSourcePo() {
        return dataSourcePo;
    }

    /**
     * 设定整个表单对应的数据源对象
     */
    public void setDataSourcePo(DataSourcePo dataSourcePo) {
        this.dataSourcePo = dataSourcePo;
    }

    public List getGridPos() {
        return gridPos;
    }

    /**
     * Replaces the constructor's list; later addGridPo and addGrid calls append to the list given
     * here.
     */
    public void setGridPos(ArrayList gridPos) {
        this.gridPos = gridPos;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map getFontAuthInfos() {
        return fontAuthInfos;
    }

    public void setFontAuthInfos(Map fontAuthInfos) {
        this.fontAuthInfos = fontAuthInfos;
    }

    public List getBusiRuleInfos() {
        return busiRuleInfos;
    }

    public void setBusiRuleInfos(List busiRuleInfos) {
        this.busiRuleInfos = busiRuleInfos;
    }

    public String getBusiPluginName() {
        return busiPluginName;
    }

    public void setBusiPluginName(String busiPluginName) {
        this.busiPluginName = busiPluginName;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map getListDatas() {
        return listDatas;
    }

    public void setListDatas(Map listDatas) {
        this.listDatas = listDatas;
    }

    public boolean isFlowBefore() {
        return flowBefore;
    }

    public void setFlowBefore(boolean flowBefore) {
        this.flowBefore = flowBefore;
    }




}

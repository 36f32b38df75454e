/*
 * Holds one logic query's configuration and maps it to and from a logic-query element. initElement
 * lets BaseLogicModel read its part first. It then reads select-type and form-col-count and fills
 * four insertion-ordered maps (query fields, list fields, order fields and business actions) by
 * passing each child element to a new model's initElement. createElement writes the attributes,
 * passes the element to the parent's popElement, then appends one section per map. LogicObjModel
 * creates these objects while reading its logic-querys section. appName, moduleName, objName and
 * logicObj are not part of the XML and change only through setters.
 */
package ces.coral.logic.model;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * 逻辑查询
 */
public class LogicQueryModel extends BaseLogicModel {

    //logic query
    public final static String LOGIC_QUERY_MODELS = "logic-querys";
    /**
     * The LOGIC_QUERY_MODELS section tag above is also used by LogicObjModel to find and write its
     * list of queries.
     */
    public final static String LOGIC_QUERY_MODEL = "logic-query";
    public final static String FORM_COL_COUNT = "form-col-count";
    public final static String SELECT_TYPE = "select-type";

    /**
     * Stays 0 until a non-blank form-col-count is read or the setter is called.
     */
    private int formColCount;
    private String selectType;

    private String appName;
    private String moduleName;
    private String objName;

    /**
     * This is a reference to an owning object model; neither initElement nor createElement sets or
     * reads it.
     */
    private LogicObjModel logicObj;

    /**
     * Each map is keyed by its child's field or action name. A repeated name keeps one entry, the
     * last one read, at the first one's position. A child with a null name is stored under the
     * single null key.
     */
    private Map queryFields = new LinkedHashMap();
    private Map listFields = new LinkedHashMap();
    private Map orderFields = new LinkedHashMap();
    private Map busiActions = new LinkedHashMap();


    ///////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////

    public void save() throws IOException {
    }

    /**
     * The parent reads its own attributes first. select-type is read back as written by
     * createElement (null when absent).
     */
    @Override
    public void initElement(Element confElement) {
        //初始化父类
        super.initElement(confElement);
        selectType = confElement.getAttributeValue(SELECT_TYPE);
        // form-col-count
        String formColCountStr = confElement.getAttributeValue(FORM_COL_COUNT);
        // form-col-count="3" gives 3, and a blank or absent value keeps the current count. Any
        // text that parseInt rejects throws NumberFormatException and stops parsing before any
        // section is read.
        if (formColCountStr != null && formColCountStr.trim().length() != 0) {
            formColCount = Integer.parseInt(formColCountStr);
        }

        //query-fields
        Element queryFieldsElement = confElement.getChild(LogicQueryFieldModel.LOGIC_QUERY_FIELD_MODELS);
        if (queryFieldsElement != null) {
            List queryFieldList = queryFieldsElement.getChildren();
            for (int i = 0; i < queryFieldList.size(); i++) {
                Element queryFieldElement = (Element) queryFieldList.get(i);
                LogicQueryFieldModel queryField = new LogicQueryFieldModel();
                queryField.initElement(queryFieldElement);
                queryFields.put(queryField.getFieldName(), queryField);
            }
        }
        //list-fields
        Element listFieldsElement = confElement.getChild("list-fields");
        if (listFieldsElement != null) {
            List listFieldList = listFieldsElement.getChildren();
            for (int i = 0; i < listFieldList.size(); i++) {
                Element listFieldElement = (Element) listFieldList.get(i);
                LogicListFieldModel listField = new LogicListFieldModel();
                listField.initElement(listFieldElement);
                listFields.put(listField.getFieldName(), listField);
            }
        }
        //order-fields
        Element orderFieldsElement = confElement.getChild(LogicOrderFieldModel.LOGIC_ORDER_FIELD_MODELS);
        if (orderFieldsElement != null) {
            List orderFieldList = orderFieldsElement.getChildren();
            for (int i = 0; i < orderFieldList.size(); i++) {
                Element orderFieldElement = (Element) orderFieldList.get(i);
                LogicOrderFieldModel orderField = new LogicOrderFieldModel();
                orderField.initElement(orderFieldElement);
                // Order fields are keyed by field name, so two sort entries on the same field
                // collapse into one, keeping the later entry's sort kind and position.
                orderFields.put(orderField.getFieldName(), orderField);
            }
        }

        //busi actions
        Element busiActionsElement = confElement.getChild("busi-actions");
        if (busiActionsElement != null) {
            List busiActionList = busiActionsElement.getChildren();
            for (int i = 0; i < busiActionList.size(); i++) {
                Element busiActionElement = (Element) busiActionList.get(i);
                BusiActionModel busiAction = new BusiActionModel();
                busiAction.initElement(busiActionElement);
                // These actions belong to this query alone and are kept apart from LogicObjModel's
                // own busi-actions map.
                busiActions.put(busiAction.getActionName(), busiAction);
            }
        }

    }

    public void addElement(Element parentElement) {
        // createElement does not attach its result; this method is the one that appends it to the
        // parent.
        Element queryElement = createElement(parentElement);
        parentElement.getChildren().add(queryElement);
    }

    public Element createElement(Element parentElement) {
        Element queryElement = new Element(LOGIC_QUERY_MODEL);
        // form-col-count is written even when it is 0, so an unset count reads back as 0.
        queryElement.setAttribute(FORM_COL_COUNT, String.valueOf(formColCount));
        // selectType may be null; the attribute is written only when it has a value.
        if (selectType != null) {
            queryElement.setAttribute(SELECT_TYPE, selectType);
        }
        //设置父类
        super.popElement(queryElement);
        //query fields
        Element queryFieldsElement = new Element(LogicQueryFieldModel.LOGIC_QUERY_FIELD_MODELS);
        // Unlike LogicObjModel.createElement, this writes every section even when its map is
        // empty. initElement then finds the empty section and adds nothing, so the same maps come
        // back on the next read.
        queryElement.getChildren().add(queryFieldsElement);
        // Each child's addElement appends its own element in map insertion order, which is the
        // order initElement met them.
        Iterator queryFieldIterator = queryFields.values().iterator();
        while (queryFieldIterator.hasNext()) {
            LogicQueryFieldModel queryField = (LogicQueryFieldModel) queryFieldIterator.next();
            queryField.addElement(queryFieldsElement);
        }
        //list fields
        Element listFieldsElement = new Element("list-fields");
        queryElement.getChildren().add(listFieldsElement);
        Iterator listFieldIterator = listFields.values().iterator();
        while (listFieldIterator.hasNext()) {
            LogicListFieldModel listField = (LogicListFieldModel) listFieldIterator.next();
            listField.addElement(listFieldsElement);
        }
        //order fields
        Element orderFieldsElement = new Element(LogicOrderFieldModel.LOGIC_ORDER_FIELD_MODELS);
        queryElement.getChildren().add(orderFieldsElement);
        Iterator orderFieldIterator = orderFields.values().iterator();
        while (orderFieldIterator.hasNext()) {
            LogicOrderFieldModel orderField = (LogicOrderFieldModel) orderFieldIterator.next();
            orderField.addElement(orderFieldsElement);
        }
        //busi action fields
        Element busiActionsElement = new Element("busi-actions");
        queryElement.getChildren().add(busiActionsElement);
        Iterator busiActionIterator = busiActions.values().iterator();
        while (busiActionIterator.hasNext()) {
            BusiActionModel busiAction = (BusiActionModel) busiActionIterator.next();
            busiAction.addElement(busiActionsElement);
        }
        return queryElement;
    }


    /**
     * add and update do the same put, so either one replaces an existing entry with the same field
     * name in place or appends a new one.
     */
    public void addQueryField(LogicQueryFieldModel queryField) {
        queryFields.put(queryField.getFieldName(), queryField);
    }

    public void updateQueryField(LogicQueryFieldModel queryField) {
        queryFields.put(queryField.getFieldName(), queryField);
    }

    /**
     * This returns a live view: removing through the iterator deletes from the map, and adding or
     * deleting fields while iterating makes the iterator throw ConcurrentModificationException.
     */
    public Iterator getQueryFieldIterator() {
        return queryFields.values().iterator();
    }

    public LogicQueryFieldModel getQueryField(String fieldName) {
        // Returns null when no field has this name.
        LogicQueryFieldModel queryField = (LogicQueryFieldModel) queryFields.get(fieldName);
        return queryField;
    }

    public void deleteQueryField(String fieldName) {
        queryFields.remove(fieldName);
    }

    public void addListField(LogicListFieldModel listField) {
        listFields.put(listField.getFieldName(), listField);
    }

    public void updateListField(LogicListFieldModel listField) {
        listFields.put(listField.getFieldName(), listField);
    }

    public Iterator getListFieldIterator() {
        return listFields.values().iterator();
    }

    public LogicListFieldModel getListField(String fieldName) {
        LogicListFieldModel listField = (LogicListFieldModel) listFields.get(fieldName);
        return listField;
    }

    public void deleteListField(String fieldName) {
        listFields.remove(fieldName);
    }

    public void addOrderField(LogicOrderFieldModel orderField) {
        orderFields.put(orderField.getFieldName(), orderField);
    }

    public void updateOrderField(LogicOrderFieldModel orderField) {
        orderFields.put(orderField.getFieldName(), orderField);
    }

    public Iterator getOrderFieldIterator() {
        return orderFields.values().iterator();
    }

    public LogicOrderFieldModel getOrderField(String fieldName) {
        LogicOrderFieldModel orderField = (LogicOrderFieldModel) orderFields.get(fieldName);
        return orderField;
    }

    public void addBusiAction(BusiActionModel busiAction) {
        busiActions.put(busiAction.getActionName(), busiAction);
    }

    public void updateBusiAction(BusiActionModel busiAction) {
        busiActions.put(busiAction.getActionName(), busiAction);
    }

    public Iterator getBusiActionIterator() {
        return busiActions.values().iterator();
    }

    public BusiActionModel getBusiAction(String actionName) {
        BusiActionModel busiAction = (BusiActionModel) busiActions.get(actionName);
        return busiAction;
    }

    public void deleteBusiAction(String actionName) {
        busiActions.remove(actionName);
    }

    public void deleteOrderField(String fieldName) {
        // Removing a name that is not present does nothing.
        orderFields.remove(fieldName);
    }

    ///////////////////////////////////////////////////
    // property function
    ///////////////////////////////////////////////////


    public int getFormColCount() {
        return formColCount;
    }

    public void setFormColCount(int formColCount) {
        this.formColCount = formColCount;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }


    public LogicObjModel getLogicObj() {
        return logicObj;
    }

    public void setLogicObj(LogicObjModel logicObj) {
        this.logicObj = logicObj;
    }
}

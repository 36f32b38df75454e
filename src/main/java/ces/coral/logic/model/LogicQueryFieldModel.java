/*
 * Holds one input field of a logic query's search form and maps it to and from a query-field
 * element. LogicQueryModel creates one per child of query-fields, calls initElement, and keys it
 * by field name. addElement appends the element that createElement builds to a parent. String
 * attributes absent from the XML stay null and are left out on write.
 */
package ces.coral.logic.model;

import org.jdom.Element;

/**
 * 逻辑查询字段
 */
public class LogicQueryFieldModel {
    public final static String LOGIC_QUERY_FIELD_MODELS = "query-fields";
    public final static String LOGIC_QUERY_FIELD_MODEL = "query-field";
    public final static String FIELD_NAME = "field-name";
    public final static String FIELD_TITLE = "field-title";
    public final static String EDITOR_TYPE = "editor-type";
    public final static String COL_SPAN = "col-span";


    private String fieldName;
    private String fieldTitle;
    private String editorType;
    /**
     * Starts at 0 and keeps its current value when col-span is missing or blank.
     */
    private int colSpan;

    ///////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////
    public void initElement(Element confElement) {
        fieldName = confElement.getAttributeValue(FIELD_NAME);
        fieldTitle = confElement.getAttributeValue(FIELD_TITLE);
        editorType = confElement.getAttributeValue(EDITOR_TYPE);
        String colSpanStr = confElement.getAttributeValue(COL_SPAN);
        // A blank value counts as missing. col-span="2" gives 2, col-span="" keeps the current
        // value, and any text that parseInt rejects throws NumberFormatException out of
        // initElement.
        if (colSpanStr != null && colSpanStr.trim().length() != 0) {
            colSpan = Integer.parseInt(colSpanStr);
        }
    }

    public void addElement(Element parentElement) {
        // createElement does not attach its result, so this is the only place the element joins
        // the parent.
        Element queryFieldElement = createElement(parentElement);
        parentElement.getChildren().add(queryFieldElement);
    }

    public Element createElement(Element parentElement) {
        Element queryFieldElement = new Element(LOGIC_QUERY_FIELD_MODEL);
        if (fieldName != null) queryFieldElement.setAttribute(FIELD_NAME, fieldName);
        if (fieldTitle != null) queryFieldElement.setAttribute(FIELD_TITLE, fieldTitle);
        if (editorType != null) queryFieldElement.setAttribute(EDITOR_TYPE, editorType);
        // col-span is written even when it is 0, so a field read without the attribute comes back
        // with col-span="0".
        queryFieldElement.setAttribute(COL_SPAN, String.valueOf(colSpan));
        return queryFieldElement;
    }

    ///////////////////////////////////////////////////
    // property function
    ///////////////////////////////////////////////////
    public int getColSpan() {
        return colSpan;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    public String getEditorType() {
        return editorType;
    }

    public void setEditorType(String editorType) {
        this.editorType = editorType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldTitle() {
        return fieldTitle;
    }

    public void setFieldTitle(String fieldTitle) {
        this.fieldTitle = fieldTitle;
    }
}

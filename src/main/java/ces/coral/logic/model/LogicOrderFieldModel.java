/*
 * Holds one sort field of a logic query and maps it to and from an order-field element.
 * LogicQueryModel creates one per child of its order-fields section, calls initElement, and keys
 * it by field name. addElement builds the element with createElement and appends it to the given
 * parent.
 */
package ces.coral.logic.model;

import org.jdom.Element;

/**
 * order字段模型
 */
public class LogicOrderFieldModel {

    public final static String LOGIC_ORDER_FIELD_MODEL = "order-field";
    public final static String LOGIC_ORDER_FIELD_MODELS = "order-fields";
    public final static String FIELD_NAME = "field-name";
    public final static String SORT_KIND = "sort-kind";
    public final static String POSITION = "postion";


    private String fieldName;
    private String sortKind;
    /**
     * Defaults to 0 and stays at its current value when the attribute is missing or blank.
     */
    private int position;

    ///////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////
    public void initElement(Element confElement) {
        fieldName = confElement.getAttributeValue(FIELD_NAME);
        sortKind = confElement.getAttributeValue(SORT_KIND);
        String positionStr = confElement.getAttributeValue(POSITION);
        // A blank value counts as missing. postion="" or an absent attribute keeps the current
        // value, and postion="2" gives 2; any text that parseInt rejects throws
        // NumberFormatException out of initElement.
        if (positionStr != null && positionStr.trim().length() != 0) {
            position = Integer.parseInt(positionStr);
        }

    }

    public void addElement(Element parentElement) {
        // createElement leaves its argument untouched, so attaching happens only here.
        Element orderElement = createElement(parentElement);
        parentElement.getChildren().add(orderElement);
    }

    public Element createElement(Element parentElement) {
        Element orderElement = new Element(LOGIC_ORDER_FIELD_MODEL);
        if (fieldName != null) orderElement.setAttribute(FIELD_NAME, fieldName);
        if (sortKind != null) orderElement.setAttribute(SORT_KIND, sortKind);
        // position is always written, so a missing attribute reads back as 0 and comes out as
        // postion="0".
        orderElement.setAttribute(POSITION, String.valueOf(position));
        return orderElement;
    }

    ///////////////////////////////////////////////////
    // property function
    ///////////////////////////////////////////////////

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSortKind() {
        return sortKind;
    }

    public void setSortKind(String sortKind) {
        this.sortKind = sortKind;
    }
}

/*
 * Models a leaf detail field that holds only BaseLogicModel's name, title, xtype and attributes,
 * parsed by the superclass and written as a detail-field element.
 */
package ces.coral.logic.model;

import org.jdom.Element;

public class DetailFieldModel extends BaseLogicModel{
    public static final String DETAIL_FIELD_MODELS="detail-fields";
    public static final String DETAIL_FIELD_MODEL="detail-field";

    public DetailFieldModel(){
    }

    public void initElement(Element confElement){
        super.initElement(confElement);
    }

    public void addElement(Element parentElement){
        Element fieldElement=createElement(parentElement);
        parentElement.getChildren().add(fieldElement);
    }
    /**
     * parentElement is not read; addElement attaches the returned element.
     */
    public Element createElement(Element parentElement){
        Element fieldElement=new Element(DETAIL_FIELD_MODEL);
        this.popElement(fieldElement);
        return fieldElement;
    }
}

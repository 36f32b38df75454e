/*
 * Models a tree of detail areas, each carrying BaseLogicModel's name, title, xtype and attributes
 * plus nested child areas and detail fields. initElement parses the base data, then recurses into
 * each child area, then reads the fields. createElement writes the same three parts in that order,
 * so parsing its output rebuilds the same tree. Child areas and fields are kept by name in
 * insertion order.
 */
package ces.coral.logic.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class DetailAreaModel extends BaseLogicModel{
    public static final String DETAIL_AREA_MODELS="detail-areas";
    public static final String DETAIL_AREA_MODEL="detail-area";
    /**
     * Keyed by getName; areas with the same name replace each other, and a nameless area is stored
     * under the null key.
     */
    private Map childAreas;
    /**
     * Keyed by field name, with the same replacement rule as childAreas.
     */
    private Map detailFields;

    public DetailAreaModel(){
        childAreas=new LinkedHashMap();
        detailFields=new LinkedHashMap();
    }
    /**
     * The base attributes are read first, so each child's name is known before it is put in the
     * map.
     */
    public void initElement(Element confElement){
        super.initElement(confElement);
        Element childAreasElement=
            confElement.getChild(DETAIL_AREA_MODELS);
        if (childAreasElement!=null){
            List childAreaList=childAreasElement.getChildren();
            for (int i=0;i<childAreaList.size();i++){
                Element childAreaElement=(Element)childAreaList.get(i);
                // Each nested area parses its own subtree; the recursion depth equals the nesting
                // depth in the XML.
                DetailAreaModel childArea=new DetailAreaModel();
                childArea.initElement(childAreaElement);
                this.addChildArea(childArea);
            }
        }
        Element fieldsElement=
            confElement.getChild(DetailFieldModel.DETAIL_FIELD_MODELS);
        // Fields are the last step, so returning here skips only them.
        if (fieldsElement==null){
            return;
        }
        List detailFieldList=fieldsElement.getChildren();
        for (int i=0;i<detailFieldList.size();i++){
            Element detailFieldElement=(Element)detailFieldList.get(i);
            DetailFieldModel detailField=new DetailFieldModel();
            detailField.initElement(detailFieldElement);
            this.addDetailField(detailField);
        }
    }

    public void addElement(Element parentElement){
        Element areaElement=createElement(parentElement);
        parentElement.getChildren().add(areaElement);
    }
    /**
     * parentElement is not read. For an area with one child and no fields, the result is a
     * detail-area holding an attributes element and a detail-areas element, with no detail-fields.
     */
    public Element createElement(Element parentElement){
        Element areaElement=new Element(DETAIL_AREA_MODEL);
        this.popElement(areaElement);

        // The wrapper is written only when there are children; parsing an area without it leaves
        // the map empty, which keeps round trips consistent.
        if (childAreas.size()>0){
            Element childAreasElement=new Element(DETAIL_AREA_MODELS);
            areaElement.getChildren().add(childAreasElement);
            Iterator childAreaIterator=childAreas.values().iterator();
            while (childAreaIterator.hasNext()){
                DetailAreaModel childArea=
                    (DetailAreaModel)childAreaIterator.next();
                childArea.addElement(childAreasElement);
            }
        }

        if (detailFields.size()>0){
            Element fieldsElement=new Element(DetailFieldModel.DETAIL_FIELD_MODELS);
            areaElement.getChildren().add(fieldsElement);
            Iterator fieldIterator=detailFields.values().iterator();
            while (fieldIterator.hasNext()){
                DetailFieldModel detailField=
                    (DetailFieldModel)fieldIterator.next();
                detailField.addElement(fieldsElement);
            }
        }
        return areaElement;
    }

    /**
     * Same as updateChildArea: put adds or replaces by name.
     */
    public void addChildArea(DetailAreaModel childArea){
        childAreas.put(childArea.getName(),childArea);
    }
    public void updateChildArea(DetailAreaModel childArea){
        childAreas.put(childArea.getName(),childArea);
    }
    public Iterator getChildAreaIterator(){
        return childAreas.values().iterator();
    }
    public DetailAreaModel getChildArea(String areaName){
        DetailAreaModel childArea=
            (DetailAreaModel)childAreas.get(areaName);
        return childArea;
    }
    public void deleteChildArea(String areaName){
        childAreas.remove(areaName);
    }

    public void addDetailField(DetailFieldModel detailField){
        detailFields.put(detailField.getName(),detailField);
    }
    public void updateDetailField(DetailFieldModel detailField){
        detailFields.put(detailField.getName(),detailField);
    }
    public Iterator getDetailFieldIterator(){
        return detailFields.values().iterator();
    }
    public DetailFieldModel getDetailField(String fieldName){
        DetailFieldModel detailField=
            (DetailFieldModel)detailFields.get(fieldName);
        return detailField;
    }

    public void deleteDetailField(String fieldName){
        detailFields.remove(fieldName);
    }

}

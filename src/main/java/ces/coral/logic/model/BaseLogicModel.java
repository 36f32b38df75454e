/*
 * Holds the name, title and xtype attributes and an ordered set of named LogicAttribute children
 * that configuration models share, and moves them to and from JDOM elements. initElement reads the
 * three attributes and every child of an optional attributes element; popElement writes them into
 * an element the caller supplies. Subclasses call both from their own parse and build methods.
 */
package ces.coral.logic.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class BaseLogicModel{
    public static final String NAME="name";
    public static final String TITLE="title";
    public static final String XTYPE="xtype";
    private String name;
    private String title;
    private String xtype;
    /**
     * Keyed by attribute name in order of addition; a repeated name replaces the earlier value.
     */
    private Map logicAttrs=new LinkedHashMap();

    /**
     * Missing attributes leave the fields null. The map is not cleared first, so calling this
     * twice merges both sets of attributes.
     */
    public void initElement(Element confElement) {
        name=confElement.getAttributeValue(NAME);
        title=confElement.getAttributeValue(TITLE);
        xtype=confElement.getAttributeValue(XTYPE);
        Element attrsElement=confElement.getChild(
                "attributes");
        // With no attributes element the model keeps whatever attributes it already held.
        if (attrsElement==null){
            return;
        }
        List attrList=attrsElement.getChildren();
        for (int i=0;i<attrList.size();i++){
            Element attrElement=(Element)attrList.get(i);
            LogicAttribute logicAttr=new LogicAttribute();
            logicAttr.initElement(attrElement);
            this.addLogicAttr(logicAttr);
        }
    }

    /**
     * Null fields are skipped, but an attributes element is appended every time, even when the map
     * is empty; a second call adds a second one.
     */
    public void popElement(Element modelElement) {
        if (name != null) modelElement.setAttribute(NAME,name);
        if (title != null) modelElement.setAttribute(TITLE,title);
        if (xtype != null) modelElement.setAttribute(XTYPE,xtype);
        Element attrsElement=
            new Element("attributes");
        modelElement.getChildren().add(attrsElement);
        Iterator logicAttrIterator=logicAttrs.values().iterator();
        while (logicAttrIterator.hasNext()){
            LogicAttribute logicAttribute=(LogicAttribute)logicAttrIterator.next();
            logicAttribute.addElement(attrsElement);
        }
    }

    /**
     * Same as updateLogicAttr: put adds or replaces by attribute name.
     */
    public void addLogicAttr(LogicAttribute logicAttr){
        logicAttrs.put(logicAttr.getAttrName(),logicAttr);
    }
    public void updateLogicAttr(LogicAttribute logicAttr){
        logicAttrs.put(logicAttr.getAttrName(),logicAttr);
    }
    public Iterator getLogicAttrIterator(){
        return logicAttrs.values().iterator();
    }
    public LogicAttribute getLogicAttr(String attrName){
        LogicAttribute logicAttr=
            (LogicAttribute)logicAttrs.get(attrName);
        return logicAttr;
    }
    public void deleteLogicAttr(String attrName){
        logicAttrs.remove(attrName);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getXtype() {
        return xtype;
    }

    public void setXtype(String xtype) {
        this.xtype = xtype;
    }

}

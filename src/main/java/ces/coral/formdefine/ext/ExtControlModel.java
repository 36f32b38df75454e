/*
 * Parsed definition of one control inside an ext-style: name, title, xtype and parent control name
 * come from the element's attributes, and ExtAttributeModel entries from its ext-attrs child,
 * keyed by attribute name in document order. After parsing, ExtStyleModel.popByParentControl calls
 * popByParent to copy in those of the parent control's attributes that this control lacks, so the
 * control's own definitions win over inherited ones.
 */
package ces.coral.formdefine.ext;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class ExtControlModel {
    protected Log log = LogFactory.getLog(ExtControlModel.class);

    public static final String EXT_CONTROL_MODEL = "ext-control";

    public static final String CONTROL_NAME = "control-name";

    public static final String CONTROL_TITLE = "control-title";

    public static final String PARENT_CONTROL_NAME = "parent-control-name";

    public static final String XTYPE = "xtype";

    private String controlName;

    private String controlTitle;

    /**
     * 组件的类型
     */
    private String xtype = "x-type";

    private String parentControlName;

    /**
     * Attribute models by name in insertion order; inherited entries are the parent's own objects,
     * not copies.
     */
    private Map extAttrs = null;

    public ExtControlModel() {
        this.extAttrs = new LinkedHashMap();
    }

    public void initElement(Element p_confElement) {
        this.controlName = p_confElement.getAttributeValue(CONTROL_NAME);
        this.controlTitle = p_confElement.getAttributeValue(CONTROL_TITLE);
        this.parentControlName = p_confElement.getAttributeValue(PARENT_CONTROL_NAME);
        // Overwrites the x-type default, so a missing xtype attribute leaves null here.
        this.xtype = p_confElement.getAttributeValue(XTYPE);
        Element extAttrsElement = p_confElement.getChild(ExtAttributeModel.EXT_ATTRIBUTE_MODELS);
        // Without an ext-attrs child the control has only what popByParent later adds.
        if (extAttrsElement != null) {
            List extAttrList = extAttrsElement.getChildren();
            for (int i = 0; i < extAttrList.size(); i ++) {
                Element extAttrElement = (Element)extAttrList.get(i);
                ExtAttributeModel extAttr = new ExtAttributeModel();
                extAttr.initElement(extAttrElement);
                // Every child element counts, whatever its tag; a later definition with the same
                // name replaces an earlier one, so two size entries of 10 then 20 leave 20.
                this.extAttrs.put(extAttr.getAttrName(), extAttr);
            }
        }
    }

    // 从父组件继承本组件尚未定义的属性
    public void popByParent(ExtControlModel p_parentControl) {
        // Inherited attributes are the parent's instances, so changing one through either control
        // changes both.
        Iterator extAttrIterator = p_parentControl.getExtAttrIterator();
        while(extAttrIterator.hasNext()) {
            ExtAttributeModel extAttr = (ExtAttributeModel)extAttrIterator.next();
            // Only names absent here are copied, from the parent's map as it is now; attributes
            // the parent gains later are not seen here.
            if (!this.extAttrs.containsKey(extAttr.getAttrName())) {
                this.extAttrs.put(extAttr.getAttrName(), extAttr);
            }
        }
    }


    public void addExtAttr(ExtAttributeModel p_extAttr) {
        this.extAttrs.put(p_extAttr.getAttrName(), p_extAttr);
    }

    public void updateExtAttr(ExtAttributeModel p_extAttr) {
        this.extAttrs.put(p_extAttr.getAttrName(), p_extAttr);
    }

    public ExtAttributeModel getExtAttr(String p_attrName) {
        ExtAttributeModel extAttr = (ExtAttributeModel)this.extAttrs.get(p_attrName);
        return extAttr;
    }

    public Iterator getExtAttrIterator() {
        return this.extAttrs.values().iterator();
    }

    public void deleteExtAttr(String p_attrName) {
        this.extAttrs.remove(p_attrName);
    }

    public String getControlName() {
        return controlName;
    }

    public void setControlName(String controlName) {
        this.controlName = controlName;
    }

    public String getControlTitle() {
        return controlTitle;
    }

    public void setControlTitle(String controlTitle) {
        this.controlTitle = controlTitle;
    }

    public String getXtype() {
        return xtype;
    }

    public void setXtype(String xtype) {
        this.xtype = xtype;
    }

    public String getParentControlName() {
        return parentControlName;
    }

    public void setParentControlName(String parentControlName) {
        this.parentControlName = parentControlName;
    }
}

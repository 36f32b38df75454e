/*
 * Runtime description of a control: name, title and id, plus child controls and extension
 * attributes held in insertion-ordered maps. Children are keyed by control name and attributes by
 * attribute name, so adding an entry with an existing key replaces the old one in its original
 * position, and the add and update methods behave the same.
 */
package ces.coral.formdefine.ext;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExtControlBean {
    private String controlName;
    private String controlTitle;
    private String controlId;
    /**
     * Created in the constructor and never replaced, so it is not null.
     */
    private Map extControlBeans = null;
    
    private Map extAttrs = null;

    public ExtControlBean() {
        this.extControlBeans = new LinkedHashMap();
        this.extAttrs = new LinkedHashMap();
    }
    
    public void addExtControlBean(ExtControlBean p_extControlBean) {
        this.extControlBeans.put(p_extControlBean.getControlName(), p_extControlBean);
    }
    
    public void updateExtControlBean(ExtControlBean p_extControlBean) {
        this.extControlBeans.put(p_extControlBean.getControlName(), p_extControlBean);
    }
    
    public Iterator getExtControlBeanIterator() {
        return extControlBeans.values().iterator();
    }
    
    /**
     * Returns null when no child has that name.
     */
    public ExtControlBean getExtControlBean(String p_controlName) {
        ExtControlBean extControlBean = (ExtControlBean)this.extControlBeans.get(p_controlName);
        return extControlBean;
    }
    
    public void deleteExtControlBean(String p_controlName) {
        this.extControlBeans.remove(p_controlName);
    }
    
    public void addExtAttr(ExtAttribute p_extAttr) {
        this.extAttrs.put(p_extAttr.getAttrName(), p_extAttr);
    }
    
    /**
     * Creates a bare attribute holding only name and value; title, data type and control bean stay
     * null.
     */
    public void addExtAttr(String p_extAttrName, String p_extValue) {
    	ExtAttribute extAttr = new ExtAttribute();
    	extAttr.setAttrName(p_extAttrName);
    	extAttr.setAttrValue(p_extValue);
    	this.extAttrs.put(p_extAttrName, extAttr);
    }

    public void updateExtAttr(ExtAttribute p_extAttr) {
        this.extAttrs.put(p_extAttr.getAttrName(), p_extAttr);
    }

    /**
     * Iterates in insertion order over the live map, so removing through the iterator removes the
     * attribute.
     */
    public Iterator getExtAttrIterator() {
        return extAttrs.values().iterator();
    }

    public ExtAttribute getExtAttr(String p_attrName) {
        ExtAttribute extAttr = (ExtAttribute)this.extAttrs.get(p_attrName);
        return extAttr;
    }

    public void deleteExtAttr(String p_attrName) {
        this.extAttrs.remove(p_attrName);
    }

	public String getControlTitle() {
		return controlTitle;
	}

	public void setControlTitle(String controlTitle) {
		this.controlTitle = controlTitle;
	}

	public String getControlName() {
		return controlName;
	}

	public void setControlName(String controlName) {
		this.controlName = controlName;
	}

	public String getControlId() {
		return controlId;
	}

	public void setControlId(String controlId) {
		this.controlId = controlId;
	}
}

/*
 * Holds one extension attribute as a mutable name, title, data type and string value, optionally
 * tied to an ExtControlBean; ExtControlBean stores these keyed by attribute name.
 */
package ces.coral.formdefine.ext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ExtAttribute {
    protected Log log = LogFactory.getLog(ExtAttribute.class);

    /**
     * Data type code for plain string attributes; the same code ExtAttributeModel uses.
     */
    public static final String DATA_TYPE_STRING = "S";
    
    /**
     * Data type code for control attributes, matching ExtAttributeModel.DATA_TYPE_CONTROL.
     */
    public static final String DATA_TYPE_CONTROL = "C";
    
    /**
     * 属性的标识
     */
    private String attrName;

    /**
     * 属性的显示
     */
    private String attrTitle;

    /**
     * 属性的数据类型
     */
    private String dataType;

    /**
     * 属性的值
     */
    private String attrValue;
    
    /**
     * Not filled by ExtControlBean.addExtAttr(String, String); only setExtControlBean assigns it.
     */
    private ExtControlBean extControlBean;

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getAttrTitle() {
        return attrTitle;
    }

    public void setAttrTitle(String attrTitle) {
        this.attrTitle = attrTitle;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

	public ExtControlBean getExtControlBean() {
		return extControlBean;
	}

	public void setExtControlBean(ExtControlBean extControlBean) {
		this.extControlBean = extControlBean;
	}
    
    
}

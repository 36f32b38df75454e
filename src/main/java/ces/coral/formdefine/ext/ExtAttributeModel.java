/*
 * Reads one extension-attribute definition from a JDOM element: name, title, group and data type
 * from its attributes, value from its trimmed text. ExtControlModel builds one per child of its
 * ext-attrs element and keys them by attribute name; isStringAttr and isControlAttr compare the
 * data type case-insensitively with S or C.
 */
package ces.coral.formdefine.ext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class ExtAttributeModel {
    protected Log log = LogFactory.getLog(ExtAttributeModel.class);

    /**
     * Element name of the container whose children ExtControlModel reads as attribute definitions.
     */
    public static final String EXT_ATTRIBUTE_MODELS = "ext-attrs";

    /**
     * Element name for a single definition; initElement does not check the tag, so any child is
     * read the same way.
     */
    public static final String EXT_ATTRIBUTE_MODEL = "ext-attr";

    public static final String ATTR_NAME = "attr-name";

    public static final String ATTR_TITLE = "attr-title";

    public static final String DATA_TYPE = "data-type";

    public static final String ATTR_VALUE = "attr-value";

    public static final String ATTR_GROUP="attr-group";

    public static final String DATA_TYPE_STRING = "S";
    public static final String DATA_TYPE_CONTROL = "C";

    /**
     * 属性的标识
     */
    private String attrName;

    /**
     * 属性的显示
     */
    private String attrTitle;

    private String attrGroup;
    /**
     * 属性的数据类型
     */
    private String dataType;

    /**
     * 属性的值
     */
    private String attrValue;

    public void initElement(Element p_confElement) {
        this.attrName = p_confElement.getAttributeValue(ATTR_NAME);
        this.attrTitle = p_confElement.getAttributeValue(ATTR_TITLE);
        this.attrGroup = p_confElement.getAttributeValue(ATTR_GROUP);
        this.dataType = p_confElement.getAttributeValue(DATA_TYPE);
        // Whitespace is trimmed at both ends, so an element with text " 10 " gives "10", and one
        // with no text gives an empty string.
        this.attrValue = p_confElement.getTextTrim();
    }

    /**
     * A null or absent data-type makes both this test and isControlAttr false.
     */
    public boolean isStringAttr(){
        return DATA_TYPE_STRING.equalsIgnoreCase(this.dataType);
    }

    public boolean isControlAttr(){
        return DATA_TYPE_CONTROL.equalsIgnoreCase(this.dataType);
    }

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

    public String getAttrGroup() {
        return attrGroup;
    }

    public void setAttrGroup(String attrGroup) {
        this.attrGroup = attrGroup;
    }
}

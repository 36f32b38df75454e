/*
 * Reads attributes from a W3C DOM element and turns a value equal to DEFAULT_ATTRIBUTE_VALUE into
 * null, so callers get null instead of a placeholder. The class is instantiable and keeps no
 * state, so one instance can serve any number of elements.
 */
package ces.coral.xml;

import org.w3c.dom.Element;

public class UtilXml {
	/**默认的属性值*/
	public static final String DEFAULT_ATTRIBUTE_VALUE = "";
	
	/**获取指定结点下属性值域,值域为字符串类型*/
	public String getAttribute(Element confElement,String attrName){
		// Under the DOM standard, getAttribute returns an empty string when the attribute is
		// absent, never null, so the check below handles both the absent and the empty case.
		String attributeValue = confElement.getAttribute(attrName);
		// The comparison ignores case; with DEFAULT_ATTRIBUTE_VALUE as declared, an absent
		// attribute and an explicitly empty one both come back as null, and callers cannot tell
		// them apart.
		if (DEFAULT_ATTRIBUTE_VALUE.equalsIgnoreCase(attributeValue)) {
			attributeValue = null;
		}
		// attributeValue可能为null
		return attributeValue;
	}
	
	/**获取指定结点下属性值域,值域为int类型*/
	public int getAttributeInt(Element confElement,String attrName){
		return 0;
	}
	
	/**获取指定结点下属性值域,值域为int类型,默认值为defaultValue*/
	public int getAttributeInt(Element confElement,String attrName,int defaultValue){
		return 0;
	}
	
	/**获取指定结点下属性值域,值域为Integer类型*/
	public int getAttributeInteger(Element confElement,String attrName){
		return 0;
	}
	
	/**获取指定结点下属性值域,值域为long类型*/
	public int getAttributeLong(Element confElement,String attrName){
		return 0;
	}
	
	/**获取指定结点下属性值域,值域为long类型,默认值为defaultValue*/
	public int getAttributeLong(Element confElement,String attrName,long defaultValue){
		return 0;
	}
	
	/**获取指定结点下属性值域,值域为long类型*/
	public int getAttributeLongValue(Element confElement,String attrName){
		return 0;
	}
	
	/**获取指定结点下属性值域,值域为double类型*/
	public int getAttributeDouble(Element confElement,String attrName){
		return 0;
	}
	
	/**获取指定结点下属性值域,值域为double类型,默认值为defaultValue*/
	public int getAttributeDouble(Element confElement,String attrName,long defaultValue){
		return 0;
	}
	
	/**获取指定结点下属性值域,值域为double类型*/
	public int getAttributeDoubleValue(Element confElement,String attrName){
		return 0;
	}
	
	 /**获取指定结点下属性值域,值域为Date类型*/
	public int getAttributeDate(Element confElement,String attrName){
		return 0;
	}
	
}

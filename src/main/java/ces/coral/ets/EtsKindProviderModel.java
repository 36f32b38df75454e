/*
 * Configuration for one provider, read from a JDOM element: a provider name, a class name and a
 * map of EtsAttr objects keyed by attribute name. initElement fills it from XML, and the add,
 * update, get and delete methods then edit that same map in place.
 */
package ces.coral.ets;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class EtsKindProviderModel {
	public final static String ETS_KIND_PROVIDER_MODELS="ets-kind-providers";
	public final static String ETS_KIND_PROVIDER_MODEL="ets-kind-provider";
	public final static String PROVIDER_NAME="provider-name";
	public final static String FULL_CLASS_NAME="full-class-name";
	private String providerName;
	private String fullClassName;
	private Map etsAttrs = new HashMap();
	
	/**
	 * Children of ets-attrs that share an attribute name overwrite each other, so the last one
	 * wins. With no ets-attrs child the map is left as it was.
	 */
	public void initElement(Element confElement){
		this.providerName = confElement.getAttributeValue(PROVIDER_NAME);
		this.fullClassName = confElement.getAttributeValue(FULL_CLASS_NAME);
		Element attrsElement = confElement.getChild("ets-attrs");
		if(attrsElement == null){
			return;
		}
		List attrList = attrsElement.getChildren();
		for(int i=0;i<attrList.size();i++){
			Element attrElement = (Element)attrList.get(i);
			EtsAttr etsAttr = new EtsAttr(); 
			etsAttr.initElement(attrElement);
			etsAttrs.put(etsAttr.getAttrName(),etsAttr);
		}
	}
	
	public void addEtsAttr(EtsAttr etsAttr){
		etsAttrs.put(etsAttr.getAttrName(),etsAttr);
	}
	
	/**
	 * Does the same put as addEtsAttr, so it also inserts when the name is absent.
	 */
	public void updateEtsAttr(EtsAttr etsAttr){
		etsAttrs.put(etsAttr.getAttrName(),etsAttr);
	}
	
	public Iterator getEtsAttrIterator(){
		return etsAttrs.values().iterator();
	}
	
	/**
	 * Returns null for an unknown name.
	 */
	public EtsAttr getEtsAttr(String attrName){
		EtsAttr etsAttr = (EtsAttr)etsAttrs.get(attrName);
		return etsAttr;
	}
	
	public void deleteEtsAttr(String attrName){
		etsAttrs.remove(attrName);
	}
	
	public String getFullClassName() {
		return fullClassName;
	}
	public void setFullClassName(String fullClassName) {
		this.fullClassName = fullClassName;
	}
	public String getProviderName() {
		return providerName;
	}
	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}
}

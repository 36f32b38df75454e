/*
 * Struts form bean carrying a kind name string, empty by default, and a list of codes, null by
 * default.
 */
package ces.coral.ets.web;

import java.util.List;

import org.apache.struts.action.ActionForm;

public class EtsForm extends ActionForm {
	String eteKind="";
	List etsCode=null;

	public String getEteKind() {
		return eteKind;
	}
	public void setEteKind(String eteKind) {
		this.eteKind = eteKind;
	}
	public List getEtsCode() {
		return etsCode;
	}
	public void setEtsCode(List etsCode) {
		this.etsCode = etsCode;
	}
	
	
}

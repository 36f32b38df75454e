package ces.coral.busi.web.form;

import org.apache.struts.action.ActionForm;

/**
 * Base of the modeller forms: formOp names the operation the page is showing.
 */
public class BaseForm extends ActionForm{

	/**
	 * Null until a request sets it; this class does not reset it.
	 */
	private String formOp;

	public String getFormOp() {
		return formOp;
	}

	public void setFormOp(String formOp) {
		this.formOp = formOp;
	}
}

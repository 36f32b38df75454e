/*
 * Struts DynaActionForm with only a no-argument constructor; its properties come from
 * configuration.
 */
package ces.architect.util.form;

import org.apache.struts.action.DynaActionForm;

/**
 * 通用动态表单; 属性由struts-config的form-property声明
 */
public class GeneralDynaForm extends DynaActionForm {
	public GeneralDynaForm() {
	}
}

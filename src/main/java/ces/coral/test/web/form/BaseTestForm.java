/*
 * Empty shared base for the test form beans, adding nothing to ActionForm.
 */
package ces.coral.test.web.form;

import org.apache.struts.action.ActionForm;

public class BaseTestForm extends ActionForm {

}

/*
 * Combobox test form bean with no properties of its own.
 */
package ces.coral.test.web.form;

public class TestComboboxForm  extends BaseTestForm {

}

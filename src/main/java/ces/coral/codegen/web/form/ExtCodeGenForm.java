/*
 * Empty class; it extends neither BaseCodeGenForm nor the Struts ActionForm.
 */
package ces.coral.codegen.web.form;

public class ExtCodeGenForm {
}

/*
 * Declares a class holding one private template name field, with no methods to read or set it.
 */
package ces.coral.busi.model;

public class TemplateModel {
	private String templateName;
}

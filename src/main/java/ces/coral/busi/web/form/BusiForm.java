/*
 * Empty class: it declares no fields or methods and extends only Object.
 */
package ces.coral.busi.web.form;

public class BusiForm{

}

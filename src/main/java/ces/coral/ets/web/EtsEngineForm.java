/*
 * Empty class with no fields or methods.
 */
package ces.coral.ets.web;

public class EtsEngineForm {

}

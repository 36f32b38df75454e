/*
 * Empty Struts DispatchAction subclass; it adds no dispatch methods of its own.
 */
package ces.coral.ets.web;

public class EtsAction extends org.apache.struts.actions.DispatchAction {

}

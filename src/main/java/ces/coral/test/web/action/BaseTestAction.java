/*
 * Shared empty base for the test actions, using DispatchAction's method-name dispatch unchanged.
 */
package ces.coral.test.web.action;

import org.apache.struts.actions.DispatchAction;

public class BaseTestAction extends DispatchAction {

}

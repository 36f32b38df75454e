/*
 * Common parent of the modeler actions, adding no members to BaseAction.
 */
package ces.coral.busi.web.action;

public class ModelerAction extends BaseAction
{
}

/*
 * Struts dispatch-action base that keeps a mapping id and a CommBo for subclasses; the
 * initializeAction hook is empty here.
 */
package ces.architect.util.action;

import ces.architect.util.bo.CommBo;

import org.apache.struts.actions.DispatchAction;

/**
 * 分派Action基类; 子类在initializeAction中设定映射标识和业务对象
 */
public abstract class BaseDispatchAction extends DispatchAction {
	protected String mappingId;

	protected CommBo bo;

	protected void initializeAction() {
	}
}

/*
 * Struts action whose execute does no work and returns null, so Struts performs no forward and
 * nothing is written from here.
 */
package ces.coral.designer.action;

import ces.architect.util.action.BaseDispatchAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SuppressWarnings("serial")
public class GetDatasourceAction extends BaseDispatchAction {
	/**
	 * Description: 初始化代理参数
	 */
	protected void initializeAction() {
		// Execute does not call initializeAction, so this mapping id is set only if the base class
		// calls it.
		mappingId = "jspObjVpm";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return null;
	}

}

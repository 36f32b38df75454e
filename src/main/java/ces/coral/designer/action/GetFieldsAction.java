package ces.coral.designer.action;

import ces.coral.designer.form.TransferForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 将表单中的连接池名和表名放入请求属性中。
 */
public class GetFieldsAction extends Action {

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

		TransferForm transferForm = (TransferForm) form;
		String poolName = transferForm.getParent();
		String tableName = transferForm.getSon();
		request.setAttribute("poolName", poolName);
		request.setAttribute("tableName", tableName);

		return mapping.findForward("success");
	}

}

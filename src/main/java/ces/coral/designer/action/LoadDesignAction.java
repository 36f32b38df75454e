/*
 * Struts action that loads a saved design from the file named by the filepath parameter and writes
 * its recovery JavaScript straight into the response.
 */
package ces.coral.designer.action;

import ces.architect.util.action.BaseDispatchAction;
import ces.coral.designer.bo.DesignBo;
import ces.coral.designer.pojo.DesignerDataPo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SuppressWarnings("serial")
public class LoadDesignAction extends BaseDispatchAction {
	protected void initializeAction() {
		mappingId = "DesignModelVpm";
		bo = new DesignBo();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Runs first so that mappingId and bo are set before the cast below reads bo.
		initializeAction();
		DesignBo designBo = (DesignBo) bo;
		String filepath = request.getParameter("filepath");
		// Without filepath nothing is written, and returning null leaves Struts with no forward.
		if (filepath == null)
			return null;
		DesignerDataPo dmp = new DesignerDataPo();
		// DesignBo.load always returns true, so the script is written whenever load completes
		// without throwing.
		if (designBo.load(dmp, filepath)) {
			String javascript = dmp.getRecoveryJavascript();
			response.setContentType("text/html;charset=gb2312");
			response.getWriter().print(javascript);
		}
		return null;
	}
}

/*
 * Two dispatch targets that write a fixed object literal, for success or for failure, straight to
 * the response. Neither reads the form or the request.
 */
package ces.coral.test.web.action;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SubmitFormAction extends BaseTestAction {
	
	public ActionForward testSubmitForm(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) {
		String result = "success";
		
		try {
			// An IOException is only printed, and the method still returns the forward.
			response.getWriter().write("{opResult:true,busiObj:{name:'true',sex:1}}");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return mapping.findForward(null);
	}
	
	public ActionForward testFailForm(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) {
		String result = "false";
		
		try {
			// Same reply shape as testSubmitForm, with opResult false and the name set to 'false'.
			response.getWriter().write("{opResult:false,busiObj:{name:'false',sex:1}}");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return mapping.findForward(null);
	}
}

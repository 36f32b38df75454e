/*
 * Answers a combobox request with a list of options chosen by the superCode request parameter,
 * written directly to the response.
 */
package ces.coral.test.web.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TestComboboxAction extends BaseTestAction {
	
	public ActionForward testCombobox(ActionMapping mapping,
							ActionForm form,
                            HttpServletRequest request,
                            HttpServletResponse response)
        throws Exception {
		
		String superCodeValue = request.getParameter("superCode");
		String returnValue = null;
		// "01" and "02" select fixed lists, and any other value falls through to the third list. A
		// missing parameter gives null, so equals throws NullPointerException.
		if (superCodeValue.equals("01")){
			// Each entry has the form text$=value, and entries are separated by semicolons.
			returnValue = "上海$=01;广东$=02;北京$=03;南京$=04";
		} else if (superCodeValue.equals("02")){
			returnValue = "11100201$=01;11100202$=02;11100203$=03;11100204$=04";
		} else {
			returnValue = "韩国1$=01;韩国2$=02;韩国3$=03;韩国4$=04";
		}

		// The content type is set before getWriter is first called, so the writer encodes with
		// GB2312.
		response.setContentType("text/html;charset=GB2312");
		response.getWriter().write(returnValue);
		response.getWriter().flush();

		// Returning null tells Struts the response is already complete and no forward follows.
		return null;
	}

}

/*
 * Struts action that maps the submitted dynamic form to persistent objects through the jspObjVpm
 * mapping and passes the jspobjpo object to MakeJspBo.save; it returns null, so no forward
 * follows.
 */
package ces.coral.designer.action;

import ces.architect.util.action.BaseDispatchAction;
import ces.architect.util.form.GeneralDynaForm;
import ces.architect.util.vpm.PersistentObject;
import ces.architect.util.vpm.Translator;
import ces.coral.designer.bo.MakeJspBo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SuppressWarnings("serial")
public class MakeJspAction extends BaseDispatchAction {
	protected void initializeAction() {
		mappingId = "jspObjVpm";
		bo = new MakeJspBo();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Must run first, because mappingId and bo are read on the next lines.
		initializeAction();
		MakeJspBo mjbo = (MakeJspBo) bo;
		PersistentObject po = new Translator(mappingId).transVo2Po((GeneralDynaForm) form);
		mjbo.save(po.getPersistentObj("jspobjpo"));
		return null;
	}

	
}

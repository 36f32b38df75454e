/*
 * Struts action that maps the submitted dynamic form through the DesignModelVpm mapping, takes the
 * jspobjpo object as a DesignerDataPo and saves it via DesignBo.
 */
package ces.coral.designer.action;

import ces.architect.util.action.BaseDispatchAction;
import ces.architect.util.form.GeneralDynaForm;
import ces.architect.util.vpm.PersistentObject;
import ces.architect.util.vpm.Translator;
import ces.coral.designer.bo.DesignBo;
import ces.coral.designer.pojo.DesignerDataPo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SuppressWarnings("serial")
public class SaveDesignAction extends BaseDispatchAction {
	protected void initializeAction() {
		mappingId = "DesignModelVpm";
		bo = new DesignBo();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		initializeAction();
		DesignBo designBo = (DesignBo) bo;
		PersistentObject po = new Translator(mappingId).transVo2Po((GeneralDynaForm) form);
		// The cast expects the mapping to build jspobjpo as a DesignerDataPo; any other type
		// throws ClassCastException.
		DesignerDataPo dmp = (DesignerDataPo) po
				.getPersistentObj("jspobjpo");
		// The boolean from save is not used; null is returned either way.
		designBo.save(dmp);
		return null;
	}
}

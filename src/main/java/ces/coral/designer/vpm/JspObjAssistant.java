/*
 * Copies the five designer XML strings between a Struts DynaActionForm stored under VO_KEY and a
 * DesignerDataPo stored under PO_KEY, one method for each direction, keeping the form and the
 * persistent object field for field in step.
 */
package ces.coral.designer.vpm;

import ces.architect.util.vpm.Assistant;
import ces.architect.util.vpm.PersistentObject;
import ces.architect.util.vpm.ViewObject;
import ces.coral.designer.pojo.DesignerDataPo;

import org.apache.struts.action.DynaActionForm;

/**
 * 针对JspObject对象的Assistant
 */

public class JspObjAssistant implements Assistant {
	/**
	 * 视图对象(设计器表单)的键名, 见vpm-config.xml
	 */
	public static final String VO_KEY = "jspobjvo";

	/**
	 * 持久对象(DesignerDataPo)的键名
	 */
	public static final String PO_KEY = "jspobjpo";

	public PersistentObject transVo2Po(ViewObject vos, PersistentObject pos) {
			DynaActionForm form = (DynaActionForm) vos.getViewObj(VO_KEY);
			// A new DesignerDataPo is built on every call and replaces whatever pos held under
			// PO_KEY.
			DesignerDataPo po = new DesignerDataPo();
			po.setHtmlCodeXml((String) form.get("htmlCodeXml"));
			po.setPagePropertyXml((String) form.get("pagePropertyXml"));
			po.setDataSourceXml((String) form.get("dataSourceXml"));
			po.setTabXml((String) form.get("tabXml"));
			po.setComponentIdXml((String) form.get("componentIdXml"));
			pos.setPersistentObj(PO_KEY, po);
			return pos;
		}

	public ViewObject transPo2Vo(PersistentObject pos, ViewObject vos) {
			DesignerDataPo po = (DesignerDataPo) pos.getPersistentObj(PO_KEY);
			// The form must already be stored under VO_KEY; it is filled in place and the same vos
			// is returned.
			DynaActionForm form = (DynaActionForm) vos.getViewObj(VO_KEY);
			form.set("htmlCodeXml", po.getHtmlCodeXml());
			form.set("pagePropertyXml", po.getPagePropertyXml());
			form.set("dataSourceXml", po.getDataSourceXml());
			form.set("tabXml", po.getTabXml());
			form.set("componentIdXml", po.getComponentIdXml());
			return vos;
		}
}

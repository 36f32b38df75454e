package ces.coral.designer.vpm;

import ces.architect.util.vpm.Assistant;
import ces.architect.util.vpm.PersistentObject;
import ces.architect.util.vpm.ViewObject;

/**
 * 针对JspObject对象的Assistant
 */

public class JspObjAssistant implements Assistant {

	public PersistentObject transVo2Po(ViewObject vos, PersistentObject pos) {
			return null;
		}

	public ViewObject transPo2Vo(PersistentObject pos, ViewObject vos) {
			return null;
		}
}

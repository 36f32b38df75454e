/*
 * Business object that delegates to DesignerDataPo: save turns any exception into false, while
 * load always reports true.
 */
package ces.coral.designer.bo;

import ces.architect.util.bo.CommBo;
import ces.coral.designer.pojo.DesignerDataPo;

public class DesignBo extends CommBo {
	public boolean save(DesignerDataPo po) {
		try {
			po.save();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public boolean load(DesignerDataPo po, String filepath) {
		po.load(filepath);
		return true;
	}
}

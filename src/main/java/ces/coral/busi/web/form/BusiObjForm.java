/*
 * Form holding a business object model; getModel creates an empty one when none was set, so it
 * never returns null.
 */
package ces.coral.busi.web.form;

import ces.coral.busi.model.BusiObjModel;

public class BusiObjForm extends ModelerForm{

	private BusiObjModel model;

	public BusiObjModel getModel() {
		if(model==null)
			model=new BusiObjModel();
		return model;
	}

	public void setModel(BusiObjModel model) {
		this.model = model;
	}
}

/*
 * Form holding a package model; getModel creates an empty one when none was set, so it never
 * returns null.
 */
package ces.coral.busi.web.form;

import ces.coral.busi.model.PackageModel;

public class PackageForm extends ModelerForm{

	private PackageModel model;

	public PackageModel getModel() {
		if(model==null)
			model=new PackageModel();
		return model;
	}

	public void setModel(PackageModel model) {
		this.model = model;
	}
}

/*
 * Form holding the app model being edited, created empty on first read if none was set.
 */
package ces.coral.busi.web.form;

import ces.coral.busi.model.AppModel;

public class AppForm extends ModelerForm{

	private AppModel model;//当前app模型

	public AppModel getModel() {
		if(model==null)
			model=new AppModel();
		return model;
	}

	public void setModel(AppModel model) {
		this.model = model;
	}

}

/*
 * Form holding an app module, created empty on the first getModel call when none was set.
 */
package ces.coral.busi.web.form;

import ces.coral.busi.model.AppModule;

public class AppModuleForm extends ModelerForm{

	private AppModule model;

	public AppModule getModel() {
		if(model==null)
			model=new AppModule();
		return model;
	}

	public void setModel(AppModule model) {
		this.model = model;
	}
}

/*
 * Holds a method model and its context model; unlike the other model forms, getModel returns null
 * until setModel is called.
 */
package ces.coral.busi.web.form;

import ces.coral.busi.model.MethodModel;
import ces.coral.busi.model.ModelerModel;

public class MethodForm extends BaseForm{
	
	private MethodModel model;


	private ModelerModel context;//方法的上下文
	   

	public MethodModel getModel() {
		return model;
	}
	public void setModel(MethodModel model) {
		this.model = model;
	}

	public ModelerModel getContext() {
		return context;
	}
	public void setContext(ModelerModel context) {
		this.context = context;
	}
	
}

/*
 * Form holding a class model, created empty by getModel when none has been set.
 */
package ces.coral.busi.web.form;

import ces.coral.busi.model.ClassModel;

public class ClassForm extends ModelerForm {

	private ClassModel model;

	public ClassModel getModel() {
		if(model==null)
			model=new ClassModel();
		return model;
	}

	public void setModel(ClassModel model) {
		this.model = model;
	}

}

/*
 * Edits the condition attached to one command step of a business transaction. getStep walks down
 * from the app through the module, business object and transaction to the step, using the names
 * and step id on the form. It stores each level on the form for the page. update then merges the
 * posted condition tree into the step's condition and saves the whole transaction.
 */
package ces.coral.busi.web.action;

import ces.coral.busi.manager.AppManager;
import ces.coral.busi.manager.CondFactory;
import ces.coral.busi.model.AppModel;
import ces.coral.busi.model.AppModule;
import ces.coral.busi.model.BusiObjModel;
import ces.coral.busi.model.BusiTransModel;
import ces.coral.busi.model.CommandStep;
import ces.coral.busi.model.CondModel;
import ces.coral.busi.web.form.CondForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CondAction extends ModelerAction
{
	/**
	 * Loads the step and its parents into the form for the detail page; nothing is changed.
	 */
	public ActionForward updateDisp(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		CondForm condForm = (CondForm) form;
		if(condForm == null) condForm = new CondForm();

		getStep(condForm);

		return mapping.findForward("detail");
	}

	public ActionForward update(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		CondForm condForm = (CondForm) form;
		if(condForm == null) condForm = new CondForm();

		CondModel condModel = condForm.getModel();
		CommandStep commandStep = getStep(condForm);
		CondModel dbCondModel = commandStep.getCondModel();
		// A step with no condition yet takes the posted model as its condition, so the tree below
		// is built on that model instead of on a stored one.
		if(dbCondModel == null) {
			commandStep.setCondModel(condModel);
			dbCondModel = condModel;
		}

		String condTreeContent = condForm.getCondTreeContent();
		String deleteCondIdContent = condForm.getDeleteCondIdContent();
		// Applies the posted tree and the deleted condition ids to the step's condition, gives its
		// comparisons their data types and saves the transaction; the page stays on detail.
		CondFactory.createCondModel(dbCondModel, condTreeContent
			, deleteCondIdContent);
		CondFactory.popDataType(dbCondModel, condForm.getBusiTransModel());
		condForm.getBusiTransModel().save();
		return mapping.findForward("detail");
	}

	public ActionForward queryTree(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		// Shows the condition of the step named on the form; nothing is saved.
		CondForm condForm = (CondForm) form;
		if(condForm == null) condForm = new CondForm();

		getStep(condForm);

		return mapping.findForward("detail");
	}

	/**
	 * The order of lookups is fixed because each one needs the model found one level up. The form
	 * must therefore carry the app, module, business object and transaction names and the step id.
	 */
	public CommandStep getStep(CondForm condForm)
	{
		AppModel appModel = AppManager.getInstance()
			.getAppModel(condForm.getAppName());
		condForm.setAppModel(appModel);

		AppModule appModule = appModel.getAppModule(condForm.getModuleName());
		condForm.setAppModule(appModule);

		BusiObjModel busiObj = appModule.getBusiObjModel(condForm
			.getBusiObjName());
		condForm.setBusiObjModel(busiObj);

		BusiTransModel busiTrans = busiObj.getBusiTrans(condForm.getTransName());
		condForm.setBusiTransModel(busiTrans);

		String stepId = condForm.getStepId();
		CommandStep commandStep = busiTrans.getCommandStepById(stepId);
		condForm.setCommandStep(commandStep);

		return commandStep;
	}
}

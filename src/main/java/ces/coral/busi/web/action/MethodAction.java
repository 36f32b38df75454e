/*
 * Handles the web requests that add, show, change and delete application models kept by the
 * AppManager singleton, working through an AppForm. Display handlers replace the form's model with
 * the stored app of the posted name and forward to "detail". Handlers that change data call
 * AppManager.save and forward to "pop". add and update also call saveSelfContent on the app, while
 * delete saves only the manager.
 */
package ces.coral.busi.web.action;

import ces.coral.busi.manager.AppManager;
import ces.coral.busi.model.AppModel;
import ces.coral.busi.web.form.AppForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MethodAction extends ModelerAction
{

	/**
	 * Shows an empty detail page without reading or changing the form.
	 */
	public ActionForward addDisp(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		return mapping.findForward("detail");
	}

	public ActionForward add(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		AppForm appForm = (AppForm) form;
		if(appForm == null) appForm = new AppForm();

		// The app is registered with the manager before both saves, so each save runs with the new
		// app in place.
		AppManager appManager = AppManager.getInstance();
		AppModel appModel = appForm.getModel();
		appManager.addAppModel(appModel);
		appManager.save();
		appModel.saveSelfContent();

		return mapping.findForward("pop");
	}

	/**
	 * Only the app name is read from the posted model; the page then shows the stored app of that
	 * name.
	 */
	public ActionForward updateDisp(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		AppForm appForm = (AppForm) form;
		if(appForm == null) appForm = new AppForm();

		AppModel appModel = appForm.getModel();
		String appName = appModel.getAppName();

		AppModel dbAppModel = AppManager.getInstance().getAppModel(appName);

		appForm.setModel(dbAppModel);


		return mapping.findForward("detail");
	}

	public ActionForward update(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		AppForm appForm = (AppForm) form;
		if(appForm == null) appForm = new AppForm();

		AppManager appManager = AppManager.getInstance();
		AppModel appModel = appForm.getModel();
		// The posted fields are copied onto the stored app, which keeps its modules.
		appManager.updateAppModel(appModel);

		// Every change is written through AppManager.save and the app's own file; without them the
		// change is not persisted.
		appManager.save();
		// saveSelfContent is called on the stored app looked up again by name, not on the posted
		// object.
		appManager.getAppModel(appModel.getAppName()).saveSelfContent();

		return mapping.findForward("pop");
	}

	/**
	 * Uses the same lookup as updateDisp, so the form's model becomes the stored app.
	 */
	public ActionForward viewDisp(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		AppForm appForm = (AppForm) form;
		if(appForm == null) appForm = new AppForm();

		AppModel appModel = appForm.getModel();
		String appName = appModel.getAppName();
		AppModel dbAppModel = AppManager.getInstance().getAppModel(appName);

		appForm.setModel(dbAppModel);


		return mapping.findForward("detail");
	}

	/**
	 * Shows the stored app before deletion; nothing is removed until delete runs.
	 */
	public ActionForward deleteDisp(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		AppForm appForm = (AppForm) form;
		if(appForm == null) appForm = new AppForm();

		AppModel appModel = appForm.getModel();
		String appName = appModel.getAppName();
		AppModel dbAppModel = AppManager.getInstance().getAppModel(appName);

		appForm.setModel(dbAppModel);


		return mapping.findForward("detail");
	}

	public ActionForward delete(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		AppForm appForm = (AppForm) form;
		if(appForm == null) appForm = new AppForm();

		AppManager appManager = AppManager.getInstance();
		AppModel appModel = appForm.getModel();
		String appName = appModel.getAppName();
		// Removes the app by name and saves the manager; no saveSelfContent call follows here.
		appManager.deleteAppModel(appName);
		appManager.save();

		return mapping.findForward("pop");
	}

	public ActionForward query(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		AppForm appForm = (AppForm) form;
		if(appForm == null) appForm = new AppForm();

		AppManager appManager = AppManager.getInstance();
		AppModel appModel = appForm.getModel();
		// Shows the app named on the form; nothing is saved.
		appForm.setModel(appManager.getAppModel(appModel.getAppName()));

		return mapping.findForward("detail");
	}
}

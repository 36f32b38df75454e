/*
 * Handles the web requests that add, show, change and delete package models held by the
 * PackageManager singleton, working through a PackageForm. Display handlers set the form's
 * operation where they use one. They swap the posted model for the stored package of the same name
 * and forward to "detail". Handlers that change data call PackageManager.save after changing the
 * manager and forward to "pop".
 */
package ces.coral.busi.web.action;

import ces.coral.busi.manager.PackageManager;
import ces.coral.busi.model.PackageModel;
import ces.coral.busi.web.form.PackageForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PacageModelAction extends ModelerAction
{
	/**
	 * Puts the form in add mode with no package loaded.
	 */
	public ActionForward addDisp(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		PackageForm packageForm = (PackageForm) form;
		if(packageForm == null) packageForm = new PackageForm();
		packageForm.setFormOp("add");

		return mapping.findForward("detail");
	}

	public ActionForward add(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		PackageForm packageForm = (PackageForm) form;
		if(packageForm == null) packageForm = new PackageForm();

		PackageModel packageModel = packageForm.getModel();
		PackageManager packageManager = PackageManager.getInstance();
		// The package is registered with the manager before save is called, so the save runs with
		// the new package in place.
		packageManager.addPackageModel(packageModel);
		packageManager.save();

		return mapping.findForward("pop");
	}

	/**
	 * Only the package name is read from the posted model; the form's model then becomes the
	 * stored package in update mode.
	 */
	public ActionForward updateDisp(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		PackageForm packageForm = (PackageForm) form;
		if(packageForm == null) packageForm = new PackageForm();
		packageForm.setFormOp("update");

		PackageModel packageModel = packageForm.getModel();
		String packageName = packageModel.getPackageName();

		PackageManager packageManager = PackageManager.getInstance();
		PackageModel dbPackageModel = packageManager.getPackageModel(packageName);

		packageForm.setModel(dbPackageModel);
		return mapping.findForward("detail");
	}

	public ActionForward update(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		PackageForm packageForm = (PackageForm) form;
		if(packageForm == null) packageForm = new PackageForm();

		PackageModel packageModel = packageForm.getModel();
		String packageName = packageModel.getPackageName();

		PackageManager packageManager = PackageManager.getInstance();
		PackageModel dbPackageModel = packageManager.getPackageModel(packageName);
		// Only the name, title and directory name are copied; every other field of the stored
		// package stays as stored.
		dbPackageModel.setPackageName(packageModel.getPackageName());
		dbPackageModel.setPackageTitle(packageModel.getPackageTitle());
		dbPackageModel.setDirName(packageModel.getDirName());

		// The changed stored package is handed back to the manager and then saved.
		packageManager.updatePackageModel(dbPackageModel);
		packageManager.save();

		return mapping.findForward("pop");
	}

	/**
	 * Loads the stored package into the form in view mode.
	 */
	public ActionForward viewDisp(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		PackageForm packageForm = (PackageForm) form;
		if(packageForm == null) packageForm = new PackageForm();
		packageForm.setFormOp("viewDisp");

		PackageModel packageModel = packageForm.getModel();
		String packageName = packageModel.getPackageName();

		PackageManager packageManager = PackageManager.getInstance();
		PackageModel dbPackageModel = packageManager.getPackageModel(packageName);
 		packageForm.setModel(dbPackageModel);

		return mapping.findForward("detail");
	}

	/**
	 * Unlike addDisp, updateDisp and viewDisp, this handler leaves the form's operation as posted
	 * while showing the stored package.
	 */
	public ActionForward deleteDisp(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		PackageForm packageForm = (PackageForm) form;
		if(packageForm == null) packageForm = new PackageForm();

		PackageModel packageModel = packageForm.getModel();
		String packageName = packageModel.getPackageName();

		PackageManager packageManager = PackageManager.getInstance();
		PackageModel dbPackageModel = packageManager.getPackageModel(packageName);
 		packageForm.setModel(dbPackageModel);

		return mapping.findForward("detail");
	}

	public ActionForward delete(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		PackageForm packageForm = (PackageForm) form;
		if(packageForm == null) packageForm = new PackageForm();
		packageForm.setFormOp("delete");

		PackageModel packageModel = packageForm.getModel();
		String packageName = packageModel.getPackageName();

		PackageManager packageManager = PackageManager.getInstance();
		// Removes the package by name only and saves the manager; this handler does nothing to the
		// classes inside it.
		packageManager.deletePackageModel(packageName);
		packageManager.save();

		return mapping.findForward("pop");
	}

	public ActionForward query(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		// Shows the package named on the form; nothing is saved.
		PackageForm packageForm = (PackageForm) form;
		if(packageForm == null) packageForm = new PackageForm();

		PackageManager packageManager = PackageManager.getInstance();
		PackageModel packageModel = packageForm.getModel();
		packageForm.setModel(packageManager.getPackageModel(packageModel.getPackageName()));

		return mapping.findForward("detail");
	}
}

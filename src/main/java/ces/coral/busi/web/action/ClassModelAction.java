/*
 * Handles the web requests that add, show, edit and delete class models kept inside a package.
 * Each handler casts the Struts form to ClassForm, or makes a new one if none was bound. It then
 * finds the owning package through getPackageModel, using the package name on the form. Most
 * display handlers put the stored class named on the form into it and forward to "detail". The
 * handlers that change data act on the stored class and forward to "pop".
 */
package ces.coral.busi.web.action;

import ces.coral.busi.manager.PackageManager;
import ces.coral.busi.model.ClassModel;
import ces.coral.busi.model.PackageModel;
import ces.coral.busi.web.form.ClassForm;
import ces.coral.busi.web.form.ModelerForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ClassModelAction extends ModelerAction
{
	/**
	 * Puts the form in add mode for an empty detail page; the package lookup runs, but its result
	 * is not kept on the form.
	 */
	public ActionForward addDisp(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		ClassForm classForm = (ClassForm) form;
		// A missing form is replaced by a new local one so the later calls never dereference null;
		// the new form is not put into the request.
		if(classForm == null) classForm = new ClassForm();
		classForm.setFormOp("add");

		getPackageModel(classForm);

		return mapping.findForward("detail");
	}

	/**
	 * Adds the posted class to the package named on the form before calling save on the class,
	 * then forwards to "pop".
	 */
	public ActionForward add(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		ClassForm classForm = (ClassForm) form;
		if(classForm == null) classForm = new ClassForm();

    	ClassModel classModel = classForm.getModel();
		PackageModel packageModel = getPackageModel(classForm);
		packageModel.addClassModel(classModel);
		classModel.save();

		return mapping.findForward("pop");
	}

	/**
	 * Reads only the class name from the posted model, then replaces the form's model with the
	 * stored class of that name, so the detail page shows stored values in update mode.
	 */
	public ActionForward updateDisp(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		ClassForm classForm = (ClassForm) form;
		if(classForm == null) classForm = new ClassForm();
		classForm.setFormOp("update");

    	ClassModel classModel = classForm.getModel();
    	String className = classModel.getClassName();

		PackageModel packageModel = getPackageModel(classForm);
		ClassModel dbClassModel = packageModel.getClassModel(className);
		classForm.setModel(dbClassModel);
		return mapping.findForward("detail");
	}

	/**
	 * Copies the name and title from the posted model onto the stored class found by that same
	 * name, then saves it; every other field of the stored class stays as stored.
	 */
	public ActionForward update(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		ClassForm classForm = (ClassForm) form;
		if(classForm == null) classForm = new ClassForm();

    	ClassModel classModel = classForm.getModel();
    	String className = classModel.getClassName();

		PackageModel packageModel = getPackageModel(classForm);
		ClassModel dbClassModel = packageModel.getClassModel(className);
		dbClassModel.setClassName(classModel.getClassName());
		dbClassModel.setClassTitle(classModel.getClassTitle());
		dbClassModel.save();

		return mapping.findForward("pop");
	}

	/**
	 * Works like updateDisp but in view mode, and also puts the package on the form for the page.
	 */
	public ActionForward viewDisp(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		ClassForm classForm = (ClassForm) form;
		if(classForm == null) classForm = new ClassForm();
		classForm.setFormOp("viewDisp");

		ClassModel classModel = classForm.getModel();
		String className = classModel.getClassName();

		PackageModel packageModel = getPackageModel(classForm);
		ClassModel dbClassModel = packageModel.getClassModel(className);
		classForm.setPackageModel(packageModel);
		classForm.setModel(dbClassModel);

		return mapping.findForward("detail");
	}

    /**
     * Shows the class to be deleted in delete mode; nothing is removed until delete runs.
     */
    public ActionForward deleteDisp(ActionMapping mapping, ActionForm form,
        HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        ClassForm classForm = (ClassForm) form;
        if(classForm == null) classForm = new ClassForm();
        classForm.setFormOp("delete");

        ClassModel classModel = classForm.getModel();
        String className = classModel.getClassName();

        PackageModel packageModel = getPackageModel(classForm);
        classForm.setPackageModel(packageModel);
        ClassModel dbClassModel = packageModel.getClassModel(className);
        classForm.setModel(dbClassModel);

        return mapping.findForward("detail");
    }

    /**
     * Finds the stored class by the posted name and calls delete on it, then forwards to "pop".
     */
    public ActionForward delete(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		ClassForm classForm = (ClassForm) form;
		if(classForm == null) classForm = new ClassForm();

    	ClassModel classModel = classForm.getModel();
    	String className = classModel.getClassName();

		PackageModel packageModel = getPackageModel(classForm);
		ClassModel dbClassModel = packageModel.getClassModel(className);
		// Deletes the class without saving the package.
		dbClassModel.delete();

		return mapping.findForward("pop");
	}

	/**
	 * Loads the package and the named class into the form like viewDisp, but leaves the form's
	 * operation as posted.
	 */
	public ActionForward queryTree(ActionMapping mapping, ActionForm form,
		HttpServletRequest request, HttpServletResponse response)
		 throws Exception
	{
		ClassForm classForm = (ClassForm) form;
		if(classForm == null) classForm = new ClassForm();

    	ClassModel classModel = classForm.getModel();
    	String className = classModel.getClassName();

		PackageModel packageModel = getPackageModel(classForm);
		ClassModel dbClassModel = packageModel.getClassModel(className);
		classForm.setPackageModel(packageModel);
		classForm.setModel(dbClassModel);

		return mapping.findForward("detail");
	}

	/**
	 * Shared lookup for every handler: takes the package name from any ModelerForm and asks the
	 * PackageManager singleton for that package. The result is returned as given, with no null
	 * check here.
	 */
	public PackageModel getPackageModel(ModelerForm modelerForm)
	{
		String packageName = modelerForm.getPackageName();

		PackageModel packageModel = PackageManager.getInstance().getPackageModel(packageName);
		return packageModel;
	}
}

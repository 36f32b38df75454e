/*
 * Struts dispatch handlers for the modules inside one application. Each handler finds the owning
 * AppModel through getAppModel, which asks AppManager for the app named on the form, and then
 * adds, updates, deletes or looks up the module by its module name. Display handlers set formOp,
 * replace the form's model with the stored module and return FORWARD_DETAIL; changing handlers
 * save and return FORWARD_POP. After add the new module saves itself, while update and delete call
 * save on the owning app; AppManager's own save is not called in this class.
 */
package ces.coral.busi.web.action;

import ces.coral.busi.manager.AppManager;
import ces.coral.busi.model.AppModel;
import ces.coral.busi.model.AppModule;
import ces.coral.busi.web.form.AppModuleForm;
import ces.coral.busi.web.form.ModelerForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AppModuleAction extends ModelerAction
{
    public ActionForward addDisp(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppModuleForm appModuleForm = (AppModuleForm) form;
        // A replacement form is only local and is not put on the request, so it never reaches the
        // forwarded page.
        if (appModuleForm == null)
            appModuleForm = new AppModuleForm();

        // 设置新增显示界面操作
        appModuleForm.setFormOp("add");

        // Nothing is loaded; the page gets the submitted form marked with formOp add.
        return mapping.findForward(FORWARD_DETAIL);
    }

    public ActionForward add(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppModuleForm appModuleForm = (AppModuleForm) form;
        if (appModuleForm == null)
            appModuleForm = new AppModuleForm();

        AppModule appModule = appModuleForm.getModel();
        // The target app is chosen by the form's app name, not by anything on the module itself.
        AppModel appModel = this.getAppModel(appModuleForm);
        appModel.addAppModule(appModule);
        // Here the new module saves itself, whereas update and delete call save on the app model
        // instead.
        appModule.save();
        return mapping.findForward(FORWARD_POP);
    }

    public ActionForward updateDisp(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppModuleForm appModuleForm = (AppModuleForm) form;
        if (appModuleForm == null)
            appModuleForm = new AppModuleForm();

        appModuleForm.setFormOp("update");

        // 取出模型
        String moduleName = appModuleForm.getModuleName();

        // The module is found by moduleName within that app, and the form's model is replaced by
        // the stored module so the page shows saved values.
        AppModel appModel = this.getAppModel(appModuleForm);
        AppModule dbAppModule = appModel.getAppModule(moduleName);
        appModuleForm.setModel(dbAppModule);

        return mapping.findForward(FORWARD_DETAIL);
    }

    public ActionForward update(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppModuleForm appModuleForm = (AppModuleForm) form;
        if (appModuleForm == null)
            appModuleForm = new AppModuleForm();

        AppModule appModule = appModuleForm.getModel();
        AppModel appModel = this.getAppModel(appModuleForm);
        // The submitted module is handed to the app, and the whole app is then saved.
        appModel.updateAppModule(appModule);
        appModel.save();
        return mapping.findForward(FORWARD_POP);
    }

    public ActionForward viewDisp(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppModuleForm appModuleForm = (AppModuleForm) form;
        if (appModuleForm == null)
            appModuleForm = new AppModuleForm();

        appModuleForm.setFormOp("viewDisp");

        // 取出模型
        String moduleName = appModuleForm.getModuleName();
        AppModel appModel = getAppModel(appModuleForm);
        // Same lookup as updateDisp; only the formOp value differs.
        AppModule dbAppModule = appModel.getAppModule(moduleName);
        appModuleForm.setModel(dbAppModule);

        return mapping.findForward(FORWARD_DETAIL);
    }

    public ActionForward deleteDisp(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppModuleForm appModuleForm = (AppModuleForm) form;
        if (appModuleForm == null)
            appModuleForm = new AppModuleForm();

        appModuleForm.setFormOp("delete");

        // 取出模型
        String moduleName = appModuleForm.getModuleName();
        AppModel appModel = getAppModel(appModuleForm);
        // Only marks and shows the stored module; nothing is removed until delete runs.
        AppModule dbAppModule = appModel.getAppModule(moduleName);
        appModuleForm.setModel(dbAppModule);

        return mapping.findForward(FORWARD_DETAIL);
    }

    public ActionForward delete(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppModuleForm appModuleForm = (AppModuleForm) form;
        if (appModuleForm == null)
            appModuleForm = new AppModuleForm();

        String moduleName = appModuleForm.getModuleName();
        AppModel appModel = this.getAppModel(appModuleForm);
        // Only the module name is needed; the app is saved after the module is removed from it.
        appModel.deleteAppModule(moduleName);
        appModel.save();
        return mapping.findForward(FORWARD_POP);
    }

    public ActionForward queryTree(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppModuleForm appModuleForm = (AppModuleForm) form;
        if (appModuleForm == null)
            appModuleForm = new AppModuleForm();

        // A null forward tells Struts to do no forwarding, so the request ends with nothing
        // written to the response.
        return null;
    }

    /**
     * Shared by every handler and typed on ModelerForm, so any form exposing getAppName works;
     * each call goes through AppManager.getInstance().
     */
    public AppModel getAppModel(ModelerForm modelerForm)
    {
        AppModel appModel = AppManager.getInstance().getAppModel(
                modelerForm.getAppName());
        return appModel;
    }
}

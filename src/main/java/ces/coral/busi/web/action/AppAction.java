/*
 * Struts dispatch handlers for creating, viewing, editing and deleting the application models held
 * by AppManager. The methods ending in Disp set formOp, replace the form's model with the stored
 * one found by the submitted app name, and return the FORWARD_DETAIL forward. The add, update and
 * delete handlers change AppManager, call its save and return FORWARD_POP; add and update then
 * also call saveSelfContent on the application. Every handler casts the submitted form to AppForm
 * and builds an empty one if Struts passed none.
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

public class AppAction extends ModelerAction
{
    public ActionForward addDisp(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppForm appForm = (AppForm) form;
        // A replacement form is only a local variable; it is not put on the request, so what is
        // set on it does not reach the forwarded page.
        if (appForm == null)
            appForm = new AppForm();

        // 设置新增显示界面操作
        appForm.setFormOp("add");

        // Nothing is loaded here; the page gets the form as submitted, marked with formOp add.
        return mapping.findForward(FORWARD_DETAIL);
    }

    public ActionForward add(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppForm appForm = (AppForm) form;
        if (appForm == null)
            appForm = new AppForm();

        AppManager appManager = AppManager.getInstance();
        AppModel appModel = appForm.getModel();
        // The application goes into AppManager and the list is saved before the application saves
        // its own content, so if save throws, saveSelfContent is not reached.
        appManager.addAppModel(appModel);
        appManager.save();
        appModel.saveSelfContent();
        return mapping.findForward(FORWARD_POP);
    }

    public ActionForward updateDisp(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppForm appForm = (AppForm) form;
        if (appForm == null)
            appForm = new AppForm();

        appForm.setFormOp("update");

        // 取出模型
        AppModel appModel = appForm.getModel();
        // The submitted model only supplies the app name; the form's model is then replaced by the
        // instance AppManager holds, so the page shows stored values rather than submitted ones.
        String appName = appModel.getAppName();
        AppModel dbAppModel = AppManager.getInstance().getAppModel(appName);
        appForm.setModel(dbAppModel);

        return mapping.findForward(FORWARD_DETAIL);
    }

    public ActionForward update(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppForm appForm = (AppForm) form;
        if (appForm == null)
            appForm = new AppForm();

        AppManager appManager = AppManager.getInstance();
        AppModel appModel = appForm.getModel();
        appManager.updateAppModel(appModel);
        appManager.save();
        // saveSelfContent is called on the model looked up again after updateAppModel, that is the
        // instance AppManager now holds, rather than on the submitted one.
        appManager.getAppModel(appModel.getAppName()).saveSelfContent();
        return mapping.findForward(FORWARD_POP);
    }

    public ActionForward viewDisp(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppForm appForm = (AppForm) form;
        if (appForm == null)
            appForm = new AppForm();

        appForm.setFormOp("viewDisp");

        // 取出模型
        AppModel appModel = appForm.getModel();
        String appName = appModel.getAppName();
        // Same lookup as updateDisp; only the formOp value differs.
        AppModel dbAppModel = AppManager.getInstance().getAppModel(appName);
        appForm.setModel(dbAppModel);

        return mapping.findForward(FORWARD_DETAIL);
    }

    public ActionForward deleteDisp(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppForm appForm = (AppForm) form;
        if (appForm == null)
            appForm = new AppForm();

        appForm.setFormOp("delete");

        // 取出模型
        AppModel appModel = appForm.getModel();
        String appName = appModel.getAppName();
        // Only marks and shows the stored application; nothing is removed until delete runs.
        AppModel dbAppModel = AppManager.getInstance().getAppModel(appName);
        appForm.setModel(dbAppModel);

        return mapping.findForward(FORWARD_DETAIL);
    }

    public ActionForward delete(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppForm appForm = (AppForm) form;
        if (appForm == null)
            appForm = new AppForm();

        AppManager appManager = AppManager.getInstance();
        AppModel appModel = appForm.getModel();
        String appName = appModel.getAppName();
        // Only the name is used to delete, and unlike add and update no saveSelfContent call
        // follows, just AppManager's save.
        appManager.deleteAppModel(appName);
        appManager.save();
        return mapping.findForward(FORWARD_POP);
    }

    /**
     * Shows the app named on the form; nothing is saved.
     */
    public ActionForward query(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        AppForm appForm = (AppForm) form;
        if (appForm == null)
            appForm = new AppForm();

        AppManager appManager = AppManager.getInstance();
        AppModel appModel = appForm.getModel();
        // Same lookup as viewDisp, but formOp is left as submitted.
        appForm.setModel(appManager.getAppModel(appModel.getAppName()));
        return mapping.findForward(FORWARD_DETAIL);
    }

}

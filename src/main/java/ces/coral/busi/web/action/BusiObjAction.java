/*
 * Handles the Struts requests that add, show, change and remove one business object inside an app
 * module. The display handlers set the form's operation tag and, except addDisp, swap the form's
 * model for the stored object found by name, then forward to "detail". add, update and delete
 * change the module or the stored object, save, and forward to "pop". Each handler that touches an
 * object first resolves app and module through getAppModule, which also leaves both on the form.
 */
package ces.coral.busi.web.action;

import ces.coral.busi.manager.AppManager;
import ces.coral.busi.model.AppModel;
import ces.coral.busi.model.AppModule;
import ces.coral.busi.model.BusiObjModel;
import ces.coral.busi.web.form.BusiObjForm;
import ces.coral.busi.web.form.ModelerForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Each handler casts the Struts form to BusiObjForm, creates a new local form when it is null, and
 * returns the named forward for the next page.
 */
public class BusiObjAction extends ModelerAction{
  public BusiObjAction() {}
    
  public ActionForward addDisp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiObjForm busiObjForm = (BusiObjForm)form;
    if(busiObjForm == null){
      busiObjForm = new BusiObjForm();
    }
    // Only the operation tag is set and no stored model is loaded, so the detail page for a new
    // object starts from the form's current model.
    busiObjForm.setFormOp("add");
    return mapping.findForward("detail");
  }
  public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiObjForm busiObjForm = (BusiObjForm)form;
    if(busiObjForm == null){
      busiObjForm = new BusiObjForm();
    }
    
    // The posted model itself is attached to the module and saved, so after add it is the stored
    // instance; update instead copies fields onto the stored one.
    BusiObjModel busiObj = busiObjForm.getModel();
    
    AppModule appModule = this.getAppModule(busiObjForm);
    
    appModule.addBusiObj(busiObj);
    
    busiObj.save(); 
    
    return mapping.findForward("pop");
  }
    
  public ActionForward updateDisp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiObjForm busiObjForm = (BusiObjForm)form;
    if(busiObjForm == null){
      busiObjForm = new BusiObjForm();
    }
    busiObjForm.setFormOp("update");
    
    BusiObjModel busiObj = busiObjForm.getModel();
    
    // The posted model supplies only the name used as the lookup key; the form's model is then
    // replaced by the stored instance so the page shows saved values.
    String busiObjName = busiObj.getBusiObjName();
        
    AppModule appModule = this.getAppModule(busiObjForm);
    
    BusiObjModel dbBusiObj = appModule.getBusiObjModel(busiObjName);
    busiObjForm.setModel(dbBusiObj);
    
    return mapping.findForward("detail");
  }
  public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiObjForm busiObjForm = (BusiObjForm)form;
    if(busiObjForm == null){
      busiObjForm = new BusiObjForm();
    }
    
    BusiObjModel busiObjModel = busiObjForm.getModel();
    
    String busiObjName = busiObjModel.getBusiObjName();
    
    AppModule appModule = this.getAppModule(busiObjForm);
    
    BusiObjModel dbBusiObj = appModule.getBusiObjModel(busiObjName);
    
    // The name written back is the same one used for the lookup, so update never renames an
    // object; only title and config file name change, and other stored fields keep their values.
    dbBusiObj.setBusiObjName(busiObjName);
    dbBusiObj.setBusiObjTitle(busiObjModel.getBusiObjTitle());
    dbBusiObj.setConfFileName(busiObjModel.getConfFileName());

    // The stored instance is saved, not the posted one; it lives in its app's file.
    dbBusiObj.save();
    
    return mapping.findForward("pop");
  }
  public ActionForward viewDisp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiObjForm busiObjForm = (BusiObjForm)form;
    if(busiObjForm == null){
      busiObjForm = new BusiObjForm();
    }
    // viewDisp and deleteDisp repeat updateDisp's lookup and differ only in the operation tag they
    // set for the shared detail page.
    busiObjForm.setFormOp("viewDisp");
    
    BusiObjModel busiObj = busiObjForm.getModel();
    
    String busiObjName = busiObj.getBusiObjName();
    
    AppModule appModule = this.getAppModule(busiObjForm);
    
    BusiObjModel busiObjModel = appModule.getBusiObjModel(busiObjName);
    busiObjForm.setModel(busiObjModel);
    
    return mapping.findForward("detail");
  }
  public ActionForward deleteDisp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiObjForm busiObjForm = (BusiObjForm)form;
    if(busiObjForm == null){
      busiObjForm = new BusiObjForm();
    }
    
    busiObjForm.setFormOp("delete");
    
    BusiObjModel busiObj = busiObjForm.getModel();
    
    String busiObjName = busiObj.getBusiObjName();
    
    AppModule appModule = this.getAppModule(busiObjForm);
    
    BusiObjModel busiObjModel = appModule.getBusiObjModel(busiObjName);
    busiObjForm.setModel(busiObjModel);
    
    return mapping.findForward("detail");
  }
  public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    // Removes the named business object from its module and then saves the module.
    BusiObjForm busiObjForm = (BusiObjForm)form;
    if(busiObjForm == null){
      busiObjForm = new BusiObjForm();
    }
    AppModule appModule = this.getAppModule(busiObjForm);

    appModule.deleteBusiObj(busiObjForm.getModel().getBusiObjName());
    // Saving goes through the module here, whereas add and update call save on the business
    // object.
    appModule.save();
       
    return mapping.findForward("pop");
  }
  
  public ActionForward queryTree(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiObjForm busiObjForm = (BusiObjForm)form;
    if(busiObjForm == null){
      busiObjForm = new BusiObjForm();
    }
    // Returning null tells Struts that no forward follows, so the response stays as this method
    // leaves it, and nothing is written to it here.
    return null;
  } 
  
  public AppModel getAppModel(ModelerForm modelerForm){
    AppModel appModel = AppManager.getInstance().getAppModel(modelerForm.getAppName());

    return appModel;
  }
  
  /**
   * Resolves the app and then the module by the form's names and stores both on the form, where
   * the forwarded page can read them; if the app lookup returns null, the getAppModule call throws
   * NullPointerException.
   */
  public AppModule getAppModule(ModelerForm modelerForm){
    AppModel appModel = AppManager.getInstance().getAppModel(modelerForm.getAppName());
    modelerForm.setAppModel(appModel);
    
    AppModule appModule = appModel.getAppModule(modelerForm.getModuleName());
    modelerForm.setAppModule(appModule);
    
    return appModule;
  }
  
  
}

/*
 * Handles the Struts requests that edit the business transactions of a business object and the
 * command steps inside each transaction. Handlers resolve stored models from the form's app,
 * module, object and transaction names through getBusiObjModel and getBusiTransModel. Display
 * handlers load stored data onto the form and forward to "detail". Writes change stored models,
 * save, and forward to "pop", or back to "detail" for addStep and deleteStep. Step editing goes
 * through a CommandModel: the step display handlers build one with CommandFactory from the step
 * kind and the form's package, class and method, and addStep and updateStep turn it back into a
 * CommandStep before storing.
 */
package ces.coral.busi.web.action;

import ces.coral.busi.bean.CommandBean;
import ces.coral.busi.manager.AppManager;
import ces.coral.busi.manager.CommandFactory;
import ces.coral.busi.model.AppModel;
import ces.coral.busi.model.AppModule;
import ces.coral.busi.model.BusiObjModel;
import ces.coral.busi.model.BusiTransModel;
import ces.coral.busi.model.CommandModel;
import ces.coral.busi.model.CommandStep;
import ces.coral.busi.web.form.BusiTransForm;
import ces.coral.busi.web.form.ModelerForm;
import ces.coral.lang.LString;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Handlers cast the form to BusiTransForm, create a new local form when it is null, and reach
 * stored models through getBusiObjModel or getBusiTransModel.
 */
public class BusiTransAction extends ModelerAction{
  public BusiTransAction() {
  }
  
 /**
  * 添加交易
  */  
  public ActionForward addDisp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiTransForm busiTransForm = (BusiTransForm)form;
    if(busiTransForm == null){
      busiTransForm = new BusiTransForm();
    }
    
    // The returned object is not used; the call still records the app model on the form for the
    // detail page, and throws NullPointerException if the app or module lookup returns null.
    this.getBusiObjModel(busiTransForm);
    
    return mapping.findForward("detail");
  }
    
  public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiTransForm busiTransForm = (BusiTransForm)form;
    if(busiTransForm == null){
      busiTransForm = new BusiTransForm();
    }
    
    // The posted transaction becomes part of the business object, and the object, not the
    // transaction, is saved.
    BusiTransModel busiTrans = busiTransForm.getModel();
    
    BusiObjModel busiObj = this.getBusiObjModel(busiTransForm);
    busiObj.addBusiTrans(busiTrans);
    
    busiObj.save();
    return mapping.findForward("pop");
  }
    
  public ActionForward updateDisp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiTransForm busiTransForm = (BusiTransForm)form;
    if(busiTransForm == null){
      busiTransForm = new BusiTransForm();
    }
    
    BusiTransModel busiTrans = busiTransForm.getModel();
    
    BusiObjModel busiObj = this.getBusiObjModel(busiTransForm);
    
    // The posted model carries only the transaction name; the form's model is swapped for the
    // stored transaction so the page shows saved values.
    BusiTransModel dbBusiTrans = busiObj.getBusiTrans(busiTrans.getTransName());
    busiTransForm.setModel(dbBusiTrans);
     
    return mapping.findForward("detail");
  }
  public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiTransForm busiTransForm = (BusiTransForm)form;
    if(busiTransForm == null){
      busiTransForm = new BusiTransForm();
    }
    
    BusiTransModel busiTrans = busiTransForm.getModel();
    
    // The stored transaction is found by the form's own transaction name field, while the new
    // title, exceptions and params come from the posted model.
    BusiTransModel dbBusiTrans = this.getBusiTransModel(busiTransForm);
    
    dbBusiTrans.setTransTitle(busiTrans.getTransTitle());
    
    
    // Exceptions and params are replaced as whole lists: each list is cleared before the posted
    // entries are added, so old entries never remain beside new ones, and an empty posted list
    // leaves the stored list empty.
    dbBusiTrans.deleteAllExcpetion();
    dbBusiTrans.addExceptions(busiTrans.getExceptionIterator());
    
    dbBusiTrans.deleteAllParam();
    dbBusiTrans.addParams(busiTrans.getParamIterator());
    // Here the transaction saves itself, whereas add and delete save the enclosing business
    // object.
    dbBusiTrans.save();
    
    return mapping.findForward("pop");
  }
  public ActionForward viewDisp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiTransForm busiTransForm = (BusiTransForm)form;
    if(busiTransForm == null){
      busiTransForm = new BusiTransForm();
    }
    
    BusiTransModel busiTrans = busiTransForm.getModel();
    
    BusiObjModel busiObj = this.getBusiObjModel(busiTransForm);
    // viewDisp, deleteDisp and query all do this same lookup by the posted name, and none of them
    // writes anything.
    BusiTransModel dbBusiTrans = busiObj.getBusiTrans(busiTrans.getTransName());
    busiTransForm.setModel(dbBusiTrans);
    
    return mapping.findForward("detail");
  }
  
  public ActionForward deleteDisp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiTransForm busiTransForm = (BusiTransForm)form;
    if(busiTransForm == null){
      busiTransForm = new BusiTransForm();
    }
    
    BusiTransModel busiTrans = busiTransForm.getModel();
    
    BusiObjModel busiObj = this.getBusiObjModel(busiTransForm);
    
    BusiTransModel dbBusiTrans = busiObj.getBusiTrans(busiTrans.getTransName());
    busiTransForm.setModel(dbBusiTrans);
    
    return mapping.findForward("detail");
  }
  
  public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiTransForm busiTransForm = (BusiTransForm)form;
    if(busiTransForm == null){
      busiTransForm = new BusiTransForm();
    } 
     
    // The name comes from the form's transaction name field rather than from the posted model.
    String transName = busiTransForm.getTransName();
    
    BusiObjModel busiObj = this.getBusiObjModel(busiTransForm);
    // The business object is saved, in its app's file, after the transaction is removed from it.
    busiObj.deleteBusiTrans(transName);
    busiObj.save();
    
    return mapping.findForward("pop");
  }
  /**
   * 添加命令步骤
   */    
  public ActionForward addStepDisp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiTransForm busiTransForm = (BusiTransForm)form;
    if(busiTransForm == null){
      busiTransForm = new BusiTransForm();
    }

    
    // The stored transaction is loaded first and is placed on the form at the end, so the detail
    // page can show it next to the new step's command.
    BusiTransModel dbBusiTrans = this.getBusiTransModel(busiTransForm);
    
    // The posted step supplies only its kind; package, class and method come from separate form
    // fields.
    CommandStep commandStep = busiTransForm.getStep();
    
    String stepKind = commandStep.getStepKind();
    String packageName = busiTransForm.getPackageName();
    String className = busiTransForm.getClassName();
    String methodName = busiTransForm.getMethodName();
    
       
    CommandBean commandBean = new CommandBean();
    commandBean.setStepKind(stepKind);
    commandBean.setPackageName(packageName); 
    commandBean.setClassName(className); 
    commandBean.setMethodName(methodName);     
    
    // Unlike updateStepDisp, no stored step is copied in, so the command starts from whatever
    // createCommandModel returns for this kind.
    CommandModel commandModel = CommandFactory.createCommandModel(commandBean); 
    
    busiTransForm.setCommand(commandModel);
    
    busiTransForm.setModel(dbBusiTrans);
    
    return mapping.findForward("detail");
  }
  /**
   * 添加命令步骤
   */   
  
  public ActionForward addStep(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiTransForm busiTransForm = (BusiTransForm)form;
    if(busiTransForm == null){
      busiTransForm = new BusiTransForm();
    }

    CommandStep commandStep = busiTransForm.getStep();
    CommandModel commandModel = busiTransForm.getCommand();
    
    // popCommandStep runs before the step is stored, so the step that addCommandStep receives
    // already carries what the edited command holds.
    CommandFactory.popCommandStep(commandStep, commandModel);
    
    BusiTransModel busiTransModel = this.getBusiTransModel(busiTransForm);
    
    String parentStepId = busiTransForm.getParentStepId() ;
    String brotherStepId = busiTransForm.getBrotherStepId() ;
    String childStepKind = busiTransForm.getChildStepKind();
    String afterStr = busiTransForm.getAfter();
    // Boolean.parseBoolean is true only for "true" in any letter case: "TRUE" gives true, while
    // "yes" or null gives false, so a missing value passes false.
    boolean after = Boolean.parseBoolean(afterStr);

    
    // The step's place is set by parent id, sibling id, the after flag and child kind; how these
    // combine is decided inside addCommandStep.
    busiTransModel.addCommandStep(commandStep, parentStepId, brotherStepId, after, childStepKind);
    // The session form must not hand the added step, or its placement, to the next addStep.
    busiTransForm.setStep(null);
    busiTransForm.setParentStepId(null);
    busiTransForm.setBrotherStepId(null);
    busiTransForm.setAfter(null);
    busiTransForm.setChildStepKind(null);
    
    // Clearing the form does not touch the step object already handed to addCommandStep, so this
    // save still includes the new step.
    busiTransModel.save();
     
    // Like deleteStep, this returns to the detail view instead of the pop result that the other
    // writes use.
    return mapping.findForward("detail");
  }
  
  public ActionForward updateStepDisp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiTransForm busiTransForm = (BusiTransForm)form;
    if(busiTransForm == null){
      busiTransForm = new BusiTransForm();
    }
    
    BusiTransModel busiTransModel = this.getBusiTransModel(busiTransForm);
    
    CommandStep step = busiTransForm.getStep();
    
    // The stored step is found by the posted step's id, but the kind used below still comes from
    // the posted step, not from the stored one.
    CommandStep dbStep = busiTransModel.getCommandStepById(step.getStepId());
    
    String stepKind = step.getStepKind();
    String packageName = busiTransForm.getPackageName();
    String className = busiTransForm.getClassName();
    String methodName = busiTransForm.getMethodName();
    
    CommandBean commandBean = new CommandBean();
    commandBean.setStepKind(stepKind);
    commandBean.setPackageName(packageName); 
    commandBean.setClassName(className); 
    commandBean.setMethodName(methodName);     

    // Builds the step kind's command, or a method command from the form fields, and then fills it
    // from the stored step, so the editor opens with the step's saved settings.
    CommandModel commandModel = CommandFactory.createCommandModel(commandBean);
    CommandFactory.popCommandModel(commandModel,dbStep);
    
    busiTransForm.setCommand(commandModel);
        
    return mapping.findForward("detail");
  }
  public ActionForward updateStep(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiTransForm busiTransForm = (BusiTransForm)form;
    if(busiTransForm == null){
      busiTransForm = new BusiTransForm();
    }

    CommandStep commandStep = busiTransForm.getStep();
    CommandModel commandModel = busiTransForm.getCommand();
    
    // As in addStep, the posted step is filled from the command first; here it then serves as the
    // source for update on the stored step with the same id.
    CommandFactory.popCommandStep(commandStep, commandModel);
   
    BusiTransModel dbBusiTrans = this.getBusiTransModel(busiTransForm);
    
    CommandStep dbCommandStep = dbBusiTrans.getCommandStepById(commandStep.getStepId());
    
    dbCommandStep.update(commandStep);
    
    // Saving the transaction is what persists the changed stored step.
    dbBusiTrans.save();
     
    return mapping.findForward("pop");
  }
  /**
   * Builds the same command view as updateStepDisp so the page can show the step before removal;
   * nothing is removed until deleteStep.
   */
  public ActionForward deleteStepDisp(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiTransForm busiTransForm = (BusiTransForm)form;
    if(busiTransForm == null){
      busiTransForm = new BusiTransForm();
    }
    
    BusiTransModel busiTransModel = this.getBusiTransModel(busiTransForm);
    
    CommandStep step = busiTransForm.getStep();
    
    CommandStep dbStep = busiTransModel.getCommandStepById(step.getStepId());
    
    String stepKind = step.getStepKind();
    String packageName = busiTransForm.getPackageName();
    String className = busiTransForm.getClassName();
    String methodName = busiTransForm.getMethodName();
    
    CommandBean commandBean = new CommandBean();
    commandBean.setStepKind(stepKind);
    commandBean.setPackageName(packageName); 
    commandBean.setClassName(className); 
    commandBean.setMethodName(methodName);     

    CommandModel commandModel = CommandFactory.createCommandModel(commandBean);
    CommandFactory.popCommandModel(commandModel,dbStep);
    
    busiTransForm.setCommand(commandModel);
    
    return mapping.findForward("detail");
  }
  public ActionForward deleteStep(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiTransForm busiTransForm = (BusiTransForm)form;
    if(busiTransForm == null){
      busiTransForm = new BusiTransForm();
    }
    
    BusiTransModel busiTrans = this.getBusiTransModel(busiTransForm);
    // The step to delete is the posted one.
    String currentStepId = busiTransForm.getStep().getStepId();
    busiTrans.deleteCommandStepById(currentStepId);
    
    // After the removal the transaction is saved and the detail view is shown again.
    busiTrans.save();
    
    return mapping.findForward("detail");
  }
  public ActionForward updatePosition(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiTransForm busiTransForm = (BusiTransForm)form;
    if(busiTransForm == null){
      busiTransForm = new BusiTransForm();
    }
    
    // Both the transaction name and the position list come from the posted model, but the
    // positions are applied to the stored transaction found under that name.
    BusiTransModel busiTrans = busiTransForm.getModel();
    String transName = busiTrans.getTransName();
    
    BusiObjModel busiObj = this.getBusiObjModel(busiTransForm);
     
    String stepPositionContent = busiTrans.getStepPositionContent();
    Map stepPositions = this.getStepPositions(stepPositionContent);
    
    BusiTransModel dbTransModel = busiObj.getBusiTrans(transName);
    
    dbTransModel.updateCommandStepPosition(stepPositions); 
    
    dbTransModel.save();
     
    return mapping.findForward("pop");
  } 
  // 解析 "stepId:position;stepId:position" 格式的内容
  public Map getStepPositions(String stepPositionContent){
    
    // Splits on ";" into one part per step and each part on ":" into id and position; for
    // "s1:2;s2:0" the map holds s1 with position 2 and s2 with position 0. A repeated id keeps its
    // last position, a null part is skipped, and a position that is not an integer makes
    // Integer.parseInt throw NumberFormatException.
    String[] stepPositionParts = LString.split(stepPositionContent, ";");
    Map stepPositionMap = new HashMap();
    for (int i = 0; i < stepPositionParts.length; i++) {
      String stepContent = stepPositionParts[i];
      if(stepContent != null){
        String[] stepParts = LString.split(stepContent, ":");
        CommandStep commandStep = new CommandStep();
        commandStep.setStepId(stepParts[0]); 
        int stepPosition = Integer.parseInt(stepParts[1]);
        commandStep.setStepPosition(stepPosition);
        stepPositionMap.put(commandStep.getStepId(), commandStep);
      }
    }
    
    return stepPositionMap;
  }
  public Map getExceptionPositions(String stepPositionContent){
    
    // Parses the same "id:position" list exactly as getStepPositions does, into CommandStep values
    // keyed by the id before the colon.
    String[] stepPositionParts = LString.split(stepPositionContent, ";");
    Map stepPositionMap = new HashMap();
    for (int i = 0; i < stepPositionParts.length; i++) {
      String stepContent = stepPositionParts[i];
      if(stepContent != null){
        String[] stepParts = LString.split(stepContent, ":");
        CommandStep commandStep = new CommandStep();
        commandStep.setStepId(stepParts[0]); 
        int stepPosition = Integer.parseInt(stepParts[1]);
        commandStep.setStepPosition(stepPosition);
        stepPositionMap.put(commandStep.getStepId(), commandStep);
      }
    }
    
    return stepPositionMap;
  }
  public Map getParamPositions(String stepPositionContent){
    
    // Same parsing again; keys are the ids and values are CommandStep objects that carry only an
    // id and a position.
    String[] stepPositionParts = LString.split(stepPositionContent, ";");
    Map stepPositionMap = new HashMap();
    for (int i = 0; i < stepPositionParts.length; i++) {
      String stepContent = stepPositionParts[i];
      if(stepContent != null){
        String[] stepParts = LString.split(stepContent, ":");
        CommandStep commandStep = new CommandStep();
        commandStep.setStepId(stepParts[0]); 
        int stepPosition = Integer.parseInt(stepParts[1]);
        commandStep.setStepPosition(stepPosition);
        stepPositionMap.put(commandStep.getStepId(), commandStep);
      }
    }
    
    return stepPositionMap;
  }

  /**
   * 显示表单指定的业务事务, 不保存
   */  
  public ActionForward query(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    BusiTransForm busiTransForm = (BusiTransForm)form;
    if(busiTransForm == null){
      busiTransForm = new BusiTransForm();
    }

    BusiObjModel busiObj = this.getBusiObjModel(busiTransForm);

    BusiTransModel busiTrans = busiTransForm.getModel();
    
    // The form's model is replaced by the stored transaction under the posted name, so edits held
    // only in the form's model no longer show on the page.
    busiTransForm.setModel(busiObj.getBusiTrans(busiTrans.getTransName()));
    
    return mapping.findForward("detail");
  }  
  
  
  /**
   * Walks app, module and business object by the form's names and records only the app on the
   * form; a null at any step makes the next call throw NullPointerException.
   */
  public BusiObjModel getBusiObjModel(ModelerForm modelerForm){
    AppModel appModel = AppManager.getInstance().getAppModel(modelerForm.getAppName());
    modelerForm.setAppModel(appModel);
    
    AppModule appModule = appModel.getAppModule(modelerForm.getModuleName());
    
    BusiObjModel busiObjModel = appModule.getBusiObjModel(modelerForm.getBusiObjName());

    return busiObjModel;
  }
  
  /**
   * Repeats getBusiObjModel's walk and then takes the transaction under the form's transaction
   * name field, not the name inside the posted model.
   */
  public BusiTransModel getBusiTransModel(ModelerForm modelerForm){
    AppModel appModel = AppManager.getInstance().getAppModel(modelerForm.getAppName());
    modelerForm.setAppModel(appModel);
    
    AppModule appModule = appModel.getAppModule(modelerForm.getModuleName());
    
    BusiObjModel busiObjModel = appModule.getBusiObjModel(modelerForm.getBusiObjName());
    
    String transName = modelerForm.getTransName(); 
    BusiTransModel busiTransModel = busiObjModel.getBusiTrans(transName);
    
    return busiTransModel;
  }
  
  
}

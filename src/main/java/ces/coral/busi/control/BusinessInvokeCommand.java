/*
 * Runs a step that calls a transaction on a business object field of the current transaction, then
 * stores the result in the step's variable. getInvokeBusiTrans resolves the field to an app,
 * module and class and asks AppManager for the transaction named by the step's method name.
 * doProcess then takes one of three paths: if no transaction is found, the call goes to the
 * context's database engine; a deployed transaction is called by reflection on the object held in
 * the invoked variable; any other is interpreted by a fresh BusiEngine on a new level. deploy
 * writes the call as a Java statement instead.
 */
package ces.coral.busi.control;

import ces.coral.busi.BusiRuntimeException;
import ces.coral.busi.bean.BusiContextBean;
import ces.coral.busi.bean.BusiInvokeBean;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiDbEngine;
import ces.coral.busi.engine.BusiEngine;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.engine.ValueStack;
import ces.coral.busi.manager.AppManager;
import ces.coral.busi.manager.BusiEngineFactory;
import ces.coral.busi.model.BusiObjFieldModel;
import ces.coral.busi.model.BusiObjModel;
import ces.coral.busi.model.BusiTransModel;
import ces.coral.busi.model.CommandStep;
import ces.coral.busi.model.StepParamModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BusinessInvokeCommand extends InvokeCommand {
  protected Log log = LogFactory.getLog(BusinessInvokeCommand.class);

  public boolean doProcess(BusiContext busiContext) throws BusiEngineException {
    CommandStep invokedStep = this.getCommandStep();
    BusiTransModel busiTransModel = this.getInvokeBusiTrans(busiContext, invokedStep);
    ValueStack valueStack = busiContext.getValueStack();

    boolean declareStep = invokedStep.isDeclareStep();
    String varId = invokedStep.getVarId();

    Object busiObjValue = null;
    if (busiTransModel == null) {
      BusiDbEngine busiDbEngine = busiContext.getBusiDbEngine();
      BusiObjModel invokeBusiObj = busiContext.getBusiObj();
      BusiInvokeBean busiInvokeBean = this.createBusiInvokeBean(varId, busiContext);
      busiObjValue = busiDbEngine.invoke(invokedStep, busiContext, invokeBusiObj, busiInvokeBean);

    } else if (busiTransModel.isDeploy()) {
      Object invokedBusiObj = valueStack.getVarValue(invokedStep.getInvokedVarId());
      Method busiMethod = this.getInvokeMethod(busiTransModel, invokedBusiObj, busiContext);

      // Arguments are evaluated in parameter position order and must line up with the parameter
      // classes the transaction declares, or invoke fails with IllegalArgumentException.
      List stepParamList = invokedStep.getStepParamByPosition();
      Object[] paramValues = new Object[stepParamList.size()];
      for (int i = 0; i < stepParamList.size(); i++) {
        StepParamModel stepParam = (StepParamModel) stepParamList.get(i);
        paramValues[i] = super.getStepParamValue(busiContext, stepParam);
      }

      try {
        busiObjValue = busiMethod.invoke(invokedBusiObj, paramValues);
      } catch (IllegalArgumentException illArgE) {
        log.error(illArgE.getMessage(), illArgE);
        throw new BusiRuntimeException(illArgE.getMessage(), illArgE);
      } catch (IllegalAccessException e) {
        log.error(e.getMessage(), e);
        throw new BusiRuntimeException(e.getMessage(), e);
      } catch (InvocationTargetException e) {
        // The exception thrown inside the called method is unwrapped, so the log and the rethrown
        // error carry it rather than the reflection wrapper.
        Throwable target = e.getTargetException();
        log.error(target.getMessage(), target);
        throw new BusiRuntimeException(target.getMessage(), target);
      }


    } else {
      // The snapshot is taken before the level is added, and the finally below both drops the
      // level and restores the snapshot, so the caller's flags and names come back even when the
      // nested run throws.
      BusiContextBean busiContextBean = this.createBusiContextBean(busiContext);
      BusiEngine busiEngine = BusiEngineFactory.createBusiEngine();
      // the called transaction runs on a level of its own, so its variables leave the caller's alone
      busiContext.addLevel();
      try {
        busiObjValue = busiEngine.processBusiTrans(busiContext, busiTransModel, invokedStep);
      } finally {
        busiContext.subLevel();
        this.popBusiContext(busiContext, busiContextBean);
      }

    }

    // Only a step with a variable id stores its result; updateVar is told whether this step
    // declares that variable.
    if (invokedStep.getVarId() != null) {
      valueStack.updateVar(varId, busiObjValue, declareStep);
    }
    return true;
  }

  public BusiInvokeBean createBusiInvokeBean(String varId, BusiContext busiContext) {
    BusiTransModel busiTransModel = busiContext.getBusiTrans();
    busiTransModel.getBusiObjModel();

    ValueStack valueStack = busiContext.getValueStack();
    valueStack.getVarValue(varId);


    BusiInvokeBean busiInvokeBean = new BusiInvokeBean();


    return busiInvokeBean;
  }


  /**
   * Looks up a public method, inherited ones included, by the transaction's method name and
   * parameter classes on the runtime class of the invoked object; failures become
   * BusiRuntimeException.
   */
  public Method getInvokeMethod(BusiTransModel busiTrans, Object invokedObj, BusiContext busiContext) {
    Class[] methodParamClasses = busiTrans.getMethodClass();
    Class invokedClass = invokedObj.getClass();

    String methodName = busiTrans.getMethodName();
    try {
      Method invokedMethod = invokedClass.getMethod(methodName, methodParamClasses);
      return invokedMethod;
    } catch (SecurityException secE) {
      throw new BusiRuntimeException(secE.getMessage(), secE);
    } catch (NoSuchMethodException noSuchMethodE) {
      throw new BusiRuntimeException(noSuchMethodE.getMessage(), noSuchMethodE);
    }
  }


  /**
   * The step's busi object name names a field of the current transaction's business object. That
   * field's app, module and class name, with the step's method name as the transaction name,
   * locate the called transaction; a null result sends doProcess down the database path.
   */
  public BusiTransModel getInvokeBusiTrans(BusiContext busiContext, CommandStep commandStep) {
    BusiTransModel parentBusiTrans = busiContext.getBusiTrans();
    BusiObjModel parentBusiObj = parentBusiTrans.getBusiObjModel();

    String busiFieldName = commandStep.getBusiObjName();
    BusiObjFieldModel busiField = parentBusiObj.getBusiField(busiFieldName);

    String appName = busiField.getAppName();
    String moduleName = busiField.getModuleName();
    String busiObjName = busiField.getClassName();
    String transName = commandStep.getMethodName();
    BusiTransModel busiTransModel = AppManager.getBusiTrans(appName, moduleName, busiObjName, transName);
    return busiTransModel;
  }

  /**
   * Writes "var.method(args);" with the step's variable name as the receiver, after the step level
   * content and followed by CRLF; variable order, method save and parameters int 3 and string a
   * give order.save(3, "a");.
   */
  public String deploy(BusiContext busiContext) throws BusiEngineException {
    StringBuffer codeBuff = new StringBuffer();

    CommandStep busiStep = this.getCommandStep();
    String varName = busiStep.getVarName();
    String methodName = busiStep.getMethodName();
    String stepLevelContent = busiContext.getStepLevelContent();

    codeBuff.append(stepLevelContent)
      .append(varName)
      .append(PROP_STEP)
      .append(methodName)
      .append("(");

    List stepParams = busiStep.getStepParamByPosition();
    for (int i = 0; i < stepParams.size(); i++) {
      StepParamModel stepParam = (StepParamModel) stepParams.get(i);
      String stepParamContent = super.getStepParamContent(busiContext, stepParam);
      codeBuff.append(stepParamContent);

      // separate the arguments of the generated call
      int listSize = stepParams.size();
      if (i < listSize - 1) {
        codeBuff.append(", ");
      }
    }


    codeBuff
      .append(")")
      .append(LINE_END)
      .append(NEW_LINE);

    return codeBuff.toString();
  }
}

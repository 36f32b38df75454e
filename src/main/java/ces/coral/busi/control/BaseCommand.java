/*
 * Base of the step commands of a business transaction, with helpers both for running steps against
 * a BusiContext and for writing them out as Java source. process runs a subclass's doProcess only
 * when canBegin finds no pending break, continue or return. The parameter helpers treat a value
 * starting with "$" as a variable on the context's ValueStack, optionally followed by a dotted
 * property path, and any other value as a literal converted by its declared data type.
 * createBusiContextBean and popBusiContext snapshot and restore the context around a nested run,
 * and processFinally runs a finally block that a break, continue or return would otherwise skip.
 */
package ces.coral.busi.control;

import ces.coral.busi.bean.BusiContextBean;
import ces.coral.busi.bean.VarBean;
import ces.coral.busi.engine.BusiCommand;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.engine.ValueStack;
import ces.coral.busi.manager.CommandFactory;
import ces.coral.busi.model.BusiTransModel;
import ces.coral.busi.model.CommandModel;
import ces.coral.busi.model.CommandStep;
import ces.coral.busi.model.MethodModel;
import ces.coral.busi.model.MethodResultModel;
import ces.coral.busi.model.StepParamModel;
import ces.coral.lang.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseCommand
  implements BusiCommand {
  protected Log log = LogFactory.getLog(BaseCommand.class);
  /**
   * SimpleDateFormat is not thread-safe and this instance is static, so every use of it must
   * synchronize on it.
   */
  public final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

  /**
   * Prefix marking a parameter value as a variable reference rather than a literal.
   */
  public final static String VAR_AFFIX = "$";
  public final static int VAR_AFFIX_LENGTH = VAR_AFFIX.length();
  /**
   * Separates the variable id from its property path, and the parts of that path from each other.
   */
  public final static String PROP_STEP = ".";
  /**
   * Data type names matched against StepParamModel.getDataType to convert or write out a literal;
   * string, int, long and double match ignoring case, date only exactly.
   */
  public final static String DATA_TYPE_STRING = "string";
  public final static String DATA_TYPE_INT = "int";
  public final static String DATA_TYPE_LONG = "long";
  public final static String DATA_TYPE_DOUBLE = "double";
  public final static String DATA_TYPE_DATE = "date";


  /**
   * The step this command was created for; getParamValue and the invoke helpers read it, so it
   * must be set before they run.
   */
  private CommandStep commandStep;

  private CommandModel commandModel;

  /**
   * Line ending and statement end written after each generated statement.
   */
  public final static String NEW_LINE = "\r\n";
  public final static String LINE_END = ";";

  /**
   * A pending break or continue of the enclosing loop stops every later step from starting until
   * the loop clears the flag; a return stops every later step of the run.
   */
  public boolean canBegin(BusiContext busiContext) throws BusiEngineException {
    boolean canBegin = true;

    if (busiContext.isBreakLoop() || busiContext.isRunturnBusi()) {
      canBegin = false;
    }

    if (canBegin && busiContext.isContinueLoop()) {
      canBegin = false;
    }

    return canBegin;
  }


  public boolean canContinue(BusiContext busiContext) {
    return true;
  }


  /**
   * Runs doProcess only if canBegin allows it; the result of doProcess is dropped and false is
   * returned either way.
   */
  public boolean process(BusiContext busiContext) throws BusiEngineException {
    boolean canBegine = this.canBegin(busiContext);
    if (canBegine) {
      this.doProcess(busiContext);
    }

    return false;
  }


  public abstract boolean doProcess(BusiContext busiContext) throws BusiEngineException;


  public CommandStep getCommandStep() {
    return commandStep;
  }

  public void setCommandStep(CommandStep commandStep) {
    this.commandStep = commandStep;
  }

  public BusiCommand createBusiCommand(CommandStep commandStep) {
    BusiCommand busiCommand = CommandFactory.createCommand(commandStep);
    return busiCommand;
  }


  /**
   * Reads a variable, with or without the "$" prefix, and then the bean property after its first
   * dot: "$order.customer.name" reads variable order and passes "customer.name" to
   * PropertyUtils.getProperty, which follows the nested path. With no dot, or a dot at position 0,
   * the whole path is the variable id. A null variable gives null without a property lookup, and
   * reflection failures are logged and rethrown as BusiEngineException.
   */
  public Object getPropValue(BusiContext busiContext, String propPath) throws BusiEngineException {
    Object propValue = null;
    ValueStack valueStack = busiContext.getValueStack();

    if (propPath.startsWith(VAR_AFFIX)) {
      propPath = propPath.substring(VAR_AFFIX_LENGTH);
    }

    int docIndex = propPath.indexOf(PROP_STEP);
    String varId = null;
    if (docIndex > 0) {
      varId = propPath.substring(0, docIndex);
      propPath = propPath.substring(docIndex + 1);
    } else {
      varId = propPath;
      propPath = null;
    }

    propValue = valueStack.getVarValue(varId);
    if ((propValue != null) && (propPath != null)) {
      try {
        propValue = PropertyUtils.getProperty(propValue, propPath);
      } catch (IllegalAccessException accessE) {
        log.error(accessE.getMessage(), accessE);
        throw new BusiEngineException(accessE.getMessage(), accessE);
      } catch (InvocationTargetException invocationE) {
        log.error(invocationE.getMessage(), invocationE);
        throw new BusiEngineException(invocationE.getMessage(), invocationE);
      } catch (NoSuchMethodException methodE) {
        log.error(methodE.getMessage(), methodE);
        throw new BusiEngineException(methodE.getMessage(), methodE);
      }
    }

    return propValue;
  }


  /**
   * Turns a step parameter into a runtime value: a "$" value is resolved as in getPropValue, and
   * anything else is a literal parsed by the parameter's data type, so "12" with type long gives a
   * Long of 12. A malformed number makes the Integer, Long or Double constructor throw an
   * unchecked NumberFormatException, a bad date becomes a BusiEngineException, and an unmatched
   * data type returns null.
   */
  public Object getStepParamValue(BusiContext busiContext, StepParamModel stepParam) throws BusiEngineException {
    Object propValue = null;
    ValueStack valueStack = busiContext.getValueStack();

    String propPath = stepParam.getParamValue();

    // Unlike getPropValue, here the prefix is what decides between a variable and a literal.
    if (propPath.startsWith(VAR_AFFIX)) {
      propPath = propPath.substring(VAR_AFFIX_LENGTH);

      int docIndex = propPath.indexOf(PROP_STEP);
      String varId = null;
      if (docIndex > 0) {
        varId = propPath.substring(0, docIndex);
        propPath = propPath.substring(docIndex + 1);
      } else {
        varId = propPath;
        propPath = null;
      }

      propValue = valueStack.getVarValue(varId);
      if ((propValue != null) && (propPath != null)) {
        try {
          propValue = PropertyUtils.getProperty(propValue, propPath);
        } catch (IllegalAccessException accessE) {
          log.error(accessE.getMessage(), accessE);
          throw new BusiEngineException(accessE.getMessage(), accessE);
        } catch (InvocationTargetException invocationE) {
          log.error(invocationE.getMessage(), invocationE);
          throw new BusiEngineException(invocationE.getMessage(), invocationE);
        } catch (NoSuchMethodException methodE) {
          log.error(methodE.getMessage(), methodE);
          throw new BusiEngineException(methodE.getMessage(), methodE);
        }
      }
    } else {

      String dataType = stepParam.getDataType();
      if (DATA_TYPE_STRING.equalsIgnoreCase(dataType)) {
        propValue = propPath;
      } else if (DATA_TYPE_INT.equalsIgnoreCase(dataType)) {
        propValue = new Integer(propPath);
      } else if (DATA_TYPE_LONG.equalsIgnoreCase(dataType)) {
        propValue = new Long(propPath);
      } else if (DATA_TYPE_DOUBLE.equalsIgnoreCase(dataType)) {
        propValue = new Double(propPath);
      } else if (DATA_TYPE_DATE.equals(dataType)) {
        try {
          synchronized (sdf) {
            propValue = sdf.parse(propPath);
          }
        } catch (ParseException parseE) {
          log.error(parseE.getMessage(), parseE);
          throw new BusiEngineException(parseE.getMessage(), parseE);
        }
      }
    }

    return propValue;
  }


  /**
   * Writes a step parameter as Java source instead of evaluating it. For a variable, each path
   * part after the id becomes a call: a part whose first letter is upper case gets "get" in front,
   * and "()" is added unless already there, so parts order, Customer and name give the variable's
   * name followed by .getCustomer().name(). Literals are written by type: a string is quoted
   * without escaping, and 12 becomes 12 for int, 12L for long and 12D for double. A date becomes a
   * StringUtil.str2Date call, and an unmatched type gives an empty string.
   */
  public String getStepParamContent(BusiContext busiContext, StepParamModel stepParam) {
    String propPath = stepParam.getParamValue();

    StringBuffer codeBuff = new StringBuffer();


    if (propPath.startsWith(VAR_AFFIX)) {
      propPath = propPath.substring(VAR_AFFIX_LENGTH);

      String[] propParts = StringUtil.slice(propPath, PROP_STEP);


      String varId = propParts[0];
      // The id is written as the variable's name in the generated code, looked up from the current
      // transaction.
      codeBuff.append(busiContext.getBusiTrans().getVarName(varId));


      for (int i = 1; i < propParts.length; i++) {
        String propPart = propParts[i];
        String firstChar = propPart.substring(0, 1);
        if (firstChar.toUpperCase().equals(firstChar)) {
          propPart = new StringBuilder("get").append(propPart).toString();
        }

        if (!propPart.endsWith("()")) {
          propPart = new StringBuilder(String.valueOf(propPart)).append("()").toString();
        }
        codeBuff.append(PROP_STEP).append(propPart);
      }

    } else {

      String dataType = stepParam.getDataType();
      if (DATA_TYPE_STRING.equalsIgnoreCase(dataType)) {
        codeBuff.append("\"").append(propPath).append("\"");
      } else if (DATA_TYPE_INT.equalsIgnoreCase(dataType)) {
        codeBuff.append(propPath);
      } else if (DATA_TYPE_LONG.equalsIgnoreCase(dataType)) {
        codeBuff.append(propPath).append("L");
      } else if (DATA_TYPE_DOUBLE.equalsIgnoreCase(dataType)) {
        codeBuff.append(propPath).append("D");
      } else if (DATA_TYPE_DATE.equals(dataType)) {
        codeBuff.append(new StringBuilder("StringUtil.str2Date(\"").append(propPath).append("\") ").toString());
      }
    }

    return codeBuff.toString();
  }


  /**
   * Writes an invoke step as its doProcess runs it: "var=invoked.method(params)", with the class of
   * the method's result before var when the step declares it, without "var=" when it stores
   * nothing, and "return " first for a return step.
   */
  public String getInvokeContent(BusiContext busiContext, MethodModel methodModel, String invokedContent, boolean returnStep) {
    CommandStep invokeStep = this.getCommandStep();
    StringBuffer codeBuff = new StringBuffer(busiContext.getStepLevelContent());
    if (returnStep) {
      codeBuff.append("return ");
    }
    if (invokeStep.isDeclareStep()) {
      MethodResultModel methodResult = methodModel.getMethodResult();
      // Registers the fully qualified name of the result class with the context, since only the
      // simple name is written below.
      busiContext.addIncludeClass(methodResult.getPackageName() + "." + methodResult.getClassName());
      codeBuff.append(methodResult.getClassName()).append(" ").append(invokeStep.getVarName()).append("=");
    } else if (invokeStep.getVarId() != null) {
      codeBuff.append(busiContext.getBusiTrans().getVarName(invokeStep.getVarId())).append("=");
    }
    codeBuff.append(invokedContent).append(PROP_STEP).append(methodModel.getMethodName()).append("(");
    // Arguments follow parameter position order, separated by ", "; a step with no parameters
    // gives ().
    List stepParams = invokeStep.getStepParamByPosition();
    for (int i = 0; i < stepParams.size(); i++) {
      codeBuff.append(this.getStepParamContent(busiContext, (StepParamModel) stepParams.get(i)));
      if (i < stepParams.size() - 1) {
        codeBuff.append(", ");
      }
    }
    return codeBuff.append(")").append(busiContext.getLineEnd()).toString();
  }


  public String getParamValue(String paramName) {
    return this.getParamValue(null, paramName);
  }


  /**
   * A null group means the "basic" group. The parameter must exist in the step, since its value is
   * read without a null check.
   */
  public String getParamValue(String groupName, String paramName) {
    if (groupName == null) {
      groupName = "basic";
    }
    StepParamModel commandParam = commandStep.getStepParam(groupName, paramName);
    String paramValue = commandParam.getParamValue();
    return paramValue;
  }


  public VarBean getVarBean(BusiContext busiContext, String varId) {
    return null;
  }


  /**
   * Finds the step that declared the variable, through the current transaction model.
   */
  public CommandStep getDeclareCommandStep(BusiContext busiContext, String varId) {
    BusiTransModel busiTransModel = busiContext.getBusiTrans();
    CommandStep declareStep = busiTransModel.getDeclareStep(varId);
    return declareStep;
  }

  public CommandModel getCommandModel() {
    return commandModel;
  }

  public void setCommandModel(CommandModel commandModel) {
    this.commandModel = commandModel;
  }

  /**
   * Snapshots every field that popBusiContext restores; the two must list the same fields, or a
   * nested run's changes leak back to the caller.
   */
  public BusiContextBean createBusiContextBean(BusiContext busiContext) {
    BusiContextBean busiContextBean = new BusiContextBean();
    busiContextBean.setAppName(busiContext.getAppName());
    busiContextBean.setModuleName(busiContext.getModuleName());
    busiContextBean.setClassName(busiContext.getClassName());
    busiContextBean.setTransName(busiContext.getTransName());
    busiContextBean.setBusiObj(busiContext.getBusiObj());
    busiContextBean.setBusiTrans(busiContext.getBusiTrans());
    busiContextBean.setBreakLoop(busiContext.isBreakLoop());
    busiContextBean.setContinueLoop(busiContext.isContinueLoop());
    busiContextBean.setBreakCase(busiContext.isBreakCase());
    busiContextBean.setRunturnBusi(busiContext.isRunturnBusi());
    busiContextBean.setContinueCase(busiContext.isContinueCase());
    busiContextBean.setHaveException(busiContext.isHaveException());
    busiContextBean.setBusiExceptionValue(busiContext.getBusiExceptionValue());
    return busiContextBean;
  }

  /**
   * Writes a snapshot back, undoing whatever a nested run changed, including a return or break
   * flag it set, so that flag does not end the caller's own run.
   */
  public void popBusiContext(BusiContext busiContext, BusiContextBean busiContextBean) {
    busiContext.setAppName(busiContextBean.getAppName());
    busiContext.setModuleName(busiContextBean.getModuleName());
    busiContext.setClassName(busiContextBean.getClassName());
    busiContext.setTransName(busiContextBean.getTransName());
    busiContext.setBusiObj(busiContextBean.getBusiObj());
    busiContext.setBusiTrans(busiContextBean.getBusiTrans());
    busiContext.setBreakLoop(busiContextBean.isBreakLoop());
    busiContext.setContinueLoop(busiContextBean.isContinueLoop());
    busiContext.setBreakCase(busiContextBean.isBreakCase());
    busiContext.setRunturnBusi(busiContextBean.isRunturnBusi());
    busiContext.setContinueCase(busiContextBean.isContinueCase());
    busiContext.setHaveException(busiContextBean.isHaveException());
    busiContext.setBusiExceptionValue(busiContextBean.getBusiExceptionValue());
  }

  /**
   * As Java runs a finally after a return, break or continue inside its try or catch: when the step
   * at index of steps is a try or catch left that way, the finally that follows it, past any
   * catches, runs once.
   */
  public static void processFinally(BusiContext busiContext, List steps, int index) throws BusiEngineException {
    String stepKind = ((CommandStep) steps.get(index)).getStepKind();
    boolean tryOrCatch = CommandStep.COMMAND_KIND_TRY.equals(stepKind) || CommandStep.COMMAND_KIND_CATCH.equals(stepKind);
    // The loop goes on only while the previous step was the try or a catch and a break, continue
    // or return is still pending. With steps try, catch, finally, x and a return pending after the
    // try, index 1 is a catch and is passed over, index 2 runs, and the scan stops there.
    for (int i = index + 1; tryOrCatch && isBreakBlock(busiContext) && i < steps.size(); i++) {
      CommandStep step = (CommandStep) steps.get(i);
      // doProcess is called directly because process would refuse to start the finally while the
      // flag is set.
      if (CommandStep.COMMAND_KIND_FINALLY.equals(step.getStepKind())) {
        ((BaseCommand) CommandFactory.createCommand(step)).doProcess(busiContext);
      }
      tryOrCatch = CommandStep.COMMAND_KIND_CATCH.equals(step.getStepKind());
    }
  }

  /**
   * Unlike canBegin, this also counts a pending case break, which is what lets CaseCommand leave
   * its children early.
   */
  public static boolean isBreakBlock(BusiContext busiContext) {
    if ((busiContext.isBreakCase())
      || (busiContext.isBreakLoop())
      || (busiContext.isContinueLoop())
      || (busiContext.isRunturnBusi())) {
      return true;
    }
    return false;
  }
}

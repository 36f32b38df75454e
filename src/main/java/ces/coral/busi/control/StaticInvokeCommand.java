/*
 * Calls a static method on a class given by its fully qualified name. At run time the class is
 * loaded with Class.forName, and the method's parameter classes come from the PackageManager
 * method model. Arguments are evaluated in position order and the method is invoked with a null
 * target. A non-blank result variable receives the return value. deploy writes the call text using
 * the simple class name and registers the full name as an import.
 */
package ces.coral.busi.control;

import ces.coral.busi.BusiRuntimeException;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.engine.ValueStack;
import ces.coral.busi.manager.PackageManager;
import ces.coral.busi.model.CommandStep;
import ces.coral.busi.model.MethodModel;
import ces.coral.busi.model.StepParamModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 调用静态方法
 * 对应的格式 varId=invokedVarId.method(P1,P2,P5)
 * 其中 varId是声明的返回类型。invokedVarId是对应的对象。method是对应的方法
 * @see ces.coral.busi.engine.BusiCommand#doProcess(ces.coral.busi.engine.BusiContext)
 */
public class StaticInvokeCommand extends BaseCommand
{
	protected Log log = LogFactory.getLog(StaticInvokeCommand.class);

	public boolean doProcess(BusiContext busiContext) throws BusiEngineException 
	{
		// Never changes, so doProcess always returns true.
		boolean executeFlag = true;
		
		ValueStack valueStack = busiContext.getValueStack();
		
		CommandStep invokeStep = getCommandStep();
		String invokedVarId = invokeStep.getInvokedVarId();
		String shortMethodName = invokeStep.getShortMethodName();
		
		// invokedVarId holds a qualified class name here, not a value-stack variable.
		Method invokedMethod = getInvokedMethod(busiContext,invokedVarId,shortMethodName);
		
		Object[] methodArgValues = new Object[invokeStep.getStepParams().size()];
		// FIXME 可能需要检测一下内容
		List stepParams = invokeStep.getStepParamByPosition();
		for(int i=0;i<stepParams.size();i++)
		{
			StepParamModel stepParam = (StepParamModel)stepParams.get(i);
			methodArgValues[i] = super.getStepParamValue(busiContext,stepParam);
		}
		Object varValue = null;
		try
		{
			// A null target is allowed because the method is static. A void method returns null.
			varValue = invokedMethod.invoke(null, methodArgValues);
		}
		catch (IllegalArgumentException argE) 
		{
			log.error(argE.getMessage(),argE);
			throw new BusiRuntimeException(argE.getMessage(),argE);
		}
		catch (IllegalAccessException accessE) 
		{
			log.error(accessE.getMessage(),accessE);
			throw new BusiRuntimeException(accessE.getMessage(),accessE);
		}
		catch (InvocationTargetException invocationE) 
		{
			log.error(invocationE.getMessage(),invocationE);
			throw new BusiRuntimeException(invocationE.getMessage(),invocationE);
		}
		String varId = invokeStep.getVarId();
		// Without a non-blank varId the return value is discarded. A varId of spaces counts as
		// blank.
		if(varId != null && varId.trim().length() > 0)
		{
			boolean declareStep = invokeStep.isDeclareStep();
			valueStack.updateVar(varId, varValue, declareStep);
		}
		return executeFlag;
	}
	
	/**
	 * 获得调用的方法 
	 * 这里的invokedVarId是一个静态的引入类
	 * 最后一个"."前面的是包名，后面的是被调用的类
	 * @param busiContext
	 * @param invokedVarId
	 * @param methodName
	 * @return 被调用的方法
	 * @throws BusiEngineException
	 */
	public Method getInvokedMethod(BusiContext busiContext,String invokedVarId,String methodName) throws BusiEngineException
	{
		// For "java.lang.Math" the last dot gives package "java.lang" and class "Math". An id
		// without a dot makes lastIndexOf return -1, and substring(0, -1) then throws
		// StringIndexOutOfBoundsException.
		int docIndex = invokedVarId.lastIndexOf(".");
		String packageName = invokedVarId.substring(0, docIndex);
		String className = invokedVarId.substring( docIndex +1);
		
		MethodModel methodModel 
			= PackageManager.getInstance().getMethodModel(packageName, className, methodName);
	
		try
		{
			
			// The class is loaded directly by name instead of through the class model's real
			// class.
			Class invokedClass = Class.forName(packageName + "." +className);
			Class[] methodArgClasses = methodModel.getParamClass();
			
			Method invokedMethod = invokedClass.getMethod(methodModel.getMethodName(), methodArgClasses);
			return invokedMethod;
		}
		catch (SecurityException securityE) 
		{
			log.error(securityE.getMessage(),securityE);
			throw new BusiEngineException(securityE.getMessage(),securityE);
		} 
		catch (ClassNotFoundException classE) 
		{
			log.error(classE.getMessage(),classE);
			throw new BusiEngineException(classE.getMessage(),classE);
		} 
		catch (NoSuchMethodException methodE) 
		{
			log.error(methodE.getMessage(),methodE);
			throw new BusiEngineException(methodE.getMessage(),methodE);
		} 
	}

	/**
	 * Splits invokedVarId the same way as getInvokedMethod and imports the full name.
	 */
	public String deploy(BusiContext busiContext) throws BusiEngineException
	{
		CommandStep invokeStep = getCommandStep();
		String invokedVarId = invokeStep.getInvokedVarId();
		int docIndex = invokedVarId.lastIndexOf(".");
		String className = invokedVarId.substring( docIndex +1);
		busiContext.addIncludeClass(invokedVarId);
		MethodModel methodModel = PackageManager.getInstance()
			.getMethodModel(invokedVarId.substring(0, docIndex), className, invokeStep.getShortMethodName());
		// The simple class name is the call target, and the step is never treated as a return
		// step.
		return super.getInvokeContent(busiContext,methodModel,className,false);
	}

}

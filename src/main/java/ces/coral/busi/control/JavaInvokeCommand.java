/*
 * Runs a method call on an object already stored in the business value stack, and writes the Java
 * call text for it. doProcess finds the declaring step of the target variable and uses it to look
 * up the class and method model through PackageManager. It resolves a reflective Method and
 * evaluates the step parameters in position order. It then invokes the method on the stored object
 * and writes the result back to the value stack. deploy does the same model lookup without
 * reflection and hands the model to BaseCommand.getInvokeContent to build the code text.
 */
package ces.coral.busi.control;

import ces.coral.busi.BusiRuntimeException;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.engine.ValueStack;
import ces.coral.busi.manager.PackageManager;
import ces.coral.busi.model.ClassModel;
import ces.coral.busi.model.CommandStep;
import ces.coral.busi.model.MethodModel;
import ces.coral.busi.model.StepParamModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 本地Java方法调用
 * 格式：varId=invokedVarId.methodName(p1,p2,p3,p5)
 * 
 * 本地调用，有三个变量：
 * varId：返回值变量
 * invokedVarId：被调用的对象
 * methodId：方法Id
 * 
 * @see ces.coral.busi.engine.BusiCommand#doProcess(ces.coral.busi.engine.BusiContext)
 */
public class JavaInvokeCommand extends BaseCommand
{
	/**
	 * Instance logger; SpringInvokeCommand inherits it, so its errors are also logged under this
	 * class's category.
	 */
	protected Log log = LogFactory.getLog(JavaInvokeCommand.class);

	public boolean doProcess(BusiContext busiContext) throws BusiEngineException 
	{
		CommandStep invokedStep = getCommandStep();
		
		String varId = invokedStep.getVarId();
		String invokedVarId = invokedStep.getInvokedVarId();
		ValueStack valueStack = busiContext.getValueStack();
		
		String methodId = invokedStep.getShortMethodName();
		
		// The step that declared invokedVarId carries the package and class name, so that variable
		// must have been declared earlier in the flow.
		CommandStep declareStep = super.getDeclareCommandStep(busiContext,invokedVarId);
		// 获得方法
		Method invokedMethod = getMethod(declareStep,methodId);
		
		// Arguments are taken in parameter position order, so position i must line up with the
		// i-th class in the method model's parameter list.
		List invokedParams = invokedStep.getStepParamByPosition();
		Object[] invokedParamValues = new Object[invokedParams.size()];
		for(int i=0;i<invokedParams.size();i++)
		{
			StepParamModel stepParam = (StepParamModel)invokedParams.get(i);
			invokedParamValues[i] = super.getStepParamValue(busiContext,stepParam);
		}
		// The target comes from the value stack at call time. If the variable holds null,
		// Method.invoke throws NullPointerException, which none of the catches below handle.
		Object invokedObj = valueStack.getVarValue(invokedVarId);
		Object returnValue = null;
		try 
		{
			returnValue = invokedMethod.invoke(invokedObj, invokedParamValues);
		} 
		catch (IllegalArgumentException argumentE) 
		{
			log.error(argumentE.getMessage(),argumentE);
			throw new BusiRuntimeException(argumentE.getMessage(),argumentE);
		}
		catch (IllegalAccessException accessE) 
		{
			log.error(accessE.getMessage(),accessE);
			throw new BusiRuntimeException(accessE.getMessage(),accessE);
		} 
		catch (InvocationTargetException invocationE) 
		{
			// invocationE carries the called method's own exception as its cause, so that
			// exception stays reachable through the wrapped BusiRuntimeException.
			log.error(invocationE.getMessage(),invocationE);
			throw new BusiRuntimeException(invocationE.getMessage(),invocationE);
		}
		
		boolean selfDeclare = invokedStep.isDeclareStep();
		// The step's declare flag goes along with the value, so the value stack can tell a
		// declaration of varId from an assignment to it.
		valueStack.updateVar(varId,returnValue,selfDeclare);
		
		// A return step also sets the context's return flag and value, so the result becomes the
		// value the business flow returns.
		if(invokedStep.isReturnStep())
		{
			busiContext.setRunturnBusi(true);
			busiContext.setReturnValue(returnValue);
		}
		return false;
	}

	/**
	 * 获得调用的方法
	 * 根据声明步在PackageManager中获取
	 * 该调用的class模型，然后获得方法
	 * @param commandStep	声明步
	 * @param methodId		方法Id
	 * @return 被调用的方法
	 */
	public Method getMethod(CommandStep commandStep,String methodId)
	{
		// Class.getMethod below needs the exact parameter classes from the method model and finds
		// only public methods, including inherited ones.
		String packageName = commandStep.getPackageName();
		String className = commandStep.getClassName();
		ClassModel classModel 
			= PackageManager.getInstance().getClassModel(packageName,className);
		MethodModel methodModel = classModel.getMethod(methodId);
		Class invokedClass = classModel.getRealClass();
		Class[] methodParamClass = methodModel.getParamClass();
		try 
		{
			Method  invokedMethod = invokedClass.getMethod(methodModel.getMethodName(),methodParamClass);
			return invokedMethod;
		} 
		catch (Exception genE) 
		{
			log.error(genE.getMessage(),genE);
			// Any failure from the reflective lookup, such as NoSuchMethodException or
			// SecurityException, is logged and rethrown unchecked.
			throw new BusiRuntimeException(genE.getMessage(),genE);
		} 
	}

	/**
	 * Uses the same lookup as getMethod but needs only the MethodModel; the call text uses the
	 * declaring step's variable name as the call target.
	 */
	public String deploy(BusiContext busiContext) throws BusiEngineException
	{
		CommandStep invokedStep = getCommandStep();
		CommandStep declareStep = super.getDeclareCommandStep(busiContext,invokedStep.getInvokedVarId());
		MethodModel methodModel = PackageManager.getInstance()
			.getClassModel(declareStep.getPackageName(),declareStep.getClassName()).getMethod(invokedStep.getShortMethodName());
		return super.getInvokeContent(busiContext,methodModel,declareStep.getVarName(),invokedStep.isReturnStep());
	}
}

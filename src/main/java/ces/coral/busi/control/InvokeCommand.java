/*
 * Calls, by reflection, a method on an object held in a variable, and generates the matching Java
 * call. doProcess finds the step that declared the invoked variable and resolves the method from
 * that step's package and class through PackageManager. It evaluates each parameter path, invokes
 * the method on the variable's current value and stores the result under varId. On a return step
 * it marks the business run as returning with that value. deploy passes the declaring step's
 * variable name to getInvokeContent.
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
 * 自由业务调用命令
 * corgi的业务执行实际上是自由调用service,dao,tools等方面的功能
 * 对不同的service,dao，tools等方法的调用进行官方标准的定义，即形成对应的标准业务调用代码
 */
public class InvokeCommand extends BaseCommand {
	
	//日志记录
	protected Log log = LogFactory.getLog(InvokeCommand.class);
	
	@Override
	public boolean doProcess(BusiContext busiContext) throws BusiEngineException {

		//获取调用步骤以及对应的值栈
		CommandStep invokedStep = this.getCommandStep();
		String varId = invokedStep.getVarId();
		String invokedVarId = invokedStep.getInvokedVarId();
		ValueStack valueStack = busiContext.getValueStack();

		//获取方法名称信息并获取对应的方法模型
		//例如:setAddressService(addressService);
		//则执行的对象为该域对象的一个名称为setAddressService的方法，通过methodId获取对应的类或者接口的方法,该方法不是执行的具体方法,而是该方法的模型
		//即有哪些参数，参数的类型是什么、返回值类型，方法名称等没有调用关系
		String methodId = invokedStep.getShortMethodName();
		//获取上下文变量信息,即声明当前对象的命令模型，通过声明命令模型获取包名、类型、类的方法等信息
		CommandStep declareStep = super.getDeclareCommandStep(busiContext, invokedVarId);
		// The method's class comes from the declaring step, not from the runtime class of the
		// stored value, so the call uses the declared type's public method.
		Method invokedMethod = this.getMethod(declareStep, methodId);
		//得到参数布相关的内容
		List invokedParams = invokedStep.getStepParamByPosition();
		Object[] invokedParamValues = new Object[invokedParams.size()];
		for (int i = 0; i < invokedParams.size(); i++) {
			
			StepParamModel stepParam = (StepParamModel) invokedParams.get(i);
			String paramPath = stepParam.getParamValue();
			invokedParamValues[i] = super.getPropValue(busiContext, paramPath);
		}
		
		//获取当前需要调用method的对象本身
		Object invokedObj = valueStack.getVarValue(invokedVarId);
		//通过调用反射来达到调用方法的效果，将已经获取到的方法模型，方法的名称、参数、参数类型列表、参数值列表、方法执行的class等信息传进来进行执行
		Object returnValue = null;
		try {

			// With a null target, an instance method makes invoke throw NullPointerException
			// directly, which none of the catch blocks below handle.
			returnValue = invokedMethod.invoke(invokedObj, invokedParamValues);
		} catch (IllegalArgumentException argumentE) {
			
			log.error(argumentE.getMessage(), argumentE);
			throw new BusiRuntimeException(argumentE.getMessage(), argumentE);
		} catch (IllegalAccessException accessE) {
			
			log.error(accessE.getMessage(), accessE);
			throw new BusiRuntimeException(accessE.getMessage(), accessE);
		} catch (InvocationTargetException invocationE) {
			
			log.error(invocationE.getMessage(), invocationE);
			throw new BusiRuntimeException(invocationE.getMessage(), invocationE);
		}
		//将调用完成之后的返回值记录到上下文变量中
		//获取变量的modifier跟声明变量一致，如果有修饰的话即当前变量已经声明过,没有就是自声明
		boolean selfDeclare = invokedStep.isDeclareStep();
		// Unlike FieldInvokeCommand, no null check on varId guards this store.
		valueStack.updateVar(varId, returnValue, selfDeclare);
		//如果该调用是一个返回值，则记录执行完结果以便在执行业务对象的业务方法时获得该数据
		if(invokedStep.isReturnStep()){
			// ForCommand, for one, leaves its loop once this flag is set, and the value is kept
			// for the business method's result.
			busiContext.setRunturnBusi(true);
			busiContext.setReturnValue(returnValue);
		}
		return false;
	}

	
	/**
	 * 通过声明步骤得到方法的模型对象
	 * @param commandStep
	 * @param methodId
	 * @return
	 */
	public Method getMethod(CommandStep commandStep,String methodId){
		
		//通过声明变量类型值获取对应的类的信息
		String packageName = commandStep.getPackageName();
		String className = commandStep.getClassName();
		ClassModel classModel = PackageManager.getInstance().getClassModel(packageName, className);
		//通过调用命令当中的调用方法名称获取调用方法模型，方法名称为setAdminService这种方法名
		MethodModel methodModel = classModel.getMethod(methodId);
		Class invokedClass = classModel.getRealClass();
		Class[] methodParamClass = methodModel.getParamClass();
		try {
			
			// Class.getMethod matches only public methods with the model's exact parameter
			// classes; a miss is logged and rethrown as BusiRuntimeException.
			Method invokedMethod = invokedClass.getMethod(methodModel.getMethodName(), methodParamClass);
			return invokedMethod;
		} catch (Exception genE) {
			//写日志
			log.error(genE.getMessage(), genE);
			throw new BusiRuntimeException(genE.getMessage(),genE);
		}
	}
	
	@Override public String deploy(BusiContext busiContext)
			throws BusiEngineException {

		CommandStep invokedStep = this.getCommandStep();
		CommandStep declareStep = super.getDeclareCommandStep(busiContext, invokedStep.getInvokedVarId());
		MethodModel methodModel = PackageManager.getInstance()
				.getClassModel(declareStep.getPackageName(), declareStep.getClassName()).getMethod(invokedStep.getShortMethodName());
		// isReturnStep is passed on to getInvokeContent, where FieldInvokeCommand passes false.
		return super.getInvokeContent(busiContext, methodModel, declareStep.getVarName(), invokedStep.isReturnStep());
	}
}

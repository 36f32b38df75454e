/*
 * Calls, by reflection, a method on an object kept in a field of the current business object, and
 * generates the Java call text. doProcess resolves the method from the field's package and class
 * through PackageManager and evaluates each parameter path. It invokes the method on the value
 * stored under the invoked variable id and stores the result when varId is given. deploy resolves
 * the same MethodModel for getInvokeContent.
 */
package ces.coral.busi.control;

import ces.coral.busi.BusiRuntimeException;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.engine.ValueStack;
import ces.coral.busi.manager.PackageManager;
import ces.coral.busi.model.BusiObjFieldModel;
import ces.coral.busi.model.BusiObjModel;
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
 * 业务调用命令 ,该业务调用时针对当前业务对象当中的业务实体属性
 */
public class FieldInvokeCommand extends BaseCommand{

	//日志记录
	protected Log log = LogFactory.getLog(FieldInvokeCommand.class);
	
	@Override public boolean doProcess(BusiContext busiContext)
			throws BusiEngineException {
		
		//获取调用步骤以及对应的值栈
		CommandStep invokedStep = this.getCommandStep();
		// varId names where the return value goes and may be null; invokedVarId names the variable
		// whose value is the call target.
		String varId = invokedStep.getVarId();
		String invokedVarId = invokedStep.getInvokedVarId();
		ValueStack valueStack = busiContext.getValueStack();

		//获取方法名称信息并获取对应的方法模型
		//例如:setAddressService(addressService);
		//则执行的对象为该域对象的一个名称为setAddressService的方法，通过methodId获取对应的类或者接口的方法,该方法不是执行的具体方法,而是该方法的模型
		//即有哪些参数，参数的类型是什么、返回值类型，方法名称等没有调用关系
		/**
		 * 需要得到当前业务对象当中的service名称信息，因为该调用是直接从业务对象当中调取字段进行执行，
		 * 所以需要知道字段名称，通过字段名称获取service所对应的名称空间、类名等信息，进而获取该类的方法信息，就达到了从业务对象当中拿出
		 * 业务实体并且执行业务实体对应业务的效果
		 */
		String methodId = invokedStep.getShortMethodName();
		BusiObjModel busiObjModel = busiContext.getBusiObj();
		// The method's class comes from the business object's field model, looked up by
		// invokedStep.getVarName(), while the target instance comes from the value stack under
		// invokedVarId.
		Method invokedMethod = this.getMethod(busiObjModel, invokedStep, methodId);
		//得到参数布相关的内容
		List invokedParams = invokedStep.getStepParamByPosition();
		// Arguments follow the step's parameter order, each resolved from its path by
		// getPropValue; an empty list gives a zero-length array for a no-argument call.
		Object[] invokedObjs = new Object[invokedParams.size()];
		for (int i = 0; i < invokedParams.size(); i++) {
			
			StepParamModel stepParam = (StepParamModel) invokedParams.get(i);
			String paramPath = stepParam.getParamValue();
			invokedObjs[i] = super.getPropValue(busiContext, paramPath);
		}
		
		//获取当前需要调用method的对象本身
		Object invokedObj = valueStack.getVarValue(invokedVarId);
		//通过调用反射来达到调用方法的效果，将已经获取到的方法模型，方法的名称、参数、参数类型列表、参数值列表、方法执行的class等信息传进来进行执行
		//这样就能达到调用业务对象当中service进行执行的效果
		Object returnValue = null;
		// Reflective failures are logged and rethrown unchecked as BusiRuntimeException; an
		// exception thrown by the called method itself arrives wrapped in
		// InvocationTargetException.
		try {
			
			//method.invoke只能执行是方法定义的类型一致或者是其子类类型，否则会出现异常
			returnValue = invokedMethod.invoke(invokedObj, invokedObjs);
		} catch (IllegalArgumentException argumentE) {
			
			log.error(argumentE.getMessage(), argumentE);
			throw new BusiRuntimeException(argumentE.getMessage(), argumentE);
		} catch (IllegalAccessException accessE) {
			
			log.error(accessE.getMessage(), accessE);
			throw new BusiRuntimeException(accessE.getMessage(), accessE);
		} catch (InvocationTargetException invocationE) {
			
			log.error(invocationE.getMessage(), invocationE);
			throw new BusiRuntimeException(invocationE.getMessage(), invocationE.getMessage());
		}
		//获取调用完成之后的返回值，看是否需要记录到变量当中,如果需要记录则记录到上下文变量中否则不进行记录
		if(varId != null){
			valueStack.updateVar(varId, returnValue, invokedStep.isDeclareStep());
		}
		// Returns false after the call; no return flag is set here, even for a return step.
		return false;
	}

	
	/**
	 * 通过调用信息步骤得到方法的模型对象
	 * @param busiObjModel
	 * @param invokedStep
	 * @param methodId
	 * @return
	 */
	public Method getMethod(BusiObjModel busiObjModel,CommandStep invokedStep,String methodId){
		
		//通过当前对象获取调用对象的字段信息
		String fieldName = invokedStep.getVarName();
		BusiObjFieldModel busiObjFieldModel = busiObjModel.getBusiField(fieldName);
		
		//通过字段信息的包名和类名获取实际的调用对象的类
		String packageName = busiObjFieldModel.getPackageName();
		String className = busiObjFieldModel.getClassName();
		ClassModel classModel = PackageManager.getInstance().getClassModel(packageName, className);
		//通过调用命令当中的调用方法名称获取调用方法模型，方法名称为setAdminService这种方法名
		MethodModel methodModel = classModel.getMethod(methodId);
		Class invokedClass = classModel.getRealClass();
		Class[] methodParamClass = methodModel.getParamClass();
		try {
			
			// Class.getMethod finds only public methods, declared or inherited, matching the
			// model's name and exact parameter classes; a miss is logged and rethrown as
			// BusiRuntimeException.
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
		BusiObjFieldModel busiObjFieldModel = busiContext.getBusiObj().getBusiField(invokedStep.getVarName());
		MethodModel methodModel = PackageManager.getInstance().getClassModel(busiObjFieldModel.getPackageName(),
				busiObjFieldModel.getClassName()).getMethod(invokedStep.getShortMethodName());
		// The generated call targets the invoked variable's name from the business transaction;
		// false is passed where InvokeCommand passes isReturnStep.
		String invokedContent = busiContext.getBusiTrans().getVarName(invokedStep.getInvokedVarId());
		return super.getInvokeContent(busiContext, methodModel, invokedContent, false);
	}
}

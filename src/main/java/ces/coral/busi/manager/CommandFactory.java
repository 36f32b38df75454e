/*
 * Builds commands and command models from configuration and copies parameter values between them.
 * createCommand looks up a step's kind in CommandManager and instantiates the named class by
 * reflection. createCommandModel falls back to deriving a model from a method described in
 * PackageManager, whose parameters become one group named basic. popCommandModel and
 * popCommandStep copy parameter values in opposite directions, matched by group name and parameter
 * name.
 */
package ces.coral.busi.manager;

import ces.coral.busi.BusiRuntimeException;
import ces.coral.busi.bean.CommandBean;
import ces.coral.busi.control.BaseCommand;
import ces.coral.busi.engine.BusiCommand;
import ces.coral.busi.model.ClassModel;
import ces.coral.busi.model.CommandModel;
import ces.coral.busi.model.CommandParamGroup;
import ces.coral.busi.model.CommandParamModel;
import ces.coral.busi.model.CommandStep;
import ces.coral.busi.model.MethodModel;
import ces.coral.busi.model.MethodParamModel;
import ces.coral.busi.model.PackageModel;
import ces.coral.busi.model.StepParamModel;

import java.util.Iterator;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Command实现储存在外部定义的文件中
 */
public class CommandFactory {
	protected static Log log = LogFactory.getLog(CommandFactory.class);

	/**
	 * The only data types getDataType may return; any other lowered class name becomes the string
	 * type.
	 */
	private static final String[] DATA_TYPES = { BaseCommand.DATA_TYPE_STRING, BaseCommand.DATA_TYPE_INT,
			BaseCommand.DATA_TYPE_LONG, BaseCommand.DATA_TYPE_DOUBLE, BaseCommand.DATA_TYPE_DATE };

	public static BusiCommand createCommand(CommandStep commandStep) {
		BusiCommand busiCommand = null;
		String stepKind = commandStep.getStepKind();
		CommandModel commandModel = CommandManager.getInstance()
				.getCommandModel(stepKind);
		// An unknown step kind is reported as a BusiRuntimeException naming the kind, before any
		// class loading.
		if (commandModel == null) {
			String errorMsg = "The CommandModel(" + stepKind + ") does not exist!";
			throw new BusiRuntimeException(errorMsg);
		}
		String commandClassName = commandModel.getClassName();
		try {
			// The class needs an accessible no-argument constructor; a missing class or failed
			// construction is logged and rethrown as BusiRuntimeException, while a class that is
			// not a BusiCommand fails the cast with a ClassCastException that none of these
			// catches handle.
			busiCommand = (BusiCommand) Class.forName(commandClassName)
					.newInstance();
			// Each call creates a new instance bound to the given step, so commands are not shared
			// between steps.
			busiCommand.setCommandStep(commandStep);
		} catch (InstantiationException instE) {
			log.error(instE.getMessage(), instE);
			throw new BusiRuntimeException(instE.getMessage(), instE);
		} catch (IllegalAccessException illE) {
			log.error(illE.getMessage(), illE);
			throw new BusiRuntimeException(illE.getMessage(), illE);
		} catch (ClassNotFoundException classE) {
			log.error(classE.getMessage(), classE);
			throw new BusiRuntimeException(classE.getMessage(), classE);
		}
		return busiCommand;
	}

	/**
	 * 根据CommandBean crate CommandMode
	 * 
	 * @param commandBean
	 */
	public static CommandModel createCommandModel(CommandBean commandBean) {
		String stepKind = commandBean.getStepKind();
		CommandModel commandModel = CommandManager.getInstance()
				.getCommandModel(stepKind);
		// A stored model for the step kind is returned as is; only when none exists is one derived
		// from the bean's package, class and method names.
		if (commandModel == null) {
			commandModel = createMethodCommand(commandBean);
		}
		return commandModel;
	}

	public static CommandModel createMethodCommand(CommandBean commandBean) {
		CommandModel commandModel = new CommandModel();
		String packageName = commandBean.getPackageName();
		String className = commandBean.getClassName();
		String methodName = commandBean.getMethodName();
		PackageModel packageModel = PackageManager.getInstance()
				.getPackageModel(packageName);
		// The package, class and method lookups are used without null checks, so each name must
		// exist in PackageManager's data.
		commandModel.setPackageModel(packageModel);
		ClassModel classModel = packageModel.getClassModel(className);
		commandModel.setClassModel(classModel);
		MethodModel methodModel = classModel.getMethod(methodName);
		CommandParamGroup paramGroup = createParamGroup(methodModel);
		commandModel.addParamGroup(paramGroup);
		return commandModel;
	}

	protected static CommandParamGroup createParamGroup(MethodModel methodModel) {
		CommandParamGroup paramGroup = new CommandParamGroup();
		paramGroup.setGroupName("basic");
		paramGroup.setGroupTitle("参数");
		// Parameters keep the method's iteration order inside the single basic group.
		Iterator methodIterator = methodModel.getMethodParamIterator();
		while (methodIterator.hasNext()) {
			MethodParamModel methodParam = (MethodParamModel) methodIterator
					.next();
			CommandParamModel commandParam = createCommandParam(methodParam);
			paramGroup.addParam(commandParam);
		}
		return paramGroup;
	}

	protected static CommandParamModel createCommandParam(
			MethodParamModel methodParam) {
		// Only descriptive fields are copied; the value and value title are not set here and are
		// filled later by popCommandModel.
		CommandParamModel commandParam = new CommandParamModel();
		commandParam.setParamName(methodParam.getParamName());
		commandParam.setParamTitle(methodParam.getParamTitle());
		commandParam.setPackageName(methodParam.getPackageName());
		commandParam.setClassName(methodParam.getClassName());
		commandParam.setDefaultValue(methodParam.getDefaultValue());
		commandParam.setDispKind(methodParam.getDispKind());
		commandParam.setSeedName(methodParam.getSeedName());
		return commandParam;
	}

	/**
	 * 将CommandStep中的值赋予给 CommandModel
	 * 
	 * @param commandModel
	 * @param commandStep
	 */
	public static void popCommandModel(CommandModel commandModel,
			CommandStep commandStep) {
		Iterator paramGroupIterator = commandModel.getParamGroupIterator();
		while (paramGroupIterator.hasNext()) {
			CommandParamGroup paramGroup = (CommandParamGroup) paramGroupIterator
					.next();
			String groupName = paramGroup.getGroupName();
			Iterator paramIterator = paramGroup.getParamIterator();
			while (paramIterator.hasNext()) {
				CommandParamModel commandParam = (CommandParamModel) paramIterator
						.next();
				String paramName = commandParam.getParamName();
				// Looks up the step's parameter by the model's group and parameter name; the
				// result is used without a null check, so every model parameter needs a matching
				// step parameter.
				StepParamModel stepParam = commandStep.getStepParam(groupName,
						paramName);
				commandParam.setParamValue(stepParam.getParamValue());
				commandParam.setParamValueTitle(stepParam.getParamValueTitle());
			}
		}
	}

	/**
	 * The data type a value of the class is read by: the class name in lower case, Integer as int;
	 * string for a class with no data type of its own, as Object.
	 */
	public static String getDataType(String className) {
		// Integer is mapped before lowering because lowering it would give integer rather than
		// int; any name whose lowered form is not listed in DATA_TYPES ends as the string type.
		String dataType = "Integer".equals(className) ? "int" : StringUtils.lowerCase(className);
		return ArrayUtils.contains(DATA_TYPES, dataType) ? dataType : BaseCommand.DATA_TYPE_STRING;
	}

	/**
	 * Rebuilds the step parameters from scratch, so parameters absent from the model are dropped.
	 * Each takes its place in the model and, as the data type its literal value is read by, the
	 * command parameter's class (Integer as int).
	 */
	public static void popCommandStep(CommandStep commandStep,
			CommandModel commandModel) {
		// Clearing first means a repeated call yields the same parameters rather than duplicates.
		commandStep.clearStepParam();
		// Positions count across all groups, so with two groups of two parameters each, the second
		// group's parameters get positions 2 and 3.
		int position = 0;
		Iterator paramGroupIterator = commandModel.getParamGroupIterator();
		while (paramGroupIterator.hasNext()) {
			CommandParamGroup paramGroup = (CommandParamGroup) paramGroupIterator
					.next();
			String groupName = paramGroup.getGroupName();
			Iterator paramIterator = paramGroup.getParamIterator();
			while (paramIterator.hasNext()) {
				CommandParamModel commandParam = (CommandParamModel) paramIterator
						.next();
				StepParamModel stepParam = new StepParamModel();
				stepParam.setFormParamName(commandParam.getParamName());
				stepParam.setGroupName(groupName);
				stepParam.setParamValue(commandParam.getParamValue());
				stepParam.setParamValueTitle(commandParam.getParamValueTitle());
				stepParam.setDataType(getDataType(commandParam.getClassName()));
				stepParam.setPosition(position++);
				commandStep.addStepParam(stepParam);
			}
		}
	}
}

/*
 * Runs a business transaction model step by step, and also turns the same model into Java method
 * source text. processBusiTrans resolves the transaction from the context's names when none is
 * passed, binds the transaction, object and app model into the context, then builds and runs one
 * command per step in position order until a command asks to return. deployBusTrans walks the same
 * steps but asks each command for code, wrapping that code in a header built from the result kind
 * and the parameter kind. The context carries the return flag, the pending exception, the indent
 * level and the set of classes to import.
 */
package ces.coral.busi.engine.impl;

import ces.coral.busi.control.BaseCommand;
import ces.coral.busi.engine.BusiCommand;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngine;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.engine.CondEngine;
import ces.coral.busi.manager.AppManager;
import ces.coral.busi.manager.CommandFactory;
import ces.coral.busi.manager.CondEngineFactory;
import ces.coral.busi.model.AppModel;
import ces.coral.busi.model.BusiObjModel;
import ces.coral.busi.model.BusiTransModel;
import ces.coral.busi.model.BusiTransParamModel;
import ces.coral.busi.model.BusiTransResultModel;
import ces.coral.busi.model.CommandStep;

import java.util.Iterator;
import java.util.List;

public class BusiEngineImpl implements BusiEngine {
	public static final String ONE_BLANK = " ";
	public static final String NEW_LINE = "\r\n";

	public BusiEngineImpl() {
		super();
	}

	public BusiContext createBusiContext() {
		BusiContext busiContext = new BusiContext();
		return busiContext;
	}
	
	public void initBusiContext(BusiContext busiContext) {
		// Each call gets a new engine from the factory and replaces any engine the context already
		// held.
		CondEngine condEngine = CondEngineFactory.createCondEngine();
		busiContext.setCondEngine(condEngine);
	}
	
	/**
	 * 核心函数
	 */
	public Object processBusiTrans(BusiContext busiContext, BusiTransModel busiTrans, CommandStep commandStep) throws BusiEngineException {
		// With no transaction passed, the context's app, module, class and transaction names must
		// already be set, because AppManager resolves the model from them.
		if (busiTrans == null) {
			busiTrans = getBusiTrans(busiContext);
		}
		Object busiValue = null;
		
		initValueStatck(busiContext, busiTrans, commandStep);
		// 按照step position遍历,执行command
		List commandSteps = busiTrans.getCommandStepsBypPosition();
		for (int i = 0; i < commandSteps.size(); i++) {
			CommandStep busiStep = (CommandStep) commandSteps.get(i);

			// Each step gets a new command instance from the factory, in position order.
			BusiCommand busiCommand = CommandFactory.createCommand(busiStep);
			// 执行指令
			busiCommand.process(busiContext);
			// processFinally runs after every step, with the full list and the current index,
			// before the return flag is checked.
			BaseCommand.processFinally(busiContext, commandSteps, i);
			
			//处理返回值
			if (busiContext.isRunturnBusi()) {
				// The first command that sets the return flag ends the loop and skips the
				// remaining steps; if no command sets it, the result stays null.
				busiValue = busiContext.getReturnValue();
				break;
			}
		}
		// an exception that no catch took ends the run as in Java
		if (busiContext.isHaveException()) {
			// This is checked after the loop, so a pending exception is thrown even when a command
			// already set a return value.
			throw new BusiEngineException(busiContext.getBusiExceptionValue());
		}

		return busiValue;
	}
	
	public void initValueStatck(BusiContext busiContext, BusiTransModel busiTrans, CommandStep commandStep) {
		busiContext.setBusiTrans(busiTrans);
		BusiObjModel busiObj = busiTrans.getBusiObjModel();
		// The object and app model are set only when present, so a reused context keeps its
		// earlier values when they are absent.
		if (busiObj != null) {
			busiContext.setBusiObj(busiObj);
			if (busiObj.getAppModule() != null) {
				busiContext.setAppModel(busiObj.getAppModule().getAppModel());
			}
		}
	}

	public BusiTransModel getBusiTrans(BusiContext busiContext) {
		String appName = busiContext.getAppName();
		String moduleName = busiContext.getModuleName();
		String busiObjName = busiContext.getClassName();
		String transName = busiContext.getTransName();

		BusiTransModel busiTrans = AppManager.getBusiTrans(appName, moduleName, busiObjName, transName);

		return busiTrans;
	}

	public String deployBusiObj(BusiContext busiContext, BusiObjModel busiObj) throws BusiEngineException {
		return null;
	}

	public String deployBusTrans(BusiContext busiContext, BusiTransModel busiTrans) throws BusiEngineException {

		StringBuffer codeBuff = new StringBuffer();
		initValueStatck(busiContext, busiTrans, null);

		// Generated code starts at indent level 2; the parameter writer raises and restores the
		// level around its own output.
		busiContext.setLevel(2);
		String methodHead = deployBusiTransHead(busiContext, busiTrans);
		codeBuff.append(methodHead);
		codeBuff.append("{");
		List commandStepList = busiTrans.getCommandStepsBypPosition();
		for (int i = 0; i < commandStepList.size(); i++) {
			CommandStep commandStep = (CommandStep) commandStepList.get(i);
			// 生成command代码
			BusiCommand busiCommand = CommandFactory.createCommand(commandStep);
			// Each command's code is appended with no separator between the braces.
			String commandCodeContent = busiCommand.deploy(busiContext);
			codeBuff.append(commandCodeContent);
		}
		codeBuff.append("}");

		return codeBuff.toString();
	}
	
	
	/**
	 * Example: scope "public", a static transaction, result kind "single" with class Foo in
	 * package p, and method doIt give "public static  Foo doIt(...)" and record p.Foo as an
	 * import. An unknown result kind writes no return type.
	 */
	protected String deployBusiTransHead(BusiContext busiContext, BusiTransModel busiTrans) {
		StringBuffer codeBuff = new StringBuffer();
		BusiTransResultModel transResult = busiTrans.getTransResult();
		codeBuff.append(busiTrans.getAccessScope()).append(ONE_BLANK);
		if (busiTrans.isStaticTrans()) {
			codeBuff.append("static").append(ONE_BLANK);// 是否静态方法
		}

		String resultKind = transResult.getResultKind();
		if ("void".equals(resultKind)) {
			codeBuff.append(" void ");
		} else if ("map".equals(resultKind)) {
			busiContext.addIncludeClass("java.util.Map");
			codeBuff.append(" Map ");
		} else if ("list".equals(resultKind)) {
			busiContext.addIncludeClass("java.util.List");
			codeBuff.append(" List ");
		} else if ("array".equals(resultKind)) {
			String fullClassName = transResult.getPackageName() + "." + transResult.getClassName();
			busiContext.addIncludeClass(fullClassName);
			codeBuff.append(ONE_BLANK).append(transResult.getClassName()).append("[]").append(ONE_BLANK);
		} else if ("single".equals(resultKind)) {
			String fullClassName = transResult.getPackageName() + "." + transResult.getClassName();
			busiContext.addIncludeClass(fullClassName);
			codeBuff.append(ONE_BLANK).append(transResult.getClassName()).append(ONE_BLANK);
		}

		String paramContent = deployBusiTransParam(busiContext, busiTrans);

		codeBuff.append(busiTrans.getMethodName());
		codeBuff.append("(");
		codeBuff.append(paramContent);// 参数处理
		codeBuff.append(")");

		return codeBuff.toString();
	}

	protected String deployBusiTransParam(BusiContext busiContext, BusiTransModel busiTrans) {
		// These two raises are undone by the two lowers at the end, so the caller's level is
		// unchanged and stepLevelContent is read at the deeper indent.
		busiContext.addLevel();
		busiContext.addLevel();
		StringBuffer codeBuff = new StringBuffer();
		
		// 生成参数

		String paramKind = busiTrans.getParamKind();
		BusiObjModel busiObjModel = busiTrans.getBusiObjModel();
		// The app model must already be in the context (initValueStatck sets it from the object's
		// module), since it is used without a null check.
		AppModel appModel = busiContext.getAppModel();
		
		String fullUserClassName = appModel.getUserClassName();
		// an app with no user class writes transactions that take their own parameters only
		String userClassName = fullUserClassName == null ? null : appModel.getUserOnlyClassName();
		String stepLevelContent = busiContext.getStepLevelContent();
		String userMethodParamName = fullUserClassName == null ? null : appModel.getUserMethodParamName();

		// Kind "S" writes the object parameter on an indented line, then the user parameter after
		// a comma and CRLF, but only when the app has a user class.
		if ("S".equalsIgnoreCase(paramKind)) {
			String fullBusiObjClass = busiObjModel.getFullClassName();
			busiContext.addIncludeClass(fullBusiObjClass);

			codeBuff.append(stepLevelContent);
			codeBuff.append(busiObjModel.getClassName()).append(ONE_BLANK).append(busiObjModel.getMethodParamName());
			if (fullUserClassName != null) {
				codeBuff.append(",").append(NEW_LINE);
			
				busiContext.addIncludeClass(fullUserClassName);
				codeBuff.append(userClassName).append(ONE_BLANK).append(userMethodParamName);
			}
		} else if ("SA".equalsIgnoreCase(paramKind)) {
			String fullBusiObjClass = busiObjModel.getFullClassName();
			busiContext.addIncludeClass(fullBusiObjClass);

			codeBuff.append(busiObjModel.getClassName()).append(ONE_BLANK).append(busiObjModel.getMethodParamName());
			codeBuff.append(",");
			
			if (fullUserClassName != null) {
				busiContext.addIncludeClass(fullUserClassName);
				codeBuff.append(userClassName).append(ONE_BLANK).append(userMethodParamName);
				codeBuff.append(",");
			}
			codeBuff.append("boolean ").append(ONE_BLANK).append("authFlag");
		} else {
			// Any other kind, including null, lists the declared parameters in iterator order,
			// each indented, separated by a comma and CRLF with none after the last; with no
			// parameters the list is empty.
			Iterator methodParamIterator = busiTrans.getParamIterator();
			while (methodParamIterator.hasNext()) {
				BusiTransParamModel param = (BusiTransParamModel) methodParamIterator.next();
				String packageName = param.getPackageName();
				String className = param.getClassName();
				String methodParamName = param.getMethodParamName();

				// The package and class are joined with a dot, so a parameter with a null package
				// records "null.ClassName" as its import.
				String fullClassName = packageName + "." + className;
				busiContext.addIncludeClass(fullClassName);

				codeBuff.append(stepLevelContent).append(className).append(ONE_BLANK).append(methodParamName);
				if (methodParamIterator.hasNext()) {
					codeBuff.append(",").append(NEW_LINE);
				}
			}
		}
		busiContext.subLevel();
		busiContext.subLevel();

		return codeBuff.toString();
	}
}

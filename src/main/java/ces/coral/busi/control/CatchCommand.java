package ces.coral.busi.control;

import ces.coral.busi.BusiRuntimeException;
import ces.coral.busi.engine.BusiCommand;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.manager.CommandFactory;
import ces.coral.busi.model.CommandStep;

import java.util.List;

/**
 * 对应try当中的catch块
 */
public class CatchCommand extends BaseCommand {

	/**
	 * Runs only while an exception is pending, and when the step names a class, only for an
	 * exception of that class or caused by one; the exception is then cleared. Unlike the switch default block,
	 * execution here opens its own level, so an early break still has to reach subLevel below to
	 * keep levels balanced.
	 */
	@Override
	public boolean doProcess(BusiContext busiContext) throws BusiEngineException {
		if (!busiContext.isHaveException() || !isCaught(busiContext.getBusiExceptionValue())) {
			return false;
		}
		busiContext.setHaveException(false);
		busiContext.setBusiExceptionValue(null);

		//在执行子步骤前先建立一层
		busiContext.addLevel();
		//获取catch步骤模型对象并进行遍历执行
		CommandStep catchStep = this.getCommandStep();
		List childStepList = catchStep.getChildStepsByPosition();
		for (int i = 0; i < childStepList.size(); i++) {
			CommandStep childStep = (CommandStep) childStepList.get(i);
			BusiCommand busiCommand = CommandFactory.createCommand(childStep);
			
			busiCommand.process(busiContext);
			processFinally(busiContext, childStepList, i);
			if(this.isBreakBlock(busiContext)){
				break;
			}
		}
		// Reached on both normal completion and break, because break only leaves the for loop.
		busiContext.subLevel();
		return true;
	}

	protected boolean isCaught(Throwable exceptionValue) {
		CommandStep catchStep = this.getCommandStep();
		if (catchStep.getClassName() == null) {
			return true;
		}
		try {
			// invoke steps wrap the error, so its causes are tested too
			Class catchClass = Class.forName(catchStep.getPackageName() + "." + catchStep.getClassName());
			for (Throwable cause = exceptionValue; cause != null; cause = cause.getCause()) {
				if (catchClass.isInstance(cause)) {
					return true;
				}
			}
			return false;
		} catch (ClassNotFoundException classE) {
			log.error(classE.getMessage(), classE);
			throw new BusiRuntimeException(classE.getMessage(), classE);
		}
	}

	public String deploy(BusiContext busiContext) throws BusiEngineException {

		CommandStep catchStep  = this.getCommandStep();
		//获取当前模型层次的java语句，用于定义java语句的开始处，跟层次相关
		String stepLevelContent = busiContext.getStepLevelContent();

		// The class name is emitted unqualified in the catch clause, so the package-qualified name
		// is recorded for import; a null package yields "null." in the recorded name.
		String className = catchStep.getClassName();
		String packageName = catchStep.getPackageName();
		String varName = catchStep.getVarName();
		
		//将catch子句当中的异常进行记录以便于在java代码当中import
		String includeClassName = new StringBuilder(String.valueOf(packageName))
				.append(".")
				.append(className)
				.toString();
		busiContext.addIncludeClass(includeClassName);
		
		//组织某个catch块的java代码并发布该块当中的子项
		StringBuffer codeBuff = new StringBuffer();
		// The level is raised before the header is appended, but the header still uses
		// stepLevelContent read earlier, so it stays at the outer indentation.
		busiContext.addLevel();
		codeBuff
			.append(stepLevelContent)
			.append("catch (")
			.append(className)
			.append(" ")
			.append(varName)
			.append("){")
			.append("\r\n");
		
		List childSteps = catchStep.getChildStepsByPosition();
		for (int i = 0; i < childSteps.size(); i++) {

			CommandStep childStep = (CommandStep) childSteps.get(i);
			BusiCommand busiCommand = CommandFactory.createCommand(childStep);
			String childCommandContent = busiCommand.deploy(busiContext);
			codeBuff.append(childCommandContent);
		}
		
		busiContext.subLevel();
		
		// No line break follows the closing brace, unlike the other blocks, so whatever comes next
		// starts on the same line.
		codeBuff
				.append(stepLevelContent)
				.append("}");
		
		return codeBuff.toString();
	}
}

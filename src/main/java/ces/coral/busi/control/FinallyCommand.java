/*
 * Runs and generates a finally block. doProcess snapshots the context with createBusiContextBean,
 * clears the pending exception and the return, loop and case flags, and runs the children until a
 * break or a new exception. It then restores each flag as the OR of its snapshot and current
 * value, and rethrows an exception that was pending on entry. deploy writes finally { with the
 * children one level deeper.
 */
package ces.coral.busi.control;

import ces.coral.busi.bean.BusiContextBean;
import ces.coral.busi.engine.BusiCommand;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.manager.CommandFactory;
import ces.coral.busi.model.CommandStep;

import java.util.Iterator;
import java.util.List;

/**
 * 对应java当中的finally块,不属于switch的一部分
 */
public class FinallyCommand extends BaseCommand {

	@Override public boolean doProcess(BusiContext busiContext)
			throws BusiEngineException {
		
		//在执行finally块之前记录当前上下文的状态
		BusiContextBean busiContextBean = super.createBusiContextBean(busiContext);
		// Without this, the check after each child would see the earlier failure and stop after
		// the first child.
		busiContext.setHaveException(false);
		// the steps run with a pending return, break or continue put aside; it stands again after them
		busiContext.setRunturnBusi(false);
		busiContext.setBreakLoop(false);
		busiContext.setContinueLoop(false);
		busiContext.setBreakCase(false);
		boolean executeFlag = true;

		//遍历执行finally块当中的子步骤
		CommandStep exceptionStep = this.getCommandStep();
		Iterator childStepIterator = exceptionStep.getChildStepsByPosition().iterator();
		while (childStepIterator.hasNext()) {

			CommandStep commandStep = (CommandStep) childStepIterator.next();
			BusiCommand busiCommand = CommandFactory.createCommand(commandStep);
			busiCommand.process(busiContext);
			//如果在同层块当中发生了异常则实施全部跳出的效果
			if(super.isBreakBlock(busiContext)||busiContext.isHaveException()){
				break;
			}
		}
		// Example: a return pending before the block stays set even if the children clear it, and
		// a break raised inside the block survives too.
		busiContext.setRunturnBusi(busiContextBean.isRunturnBusi() || busiContext.isRunturnBusi());
		busiContext.setBreakLoop(busiContextBean.isBreakLoop() || busiContext.isBreakLoop());
		busiContext.setContinueLoop(busiContextBean.isContinueLoop() || busiContext.isContinueLoop());
		busiContext.setBreakCase(busiContextBean.isBreakCase() || busiContext.isBreakCase());
		//执行finally之前已经存在异常，则在执行完毕后重新抛出
		if(busiContextBean.isHaveException()){

			// The exception saved on entry wins over the block's outcome: it is wrapped in a new
			// BusiEngineException and thrown, so executeFlag is returned only when nothing was
			// pending.
			Throwable genE = busiContextBean.getBusiExceptionValue();
			BusiEngineException busiEE = new BusiEngineException(genE);
			throw busiEE;
		}
		return executeFlag;
	}

	@Override public String deploy(BusiContext busiContext)
			throws BusiEngineException {

		StringBuffer codeBuff = new StringBuffer();
		CommandStep finallyStep = this.getCommandStep();
		
		String stepLevelContent = busiContext.getStepLevelContent();
		codeBuff.append(stepLevelContent)
				.append("finally {")
				.append("\r\n");
		
		//finally块也是一个独立的块所以需要增加层次
		busiContext.addLevel();
		
		List childSteps = finallyStep.getChildStepsByPosition();
		for (int i = 0; i < childSteps.size(); i++) {
			
			CommandStep childStep = (CommandStep) childSteps.get(i);
			BusiCommand busiCommand = CommandFactory.createCommand(childStep);
			String childCodeContent = busiCommand.deploy(busiContext);			
			codeBuff.append(childCodeContent);
		}
		
		busiContext.subLevel();
		
		codeBuff
				.append(stepLevelContent)
				.append("}")
				.append("\r\n");
		
		return codeBuff.toString();
	}
}

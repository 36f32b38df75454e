/*
 * Runs and generates an if block whose condition is checked in canBegin. After the inherited check
 * passes, CondEngine.processCond on this step's CondModel decides whether the block starts.
 * doProcess then runs the children in position order. deploy writes the deployCond text into an if
 * (...){ header followed by the children's code.
 */
package ces.coral.busi.control;

import ces.coral.busi.engine.BusiCommand;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.engine.CondEngine;
import ces.coral.busi.manager.CommandFactory;
import ces.coral.busi.model.CommandStep;
import ces.coral.busi.model.CondModel;

import java.util.List;

/**
 * 对应了java中的if 语句块
 */
public class IfCommand extends BaseCommand{
	
	/**
	 * if语句块(包括else if 语句块)继承该类，其判断是否可以执行下属移送的规则和普通的块不同
	 * 一般的块都是在父节点就判断是否能够执行该命令块，而if语句的判断确是从自己出发进行判断
	 */
	@Override public boolean canBegin(BusiContext busiContext)
			throws BusiEngineException {
		
		// The condition is evaluated only when the inherited canBegin allows it, so a false base
		// check skips processCond entirely.
		boolean canBegin = super.canBegin(busiContext);
		if(canBegin){
			CommandStep ifStep = this.getCommandStep();
			CondModel condModel = ifStep.getCondModel();
			
			CondEngine condEngine = busiContext.getCondEngine();
			canBegin = condEngine.processCond(busiContext, condModel);
		}
		return canBegin;
	}

	@Override
	public boolean doProcess(BusiContext busiContext) throws BusiEngineException {
		
		CommandStep ifStep = this.getCommandStep();
		//执行if语句中的子语句块
		List childSteps = ifStep.getChildStepsByPosition();
		for (int i = 0; i < childSteps.size(); i++) {
			
			CommandStep childStep = (CommandStep) childSteps.get(i);
			BusiCommand busiCommand = CommandFactory.createCommand(childStep);
			busiCommand.process(busiContext);
			processFinally(busiContext, childSteps, i);
			
			//一旦子块的执行被中断，那么跳出该块的执行
			if(this.isBreakBlock(busiContext)){
				// The result tells whether a child stopped the block: true when isBreakBlock
				// fired, false when every child ran.
				return true;
			}
		}
		
		return false;
	}

	@Override
	public String deploy(BusiContext busiContext) throws BusiEngineException {
		
		StringBuffer codeBuff = new StringBuffer();
		CommandStep ifStep = this.getCommandStep();
		CondModel ifCondModel = ifStep.getCondModel();
		CondEngine condEngine = busiContext.getCondEngine();
		String condContent = condEngine.deployCond(busiContext,ifCondModel);
		String stepLevelContent = busiContext.getStepLevelContent();
		// The header starts with a space after the level prefix, and the children are deployed
		// without addLevel, so they share this prefix.
		codeBuff
				.append(stepLevelContent)
				.append(" if (")
				.append(condContent)
				.append(")")
				.append("{")
				.append("\r\n");
		
		
		List childSteps = ifStep.getChildStepsByPosition();
		for (int i = 0; i < childSteps.size(); i++) {
			
			CommandStep childStep = (CommandStep) childSteps.get(i);
			BusiCommand busiCommand = CommandFactory.createCommand(childStep);
			String childCommandContent = busiCommand.deploy(busiContext);
			codeBuff.append(childCommandContent);
		}
		
		codeBuff
				.append(stepLevelContent)
				.append("}")
				.append("\r\n");
		
		return codeBuff.toString();
	}


}

/*
 * Runs and generates Java for the default block of a switch-case. At run time each child step is
 * built by CommandFactory and processed in position order against the shared BusiContext. At
 * deploy time each child's generated code is gathered inside a default:{ ... } block one level
 * deeper.
 */
package ces.coral.busi.control;

import ces.coral.busi.engine.BusiCommand;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.manager.CommandFactory;
import ces.coral.busi.model.CommandStep;

import java.util.List;

/**
 * switch-case当中的default语句块
 */
public class CaseDefaultCommand extends BaseCommand{
	
	@Override public boolean doProcess(BusiContext busiContext)
			throws BusiEngineException {
		
		//抽取default当中的子步骤并进行遍历执行
		CommandStep defaultStep = this.getCommandStep();
		List childStepList = defaultStep.getChildStepsByPosition();
		for (int i = 0; i < childStepList.size(); i++) {
			CommandStep childStep = (CommandStep) childStepList.get(i);
			BusiCommand busiCommand = CommandFactory.createCommand(childStep);
			busiCommand.process(busiContext);
			processFinally(busiContext, childStepList, i);
			
			//如果当前块执行需要中断，则跳出该块的执行
			if(this.isBreakBlock(busiContext)){
				break;
			}
		}
		// Returns true whether every child ran or isBreakBlock ended the loop after an earlier
		// child.
		return true;
	}

	@Override public String deploy(BusiContext busiContext) throws BusiEngineException {
		
		StringBuffer codeBuff = new StringBuffer();
		// The prefix is read before addLevel, so the closing brace lines up with default:{ while
		// the children are indented one level deeper.
		String stepLevelContent = busiContext.getStepLevelContent();
		codeBuff.append(stepLevelContent)
				.append("default:{")
				.append("\r\n");
		
		busiContext.addLevel();
		//获取当前default块当中的子句块，并遍历子句块进行每一块的发布
		CommandStep defaultStep = this.getCommandStep();
		List childSteps = defaultStep.getChildStepsByPosition();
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

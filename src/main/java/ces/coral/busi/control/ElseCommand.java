/*
 * Runs and generates the else branch of an if-else chain. doProcess processes each child step in
 * position order until isBreakBlock reports a break. deploy writes else { followed by each child's
 * code and a closing brace.
 */
package ces.coral.busi.control;

import ces.coral.busi.engine.BusiCommand;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.manager.CommandFactory;
import ces.coral.busi.model.CommandStep;

import java.util.List;

/**
 * 对应if-else语句块当中的else
 */
public class ElseCommand extends BaseCommand{
	
	@Override
	public boolean doProcess(BusiContext busiContext) throws BusiEngineException {
		
		CommandStep elseStep = this.getCommandStep();
		List childSteps = elseStep.getChildStepsByPosition();
		for (int i = 0; i < childSteps.size(); i++) {
			
			CommandStep childStep = (CommandStep) childSteps.get(i);
			BusiCommand busiCommand = CommandFactory.createCommand(childStep);
			busiCommand.process(busiContext);
			processFinally(busiContext, childSteps, i);
			if(super.isBreakBlock(busiContext)){
				break;
			}
		}
		// Returns true even when a child ended the block early.
		return true;
	}

	@Override
	public String deploy(BusiContext busiContext) throws BusiEngineException {
		
		StringBuffer codeBuff = new StringBuffer();
		String stepLevelContent = busiContext.getStepLevelContent();
		codeBuff
			.append(stepLevelContent)
			.append("else {")
			.append("\r\n");
	
		// No addLevel surrounds this loop, so the children are deployed with the same prefix as
		// the else line itself.
		CommandStep elseStep = this.getCommandStep();
		List childSteps = elseStep.getChildStepsByPosition();
		for (int i = 0; i < childSteps.size(); i++) {
			
			CommandStep childStep = (CommandStep) childSteps.get(i);
			BusiCommand busiCommand = CommandFactory.createCommand(childStep);
			String childCodeContent = busiCommand.deploy(busiContext);
			codeBuff.append(childCodeContent);
		}
		
		codeBuff
				.append(stepLevelContent)
				.append("}")
				.append("\r\n");
		
		return codeBuff.toString();
	}
}

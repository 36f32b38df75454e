/*
 * Generates the else if branch of an if-else chain. It inherits IfCommand's canBegin, which
 * evaluates the condition, and IfCommand's doProcess, and it overrides only deploy.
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
 * 对应if-else语句块的else-if语句块
 */
public class ElseIfCommand extends IfCommand{

	@Override
	public String deploy(BusiContext busiContext) throws BusiEngineException {
		
		StringBuffer codeBuff = new StringBuffer();
		CommandStep ifStep = this.getCommandStep();
		CondModel ifCondModel = ifStep.getCondModel();
		CondEngine condEngine = busiContext.getCondEngine();
		// The condition text comes from CondEngine.deployCond on this step's CondModel and is
		// placed inside else if (...){. The children below are deployed without addLevel, so they
		// share this line's prefix.
		String condContent = condEngine.deployCond(busiContext,ifCondModel);
		String stepLevelContent = busiContext.getStepLevelContent();
		codeBuff
				.append(stepLevelContent)
				.append("else if (")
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

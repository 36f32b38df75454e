/*
 * Acts as an if / else-if chain: at run time only the first child step whose canBegin passes is
 * run, and deploy writes the code of every branch.
 */
package ces.coral.busi.control;

import ces.coral.busi.engine.BusiCommand;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.manager.CommandFactory;
import ces.coral.busi.model.CommandStep;

import java.util.List;

public class MainIfCommand extends BaseCommand
{
	public boolean doProcess(BusiContext busiContext) throws BusiEngineException 
	{
		CommandStep mainIfStep = getCommandStep();
		List childSteps = mainIfStep.getChildStepsByPosition();
		// Children are tested in position order and the loop stops after the first one that runs,
		// so later branches are skipped even if their conditions would also hold. If no branch
		// passes, nothing runs.
		for(int i=0;i<childSteps.size();i++)
		{
			CommandStep childStep = (CommandStep)childSteps.get(i);
			BusiCommand busiCommand = CommandFactory.createCommand(childStep);
			boolean canBegin = busiCommand.canBegin(busiContext);
			if(canBegin)
			{
				busiCommand.process(busiContext);
				break;
			}
		}
		return true;
	}

	/**
	 * Every branch is deployed in order with no extra wrapping, so each child command writes its
	 * own keyword and braces.
	 */
	public String deploy(BusiContext busiContext) throws BusiEngineException
	{
		StringBuffer codeBuff = new StringBuffer();
		List childSteps = getCommandStep().getChildStepsByPosition();
		for(int i=0;i<childSteps.size();i++)
		{
			BusiCommand busiCommand = CommandFactory.createCommand((CommandStep)childSteps.get(i));
			codeBuff.append(busiCommand.deploy(busiContext));
		}
		return codeBuff.toString();
	}
}

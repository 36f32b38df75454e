/*
 * Runs the child steps of a try structure in position order and deploys them one after another.
 * Exceptions thrown by children are not caught here.
 */
package ces.coral.busi.control;

import ces.coral.busi.engine.BusiCommand;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.manager.CommandFactory;
import ces.coral.busi.model.CommandStep;

import java.util.List;

public class MainTryCommand extends BaseCommand
{
	public boolean doProcess(BusiContext busiContext) throws BusiEngineException 
	{
		CommandStep mainTryStep = getCommandStep();
		List childSteps = mainTryStep.getChildStepsByPosition();
		// After each child runs, processFinally gets the child list and the current index. If
		// isBreakBlock then reports a break, the rest of the children are skipped.
		for(int i=0;i<childSteps.size();i++)
		{
			CommandStep childStep = (CommandStep)childSteps.get(i);
			BusiCommand busiCommand = CommandFactory.createCommand(childStep);
			busiCommand.process(busiContext);
			processFinally(busiContext, childSteps, i);
			if(isBreakBlock(busiContext))
			{
				break;
			}
		}
		// Returns false whether or not every child ran.
		return false;
	}

	/**
	 * The children are concatenated unchanged, so each child writes its own try, catch or finally
	 * code.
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

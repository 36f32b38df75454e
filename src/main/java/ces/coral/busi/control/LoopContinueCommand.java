package ces.coral.busi.control;

import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;

/**
 * The continue of a loop (step kind loop-continue): the enclosing while or for leaves the rest of
 * its body and goes on with its next pass.
 */
public class LoopContinueCommand extends BaseCommand
{

	public boolean doProcess(BusiContext busiContext) throws BusiEngineException
	{
		// Only sets a flag; the enclosing while or for reads it to skip the rest of its body.
		busiContext.setContinueLoop(true);
		return true;
	}

	public String deploy(BusiContext busiContext) throws BusiEngineException
	{
		// Indented by the current step level, then followed by LINE_END and NEW_LINE from
		// BaseCommand.
		return busiContext.getStepLevelContent() + "continue" + LINE_END + NEW_LINE;
	}

}

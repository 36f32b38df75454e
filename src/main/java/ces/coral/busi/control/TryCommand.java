/*
 * Runs and deploys the body of a try structure. doProcess runs the child steps in order and calls
 * processFinally after each one. It turns the first exception into flags on the context, which
 * catch steps can read later. deploy wraps the children's code in a try block one indentation
 * level deeper.
 */
package ces.coral.busi.control;

import ces.coral.busi.engine.BusiCommand;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.manager.CommandFactory;
import ces.coral.busi.model.CommandStep;

import java.util.List;

/**
 * @see ces.coral.busi.engine.BusiCommand#doProcess(ces.coral.busi.engine.BusiContext)
 */
public class TryCommand extends BaseCommand
{

	/**
	 * A child that throws leaves the exception pending on the context for the catch steps, and
	 * the remaining children are skipped; returns false in that case.
	 */
	public boolean doProcess(BusiContext busiContext) throws BusiEngineException
	{
		CommandStep tryStep = getCommandStep();
		List childSteps = tryStep.getChildStepsByPosition();
		// Also becomes false when a child leaves the context's exception flag set without
		// throwing.
		boolean executeFlag = true;
		for(int i=0;i<childSteps.size();i++)
		{
			CommandStep commandStep = (CommandStep)childSteps.get(i);
			try
			{
				// The command is created inside the try, so a failure while creating it is
				// captured the same way as a failure while running it.
				BusiCommand busiCommand = CommandFactory.createCommand(commandStep);
				busiCommand.process(busiContext);
				processFinally(busiContext, childSteps, i);
			}
			catch (Exception genE)
			{
				// Any Exception is recorded instead of propagated, and the remaining children are
				// skipped.
				busiContext.setHaveException(true);
				busiContext.setBusiExceptionValue(genE);
				executeFlag = false;
				break;
			}
			
			// This is checked after processFinally, so the finally handling for the current index
			// has already run before a break leaves the block.
			if(isBreakBlock(busiContext))
			{
				break;
			}
			
			// The loop keeps going in this case; only the result turns false.
			if(busiContext.isHaveException() == true)
			{
				executeFlag = false;
			}
		}
		return executeFlag;
	}

	/**
	 * Writes only the "try {" line, the indented children and the closing "}", each ending with a
	 * CRLF.
	 */
	public String deploy(BusiContext busiContext) throws BusiEngineException
	{
		StringBuffer codeBuff = new StringBuffer();
		CommandStep tryStep = getCommandStep();
		
		String stepLevelContent = busiContext.getStepLevelContent();
		codeBuff
			.append(stepLevelContent)
			.append("try { ")
			.append("\r\n");
		busiContext.addLevel();
		
		List childSteps = tryStep.getChildStepsByPosition();
		for(int i=0;i<childSteps.size();i++)
		{
			CommandStep childStep = (CommandStep)childSteps.get(i);
			BusiCommand busiCommand = CommandFactory.createCommand(childStep);
			String commandCode = busiCommand.deploy(busiContext);
			codeBuff.append(commandCode);
		}
		busiContext.subLevel();
		
		codeBuff
			.append(stepLevelContent)
			.append("}")
			.append("\r\n");
		return codeBuff.toString();
	}
}

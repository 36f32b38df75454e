/*
 * Ends the enclosing loop: at run time it raises the context's break-loop flag, and when deployed
 * it writes a break statement.
 */
package ces.coral.busi.control;

import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;

/**
 * 跳出循环结构，一般有循环结构中的break
 * @see ces.coral.busi.engine.BusiCommand#doProcess(ces.coral.busi.engine.BusiContext)
 */
public class LoopBreakCommand  extends BaseCommand
{

	public boolean doProcess(BusiContext busiContext) throws BusiEngineException
	{
		// WhileCommand stops its pass when isBreakBlock reports a break, and clears this flag
		// after its loop ends.
		busiContext.setBreakLoop(true);
		return true;
	}

	public String deploy(BusiContext busiContext) throws BusiEngineException
	{
		StringBuffer codeBuff = new StringBuffer();
		// Writes the current indentation, then "break", then LINE_END and NEW_LINE.
		codeBuff.append(busiContext.getStepLevelContent())
			.append("break")
			.append(LINE_END)
			.append(NEW_LINE);
		return codeBuff.toString();
	}

}

/*
 * Does nothing yet: doProcess always returns false and deploy always produces empty code.
 */
package ces.coral.busi.control;

import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;

public class QueryConditionCommand  extends BaseCommand
{

	public boolean doProcess(BusiContext busiContext) throws BusiEngineException
	{
		return false;
	}

	public String deploy(BusiContext busiContext) throws BusiEngineException
	{
		return "";
	}

}

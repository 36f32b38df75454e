/*
 * Does nothing yet: doProcess always returns false and deploy always produces empty code.
 */
package ces.coral.busi.control;

import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;

/**
 * 原型：<pap:update statement="findXXX"/>
 * 		 <pap:update id="YYYY" statement="findUser"/>
 * @see ces.coral.busi.engine.BusiCommand#doProcess(ces.coral.busi.engine.BusiContext)
 */
public class UpdateCommand extends BaseCommand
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

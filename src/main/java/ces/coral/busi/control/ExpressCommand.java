/*
 * Standalone expression command: doProcess does no work and returns false, and deploy returns null
 * rather than code text.
 */
package ces.coral.busi.control;

import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;

/**
 * 独立运算命令块,一般不会单独出现
 */
public class ExpressCommand extends BaseCommand{
	
	@Override
	public boolean doProcess(BusiContext busiContext)
			throws BusiEngineException {

		return false;
	}

	@Override
	public String deploy(BusiContext busiContext) throws BusiEngineException {

		return null;
	}
	
}

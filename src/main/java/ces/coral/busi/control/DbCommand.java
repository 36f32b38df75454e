/*
 * Database operation command: doProcess does no work and returns false, and deploy adds an empty
 * string to the generated code.
 */
package ces.coral.busi.control;

import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;

/**
 * 数据库操作命令，例如update,delete,query,insert等四条命令
 */
public class DbCommand extends BaseCommand{
	
	@Override
	public boolean doProcess(BusiContext busiContext)
			throws BusiEngineException {

		return false;
	}

	@Override
	public String deploy(BusiContext busiContext) throws BusiEngineException {

		return "";
	}

}

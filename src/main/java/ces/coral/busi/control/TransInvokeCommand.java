package ces.coral.busi.control;

import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;

/**
 * 使用RMI SOAP REST调用
 * 原型：<pap:inv interface="XXX" protocol="SOAP" method="XXX">
 * 		   <java:param value="XXXX" datatype="XXX"/ >
 * 			......
 *  	</pap:inv>
 * @see ces.coral.busi.engine.BusiCommand#doProcess(ces.coral.busi.engine.BusiContext)
 */
public class TransInvokeCommand extends BaseCommand
{

	/**
	 * Does nothing and reports false; no remote call is made.
	 */
	public boolean doProcess(BusiContext busiContext) throws BusiEngineException
	{
		return false;
	}

	public String deploy(BusiContext busiContext) throws BusiEngineException
	{
		return "";
	}
}

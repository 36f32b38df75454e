package ces.coral.busi.manager;

import ces.coral.busi.engine.BusiEngine;

public class BusiEngineFactory {

	/**
	 * 创建BusiEngine，目前返回null
	 * @return
	 */
	public static BusiEngine createBusiEngine(){
		BusiEngine busiEngine = null;
		return busiEngine;
	}
}

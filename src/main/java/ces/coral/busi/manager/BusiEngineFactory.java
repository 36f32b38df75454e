/*
 * Each createBusiEngine call returns a new BusiEngineImpl typed as BusiEngine, and nothing is
 * cached.
 */
package ces.coral.busi.manager;

import ces.coral.busi.engine.BusiEngine;
import ces.coral.busi.engine.impl.BusiEngineImpl;

public class BusiEngineFactory {

	/**
	 * 创建BusiEngine
	 * @return
	 */
	public static BusiEngine createBusiEngine(){
		BusiEngine busiEngine = new BusiEngineImpl();
		return busiEngine;
	}
}

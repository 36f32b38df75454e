/*
 * Each createCondEngine call builds a new CondEngineImpl returned as CondEngine, and no instance
 * is kept between calls.
 */
package ces.coral.busi.manager;

import ces.coral.busi.engine.CondEngine;
import ces.coral.busi.engine.impl.CondEngineImpl;

public class CondEngineFactory {

	/**
	 * 获取CondEngine实例
	 * @return
	 */
	public static CondEngine createCondEngine(){
		CondEngine condEngine = new CondEngineImpl();
		return condEngine;
	}
}

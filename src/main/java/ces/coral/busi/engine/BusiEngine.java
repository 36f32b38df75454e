/*
 * Declares engine entry points: creating and initializing a BusiContext, and running a transaction
 * model from a given command step, which returns a result object. It also declares deploying an
 * object model or a transaction model, each returning a String.
 */
package ces.coral.busi.engine;

import ces.coral.busi.model.BusiObjModel;
import ces.coral.busi.model.BusiTransModel;
import ces.coral.busi.model.CommandStep;

public interface BusiEngine {

    public BusiContext createBusiContext();

    public void initBusiContext(BusiContext busiContext);

    public Object processBusiTrans(BusiContext busiContext, BusiTransModel trans, CommandStep commandStep) throws BusiEngineException;

    public String deployBusiObj(BusiContext busiContext, BusiObjModel busiObjModel) throws BusiEngineException;

    public String deployBusTrans(BusiContext busiContext, BusiTransModel busiTransModel) throws BusiEngineException;


}

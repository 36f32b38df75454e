/*
 * Declares evaluating a CondModel against a context to a boolean, or deploying it to a String.
 */
package ces.coral.busi.engine;

import ces.coral.busi.model.CondModel;

public interface CondEngine {
    public boolean processCond(BusiContext busiContext, CondModel condModel) throws BusiEngineException;


    public String deployCond(BusiContext busiContext, CondModel condModel) throws BusiEngineException;

}

/*
 * Declares evaluating an expression string within a BusiContext to an object.
 */
package ces.coral.busi.engine;

public interface ExpressEngine {
    public Object processExpress(BusiContext busiContext, String express) throws BusiEngineException;
}

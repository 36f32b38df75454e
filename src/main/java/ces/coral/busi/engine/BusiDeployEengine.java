/*
 * Declares creating a BusiContext and running a deploy that reports success as a boolean.
 */
package ces.coral.busi.engine;

public interface BusiDeployEengine {
    public BusiContext createBusiContext();

    public boolean deploy() throws BusiEngineException;


}

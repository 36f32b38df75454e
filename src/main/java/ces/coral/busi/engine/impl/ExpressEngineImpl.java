/*
 * Declares an empty public class in the engine implementation package, with no members.
 */
package ces.coral.busi.engine.impl;

public class ExpressEngineImpl {

}

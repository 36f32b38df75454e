/*
 * Engine-specific subtype of BusiException whose constructors each pass their arguments unchanged
 * to the matching super constructor, taking an optional error code, message and cause.
 */
package ces.coral.busi.engine;

import ces.coral.busi.BusiException;

public class BusiEngineException extends BusiException {
    public BusiEngineException(String code, String msg, Throwable exce) {
        super(code, msg, exce);

    }

    public BusiEngineException(String code, String msg) {
        super(code, msg);
    }

    public BusiEngineException(String msg, Throwable exce) {
        super(msg, exce);
    }

    public BusiEngineException(String msg) {
        super(msg);
    }

    public BusiEngineException(Throwable exce) {
        super(exce);
    }
}

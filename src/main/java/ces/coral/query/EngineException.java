/*
 * Wraps engine failures in the shared GeneralException type. Each constructor passes its code,
 * message and cause straight to the matching superclass constructor and adds no state.
 */
package ces.coral.query;

import ces.coral.GeneralException;

/**
 * 该类是引擎异常类
 */
public class EngineException extends GeneralException {

    public EngineException(String code, String msg, Throwable exce) {
        super(code, msg, exce);
    }

    public EngineException(String code, String msg) {
        super(code, msg);
    }

    public EngineException(String msg, Throwable exce) {
        super(msg, exce);
    }

    public EngineException(String msg) {
        super(msg);
    }

    public EngineException(Throwable exce) {
        super(exce);
    }
}

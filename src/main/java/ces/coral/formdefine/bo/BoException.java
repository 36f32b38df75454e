/*
 * Business-processing exception that adds no state of its own. Each of its four constructors
 * passes its arguments straight to the matching CESException constructor.
 */
package ces.coral.formdefine.bo;

import ces.coral.exception.CESException;

/**
 * 业务处理异常
 */
public class BoException extends CESException {
    /**
     * 构造函数一
     */
    public BoException(String msgStr, Throwable cause) {
        super(msgStr, cause);
    }
    /**
     * 构造函数二
     */
    public BoException(String errorCode, String msgStr) {
        super(errorCode, msgStr);
    }
    /**
     * 构造函数三
     */
    public BoException(String msgStr) {
        super(msgStr);
    }
    /**
     * 构造函数四
     */
    public BoException(Throwable cause) {
        super(cause);
    }

}

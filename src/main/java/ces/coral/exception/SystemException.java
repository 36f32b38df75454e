/*
 * Exception for system-level failures; its toString puts a fixed heading line before the text of
 * the parent class's toString, and each constructor just passes its arguments up.
 */
package ces.coral.exception;

/**
 * 导致系统异常的异常
 */
public class SystemException extends CESException {

    public SystemException() {
        super();
    }

    public SystemException(String msgStr) {
        super(msgStr);
    }

    public SystemException(Throwable cause) {
        super(cause);
    }

    public SystemException(String msgStr, Throwable cause) {
        super(msgStr, cause);
    }

    // 集成性的异常信息
    public String toString() {
        return "导致您的系统异常的有：\n".concat(super.toString());
    }
}

/*
 * Exception for JVM-level failures; its toString puts a fixed heading line before the text of the
 * parent class's toString, and each constructor just passes its arguments up.
 */
package ces.coral.exception;

/**
 * 导致JVM异常的异常
 */
public class JVMException extends CESException {

    public JVMException() {
        super();
    }

    public JVMException(String msgStr) {
        super(msgStr);
    }

    public JVMException(Throwable cause) {
        super(cause);
    }

    public JVMException(String msgStr, Throwable cause) {
        super(msgStr, cause);
    }

    // 集成性的异常信息
    public String toString() {
        return "导致JVM异常的有：\n".concat(super.toString());
    }
}

package ces.coral.exception;

/**
 * 导致您的应用程序异常的异常
 */
public class ApplicationException extends CESException {

    public ApplicationException() {
        super();
    }

    public ApplicationException(String msgStr) {
        super(msgStr);
    }

    public ApplicationException(Throwable cause) {
        super(cause);
    }

    public ApplicationException(String msgStr, Throwable cause) {
        super(msgStr, cause);
    }

    // 集成性的异常信息
    public String toString() {
        // Unlike the other exception types, this uses getMessage, so the class name of the
        // exception is not part of the text; a null message is shown as "null".
        return "导致您的应用程序异常的有：\n".concat(String.valueOf(super.getMessage()));
    }
}

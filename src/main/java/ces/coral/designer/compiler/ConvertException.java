package ces.coral.designer.compiler;

/**
 * 转换异常类.
 */
public class ConvertException extends Exception {

    /**
     * 错误码.
     */
    private String errorCode;
    
    /**
     * 创建异常.
     * 
     * @param errorCode 错误码.
     * @param msg 异常信息.
     * @param arg1 引发异常的原因.
     */
    public ConvertException(String errorCode, String msg, Throwable arg1) {
        // Constructors without a code leave errorCode null.
        super(msg, arg1);
        this.errorCode = errorCode;
    }

    /**
     * 创建异常.
     * 
     * @param msg 异常信息.
     * @param arg1 引发异常的原因.
     */
    public ConvertException(String msg, Throwable arg1) {
        super(msg, arg1);
    }

    /**
     * 创建异常.
     * 
     * @param errorCode 错误码.
     * @param msg 异常信息.
     */
    public ConvertException(String errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    /**
     * 创建异常.
     * 
     * @param msg 异常信息.
     */
    public ConvertException(String msg) {
        super(msg);
    }

    /**
     * 创建异常.
     * 
     * @param throwable Throwable 异常对象.
     */
    public ConvertException(Throwable throwable) {
        super(throwable);
    }
    
    /**
     * 获取错误码.
     * 
     * @return 错误码.
     */
    public String getErrorCode() {
        // This is null unless a code was given at construction or set later.
        return errorCode;
    }

    /**
     * 设置错误码.
     * 
     * @param errorCode 错误码信息.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}

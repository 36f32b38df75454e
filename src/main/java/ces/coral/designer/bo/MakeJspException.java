package ces.coral.designer.bo;

import ces.coral.designer.DesignerException;

/**
 * Designer生成页面出错.
 */
public class MakeJspException extends DesignerException {

    /**
     * 给定错误码、错误信息和<code>Throwable</code>对象构造业务设计器异常.
     * 
     * @param code 错误码
     * @param msg 错误信息
     * @param exce Throwable对象
     */
    public MakeJspException(String code, String msg, Throwable exce) {
        // Code, message and cause pass unchanged to DesignerException.
        super(code, msg, exce);
    }

    /**
     * 根据错误码和错误信息构造业务设计器异常.
     * 
     * @param code 错误码
     * @param msg 错误信息
     */
    public MakeJspException(String code, String msg) {
        super(code, msg);
    }

    /**
     * 根据错误信息和<code>Throwable</code>对象构造业务设计器异常.
     * 
     * @param msg 错误信息
     * @param exce Throwable对象
     */
    public MakeJspException(String msg, Throwable exce) {
        // createMakeJspBP uses this form to wrap reflection failures, keeping their message.
        super(msg, exce);
    }

    /**
     * 根据错误信息构造业务设计器异常.
     * 
     * @param msg 错误信息
     */
    public MakeJspException(String msg) {
        super(msg);
    }

    /**
     * 带嵌套异常，根据<code>Throwable</code>对象构造业务设计器异常.
     * 
     * @param exce <code>Throwable</code>对象，引发当前异常的异常对象.
     */
    public MakeJspException(Throwable exce) {
        super(exce);
    }

}

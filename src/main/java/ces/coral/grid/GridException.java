package ces.coral.grid;

import ces.coral.GeneralException;

/**
 * <p>Title: GridException</p>
 *
 * <p>Description: 表格处理异常</p>
 *
 */
public class GridException extends GeneralException{
    /**
     * @param code String 用来进行国际化以及相应的与前台结合的码号
     * @param msg String 异常的错误信息
     * @param exce Throwable 出错的异常信息
     */
    public GridException(String code,String msg,Throwable exce) {
        super(code, msg, exce);
    }
    /**
     * @param code String 用来进行国际化以及相应的与前台结合的码号
     * @param msg String 异常的错误信息
     */
    public GridException(String code,String msg){
        super(code, msg);
    }
    /**
     * @param msg String 异常的错误信息
     * @param exce Throwable 出错的异常信息
     */
    public GridException(String msg, Throwable exce) {
        // Carries the underlying reflection or class-loading exception as the cause.
        super(msg, exce);
    }
    public GridException(String msg) {
        // Used for format errors such as content with fewer than three parts, where there is no
        // underlying cause.
        super(msg);
    }
    public GridException(Throwable exce){
        super(exce);
    }
}

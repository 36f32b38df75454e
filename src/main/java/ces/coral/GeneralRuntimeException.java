/*
 * Unchecked counterpart of GeneralException, with message, cause and an optional code;
 * constructors without a code leave getCode returning null, and callers need not declare it.
 */
package ces.coral;

/**
 * 平台的运行时异常基类，可带错误代码
 */
public class GeneralRuntimeException extends RuntimeException {
	private String code;

	public GeneralRuntimeException(String code, String msg, Throwable exce) {
		super(msg, exce);
		this.code = code;
	}

	public GeneralRuntimeException(String code, String msg) {
		super(msg);
		this.code = code;
	}

	public GeneralRuntimeException(String msg, Throwable exce) {
		super(msg, exce);
	}

	public GeneralRuntimeException(String msg) {
		super(msg);
	}

	public GeneralRuntimeException(Throwable exce) {
		super(exce);
	}

	public String getCode() {
		return code;
	}
}

/*
 * Checked platform exception with an optional error code; only the (errorCode, msgStr) constructor
 * sets the code, so getErrorCode otherwise returns null.
 */
package ces.coral.exception;

/**
 * 平台异常基类，可带错误代码
 */
public class CESException extends Exception {
	private String errorCode;

	public CESException() {
		super();
	}

	public CESException(String msgStr) {
		super(msgStr);
	}

	public CESException(Throwable cause) {
		super(cause);
	}

	public CESException(String msgStr, Throwable cause) {
		super(msgStr, cause);
	}

	public CESException(String errorCode, String msgStr) {
		super(msgStr);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}

/*
 * Checked exception that adds an optional error code to message and cause; constructors without a
 * code leave getCode returning null.
 */
package ces.coral;

/**
 * 平台的受检异常基类，可带错误代码
 */
public class GeneralException extends Exception {
	private String code;

	public GeneralException(String code, String msg, Throwable exce) {
		super(msg, exce);
		this.code = code;
	}

	public GeneralException(String code, String msg) {
		super(msg);
		this.code = code;
	}

	public GeneralException(String msg, Throwable exce) {
		super(msg, exce);
	}

	public GeneralException(String msg) {
		super(msg);
	}

	public GeneralException(Throwable exce) {
		super(exce);
	}

	public String getCode() {
		return code;
	}
}

/*
 * Exception for the designer package that adds no state or behavior; each constructor passes its
 * code, message and cause straight to GeneralException.
 */
package ces.coral.designer;

import ces.coral.GeneralException;

public class DesignerException extends GeneralException {
	public DesignerException(String code, String msg, Throwable exce) {
		super(code, msg, exce);
	}

	public DesignerException(String code, String msg) {
		super(code, msg);
	}

	public DesignerException(String msg, Throwable exce) {
		super(msg, exce);
	}

	public DesignerException(String msg) {
		super(msg);
	}

	public DesignerException(Throwable exce) {
		super(exce);
	}

}

/*
 * Exception for system configuration problems; each of its five constructors hands its code,
 * message or cause straight to DesignerException.
 */
package ces.coral.designer.system;

import ces.coral.designer.DesignerException;

public class SystemConfigException extends DesignerException {

	public SystemConfigException(String code, String msg, Throwable exce) {
		super(code, msg, exce);
	}

	public SystemConfigException(String code, String msg) {
		super(code, msg);
	}

	public SystemConfigException(String msg, Throwable exce) {
		super(msg, exce);
	}

	public SystemConfigException(String msg) {
		super(msg);
	}

	public SystemConfigException(Throwable exce) {
		super(exce);
	}

}

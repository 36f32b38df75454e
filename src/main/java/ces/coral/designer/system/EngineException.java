/*
 * Exception for engine and factory failures; each constructor passes its code, message and cause
 * unchanged to DesignerException.
 */
package ces.coral.designer.system;

import ces.coral.designer.DesignerException;

public class EngineException extends DesignerException {

	public EngineException(String code, String msg, Throwable exce) {
		super(code, msg, exce);
	}

	public EngineException(String code, String msg) {
		super(code, msg);
	}

	public EngineException(String msg, Throwable exce) {
		super(msg, exce);
	}

	public EngineException(String msg) {
		super(msg);
	}

	public EngineException(Throwable exce) {
		super(exce);
	}

}

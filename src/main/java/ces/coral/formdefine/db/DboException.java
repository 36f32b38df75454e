/*
 * Exception type whose four constructors pass their arguments unchanged to the matching
 * CESException constructors.
 */
package ces.coral.formdefine.db;

import ces.coral.exception.CESException;

public class DboException extends CESException {

	public DboException(String errorCode, String msgStr) {
		super(errorCode, msgStr);
	}

	public DboException(String msgStr, Throwable e) {
		super(msgStr, e);
	}

	public DboException(String msgStr) {
		super(msgStr);
	}

	public DboException(Throwable e) {
		super(e);
	}
}

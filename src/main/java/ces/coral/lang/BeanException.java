/*
 * Bean-access exception that passes an optional code, a message and an optional cause to
 * GeneralException's matching constructors.
 */
package ces.coral.lang;

import ces.coral.GeneralException;

public class BeanException extends GeneralException {
	public BeanException(String code,
						 String msg,
						 Throwable exce) {
		super(code, msg, exce);

	}

	public BeanException(String code,
						 String msg) {
		super(code, msg);
	}

	public BeanException(String msg,
						 Throwable exce) {
		super(msg, exce);
	}

	public BeanException(String msg) {
		super(msg);
	}

	public BeanException(Throwable exce) {
		super(exce);
	}

}

/*
 * Unchecked counterpart of BusiException: each constructor passes its error code, message and
 * cause straight to GeneralRuntimeException, so callers need not declare it.
 */
package ces.coral.busi;

import ces.coral.GeneralRuntimeException;

public class BusiRuntimeException
  extends GeneralRuntimeException {
  public BusiRuntimeException(String errCode, String msg, Throwable cause) {
    super(errCode, msg, cause);
  }

  public BusiRuntimeException(String errCode, String msg) {
    super(errCode, msg);
  }

  public BusiRuntimeException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public BusiRuntimeException(String msg) {
    super(msg);
  }

  public BusiRuntimeException(Throwable cause) {
    super(cause);
  }
}

/*
 * Checked exception for business-level errors; each constructor hands its error code, message and
 * cause unchanged to GeneralException.
 */
package ces.coral.busi;

import ces.coral.GeneralException;

public class BusiException extends GeneralException {
  public BusiException(String errCode, String msg, Throwable cause) {
    super(errCode, msg, cause);
  }

  public BusiException(String errCode, String msg) {
    super(errCode, msg);
  }

  public BusiException(String message, Throwable cause) {
    super(message, cause);
  }

  public BusiException(String message) {
    super(message);
  }

  public BusiException(Throwable cause) {
    super(cause);
  }
}

/*
 * SQLException subtype: the vendor-code constructor leaves SQLState null, and the other one keeps
 * a cause.
 */
package ces.coral.exception;

import java.sql.SQLException;

/**
 * 数据访问异常
 */
public class CESDataException extends SQLException {

	public CESDataException(String msgStr, int vendorCode) {
		super(msgStr, null, vendorCode);
	}

	public CESDataException(String msgStr, Throwable cause) {
		super(msgStr, cause);
	}
}

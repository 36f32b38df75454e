/*
 * Stand-in for Oracle's oracle.sql.CLOB (no Oracle server or usable driver here): the value of a
 * CLOB column as read by OracleResultSet.getCLOB. putString changes it here; the result set's
 * updateRow() then stores it (see oracle.jdbc.driver.OracleDriver).
 */
package oracle.sql;

public class CLOB {

	private final StringBuffer value;

	public CLOB(String value) {
		this.value = new StringBuffer(value == null ? "" : value);
	}

	/** Writes s into the value from pos (1-based) on; returns the characters written. */
	public int putString(long pos, String s) {
		int start = (int) pos - 1;
		while (value.length() < start) {
			value.append(' ');
		}
		value.replace(start, Math.min(value.length(), start + s.length()), s);
		return s.length();
	}

	public String toString() {
		return value.toString();
	}
}

/*
 * Stand-in for Oracle's oracle.jdbc.driver.OracleResultSet (the served driver keeps it
 * package-private): the result sets of oracle.jdbc.driver.OracleDriver's statements are these.
 */
package oracle.jdbc.driver;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.CLOB;

public interface OracleResultSet extends ResultSet {

	/** The CLOB value of column i in the current row; updateRow() stores what was put into it. */
	CLOB getCLOB(int i) throws SQLException;
}

/*
 * Defines the per-connection database operations: SQL execution grouped by verb, closing,
 * transaction control and access to the underlying Connection and Statement. DBHandle uses select,
 * delete, getStatement and close, and creates one instance per call.
 */
package ces.coral.dbo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public interface DBOperation {

	public  int insert(String strSql) throws SQLException;
	public  int insert(String strTable,String strColumns,String strValues)throws SQLException;

	public  int delete(String strSql) throws SQLException;
	public  int delete(String strTable,String strCondition) throws SQLException;

	public  int update(String strSql) throws SQLException;
	public  int update(String strTable,String strSet,String strCondition) throws SQLException;

	public  ResultSet select(String strSql) throws SQLException;
	public  ResultSet select(String strTable,String strColumns) throws SQLException;
	public  ResultSet select(String strTable,String strColumns,String strCondition) throws SQLException;
	public  ResultSet select(String strTable,String strColumns,String strCondition,String strOrder,int intSpan) throws SQLException;

	public  void close() throws SQLException;
	public  void rollback() throws SQLException;

	public  void commit() throws SQLException;
	public  Connection getConnection() throws SQLException;
	/**
	 * DBHandle runs updates and batches on the returned Statement and closes it itself before
	 * calling close().
	 */
	public  Statement getStatement() throws SQLException;

	public  String getDatabaseType();
}

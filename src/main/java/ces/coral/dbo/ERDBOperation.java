/*
 * Wraps one pooled JDBC connection and runs caller-supplied SQL text through it, returning update
 * counts or a result set. The constructor looks up the named pool and opens the connection at
 * once. Each insert, delete, update or select closes the previous Statement, creates a new one on
 * the shared connection and executes the text, so the public fields conn, stmt and rs hold at most
 * one of each. The multi-argument overloads only concatenate their arguments into SQL and delegate
 * to the single-string forms. Callers finish with close(), and use commit or rollback when
 * auto-commit is off.
 */
package ces.coral.dbo;

import ces.coral.dbo.pool.ConnectionFactory;
import ces.coral.dbo.pool.ConnectionParam;
import ces.coral.dbo.pool.ConnectionProxy;
import ces.coral.exception.CESDataException;
import ces.coral.exception.CESException;
import ces.coral.log.Logger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

/**
 * 基于连接池的数据库操作类。
 * 功能：
 * 1、连接数据库；
 * 2、根据用户提交的SQL语句或者执行Select操作（返回结果集），
 * 或者执行其他数据库操作（返回影响行数）。
 *
 */
public class ERDBOperation extends AbstractDBOperation
{
	/**
	 * Connection 类型，保存连接引用
	 */
	public Connection conn;
	/**
	 * ResultSet 类型， 保存数据集引用
	 */
	public ResultSet rs;
	/**
	 * Statement 类型， 保存SQL语句指针
	 */
	public Statement stmt;
	/**
	 * 缺省的连接池名字
	 */
	private String poolName;
	Logger logger = new Logger(this.getClass());
	
	
	/**
	 * 采用指定的连接池参数来创建一种该类型的DBOperation对象
	 * 
	 * @param poolName -- 该连接池的名字
	 */
	public ERDBOperation(String poolName)
	{
		// When no flag is given, auto-commit defaults to true.
		this(poolName, true);
	}
	
	/**
	 * 采用指定的连接池参数来创建一种该类型的DBOperation对象
	 * 
	 * @param poolName -- 连接池的名字
	 * @param isAutoCommit -- 是否自动提交事务
	 */
	public ERDBOperation(String poolName, boolean isAutoCommit)
	{
		conn = null;
		rs = null;
		stmt = null;
		this.poolName = null;
		try
		{
			// The parameter is used directly, and the field is set only after this succeeds. On
			// failure the constructor throws a RuntimeException carrying the cause, so no object
			// is returned.
			createConnection(poolName, isAutoCommit);
		}
		catch(SQLException e)
		{
			logger.error("ERDBOperation初始化时出错"+e);
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
		this.poolName = poolName;
	}
	
    /**
	 * 同连接池poolName建立一个数据库连接
	 */
	public void createConnection()
		throws SQLException
	{
		// Uses the stored pool name and always requests auto-commit true, whatever flag the
		// constructor received.
		createConnection(poolName, true);
	}

	/**
	 * 同连接池poolName建立一个数据库连接
	 *
	 * @param poolName -- 连接池的名字
	 * @param isAutoCommit -- 是否自动提交事务
	 */
	public void createConnection(String poolName, boolean isAutoCommit) throws SQLException
	{
		DataSource ds = null;
		ConnectionParam param = null;
		try {
			logger.debug("ConnectionFactory start ");
			logger.debug("ConnectionFactory:"+ConnectionFactory.class);
			logger.debug("ConnectionFactory end ");
			// A failed lookup is only logged here. In that case ds stays null, the
			// ds.getConnection call below fails, and the second catch turns that failure into a
			// CESDataException with code 101.
			ds = ConnectionFactory.lookup(poolName);
			param = ConnectionFactory.getConnectionParam(poolName);
		} catch (Exception ex) {
			logger.error("ERDBOperation没有找到需要的连接池"+poolName+"，请检查连接池配置！");
		}
		try {			
			// Any connection already held is closed before a new one replaces it, so calling this
			// again does not leave the old connection open.
			if (conn != null)
			{
				conn.close();
				conn = null;
			}
			conn = ds.getConnection();	
			if (conn == null)
			{
				throw new CESException("ERDBOperation从"+ poolName+"得到的连接为空！");
			}
			// Unless the pool parameters mark the connection as native, the raw pool connection is
			// replaced by the one a ConnectionProxy built around it returns. This also happens
			// when no parameters were found.
			if (param == null||param != null && !param.isNative()) {
				ConnectionProxy connectionProxy = new ConnectionProxy(conn,false,false);
				conn = connectionProxy.getConnection();
			}
			// Applied last, so it affects the connection actually kept, whether proxied or not.
			conn.setAutoCommit(isAutoCommit);
		} catch (Exception ex) {
			logger.error("在ERDBOperation中创建连接时出错:"+ex.getMessage());
			ex.printStackTrace();
			throw new CESDataException("在ERDBOperation中创建连接时出错", 101);
		}
	}

	/**
	 * 插入记录
	 *
	 * @param strSQL -- insert语句
	 *
	 * @return 返回插入的条数
	 */
	public int insert(String strSQL) throws SQLException
	{
		int intResult = -1;
		try
		{
			if(stmt != null)
			{
				stmt.close();
			}
			// Closing the old statement also closes any result set it produced, per JDBC. A
			// ResultSet returned by an earlier select is therefore no longer readable after this
			// call.
			stmt = createStatement();
			intResult = stmt.executeUpdate(strSQL);
			logger.debug("执行insert方法（" + strSQL + "）成功！");
		}
		catch(SQLException sqle)
		{
			logger.error("执行insert方法（" + strSQL + "）时出错:" + sqle.toString());
			// On failure nothing is returned: the SQLException becomes a CESDataException with
			// code 101 that includes the SQL text, so callers never receive -1.
			intResult = -1;
			throw new CESDataException("在ERDBOperation中执行insert方法（" + strSQL + "）时出错",
				101);
		}
		return intResult;
	}

	/**
	 * 根据用户提交的参数产生一个SQL语句，然后到数据库执行该语句
	 *
	 * @param strTable -- 表名
	 * @param strColumns -- 列名，以逗号分隔
	 * @param strValues --与列名对应的值，以逗号分隔
	 *
	 * @return 影响的行数
	 */
	public int insert(String strTable, String strColumns, String strValues) throws SQLException
	{
		String strSQL = "insert into " + strTable;
		// A null or empty column list omits the parentheses; for example ("t", "", "1,'a'") yields
		// "insert into t values( 1,'a' ) ".
		if(strColumns != null && strColumns.length() != 0)
		{
			strSQL += " ( " + strColumns + " ) ";
		}
		strSQL += " values( " + strValues + " ) ";
		return insert(strSQL);
	}

	/**
	 * 删除表中的数据
	 *
	 * @param strSQL -- delete语句
	 *
	 * @return 返回删除的条数
	 */
	public int delete(String strSQL) throws SQLException
	{
		int intResult = -1;
		try
		{
			if(stmt != null)
			{
				stmt.close();
			}
			stmt = createStatement();
			intResult = stmt.executeUpdate(strSQL);
			logger.debug("执行delete方法（" + strSQL + "）成功！");
		}
		catch(SQLException sqle)
		{
			logger.error("执行delete方法（" + strSQL + "）时出错:" + sqle.toString());
			intResult = -1;
			throw new CESDataException("在ERDBOperation中执行delete方法（" + strSQL + "）时出错",
				101);
		}
		return intResult;
	}

	/**
	 * 根据用户提交的参数产生一个SQL语句，然后到数据库执行该语句
	 *
	 * @param strFromTable -- 表名
	 * @param strConditions -- 条件
	 *
	 * @return 影响的行数
	 */
	public int delete(String strFromTable, String strConditions) throws SQLException
	{
		// For example, ("t", "id=3") produces "delete from t where id=3".
		String strSql = "delete from " + strFromTable + " where " + strConditions;
		return delete(strSql);
	}

	/**
	 * 根据用户提交的参数产生一个SQL语句，然后到数据库执行该语句
	 *
	 * @param strSQL -- update语句
	 *
	 * @return 影响的行数
	 */
	public int update(String strSQL) throws SQLException
	{
		int intResult = -1;
		try
		{
			if(stmt != null)
			{
				stmt.close();
			}
			stmt = createStatement();
			intResult = stmt.executeUpdate(strSQL);
			logger.debug("执行update方法（" + strSQL + "）成功！");
		}
		catch(SQLException sqle)
		{
			logger.error("执行update方法（" + strSQL + "）时出错:" + sqle.toString());
			intResult = -1;
			throw new CESDataException("在ERDBOperation中执行update方法（"+ strSQL + "）时出错",
				101);
		}
		return intResult;
	}

	/**
	 * 根据用户提交的参数产生一个SQL语句，然后到数据库执行该语句
	 *
	 * @param strTable -- 表名
	 * @param strExpressions -- 表达式，以逗号分隔
	 * @param strConditions -- 条件
	 *
	 * @return 影响的行数
	 */
	public int update(String strTable, String strExpressions, String strConditions)
		throws SQLException
	{
		// For example, ("t", "a=1,b=2", "id=3") produces "update t set a=1,b=2 where id=3".
		String strSql = "update " + strTable + " set " +
			strExpressions + " where " + strConditions;
		return update(strSql);
	}

	/**
	 * 执行select方法，返回结果集记录
	 *
	 * @param strSQL -- select语句
	 *
	 * @return 数据集
	 */
	public ResultSet select(String strSQL) throws SQLException
	{
		// The previous result set is closed first; a failure to close it is only logged.
		closeResultSet();
		try
		{
			if(stmt != null)
			{
				stmt.close();
			}
			stmt = createStatement();
			rs = stmt.executeQuery(strSQL);
			logger.debug("执行select方法（" + strSQL + "）成功！");
		}
		catch(SQLException sqle)
		{
			logger.error("执行select方法（" + strSQL + "）时出错:" + sqle.toString());
			// On failure the statement is closed and rs is cleared, so no half-built state is
			// kept, and the original SQLException travels along as the cause.
			closeStatement();
			rs = null;
			throw new CESDataException("在ERDBOperation中执行select方法（" + strSQL + "）时出错",
				sqle);
		}
		// The returned ResultSet stays owned by this object: the next query or update, or close(),
		// closes it.
		return rs;
	}

	/**
	 * 根据用户提交的参数产生一个SQL语句，然后到数据库执行该语句
	 *
	 * @param strColumns -- 列名，以逗号分隔
	 * @param strTable -- 表名
	 *
	 * @return 数据集
	 */
	public ResultSet select(String strColumns, String strTable)
		throws SQLException
	{
		String strSql = "select " + strColumns + " from " + strTable;
		return select(strSql);
	}

	/**
	 * 根据用户提交的参数产生一个SQL语句，然后到数据库执行该语句
	 *
	 * @param strColumns -- 列名，以逗号分隔
	 * @param strTable -- 表名
	 * @param strConditions -- 条件
	 *
	 * @return 数据集
	 */
	public ResultSet select(String strColumns, String strTable, String strConditions)
		throws SQLException
	{
		String strSql = "select " + strColumns + " from " +	strTable +
			" where " + strConditions;
		return select(strSql);
	}

	/**
	 * 根据用户提交的参数产生一个SQL语句，然后到数据库执行该语句
	 *
	 * @param strColumns -- 列名，以逗号分隔
	 * @param strTable -- 表名
	 * @param strConditions -- 条件
	 * @param strOrderColumns -- 排序列名，以逗号分隔
	 * @param intOrder -- 列名排序规则，-1为降序，其他为升序
	 *
	 * @return 数据集
	 */
	public ResultSet select(String strColumns, String strTable, String strConditions,
		String strOrderColumns, int intOrder) throws SQLException
	{
		String strSql = "select " + strColumns + " from " +	strTable +
			" where " + strConditions + " order by " + strOrderColumns;
		// Only -1 appends " desc". For example, ("a", "t", "x=1", "a", -1) produces "select a from
		// t where x=1 order by a desc"; any other value leaves the database's default ascending
		// order.
		strSql += (intOrder == -1 ? " desc" : "");
		return select(strSql);
	}

	/**
	 * 事物的回滚
	 */
	public void rollback() throws SQLException
	{
		try
		{
			// With no connection held, rollback does nothing.
			if(conn != null)
			{
				conn.rollback();
			}
		}
		catch(SQLException sqle)
		{
			logger.error("回滚事务时出错:" + sqle.toString());
			throw new CESDataException("在ERDBOperation中回滚事务时出错", 101);
		}
	}

	/**
	 * 事物的提交
	 */
	public void commit() throws SQLException
	{
		try
		{
			if(conn != null)
			{
				// This has an effect only when the connection was opened with auto-commit false.
				conn.commit();
			}
		}
		catch(SQLException sqle)
		{
			logger.error("提交事务时出错:" + sqle.toString());
			throw new CESDataException("在ERDBOperation中提交事务时出错", 101);
		}
	}

	/**
	 * 获得Statement对象
	 *
	 * @return 初始化的Statement对象的实例引用
	 */
	public Statement getStatement()
	{
		// Creates a statement lazily. If creation throws a SQLException, it is swallowed and null
		// is returned.
		if(stmt == null)
		{
			try
			{
				stmt = createStatement();
			}
			catch(SQLException e)
			{
				stmt = null;
			}
		}
		return stmt;
	}

	/**
	 * 获得Connection对象
	 *
	 * @return 初始化的Connection对象的实例引用
	 */
	public Connection getConnection()
		throws SQLException
	{
		// A connection released by closeConnection is reopened here with auto-commit true.
		if(conn == null)
		{
			createConnection();
		}
		return conn;
	}

	/**
	 * 关闭连接
	 */
	public void close() throws SQLException
	{
		// Children are closed before the connection. Errors closing the result set or statement
		// are only logged, while a failure closing the connection is rethrown.
		closeResultSet();
		closeStatement();
		closeConnection();
	}

	/**
	 * 关闭数据库数据集合
	 */
	public void closeResultSet() throws SQLException
	{
		if(rs != null)
		{
			try
			{
				rs.close();
			}
			catch(SQLException e)
			{
				logger.error("关闭数据库连接时（rs.close()）出错:" + e.toString());
			}
			finally
			{
				// Cleared in finally, so a later call finds nothing to close even if this close
				// failed.
				rs = null;
			}
		}
	}

	/**
	 * 关闭数据库查询声明
	 */
	public void closeStatement() throws SQLException
	{
		if(stmt != null)
		{
			try
			{
				stmt.close();
			}
			catch(SQLException e)
			{
				logger.error("关闭数据库连接时（stmt.close()）出错:" + e.toString());
			}
			finally
			{
				stmt = null;
			}
		}
	}

	/**
	 * 关闭数据库连接
	 */
	public void closeConnection() throws SQLException
	{
		if(conn != null)
		{
			try
			{
				conn.close();
			}
			catch(SQLException e)
			{
				logger.error("关闭数据库连接时（conn.close()）出错:" + e.toString());
				// The finally block still clears conn, so the object holds no connection after
				// this throws.
				throw new CESDataException("关闭数据库连接时（conn.close()）出错",
					101);
			}
			finally
			{
				conn = null;
			}
		}
	}

	/**
	 * 创建数据库查询声明
	 */
	public Statement createStatement()
		throws SQLException
	{
		try{		
			// The new statement is also stored in stmt, so the returned value and the field refer
			// to the same object.
			stmt = conn.createStatement();				
		}catch(SQLException e){
			logger.error("在ERDBOperation中创建Statement时出错！");
			// The connection is closed before the CESDataException is thrown, though the conn
			// field keeps its reference.
			conn.close();
			throw new CESDataException("在ERDBOperation中创建Statement时出错",
			101);
		}
		return stmt;
	}
	
	/**
	 * 返回数据库类型
	 * 
	 * @return 数据库类型
	 */
	public String getDatabaseType() {	
		// Reads the pool's parameters on every call, using the pool name stored by the
		// constructor.
		ConnectionParam connParam = ConnectionFactory.getConnectionParam(poolName);
		return connParam.getDatabaseType();
	}

}

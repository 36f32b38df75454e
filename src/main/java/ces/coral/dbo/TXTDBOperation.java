package ces.coral.dbo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * 文本类型的数据库操作（空实现）
 *
 */

public class TXTDBOperation extends AbstractDBOperation
{

	/**
	 * 缺省构造函数
	 * @param poolName 连接池的名字（未使用）
	 */
	public TXTDBOperation(String poolName)
	{
		// The pool name is ignored and nothing is opened. Every operation below just returns these
		// initial values.
		conn = null;
		rs = null;
		stmt=null;
		intResult=-1;
	}

    /**
     * The auto-commit flag is ignored as well.
     */
    public TXTDBOperation(String poolName, boolean pblnAutoCommit)
    {
        conn = null;
		rs = null;
		stmt=null;
		intResult=-1;
    }

	/**
	 * 插入记录
	 *
	 * @param strSQL -- insert语句
	 * @return 返回插入的条数
	 */
	public int insert(String strSQL)
	{
		// Returns intResult, which is -1 unless a caller has changed the public field. No
		// statement is run.
		return intResult;
	}

	/**
	 * 根据用户提交的参数产生一个SQL语句，然后到数据库执行该语句
	 *
	 * @param strTable -- 表名
	 * @param strColumns -- 列名
	 * @param strValues --与列名对应的值
	 * @return 影响的行数
	 */
	public int insert(String strTable, String strColumns, String strValues)
	{
		return intResult;
	}

	/**
	 * 删除表中的数据
	 *
	 * @param strSQL -- delete语句
	 * @return 返回删除的条数
	 */
	public int delete(String strSQL)
	{
		return intResult;
	}

	/**
	 * 根据用户提交的参数产生一个SQL语句，然后到数据库执行该语句
	 *
	 * @param strFromTable -- 表名
	 * @param strConditions -- 条件
	 * @return 影响的行数
	 */
	public int delete(String strFromTable, String strConditions)
	{
		return intResult;
	}

	/**
	 * 根据用户提交的参数产生一个SQL语句，然后到数据库执行该语句
	 *
	 * @param strSQL -- update语句
	 * @return 影响的行数
	 */
	public int update(String strSQL)
	{
		return intResult;
	}

	/**
	 * 根据用户提交的参数产生一个SQL语句，然后到数据库执行该语句
	 *
	 * @param strTable -- 表名
	 * @param strExpressions -- 表达式
	 * @param strConditions -- 条件
	 * @return 影响的行数
	 */
	public int update(String strTable, String strExpressions, String strConditions)
	{
		return intResult;
	}

	/**
	 * 执行select方法，返回结果集记录
	 *
	 * @param strSQL -- select语句
	 * @return 数据集
	 */
	public ResultSet select(String strSQL)
	{
		// Returns the rs field, which is null unless it was set from outside.
		return rs;
	}

	/**
	 * 根据用户提交的参数产生一个SQL语句，然后到数据库执行该语句
	 *
	 * @param strColumns -- 列名
	 * @param strTable -- 表名
	 * @return 数据集
	 */
	public ResultSet select(String strColumns, String strTable)
	{
		return rs;
	}

	/**
	 * 根据用户提交的参数产生一个SQL语句，然后到数据库执行该语句
	 *
	 * @param strColumns -- 列名
	 * @param strTable -- 表名
	 * @param strConditions -- 条件
	 * @return 数据集
	 */
	public ResultSet select(String strColumns, String strTable, String strConditions)
	{
		return rs;
	}

	/**
	 * 根据用户提交的参数产生一个SQL语句，然后到数据库执行该语句
	 *
	 * @param strColumns -- 列名
	 * @param strTable -- 表名
	 * @param strConditions -- 条件
	 * @param strOrderColumns -- 排序列名
	 * @param intOrder -- 列名排序规则
	 * @return 数据集
	 */
	public ResultSet select(String strColumns, String strTable, String strConditions,
		String strOrderColumns, int intOrder)
	{
		return rs;
	}

	/**
	 * 关闭连接
	 */
	public void close()
	{
	}

	/**
	 * 事物的回滚
	 */
	public void rollback()
	{
	}

	/**
	 * 事物的提交
	 */
	public void commit()
	{
	}

	/**
	 * 获得Connection对象
	 *
	 * @return 初始化的Connection对象的实例引用
	 */
	public Connection getConnection()
	{
		// Returns whatever the public field holds. No connection is ever made.
		return conn;
	}


	/**
	 * 获得Statement对象
	 *
	 * @return 初始化的Statement对象的实例引用
	 */
	public Statement getStatement()
	{
		return stmt;
	}

	/**
	 * 获得数据库类型
	 * 
	 * @return null
	 */
	public String getDatabaseType(){
		// There is no database behind this class, so there is no type to report.
		return null;
	}
	
	/**
	 * These fields are public and assigned only in the constructors. The getters and query methods
	 * return them as they stand.
	 */
	public Connection conn;
	public ResultSet rs;
	public Statement stmt;
	//返回值
	public int intResult;
}

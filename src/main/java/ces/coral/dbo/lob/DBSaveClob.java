/*
 * Writes a string into one CLOB column of one row over a separate JDBC connection, built from the
 * pool's configured driver, URL, user and password. saveClobContent first blanks the column, or
 * runs the caller's insert when no row matches. It then selects the row FOR UPDATE, writes the
 * text through the Oracle CLOB handle and commits. getDataBaseInfo supplies the four connection
 * settings in the fixed order that saveClobContent indexes.
 */
package ces.coral.dbo.lob;

import ces.coral.file.CesGlobals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.CLOB;

/**
 * <p>Description: 处理SQL中的CLOB字段</p>
 */

public class DBSaveClob
{
	private String strPoolName = "";

	public DBSaveClob(String pstrPoolName)
	{
		strPoolName = pstrPoolName;
	}

	public int saveClobContent(String tableName, String columnName,
			String strContent, String strCondition, String strInsertSQL)
	{
		// Stays -1 on any error; otherwise it holds the updated or inserted row count, which is
		// replaced by putString's result once a row is written.
		int intReturn = -1;

		Connection conn = null;
		Statement stmt = null;
		String strSQL = "";
		ResultSet rs = null;

		try
		{

			String[] strDataBaseInfo = getDataBaseInfo();

			// 加载驱动程序
			Class.forName(strDataBaseInfo[0]);

			// 获取与数据库的连接
			conn = DriverManager.getConnection(strDataBaseInfo[1],
					strDataBaseInfo[2], strDataBaseInfo[3]);
			// With auto-commit off, the blanking update, the insert, the row lock and the write
			// form one transaction, so the rollback in the catch undoes all of them.
			conn.setAutoCommit(false);

			// 创建可更新的结果集
			stmt = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_UPDATABLE);

			// 更改CLOB字段内容之前，先将字段置空，没有记录时执行插入语句
			strSQL = "update " + tableName + " set " + columnName
					+ "=empty_clob() where " + strCondition;

			intReturn = stmt.executeUpdate(strSQL);

			// Zero updated rows means no row matches strCondition, so strInsertSQL must create one
			// that the following select can find.
			if (intReturn <= 0)
			{

				intReturn = stmt.executeUpdate(strInsertSQL);

			}

			// 将CLOB字段取出并锁定该行
			strSQL = "select " + columnName + " from " + tableName
					+ " where " + strCondition + " for update";

			rs = stmt.executeQuery(strSQL);

			// When the select finds no row, nothing is written or committed, and the row count
			// from the update or insert is returned.
			if (rs.next())
			{
				// The cast works only when the statement comes from the Oracle driver; any other
				// driver fails here and ends in the catch with -1.
				CLOB clob = ((OracleResultSet) rs).getCLOB(1);

				//改写CLOB字段，最终写入数据库
				intReturn = clob.putString(1L, strContent);
				rs.updateRow();

				conn.commit();
			}

		} catch (Exception e)
		{
			//报错
			System.err.println(e.toString());
			intReturn = -1;
			if (conn != null)
			{
				try
				{
					conn.rollback();
				} catch (Exception rbEx)
				{
					rbEx.printStackTrace();
				}
			}
		} finally
		{
			try
			{ //做一些清除的工作
				if (rs != null)
				{
					rs.close(); //ResultSet不为null，释放ResultSet
				}
				if (conn != null)
				{
					conn.close(); //Connection不为null，断开Connection
				}
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return intReturn;

	}

	/**
	 * Reads database.<pool>.driver, .serverURL, .username and .password into indexes 0 to 3 in
	 * that order, as saveClobContent expects.
	 */
	public String[] getDataBaseInfo()
	{
		CesGlobals cesGlobals = new CesGlobals();

		String driver = cesGlobals.getCesXmlProperty("database." + strPoolName
				+ ".driver");
		String serverURL = cesGlobals.getCesXmlProperty("database."
				+ strPoolName + ".serverURL");
		String username = cesGlobals.getCesXmlProperty("database."
				+ strPoolName + ".username");
		String password = cesGlobals.getCesXmlProperty("database."
				+ strPoolName + ".password");

		String[] strDataBaseInfo = new String[4];
		strDataBaseInfo[0] = driver;
		strDataBaseInfo[1] = serverURL;
		strDataBaseInfo[2] = username;
		strDataBaseInfo[3] = password;

		return strDataBaseInfo;
	}

}

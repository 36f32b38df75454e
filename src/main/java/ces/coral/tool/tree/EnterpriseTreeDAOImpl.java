/*
 * Runs a query on a DBOperation connection and maps each row's CODE, PARENT_CODE and NAME columns
 * into an EnterpriseTree. On any exception the message is printed, the transaction rolled back,
 * and the list gathered so far is returned. The finally turns auto-commit back on and closes dbo.
 */
package ces.coral.tool.tree;

import ces.coral.dbo.DBOperation;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * <p>Description: 具体实现从数据库中获取树的各个节点</p>
 */
public class EnterpriseTreeDAOImpl {
	public static ArrayList getTreeList(DBOperation dbo, String sql) {
		String strSql = sql;
		Statement stmt = null;
		ResultSet rs = null;
		Connection conn = null;

		ArrayList returnValue = new ArrayList();
		
		try {
			conn = dbo.getConnection();
			conn.setAutoCommit(false);
			stmt = conn.createStatement();
			rs = stmt.executeQuery(strSql);
			while (rs.next()) {
				EnterpriseTree et = new EnterpriseTree();
				// A null column becomes an empty string, so the tree nodes never hold null ids,
				// parents or names.
				et.setEnterpriseId(rs.getString("CODE")==null?"":rs.getString("CODE").toString());
				et.setParent(rs.getString("PARENT_CODE")==null?"":rs.getString("PARENT_CODE").toString());
				et.setEnterpriseName(rs.getString("NAME")==null?"":rs.getString("NAME").toString());
				returnValue.add(et);
			}
			stmt.close();
			conn.commit();
		}catch (Exception ex) {
			System.out.println("error getTreeList() strSql=" + strSql
					+ ", ex=" + ex.getMessage());
			try{
				conn.rollback();
			}catch(Exception e){
		
			}
			
		}finally {
			try {
				// Errors here are swallowed so the list is still returned.
				conn.setAutoCommit(true);
				dbo.close();
			}
			catch (Exception e) {
			}
		}
		return returnValue;
		
	}
}

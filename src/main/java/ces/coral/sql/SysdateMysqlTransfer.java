package ces.coral.sql;

import java.util.Vector;

public class SysdateMysqlTransfer implements SqlTransfer {
	/**
	 * 将sysdate查询语句转换为MySql对应的now()
	 */
	public String transferSql(String strSql, String token) {
		// The token is compared against the lowercased SQL, while the literal below is matched
		// with its case as written.
		if (strSql.toLowerCase().indexOf(token) >= 0) {
			String strTmp = "select sysdate from dual";
			int idex = strSql.indexOf(strTmp);
			if (idex >= 0) {
				strSql = StringHandle.replace(strSql, strTmp, "select now()");
			}
		}
		return strSql;
	}

	@Override
	public void transferSql(Vector vWord, int index) {
		
	}

}

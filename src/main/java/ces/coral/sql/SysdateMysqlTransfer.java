package ces.coral.sql;

import java.util.Vector;
import java.util.regex.Pattern;

public class SysdateMysqlTransfer implements SqlTransfer {
	/**
	 * 将sysdate查询语句转换为MySql对应的now()
	 */
	public String transferSql(String strSql, String token) {
		// The token is compared against the lowercased SQL, and the literal below is matched
		// regardless of case.
		if (strSql.toLowerCase().indexOf(token) >= 0) {
			String strTmp = "select sysdate from dual";
			int idex = strSql.toLowerCase().indexOf(strTmp);
			if (idex >= 0) {
				strSql = strSql.replaceAll("(?i)" + Pattern.quote(strTmp), "select now()");
			}
		}
		return strSql;
	}

	@Override
	public void transferSql(Vector vWord, int index) {
		
	}

}

package ces.coral.sql;

import java.util.Vector;

/**
 * 将sysdate查询语句转换为对应的函数getdate()
 *
 */
public class SysdateSqlTransfer implements SqlTransfer {

	public static void main(String[] args) {
		SysdateSqlTransfer sysdateSqlTransfer = new SysdateSqlTransfer();
	}

	public SysdateSqlTransfer() {
		super();
	}

	public String transferSql(String strSql, String token) {
		// The token check ignores case, but the Oracle-style select is replaced only in exactly
		// this lowercase form.
		if (strSql.toLowerCase().indexOf(token) >= 0) {
			String strTmp = "select sysdate from dual";
			int idex = strSql.indexOf(strTmp);
			if (idex >= 0) {
				strSql = StringHandle.replace(strSql, strTmp, "select getdate()");
			}
		}
		return strSql;

	}

	@Override
	public void transferSql(Vector vWord, int index) {
		
	}

}

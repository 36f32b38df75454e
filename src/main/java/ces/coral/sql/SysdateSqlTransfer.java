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
		// The token check and the Oracle-style select both ignore case.
		if (strSql.toLowerCase().indexOf(token) >= 0) {
			String strTmp = "select sysdate from dual";
			int idex = strSql.toLowerCase().indexOf(strTmp);
			if (idex >= 0) {
				strSql = StringHandle.replace(strSql, strSql.substring(idex, idex + strTmp.length()), "select getdate()");
			}
		}
		return strSql;

	}

	@Override
	public void transferSql(Vector vWord, int index) {
		
	}

}

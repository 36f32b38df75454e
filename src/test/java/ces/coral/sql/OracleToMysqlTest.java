/*
 * Translates Oracle SQL to MySQL and SQL Server through TransferFactory: function and
 * system-variable names, || concatenation, (+) outer joins, sequence nextval and quoted text.
 * transfer trims and collapses whitespace so results compare as one-line strings. Sequence values
 * come from oracletomysql-transfer-config.xml under cesHome and advance there with each nextval.
 */
package ces.coral.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

import ces.coral.file.CesGlobals;
import org.junit.Test;

public class OracleToMysqlTest {

	private static String transfer(String sql) {
		return transfer("mysql", sql);
	}

	/**
	 * Collapsing every whitespace run to one space makes the comparison ignore the translator's
	 * line breaks and indenting.
	 */
	private static String transfer(String dialect, String sql) {
		// Source dialect, target dialect and a null third argument; a target of sql selects SQL
		// Server output.
		String result = TransferFactory.getInstance("oracle", dialect, null).doTransferSql(sql);
		return result.trim().replaceAll("\\s+", " ");
	}

	@Test
	public void methodAndSystemVariable() {
		assertEquals("select ifnull(a.x,'n'),now() from t a where a.id=1",
				transfer("select nvl(a.x,'n'),sysdate from t a where a.id=1"));
	}

	@Test
	public void concatRewrite() {
		assertEquals("select concat(a.name,'-',a.code) from t a",
				transfer("select a.name||'-'||a.code from t a"));
		assertEquals("select a.id from t a where a.name = concat(a.x,a.code)",
				transfer("select a.id from t a where a.name = a.x||a.code"));
	}

	@Test
	public void outerJoinWithMoreConditions() {
		// The (+) sits on b, so tb becomes the left-joined table, and the remaining condition
		// a.k=1 stays in the where clause.
		assertEquals("select a.x,b.y from ta a left join tb b on a.id=b.id where a.k=1",
				transfer("select a.x,b.y from ta a,tb b where a.id=b.id(+) and a.k=1"));
	}

	@Test
	public void sequenceNextvalAdvancesFile() throws Exception {
		// Each nextval is replaced by the next number, 101 then 102 across both calls, so the
		// counter persists between translations.
		assertEquals("select 101 from dual", transfer("select seq_a.nextval from dual"));
		assertEquals("insert into t values(102,'a')", transfer("insert into t values(seq.nextval, 'a')"));
		// The config file is decoded as GBK and must now hold the last value issued.
		String file = new String(Files.readAllBytes(Paths.get(CesGlobals.getCesHome(),
				"oracletomysql-transfer-config.xml")), Charset.forName("GBK"));
		assertTrue(file, file.contains("value=\"102\""));
	}

	@Test
	public void mysqlAndSqlServerInOneProgram() {
		// The three arrays are parallel; the MySQL check runs before and after the SQL Server one
		// so that switching dialect in one program does not change the MySQL output.
		String[] oracle = {"select p.name || ' - ' || p.code from tp p", "select SYSDATE from dual",
				"select p.x,q.y from tq q,tp p where p.id(+)=q.id", "select p.id from tp p where p.name||p.code = 'a1'"};
		String[] mysql = {"select concat(p.name,' - ',p.code) from tp p", "select now() from dual",
				"select p.x,q.y from tp p right join tq q on p.id=q.id", "select p.id from tp p where concat(p.name,p.code) = 'a1'"};
		String[] sqlServer = {"select p.name+' - '+p.code from tp p", "select getdate()",
				"select p.x,q.y from tp p right join tq q on p.id=q.id", "select p.id from tp p where p.name+p.code = 'a1'"};
		for (int i = 0; i < oracle.length; i++) {
			assertEquals(mysql[i], transfer(oracle[i]));
			assertEquals(sqlServer[i], transfer("sql", oracle[i]));
			assertEquals(mysql[i], transfer(oracle[i]));
		}
		// the mysql file's sequence is advanced in sequenceNextvalAdvancesFile
		assertTrue(transfer("sql", "insert into t values(seq.nextval, 'a')").matches("insert into t values\\(\\d+,'a'\\)"));
	}

	@Test
	public void quotedTextUntouched() {
		// The nvl inside the quoted literal is kept, while the call outside is renamed.
		assertEquals("select * from t where a = 'nvl(x)' and b = ifnull(c,0)",
				transfer("select * from t where a = 'nvl(x)' and b = nvl(c,0)"));
	}

	@Test
	public void callNameInALiteralLeavesTheRestTranslated() {
		// Expected output keeps the quoted nvl and has no space between the closing parenthesis
		// and from.
		assertEquals("select upper('nvl'),ifnull(a,0)from t", transfer("select upper('nvl'), nvl(a,0) from t"));
		assertEquals("select concat('nvl','nvl',ifnull(a,0))from t", transfer("select concat('nvl','nvl',nvl(a,0)) from t"));
	}

	/**
	 * The timeout turns a translation that never returns on upper-case input into a failure.
	 */
	@Test(timeout = 5000)
	public void upperCaseCallEnds() {
		assertEquals("SELECT ifnull(x,0)FROM t", transfer("SELECT NVL(x,0) FROM t"));
	}

	@Test
	public void unknownDialectGivesNull() {
		// db2 has no translator, so the factory returns null instead of throwing.
		assertNull(TransferFactory.getInstance("oracle", "db2", null));
	}
}

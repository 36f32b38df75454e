/*
 * Checks how SQLParser splits select, insert and update statements into method, columns, tables,
 * values and condition text, and how it lists the columns named in a condition.
 */
package ces.coral.sql;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SQLParserTest {

	@Test
	public void splitsSelect() {
		SQLBean bean = SQLParser.getParsed("select t1.a,t1.b from tab t1 where t1.a='1' order by t1.b")
				.getSqlBean();
		assertEquals("select", bean.getMethod());
		assertEquals("t1.a,t1.b", bean.getColumn().get(0).toString().trim());
		assertEquals("tab t1", bean.getTable().get(0).toString().trim());
		// The condition text runs to the end, so order by is kept as part of it.
		assertEquals("t1.a='1' order by t1.b", bean.getStrCondition());
	}

	@Test
	public void conditionColumns() {
		// Columns are listed in order of appearance from both sides of each comparison; the
		// literal 1 is left out.
		assertEquals(Arrays.asList("t1.a", "t1.b", "t2.b"),
				SQLParser.getConditionColumns("t1.a='1' and t1.b>=t2.b"));
	}

	@Test
	public void parsesInsertAndUpdate() {
		SQLBean insert = SQLParser.getParsed("insert into t_x (a,b) values ('1',2)").getSqlBean();
		assertEquals("t_x", insert.getTable().get(0).toString().trim());
		// Values keep their parentheses and quotes exactly as written.
		assertEquals("('1',2)", insert.getValues().trim());
		SQLBean update = SQLParser.getParsed("update t_x set a='1',b=2 where id=3").getSqlBean();
		assertEquals("t_x", update.getTable().get(0).toString().trim());
		assertEquals("a='1',b=2", update.getColumn().get(0).toString().trim());
		assertEquals("id=3", update.getStrCondition());
	}

	@Test
	public void insertTableEndingInKeywordLetterBeforeColumns() {
		// The table name is followed directly by an opening parenthesis with no space, and must
		// still separate from the column list.
		SQLBean insert = SQLParser.getParsed("insert into t_dev(a,b) values ('1',2)").getSqlBean();
		assertEquals("t_dev", insert.getTable().get(0).toString().trim());
		assertEquals("(a,b)", insert.getColumn().get(0).toString().trim());
	}
}

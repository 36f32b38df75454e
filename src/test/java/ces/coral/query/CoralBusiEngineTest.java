/*
 * Exercises the table-operation engine and the paged query engine against the demo database. run
 * wraps one TableOpBean in a business context on the demo pool, executes it and, when the op asks,
 * loads the row back through the same context before closing its connection. op builds an
 * operation on DEMO_PERSON keyed by ID 3001. The query tests rebuild a five-row QUERY_ENGINE table
 * through context each time; the last tests cover typed reads and sequences.
 */
package ces.coral.query;

import static org.junit.Assert.assertEquals;

import ces.coral.dbo.DBHandle;
import ces.coral.dbo.ERDBOperation;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CoralBusiEngineTest {

	/**
	 * Builds an equality condition or field; tests change the operator afterwards where needed and
	 * pass null for columns that are only selected.
	 */
	static QueryParam param(String field, int type, Object value) {
		QueryParam param = new QueryParam();
		param.setFieldName(field);
		param.setJdbcType(type);
		param.setCompareOp("=");
		param.setParamValue(value);
		return param;
	}

	/** runs the op; with needLoad, also reloads its row on the same connection */
	static FormBean run(TableOpBean op) throws Exception {
		CoralBusiContext context = new CoralBusiEngine().createBusiContext();
		context.setPoolName("demo");
		context.addTableOp(op);
		try {
			new CoralBusiEngine().executeBusi(context);
			return op.isNeedLoad() ? new CoralBusiEngine().load(context, op) : null;
		} finally {
			// The connection held by the context is closed even when executing or loading throws.
			context.getConn().close();
		}
	}

	static TableOpBean op(String kind) {
		TableOpBean op = new TableOpBean();
		op.setTableName("DEMO_PERSON");
		op.setOp(kind);
		// Every op starts with the condition ID = 3001; adds and updates add their field values
		// afterwards.
		op.addCondParam(param("ID", Types.INTEGER, new Integer(3001)));
		return op;
	}

	/**
	 * Names of the row with ID 3001, as the string form of the selected Vector.
	 */
	static String names() {
		return new DBHandle("demo").select("select NAME from DEMO_PERSON where ID=3001").toString();
	}

	@Test
	public void addUpdateDelete() throws Exception {
		new DBHandle("demo").execute("delete from DEMO_PERSON");
		TableOpBean add = op(TableOpBean.OP_ADD);
		add.addFieldParam(param("ID", Types.INTEGER, new Integer(3001)));
		add.addFieldParam(param("NAME", Types.VARCHAR, "first"));
		run(add);
		assertEquals(1, new DBHandle("demo").select("select NAME from DEMO_PERSON where NAME='first'").size());

		TableOpBean update = op(TableOpBean.OP_UPDATE);
		update.addFieldParam(param("NAME", Types.VARCHAR, "second"));
		// With needLoad, run reloads the row for key 3001 and returns ID and NAME through the
		// listed query fields; both a QueryField and a QueryParam are accepted as query fields.
		update.setNeedLoad(true);
		update.setPkFieldName("ID");
		update.setPkFieldValue("3001");
		QueryField id = new QueryField();
		id.setFieldName("ID");
		id.setJdbcType(Types.INTEGER);
		update.addQueryField(id);
		update.addQueryField(param("NAME", Types.VARCHAR, null));
		FormBean loaded = run(update);
		assertEquals(new Integer(3001), loaded.getIntField("ID"));
		assertEquals("second", loaded.getStrField("NAME"));

		// Delete carries only the ID condition.
		run(op(TableOpBean.OP_DELETE));
		assertEquals(0, new DBHandle("demo").select("select NAME from DEMO_PERSON where ID=3001").size());
	}

	/** a null field is bound as NULL; a null condition is written into the SQL and not bound */
	@Test
	public void nullFieldAndNullCondition() throws Exception {
		new DBHandle("demo").execute("delete from DEMO_PERSON");
		TableOpBean add = op(TableOpBean.OP_ADD);
		add.addFieldParam(param("ID", Types.INTEGER, new Integer(3001)));
		add.addFieldParam(param("NAME", Types.VARCHAR, null));
		run(add);
		QueryParam noName = param("NAME", Types.VARCHAR, null);
		// With operator is and a null value, only the row just added with a null NAME and ID 3001
		// matches, and it is renamed.
		noName.setCompareOp(" is ");
		TableOpBean update = new TableOpBean();
		update.setTableName("DEMO_PERSON");
		update.setOp(TableOpBean.OP_UPDATE);
		update.addCondParam(noName);
		update.addCondParam(param("ID", Types.INTEGER, new Integer(3001)));
		update.addFieldParam(param("NAME", Types.VARCHAR, "named"));
		run(update);
		assertEquals(1, new DBHandle("demo").select("select NAME from DEMO_PERSON where NAME='named'").size());
	}

	static QueryContext context() {
		DBHandle db = new DBHandle("demo");
		// Creates the table if needed and reloads the same five rows, IDs 1 to 5, so each query
		// test starts from known data.
		db.execute("create table if not exists QUERY_ENGINE (ID INT NOT NULL PRIMARY KEY, NAME VARCHAR(64))");
		db.execute("delete from QUERY_ENGINE");
		db.execute("insert into QUERY_ENGINE values (1, 'ann'), (2, 'bob'), (3, 'cat'), (4, 'dan'), (5, 'eve')");
		QueryContext context = new QueryEngine().createQueryContext();
		context.setPoolName("demo");
		context.setTableName("QUERY_ENGINE");
		context.addQueryField(param("ID", Types.INTEGER, null));
		context.addQueryField(param("NAME", Types.VARCHAR, null));
		return context;
	}

	/**
	 * Worked example: ID > 1 and NAME <> eve keep bob, cat and dan, a row count of 3; with two
	 * rows a page, page 1 holds bob and cat and page 2 holds dan.
	 */
	static CoralPage query(int page) throws Exception {
		QueryContext context = context();
		QueryParam id = param("ID", Types.INTEGER, new Integer(1));
		id.setCompareOp(">");
		context.addQueryParam(id);
		QueryParam name = param("NAME", Types.VARCHAR, "eve");
		name.setCompareOp("<>");
		context.addQueryParam(name);
		context.setPageSize(2);
		context.setQueryPage(page);
		return new QueryEngine().query(context);
	}

	@Test
	public void queryPagesWithCondition() throws Exception {
		CoralPage page = query(1);
		assertEquals(3, page.getRowCount());
		assertEquals(2, page.getPageDatas().size());
		assertEquals("bob", ((QueryRecord) page.getPageDatas().get(0)).getCellStr("NAME"));
		assertEquals(new Integer(3), ((QueryRecord) page.getPageDatas().get(1)).getCellInt("ID"));
		page = query(2);
		assertEquals(3, page.getRowCount());
		assertEquals(1, page.getPageDatas().size());
		assertEquals("dan", ((QueryRecord) page.getPageDatas().get(0)).getCellStr("NAME"));
	}

	/** a BIGINT and a DOUBLE column read back as Long and Double, in a query row and in a loaded form */
	@Test
	public void longAndDoubleValuesReadBack() throws Exception {
		Connection conn = new ERDBOperation("demo").getConnection();
		try {
			// A SELECT without FROM gives one row of constants, enough to test both readers
			// without a table.
			ResultSet rs = conn.createStatement().executeQuery("select 7 as L, 2.5 as D");
			rs.next();
			// Fields declared BIGINT and DOUBLE; both readers are handed the same current row.
			List fields = Arrays.asList(param("L", Types.BIGINT, null), param("D", Types.DOUBLE, null));
			QueryRecord record = new QueryEngine().getQueryRecord(rs, fields);
			assertEquals(new Long(7), record.getCellLong("L"));
			assertEquals(new Double(2.5), record.getCellDouble("D"));
			FormBean form = new QueryEngine().loadFormBean(rs, fields.iterator());
			assertEquals(new Long(7), form.getLongField("L"));
			assertEquals(new Double(2.5), form.getDoubleField("D"));
		} finally {
			conn.close();
		}
	}

	@Test
	public void queryWithNoConditionListsEveryRow() throws Exception {
		// With no conditions all five rows fit one page of ten, and eve comes fifth.
		QueryContext context = context();
		context.setPageSize(10);
		context.setQueryPage(1);
		CoralPage page = new QueryEngine().query(context);
		assertEquals(5, page.getRowCount());
		assertEquals(5, page.getPageDatas().size());
		assertEquals("eve", ((QueryRecord) page.getPageDatas().get(4)).getCellStr("NAME"));
	}

	@Test
	public void coralSeqWithStartAndStep() throws Exception {
		// A name unique to this run gives a new sequence: the first call returns the start 100 and
		// the next adds the step 5 to give 105.
		String name = "coralseqtest" + System.nanoTime();
		assertEquals(100, CoralSeq.getID(name, 100, 5));
		assertEquals(105, CoralSeq.getID(name, 100, 5));
	}
}

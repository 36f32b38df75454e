/*
 * Runs Dbo against the demo pool's DEMO_PERSON table: the selectsql placeholder forms, values
 * containing an apostrophe, deleting a form that lacks its key field, lower-case column names, and
 * sequences with a start and step. Each database test empties the table before inserting its rows,
 * and the helpers build a cescom datasource and bind form fields to its columns.
 */
package ces.coral.formdefine.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ces.coral.dbo.DBHandle;
import ces.coral.exception.CESException;
import ces.coral.formdefine.bo.BoContext;
import ces.coral.formdefine.pojo.DBFieldPo;
import ces.coral.formdefine.pojo.DataSourcePo;
import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.tag.DataCollection;

import org.junit.Test;

public class DboTest {

	/**
	 * Builds a cescom datasource on pool demo with the given selectsql and one ID column mapped to
	 * java.lang.Integer; callers add further columns themselves.
	 */
	static DataSourcePo dataSource(String selectsql) {
		DataSourcePo ds = new DataSourcePo("ds", new DefaultDataSource());
		ds.setParameter("dstype", "cescom");
		ds.setParameter("poolname", "demo");
		ds.setParameter("selectsql", selectsql);
		ds.addField("ID", new DBFieldPo("ID"));
		ds.getField("ID").setClassname("java.lang.Integer");
		return ds;
	}

	/**
	 * Creates a form field bound to one datasource column with the given value and registers it on
	 * the form, so placeholders and deletes can find it.
	 */
	static FieldPo field(FormDocumentPo po, DataSourcePo ds, String name, String dbfield, String value) {
		FieldPo field = new FieldPo();
		field.setName(name);
		field.setDatasource(ds);
		field.setDbfield(dbfield);
		field.setValue(value);
		po.addField(field);
		return field;
	}

	@Test
	public void selectsqlPlaceholders() throws Exception {
		DBHandle db = new DBHandle("demo");
		db.execute("delete from DEMO_PERSON");
		db.execute("insert into DEMO_PERSON (ID, NAME) values (7, 'x'), (8, 'x'), (9, 'y')");
		// Four placeholder forms in one query: $?(ID), $INPUT(who), $FIELD(ID) and $name. With id
		// 8 and name x, rows 7 and 9 fail the ID test and row 9 also fails the NAME test, so only
		// row 8 can come back.
		DataSourcePo ds = dataSource("select ID,NAME from DEMO_PERSON where ID=$?(ID) and NAME='$INPUT(who)'"
				+ " and ID=$FIELD(ID) and NAME='$name ' order by ID");
		FormDocumentPo po = new FormDocumentPo();
		field(po, ds, "id", "ID", "8");
		field(po, ds, "name", "NAME", "x");
		// $INPUT(who) reads the form object stored under INPUT_who.
		po.setObject("INPUT_who", "x");
		DataCollection dc = new Dbo().getDataCollection(po, ds);
		assertTrue(dc.next());
		assertEquals("8", dc.getFieldValue("ID"));
		assertFalse(dc.next());
		db.execute("delete from DEMO_PERSON");
	}

	@Test
	public void placeholdersTakeANameWithAnApostrophe() throws Exception {
		DBHandle db = new DBHandle("demo");
		db.execute("delete from DEMO_PERSON");
		// The doubled quote is SQL escaping, so row 9 stores the name O'Brien.
		db.execute("insert into DEMO_PERSON (ID, NAME) values (7, 'x'), (9, 'O''Brien')");
		// Each placeholder sits inside single quotes and the substituted value holds an
		// apostrophe; the test expects row 9 to be found, so substitution has to keep each literal
		// intact.
		DataSourcePo ds = dataSource("select ID,NAME from DEMO_PERSON where NAME='$INPUT(who)' and NAME='$FIELD(NAME)'"
				+ " and NAME='$name '");
		FormDocumentPo po = new FormDocumentPo();
		field(po, ds, "name", "NAME", "O'Brien");
		po.setObject("INPUT_who", "O'Brien");
		DataCollection dc = new Dbo().getDataCollection(po, ds);
		assertTrue(dc.next());
		assertEquals("9", dc.getFieldValue("ID"));
		db.execute("delete from DEMO_PERSON");
	}

	@Test
	public void deleteOfAFormWithoutItsKeyFieldDeletesNoRow() throws Exception {
		DBHandle db = new DBHandle("demo");
		db.execute("delete from DEMO_PERSON");
		db.execute("insert into DEMO_PERSON (ID, NAME) values (7, 'x'), (8, 'y')");
		// No select text; the table name and the ID primary key drive the delete, yet the form
		// binds only NAME and never ID.
		DataSourcePo ds = dataSource("");
		ds.setParameter("tablename", "DEMO_PERSON");
		ds.getField("ID").setIspk(true);
		ds.addField("NAME", new DBFieldPo("NAME"));
		FormDocumentPo po = new FormDocumentPo();
		field(po, ds, "name", "NAME", "x");
		po.setObject("INPUT_name", "x");
		// Both delete paths may throw; the exception is swallowed because only the surviving row
		// count is checked.
		try {
			new ContextDbo().delete(po, new BoContext());
		} catch (CESException e) {
		}
		try {
			new Dbo().delete(po);
		} catch (CESException e) {
		}
		// Both rows remain, so neither path fell back to a delete without the key condition.
		assertEquals(2, db.select("select ID from DEMO_PERSON").size());
		db.execute("delete from DEMO_PERSON");
	}

	@Test
	public void listingWithLowerCaseColumns() throws Exception {
		DBHandle db = new DBHandle("demo");
		// Columns created in lower case, to check that getFieldValue finds them by the lower-case
		// name.
		db.execute("create table if not exists FORMDEF_LC (id INT, name VARCHAR(20))");
		db.execute("delete from FORMDEF_LC");
		db.execute("insert into FORMDEF_LC (id, name) values (1, 'low')");
		DataCollection dc = new Dbo().getDataCollection(new FormDocumentPo(), dataSource("select id, name from FORMDEF_LC"));
		assertTrue(dc.next());
		assertEquals("low", dc.getFieldValue("name"));
	}

	@Test
	public void sequenceWithStartAndStep() throws Exception {
		// The nanoTime suffix gives each run a sequence that has never been used.
		String name = "dbotest" + System.nanoTime();
		// Start 100, step 5: the first call gives 100, the next 105, and the one-argument call
		// then continues with the same step to 110.
		assertEquals(100, Sequence.getID(name, 100, 5));
		assertEquals(105, Sequence.getID(name, 100, 5));
		assertEquals(110, Sequence.getID(name));
	}
}

package ces.coral.designer.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

/** The live dictionary of the pool `oracle` (the Oracle stand-in), tables of oracle.sql. */
public class CesComPoolDataDictTest {

	private final IDataDict dict = new CesComPoolDataDict();

	@Test
	public void tablesWithTheirTitles() {
		assertTrue(dict.getPoollist().contains("oracle"));
		assertTrue(dict.getTableList("oracle").contains("T_ORA_STAFF"));
		Map titles = new HashMap();
		for (Iterator it = dict.getTableDescList("oracle").iterator(); it.hasNext();) {
			DbTableModel table = (DbTableModel) it.next();
			titles.put(table.getTableName(), table.getTableTitle());
		}
		assertEquals("Staff", titles.get("T_ORA_STAFF"));
		assertEquals("T_ORA_DOC", titles.get("T_ORA_DOC"));
	}

	@Test
	public void fieldModelsOfAKnownTable() {
		Map fields = new HashMap();
		for (Iterator it = dict.getFieldModelList("oracle", "T_ORA_STAFF").iterator(); it.hasNext();) {
			DbFieldModel field = (DbFieldModel) it.next();
			fields.put(field.getFieldName(), field);
		}
		assertEquals(4, fields.size());
		DbFieldModel id = (DbFieldModel) fields.get("ID");
		assertEquals("NB", id.getSqlType());
		assertEquals("java.lang.Long", id.getFieldClass());
		assertTrue(id.isPkField());
		DbFieldModel name = (DbFieldModel) fields.get("NAME");
		assertEquals("VC", name.getSqlType());
		assertEquals("Name", name.getFieldTitle());
		assertEquals("40", name.getFieldLength());
		assertFalse(name.isNullField());
		assertFalse(name.isPkField());
		DbFieldModel birthday = (DbFieldModel) fields.get("BIRTHDAY");
		assertEquals("DT", birthday.getSqlType());
		assertTrue(birthday.isNullField());
		DbFieldModel salary = (DbFieldModel) fields.get("SALARY");
		assertEquals("java.lang.Double", salary.getFieldClass());
		assertEquals(2, salary.getScale());
		assertEquals("java.lang.String", dict.getFieldClass("oracle", "T_ORA_STAFF", "NAME"));
	}
}

/*
 * Loads the XML data dictionary from datadicts.xml and datadict.xml under cesHome. It queries the
 * dictionary for pools, tables, fields, field descriptions, classes, primary keys and a
 * connection, and expects empty lists for an unknown pool. The second test feeds single field
 * elements to XmlFieldModel and checks the data type derived from sql-type, scale, name and title.
 */
package ces.coral.designer.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ces.coral.designer.pojo.IDataDict;
import ces.coral.designer.pojo.XmlFieldModel;
import ces.coral.designer.pojo.XmlPoolDataDict;
import ces.coral.file.CesGlobals;

import java.sql.Connection;
import java.util.Arrays;

import org.jdom.Element;
import org.junit.Test;

public class DataDictFactoryTest {

	@Test
	public void xmlDictionaryListsPoolsTablesAndFields() throws Exception {
		// Both instances are created first; getInstance two lines below returns the factory built
		// here.
		DataDictFactory.createInstance(CesGlobals.getCesHome() + "/datadicts.xml");
		XmlPoolDataDict.createInstance(CesGlobals.getCesHome() + "/datadict.xml");
		IDataDict dict = DataDictFactory.getInstance().createDataDict("xml");
		assertEquals(Arrays.asList("demo"), dict.getPoollist());
		assertEquals(Arrays.asList("T_USER"), dict.getTableList("demo"));
		assertEquals(Arrays.asList("ID", "NAME"), dict.getFieldList("demo", "T_USER"));
		// Entry 1 is NAME, the second field in dictionary order. Its description is an array of
		// eleven strings, compared in full.
		String[] name = (String[]) dict.getFieldDescList("demo", "T_USER").get(1);
		assertEquals(Arrays.asList("NAME", "姓名", "java.lang.String", "64", "文本框", "2", "false", "true", "string",
				"false", ""), Arrays.asList(name));
		assertEquals(2, dict.getFieldModelList("demo", "T_USER").size());
		assertEquals("java.lang.Integer", dict.getFieldClass("demo", "T_USER", "ID"));
		assertTrue(dict.getFieldIsPk("demo", "T_USER", "ID"));
		assertFalse(dict.getFieldIsPk("demo", "T_USER", "NAME"));
		assertTrue(dict.getTableList("nopool").isEmpty());
		assertTrue(dict.getFieldList("nopool", "T_USER").isEmpty());
		// A null pool name still yields a connection, which the test closes again.
		Connection con = dict.getConnection(null);
		assertNotNull(con);
		con.close();
	}

	/**
	 * Builds a field element carrying only name, title, sql-type and scale, runs it through
	 * initElement and returns the derived data type.
	 */
	private static String dataType(String sqlType, String name, String title, String scale) throws Exception {
		Element e = new Element("field").setAttribute("field-name", name).setAttribute("field-title", title)
				.setAttribute("sql-type", sqlType).setAttribute("scale", scale);
		XmlFieldModel field = new XmlFieldModel();
		field.initElement(e);
		return field.getDataType();
	}

	@Test
	public void dataTypeFollowsSqlType() throws Exception {
		assertEquals("string", dataType("VC", "A", "甲", "0"));
		// VC normally gives string, but the name email or the title 邮箱 each turn it into email.
		assertEquals("email", dataType("VC", "email", "甲", "0"));
		assertEquals("email", dataType("VC", "A", "邮箱", "0"));
		// For NB the scale decides: scale 2 gives float and scale 0 gives int.
		assertEquals("float", dataType("NB", "A", "甲", "2"));
		assertEquals("int", dataType("NB", "A", "甲", "0"));
		assertEquals("date", dataType("DT", "A", "甲", "0"));
	}
}

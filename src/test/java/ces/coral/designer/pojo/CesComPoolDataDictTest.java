/*
 * Checks the cescom data dictionary against the live tables of the oracle pool. The first test
 * runs a datasource fragment through DataSourceSyner.synDataDic and looks for field attributes in
 * the result: titles, Java classes, widget types, key and nullable flags. The second test builds
 * the dictionary through DataDictFactory and lists pools, tables and table titles. T_ORA_DOC is
 * expected to report its own name as its title.
 */
package ces.coral.designer.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ces.coral.designer.system.DataDictFactory;
import ces.coral.file.CesGlobals;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

/** The live `cescom` dictionary of the pool `oracle` (the Oracle stand-in), tables of oracle.sql. */
public class CesComPoolDataDictTest {

	@Test
	public void designerSyncTakesTheFieldsOfTheOraclePool() throws Exception {
		// The input names one field, NAME, with the title old. The synced output gives it the
		// dictionary title and opstatus modify, and other columns of T_ORA_STAFF appear as well.
		String xml = DataSourceSyner.synDataDic("<root><datasource name=\"ds1\"><dstype>cescom</dstype>"
				+ "<poolname>oracle</poolname><tablename>T_ORA_STAFF</tablename>"
				+ "<insertsql/><selectsql/><updatesql/><deletesql/><listsql/>"
				+ "<field title=\"old\" class=\"java.lang.String\">NAME</field></datasource></root>");
		String[] expected = {
			"title=\"Name\" class=\"java.lang.String\" type=\"文本框\" ispk=\"false\" isnull=\"false\"",
			"opstatus=\"modify\" clearFlag=\"false\" etskindname=\"null\" defaultvalue=\"null\" maxlength=\"40\">NAME<",
			"title=\"Number\" class=\"java.lang.Long\" type=\"文本框\" ispk=\"true\" isnull=\"false\"",
			"title=\"Birthday\" class=\"java.sql.Date\" type=\"日期选择框\" ispk=\"false\" isnull=\"true\"",
			"title=\"Salary\" class=\"java.lang.Double\"" };
		// Checks by substring, so attribute order outside each fragment does not matter. The
		// failure message includes the whole XML.
		for (int i = 0; i < expected.length; i++)
			assertTrue(expected[i] + " in " + xml, xml.contains(expected[i]));
	}

	@Test
	public void tablesWithTheirTitlesAndAFieldClass() throws Exception {
		// The factory is built from datadicts.xml under cesHome and asked for the dictionary
		// registered as cescom.
		IDataDict dict = DataDictFactory.createInstance(CesGlobals.getCesHome() + "/datadicts.xml")
				.createDataDict("cescom");
		assertTrue(dict.getPoollist().contains("oracle"));
		assertTrue(dict.getTableList("oracle").contains("T_ORA_STAFF"));
		Map titles = new HashMap();
		for (Iterator it = dict.getTableDescList("oracle").iterator(); it.hasNext();) {
			DbTableModel table = (DbTableModel) it.next();
			titles.put(table.getTableName(), table.getTableTitle());
		}
		assertEquals("Staff", titles.get("T_ORA_STAFF"));
		assertEquals("T_ORA_DOC", titles.get("T_ORA_DOC"));
		assertEquals("java.lang.String", dict.getFieldClass("oracle", "T_ORA_STAFF", "NAME"));
	}
}

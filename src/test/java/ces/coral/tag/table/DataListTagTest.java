package ces.coral.tag.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspException;

import org.junit.Test;

import ces.coral.dbo.ERDBOperation;
import ces.coral.tag.TagRunner;
import ces.coral.tag.grid.GridTag;
import ces.coral.tag.select.MultiSelectTag;
import ces.coral.tag.select.SelectTag;

public class DataListTagTest {

	private final TagRunner page = new TagRunner();

	/**
	 * Nests rows and one column inside the list as a JSP would, passing each tag's parent to init.
	 * The column body prints the second cell of the current String[] row.
	 */
	private String list(List source) throws Exception {
		final DataListTag list = page.init(new DataListTag(), null);
		list.setSource(source);
		page.run(list, new TagRunner.Body() {
			public void run() throws Exception {
				final RowsTag rows = page.init(new RowsTag(), list);
				page.run(rows, new TagRunner.Body() {
					public void run() throws Exception {
						ColumnTag column = page.init(new ColumnTag(), rows);
						page.run(column, new TagRunner.Body() {
							public void run() throws Exception {
								page.print(((String[]) page.getAttribute("rowData"))[1]);
							}
						});
					}
				});
			}
		});
		return page.output();
	}

	private List fruits() {
		return Arrays.asList(new String[] {"1", "Apple"}, new String[] {"2", "Pear"});
	}

	@Test
	public void rowsAreOddAndEven() throws Exception {
		String out = list(fruits());
		assertTrue(out, out.startsWith("<div class=\"tableContainer\" id=\"tableContainer\"><table id=\"table_cestag\""));
		assertTrue(out, out.contains("<tr id=\"1\" class=\"row_odd\" onclick=\"\"><td"));
		assertTrue(out, out.contains(">Apple</td></tr>"));
		assertTrue(out, out.contains("<tr id=\"2\" class=\"row_even\" onclick=\"\"><td"));
		assertTrue(out, out.contains(">Pear</td></tr>"));
	}

	@Test
	public void firstAndLastPageAttributesPickTheWindow() throws Exception {
		// With first and last both set to 2, only the second row is written, and it keeps id 2 and
		// class row_even.
		page.setAttribute("first", new Integer(2));
		page.setAttribute("last", new Integer(2));
		String out = list(fruits());
		assertFalse(out, out.contains("Apple"));
		assertTrue(out, out.contains("<tr id=\"2\" class=\"row_even\" onclick=\"\"><td"));
		assertTrue(out, out.contains(">Pear</td></tr>"));
	}

	@Test
	public void blankRowsEndAfterInitRowCount() throws Exception {
		DataListTag list = page.init(new DataListTag(), null);
		list.setSource(new ArrayList());
		list.setInitRowCount(3);
		// A one-element array lets the anonymous body change the counter. The cap of 10 turns a
		// body that never stops into a failure.
		final int[] passes = {0};
		page.run(list, new TagRunner.Body() {
			public void run() throws Exception {
				if (++passes[0] > 10)
					throw new IllegalStateException("the body does not stop");
			}
		});
		// An empty source with initRowCount 3 runs the body exactly three times.
		assertEquals(3, passes[0]);
	}

	@Test
	public void missingMetadataIsReported() throws Exception {
		// A Vector source with no legacy_meta_data attribute next to it. The error message must
		// name the source.
		page.setAttribute("legacy", new Vector(Arrays.asList(new Object[][] {{"1"}})));
		DataListTag list = page.init(new DataListTag(), null);
		list.setSource("legacy");
		try {
			// doStartTag is called directly so that the JspException reaches the catch below.
			list.doStartTag();
			fail();
		} catch (JspException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("legacy"));
		}
	}

	@Test
	public void resultSetSourcesGiveEachRowOnce() throws Exception {
		// Each tag gets a fresh ResultSet from its own select, and the DBO is closed in finally.
		ERDBOperation dbo = new ERDBOperation("demo");
		try {
			// A two-row union needs no table, so the demo database needs no schema for this test.
			String fruits = "select 1 as ID, 'Apple' as NAME union all select 2, 'Pear'";
			final DataListTag list = page.init(new DataListTag(), null);
			list.setSource(dbo.select(fruits));
			list.setType("java.sql.ResultSet");
			page.run(list, new TagRunner.Body() {
				public void run() throws Exception {
					// The new tag's body reads column 2 by index, while the legacy body below
					// reads NAME by label. The <@r> and </@r> markers come out as <tr> and </tr>,
					// which the count check relies on.
					page.print("<@r><td>" + ((ResultSet) page.getAttribute("rowData")).getString(2) + "</td></@r>");
				}
			});
			ces.com.tag.table.DataListTag legacy = page.init(new ces.com.tag.table.DataListTag(), null);
			legacy.setSource(dbo.select(fruits));
			legacy.setType("java.sql.ResultSet");
			page.run(legacy, new TagRunner.Body() {
				public void run() throws Exception {
					page.print("<@r><td>" + ((ResultSet) page.getAttribute("rowData")).getString("NAME") + "</td></@r>");
				}
			});
			GridTag grid = page.init(new GridTag(), null);
			grid.setName("grid1");
			grid.setSource(dbo.select(fruits));
			grid.setFieldName("ID,NAME");
			page.run(grid, null);
			SelectTag select = page.init(new SelectTag(), null);
			select.setName("fruit");
			select.setSource(dbo.select(fruits));
			page.run(select, null);
			MultiSelectTag multi = page.init(new MultiSelectTag(), null);
			multi.setSource(dbo.select(fruits));
			page.run(multi, null);
			String out = page.output();
			// split yields one more piece than there are matches, so length - 1 counts
			// occurrences. Each of the two lists must write Apple then Pear exactly once, which
			// gives 2.
			assertEquals(out, 2, out.split("<tr><td>Apple</td></tr><tr><td>Pear</td></tr>").length - 1);
			assertTrue(out, out.contains("grid1.setBodyDatas([['1', 'Apple'],['2', 'Pear']]);"));
			// With no value given, the select marks its first option selected.
			assertTrue(out, out.contains("<option value=\"1\" selected>Apple</option>\n<option value=\"2\">Pear</option>"));
			// (?s) lets .* cross newlines. The multi-select must list both rows in order and be
			// the last output, ending in </div>.
			assertTrue(out, out.matches("(?s).*value=\"1\".*Apple.*value=\"2\".*Pear.*</div>$"));
		} finally {
			dbo.close();
		}
	}

	@Test
	public void listsWithoutSourceAreEmpty() throws Exception {
		// With no source, the new tag writes an empty table and an empty script inside its div,
		// and the legacy tag writes a bare bordered datatable.
		page.run(page.init(new DataListTag(), null), null);
		page.run(page.init(new ces.com.tag.table.DataListTag(), null), null);
		String out = page.output();
		assertTrue(out, out.endsWith("</table><script language=\"JavaScript\">\r\n</script></div>\n"
				+ "<table id=\"table_cestag\" border=\"1\" class=\"datatable\">\n</table>\n"));
	}

	@Test
	public void autoGeneratedListsStopAtTo() throws Exception {
		DataListTag list = page.init(new DataListTag(), null);
		list.setSource(Arrays.asList("a", "b", "c"));
		list.setAutoGenerateColumns(true);
		// to counts rows from 1 inclusive: to 2 over a, b, c writes a and b, so the table ends at
		// b.
		list.setTo(2);
		page.run(list, null);
		ces.com.tag.table.DataListTag legacy = page.init(new ces.com.tag.table.DataListTag(), null);
		legacy.setSource(Arrays.asList("a", "b", "c"));
		legacy.setAutoGenerateColumns(true);
		legacy.setTo(2);
		page.run(legacy, null);
		page.setAttribute("legacy", new Vector(Arrays.asList(new Object[][] {{"1"}, {"2"}})));
		// Metadata for a named source is read from name + _meta_data. Its first entry, ID, becomes
		// the header cell, and to 1 leaves only the row 1.
		page.setAttribute("legacy_meta_data", new Vector(Arrays.asList("ID", "VARCHAR")));
		legacy = page.init(new ces.com.tag.table.DataListTag(), null);
		legacy.setSource("legacy");
		legacy.setAutoGenerateColumns(true);
		legacy.setTo(1);
		page.run(legacy, null);
		String out = page.output();
		// Both lists, new and legacy, must end their table right after the b row.
		assertEquals(out, 2, out.split("<tr><td>b</td></tr>\n</table>").length - 1);
		assertTrue(out, out.contains("<tr><td>ID</td></tr>\n<tr><td>1</td></tr>\n</table>"));
	}
}

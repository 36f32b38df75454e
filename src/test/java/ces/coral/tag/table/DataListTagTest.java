package ces.coral.tag.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspException;

import org.junit.Test;

import ces.coral.tag.TagRunner;

public class DataListTagTest {

	private final TagRunner page = new TagRunner();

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
		final int[] passes = {0};
		page.run(list, new TagRunner.Body() {
			public void run() throws Exception {
				if (++passes[0] > 10)
					throw new IllegalStateException("the body does not stop");
			}
		});
		assertEquals(3, passes[0]);
	}

	@Test
	public void missingMetadataIsReported() throws Exception {
		page.setAttribute("legacy", new Vector(Arrays.asList(new Object[][] {{"1"}})));
		DataListTag list = page.init(new DataListTag(), null);
		list.setSource("legacy");
		try {
			list.doStartTag();
			fail();
		} catch (JspException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("legacy"));
		}
	}
}

package ces.com.tag.table;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import ces.coral.tag.TagRunner;

public class LegacyDataListTagTest {

	@Test
	public void vectorPairGivesHeaderThenValues() throws Exception {
		TagRunner page = new TagRunner();
		page.setAttribute("legacy", new Vector(Arrays.asList(new Object[][] {{"1", "Apple"}, {"2", null}})));
		page.setAttribute("legacy_meta_data", new Vector(Arrays.asList("ID", "VARCHAR", "NAME", "VARCHAR")));
		DataListTag list = page.init(new DataListTag(), null);
		list.setSource("legacy");
		list.setAutoGenerateColumns(true);
		page.run(list, null);
		// The null NAME cell comes out as &nbsp;.
		assertEquals("<table id=\"table_cestag\" border=\"1\" class=\"datatable\">\n"
				+ "<tr><td>ID</td><td>NAME</td></tr>\n"
				+ "<tr><td>1</td><td>Apple</td></tr>\n"
				+ "<tr><td>2</td><td>&nbsp;</td></tr>\n</table>\n", page.output());
	}
}

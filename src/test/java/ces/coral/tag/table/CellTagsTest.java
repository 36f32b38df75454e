/*
 * Runs cell tags inside a DataListTag, RowsTag, ColumnTag nesting over two map items and checks
 * the HTML written for each row. rows builds the items and the nesting, and asks a Cell callback
 * for the inner tag in the column body, so each test only configures one cell tag. The last
 * DataListTag is kept in list so that tests can inspect the column it recorded.
 */
package ces.coral.tag.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import ces.coral.tag.TagRunner;

public class CellTagsTest {

	private final TagRunner page = new TagRunner();

	/**
	 * Set by each rows call and read after the run.
	 */
	private DataListTag list;

	/** Builds the cell for each row of a data list over two items, in one column named note. */
	interface Cell {
		/**
		 * Must return a new tag whose parent is the column passed in.
		 */
		Tag create(Tag column) throws Exception;
	}

	/**
	 * Item 1 holds id 1, status Y, amount 3.50 and qty 0. Item 2 holds id 2, status N, amount 2.80
	 * and qty 1. needPopJs is passed straight to the list.
	 */
	private String rows(final boolean needPopJs, final Cell cell) throws Exception {
		List items = new ArrayList();
		String[][] data = {{"1", "Y", "3.50"}, {"2", "N", "2.80"}};
		for (int i = 0; i < data.length; i++) {
			Map item = new HashMap();
			item.put("id", data[i][0]);
			item.put("status", data[i][1]);
			item.put("amount", data[i][2]);
			// An Integer equal to the row index, used by the numeric notnull test.
			item.put("qty", new Integer(i));
			items.add(item);
		}
		list = page.init(new DataListTag(), null);
		list.setSource(items);
		list.setElementName("item");
		list.setNeedPopJs(needPopJs);
		page.run(list, new TagRunner.Body() {
			public void run() throws Exception {
				final RowsTag rows = page.init(new RowsTag(), list);
				page.run(rows, new TagRunner.Body() {
					public void run() throws Exception {
						final ColumnTag column = page.init(new ColumnTag(), rows);
						column.setColumnName("note");
						page.run(column, new TagRunner.Body() {
							public void run() throws Exception {
								// The cell gets an empty body, so its body phase runs with nothing
								// printed.
								page.run(cell.create(column), new TagRunner.Body() {
									public void run() {
									}
								});
							}
						});
					}
				});
			}
		});
		return page.output();
	}

	@Test
	public void fileAndPasswordWriteTheirTypes() throws Exception {
		String out = rows(false, new Cell() {
			public Tag create(Tag column) {
				CellFileTag file = page.init(new CellFileTag(), column);
				file.setProperty("id");
				file.setElementName("item");
				return file;
			}
		});
		// The input takes its name from the property and its value from the current item, here row
		// 1.
		assertTrue(out, out.contains("<input type=\"file\" name=\"id\" value=\"1\""));
		out = rows(false, new Cell() {
			public Tag create(Tag column) {
				CellPasswordTag password = page.init(new CellPasswordTag(), column);
				password.setProperty("amount");
				password.setElementName("item");
				return password;
			}
		});
		assertTrue(out, out.contains("<input type=\"password\" name=\"amount\" value=\"3.50\""));
	}

	@Test
	public void linkOnlyWhereTheCompareHolds() throws Exception {
		String out = rows(false, new Cell() {
			public Tag create(Tag column) {
				CellLinkTag link = page.init(new CellLinkTag(), column);
				link.setElementName("item");
				link.setCompareProp("status");
				link.setCompareOp("EQ");
				link.setCompareValue("Y");
				link.setNormalIcon("edit.gif");
				link.setLinkAction("edit");
				link.setParamNames("id");
				return link;
			}
		});
		// Row 1 has status Y, so EQ holds and the icon calls edit with the id named by paramNames.
		assertTrue(out, out.contains("<img src=\"edit.gif\" onClick='JavaScript:edit(\"1\")'/></td></tr>"));
		// Row 2 has status N, so its cell is written empty.
		assertTrue(out, out.contains("<tr id=\"2\" class=\"row_even\" onclick=\"\"><td onclick=\"if(this.parentNode)clickTR(this.parentNode);\"></td></tr>"));
	}

	@Test
	public void popJsRegistersTheColumnAndKeepsTheTextarea() throws Exception {
		String out = rows(true, new Cell() {
			public Tag create(Tag column) {
				CellTextareaTag area = page.init(new CellTextareaTag(), column);
				area.setProperty("status");
				area.setName("item");
				return area;
			}
		});
		// With popJs the list records its current column, note. That column keeps script that
		// appends a textarea to the cell, named by name plus property as itemstatus.
		assertEquals("note", list.getCurrentColumn().getColumnName());
		assertTrue(list.getCurrentColumn().getRecordJsContent(), list.getCurrentColumn().getRecordJsContent()
				.contains("curCell.innerHTML=curCell.innerHTML+'<textarea name=\"itemstatus\""));
		// The plain textarea is still written, named by the property alone and filled from row 1.
		assertTrue(out, out.contains("<textarea name=\"status\" originalValue=\"\" >Y</textarea>"));
	}

	@Test
	public void indexedCellNamesItsRow() throws Exception {
		String out = rows(false, new Cell() {
			public Tag create(Tag column) {
				CellPasswordTag password = page.init(new CellPasswordTag(), column);
				password.setIndexed(true);
				password.setName("demo");
				password.setProperty("amount");
				password.setElementName("item");
				return password;
			}
		});
		// indexed writes the name as name[row].property, with rows counted from 0.
		assertTrue(out, out.contains("name=\"demo[0].amount\" value=\"3.50\""));
		assertTrue(out, out.contains("name=\"demo[1].amount\" value=\"2.80\""));
	}

	@Test
	public void numericNotNullLinkNeedsNoCompareValue() throws Exception {
		String out = rows(false, new Cell() {
			public Tag create(Tag column) {
				CellLinkTag link = page.init(new CellLinkTag(), column);
				link.setElementName("item");
				link.setCompareProp("qty");
				link.setCompareOp("notnull");
				link.setNormalIcon("edit.gif");
				link.setLinkAction("edit");
				link.setParamNames("id");
				return link;
			}
		});
		// No compare value is set, and row 2 with qty 1 still gets its icon.
		assertTrue(out, out.contains("<img src=\"edit.gif\" onClick='JavaScript:edit(\"2\")'/></td></tr>"));
	}

	@Test
	public void condReadOnlyFollowsTheRequestMethod() throws Exception {
		((MockHttpServletRequest) page.getRequest()).setParameter("method", "view");
		Cell[] cells = { new Cell() {
			public Tag create(Tag column) {
				CellCheckboxTag box = page.init(new CellCheckboxTag(), column);
				box.setName("item");
				box.setProperty("status");
				box.setValue("Y");
				box.setCondReadOnly("view,print");
				return box;
			}
		}, new Cell() {
			public Tag create(Tag column) {
				CellRadioTag radio = page.init(new CellRadioTag(), column);
				radio.setName("item");
				radio.setProperty("status");
				radio.setValue("Y");
				radio.setCondReadOnly("view,print");
				return radio;
			}
		}, new Cell() {
			public Tag create(Tag column) {
				CellComboxTag combox = page.init(new CellComboxTag(), column);
				combox.setProperty("status");
				combox.setSource("Yes$=Y");
				combox.setCondReadOnly("view,print");
				return combox;
			}
		}, new Cell() {
			public Tag create(Tag column) {
				CellComboboxTag combo = page.init(new CellComboboxTag(), column);
				combo.setProperty("status");
				combo.setSource(";Yes$=Y;");
				combo.setCondReadOnly("view,print");
				return combo;
			}
		} };
		for (int i = 0; i < cells.length; i++) {
			// Each pass builds a new list on the same runner.
			String out = rows(false, cells[i]);
			assertTrue(out, out.contains("readOnly=\"true\""));
		}
	}
}

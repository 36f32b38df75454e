/*
 * Parses the grid's serialized form: three parts split by $#$, holding inserts, updates and a
 * comma-separated list of keys to delete. Insert and update parts are runs of four values, key,
 * field, value and type, and consecutive runs with the same key fill one record; the iterator then
 * yields inserts, updates and deletes in that order.
 */
package ces.coral.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.Test;

public class GridDataEngineTest {

	@Test
	public void threePartsEmptyPartsAndDeleteList() throws Exception {
		// Part one: two runs keyed n1 make one insert with NAME ann and AGE 3. Part two: key 5
		// updates NAME to amy. Part three: keys 6 and 7 make two delete records.
		GridData data = new GridDataEngine().createGridData(
				"n1,NAME,ann,String,n1,AGE,3,Integer$#$5,NAME,amy,String$#$6,7");
		Iterator records = data.getRecordIterator();
		GridRecord record = (GridRecord) records.next();
		assertTrue(record.isInsert());
		assertEquals("n1", record.getPrimaryKey());
		assertEquals("ann", record.getField("NAME").getFieldValue());
		assertEquals("3", record.getField("AGE").getFieldValue());
		record = (GridRecord) records.next();
		assertTrue(record.isUpdate());
		assertEquals("amy", record.getField("NAME").getFieldValue());
		assertTrue(((GridRecord) records.next()).isDelete());
		assertEquals("7", ((GridRecord) records.next()).getPrimaryKey());
		assertFalse(records.hasNext());

		// Empty insert and update parts add no records, leaving only the delete of key 6.
		records = new GridDataEngine().createGridData("$#$$#$6").getRecordIterator();
		assertTrue(((GridRecord) records.next()).isDelete());
		assertFalse(records.hasNext());
	}

	@Test
	public void emptyLastValueAndAbsentRecord() throws Exception {
		// MEMO's value and type are both empty, and the string ends in two empty parts.
		GridData data = new GridDataEngine().createGridData("n1,NAME,ann,String,n1,MEMO,,$#$$#$");
		assertEquals("", ((GridRecord) data.getRecordIterator().next()).getField("MEMO").getFieldValue());
		// Matches on a field name and value pair across the records.
		assertTrue(data.haveGridRecord("NAME", "ann"));
		assertFalse(data.haveGridRecord("NAME", "bob"));
	}
}

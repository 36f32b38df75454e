/*
 * Wraps one record as a values array plus a metadata Vector holding name and type pairs, for
 * example name1, type1, name2, type2, with column indexes counted from 1. Out-of-range indexes
 * give null for values and "" for names and types.
 */
package ces.coral.tag.table;

import java.util.Vector;

public class DBTag {
	private Vector vMetaData;
	private Object[] vData;
	private int current = 0;

	public DBTag(Object[] data, Vector metaData) {
		this.vData = data;
		this.vMetaData = metaData;
	}

	public Object getColumn(int index) {
		if ((index > 0) && (index <= this.vData.length)) {
			return this.vData[(index - 1)];
		}
		return null;
	}

	public String getColumnName(int index) {
		if ((index > 0) && (2 * index <= this.vMetaData.size())) {
			// Index 2 reads element 2 as the name, and getColumnType reads element 3 as the type.
			return (String) this.vMetaData.elementAt(2 * (index - 1));
		}
		return "";
	}

	public String getColumnType(int index) {
		if ((index > 0) && (2 * index <= this.vMetaData.size())) {
			return (String) this.vMetaData.elementAt(2 * index - 1);
		}
		return "";
	}

	public int getColumnCount() {
		return this.vData.length;
	}
}

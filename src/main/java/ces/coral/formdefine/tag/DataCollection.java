/*
 * Forward-only cursor over a list of row maps kept in insertion order. Rows are added with addMap;
 * next then moves to each row in turn and refreshes the field names that getFieldCount,
 * getFieldName and getFieldValue read from the current row.
 */
package ces.coral.formdefine.tag;

import ces.coral.formdefine.pojo.FormDocumentPo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataCollection {

	/**
	 * 保持map中的顺序
	 */
	private Collection data = new ArrayList();
	
	private Iterator it;
	
	private Map currentData;
	
	private FormDocumentPo po;
	
	private List keys;
	
	public DataCollection() {
		super();
	}

	public void addMap(Map map){
		this.data.add(map);
	}

	public String getFieldValue(String fieldName) {
		// Names are upper-cased before lookup, so row maps need upper-case keys, and next must
		// already have returned true.
		fieldName = fieldName.toUpperCase();
		return (String) currentData.get(fieldName);
	}

	public int getFieldCount() {
		// Returns zero before the first successful call to next.
		if (this.keys==null) return 0;
		
		return this.keys.size();
	}

	public String getFieldName(int index) {
		return (String) this.keys.get(index);
	}

	/**
	 * 移到下一条数据，没有更多数据时返回false
	 */
	public boolean next() {
		// The iterator is created once on the first call and never reset, so the rows can be
		// walked only once.
		if (this.it==null){
			it = this.data.iterator();
		} 
		
		if (it.hasNext()) {
			currentData = (Map) it.next();
			// Field order follows the key set order of the current row's map.
			this.keys = new ArrayList(currentData.keySet());
			return true;
		}
		return false;
	}

	/**
	 * @return Returns the po.
	 */
	public FormDocumentPo getPo() {
		return po;
	}
	/**
	 * @param po The po to set.
	 */
	public void setPo(FormDocumentPo po) {
		this.po = po;
	}
}

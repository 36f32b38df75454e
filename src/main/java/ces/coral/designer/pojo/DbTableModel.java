/*
 * TableModel for a database table: a name, a title and FieldModel entries keyed by field name in a
 * LinkedHashMap, so the field iterator follows insertion order. getFields returns the live map, so
 * changes made through it show up in getFieldIterator and getFieldModel.
 */
package ces.coral.designer.pojo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据库表模型, 字段按名称保存并保持加入顺序.
 */
public class DbTableModel implements TableModel {
	private String tableName;
	private String tableTitle;
	private Map fields = new LinkedHashMap();

	public Iterator getFieldIterator() {
		return fields.values().iterator();
	}

	public FieldModel getFieldModel(String fieldName) {
		return (FieldModel) fields.get(fieldName);
	}

	public Map getFields() {
		return fields;
	}

	/**
	 * The given map replaces the LinkedHashMap, so iteration order becomes that map's order.
	 */
	public void setFields(Map fields) {
		this.fields = fields;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableTitle() {
		return tableTitle;
	}

	public void setTableTitle(String tableTitle) {
		this.tableTitle = tableTitle;
	}
}

/*
 * Describes one database data source: its name, title, pool name and a map of table models that
 * getTable reads by table name and getTableIterator walks in the map's own order, which is
 * insertion order for the LinkedHashMap the constructor creates.
 */
package ces.coral.designer.pojo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DbDataSourceModel  implements DataSourceModel {
	private String dataSourceName;
	private String dataSourceTitle;
	private String poolName;
	private Map tables = null;
	public DbDataSourceModel(){
		this.tables = new LinkedHashMap();
	}
	public TableModel getTable(String tableName) {
		// Returns null when no table is stored under that name.
		TableModel tableModel = (TableModel)tables.get(tableName);
		return tableModel;
	}
	public Iterator getTableIterator() {
		return tables.values().iterator();
	}
	public String getDataSourceName() {
		return dataSourceName;
	}
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
	public String getDataSourceTitle() {
		return dataSourceTitle;
	}
	public void setDataSourceTitle(String dataSourceTitle) {
		this.dataSourceTitle = dataSourceTitle;
	}
	public String getPoolName() {
		return poolName;
	}
	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}
	public Map getTables() {
		return tables;
	}
	public void setTables(Map tables) {
		this.tables = tables;
	}
}

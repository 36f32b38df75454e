/*
 * Contract for a data source with a name, a title, a pool name and a map of TableModel entries
 * that can be read whole, iterated or looked up by table name.
 */
package ces.coral.designer.pojo;

import java.util.Iterator;
import java.util.Map;

public interface DataSourceModel {

  public String getDataSourceName();
  
  public String getDataSourceTitle();
  
  public String getPoolName();
  
  public TableModel getTable(String tableName);
  
  public Iterator getTableIterator();
  
  public Map getTables();
  
  public void setDataSourceName(String dataSourceName);
  
  public void setDataSourceTitle(String dataSourceTitle);

  public void setPoolName(String poolName);
  
  public void setTables(Map tables);
}

/*
 * Contract for a named, titled table whose field models are held in a map and can be read by field
 * name or through an iterator.
 */
package ces.coral.designer.pojo;

import java.util.Iterator;
import java.util.Map;

public interface TableModel
{
    Iterator getFieldIterator();

    FieldModel getFieldModel(String fieldName);
    
    public Map getFields();    

    public void setFields(Map fields);
    
    public String getTableName();
    
    public void setTableName(String tableName);
    
    public String getTableTitle();
    
    public void setTableTitle(String tableTitle);    
    
}

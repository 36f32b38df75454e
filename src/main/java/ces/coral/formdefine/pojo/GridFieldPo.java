/*
 * Plain holder for one grid column: a display name, the data-source binding as an object and as a
 * name, the database column, a display format, and flags marking it as a query field and a grid
 * field. Each accessor reads or writes one field directly, and nothing keeps the data-source name
 * and object in step.
 */
package ces.coral.formdefine.pojo;

public class GridFieldPo
{
   private String name;
   private DataSourcePo datasource;
   private String dbField;
   private String dataSourceName;   
   private boolean queryField;
   private boolean gridField;
   private String format;
   
   public GridFieldPo()
   {

   }

  public DataSourcePo getDatasource() {
    return datasource;
  }

  public void setDatasource(DataSourcePo datasource) {
    this.datasource = datasource;
  }

  public String getDataSourceName() {
    return dataSourceName;
  }

  public void setDataSourceName(String dataSourceName) {
    this.dataSourceName = dataSourceName;
  }
   
   /**
    * GridPo.getGridFieldPoByName matches on this column, ignoring case.
    */
   public String getDbField()
   {
      return this.dbField;
   }
   public void setDbField(String dbFieldName)
   {
      this.dbField = dbFieldName;
   }  
   public boolean isGridField()
   {
      return this.gridField;
   }
   public void setGridField(boolean gridField)
   {
      this.gridField = gridField;
   }
   public boolean isQueryField()
   {
      return this.queryField;
   }
   public void setQueryField(boolean queryField)
   {
      this.queryField = queryField;
   }   
   
   public String getName() {
       return name;
   }

   public void setName(String name) {
      this.name = name;
   }
   
   public String getFormat()
   {
      return this.format;
   }
   
   public void setFormat(String format)
   {
      this.format = format;
   }
      
}

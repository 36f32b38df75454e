/*
 * Describes one grid: its name, its data source (as a name, an object, a string array and a
 * Vector), an ordered list of GridFieldPo columns, insert, update and delete content strings, and
 * an edit-box data-source name. Columns are appended with addGridFieldPo and found by column name
 * with getGridFieldPoByName. FormDocumentPo keeps grids in its grid list and copies them with
 * clone.
 */
package ces.coral.formdefine.pojo;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class GridPo
{
   private String gridName;
   private String dataSourceName;
   private DataSourcePo dataSource;
   /**
    * A LinkedList by default; setGridFieldPos swaps in the caller's list, and getGridFieldPos
    * returns the live list.
    */
   private List gridFieldPos = new LinkedList();
   private String[] gridDataSource;

   private Vector gridDataSourceVector;

   private String editBoxDataSource;
   private String insertContent;
   private String updateContent;
   private String deleteContent;
   private boolean  needCodeProp;

   public GridPo()
   {

   }
  public GridFieldPo getGridFieldPoByName(String fieldName)
   {
      GridFieldPo gridFieldPo = null;
      // Keeps scanning after a hit, so with duplicate column names the last match wins; returns
      // null when there is no match. A null fieldName throws NullPointerException once any column
      // exists.
      for(int i=0;i<gridFieldPos.size();i++)
      {
         GridFieldPo tempField = (GridFieldPo)gridFieldPos.get(i);
         if(fieldName.equalsIgnoreCase(tempField.getDbField()))
         {
            gridFieldPo = tempField;
         }
      }
      return gridFieldPo;
   }
  /**
   * The grid's fields, in insertion order, as the columns of each loaded row.
   */
  public GridFieldPo[] getBatchFieldPos()
  {
     List  batchFieldPos = gridFieldPos;
     // Passing a zero-length array makes toArray allocate a new array of the right size; its
     // elements are the same GridFieldPo objects. For an empty grid, the zero-length array itself
     // comes back.
     return (GridFieldPo[])batchFieldPos.toArray(new GridFieldPo[0]);
   }
  public void addGridFieldPo(GridFieldPo gridFieldPo)
   {
      this.gridFieldPos.add(gridFieldPo);
   }
   public String getDataSourceName()
   {
      return this.dataSourceName;
   }
   public void setDataSourceName(String dataSource)
   {
      this.dataSourceName = dataSource;
   }
   public String getGridName() 
   {
      return this.gridName;
   }

   public Object clone()
   {
      // Copies the name, data-source object, content strings and edit-box source. dataSourceName,
      // gridDataSource, gridDataSourceVector and needCodeProp keep their defaults.
      GridPo po=new GridPo();
      po.dataSource=this.dataSource;
      po.gridName=gridName;
      // Assigns the same List object, so a column added to either grid appears in both.
      po.gridFieldPos=gridFieldPos;
      po.insertContent=this.insertContent;
      po.updateContent=this.updateContent;
      po.deleteContent=this.deleteContent;
      po.editBoxDataSource=this.editBoxDataSource;
      return po;
   }

   public void setGridName(String gridName)
   {
     this.gridName = gridName;
   }
   public DataSourcePo getDataSource()
   {
      return this.dataSource;
   }
   public void setDataSource(DataSourcePo dataSource)
   {
      this.dataSource = dataSource;
   }
   public String getEditBoxDataSource()
   {
      return this.editBoxDataSource;
   }
   public void setEditBoxDataSource(String editBoxDataSource)
   {
      this.editBoxDataSource = editBoxDataSource;
   }
   public String[] getGridDataSource()
   {
     return this.gridDataSource;
   }
   public void setGridDataSource(String[] gridDataSource)
   {
      this.gridDataSource = gridDataSource;
   }

   public List getGridFieldPos()
   {
      return this.gridFieldPos;
   }

   public void setGridFieldPos(List gridFieldPos)
   {
      this.gridFieldPos = gridFieldPos;
   }

   public String getDeleteContent() {

       return deleteContent;
   }

   public void setDeleteContent(String deleteContent) {
       this.deleteContent = deleteContent;
   }

   public String getInsertContent() {
     return insertContent;
   }

   public void setInsertContent(String insertContent) {
     this.insertContent = insertContent;
   }

   public String getUpdateContent() {
     return updateContent;
   }

   public void setUpdateContent(String updateContent) {
     this.updateContent = updateContent;
   }
   public boolean isNeedCodeProp()
   {
     return this.needCodeProp;
   }

   public void setNeedCodeProp(boolean needCodeProp)
   {
     this.needCodeProp = needCodeProp;
   }
   /**
    * 以vector 对象的方式返回GridSource
    */
   public Vector getGridDataSourceVector()
   {
     return gridDataSourceVector;
   }
   
   public void setGridDataSourceVector(Vector gridDataSourceVector)
   {
     this.gridDataSourceVector = gridDataSourceVector;
   }
}

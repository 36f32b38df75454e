/*
 * Holds one column entry of a code table's dictionary: the owning table's id and name, the
 * column's name, comment and order number, plus a link to the table object.
 */
package ces.coral.tool.code;

/**
 * code表的字段字典
 */
public class CommColumnDictVO {

  private String tableId;
  private String tableName;
  private String columnName;
  private String columnComment;
  private int columnOrder;
  private CommTableDictVO table;

  public String getTableId(){
    return tableId;
  }
  public void setTableId(String id){
    this.tableId = id;
  }
  public String getTableName(){
    return tableName;
  }
  public void setTableName(String name){
    this.tableName = name;
  }
  public String getColumnName(){
    return columnName;
  }
  public void setColumnName(String name){
    this.columnName = name;
  }
  public String getColumnComment(){
    return columnComment;
  }
  public void setColumnComment(String comment){
    this.columnComment = comment;
  }
  public int getColumnOrder(){
    return columnOrder;
  }
  public void setColumnOrder(int order){
    this.columnOrder = order;
  }
  public CommTableDictVO getTable(){
    return table;
  }
  /**
   * Pairs with getTable(), but under JavaBeans naming this setter defines a property
   * "commTableDictVO", not "table".
   */
  public void setCommTableDictVO(CommTableDictVO table){
    this.table = table;
  }
}

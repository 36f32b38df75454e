/*
 * Holds one code table's dictionary entry. CodeTreeInfo uses its name to query the table, its
 * comment as the tree label and its code rule to derive parent codes.
 */
package ces.coral.tool.code;

import java.util.List;

/**
 * code表字典
 */
public class CommTableDictVO {

  private String tableId;
  private String tableName;
  private String tableComment;
  private String tableFlag;
  /**
   * Segment lengths joined by "+", e.g. "1+4+2+2". Their sum is the length of the table node's
   * all-zero code.
   */
  private String codeRule;
  private List columns;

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
  public String getTableComment(){
    return tableComment;
  }
  public void setTableComment(String comment){
    this.tableComment = comment;
  }
  public String getTableFlag(){
    return tableFlag;
  }
  public void setTableFlag(String flag){
    this.tableFlag = flag;
  }
  public String getCodeRule(){
    return codeRule;
  }
  public void setCodeRule(String rule){
    this.codeRule = rule;
  }

  public List getColumns(){
    return columns;
  }
  public void setColumns(List columns){
    this.columns = columns;
  }
}

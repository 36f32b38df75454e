/*
 * Plain bean for one node of the code tree, read and set only through its accessors. It holds six
 * strings (id, parent id, name, code, table name and code rule) and a leaf flag.
 */
package ces.coral.tool.code;

/**
 * 编码树的节点: 根节点、代码表节点或代码记录节点
 */
public class TreeNode {
  private String id;
  private String parentId;
  private String name;
  private String code;
  private String tableName;
  private String codeRule;
  /**
   * leaf is false until setLeaf is called; all string fields start null.
   */
  private boolean leaf;

  public String getId() {
    return id;
  }
  public void setId(String id) {
    this.id = id;
  }
  public String getParentId() {
    return parentId;
  }
  public void setParentId(String parentId) {
    this.parentId = parentId;
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public String getCode() {
    return code;
  }
  public void setCode(String code) {
    this.code = code;
  }
  public String getTableName() {
    return tableName;
  }
  public void setTableName(String tableName) {
    this.tableName = tableName;
  }
  public String getCodeRule() {
    return codeRule;
  }
  public void setCodeRule(String codeRule) {
    this.codeRule = codeRule;
  }
  public boolean isLeaf() {
    return leaf;
  }
  public void setLeaf(boolean leaf) {
    this.leaf = leaf;
  }
}

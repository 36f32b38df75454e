package ces.coral.tool.tree;

/**
 * Both methods return the tree they were given, so callers can chain on the result.
 */
public interface ModifyTree {

  /**
   * 修改当前树及树下的所有层，使其更新
   * @param tree Tree 当前树
   * @return Tree 当前树带着更新的树
   */
  public Tree modifyTreeLayer(Tree tree);

  /**
   * 修改当前树及树下的所有树点和树叶，使是更新
   * @param tree Tree 当前树
   * @return Tree 当前树带着更新的树
   */
  public Tree modifyTreeNode(Tree tree);
}

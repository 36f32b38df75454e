/*
 * Navigation contract for a tree node: parent, indexed children, its own index, leaf test and
 * write.
 */
package ces.coral.tool.tree;

public interface NodeInterface {

  public TreeNode getParent();

  public TreeNode findChildAt(int childIndex);

  public int getChildCount();

  public int getIndex();

  public boolean isLeaf();

  public TreeNode[] findChildren();

  public void write();
}

package ces.coral.tool.tree;

/**
 * Fills a Tree with its nodes.
 */
public interface TreeBuilder {
	/**
	 * Build the tree.
	 * 
	 * @param tree
	 *            The tree to build.
	 */
	public void buildTree(Tree tree);
}

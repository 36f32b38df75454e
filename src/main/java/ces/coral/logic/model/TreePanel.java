/*
 * Holds a tree view's name and title as private fields with no accessors.
 */
package ces.coral.logic.model;

//树视图容器
public class TreePanel {
    private String treeName;
    private String treeTitle;
}

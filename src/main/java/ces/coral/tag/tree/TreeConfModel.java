/*
 * An empty class with no fields, methods or behavior.
 */
package ces.coral.tag.tree;

public class TreeConfModel {
}

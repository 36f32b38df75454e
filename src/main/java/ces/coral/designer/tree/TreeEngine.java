/*
 * Declares a public class with no fields or methods.
 */
package ces.coral.designer.tree;

public class TreeEngine {

}

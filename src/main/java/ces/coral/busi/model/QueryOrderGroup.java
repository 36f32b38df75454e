/*
 * Declares an empty class with no fields or methods.
 */
package ces.coral.busi.model;

public class QueryOrderGroup {
}

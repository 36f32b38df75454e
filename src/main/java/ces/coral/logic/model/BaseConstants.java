/*
 * Holds the string that boolean configuration attributes are compared against.
 */
package ces.coral.logic.model;

public interface BaseConstants {
    public static final String TRUE_VALUE="true";
}

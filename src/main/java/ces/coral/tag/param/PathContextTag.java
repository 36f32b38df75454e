/*
 * Declares an empty class with no fields or methods.
 */
package ces.coral.tag.param;

public class PathContextTag
{
}

/*
 * Declares no members; FileUtil slices names with ces.coral.lang.StringUtil instead.
 */
package ces.coral.util;

public class StringUtil
{
}

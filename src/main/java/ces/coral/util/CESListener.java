/*
 * Marker interface with no methods; addListener files listeners under this type.
 */
package ces.coral.util;

public abstract interface CESListener
{
}

/*
 * Turns any value into its toString form, returning a String unchanged and null for null input.
 */
package ces.coral.util;

public class DataTypeUtil
{
  public static String getDataString(Object dataValue)
  {
    String dataString = null;

    if (dataValue != null)
    {
      if (dataValue instanceof String)
        dataString = (String)dataValue;
      else
        dataString = dataValue.toString();
    }
    return dataString;
  }
}

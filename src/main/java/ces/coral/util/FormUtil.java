/*
 * Servlet form helper; getRequestMap returns null without reading the request.
 */
package ces.coral.util;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FormUtil
{

  public FormUtil()
  {
  }

  public static Map getRequestMap(HttpServletRequest request)
  {
    return null;
  }
}

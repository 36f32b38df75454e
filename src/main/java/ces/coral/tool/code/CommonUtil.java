/*
 * Static string helpers: token splitting and a numeric zero test.
 */
package ces.coral.tool.code;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 编码管理公用方法
 */
public class CommonUtil {
  private CommonUtil() {
  }

  /**
   * 按分隔符(每个字符都是分隔符)拆分字符串, 空段不计
   */
  public static String[] stringParse(String s, String delims) {
    // Runs of delimiters yield no empty tokens: "a,,b" with "," gives {"a", "b"}.
    StringTokenizer stk = new StringTokenizer(s, delims);
    List splitList = new ArrayList();
    while (stk.hasMoreTokens())
      splitList.add(stk.nextToken());
    return (String[]) splitList.toArray(new String[splitList.size()]);
  }

  /**
   * 判断是否为值为0的数字串, 如"000"; 空串或非数字为false
   */
  public static boolean isZeroString(String s) {
    if (s == null || s.length() == 0)
      return false;
    try {
      // Leading zeros and a sign parse, so "000" and "-0" are true; text or values beyond int
      // range throw and give false.
      return Integer.parseInt(s) == 0;
    } catch (NumberFormatException nfe) {
      return false;
    }
  }
}

/*
 * Delegates split to ces.coral.lang.StringUtil, so empty pieces are kept.
 */
package ces.coral.formdefine.util;

/**
 * 字符串切分, 规则同ces.coral.lang.StringUtil.split
 */
public class StringUtil {
	public static String[] split(String src, String delim) {
		return ces.coral.lang.StringUtil.split(src, delim);
	}
}

/*
 * A second entry point to StringUtil.split with the same results.
 */
package ces.coral.lang;

/**
 * 字符串切分, 规则同StringUtil.split
 */
public class LString {
	public static String[] split(String src, String delim) {
		return StringUtil.split(src, delim);
	}
}

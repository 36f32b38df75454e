/*
 * Static string helpers: literal replace and split, XML escaping, conversion of database names to
 * Java names, and null-tolerant checks, most of them built on Commons Lang StringUtils.
 */
package ces.coral.lang;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 按字面替换全部出现的子串(不是正则表达式)
	 */
	public static String replaceAll(String src, String find, String repl) {
		return StringUtils.replace(src, find, repl);
	}

	/**
	 * 按字面分隔符(可为多个字符)切分字符串, 保留空串; "a,,b"得到3段, "a,b,"也得到3段
	 */
	public static String[] split(String src, String delim) {
		return slice(src, delim);
	}

	public static String[] split(String src, char delim) {
		return slice(src, String.valueOf(delim));
	}

	/**
	 * Works on a shrinking copy: each found delimiter cuts off one piece, and whatever follows the
	 * last delimiter is always added, so a,b, split on a comma gives a, b and an empty piece. A
	 * null source or delimiter gives an empty array, while an empty source gives one empty piece.
	 */
	public static String[] slice(String srcString, String key) {
		List strList = new ArrayList();
		if (srcString == null || key == null) {
			return new String[0];
		}
		String tempStr = srcString;
		int index = tempStr.indexOf(key);
		while (index >= 0) {
			strList.add(tempStr.substring(0, index));
			tempStr = tempStr.substring(index + key.length());
			index = tempStr.indexOf(key);
		}
		strList.add(tempStr);
		return (String[]) strList.toArray(new String[0]);
	}

	/**
	 * 转义XML中的 & < > " 字符, null返回null
	 */
	public static String toXml(String src) {
		if (src == null) {
			return null;
		}
		StringBuffer buf = new StringBuffer(src.length());
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			switch (c) {
			case '&':
				buf.append("&amp;");
				break;
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * 数据库名转类名, 如 SALE_BILL 得到 SaleBill
	 */
	public static String dbnameToClassName(String dbName) {
		String fieldName = dbnameToFieldName(dbName);
		return StringUtils.capitalize(fieldName);
	}

	/**
	 * 数据库名转字段名, 如 SALE_BILL 得到 saleBill
	 */
	public static String dbnameToFieldName(String dbName) {
		if (dbName == null) {
			return null;
		}
		// Example _ID: the lowercase _id splits into an empty piece and id, which gives Id; an
		// empty name gives an empty result.
		String[] parts = split(dbName.toLowerCase(), "_");
		StringBuffer buf = new StringBuffer(parts[0]);
		for (int i = 1; i < parts.length; i++) {
			buf.append(StringUtils.capitalize(parts[i]));
		}
		return buf.toString();
	}

	/**
	 * 只把首字母变为小写, 如 User 得到 user
	 */
	public static String highOnlyHeader(String src) {
		return StringUtils.uncapitalize(src);
	}

	public static boolean isBlank(String src) {
		return StringUtils.isBlank(src);
	}

	/**
	 * 数组中是否有与之完全相同的串
	 */
	public static boolean contains(String[] array, String str) {
		// A null array gives false, and a null entry matches only a null str.
		for (int i = 0; array != null && i < array.length; i++) {
			if (array[i] == null ? str == null : array[i].equals(str)) {
				return true;
			}
		}
		return false;
	}
}

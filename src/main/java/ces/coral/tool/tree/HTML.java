package ces.coral.tool.tree;

public class HTML {
	public HTML() {
	}

	/**
	 * Gets a attribute string.
	 * 
	 * @param attribute
	 * @param value
	 *            a String parameter
	 * @param defualtValue
	 *            a String parameter
	 * @return a String
	 */
	public static String getAttribute(String attribute, String value,
			String defualtValue) {
		// null counts the same as "", so a null value against a "" default writes nothing.
		String sValue = (value == null) ? "" : value;
		String sDefualtValue = (defualtValue == null) ? "" : defualtValue;

        // The attribute is written only when it differs from the default, and the value itself is
        // not escaped.
        if (!sValue.equals(sDefualtValue)) {
			return attribute + "=\"" + sValue + "\" ";
		}

        return "";
    }

    /**
	 * Gets a attribute string.
	 * 
	 * @param attribute
	 * @param value
	 *            an int parameter
	 * @param defualtValue
	 *            an int parameter
	 * @return a String
	 */
	public static String getAttribute(String attribute, int value,
			int defualtValue) {
		if (value != defualtValue) {
			return attribute + "=\"" + value + "\" ";
		}

        return "";
    }

    /**
	 * Gets a attribute string.
	 * 
	 * @param attribute
	 * @param value
	 *            a boolean parameter
	 * @param defualtValue
	 *            a boolean parameter
	 * @return a String
	 */
	public static String getAttribute(String attribute, boolean value,
			boolean defualtValue) {
		if (value != defualtValue) {
			return attribute + "=\"" + (value ? "true" : "false") + "\" ";
		}

		return "";
	}

	//字符转义
	public static String escape(String text) {
		// null and "" both return "".
		if ((text == null) || (text.equals(""))) {
			return "";
		}
		else {
			StringBuffer result = new StringBuffer();
			int numberOfChar = text.length();
			for (int i = 0; i < numberOfChar; i++) {
				char c = text.charAt(i);
				switch (c) {
				case '&':
					result.append("&amp;");
					break;
				case '<':
					result.append("&lt;");
					break;
				case '>':
					result.append("&gt;");
					break;
				case '"':
					result.append("&quot;");
					break;
				case ' ':
					result.append("&nbsp;");
					break;
				case '\r':
				case '\n':
					result.append("<br>");
					break;
				case '\u00A9':
					result.append("&copy;");
					break;
				case '\u00AE':
					result.append("&reg;");
					break;
				case '\u2122':
					result.append("&trade;");
					break;
				default:
					result.append(c);
				}
			}

            return result.toString();
        }
    }

}

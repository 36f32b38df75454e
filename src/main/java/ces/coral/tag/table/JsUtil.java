package ces.coral.tag.table;

/**
 * Helpers for markup written inside single-quoted JavaScript strings.
 */
public class JsUtil {

    /**
     * Escapes backslash, single quote, CR and LF so that the text can stand inside a
     * single-quoted JavaScript literal; markup is left as it is. null gives "".
     */
    public static String processJS(String text) {
        if (text == null) {
            return "";
        }
        // The buffer only grows, since escaping never shortens the text.
        StringBuffer buff = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each character is handled once, so the backslashes added here are never escaped
            // again. For example, it's becomes it\'s.
            if (c == '\\' || c == '\'') {
                buff.append('\\').append(c);
            } else if (c == '\r') {
                buff.append("\\r");
            } else if (c == '\n') {
                buff.append("\\n");
            } else {
                buff.append(c);
            }
        }
        return buff.toString();
    }
}

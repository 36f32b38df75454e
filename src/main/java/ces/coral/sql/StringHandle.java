/*
 * SQL-oriented string helpers: literal replace, a tokenizer that peels off one word at a time,
 * left trim, and bracket extraction. getFirstWord and getBracket share endOfQuote, which reads a
 * doubled quote as one character. getFirstWord also uses operatorLength over the OPERATORS table.
 */
package ces.coral.sql;

/**
 * 字符串处理: 字面替换、按sql单词切分、去左空格、取括号内容
 */
public class StringHandle
{
    /** 单独成词的操作符, 两个字符的在前 */
    private static final String[] OPERATORS = {"<=", ">=", "<>", "||", ",", "=", "<", ">"};

    /**
     * 按字面替换src中全部的oldStr; oldStr为空或null、newStr为null时原样返回
     */
    public static String replace(String src, String oldStr, String newStr)
    {
        // An empty oldStr would match at the same index forever, so the source is returned
        // unchanged.
        if ((src == null) || (oldStr == null) || (newStr == null) || (oldStr.length() == 0))
        {
            return src;
        }

        StringBuffer sb = new StringBuffer();
        int from = 0;
        int index;

        // Example: a--b-- with -- and + gives a+b+.
        while ((index = src.indexOf(oldStr, from)) >= 0)
        {
            sb.append(src.substring(from, index)).append(newStr);
            from = index + oldStr.length();
        }

        return sb.append(src.substring(from)).toString();
    }

    /**
     * 取s的第一个单词(连同其后的空格), 各单词首尾相接正好组成s.
     * 单词为: 引号串'…'(quoteAware时, 其后空格归下一个词); 操作符; 或一段其他字符,
     * 在括号与引号外遇到空格或操作符时结束, 或在首个"("对应的")"后结束.
     */
    public static String getFirstWord(String s, boolean quoteAware)
    {
        // The result is always a prefix of s, so leading whitespace belongs to the word; an empty
        // or all-blank s comes back whole.
        int n = s.length();
        int i = 0;

        while ((i < n) && Character.isWhitespace(s.charAt(i)))
        {
            i++;
        }

        if ((i < n) && quoteAware && (s.charAt(i) == '\''))
        {
            // An unclosed quote runs to the end of s.
            return s.substring(0, endOfQuote(s, i));
        }

        // An operator at the start is a word of its own, such as the >= in >= 1.
        int op = operatorLength(s, i);

        if (op > 0)
        {
            i += op;
        }
        else
        {
            int depth = 0;

            while (i < n)
            {
                char c = s.charAt(i);

                if (quoteAware && (c == '\''))
                {
                    i = endOfQuote(s, i);
                    continue;
                }

                // Example max(a, b) >= 1: the comma and space inside the brackets do not end the
                // word, the closing bracket does, and the trailing space is then taken, giving
                // max(a, b) plus its space.
                if (c == '(')
                {
                    depth++;
                }
                else if ((c == ')') && (depth > 0))
                {
                    // Consume the closing bracket; reaching depth 0 ends the word, so a(b)c yields
                    // a(b). A ) with no open bracket falls through as an ordinary character.
                    i++;

                    if (--depth == 0)
                    {
                        break;
                    }

                    continue;
                }
                else if ((depth == 0) &&
                        (Character.isWhitespace(c) || (operatorLength(s, i) > 0)))
                {
                    // At depth 0 a blank or an operator ends the word, so a,b yields a and then
                    // the comma.
                    break;
                }

                i++;
            }
        }

        // Trailing whitespace joins this word, so consecutive words concatenate back to s.
        while ((i < n) && Character.isWhitespace(s.charAt(i)))
        {
            i++;
        }

        return s.substring(0, i);
    }

    /**
     * 去掉左边的空格
     */
    public static String ltrim(String s)
    {
        if (s == null)
        {
            return null;
        }

        int i = 0;

        while ((i < s.length()) && Character.isWhitespace(s.charAt(i)))
        {
            i++;
        }

        return s.substring(i);
    }

    /**
     * 取s中从第一个open起到与之配对的右括号为止的内容(含两端括号), 引号内的括号不计
     */
    public static String getBracket(String s, char open)
    {
        int start = s.indexOf(open);

        if (start < 0)
        {
            return "";
        }

        // Any opener other than ( or [ is paired with }.
        char close = (open == '(') ? ')' : ((open == '[') ? ']' : '}');
        int depth = 0;
        int i = start;

        while (i < s.length())
        {
            char c = s.charAt(i);

            // Quoted text is skipped, so brackets inside quotes are not counted.
            if (c == '\'')
            {
                i = endOfQuote(s, i);
                continue;
            }

            if (c == open)
            {
                depth++;
            }
            else if ((c == close) && (--depth == 0))
            {
                // Example f(a,(b)) x with ( gives (a,(b)); an unclosed bracket returns everything
                // from it to the end.
                return s.substring(start, i + 1);
            }

            i++;
        }

        return s.substring(start);
    }

    /**
     * 引号串结束后的位置, 串内''为一个引号
     */
    private static int endOfQuote(String s, int i)
    {
        for (i++; i < s.length(); i++)
        {
            if (s.charAt(i) == '\'')
            {
                // A doubled quote is an escaped quote, so both are skipped and the string goes on;
                // 'it''s' ends at index 7, just after its final quote.
                if (s.startsWith("'", i + 1))
                {
                    i++;
                }
                else
                {
                    return i + 1;
                }
            }
        }

        // An unclosed quote: the string runs to the end of s.
        return s.length();
    }

    private static int operatorLength(String s, int i)
    {
        // The first match in table order wins, which is why the two-character operators come
        // first; otherwise < would split <= and <>.
        for (int k = 0; k < OPERATORS.length; k++)
        {
            if (s.startsWith(OPERATORS[k], i))
            {
                return OPERATORS[k].length();
            }
        }

        return 0;
    }
}

/*
 * Rewrites each unquoted concatenation written with a given token into a concat(...) call; all the
 * work is in the string form of transferSql, and the Vector form is empty. It keeps the finished
 * text in strFirstHalf and the unread text in strSql. For each token it widens the match to the
 * whole expression between the surrounding separators, splits that expression at each token with
 * SqlTransferUtil.sumSign, and replaces it in the finished text.
 */
package ces.coral.sql;

import java.util.Vector;

/**
 * oracle用连接符合并字符串，但是mysql只能用concat（columns）方式进行多字合并
 */
public class ConcatMysqlTransfer implements SqlTransfer
{
    public ConcatMysqlTransfer()
    {
    }

    public void transferSql(Vector vWord, int index)
    {
    }

    public static void main(String[] args)
    {
        new ConcatMysqlTransfer();
    }

    /**
     * 把token连接的表达式改写为concat(...)
     */
    public String transferSql(String strSql, String token)
    {
        // A null SQL string or a null token gives null.
        if ((strSql == null) || (token == null))
        {
            return null;
        }

        int intIndex;
        String strFirstHalf = new String();
        boolean blEvenNumber;
        int intFirstComma;
        int intLastComma;
        String strTmpComma;
        String strTmpInComma;

        int i;
        StringBuffer sbReplace;
        Vector vecSumToken;
        String strTmp;
        SqlTransferUtil stu;

        // The search runs on a lower-cased copy, so the token only matches letters if it is given
        // in lower case.
        while ((intIndex = strSql.toLowerCase().indexOf(token)) >= 0)
        {
            strTmp = strFirstHalf + strSql.substring(0, intIndex);
            stu = new SqlTransferUtil();
            // Quotes are counted over the finished text plus the part before the token, so an odd
            // count means the token sits inside a string literal.
            blEvenNumber = stu.isEvenNumber(strTmp, "'");

            // token在引号内，不做处理
            if (!blEvenNumber)
            {
                // Offsets here and below add 2 to step over the token, so the token is expected to
                // be two characters long.
                strFirstHalf = strFirstHalf
                    + strSql.substring(0, intIndex + 2);
                strSql = strSql.substring(intIndex + 2);

                continue;
            }

            strTmpComma = strSql.substring(0, intIndex);

            do
            {
                // Walks back to the nearest comma or blank outside quotes to find where the
                // expression starts.
                intFirstComma = Math.max(strTmpComma.lastIndexOf(","), strTmpComma.lastIndexOf(" "));

                if (intFirstComma < 0)
                {
                    if (strTmpComma.indexOf("select") >= 0)
                    {
                        // With neither, the expression starts right after "select", or else at
                        // the start of the text.
                        intFirstComma = strTmpComma.indexOf("select")
                            + "select".length();
                    }
                    else
                    {
                        intFirstComma = 0;
                    }

                    break;
                }

                // Cuts the text at the separator and repeats while the quote count before it is
                // odd, so separators inside literals are passed over.
                strTmpComma = strTmpComma.substring(0, intFirstComma);
            }
            while (!stu.isEvenNumber(strTmpComma, "'"));

            intFirstComma++;
            strTmpComma = strSql.substring(intIndex + 2);
            intLastComma = -1;

            do
            {
                // Scans the spaces after the token and keeps going while the text up to that space
                // has an odd quote count, so a space inside a literal does not end the expression.
                intLastComma = strTmpComma.indexOf(" ", intLastComma + 1);

                if (intLastComma < 0)
                {
                    if (strTmpComma.indexOf("from") >= 0)
                    {
                        // With no space, it stops one character before "from", or at the end
                        // of the text.
                        intLastComma = strTmpComma.indexOf("from") - 1;
                    }
                    else
                    {
                        intLastComma = strTmpComma.length();
                    }

                    break;
                }
            }
            while (!stu.isEvenNumber(strSql.substring(0, intIndex + 2 + intLastComma), "'"));

            // Turns the end back into a position in strSql; the expression and everything before
            // it then move to the finished half.
            intLastComma = intLastComma + intIndex + 2;
            strTmpInComma = strSql.substring(intFirstComma, intLastComma);
            strFirstHalf = strFirstHalf + strSql.substring(0, intLastComma);
            strSql = strSql.substring(intLastComma);

            vecSumToken = stu.sumSign(strTmpInComma, token, false);

            sbReplace = new StringBuffer("concat(");

            // Entries of sumSign from index 1 on are read as token positions, and each piece runs
            // from two past one token to the next. For example, with token "||" and expression
            // a||b||c, positions 1 and 4 give the pieces a, b and c, which produce concat(a,b,c).
            for (i = 0; i < vecSumToken.size(); i++)
            {
                if (i == 0)
                {
                    sbReplace.append(strTmpInComma.substring(0,
                            Integer.valueOf(vecSumToken.elementAt(i + 1)
                                                       .toString().trim())
                                   .intValue()));
                }
                else if (i == (vecSumToken.size() - 1))
                {
                    sbReplace.append(strTmpInComma.substring(
                            Integer.valueOf(vecSumToken.elementAt(i).toString()
                                                       .trim()).intValue() + 2));
                }
                else
                {
                    sbReplace.append(strTmpInComma.substring(
                            Integer.valueOf(vecSumToken.elementAt(i).toString()
                                                       .trim()).intValue() + 2,
                            Integer.valueOf(vecSumToken.elementAt(i + 1)
                                                       .toString().trim())
                                   .intValue()));
                }

                sbReplace.append(",");
            }

            // Removes the comma added after the last piece before the call is closed.
            sbReplace.deleteCharAt(sbReplace.length() - 1);
            sbReplace.append(")");

            strFirstHalf = StringHandle.replace(strFirstHalf, strTmpInComma,
                    sbReplace.toString());
        }

        // Text after the last token is appended unchanged.
        strSql = strFirstHalf + strSql;

        return strSql;
    }
}

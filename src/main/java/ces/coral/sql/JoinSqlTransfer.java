package ces.coral.sql;

import java.util.Vector;

/**
 * 处理oracle中的join语句。
 * 可以是多表，可以是子查询，分三种情况：
 * 第一，全部用是左联 a.. ,b.. from a,b where a.a1 = b.b1(+)
 * 改写为  a.. from a left join b on a.a1 = b.b1
 * 如果是oracle引号前面相只有一个表，则把该句写到select
 * 句尾，从句最后删除
 * 如果引文oracle引号前的表不只一个，不转换成join句型，
 * 去结果集中找引号前第一个表，配对一起的表，放在括号内。
 * 第二，全部右连,只可能右前面是括号
 * a, b.. from b right join a on a.a1 = b.b1
 * 第三，(+)出现两次，如 a右连b,b右连c
 * 暂不写处理该句式，
 */
public class JoinSqlTransfer implements SqlTransfer
{
    public JoinSqlTransfer()
    {
    }

    public void transferSql(Vector vWord, int index)
    {
        String sJoin = "";
        String str = vWord.elementAt(index).toString().trim();
        String condition = "";
        String left = "";
        String right = "";

        //join在前面
        if (vWord.elementAt(index - 1).toString().trim().equals("="))
        {
            sJoin = " left join ";
            left = vWord.elementAt(index - 2).toString().trim();
            right = str.substring(0, str.indexOf("(+)"));

            //该条件需要写在from中
            index -= 2;
        }

        //join在后面
        else if (vWord.elementAt(index + 1).toString().trim().equals("="))
        {
            sJoin = "right join ";
            left = str.substring(0, str.indexOf("(+)"));
            right = vWord.elementAt(index + 2).toString().trim();
        }

        //取字段前缀作为左右表名
        condition = left + "=" + right;
        // Both sides must be qualified as table.column, or indexOf gives -1 and substring throws.
        left = left.substring(0, left.indexOf("."));
        right = right.substring(0, right.indexOf("."));

        //删除join条件
        vWord.removeElementAt(index);
        vWord.removeElementAt(index);
        vWord.removeElementAt(index);

        //join条件不在最后一个
        if ((index < (vWord.size() - 1)) &&
                vWord.elementAt(index).toString().trim().equals("and"))
        {
            vWord.removeElementAt(index);
        }

        //join条件在最后一个
        else if (vWord.elementAt(index - 1).toString().trim().equals("and"))
        {
            index--;
            vWord.removeElementAt(index);
        }

        //join条件是where后唯一的条件
        else if (vWord.elementAt(index - 1).toString().trim().equals("where"))
        {
            index--;
            vWord.removeElementAt(index);
        }

        // Finds the right table by alias; the word before it is the table name.
        int iTemp = SqlTransferUtil.containsSub(vWord, right);
        String rightTableName = vWord.elementAt(iTemp - 1).toString() + " " +
            right;

        //删除右边的表
        vWord.removeElementAt(iTemp--);
        vWord.removeElementAt(iTemp--);
        index -= 2;

        // Drops the comma between tables, before the removed table or, when it stood first,
        // after it, so the from list stays valid.
        if (vWord.elementAt(iTemp).toString().equals(","))
        {
            vWord.removeElementAt(iTemp);
            index--;
        }
        else if (vWord.elementAt(iTemp + 1).toString().equals(","))
        {
            vWord.removeElementAt(iTemp + 1);
            index--;
        }

        //确定左边的表,如果左表是以整一个表的形式存在
        if (SqlTransferUtil.containsSub(vWord, left) >= 0)
        {
            int i = SqlTransferUtil.containsSub(vWord, left);
            vWord.removeElementAt(i--);
            index--;

            String sTemp = vWord.elementAt(i).toString() + " " + left + " " +
                sJoin + " " + rightTableName + " on " + condition + " ";
            vWord.setElementAt(sTemp, i);
        }

        //如果左表是以子查询的形式存在
        else
        {
            int i = SqlTransferUtil.containsSub(vWord, " " + left + " ");

            if (i >= 0)
            {
                String sTemp = "(" + vWord.elementAt(i).toString() + ") " +
                    sJoin + " " + rightTableName + " on " + condition + " ";
                vWord.setElementAt(sTemp, i);
            }
        }
    }

    public String transferSql(String strSql, String token)
    {
        return strSql;
    }
}

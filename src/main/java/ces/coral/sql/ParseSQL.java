/*
 * Pulls the table name and select-list columns out of a simple SQL string by substring searches on
 * its lowercased text, without tokenizing keywords, so both results come back in lower case.
 */
package ces.coral.sql;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ParseSQL
{
    public ParseSQL(){}

    public String getTable( String pstrSQL)
    {
        String strTable = "";
        String strTemp = "";
        String strSQL=pstrSQL.toLowerCase();

        // With a where clause the table is all the text between from and where, trimmed, so
        // "select * from a, b where x=1" gives "a, b".
        if (strSQL.indexOf("where") > 0)
        {
            strTable = strSQL.substring(strSQL.indexOf("from") + 4, strSQL.indexOf("where"));
            strTable = strTable.trim();
        }
        else {
            strTemp = strSQL.substring(strSQL.indexOf("from") + 4, strSQL.length()).trim();
            // Without a where, the name ends at the first space after "from"; "select a from t"
            // with no trailing space takes the whole remainder.
            int intSpace = strTemp.indexOf(" ");
            strTable = intSpace < 0 ? strTemp : strTemp.substring(0, intSpace);

            if (strTable.length() == 0)
                strTable = strTemp;
            strTable = strTable.trim();
        }
        return strTable;
    }


    public ArrayList getColumn(String pstrSQL)
    {
        ArrayList alColumn = new ArrayList();
        String strTemp = "";
        String strSQL="";
        int intCount=0;
        strSQL=pstrSQL.toLowerCase();
        // Index 6 skips the word select. StringTokenizer drops empty tokens, so the appended comma
        // adds no element, and "select a, b from t" gives [a, b].
        strTemp = strSQL.substring(6, strSQL.indexOf("from")) + ",";
        StringTokenizer stkColumns = new StringTokenizer(strTemp, ",");
        int intNum=stkColumns.countTokens();

        for(int i=0;i<intNum;i++)
        {
            alColumn.add(i,stkColumns.nextToken().trim());
        }
        return alColumn;
    }


}

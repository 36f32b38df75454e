/*
 * Builds an HTML table fragment that lists the child records returned for a SQL query, with one
 * row per record. Each row has an expand icon and either a checkbox plus a clickable label or a
 * single clickable cell. Ids and names are HTML-escaped before they go into markup. Ids placed
 * inside the single-quoted JavaScript call arguments are JavaScript-escaped first and then
 * HTML-escaped, because they also sit inside a double-quoted attribute. Both private escape
 * helpers return null for null input.
 */
package ces.coral.tool.tree;

import ces.coral.dbo.DBOperation;

import java.util.ArrayList;

public class XtreeImpl {

	/**************************************************************************************************************************
	 * <p>
	 * 生成子单位的字符串
	 * </p>
	 * 
	 * @param dbo
	 *            数据库连接管理器
	 * @param strSql
	 *            实现查询的sql语句
	 * @param isSelect
	 *            生成的列表前是否有选择框
	 * @return String
	 *************************************************************************************************************************/
	public String createChildXML(DBOperation dbo, String strSql, boolean isSelect) {
        String strCursor = "style=\"cursor:hand\"";
        String strFolderName = "images/tree/xp/folder.png";
        // 初始化要返回的树形页面文本
        String strValue = "";
        // Holds the escaped parent id of the first record that has one, and names the wrapping
        // table parent-<id>; parents of later records are not read.
        String strParent = null;

        // 取得当前单位的所有子单位
        ArrayList list = EnterpriseTreeDAOImpl.getTreeList(dbo, strSql);

        int iCount = list.size();
        // An empty result returns an empty string before any row or table wrapper is built.
        if (iCount <= 0)
            return "";
        try {
            for (int i = 0; i < iCount; i++) {
                EnterpriseTree node = (EnterpriseTree) list.get(i);
                String strRawID = node.getEnterpriseId();
                String strID = escapeHtml(strRawID);
                // The order matters: JavaScript escaping turns a quote into backslash-quote, then
                // HTML escaping turns that quote into an entity, which the browser decodes before
                // the script runs; the id O'K becomes O\&#39;K in the attribute.
                String strJsID = escapeHtml(escapeJs(strRawID));
                String strName = escapeHtml(node.getEnterpriseName());
                if (strParent == null) {
                    // escapeHtml passes null through, so a null parent leaves strParent null and
                    // the next record is tried; if every parent is null, concatenation makes the
                    // table id parent-null.
                    strParent = escapeHtml(node.getParent());
                }

                // Row ids are orgtr plus the escaped id, and the expand icon passes the
                // JavaScript-escaped id to ExpandNode.
                strValue = strValue + "<tr id=\"orgtr" + strID + "\">"
                        + "<td><img src=\"images/tree/Tplus.png\" "
                        + "onClick=\"ExpandNode(this,'" + strJsID + "')\" /></td>";
                if (isSelect) {
                    strValue = strValue
                            + "<td nowrap=\"true\"  "
                            + strCursor
                            + " >"
                            + "<input type=\"checkbox\" name=\"treechk\" value=\""
                            + strID
                            + "\" />"
                            + "<span onClick=\"ShowData('"
                            + strJsID
                            + "')\"><img src=\""
                            + strFolderName
                            + "\" width=\"16\" height=\"16\" "
                            + "align=\"absmiddle\"  /> " + strName
                            + "</span></td>" + "</tr>";
                } else {
                    strValue = strValue
                            + "<td nowrap=\"true\" "
                            + strCursor
                            + " onClick=\"ShowData('"
                            + strJsID
                            + "')\"><img src=\""
                            + strFolderName
                            + "\" width=\"16\" height=\"16\" "
                            + "align=\"absmiddle\"  /> "
                            + strName
                            + "</td>"
                            + "</tr>";
                }

            }
            if (!"".equals(strValue)) {
                // The table id is parent- plus the escaped parent id picked above.
                strValue = "<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\" id=\"parent-"
                        + strParent + "\">" + strValue + "</table>";
            }
        } catch (Exception e) {
            // Any failure while building rows, such as a list element that is not an
            // EnterpriseTree, is only logged, and the rows built so far are returned without the
            // table wrapper.
            System.out.println("单位列表初始化过程中出现错误：" + e.getMessage());
        }
        System.out.println("\n\n\n\n\n\n\n" + strValue + "\n\n\n\n");
        return strValue;
    }

    /**
     * Replaces & < > " and ' with entities one character at a time, so a<b becomes a&lt;b;
     * existing entities such as &amp; are escaped again, to &amp;amp;.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&#39;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String escapeJs(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '\\': sb.append("\\\\"); break;
            case '\'': sb.append("\\'"); break;
            case '"': sb.append("\\\""); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            case '\u2028': sb.append("\\u2028"); break;
            case '\u2029': sb.append("\\u2029"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}

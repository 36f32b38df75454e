/*
 * Continues a parent SQLParser's parse with its copied state. doParse reads the table words
 * through ParserUtil.parseInsertTable, reads column words only when the bean reports columns, and
 * stores whatever text is left as the values.
 */
package ces.coral.sql;

public class InsertImpl extends SQLParser {

    private SQLParser sqlParser;

    public InsertImpl(SQLParser sqlParser) {
        this.sqlParser = sqlParser;
        this.cc = sqlParser.cc;
        this.sql = sqlParser.sql;
        this.index = sqlParser.index;
        this.sqlBean = sqlParser.sqlBean;
    }

    private InsertImpl() {
    }

    /**
     * 字段词
     */
    private char[] valueWords = {'v'};
    /**
     * 表名词
     */
    private char[] tableWords = {'i', '(', 'v'};

    /**
     * @see SQLParser#doParse
     */
    @Override
    void doParse() {
        // The table step uses a pattern of just the single quote instead of the inherited pattern.
        String tmpPattern = "[']";
        index = ParserUtil.parseInsertTable(sqlBean, cc, index, tableWords,
                tmpPattern, "table");

        if (sqlBean.isHaveColumn()) {
            index = ParserUtil.parse(sqlBean, cc, index, valueWords,
                    this.pattern, "column");
        }

        if (index < this.sql.length()) {
            sqlBean.setValues(this.sql.substring(index));
        }
    }
}

/*
 * Continues parsing from where a parent SQLParser stopped: the constructor copies the parent's
 * character array, text, position and result bean. doParse then reads column words, then table
 * words, and stores any remaining text as the condition.
 */
package ces.coral.sql;

public class DeleteImpl extends SQLParser {

    private SQLParser sqlParser;

    public DeleteImpl(SQLParser sqlParser) {
        this.sqlParser = sqlParser;
        this.cc = sqlParser.cc;
        this.sql = sqlParser.sql;
        this.index = sqlParser.index;
        this.sqlBean = sqlParser.sqlBean;
    }

    private DeleteImpl() {
    }

    /**
     * column词
     */
    private char fieldWords = 'f';
    /**
     * table词
     */
    private char tableWords = 'w';

    /**
     * @see SQLParser#doParse
     */
    @Override
    void doParse() {
        index = ParserUtil.parse(sqlBean, cc, index, fieldWords, pattern, "");
        index = ParserUtil.parse(sqlBean, cc, index, tableWords,
                pattern, "table");

        // Only text left after the table words becomes the condition; if none is left, the
        // condition stays unset.
        if (index < sql.length()) {
            sqlBean.setStrCondition(sql.substring(index));
        }
    }

    public static void main(String[] args) {
        new DeleteImpl();
    }
}

/*
 * Continues parsing from another SQLParser's position: it reads table words, then column words
 * only when the bean says columns are present, and stores any text that remains as the condition.
 */
package ces.coral.sql;


public class UpdateImpl extends SQLParser {
  private SQLParser sqlParser;
  public UpdateImpl(SQLParser sqlParser) {
    this.sqlParser = sqlParser;
    this.cc = sqlParser.cc;
    this.sql = sqlParser.sql;
    // Copying the index makes parsing resume exactly where the given parser stopped.
    this.index = sqlParser.index;
    this.sqlBean = sqlParser.sqlBean;
  }
  
  private UpdateImpl(){}
  private char fieldWords = 'w';
  private char tableWords = 's';
  void doParse(){
    index = ParserUtil.parse(sqlBean,cc,index, tableWords, pattern, "table");
    
    if(sqlBean.isHaveColumn())
        index = ParserUtil.parse(sqlBean,cc,index, fieldWords, pattern, "column");
    
    if(index<sql.length())
      sqlBean.setStrCondition(sql.substring(index));
  }

  public static void main(String[] args) {
    new UpdateImpl();
  }
}

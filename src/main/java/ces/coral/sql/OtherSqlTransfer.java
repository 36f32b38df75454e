package ces.coral.sql;

import java.util.Vector;

/**
 * A pass-through transfer that leaves SQL unchanged and does nothing to expression lists.
 */
public class OtherSqlTransfer implements SqlTransfer {
  public OtherSqlTransfer() {
  }

  /**
   * 进行SQL转换
   * @param strSql 待转换的SQL语句
   * @param strToken 标记
   * @return 被转换的SQL语句
   */
  public String transferSql(String strSql,String strToken) {
    // Returns the input as is, and the token is ignored.
    return strSql;
  }

  /**
   * 字符切分之前处理
   * @param vExpress 表达式列表
   * @param level 由于表达式为递归树，此参数为处理表达式列表之序列层次
   */
  public void transferSql(Vector vExpress, int level) {

  }

  /**
   * 获取实例
   * @return 转换器实例
   */
  public SqlTransfer getInstance() {
    // Returns null, so callers must not expect an instance from this transfer.
    return null;
  }
}

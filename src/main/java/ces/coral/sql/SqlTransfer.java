package ces.coral.sql;

import java.util.Vector;

/**
 * 描述：sql转换接口.
 */

public interface SqlTransfer
{
	/**
	 * 转换sql语句.
	 * @param strSql  sql语句.
	 * @param strToken  column名.
	 * @return string
	 */
	public String transferSql(String strSql,String strToken);
	/**
	 * vector型的方法.
	 * @param vWord	vWord
	 * @param index		index
	 */
	public void transferSql(Vector vWord,int index);
}

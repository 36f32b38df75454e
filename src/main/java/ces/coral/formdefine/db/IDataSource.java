/*
 * Contract for obtaining a JDBC connection described by a DataSourcePo, failing with CESException.
 */
package ces.coral.formdefine.db;

import ces.coral.exception.CESException;
import ces.coral.formdefine.pojo.DataSourcePo;

import java.sql.Connection;

/**
 * 连接池接口
 * 与 ComBoxDataSource 不同，此类返回的是JDBC数据库连接，而ComBox则返回实际字符串
 */
public interface IDataSource {
	public Connection getConnection(DataSourcePo po) throws CESException;
}

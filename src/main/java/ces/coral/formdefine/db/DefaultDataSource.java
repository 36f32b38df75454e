/*
 * Hands out a JDBC connection chosen by the dstype parameter of a DataSourcePo: a connection from
 * a named pool, or null for the hibernate type.
 */
package ces.coral.formdefine.db;

import ces.coral.dbo.ERDBOperationFactory;
import ces.coral.exception.CESException;
import ces.coral.formdefine.pojo.DataSourcePo;

import java.sql.Connection;

/**
 * 系统默认的连接容器类
 */
public class DefaultDataSource implements IDataSource {
	public final String COMPOOL_DATASOURCE = "cescom";
	public final String HIBERNATE_DATASOURCE = "hibernate";

	/**
	 * 根据数据源类型获取数据库连接
	 */
	public Connection getConnection(DataSourcePo po) throws CESException {
		// Any other value, including a missing one, ends in the CESException of the last branch.
		String dstype = po.getParameter("dstype");//核心参数，决定数据源类型

		if (COMPOOL_DATASOURCE.equals(dstype)) {//使用CESCOM的连接池生成数据库连接
			String poolname = po.getParameter("poolname");
			try {
				// Builds a new factory on every call; any failure is printed and rethrown as a
				// CESException whose message names the pool.
				return new ERDBOperationFactory().createDBOperation(poolname).getConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new CESException("获取连接池数据库连接出错:" + poolname);
			}
		} else if (HIBERNATE_DATASOURCE.equals(dstype)) {//Hibernate 数据源尚未提供连接，返回 null
			// Callers choosing this type receive null and must handle it.
			po.getParameter("hibconn");
			return null;
		} else {
			throw new CESException("默认数据源暂时不支持的类型:" + dstype);
		}
	}
}

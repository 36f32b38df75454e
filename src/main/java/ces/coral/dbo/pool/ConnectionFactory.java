/*
 * Keeps named DataSource objects in static maps. The static block reads each child of the config
 * file's "database" section, builds a ConnectionParam for it and binds a ConnectionPool under that
 * name. lookup serves names from this map first and otherwise asks JNDI; for ConnectionPool
 * results it refills a missing driver or URL from the configuration. rebind replaces a pool by
 * stopping and removing the old one through unbind before binding a new one. params keeps each
 * pool's settings for getConnectionParam.
 */
package ces.coral.dbo.pool;

import ces.coral.exception.CESException;
import ces.coral.file.CesGlobals;
import ces.coral.log.Logger;
import ces.coral.xml.XMLProperties;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * 数据库连接工厂类
 */
public class ConnectionFactory
{

	/**
	 * Singleton returned by getInstance; all the state it gives access to is static.
	 */
	private static final ConnectionFactory conFactory;
	private static Map connectionPools = null;
	private static Map params = null;
	static Logger logger = new Logger(ConnectionFactory.class);
	/**
	 * Shared map handed out by getUnclosed; the factory itself only creates it.
	 */
	static Map unclosed = new HashMap();
	static
	{
		conFactory = new ConnectionFactory();
		logger.debug("static...");
		CesGlobals cesGlobals = new CesGlobals();
		String file = CesGlobals.getCesHome() + CesGlobals.FILE_SEPARATOR
				+ cesGlobals.getConfigFile();
		logger.debug("file=" + file);
		File f = new File(file);
		// When the config file is absent both maps stay null, so lookup goes straight to JNDI.
		if (f.exists())
		{
			if (connectionPools == null)
				connectionPools = new HashMap(4);
			if (params == null)
				params = new HashMap(4);
			XMLProperties props = new XMLProperties(file);

			if (props != null)
			{
				String[] pools = props.getChildrenProperties("database");
				for (int i = 0; i < pools.length; i++)
				{
					logger.debug("pool" + i + "=" + pools[i]);
					ConnectionParam connParam;
					// A pool whose settings fail to load is skipped after its error is printed, so
					// the remaining pools still bind.
					try
					{
						connParam = new ConnectionParam(pools[i]);
						bind(pools[i], connParam);
					} catch (Exception ex)
					{
						ex.printStackTrace();
					}

				}

			}

		}
	}

	public static ConnectionFactory getInstance()
	{
		return conFactory;
	}

	/**
	 * 获取一个DataSouce
	 * @param dataSource String
	 * @return DataSource
	 * @throws NamingException
	 */
	public static DataSource lookup(String dataSource) throws NamingException
	{
		DataSource ds = null;
		InitialContext context = null;
		logger.debug("连接池实例名poolName:" + dataSource);
		// Locally bound pools take precedence over JNDI names of the same name.
		if (connectionPools != null && connectionPools.size() != 0)
			ds = (DataSource) connectionPools.get(dataSource);
		if (ds == null)
		{
			context = new InitialContext();

			Hashtable ht = context.getEnvironment();
			int size = ht.size();
			Iterator it = ht.entrySet().iterator();
			String jndiAffix = "";
			// Only the java.naming.factory.initial entry decides the prefix, and the loop stops at
			// that entry. If its class name contains "apache", the name is looked up under
			// java:comp/env/jdbc/; otherwise the bare name is used.
			for (int i = 0; i < size; i++)
			{
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();
				if (!key.equals("java.naming.factory.initial"))
					continue;
				String value = (String) entry.getValue();
				if (value.indexOf("apache") != -1)
					jndiAffix = "java:comp/env/jdbc/";
				break;
			}
			ds = (DataSource) context.lookup(jndiAffix + dataSource);
		}
		logger.info("context ds=" + ds);
		// Pools obtained from either source get their driver and URL filled in when they are
		// missing.
		if (ds instanceof ConnectionPool)
		{
			ConnectionPool conn = (ConnectionPool) ds;
			checkPoolParam(conn, dataSource);
		}
		if (ds == null)
		{
			throw new NameNotFoundException("没有您要找的连接池！");
		}
		return ds;
	}

	/**
	 * 判断是否为service级的连接池
	 * 
	 * @param connPool ConnectionPool
	 * @param dataSourceName String
	 */
	public static void checkPoolParam(ConnectionPool connPool,
			String dataSourceName)
	{
		try
		{
			// A null driver or URL means check never stored the parameters, as happens for
			// non-native pools, so they are read again from the configuration by name. A load
			// failure is logged and rethrown as an unchecked exception.
			ConnectionParam connParam = connPool.getConnParam();
			//判断连接池是否为service级的
			if (connParam.getDriver() == null || connParam.getUrl() == null)
			{
				connParam = new ConnectionParam(dataSourceName);
				connPool.setConnParam(connParam);
			}
		} catch (CESException cesE)
		{
			logger.error(cesE.getMessage(), cesE);
			throw new RuntimeException(cesE.getMessage(), cesE);
		}
	}

	/**
	 * 绑定一个连接池
	 * 
	 * @param strPoolName 连接池名
	 * @param param 连接池参数
	 */
	public static void bind(String strPoolName, ConnectionParam param)
	{
		DataSource source = new ConnectionPool(param);
		// Binding a name that already exists replaces the earlier pool and parameters without
		// stopping the old pool; rebind goes through unbind to stop it first.
		connectionPools.put(strPoolName, source);
		params.put(strPoolName, param);
		if (source != null)
			logger.info("数据库连接池" + strPoolName + "已绑定......");
		else
			logger.info("数据库连接池" + strPoolName + "绑定失败!");
	}

	/**
	 * 重新连接一个连接池
	 * @param name 连接池名称
	 * @param param 连接池参数
	 */
	protected static void rebind(String name, ConnectionParam param)
			throws NameAlreadyBoundException, ClassNotFoundException,
			IllegalAccessException, InstantiationException, SQLException
	{
		try
		{
			unbind(name);
			bind(name, param);
			logger.info("数据库连接池正在重新绑定......");
		} catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * 关闭name的连接池
	 * @param name 要关闭的连接池名字
	 */
	protected static void unbind(String name) throws NamingException
	{
		// lookup also reaches JNDI, so a name not bound here can still be found and stopped if it
		// is a ConnectionPool; its removal from the local map then has no effect.
		DataSource source = lookup(name);
		if (source == null)
		{
			logger.info("注销连接池失败...没有这个连接池");
		} else
		{
			if (source instanceof ConnectionPool)
			{
				ConnectionPool pool = (ConnectionPool) source;
				try
				{
					pool.stop();
					pool.close();
					pool = null;
				} catch (Exception e)
				{
					logger.info("注销连接池失败......");
				}
			} else
			{
				logger.info("连接池不是ConnectionPool实例......");
			}
			// The name is removed even when stopping fails; the params entry stays until the next
			// bind replaces it.
			connectionPools.remove(name);
		}
	}

	/**
	 * @return Map
	 */
	protected static Map getConnectionPools()
	{
		return connectionPools;
	}

	/**
	 * 获取连接池参数(连接池属性)
	 * @param name String
	 * @return ConnectionParam
	 */
	public static ConnectionParam getConnectionParam(String name)
	{
		// Applies the same refill as checkPoolParam, but only on a null driver; if the reload
		// fails, the stored parameters are returned unchanged.
		ConnectionParam connParam = (ConnectionParam) params.get(name);
		//判断连接池是否为service级的
		if (connParam.getDriver() == null)
		{
			try
			{
				connParam = new ConnectionParam(name);
			} catch (CESException cesE)
			{
				cesE.printStackTrace();
			}
		}
		return connParam;
	}

	public static Map getUnclosed()
	{
		return unclosed;
	}

}

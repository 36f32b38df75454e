/*
 * Holds one pool's connection settings and limits, either loaded from the "database.<poolName>.*"
 * keys of ces_config.xml or given directly. The loading constructor reads each key, trying a
 * fallback name where one exists, and Base64-decodes the credentials when asked to. It validates
 * driver and URL only for native pools, through check. It then parses the numeric limits through
 * the String setters, which keep the default for a missing or empty value. clone copies every
 * field, while equals compares only driver, URL, user and password.
 */
package ces.coral.dbo.pool;

import ces.coral.exception.CESException;
import ces.coral.file.CesGlobals;
import ces.coral.log.Logger;

import java.io.Serializable;

import java.util.Base64;

public class ConnectionParam implements Serializable
{
	private static Logger logger = new Logger(ConnectionParam.class);
	private String driver;
	private String url;

	private String user;
	private String password;
	/**
	 * Defaults kept when the configuration gives no value: 5 and 200 connections, 50 and 15
	 * statements.
	 */
	private int minConnection = 5;
	private int maxConnection = 200;
	private int maxStatements = 50;
	private int maxEachStatements = 15;
	/**
	 * Defaults 1*60*1000 = 60000 and 6*1000 = 6000, kept when connectionTimeout or
	 * connectionWaitTime is absent.
	 */
	private long timeoutValue = 1 * 60 * 1000;
	private long waitTime = 6 * 1000;
	private String databaseType = null;
	protected String poolName;
	/**
	 * True unless the configuration names a poolType other than "native"; only native pools go
	 * through check.
	 */
	private boolean isNative = true;
	private String handler;
	private String poolType;

	public ConnectionParam(String poolName) throws CESException
	{
		try
		{
			//获得配置信息
			this.poolName = poolName;

			CesGlobals cesGlobals = new CesGlobals();
			// The settings come from ces_config.xml for every pool.
			cesGlobals.setConfigFile("ces_config.xml");

			String driver = cesGlobals.getCesXmlProperty("database."
					+ poolName + ".driver");
			// Some keys have an alternative name that is tried when the first is absent: driver
			// then driverClassName, serverURL then url, username then user.
			if (driver == null)
			{
				driver = cesGlobals.getCesXmlProperty("database." + poolName
						+ ".driverClassName");
			}
			String serverURL = cesGlobals.getCesXmlProperty("database."
					+ poolName + ".serverURL");
			if (serverURL == null)
			{
				serverURL = cesGlobals.getCesXmlProperty("database." + poolName
						+ ".url");
			}
			boolean encode = false;
			try
			{
				String encodeFlag = cesGlobals.getCesXmlProperty("database."
						+ poolName + ".encodeflag");
				// Only the value "1", trimmed and in any case, turns decoding on; a missing key or
				// an error while reading it leaves decoding off.
				if (encodeFlag != null && encodeFlag.trim().equalsIgnoreCase("1"))
				{
					encode = true;
				}
			}
			catch (Exception e)
			{
				encode = false;
			}

			String username = cesGlobals.getCesXmlProperty("database."
					+ poolName + ".username");
			if (username == null)
			{
				username = cesGlobals.getCesXmlProperty("database." + poolName
						+ ".user");
			}
			String password = cesGlobals.getCesXmlProperty("database."
					+ poolName + ".password");
			// Username and password are MIME Base64-decoded into strings using the platform
			// charset. A missing value or bad Base64 throws and surfaces as the generic
			// CESException below.
			if (encode)
			{
				username = new String(
						Base64.getMimeDecoder().decode(username));
				password = new String(
						Base64.getMimeDecoder().decode(password));
			}

			String poolType = cesGlobals.getCesXmlProperty("database."
					+ poolName + ".poolType");

			if (poolType == null)
			{
				isNative = true;
			}
			// A null poolType, or "native" trimmed and in any case, keeps isNative true, while any
			// other value makes it false. getPoolType stays null after this constructor unless
			// setPoolType is called.
			if (poolType != null
					&& !poolType.trim().equalsIgnoreCase("native"))
			{
				isNative = false;
			}

			// check is the only place this constructor stores driver, URL, user and password, so a
			// non-native pool leaves all four null; ConnectionFactory treats a null driver or URL
			// as that signal.
			if (isNative)
			{
				//检查
				check(driver, serverURL, username, password);
			}

			// The limits are read as text and parsed by the String setters below. Non-numeric text
			// throws NumberFormatException, which becomes the generic CESException.
			String minConnections = cesGlobals.getCesXmlProperty("database."
					+ poolName + ".minConnections");
			String maxConnections = cesGlobals.getCesXmlProperty("database."
					+ poolName + ".maxConnections");
			String maxStatements = cesGlobals.getCesXmlProperty("database."
					+ poolName + ".maxStatements");
			String maxEachStatements = cesGlobals.getCesXmlProperty("database."
					+ poolName + ".maxEachStatements");
			String connectionTimeout = cesGlobals
					.getCesXmlProperty("database." + poolName
							+ ".connectionTimeout");
			String connectionWaitTime = cesGlobals
					.getCesXmlProperty("database." + poolName
							+ ".connectionWaitTime");
			String databasetype = cesGlobals.getCesXmlProperty("database."
					+ poolName + ".databaseType");
			//给参数赋值
			setMinConnection(minConnections);
			setMaxConnection(maxConnections);
			setMaxStatements(maxStatements);
			setMaxEachStatements(maxEachStatements);
			setTimeoutValue(connectionTimeout);
			setWaitTime(connectionWaitTime);
			setDatabaseType(databasetype);

			String handler = cesGlobals.getCesXmlProperty("database." + poolName
					+ ".handler");

			setHandler(handler);

		} catch (Exception e)
		{
			logger.error("读取属性文件出错!", e);
			// A CESException thrown by check keeps its own message; every other failure becomes
			// the generic read error.
			if (e instanceof CESException)
			{
				throw (CESException) e;
			}
			throw new CESException("读取属性文件出错!");
		}
	}

	/**
	 * Driver and URL are both checked before throwing, so each missing one is logged; user and
	 * password are stored even when null.
	 */
	private void check(String driver, String url, String user, String password)
			throws CESException
	{
		//检查
		boolean paramFull = true;
		if (driver == null || driver.equals(""))
		{
			logger.error("你没有为连接池指定driver");
			paramFull = false;
		} else
		{
			setDriver(driver);
		}
		if (url == null || url.equals(""))
		{
			logger.error("你没有为连接池指定url");
			paramFull = false;
		} else
		{
			setUrl(url);
		}
		setUser(user);
		setPassword(password);
		if (!paramFull)
		{
			throw new CESException("连接池必要参数不齐全!");
		}
	}

	/**
	 * 构造方法
	 * @param driver String
	 * @param url String
	 * @param user String
	 * @param password String
	 */
	public ConnectionParam(String driver, String url, String user,
			String password) throws CESException
	{
		check(driver, url, user, password);
	}

	/**
	 * Leaves every field at its default; clone starts from this and copies each value in.
	 */
	public ConnectionParam()
	{
	}

	/**
	 * 获得Driver
	 * @return String
	 */
	public String getDriver()
	{
		return driver;
	}

	/**
	 * getPassword
	 * 获得口令
	 * @return String
	 */
	public String getPassword()
	{
		return password;
	}

	/**
	 * getUrl
	 * 获得url
	 * @return String
	 */
	public String getUrl()
	{
		return url;
	}

	/**
	 * getUser
	 * 获得用户名
	 * @return String
	 */
	public String getUser()
	{
		return user;
	}

	public void setDriver(String driver)
	{
		this.driver = driver;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * @param pdatabaseType The databaseType to set.
	 */
	public void setDatabaseType(String pdatabaseType)
	{
		databaseType = pdatabaseType;
	}

	/**
	 * @return Returns the databaseType.
	 */
	public String getDatabaseType()
	{
		return databaseType;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setUser(String user)
	{
		this.user = user;
	}

	/**
	 * 取得数据库Connection的上限
	 * @return int 上限
	 */
	public int getMaxConnection()
	{
		return maxConnection;
	}

	/**
	 * 取得数据库Connection的下限
	 * @return int
	 */
	public int getMinConnection()
	{
		return minConnection;
	}

	/**
	 * 取得数据库连接池所允许的PrepareStatements数量
	 * @return int
	 */
	public int getMaxStatements()
	{
		return maxStatements;
	}

	/**
	 * 取得每个connection所允许的最多PrepareStatements数量
	 * @return int
	 */
	public int getMaxEachStatements()
	{
		return maxEachStatements;
	}

	/**
	 * 获取连接池无应性设置的时间数
	 * @return long
	 */
	public long getTimeoutValue()
	{
		return timeoutValue;
	}

	public long getWaitTime()
	{
		return waitTime;
	}

	public void setPoolName(String string)
	{
		poolName = string;
	}

	/**
	 * 设定数据库Connection的上限
	 * @param maxConnection
	 */
	public void setMaxConnection(int maxConnection)
	{
		this.maxConnection = maxConnection;
	}

	/**
	 * 设定数据库Connection的上限
	 * @param maxConnection
	 */
	public void setMaxConnection(String maxConnection)
	{
		int intMaxConnection;

		// For example, "30" gives 30, while null or "" keeps the default 200.
		if (maxConnection == null || maxConnection.equals(""))
		{
			return; //使用默认值
		} else
		{
			// Any int is accepted, including negatives such as "-1".
			intMaxConnection = new Integer(maxConnection).intValue();
			setMaxConnection(intMaxConnection);
		}
	}

	/**
	 * 设定数据库Connection的下限
	 * @param minConnection
	 */
	public void setMinConnection(int minConnection)
	{
		this.minConnection = minConnection;
	}

	/**
	 * 设定数据库Connection的下限
	 * @param minConnection
	 */
	public void setMinConnection(String minConnection)
	{
		int intMinConnection;

		if (minConnection == null || minConnection.equals(""))
		{
			return; //使用默认值
		} else
		{
			intMinConnection = new Integer(minConnection).intValue();
			setMinConnection(intMinConnection);
		}
	}

	/**
	 *  设定数据库连接池所允许的PrepareStatements数量
	 * @param maxStatements
	 */
	public void setMaxStatements(int maxStatements)
	{
		this.maxStatements = maxStatements;
	}

	/**
	 *  设定数据库连接池所允许的PrepareStatements数量
	 * @param maxStatements
	 */
	public void setMaxStatements(String maxStatements)
	{
		int intMaxStatements;

		if (maxStatements == null || maxStatements.equals(""))
		{
			return; //使用默认值
		} else
		{
			intMaxStatements = new Integer(maxStatements).intValue();
			setMaxStatements(intMaxStatements);

		}
	}

	/**
	 *  设定每个connection所允许的最多PrepareStatements数量
	 * @param maxEachStatements
	 */
	public void setMaxEachStatements(int maxEachStatements)
	{
		this.maxEachStatements = maxEachStatements;
	}

	/**
	 *  设定每个connection所允许的最多PrepareStatements数量
	 * @param maxEachStatements
	 */
	public void setMaxEachStatements(String maxEachStatements)
	{
		int intMaxEachStatements;

		if (maxEachStatements == null || maxEachStatements.equals(""))
		{
			return; //使用默认值
		} else
		{
			intMaxEachStatements = new Integer(maxEachStatements).intValue();
			setMaxEachStatements(intMaxEachStatements);
		}
	}

	public void setTimeoutValue(long timeoutValue)
	{
		this.timeoutValue = timeoutValue;
	}

	public void setTimeoutValue(String timeoutValue)
	{
		int intTimeoutValue;

		if (timeoutValue == null || timeoutValue.equals(""))
		{
			return; //使用默认值
		} else
		{
			intTimeoutValue = new Integer(timeoutValue).intValue();
			// The text is parsed as an int and then widened, so a value beyond the int range
			// throws even though the field is a long.
			setTimeoutValue(intTimeoutValue);
		}
	}

	public void setWaitTime(long waitTime)
	{
		this.waitTime = waitTime;
	}

	public void setWaitTime(String waitTime)
	{
		int intWaitTime;

		if (waitTime == null || waitTime.equals(""))
		{
			return; //使用默认值
		} else
		{
			intWaitTime = new Integer(waitTime).intValue();
			setWaitTime(intWaitTime);
		}
	}

	/**
	 *utility methods
	 */
	public Object clone()
	{
		// Numeric fields are copied by value; the String fields refer to the same String objects.
		ConnectionParam param = new ConnectionParam();

		param.setUrl(this.url);
		param.setDriver(this.driver);
		param.setUser(this.user);
		param.setPassword(this.password);
		param.setMaxConnection(this.maxConnection);
		param.setMinConnection(this.minConnection);
		param.setTimeoutValue(this.timeoutValue);
		param.setWaitTime(this.waitTime);
		param.setMaxStatements(this.maxStatements);
		param.setMaxEachStatements(this.maxEachStatements);
		param.setDatabaseType(this.databaseType);
		param.setPoolName(this.poolName);
		param.setHandler(this.handler);
		param.setPoolType(this.poolType);
		// isNative has no setter, so it is copied directly.
		param.isNative = this.isNative;
		return param;
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof ConnectionParam)
		{
			ConnectionParam param = (ConnectionParam) obj;
			// Pool sizes, timeouts, name and type do not affect equality, so two params for the
			// same database and account are equal.
			if (compare(driver, param.getDriver())
					&& compare(url, param.getUrl())
					&& compare(user, param.getUser())
					&& compare(password, param.getPassword()))
			{
				return true;
			} else
			{
				return false;
			}
		} else
		{
			return false;
		}

	}

	/**
	 * Null-aware equality: null and null give true, while null and "a" give "a".equals(null),
	 * which is false.
	 */
	public static boolean compare(Object obj1, Object obj2)
	{
		boolean bResult = false;
		if (obj1 != null)
		{
			bResult = obj1.equals(obj2);
		} else
		{
			if (obj2 != null)
			{
				bResult = obj2.equals(obj1);
			} else
			{
				bResult = true;
			}
		}
		return bResult;
	}

	public String getPoolName()
	{
		return poolName;
	}

	/**
	 * @param handler The handler to set.
	 */
	public void setHandler(String handler)
	{
		this.handler = handler;
	}

	public boolean isNative()
	{
		return isNative;
	}

	/**
	 * @return Returns the handler.
	 */
	public String getHandler()
	{
		return handler;
	}

	public String getPoolType()
	{
		return poolType;
	}

	public void setPoolType(String poolType)
	{
		this.poolType = poolType;
	}

}

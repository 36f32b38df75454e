/*
 * Reads connection pool names from the database element of ces_config.xml under the CES home
 * directory, then lists tables and column metadata for a named pool through connections from
 * ERDBOperationFactory. Table and column lookups branch on the pool's driver class name, running
 * Oracle dictionary queries or SQL Server system-table queries. getFieldModelList turns each
 * column into a DbFieldModel with a SQL type code, Java class, widget type, layout span and
 * display length, and the description methods map that list through DbFieldModel. getFieldList and
 * getFieldClass share a per-instance cache of column name to Java class name, keyed by
 * "pool/table".
 */
package ces.coral.designer.pojo;

import ces.coral.dbo.DBOperation;
import ces.coral.dbo.ERDBOperation;
import ces.coral.dbo.ERDBOperationFactory;
import ces.coral.dbo.pool.ConnectionFactory;
import ces.coral.dbo.pool.ConnectionParam;
import ces.coral.exception.CESException;
import ces.coral.file.CesGlobals;
import ces.coral.formdefine.pojo.DataSourcePo;
import ces.coral.lang.StringUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class CesComPoolDataDict implements IDataDict {
	/**
	 * Held only for callers through its getter and setter; no method here reads it.
	 */
	private String modelDsType;
	private String runtimeDsType;
	@SuppressWarnings("rawtypes")
	private HashMap fieldclasslist;
	/**
	 * "pool/table" the cache belongs to; getFieldClass compares it with its own arguments to
	 * decide whether to query again.
	 */
	private String fieldclassKey;

	/**
	 * 取得所有的连接池
	 *
	 * @return
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Vector getPoollist() {
		Vector v = new Vector();
		// 文件路径，定位到ces_config.xml文件
		CesGlobals Globals = new CesGlobals();
		// The config path is built from the CES home directory, so every call re-reads the file
		// from disk.
		String configFile = CesGlobals.getCesHome() + "/ces_config.xml";
		SAXBuilder builder;
		Document doc = null;
		try {
			builder = new SAXBuilder();
			doc = builder.build(new File(configFile));

		} catch (Exception ex) {
			ex.printStackTrace();
			System.err.println("在XMLProperties.java文件中出现XML解析错误！" + configFile);
			// A parse failure returns null rather than an empty Vector, so callers must check for
			// null.
			return null;
		}
		// Only direct children of the database element count, and each child's tag name is a pool
		// name: <database><oa/><hr/></database> yields ["oa", "hr"].
		Element e = doc.getRootElement().getChild("database");
		if (e == null) {
			// A config without a database element also gives null.
			return null;
		}
		List list = e.getChildren();

		for (int i = 0; i < list.size(); i++) {
			Element ele = (Element)list.get(i);
			v.add(ele.getName());
		}
		return v;
	}

	/**
	 * 取得所有的连接池及其别名
	 *
	 * @return
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Vector getPoolDescList() {

		// Parses the config the same way as getPoollist, but wraps each pool in a
		// DbDataSourceModel.
		Vector v = new Vector();
		// 文件路径，定位到ces_config.xml文件
		CesGlobals Globals = new CesGlobals();
		String configFile = CesGlobals.getCesHome() + "/ces_config.xml";
		SAXBuilder builder;
		Document doc = null;
		try {
			builder = new SAXBuilder();
			doc = builder.build(new File(configFile));

		} catch (Exception ex) {
			ex.printStackTrace();
			System.err.println("在XMLProperties.java文件中出现XML解析错误！" + configFile);
			return null;
		}
		Element e = doc.getRootElement().getChild("database");
		if (e == null) {
			return null;
		}
		List list = e.getChildren();
		for (int i = 0; i < list.size(); i++) {
			Element ele = (Element)list.get(i);
			DbDataSourceModel dataSourceModel = new DbDataSourceModel();
			dataSourceModel.setDataSourceName(ele.getName());
			// No attribute is read, so the element name serves as both name and title.
			dataSourceModel.setDataSourceTitle(ele.getName());
			v.addElement(dataSourceModel);
		}

		return v;
	}

	/**
	 * 返回连接池中所有表名的列表
	 *
	 * @param poolname
	 * @return
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Vector getTableList(String poolname) {

		Vector v = new Vector();
		Connection con = null;
		ERDBOperation dbo = (ERDBOperation)new ERDBOperationFactory()
				.createDBOperation(poolname);
		try {
			// A pool that cannot hand out a connection yields null.
			con = dbo.getConnection();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		// The driver class name chooses the dialect; for any other driver the SQL stays empty.
		ConnectionParam connParam = ConnectionFactory
				.getConnectionParam(poolname);
		String sql = "";
		// 获取和Oracle有关的所有的表名：select table_name from user_tables
		if (connParam.getDriver().indexOf("OracleDriver") != -1) {
			sql = "select table_name from user_tables";
		} else if (connParam.getDriver().indexOf("SQLServerDriver") != -1) {
			// On SQL Server both user tables (type U) and views (type V) are listed.
			sql = "SELECT name FROM SYSOBJECTS WHERE type='U' OR type='V'";
		}

		Statement st = null;
		ResultSet rs = null;
		try {
			st = con.createStatement();
			rs = st.executeQuery(sql);

			while (rs.next()) {
				v.addElement(new String(rs.getString(1)));
			}

			rs.close();
			st.close();

			return v;

		} catch (SQLException ex1) {
			ex1.printStackTrace();
			return null;
		} finally {
			try {

				if (con != null) {
					con.close();
				}
				// Only the connection is closed here; the statement and result set are closed on
				// the success path above.
				con = null;
			} catch (SQLException ex2) {
				ex2.printStackTrace();
				con = null;
			}
		}

	}

	/**
	 * 返回连接池中所有表的表名及标题
	 *
	 * @param poolname
	 * @return
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Vector getTableDescList(String poolname) {
		Vector v = new Vector();
		Connection con = null;
		// 从连接池中取出一个连接
		ERDBOperation dbo = (ERDBOperation)new ERDBOperationFactory()
				.createDBOperation(poolname);
		try {
			con = dbo.getConnection();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		ConnectionParam connParam = ConnectionFactory
				.getConnectionParam(poolname);
		String sql = "";
		if (connParam.getDriver().indexOf("OracleDriver") != -1) {
			// On Oracle, the join with user_tab_comments supplies each table's comment as its
			// title in column 2.
			sql = "select a.table_name,b.comments from user_tables a,user_tab_comments b where a.table_name=b.table_name";
		} else if (connParam.getDriver().indexOf("SQLServerDriver") != -1) {
			// On SQL Server only user tables are listed, without views, and only the name is
			// selected, so the title falls back to the name.
			sql = "SELECT name FROM SYSOBJECTS WHERE type='U'";
		}

		Statement st = null;
		ResultSet rs = null;
		try {
			st = con.createStatement();
			rs = st.executeQuery(sql);

			while (rs.next()) {
				DbTableModel dbTableModel = new DbTableModel();

				dbTableModel.setTableName(rs.getString(1));
				// Column 2 is read only under Oracle, because the SQL Server query returns a
				// single column.
				String tableTitle = rs.getString(1);
				if (connParam.getDriver().indexOf("OracleDriver") != -1) {
					tableTitle = rs.getString(2);
				}
				// A null or blank comment falls back to the table name.
				if (tableTitle == null || tableTitle.trim().length() == 0) {
					tableTitle = dbTableModel.getTableName();
				}
				// Single quotes, spaces and newlines are stripped from the title, so a comment
				// "Staff 'A' list" becomes "StaffAlist".
				tableTitle = StringUtil.replaceAll(tableTitle, "'", "");
				tableTitle = StringUtil.replaceAll(tableTitle, " ", "");
				tableTitle = StringUtil.replaceAll(tableTitle, "\n", "");

				dbTableModel.setTableTitle(tableTitle);
				// 加入v
				v.addElement(dbTableModel);
			}

			return v;

		} catch (SQLException ex1) {
			ex1.printStackTrace();
			// Unlike the other lookups, a SQL failure here is rethrown as a RuntimeException
			// carrying the message.
			throw new RuntimeException(ex1.getMessage());
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (st != null) {
					st.close();
				}
				if (con != null) {
					con.close();
				}
				con = null;
			} catch (SQLException ex2) {
				ex2.printStackTrace();
				con = null;
			}
		}
	}

	/**
	 * 返回表的字段名列表，同时缓存各字段的Java类型
	 *
	 * @param poolname
	 * @param tablename
	 * @return
	 */
	@Override
	@SuppressWarnings({"unchecked"})
	public Vector getFieldList(String poolname, String tablename) {
		// The cache and key are reset before connecting, so a later getFieldClass for the same
		// pool and table reuses this map, even when this call fails and leaves it empty.
		fieldclasslist = new HashMap();
		fieldclassKey = poolname + "/" + tablename;
		Connection con = null;
		// 从连接池中取出一个连接
		DBOperation dbo = new ERDBOperationFactory()
				.createDBOperation(poolname);
		try {
			con = dbo.getConnection();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		// 含空格的表名视为完整的SQL语句
		String sql = "";
		// A name containing a space after its first character is run as a complete query, e.g.
		// "select a,b from t"; a plain "STAFF" becomes "select * from STAFF where 1=2", which
		// returns no rows but full column metadata.
		if (tablename.lastIndexOf(" ") > 0) {
			sql = tablename;
		} else {
			sql = "select * from " + tablename + " where 1=2";
		}

		Statement st = null;
		ResultSet rs = null;
		try {
			st = con.createStatement();
			rs = st.executeQuery(sql);
			// Metadata column indexes start at 1; a repeated column name overwrites the earlier
			// entry.
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				fieldclasslist.put(rs.getMetaData().getColumnName(i), rs
						.getMetaData().getColumnClassName(i));
			}
		} catch (SQLException ex1) {
			ex1.printStackTrace();
			return null;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (st != null) {
					st.close();
				}
				if (con != null) {
					con.close();
				}
				con = null;
			} catch (SQLException ex2) {
				con = null;
				ex2.printStackTrace();
			}

		}
		// Names come from the HashMap key set, so their order is not the column order.
		return new Vector(fieldclasslist.keySet());
	}

	/**
	 * 根据数据库连接池、表名,组装为DbFieldModel列表
	 *
	 * @param poolname
	 *            String
	 * @param tablename
	 *            String
	 * @return Vector
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Vector getFieldModelList(String poolname, String tablename) {
		Vector fieldModels = new Vector();
		Connection con = null;
		// 从连接池中取出一个连接
		DBOperation dbo = new ERDBOperationFactory()
				.createDBOperation(poolname);
		// 判断是否为主键
		String tablePks = ",";
		try {
			con = dbo.getConnection();
			//为了判断一个字段是否为主键
			ResultSet pkSet= con.getMetaData().getPrimaryKeys(null, null, tablename);
			while(pkSet.next()){
				tablePks+=pkSet.getString(4)+",";
			}
			pkSet.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Failures here return an empty Vector, not null.
			return new Vector();
		}
		String sql = "";
		ConnectionParam connParam = ConnectionFactory
				.getConnectionParam(poolname);
		boolean isOracle = connParam.getDriver().indexOf("OracleDriver") != -1;
		boolean isSQLServer = connParam.getDriver().indexOf("SQLServerDriver") != -1;
		if (isOracle) {
			// Both dialect queries return the same seven columns in order: name, comment, data
			// type, length, precision, scale, nullable flag.
			sql = "select a.column_name,b.comments,a.data_type,a.data_length,a.data_precision,a.data_scale,a.nullable from user_tab_cols a,user_col_comments b where a.table_name=b.table_name and a.column_name=b.column_name and a.table_name=?";
		}
		else if (isSQLServer) {
			// The left join with sysproperties keeps columns that have no description, with a null
			// comment.
			sql = "SELECT B.name, CAST(D.[value] AS varchar(1000)) AS comments, C.name AS datatype, "
					+ "  B.length, B.xprec, B.xscale, B.isnullable "
					+ " FROM sysobjects A INNER JOIN "
					+ "  syscolumns B ON A.id = B.id INNER JOIN "
					+ "  systypes C ON B.xtype = C.xtype LEFT OUTER JOIN "
					+ "  sysproperties D ON B.id = D.id AND B.colid = D.smallid "
					+ " WHERE (A.name = ?)";
		}

		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			st = con.prepareStatement(sql);
			// The table name is bound as the single parameter of either query.
			st.setString(1, tablename);
			rs = st.executeQuery();

			while (rs.next()) {
				boolean pk = false;
				DbFieldModel dbFieldModel = new DbFieldModel();
				dbFieldModel.setTableName(tablename);
				String fieldName = rs.getString(1);
				dbFieldModel.setFieldName(fieldName);
				// Matching ",NAME," needs an exact name, so ",ID," is not found inside ",UID,".
				pk = tablePks.indexOf(","+fieldName+",")>=0;
				dbFieldModel.setPkField(pk);
				// Only a null comment falls back to the field name; a blank one is kept as it is.
				String fieldTitle = rs.getString(2);
				if (fieldTitle == null)
					fieldTitle = fieldName;
				dbFieldModel.setFieldTitle(fieldTitle);
				// 数据库的字段类型
				String dataType = rs.getString(3);
				// 字段长度
				String length = rs.getString(4);
				// 小数点

				int scale = rs.getInt(6);
				// 字段类型

				String sqlType = null;
				String sqlTypeName = null;
				String fieldType = null;
				String fieldClass = null;
				// 布局占位
				int column = 0;
				int displayLength = 0;
				// 处理Oracle数据库的数据类型和长度
				if (isOracle) {
					if ("VARCHAR2".equals(dataType)
							|| "VARCHAR".equals(dataType)
							|| "CHAR".equals(dataType)) {
						sqlType = "VC";
						sqlTypeName = "字符串";
						fieldClass = "java.lang.String";

						// String length picks the widget: up to 60 gives a text box or dropdown,
						// 61 to 119 a text area spanning 2 with display length 20, and 120 or more
						// a text area spanning 4 with display length 50, e.g. VARCHAR2(100)
						// becomes a 2-column text area.
						if (Integer.valueOf(length).intValue() <= 60) {
							// 取出ETS分类标准字典
							if (fieldTitle != null &&
									fieldTitle.indexOf("#") > 0 && ( fieldTitle.trim().length() > 0|| fieldTitle == null)) {
								fieldType = "下拉框";
								column = 2;
								//提取ETS分类名称
								String etsKindName = fieldTitle.substring(fieldTitle.indexOf("#")+1);
								dbFieldModel.setEtsKindName(etsKindName);
							} else {
								column = 2;
								fieldType = "文本框";
								displayLength = 20;
							}
						} else if (Integer.valueOf(length).intValue() > 60
								&& Integer.valueOf(length).intValue() < 120) {
							column = 2;
							fieldType = "文本区域";
							displayLength = 20;
						} else if (Integer.valueOf(length).intValue() >= 120) {
							column = 4;
							fieldType = "文本区域";
							displayLength = 50;
						}
					} else if ("NUMBER".equals(dataType)
							|| "LONG".equals(dataType)
							|| "FLOAT".equals(dataType)) {
						sqlType = "NB";
						sqlTypeName = "整数";
						column = 2;
						fieldType = "文本框";
						// With scale 0 or less, length 4 or more maps to Long and less than 4 to
						// Integer; a positive scale maps to Double and relabels the type as
						// decimal, e.g. length 3, scale 0 gives Integer.
						if (scale <= 0
								&& Integer.valueOf(length).intValue() >= 4) {
							fieldClass = "java.lang.Long";
						} else if (scale <= 0
								&& Integer.valueOf(length).intValue() < 4) {
							fieldClass = "java.lang.Integer";
						} else {
							fieldClass = "java.lang.Double";
							sqlTypeName = "小数型";
						}
					} else if ("DATE".equals(dataType)) {
						sqlType = "DT";
						sqlTypeName = "日期型";
						column = 2;
						fieldType = "日期选择框";
						fieldClass = "java.sql.Date";
					}
				}
				// 处理SQLServer数据库的数据类型和长度
				else if (isSQLServer) {
					if ("varchar".equals(dataType) || "char".equals(dataType)
							|| "text".equals(dataType)) {
						sqlType = "VC";
						sqlTypeName = "字符串";
						fieldClass = "java.lang.String";

						if (Integer.valueOf(length).intValue() <= 60) {
							// 取出ETS分类标准字典
							if (fieldTitle != null &&
									fieldTitle.indexOf("#") > 0 && ( fieldTitle.trim().length() > 0|| fieldTitle == null)) {
								fieldType = "下拉框";
								column = 2;
								//提取ETS分类名称
								String etsKindName = fieldTitle.substring(fieldTitle.indexOf("#")+1);
								dbFieldModel.setEtsKindName(etsKindName);
							} else {
								column = 2;
								fieldType = "文本框";
								displayLength = 20;
							}
						} else if (Integer.valueOf(length).intValue() > 60
								&& Integer.valueOf(length).intValue() < 120) {
							column = 2;
							fieldType = "文本区域";
							displayLength = 20;
						} else if (Integer.valueOf(length).intValue() >= 120) {
							column = 4;
							fieldType = "文本区域";
							displayLength = 50;
						}
					} else if ("number".equals(dataType)
							|| "int".equals(dataType)
							|| "float".equals(dataType)
							|| "numeric".equals(dataType)) {
						sqlType = "NB";
						// The integer label here is 整数型, where the Oracle branch uses 整数.
						sqlTypeName = "整数型";
						column = 2;
						fieldType = "文本框";
						if (scale <= 0
								&& Integer.valueOf(length).intValue() >= 4) {
							fieldClass = "java.lang.Long";
						} else if (scale <= 0
								&& Integer.valueOf(length).intValue() < 4) {
							fieldClass = "java.lang.Integer";
						} else {
							fieldClass = "java.lang.Double";
							sqlTypeName = "小数型";
						}
					} else if ("datetime".equals(dataType)) {
						sqlType = "DT";
						column = 2;
						fieldType = "日期选择框";
						fieldClass = "java.sql.Date";
						sqlTypeName = "日期型";
					}
				}
				dbFieldModel.setSqlType(sqlType);
				dbFieldModel.setSqlTypeName(sqlTypeName);
				// The raw length string from column 4 is stored, apart from the parsed value used
				// above.
				dbFieldModel.setFieldLength(rs.getString(4));
				dbFieldModel.setPrecision(rs.getInt(5)); // 精度
				dbFieldModel.setScale(rs.getInt(6)); // 小数点位数
				// 可否为空
				if (isOracle) {
					// Oracle marks non-null columns with 'N' and SQL Server with 0; any other
					// value, null included, counts as nullable.
					boolean nullOrNot = "N".equals(rs.getString(7)) ? false
							: true;
					dbFieldModel.setNullField(nullOrNot);
				}else if(isSQLServer){
					boolean nullOrNot = "0".equals(rs.getString(7)) ? false
							: true;
					dbFieldModel.setNullField(nullOrNot);
				}

				// 设置校验
				String verifyType = "string";
				// The verify type is the lower-cased simple class name, e.g. java.lang.Double
				// gives "double" and java.sql.Date gives "date"; without a class it stays
				// "string".
				if (fieldClass != null && fieldClass.lastIndexOf(".") > 0) {
					verifyType = fieldClass.substring(
							fieldClass.lastIndexOf(".") + 1).toLowerCase();
				}
				// Long is validated as "int", so Long and Integer columns share one check.
				if ("long".equalsIgnoreCase(verifyType)) {
					verifyType = "int";
				}
				dbFieldModel.setVerifyType(verifyType);
				// 数据库表字段可编辑
				dbFieldModel.setEdit(true);
				// 占位
				dbFieldModel.setColumn(String.valueOf(column));
				dbFieldModel.setFieldType(fieldType);
				dbFieldModel.setFieldClass(fieldClass);
				// 显示长度
				dbFieldModel.setDisplayLength(String.valueOf(displayLength));
				// 加入集合
				fieldModels.add(dbFieldModel);

			}
			return fieldModels;

		} catch (SQLException ex1) {
			ex1.printStackTrace();
			// A SQL failure yields an empty Vector, so callers never receive null from this
			// method.
			return new Vector();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (st != null) {
					st.close();
				}
				if (con != null) {
					con.close();
				}
				con = null;
			} catch (SQLException ex2) {
				con = null;
				ex2.printStackTrace();
			}

		}
	}

	/**
	 * 取得表的字段描述列表，字段无标题时以字段名作为标题
	 *
	 * @param poolname
	 * @param tablename
	 * @return
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Vector getFieldDescList(String poolname, String tablename) {
		// getFieldModelList never returns null, so the loop needs no null check and a failed
		// lookup gives an empty list.
		Vector v = getFieldModelList(poolname, tablename);
		Vector fieldDescs = new Vector();
		Iterator fieldIterator = v.iterator();
		while (fieldIterator.hasNext()) {
			DbFieldModel dbFieldModel = (DbFieldModel)fieldIterator.next();
			fieldDescs.addElement(dbFieldModel.getFieldDescs());
		}
		return fieldDescs;
	}

	/**
	 * 取得表字段的表格描述信息
	 *
	 * @param poolname
	 * @param tablename
	 * @return
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Vector getGridFieldDescList(String poolname, String tablename) {
		// Same mapping as getFieldDescList, using each model's grid description instead.
		Vector v = getFieldModelList(poolname, tablename);
		Vector fieldGridDescs = new Vector();
		Iterator fieldGridIterator = v.iterator();
		while (fieldGridIterator.hasNext()) {
			DbFieldModel dbFieldModel = (DbFieldModel)fieldGridIterator.next();
			fieldGridDescs.addElement(dbFieldModel.getGridFieldDescs());
		}
		return fieldGridDescs;
	}

	/**
	 * Queries only when the cache is empty or holds a different pool or table; repeated calls for
	 * one table reuse one query.
	 */
	@Override
	public String getFieldClass(String poolname, String tablename,
			String fieldname) {
		// 字段类型一次性查询出来，缓存在内存中
		if (fieldclasslist == null
				|| !(poolname + "/" + tablename).equals(fieldclassKey)) {
			fieldclasslist = new HashMap();
			fieldclassKey = poolname + "/" + tablename;
			Vector v = new Vector();
			Connection con = null;
			// 从连接池中取出一个连接
			DBOperation dbo = new ERDBOperationFactory()
					.createDBOperation(poolname);
			try {
				con = dbo.getConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
			ConnectionParam connParam = ConnectionFactory
					.getConnectionParam(poolname);
			// Unlike getFieldList, the name is always wrapped in "select * ... where 1=2", so a
			// full SQL statement cannot be passed here.
			String sql = "select * from " + tablename + " where 1=2";
			Statement st = null;
			ResultSet rs = null;
			try {
				st = con.createStatement();
				rs = st.executeQuery(sql);
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					fieldclasslist.put(rs.getMetaData().getColumnName(i), rs
							.getMetaData().getColumnClassName(i));
				}
				rs.close();
				st.close();
			} catch (SQLException ex1) {
				ex1.printStackTrace();
				return null;
			} finally {
				try {
					if (con != null) {
						con.close();
					}
					con = null;
				} catch (SQLException ex2) {
					con = null;
					ex2.printStackTrace();
				}
			}
		}
		// An unknown field name gives null; the lookup is exact and uses the column names as the
		// driver reported them.
		return (String)fieldclasslist.get(fieldname);
	}

	/**
	 * Returns false for every field; primary keys are detected only in getFieldModelList.
	 */
	@Override
	public boolean getFieldIsPk(String poolname, String tablename,
			String fieldname) {

		return false;
	}

	@Override
	public Connection getConnection(DataSourcePo ds) throws CESException {
		return null;
	}

	@Override
	public Vector getFieldListBySql(String poolname, String sql) {
		return null;
	}

	public static void main(String[] args) throws Exception {

		CesComPoolDataDict dataDict = new CesComPoolDataDict();
		List pools = dataDict.getPoollist();
		// 只处理第一个连接池
		int i = 0;
		// An if rather than a loop, so only the pool at index 0 is processed.
		if (i < pools.size()) {
			String poolname = (String)pools.get(i);
			List tables = dataDict.getTableDescList(poolname);
			for (int j = 0; j < tables.size(); j++) {
				// Prints each table's title, which falls back to its name when there is no
				// comment.
				System.out
						.println(((TableModel)tables.get(j)).getTableTitle());
				String tablename = ((TableModel)tables.get(j)).getTableName();
				List fields = dataDict.getFieldDescList(poolname, tablename);
				for (int k = 0; k < fields.size(); k++) {
					String[] ss = (String[])fields.get(k);
				}

			}
		}
	}

	/**
	 * Passes the data source, pool and table to the three-argument getFieldDescs of each model.
	 */
	@Override
	public Vector getFieldDescListAndOtherInfo(String dataSource,
			String poolname, String tablename) {
		Vector v = getFieldModelList(poolname, tablename);
		Vector fieldDescs = new Vector();
		Iterator fieldIterator = v.iterator();
		while (fieldIterator.hasNext()) {
			DbFieldModel dbFieldModel = (DbFieldModel)fieldIterator.next();
			fieldDescs.addElement(dbFieldModel.getFieldDescs(dataSource,
					poolname, tablename));
		}
		return fieldDescs;
	}

	@Override
	public Vector getGridFieldDescListAndOtherInfo(String dataSource,
			String poolname, String tablename) {
		Vector v = getFieldModelList(poolname, tablename);
		Vector fieldGridDescs = new Vector();
		Iterator fieldGridIterator = v.iterator();
		while (fieldGridIterator.hasNext()) {
			DbFieldModel dbFieldModel = (DbFieldModel)fieldGridIterator.next();
			fieldGridDescs.addElement(dbFieldModel.getGridFieldDescs(
					dataSource, poolname, tablename));
		}
		return fieldGridDescs;
	}

	/**
	 * Produces the same output as getFieldDescListAndOtherInfo, using the same three-argument
	 * getFieldDescs.
	 */
	public Vector getXMLPoolDescList(String dataSource, String poolname,
			String tablename) {
		Vector v = getFieldModelList(poolname, tablename);
		Vector fieldGridDescs = new Vector();
		Iterator fieldGridIterator = v.iterator();
		while (fieldGridIterator.hasNext()) {
			DbFieldModel dbFieldModel = (DbFieldModel)fieldGridIterator.next();
			fieldGridDescs.addElement(dbFieldModel.getFieldDescs(dataSource,
					poolname, tablename));
		}
		return fieldGridDescs;
	}

	/**
	 * Collects each model's getFieldDescsList result for the given data source, pool and table.
	 */
	@Override
	public Vector getFieldDescsByList(String dataSource, String poolname,
			String tablename) {

		Vector v = getFieldModelList(poolname, tablename);
		Vector fieldGridDescs = new Vector();
		Iterator fieldGridIterator = v.iterator();
		while (fieldGridIterator.hasNext()) {
			DbFieldModel dbFieldModel = (DbFieldModel)fieldGridIterator.next();
			fieldGridDescs.addElement(dbFieldModel.getFieldDescsList(
					dataSource, poolname, tablename));
		}
		return fieldGridDescs;
	}

	@Override
	public Vector getXMLPoolDescList() {
		return null;
	}

	public String getModelDsType() {
		return modelDsType;
	}

	public void setModelDsType(String modelDsType) {
		this.modelDsType = modelDsType;
	}

	public String getRuntimeDsType() {
		return runtimeDsType;
	}

	public void setRuntimeDsType(String runtimeDsType) {
		this.runtimeDsType = runtimeDsType;
	}

}

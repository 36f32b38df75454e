/*
 * Moves form data between form documents and database tables over JDBC. It loads field values and
 * grid rows into a FormDocumentPo, writes submitted inputs back as insert, update or delete
 * statements, and saves grid edits record by record. Fields are grouped by data source, and each
 * group gets SQL either from a configured statement (insertsql, updatesql, selectsql, deletesql,
 * run through formatSql) or built from the table name and the primary-key flags. Building the SQL
 * also collects, in placeholder order, the fields whose string values setStatementValue converts
 * by column class; getResultsetValue turns column values back into strings. Write paths keep one
 * connection per data source in a list, and commited or roolback ends them together.
 */
package ces.coral.formdefine.db;

import ces.coral.exception.CESException;
import ces.coral.formdefine.pojo.DBFieldPo;
import ces.coral.formdefine.pojo.DataSourcePo;
import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.pojo.GridFieldPo;
import ces.coral.formdefine.pojo.GridPo;
import ces.coral.formdefine.tag.DataCollection;
import ces.coral.formdefine.util.LinkedHashMap;
import ces.coral.formdefine.vpm.ICalculator;
import ces.coral.grid.GridData;
import ces.coral.grid.GridDataEngine;
import ces.coral.grid.GridException;
import ces.coral.grid.GridField;
import ces.coral.grid.GridRecord;
import ces.coral.lang.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Each public entry point stores its document in spo before formatting SQL, so one instance serves
 * one call at a time.
 */
public class Dbo {

	protected Log log = LogFactory.getLog(Dbo.class);

	/**
	 * The document of the current call; formatSql reads its INPUT_ values and fields from here,
	 * and load reads its status and grids.
	 */
	private FormDocumentPo spo;

	/**
	 * Runs the select for one data source with the document's key fields bound, and collects every
	 * row as a map from upper-cased column name to getString value, with SQL NULL kept as null. A
	 * null source gives an empty collection. Exceptions inside the try are printed and not
	 * rethrown, so the caller gets the rows gathered up to that point.
	 */
	public DataCollection getDataCollection(FormDocumentPo po, DataSourcePo dspo)
			throws Exception {

		if (dspo == null)
			return new DataCollection();

		// Must be set before getSelectSql, because a configured selectsql is resolved by formatSql
		// against spo.
		spo = po;

		List fieldList = po.getFieldList();
		Vector paramfieldlist = new Vector();
		// getSelectSql fills paramfieldlist in the order its "?" marks appear, so list index i
		// binds placeholder i+1.
		String sql = getSelectSql(dspo, fieldList, paramfieldlist);

		DataCollection dc = new DataCollection();

		IDataSource ds = dspo.getDatasource();

		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement st = null;
		try {

			conn = ds.getConnection(dspo);
			st = conn.prepareStatement(sql);

			FieldPo field = null;
			for (int i = 0; i < paramfieldlist.size(); i++) {
				field = (FieldPo) paramfieldlist.get(i);

				DataSourcePo dspo0 = field.getDatasource();
				// The loop stops at the first field that lacks a data source or a bound column,
				// after printing its name.
				if (dspo0 == null || field.getDbfield() == null) {
					System.out.println("没有为域设置一个数据源或者绑定字段:"
							+ field.getName());
					break;
				}

				// The column definition comes from the field's own data source; its class name
				// picks the JDBC setter.
				DBFieldPo dbfpo = field.getDatasource().getField(
						field.getDbfield());
				if (dbfpo == null) {
					throw new CESException("字段绑定的数据库字段在数据源中没有找到"
							+ field.getDbfield());
				}

				setStatementValue(st, i, field.getValue(), dbfpo.getClassname());
			}

			rs = st.executeQuery();

			ResultSetMetaData metadata = rs.getMetaData();

			int intColumns = metadata.getColumnCount();

			String strTemp = "";

			while (rs.next()) {
				Map map = new HashMap();

				for (int i = 0; i < intColumns; i++) {
					strTemp = rs.getString(i + 1);
					// A column the driver reports as "name" is stored under the key "NAME".
					map.put(metadata.getColumnName(i + 1).toUpperCase(), strTemp);
				}

				dc.addMap(map);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (rs != null)
				rs.close();

			if (conn != null) {
				conn.close();
				conn = null;
			}
		}
		return dc;

	}

	/**
	 * Builds the list SQL from the listsql parameter (lower-case key first, then upper-case) or,
	 * if neither is set, from every data source field and tablename. Example with fields ID and
	 * NAME, table T and condition "and ID>5": "select ID ,NAME  from T where 1=1  and ID>5". Each
	 * row is a String array in column order with SQL NULL turned into "".
	 */
	public List getResultSet(DataSourcePo dspo, String queryCond)
			throws Exception {

		if (dspo == null)
			return new Vector();

		String sql = dspo.getParameter("listsql");

		if (sql == null)
			sql = dspo.getParameter("LISTSQL");

		String sp = "";
		if (sql == null || "".equals(sql)) {
			sql = "select ";

			for (int i = 0; i < dspo.getFieldCount(); i++) {
				DBFieldPo field = dspo.getField(i);

				sql += sp + field.getName() + " ";

				sp = ",";
			}

			sql += " from " + dspo.getParameter("tablename");
		}
		// The "where 1=1" guard lets queryCond always start with "and"; the check is
		// case-insensitive and looks for the word with a space on each side.
		if (sql != null && sql.toUpperCase().indexOf(" WHERE ") == -1) {
			sql += " where 1=1 ";
		}
		// queryCond is appended as given, so it must be SQL text that fits after a where clause.
		sql += " " + queryCond;
		IDataSource ds = dspo.getDatasource();

		Connection conn = null;
		ResultSet rs = null;
		Vector vtDataRow = new Vector();
		Statement st = null;
		try {

			conn = ds.getConnection(dspo);

			st = conn.createStatement();

			rs = st.executeQuery(sql);

			ResultSetMetaData metadata = rs.getMetaData();

			int intColumns = metadata.getColumnCount();

			String strTemp = "";

			while (rs.next()) {
				// A new array per row, sized to the column count reported by the result set
				// metadata.
				String[] rowData = new String[intColumns];
				for (int i = 0; i < intColumns; i++) {
					strTemp = rs.getString(i + 1);
					if (strTemp == null) {
						strTemp = "";
					}
					rowData[i] = strTemp;
				}
				vtDataRow.addElement(rowData);
			}

			return vtDataRow;

		} catch (Exception ex) {

			// Any exception returns the rows collected so far instead of propagating.
			return vtDataRow;

		} finally {
			if (rs != null)
				rs.close();

			if (conn != null) {
				conn.close();
				conn = null;
			}
		}

	}

	/**
	 * Same statement choice and row conversion as the overload above, but the SQL runs without any
	 * added condition or "where 1=1".
	 */
	public List getResultSet(DataSourcePo dspo) throws Exception {

		if (dspo == null)
			return new Vector();

		String sql = dspo.getParameter("listsql");
		if (sql == null)
			sql = dspo.getParameter("LISTSQL");

		String sp = "";
		if (sql == null || "".equals(sql)) {
			sql = "select ";

			for (int i = 0; i < dspo.getFieldCount(); i++) {
				DBFieldPo field = dspo.getField(i);

				sql += sp + field.getName() + " ";

				sp = ",";
			}

			sql += " from " + dspo.getParameter("tablename");
		}

		IDataSource ds = dspo.getDatasource();

		Connection conn = null;
		ResultSet rs = null;
		Vector vtDataRow = new Vector();
		Statement st = null;
		try {

			conn = ds.getConnection(dspo);

			st = conn.createStatement();

			rs = st.executeQuery(sql);

			ResultSetMetaData metadata = rs.getMetaData();

			int intColumns = metadata.getColumnCount();

			String strTemp = "";

			while (rs.next()) {
				String[] rowData = new String[intColumns];
				for (int i = 0; i < intColumns; i++) {
					strTemp = rs.getString(i + 1);
					if (strTemp == null) {
						strTemp = "";
					}
					rowData[i] = strTemp;
				}
				vtDataRow.addElement(rowData);
			}

			return vtDataRow;

		} catch (Exception ex) {

			return vtDataRow;

		} finally {
			if (rs != null)
				rs.close();

			if (conn != null) {
				conn.close();
				conn = null;
			}
		}

	}

	/**
	 * Inserts the document's submitted fields, one statement per data source, in the order the
	 * grouping map yields the sources. All connections are committed together after the last
	 * statement, and any failure rolls back and closes every connection gathered so far before
	 * throwing CESException.
	 */
	public void insert(Object pojo) throws CESException {
		Vector conns = new Vector();

		spo = (FormDocumentPo) pojo;

		try {
			/*连接,准备sql与参数，赋值，绑定参数，提交sql语句 */
			LinkedHashMap fieldDataSourceList = getFiledDataSourceList(spo);

			Iterator dslist = fieldDataSourceList.keySet().iterator();

			while (dslist.hasNext()) {
				DataSourcePo dspo = (DataSourcePo) dslist.next();

				if (dspo == null)
					continue;

				IDataSource ds = dspo.getDatasource();

				Connection conn = ds.getConnection(dspo);
				conns.add(conn);
				// Auto-commit follows the data source setting; with it off, nothing is committed
				// until commited runs after every source has executed.
				conn.setAutoCommit(dspo.isAutoCommit());

				Vector fieldList = (Vector) fieldDataSourceList.get(dspo);
				Vector paramfieldlist = new Vector();

				String sql = null;
				sql = getInsertSql(dspo, fieldList, paramfieldlist);

				// A null statement (no field to save) or a configured statement reading "null"
				// skips this source after closing its connection.
				if (sql == null || "null".equalsIgnoreCase(sql)) {
					conn.close();

					conn = null;

					continue;
				}
				// A configured insertsql that is exactly "update" sends this source through the
				// update statement instead.
				if (sql != null && "update".equals(sql)) {
					// calculate runs after the SQL is built but before binding, so generated
					// values reach the statement through field.getValue().
					sql = getUpdateSql(dspo, fieldList, paramfieldlist);
					// 自动编码字段
					calculate((FormDocumentPo) pojo, fieldList, "update");
				} else {
					// 自动编码字段
					calculate((FormDocumentPo) pojo, fieldList, "insert");
				}

				PreparedStatement st = null;

				// The statement is opened scroll-sensitive and updatable, though only
				// executeUpdate is used on it.
				st = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
				FieldPo field = null;

				for (int i = 0; i < paramfieldlist.size(); i++) {
					field = (FieldPo) paramfieldlist.get(i);

					DataSourcePo dspo0 = field.getDatasource();
					if (dspo0 == null || field.getDbfield() == null) {
						System.out.println("没有为域设置一个数据源或者绑定字段:"
								+ field.getName());
						break;
					}

					DBFieldPo dbfpo = field.getDatasource().getField(
							field.getDbfield());
					if (dbfpo == null) {
						throw new CESException("字段绑定的数据库字段在数据源中没有找到"
								+ field.getDbfield());
					}

					setStatementValue(st, i, field.getValue(), dbfpo
							.getClassname());
				}

				st.executeUpdate();

			}

			// Reached only when every source's statement has executed without an exception.
			commited(conns);
		} catch (Throwable ex4) {
			ex4.printStackTrace();
			// Rolls back and closes all connections opened so far, including those of sources that
			// already succeeded.
			roolback(conns);
			throw new CESException("提交出错" + ex4.getMessage());
		}
	}

	/**
	 * Updates the document's submitted fields per data source and commits all sources together.
	 * The IDataSource is built from the "class" parameter by reflection, or is a
	 * DefaultDataSource, rather than taken from the DataSourcePo. A statement that touches no row
	 * throws, and the catch then rolls back every source.
	 */
	public void update(Object pojo) throws CESException {

		if (!(pojo instanceof FormDocumentPo))
			throw new CESException("dbo只支持FormDocumentPo");

		Vector conns = new Vector();

		spo = (FormDocumentPo) pojo;
		try {
			// 与数据源对应的字段链表
			LinkedHashMap fieldDataSourceList = getFiledDataSourceList(spo);

			Iterator dslist = fieldDataSourceList.keySet().iterator();

			while (dslist.hasNext()) {
				DataSourcePo dspo = (DataSourcePo) dslist.next();

				if (dspo == null)
					continue;

				Vector fieldList = (Vector) fieldDataSourceList.get(dspo);
				// Sources whose grouped field list is empty are skipped without opening a
				// connection.
				if (fieldList.size() == 0)
					continue;
				// 得到数据源对象 如果有自定义数据源存在 则创建对象
				IDataSource ds = null;
				if (dspo.getParameter("class") != null) {
					try {

						// The named class needs a public no-argument constructor and must
						// implement IDataSource; any failure becomes a CESException carrying the
						// class name.
						ds = (IDataSource) Class.forName(
								dspo.getParameter("class")).newInstance();
					} catch (Exception ex) {
						throw new CESException("自定义数据源类出错 ："
								+ dspo.getParameter("class") + ex.getMessage());
					}
				} else {
					ds = new DefaultDataSource();
				}
				Connection conn = ds.getConnection(dspo);
				// 事物管理相关
				conns.add(conn);
				conn.setAutoCommit(dspo.isAutoCommit());

				// 得到update语句
				Vector paramfieldlist = new Vector();
				String sql = null;
				sql = getUpdateSql(dspo, fieldList, paramfieldlist);

				if (sql == null || "null".equalsIgnoreCase(sql)) {
					conn.close();

					conn = null;

					continue;
				}
				// A configured updatesql of exactly "insert" switches this source to the insert
				// statement, and calculate is not run on that path.
				if (sql != null && "insert".equals(sql)) {
					sql = getInsertSql(dspo, fieldList, paramfieldlist);
				} else {
					// 自动编码字段
					calculate((FormDocumentPo) pojo, fieldList, "update");
				}

				// 准备语句
				PreparedStatement st = conn.prepareStatement(sql);

				// 为每个语句中的变量赋值
				FieldPo field = null;
				for (int i = 0; i < paramfieldlist.size(); i++) {
					field = (FieldPo) paramfieldlist.get(i);

					DataSourcePo dspo0 = field.getDatasource();
					if (dspo0 == null || field.getDbfield() == null) {
						System.out.println("没有为域设置一个数据源或者绑定字段:"
								+ field.getName());
						break;
					}

					DBFieldPo dbfpo = field.getDatasource().getField(
							field.getDbfield());
					if (dbfpo == null) {
						throw new CESException("字段绑定的数据库字段在数据源中没有找到"
								+ field.getDbfield());
					}

					setStatementValue(st, i, field.getValue(), dbfpo
							.getClassname());
				}

				int count = st.executeUpdate();
				// Zero affected rows is treated as a missing record; the throw lands in the catch
				// below and rolls back every source.
				if (count <= 0) {
					throw new CESException("更新失败，没有这条记录！");
				}
			}
			commited(conns);
		} catch (Throwable e) {
			roolback(conns);
			throw new CESException(e);
		}
	}

	/**
	 * 获得文档拥有记录过名数据源<br>
	 * linkedhashmap FieldPoList
	 */
	private LinkedHashMap getAllFiledDataSourceList(FormDocumentPo po) {
		LinkedHashMap hashmap = new LinkedHashMap();

		List fieldlist = po.getFieldList();

		for (int i = 0; i < fieldlist.size(); i++) {
			FieldPo field = (FieldPo) fieldlist.get(i);

			if (field.getDatasource() == null)
				continue;
			if ("true".equals(field.getAttrib("system-ignore")))
				continue;// 对系统保留字段不处理

			// The first field of a source creates its list; later fields of the same source are
			// appended to it.
			Vector fields = (Vector) hashmap.get(field.getDatasource());
			if (fields == null) {
				fields = new Vector();
				hashmap.put(field.getDatasource().getPos(), field
						.getDatasource(), fields);
			}

			fields.add(field);
		}

		return hashmap;

	}

	/**
	 * 获得文档拥有记录过名数据源<br>
	 * linkedhashmap FieldPoList
	 */
	private LinkedHashMap getFiledDataSourceList(FormDocumentPo po) {
		LinkedHashMap hashmap = new LinkedHashMap();

		List fieldlist = po.getFieldList();

		for (int i = 0; i < fieldlist.size(); i++) {
			FieldPo field = (FieldPo) fieldlist.get(i);

			// 如果
			// 字段只读
			// 表单中没有输入数据
			// 没有数据源
			if (field.is_readonly()
					|| po.getObject("INPUT_" + field.getName()) == null
					|| field.getDatasource() == null)
				continue;
			// 对系统保留字段不处理
			if ("true".equals(field.getAttrib("system-ignore")))
				continue;

			Vector fields = (Vector) hashmap.get(field.getDatasource());
			if (fields == null) {
				fields = new Vector();
				hashmap.put(field.getDatasource().getPos(), field
						.getDatasource(), fields);
			}

			fields.add(field);
		}

		return hashmap;

	}

	/**
	 * Returns the configured insertsql after formatSql, or builds one from the fields, skipping
	 * columns flagged insert-read-only. Example: fields A (insert-read-only), B and C on table T
	 * give "insert into T ( B,C) values(?,?)", with paramfieldlist holding B and C.
	 */
	private String getInsertSql(DataSourcePo ds, Vector fieldList,
			Vector paramfieldlist) throws CESException {

		String sql = "";

		// 如果定义了自定义的sql语句
		// 解析语句,一句实现
		if (ds.getParameter("insertsql") != null
				&& !"".equals(ds.getParameter("insertsql"))) {
			sql = formatSql(ds.getParameter("insertsql"), fieldList,
					paramfieldlist);
			return sql;
		}

		// 如果没有设置语句，则生成语句

		// 如果没有要保存的字段
		if (fieldList.size() == 0)
			return null;

		String tableName = ds.getParameter("tablename");
		// A tablename containing SELECT in any case is treated as a subquery and wrapped in
		// parentheses.
		if (tableName.toUpperCase().indexOf("SELECT") >= 0) {
			tableName = "(" + tableName + ")";
		}
		sql = "insert into " + tableName + " ( ";
		String values = "(";

		boolean isfirst = true;
		// 循环每个字段
		for (int i = 0; i < fieldList.size(); i++) {
			FieldPo field = (FieldPo) fieldList.get(i);

			// 找到字段对应的数据源字段
			DBFieldPo dfp = ds.getField(field.getDbfield());
			if (dfp == null) {
				throw new CESException("字段绑定的数据库字段在数据源中没有找到"
						+ field.getDbfield());
			}
			// 如果字段 readonly 则不需要存储
			if (!dfp.isInsertReadonly()) {
				if (isfirst) {
					sql += field.getDbfield();
					values += "?";
					isfirst = false;
					// Fields are added to paramfieldlist in the same order as the "?" marks in
					// values.
					paramfieldlist.add(field);
				} else {
					sql += "," + field.getDbfield();

					paramfieldlist.add(field);

					values += ",?";
				}
			}
		}

		sql += ") values" + values + ")";

		return sql;

	}

	/**
	 * Returns the configured selectsql after formatSql, or selects every field's column and adds a
	 * where condition for each key column. Example: ID (key) and NAME on table T give "select
	 * ID,NAME from T  where ID=?", with ID as the only parameter.
	 */
	private String getSelectSql(DataSourcePo ds, List fieldList,
			Vector paramfieldlist) throws CESException {
		String sql = "";

		// 如果定义了自定义的sql语句
		// 解析语句,一句实现
		if (ds.getParameter("selectsql") != null
				&& !"".equals(ds.getParameter("selectsql"))) {
			sql = formatSql(ds.getParameter("selectsql"), fieldList,
					paramfieldlist);
			return sql;
		}

		// 如果没有设置语句，则生成语句
		sql = "select ";

		FieldPo field;
		for (int i = 0; i < fieldList.size(); i++) {
			field = (FieldPo) fieldList.get(i);

			if (i == 0) {
				sql += field.getDbfield();
			} else {
				sql += ("," + field.getDbfield());
			}
		}

		String tableName = ds.getParameter("tablename");

		if (tableName.toUpperCase().indexOf("SELECT") >= 0) {
			tableName = "(" + tableName + ")";
		}

		sql += (" from " + tableName + " ");

		boolean findPK = false;
		for (int i = 0; i < fieldList.size(); i++) {
			field = (FieldPo) fieldList.get(i);

			// Every field's column must exist in the data source here, since getField's result is
			// used without a null check.
			if (ds.getField(field.getDbfield()).ispk()) {
				if (!findPK) {
					sql += (" where " + field.getDbfield() + "=?");
					paramfieldlist.add(field);

					findPK = true;
				} else {
					sql += (" and " + field.getDbfield() + "=?");
					paramfieldlist.add(field);
				}
			}

		}

		// appendselectsql is added after the key conditions, so it can carry a clause such as an
		// ordering.
		if (ds.getParameter("appendselectsql") != null) {
			sql += (" " + ds.getParameter("appendselectsql"));
		}

		return sql;
	}

	/**
	 * 生成grid表格的sql语句
	 */
	protected String getSelectSql(DataSourcePo ds, FormDocumentPo formPo,
			GridPo gridPo, Vector paramfieldlist) throws CESException {
		String sql = "";

		// 生成语句
		sql = "select ";

		List gridFieldPos = gridPo.getGridFieldPos();
		for (int i = 0; i < gridFieldPos.size(); i++) {
			GridFieldPo field = (GridFieldPo) gridFieldPos.get(i);

			if (i == 0) {
				sql += field.getDbField();
			} else {
				sql += ("," + field.getDbField());
			}
		}

		String tableName = ds.getParameter("tablename");

		sql += (" from " + tableName + " ");

		Vector queryFields = getQueryField(formPo, gridPo);
		// 以查询字段作为条件
		boolean findPK = false;
		for (int i = 0; i < queryFields.size(); i++) {
			FieldPo field = (FieldPo) queryFields.elementAt(i);

			if (!findPK) {
				sql += (" where " + field.getDbfield() + "=?");
				paramfieldlist.add(field);

				findPK = true;
			} else {
				sql += (" and " + field.getDbfield() + "=?");
				paramfieldlist.add(field);
			}

		}
		return sql;
	}

	/**
	 * 保存grid表格中新增、修改、删除的记录
	 */
	public void batchMain(Connection conn, DataSourcePo dataSourcePo,
			FormDocumentPo formPo, GridPo gridPo) throws CESException {

		// 获得grid表格内容
		String insertContent = gridPo.getInsertContent();
		String updateContent = gridPo.getUpdateContent();
		String deleteContent = gridPo.getDeleteContent();

		// 生成数据
		GridDataEngine gridDataEngine = new GridDataEngine();
		GridData gridData = null;
		try {
			gridData = gridDataEngine.createGridData(insertContent,
					updateContent, deleteContent);
		} catch (GridException gridE) {
			log.error(gridE.getMessage(), gridE);
			throw new CESException(gridE.getMessage(), gridE);
		}

		Iterator gridRecordIterator = gridData.getRecordIterator();
		Vector paramFieldList;

		// 表单中的字段列表只生成一次
		Vector singleBatchFields = getMainFields(formPo, gridPo);

		while (gridRecordIterator.hasNext()) {
			GridRecord gridRecord = (GridRecord) gridRecordIterator.next();
			gridRecord.getFields();
			// A fresh parameter list per record, because the SQL builders append to it.
			paramFieldList = new Vector();
			// 通过gridRecord获得要生成的字段列表
			Vector batchFieldPos = getFieldPoList(dataSourcePo, gridPo,
					gridRecord);

			// batchFieldPos is created anew for each record, so the shared document fields are not
			// added twice.
			batchFieldPos.addAll(singleBatchFields); // 添加所有字段

			// 生成sql
			if (gridRecord.isInsert()) { // 插入语句
				String insertSql = getInsertSql(dataSourcePo, batchFieldPos,
						paramFieldList);

				// A null or empty insert statement skips the record.
				if (insertSql == null || "".equals(insertSql))
					continue;

				PreparedStatement insertPs = null;
				try {
					// A configured insertsql of "null" closes the supplied connection and moves on
					// to the next record.
					if (insertSql == null || "null".equalsIgnoreCase(insertSql)) {
						conn.close();

						conn = null;

						continue;
					}
					// A configured insertsql of exactly "update" makes an insert record run the
					// update statement instead.
					if (insertSql != null && "update".equals(insertSql)) {
						insertSql = getUpdateSql(dataSourcePo, batchFieldPos,
								paramFieldList);
						calculate(formPo, batchFieldPos, "update");
					} else {
						calculate(formPo, batchFieldPos, "insert");
					}
					insertPs = conn.prepareStatement(insertSql);
					setPreparedStatementParam(insertPs, paramFieldList,
							insertSql);
					insertPs.executeUpdate();
				} catch (SQLException sqlE) {
					log.error(sqlE.getMessage(), sqlE);
					throw new CESException(sqlE.getMessage(), sqlE);
				} finally {
					if (insertPs != null)
						try {
							insertPs.close();
						} catch (SQLException sqlE) {
							log.error(sqlE.getMessage(), sqlE);
							throw new CESException(sqlE.getMessage(), sqlE);
						}
				}
			} else if (gridRecord.isUpdate()) { // 修改语句
				// The update path runs calculate only when the configured updatesql is exactly
				// "update"; otherwise the values are bound as they stand.
				String updateSql = getUpdateSql(dataSourcePo, batchFieldPos,
						paramFieldList);
				if (updateSql == null || "null".equalsIgnoreCase(updateSql)) {
					try {
						conn.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					conn = null;

					continue;
				}
				if (updateSql != null && "update".equals(updateSql)) {
					updateSql = getUpdateSql(dataSourcePo, batchFieldPos,
							paramFieldList);
					calculate(formPo, batchFieldPos, "update");
				}

				if (updateSql == null || "".equals(updateSql))
					continue;
				PreparedStatement updatePs = null;
				try {
					updatePs = conn.prepareStatement(updateSql);
					setPreparedStatementParam(updatePs, paramFieldList,
							updateSql);
					updatePs.executeUpdate();
				} catch (SQLException sqlE) {
					log.error(sqlE.getMessage(), sqlE);
					throw new CESException(sqlE.getMessage(), sqlE);
				} finally {
					if (updatePs != null)
						try {
							updatePs.close();
						} catch (SQLException sqlE) {
							log.error(sqlE.getMessage(), sqlE);
							throw new CESException(sqlE.getMessage(), sqlE);
						}
				}

			} else if (gridRecord.isDelete()) { // 删除语句
				// getDeleteSql throws when no key field is present; the pk field from
				// getFieldPoList normally supplies one.
				String deleteSql = getDeleteSql(dataSourcePo, batchFieldPos,
						paramFieldList);

				if (deleteSql == null || "".equals(deleteSql))
					continue;
				PreparedStatement deletePs = null;
				try {
					deletePs = conn.prepareStatement(deleteSql);
					setPreparedStatementParam(deletePs, paramFieldList,
							deleteSql);
					deletePs.executeUpdate();
				} catch (SQLException sqlE) {
					log.error(sqlE.getMessage(), sqlE);
					throw new CESException(sqlE.getMessage(), sqlE);
				} finally {
					if (deletePs != null)
						try {
							deletePs.close();
						} catch (SQLException sqlE) {
							log.error(sqlE.getMessage(), sqlE);
							throw new CESException(sqlE.getMessage(), sqlE);
						}
				}

			}
		}
	}

	/**
	 * 为参数列表中的主键字段设置记录的主键值
	 */
	public void updatePrimaryKey(DataSourcePo dataSourcePo,
			Vector paramFieldList, GridRecord gridRecord) {

		for (int i = 0; i < paramFieldList.size(); i++) {
			FieldPo fieldPo = (FieldPo) paramFieldList.elementAt(i);
			DBFieldPo dbFieldPo = dataSourcePo.getField(fieldPo.getDbfield());
			if (dbFieldPo.ispk()) {
				fieldPo.setValue(gridRecord.getPrimaryKey());
			}
		}

	}

	/**
	 * Returns a new Vector holding every document field in order, so callers can add to it without
	 * changing the document's own list.
	 */
	public Vector getMainFields(FormDocumentPo formPo, GridPo gridPo) {
		Vector mainFieldPos = new Vector();

		List fieldPos = formPo.getFieldList();
		for (int i = 0; i < fieldPos.size(); i++) {
			FieldPo fieldPo = (FieldPo) fieldPos.get(i);
			mainFieldPos.add(fieldPo);
		}
		return mainFieldPos;
	}

	/**
	 * Collects the document fields flagged as query fields; the grid select turns each one into an
	 * equality condition.
	 */
	public Vector getQueryField(FormDocumentPo formPo, GridPo gridPo) {
		Vector queryFieldPos = new Vector();
		List fieldPos = formPo.getFieldList();
		for (int i = 0; i < fieldPos.size(); i++) {
			FieldPo fieldPo = (FieldPo) fieldPos.get(i);
			if (fieldPo.isQuery()) {
				queryFieldPos.add(fieldPo);
			}
		}
		return queryFieldPos;
	}

	/**
	 * 通过gridRecord获得Grid记录所在的字段
	 */
	private Vector getFieldPoList(DataSourcePo dataSourcePo, GridPo gridPo,
			GridRecord gridRecord) {
		// getPrimaryKeyField gives one key column, so records are identified by a single column.
		DBFieldPo dbFieldPo = dataSourcePo.getPrimaryKeyField();
		FieldPo primaryFieldPo = new FieldPo();

		// 通过dbFieldPo设置fieldPo的dbField、数据源
		primaryFieldPo.setDbfield(dbFieldPo.getName());
		primaryFieldPo.setDatasource(dataSourcePo);
		// 设置字段值
		primaryFieldPo.setValue(gridRecord.getPrimaryKey());

		// 获得fieldPos
		Vector fieldPos = new Vector();
		// 添加主键
		fieldPos.add(primaryFieldPo);

		// 获得数据库中字段
		Iterator gridFieldIterator = gridRecord.getFieldIterator();
		while (gridFieldIterator.hasNext()) {
			GridField gridField = (GridField) gridFieldIterator.next();

			String dbField = gridField.getFieldName();

			dbFieldPo = dataSourcePo.getField(dbField);

			// 通过gridPo获得GridFieldPo
			GridFieldPo gridFieldPo = gridPo.getGridFieldPoByName(dbField);

			// 设置fieldPo的name、数据源、dbField
			FieldPo formFieldPo = new FieldPo();

			formFieldPo.setName(gridField.getFieldName());
			// The data source comes from the grid definition, and setPreparedStatementParam uses
			// it to find the column class for binding.
			formFieldPo.setDatasource(gridFieldPo.getDatasource());
			formFieldPo.setDbfield(dbField);
			// 设置字段值
			formFieldPo.setValue(gridField.getFieldValue());

			fieldPos.addElement(formFieldPo);
			// 测试看是否有字段名称
			System.out.println(gridField.getFieldName());
		}
		return fieldPos;
	}

	/**
	 * Makes a FieldPo from a grid field definition; the value is copied only when the record
	 * carries that column, otherwise FieldPo's default value stays.
	 */
	private FieldPo createFieldPo(GridFieldPo gridFieldPo, GridRecord gridRecord) {

		FieldPo fieldPo = new FieldPo();
		// 通过gridFieldPo设置fieldPo的name、数据源、dbField

		fieldPo.setName(gridFieldPo.getName());
		fieldPo.setDatasource(gridFieldPo.getDatasource());
		fieldPo.setDbfield(gridFieldPo.getDbField());

		GridField gridField = gridRecord.getField(fieldPo.getDbfield());
		if (gridField != null) {
			// 设置字段值
			fieldPo.setValue(gridField.getFieldValue());
		}
		return fieldPo;
	}

	/**
	 * Returns the configured updatesql after formatSql, or builds a set clause from the columns
	 * not flagged update-read-only and a where clause from the key columns. Example: ID (key,
	 * update-read-only) and NAME on T give "update T set  NAME =? where ID=?" with parameters NAME
	 * then ID. A key column that is not update-read-only appears in both clauses and so twice in
	 * paramfieldlist.
	 */
	private String getUpdateSql(DataSourcePo ds, Vector fieldList,
			Vector paramfieldlist) throws CESException {
		String sql = "";

		// 如果定义了自定义的sql语句
		// 解析语句,一句实现
		if (ds.getParameter("updatesql") != null
				&& !"".equals(ds.getParameter("updatesql"))) {
			sql = formatSql(ds.getParameter("updatesql"), fieldList,
					paramfieldlist);
			return sql;
		}

		// 如果没有设置语句，则生成语句

		String tableName = ds.getParameter("tablename");
		if (tableName.toUpperCase().indexOf("SELECT") >= 0) {
			tableName = "(" + tableName + ")";
		}

		sql = "update " + tableName + " set  ";

		FieldPo field;

		// pos only records whether a column has been written yet, to decide on the leading comma.
		int pos = 0;

		// 先设置更新的字段
		for (int i = 0; i < fieldList.size(); i++) {
			field = (FieldPo) fieldList.get(i);

			// 找到字段对应的数据源字段
			DBFieldPo dfp = ds.getField(field.getDbfield());
			if (dfp == null) {
				throw new CESException("字段绑定的数据库字段在数据源中没有找到"
						+ field.getDbfield());
			}

			if (!dfp.isUpdateReadonly()) {
				if (pos == 0) {
					sql += field.getDbfield() + " =?";
					paramfieldlist.add(field);
					pos++;
				} else {
					sql += ("," + field.getDbfield() + " =?");
					paramfieldlist.add(field);
				}
			}
		}

		// 设置主键的sql文，获取所有主键
		boolean findPK = false;
		for (int i = 0; i < fieldList.size(); i++) {
			field = (FieldPo) fieldList.get(i);
			DBFieldPo dfp = ds.getField(field.getDbfield());
			// 找到字段对应的数据源字段
			if (dfp == null) {
				throw new CESException("字段绑定的数据库字段在数据源中没有找到"
						+ field.getDbfield());
			}

			if (dfp.ispk()) {
				if (!findPK) {
					sql += (" where " + field.getDbfield() + "=?");
					paramfieldlist.add(field);

					findPK = true;
				} else {
					sql += (" and " + field.getDbfield() + "=?");
					paramfieldlist.add(field);
				}
			}

		}

		// Guards the generated statement: if no key field produced a where clause, it throws
		// rather than return an update without a condition.
		if (sql.toLowerCase().indexOf("where") < 0) {
			throw new CESException("界面自定义修改出现错误,  " + sql);
		}

		return sql;

	}

	/**
	 * Binds one string value at the 1-based position pos+1, picking the setter by the column class
	 * name. For every typed branch, null or "" becomes setNull with the matching java.sql.Types
	 * code: Integer "" binds NULL, while "42" binds setInt 42. Time and Date values must follow
	 * the valueOf formats hh:mm:ss and yyyy-[m]m-[d]d, while timestamps go through getTimestamp's
	 * looser parser. An unknown class name makes Class.forName throw.
	 */
	private void setStatementValue(PreparedStatement stmt, int pos,
			String value, String className) throws Exception {
		pos++; // 设置变量顺序从1开始

		if (Class.forName(className).equals(String.class)) {
			// Strings pass through unchanged, so "" is stored as an empty string, not NULL.
			stmt.setString(pos, value);
		} else if (Class.forName(className).equals(Integer.class)) {
			if (value != null && !"".equals(value))
				stmt.setInt(pos, Integer.parseInt(value));
			else
				stmt.setNull(pos, Types.INTEGER);
		} else if (Class.forName(className).equals(BigDecimal.class)) {
			if (value != null && !"".equals(value))
				stmt.setBigDecimal(pos, new BigDecimal(value));
			else
				stmt.setNull(pos, Types.NUMERIC);
		} else if (Class.forName(className).equals(Timestamp.class)) {
			if (value != null && !"".equals(value))
				stmt.setTimestamp(pos, getTimestamp(value));
			else
				stmt.setNull(pos, Types.TIMESTAMP);
		} else if (Class.forName(className).equals(Time.class)) {
			if (value != null && !"".equals(value))
				stmt.setTime(pos, Time.valueOf(value));
			else
				stmt.setNull(pos, Types.TIME);
		} else if (Class.forName(className).equals(Date.class)) {
			if (value != null && !"".equals(value))
				stmt.setDate(pos, Date.valueOf(value));
			else
				stmt.setNull(pos, Types.DATE);
		} else if (Class.forName(className).equals(InputStream.class)) {

			// The bytes come from the default charset, and available() on a ByteArrayInputStream
			// gives the full byte count, which becomes the stream length.
			InputStream in = new ByteArrayInputStream(value.getBytes());
			stmt.setAsciiStream(pos, in, in.available());

		} else if (Class.forName(className).equals(Blob.class)) {
			// 暂不支持
			throw new Exception("该字段是blob类型，暂不支持！");
		} else if (Class.forName(className).equals(Boolean.class)) {
			if (value != null && !"".equals(value))
				stmt.setBoolean(pos, Boolean.valueOf(value).booleanValue());
			else
				stmt.setNull(pos, Types.BOOLEAN);
		} else if (Class.forName(className).equals(Byte.class)) {
			if (value != null && !"".equals(value))
				stmt.setByte(pos, Byte.parseByte(value));
			else
				stmt.setNull(pos, Types.BINARY);
		} else if (Class.forName(className).equals(Clob.class)) {
			// 暂不支持
			throw new Exception("该字段是clob类型，暂不支持！");
		} else if (Class.forName(className).equals(Double.class)) {
			if (value != null && !"".equals(value))
				stmt.setDouble(pos, Double.parseDouble(value));
			else
				stmt.setNull(pos, Types.DOUBLE);
		} else if (Class.forName(className).equals(Long.class)) {
			if (value != null && !"".equals(value))
				stmt.setLong(pos, Long.parseLong(value));
			else
				stmt.setNull(pos, Types.NUMERIC);
		} else if (Class.forName(className).equals(Short.class)) {
			if (value != null && !"".equals(value))
				stmt.setShort(pos, Short.parseShort(value));
			else
				stmt.setNull(pos, Types.NUMERIC);
		} else {
			// Any other class name binds the raw string with setObject and leaves the conversion
			// to the driver.
			stmt.setObject(pos, value);
		}
	}

	/**
	 * Fills the document from the database and returns it. For each data source it selects by key,
	 * using the document's current field values as parameters, and copies the first row into every
	 * document field bound to a source of the same name. Then for each grid with a data source it
	 * runs the grid query and stores all rows as String arrays on the GridPo. When no row matches,
	 * the fields keep their values; a query error throws CESException.
	 */
	public Object load(Object pojo) throws CESException {
		if (!(pojo instanceof FormDocumentPo))
			throw new CESException("dbo只支持FormDocumentPo");
		LinkedHashMap fieldDataSourceList = getAllFiledDataSourceList((FormDocumentPo) pojo);

		spo = (FormDocumentPo) pojo;

		Iterator dslist = fieldDataSourceList.keySet().iterator();

		while (dslist.hasNext()) {
			DataSourcePo dspo = (DataSourcePo) dslist.next();

			if (dspo == null)
				continue;

			IDataSource ds = dspo.getDatasource();

			Connection conn = ds.getConnection(dspo);

			PreparedStatement st = null;

			try {
				// 得到该数据源对应的域对象
				Vector fieldList = (Vector) fieldDataSourceList.get(dspo);
				// 为了赋值
				Vector paramfieldlist = new Vector();
				// 得到该数据源的select语句
				String sql = getSelectSql(dspo, fieldList, paramfieldlist);
				// A configured selectsql of "null" skips this source after closing its connection.
				if (sql == null || "null".equalsIgnoreCase(sql)) {
					conn.close();

					conn = null;

					continue;
				}

				st = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
						ResultSet.CONCUR_READ_ONLY);

				FieldPo field = null;

				// 公文类型判断
				String operStatus = spo.getNormalStatus();
				if ("insert".equals(operStatus)) {
					// 自动编码字段
					calculate((FormDocumentPo) pojo, fieldList, "insert");
				}

				try { // 参数赋值出错
					// 从paramfieldlist得到绑定的数据源的dbfield字段，准备域对应的值，设置语句变量
					for (int i = 0; i < paramfieldlist.size(); i++) {
						// 这是语句变量对应的域，并不是数据源字段
						field = (FieldPo) paramfieldlist.get(i);
						// 语句变量对应的域对应的数据源
						DataSourcePo dspo0 = field.getDatasource();
						if (dspo0 == null || field.getDbfield() == null) {
							System.out.println("没有为域设置一个数据源或者绑定字段:"
									+ field.getName());
							break;
						}
						// 语句变量对应的域的绑定的数据源字段
						DBFieldPo dbfpo = field.getDatasource().getField(
								field.getDbfield());

						if (dbfpo == null) {
							throw new CESException("字段绑定的数据库字段在数据源中没有找到"
									+ field.getDbfield());
						}

						setStatementValue(st, i, field.getValue(), dbfpo
								.getClassname());
					}
				} catch (Exception ex3) {
					ex3.printStackTrace();
					// The message names the field that failed, with the column class that was used
					// to convert it.
					throw new CESException("为字段赋值出现错误:" + ex3.getMessage()
							+ field.getName() + ":"
							+ field.getDatasource().getField(field.getDbfield()).getClassname());
				}
			} catch (Exception ex1) {
				// On any preparation error the connection is closed, and a close failure is
				// ignored before the CESException is thrown.
				try {
					if (conn != null) {
						conn.close();

						conn = null;
					}
				} catch (SQLException ex4) {

					conn = null;

				}
				throw new CESException("查询sql语句准备出错：" + ex1.getMessage());
			}

			try {
				// 开始查询，存储结果
				ResultSet result = st.executeQuery();

				// Only the first row is read; further rows are ignored.
				if (result.next()) {
					// 依次为域设置值
					int pos = -1;
					String classname = null;

					// 从spo里面加载数据
					spo = (FormDocumentPo) pojo;
					for (int i = 0; i < spo.getFieldCount(); i++) {

						// Fields are matched by data source name, so fields of another
						// DataSourcePo with the same name are filled too.
						if (spo.getField(i).getDatasource() != null && dspo.getName().equals(spo.getField(i).getDatasource().getName())) {
							// 根据域的dbfield查找
							pos = result.findColumn(spo.getField(i).getDbfield());
							// The class name here comes from the driver's metadata, unlike
							// binding, which uses the DBFieldPo class name.
							classname = result.getMetaData().getColumnClassName(
									pos);

							try {
								spo.getField(i).setValue(getResultsetValue(result, pos, classname));
							} catch (Exception ex) {
								throw new CESException("获取数据出错！"
										+ ex.getMessage());
							}
						}
					}
				}
			} catch (SQLException ex2) {
				ex2.printStackTrace();
				throw new CESException("查询失败！" + ex2.getMessage());
			} finally {
				try {
					if (conn != null) {
						conn.close();

						conn = null;
					}
				} catch (SQLException ex4) {

					conn = null;

				}

			}
		}

		// 加载表格
		List gridPos = spo.getGridPos();
		for (int i = 0; i < gridPos.size(); i++) {
			// 获取每个表格
			GridPo gridPo = (GridPo) gridPos.get(i);
			if (gridPo == null)
				continue;
			// 获取数据源
			DataSourcePo dspo = gridPo.getDataSource();
			if (dspo == null)
				continue;

			IDataSource ds = dspo.getDatasource();

			Connection conn = ds.getConnection(dspo);

			PreparedStatement st = null;

			try {
				// 为了赋值
				Vector paramfieldlist = new Vector();
				// 得到该表格的select语句
				String sql = getSelectSql(dspo, spo, gridPo, paramfieldlist);
				if (sql == null || "null".equalsIgnoreCase(sql)) {
					conn.close();

					conn = null;

					continue;
				}

				st = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
						ResultSet.CONCUR_READ_ONLY);

				FieldPo field = null;

				try { // 参数赋值出错
					// 从paramfieldlist得到绑定的数据源的dbfield字段，准备域对应的值，设置语句变量
					for (int j = 0; j < paramfieldlist.size(); j++) {
						// 这是语句变量对应的域，并不是数据源字段
						field = (FieldPo) paramfieldlist.get(j);
						// 语句变量对应的域对应的数据源
						DataSourcePo dspo0 = field.getDatasource();
						if (dspo0 == null || field.getDbfield() == null) {
							System.out.println("没有为域设置一个数据源或者绑定字段:"
									+ field.getName());
							break;
						}
						// 语句变量对应的域的绑定的数据源字段
						DBFieldPo dbfpo = field.getDatasource().getField(
								field.getDbfield());

						if (dbfpo == null) {
							throw new CESException("字段绑定的数据库字段在数据源中没有找到"
									+ field.getDbfield());
						}

						setStatementValue(st, j, field.getValue(), dbfpo
								.getClassname());
					}
				} catch (Exception ex3) {
					ex3.printStackTrace();
					throw new CESException("为字段赋值出现错误:" + ex3.getMessage()
							+ field.getName() + ":"
							+ field.getDatasource().getField(field.getDbfield()).getClassname());
				}
			} catch (Exception ex1) {
				try {
					if (conn != null) {
						conn.close();

						conn = null;
					}
				} catch (SQLException ex4) {

					conn = null;

				}
				throw new CESException("查询sql语句准备出错：" + ex1.getMessage());
			}

			try {
				// 开始查询，存储结果
				ResultSet result = st.executeQuery();
				List gridContents = new LinkedList();
				// 存储字段列表
				GridFieldPo[] batchFieldPos = gridPo.getBatchFieldPos();
				int batchFieldLength = batchFieldPos.length;

				String[] recordContent = new String[batchFieldPos.length];
				// 遍历记录集
				int pos = 0;
				String className = null;
				while (result.next()) {
					recordContent = new String[batchFieldLength];
					// 存储每条记录每个字段的值
					for (int j = 0; j < batchFieldLength; j++) {
						// 格式串
						String format = batchFieldPos[j].getFormat();
						pos = result.findColumn(batchFieldPos[j].getDbField());
						className = result.getMetaData().getColumnClassName(pos);
						try {
							// The field's format string controls how date and timestamp columns
							// are rendered in the grid.
							recordContent[j] = getResultsetValue(result, pos, className, format);
						} catch (Exception ex) {
							throw new CESException("获取数据出错！"
									+ ex.getMessage());
						}
					}
					// 进行行存储
					gridContents.add(recordContent);
				}
				// An empty result stores an empty Vector, replacing whatever rows the grid held
				// before.
				gridPo.setGridDataSourceVector(new Vector(gridContents));
			} catch (SQLException ex2) {
				ex2.printStackTrace();
				throw new CESException("查询失败！" + ex2.getMessage());
			} finally {
				try {
					if (conn != null) {
						conn.close();

						conn = null;
					}
				} catch (SQLException ex4) {

					conn = null;

				}

			}
		}

		return spo;

	}

	/**
	 * The variant without a format, used for document fields, so dates and timestamps use their
	 * toString form.
	 */
	private String getResultsetValue(ResultSet rs,int pos,String className) throws Exception{
		return getResultsetValue(rs,pos,className,null);
	}
		
	/**
	 * Converts one column to a string by class name, returning null for SQL NULL before any
	 * conversion. Timestamps and dates use SimpleDateFormat when format is not blank; otherwise
	 * their toString form (yyyy-mm-dd, plus the time for timestamps). Binary, Blob and Clob
	 * contents are read with a single read of available() bytes and decoded in the default
	 * charset. A Byte column comes back as a one-character string decoded from that byte, not as
	 * its number.
	 */
	private String getResultsetValue(ResultSet rs,int pos,String className,String format) throws Exception{

		if(rs.getObject(pos)==null)
			return null;
		
		// Class.forName runs for each branch tested; a class name it cannot load throws, and the
		// caller wraps that.
		if (Class.forName(className).equals(String.class)) {
			return rs.getString(pos);
		} else if (Class.forName(className).equals(Integer.class)) {
			return String.valueOf(rs.getInt(pos));
		} else if (Class.forName(className).equals(BigDecimal.class)) {
			if(rs.getBigDecimal(pos)==null)
				return null;
			else
				return rs.getBigDecimal(pos).toString();
		} else if (Class.forName(className).equals(Timestamp.class)) {
			Timestamp ts = rs.getTimestamp(pos);
			String tsStr = null;
			if (ts != null) {
				if (format != null && format.trim().length() > 0) {
					SimpleDateFormat simpleDF = new SimpleDateFormat(format);
					tsStr = simpleDF.format(ts);
				} else
					tsStr = ts.toString();
			}
			return tsStr;
		} else if (Class.forName(className).equals(Time.class)) {
			return rs.getTime(pos) == null ? null : rs.getTime(pos).toString();
		} else if (Class.forName(className).equals(Date.class)) {
			java.util.Date dateValue = rs.getDate(pos);
			String dateStr = null;
			if (dateValue != null) {
				if (format != null && format.trim().length() > 0) {
					SimpleDateFormat simpleDF = new SimpleDateFormat(format);
					dateStr = simpleDF.format(dateValue);
				} else
					dateStr = dateValue.toString();
			}
			return dateStr;
		} else if (Class.forName(className).equals(InputStream.class)) {

			InputStream in = rs.getBinaryStream(pos);
			if (in == null)
				return null;

			byte[] b = new byte[in.available()];

			in.read(b);
			return new String(b);

		} else if (Class.forName(className).equals(Blob.class)) {

			InputStream in = rs.getBlob(pos).getBinaryStream();

			if (in == null)
				return null;

			byte[] b = new byte[in.available()];

			in.read(b);
			return new String(b);

		} else if (Class.forName(className).equals(Boolean.class)) {
			return String.valueOf(rs.getBoolean(pos));
		} else if (Class.forName(className).equals(Byte.class)) {
			byte[] b = new byte[1];
			b[0] = rs.getByte(pos);
			return new String(b);
		} else if (Class.forName(className).equals(Clob.class)) {
			InputStream in = rs.getClob(pos).getAsciiStream();
			if (in == null)
				return null;

			byte[] b = new byte[in.available()];

			in.read(b);
			return new String(b);
		} else if (Class.forName(className).equals(Double.class)) {
			return String.valueOf(rs.getDouble(pos));
		} else if (Class.forName(className).equals(Long.class)) {
			return String.valueOf(rs.getLong(pos));
		} else if (Class.forName(className).equals(Short.class)) {
			return String.valueOf(rs.getShort(pos));
		} else {
			if(rs.getObject(pos)==null)
				return null;

			return rs.getObject(pos).toString();
		}
	}

	/**
	 * Commits each non-null connection whose auto-commit is off, turns auto-commit back on and
	 * closes it. A failure rolls back and closes every connection in the list, then throws, so
	 * sources after the failing one are not committed.
	 */
	private boolean commited(Vector conns) throws CESException {
		for (int i = 0; i < conns.size(); i++) {
			Connection conn0 = (Connection) conns.get(i);

			if (conn0 == null)
				continue;

			try {
				if (!conn0.getAutoCommit()) {
					conn0.commit();

					conn0.setAutoCommit(true);
				}

				if (conn0 != null)
					conn0.close();

			} catch (SQLException ex4) {
				ex4.printStackTrace();
				roolback(conns);
				throw new CESException("提交出错" + ex4.getMessage());
			}
		}// end for

		return true;
	}

	/**
	 * Rolls back each connection whose auto-commit is off, restores auto-commit, and always closes
	 * it in finally. Returns false if any rollback or auto-commit call failed; close failures are
	 * ignored.
	 */
	private boolean roolback(Vector conns) {
		Connection conn = null;
		boolean roolback = true;
		for (int i = 0; i < conns.size(); i++) {
			conn = (Connection) conns.get(i);

			if (conn == null)
				continue;

			try {
				if (!conn.getAutoCommit()) {
					conn.rollback();

					conn.setAutoCommit(true);
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
				roolback = false;
			} finally {
				if (conn != null) {
					try {
						conn.close();
						conn = null;
					} catch (SQLException ex1) {

						conn = null;
					}
				}
			}
		}

		return roolback;

	}

	/**
	 * 
	 * @param v
	 *            yyyy/MM/dd HH:mm:ss
	 * @return
	 */
	private Timestamp getTimestamp(String v) {
		if (v == null)
			return null;

		v = v.trim();

		String date = "";
		String time = "";
		int pos = v.indexOf(" ");
		if (pos != -1) {
			date = v.substring(0, pos);
			time = v.substring(pos + 1, v.length());
		} else
			date = v;

		date = StringUtil.replaceAll(date, "/", "-");
		date = StringUtil.replaceAll(date, "\\", "-");
		date = StringUtil.replaceAll(date, ":", "-");
		date = StringUtil.replaceAll(date, ".", "-");

		String year = "";
		String month = "";
		String day = "";
		StringTokenizer st = new StringTokenizer(date, "-");
		// StringTokenizer skips empty tokens, so "2010--5" yields only year 2010 and month 5, and
		// day defaults to 01.
		String[] date0 = new String[st.countTokens()];
		int i = 0;
		while (st.hasMoreTokens()) {
			date0[i] = st.nextToken();
			i++;
		}

		if (date0.length > 0)
			year = date0[0];
		if (date0.length > 1)
			month = date0[1];
		if (date0.length > 2)
			day = date0[2];

		if ("".equals(year))
			year = "1900";
		if ("".equals(month))
			month = "01";
		if ("".equals(day))
			day = "01";

		time = StringUtil.replaceAll(time, "/", ":");
		time = StringUtil.replaceAll(time, "\\", ":");
		time = StringUtil.replaceAll(time, "-", ":");
		time = StringUtil.replaceAll(time, ".", ":");

		String h = "";
		String m = "";
		String s = "";
		String ms = "";
		st = new StringTokenizer(time, ":");
		String[] time0 = new String[st.countTokens()];
		i = 0;
		while (st.hasMoreTokens()) {
			time0[i] = st.nextToken();
			i++;
		}

		if (time0.length > 0)
			h = time0[0];
		if (time0.length > 1)
			m = time0[1];
		if (time0.length > 2)
			s = time0[2];
		// A fourth time token becomes the fraction after the decimal point of the seconds.
		if (time0.length > 3)
			ms = time0[3];

		if ("".equals(h))
			h = "00";
		if ("".equals(m))
			m = "00";
		if ("".equals(s))
			s = "00";
		if ("".equals(ms))
			ms = "0";

		return Timestamp.valueOf(year + "-" + month + "-" + day + " " + h + ":"
				+ m + ":" + s + "." + ms);
	}

	/**
	 * Deletes the document's record in each data source by key, using only submitted fields, so
	 * the key field must be among the inputs or getDeleteSql throws. Every failing step rolls back
	 * and closes all connections opened so far, and the commit runs only after every source has
	 * executed.
	 */
	public void delete(Object pojo) throws CESException {
		if (!(pojo instanceof FormDocumentPo))
			throw new CESException("dbo只支持FormDocumentPo");

		Vector conns = new Vector();

		LinkedHashMap fieldDataSourceList = getFiledDataSourceList((FormDocumentPo) pojo);

		spo = (FormDocumentPo) pojo;

		Iterator dslist = fieldDataSourceList.keySet().iterator();

		while (dslist.hasNext()) {
			DataSourcePo dspo = (DataSourcePo) dslist.next();

			if (dspo == null)
				continue;

			IDataSource ds = null;

			// A data source with a "class" parameter is instantiated by reflection; the three
			// catch blocks give distinct messages for a missing class, an inaccessible constructor
			// and a failed instantiation.
			if (dspo.getParameter("class") != null) {
				try {
					ds = (IDataSource) Class.forName(dspo.getParameter("class"))
							.newInstance();
				} catch (ClassNotFoundException ex) {
					throw new CESException("自定义数据源类没有找到 ："
							+ dspo.getParameter("class"));
				} catch (IllegalAccessException ex) {
					throw new CESException("自定义数据源构造出错 ："
							+ dspo.getParameter("class"));
				} catch (InstantiationException ex) {
					throw new CESException("自定义数据源类初始化出错 ："
							+ dspo.getParameter("class"));
				}
			} else {
				ds = new DefaultDataSource();
			}

			Connection conn = ds.getConnection(dspo);
			try {
				conns.add(conn);

				conn.setAutoCommit(dspo.isAutoCommit());
			} catch (SQLException ex) {

				roolback(conns);
				throw new CESException("设置自动提交时出错:" + ex.getMessage());
			}

			Vector fieldList = (Vector) fieldDataSourceList.get(dspo);
			Vector paramfieldlist = new Vector();

			String sql = null;
			try {
				sql = getDeleteSql(dspo, fieldList, paramfieldlist);
				// A configured deletesql of "null" closes this source's connection and skips it.
				if (sql == null || "null".equalsIgnoreCase(sql)) {
					conn.close();

					conn = null;

					continue;
				}
			} catch (Exception ex5) {
				roolback(conns);
				throw new CESException(ex5.getMessage());
			}

			PreparedStatement st = null;
			try {
				st = conn.prepareStatement(sql);
			} catch (SQLException ex1) {
				roolback(conns);
				throw new CESException("删除sql语句准备出错：" + ex1.getMessage());
			}

			FieldPo field = null;
			try {
				for (int i = 0; i < paramfieldlist.size(); i++) {
					field = (FieldPo) paramfieldlist.get(i);

					DataSourcePo dspo0 = field.getDatasource();
					if (dspo0 == null || field.getDbfield() == null) {
						System.out.println("没有为域设置一个数据源或者绑定字段:"
								+ field.getName());
						break;
					}

					DBFieldPo dbfpo = field.getDatasource().getField(
							field.getDbfield());
					if (dbfpo == null) {
						throw new CESException("字段绑定的数据库字段在数据源中没有找到"
								+ field.getDbfield());
					}

					setStatementValue(st, i, field.getValue(), dbfpo
							.getClassname());
				}
			} catch (Exception ex3) {
				roolback(conns);
				throw new CESException("为字段赋值出现错误:" + field.getName());
			}

			try {
				st.executeUpdate();
			} catch (SQLException ex2) {
				roolback(conns);
				ex2.printStackTrace();
				throw new CESException("删除失败！ \n" + ex2.getMessage());
			}

		}

		try {
			commited(conns);
		} catch (Exception ex4) {
			roolback(conns);
			throw new CESException("提交出错" + ex4.getMessage());
		}
	}

	/**
	 * Returns the configured deletesql after formatSql, or builds "delete from T  where ID=?"
	 * style SQL from the key columns among the fields. Without a key column it throws, so the
	 * generated form never deletes without a condition.
	 */
	private String getDeleteSql(DataSourcePo ds, Vector fieldList,
			Vector paramfieldlist) throws CESException {
		String sql = "";

		// 如果定义了自定义的sql语句
		// 解析语句,一句实现
		if (ds.getParameter("deletesql") != null
				&& !"".equals(ds.getParameter("deletesql"))) {
			sql = formatSql(ds.getParameter("deletesql"), fieldList,
					paramfieldlist);
			return sql;
		}

		// 如果没有设置语句，则生成语句

		String tableName = ds.getParameter("tablename");
		if (tableName.toUpperCase().indexOf("SELECT") >= 0) {
			tableName = "(" + tableName + ")";
		}

		sql = "delete from " + tableName + " ";

		FieldPo field;

		boolean findPK = false;
		for (int i = 0; i < fieldList.size(); i++) {
			field = (FieldPo) fieldList.get(i);
			DBFieldPo dfp = ds.getField(field.getDbfield());
			// 找到字段对应的数据源字段
			if (dfp == null) {
				throw new CESException("字段绑定的数据库字段在数据源中没有找到"
						+ field.getDbfield());
			}

			if (dfp.ispk()) {
				if (!findPK) {
					sql += (" where " + field.getDbfield() + "=?");
					paramfieldlist.add(field);

					findPK = true;
				} else {
					sql += (" and " + field.getDbfield() + "=?");
					paramfieldlist.add(field);
				}
			}

		}
		if (!findPK)
			throw new CESException("删除时没有找到主键字段：" + sql);

		return sql;

	}

	/**
	 * 转换sql语句中的$xxxx域,为真正的值
	 * 
	 * @param sql
	 * @param fieldlist
	 * @param paramfieldlist
	 * @return
	 */
	private String formatSql(String sql, List fieldlist, List paramfieldlist)
			throws CESException {
		int beginIndex = 0;
		int endIndex = 0;

		FieldPo field = null;

		boolean findField = false;

		beginIndex = sql.indexOf("$INPUT(", endIndex);
		while (beginIndex != -1) {
			endIndex = beginIndex;

			while (endIndex < sql.length()) {

				// The name runs to the first ")", so names cannot contain ")".
				if (sql.charAt(endIndex) != ')') {
					endIndex++;
					continue;
				}

				String fieldname = sql.substring(beginIndex + 7, endIndex);

				// Read from spo, so the calling method must already have stored its document
				// there.
				String value = (String) spo.getObject("INPUT_" + fieldname);

				if (value != null) {
					findField = true;

					sql = sql.substring(0, beginIndex) + StringUtil.replaceAll(value, "'", "''")
							+ sql.substring(endIndex + 1);
				}

				if (!findField) {
					throw new CESException("自定义sql语句准备不足，找不到所描述的域的值:"
							+ fieldname);
				}

				findField = false;

				break;
			}

			beginIndex = sql.indexOf("$INPUT(", endIndex);
		}

		beginIndex = 0;
		endIndex = 0;
		String fieldname = "";
		field = null;
		findField = false;
		beginIndex = sql.indexOf("$FIELD(", endIndex);
		while (beginIndex != -1) {
			endIndex = beginIndex;

			while (endIndex < sql.length()) {

				if (sql.charAt(endIndex) != ')') {
					endIndex++;
					continue;
				}

				fieldname = sql.substring(beginIndex + 7, endIndex);

				String datasourcename = null;
				int pos = fieldname.indexOf(".");

				// A dot as the first or last character is rejected; otherwise the part before the
				// dot names the data source.
				if (pos == 0 || pos == fieldname.length() - 1) {
					throw new CESException("字段不能有.");
				}

				if (pos != -1) {
					datasourcename = fieldname.substring(0, pos);
					fieldname = fieldname.substring(pos + 1, fieldname.length());
				}

				if (datasourcename == null) {
					for (int i = 0; i < fieldlist.size(); i++) {
						field = (FieldPo) fieldlist.get(i);
						datasourcename = field.getDatasource().getName();

						// Unqualified $FIELD names are matched against the columns of the current
						// field list, case-insensitively.
						if (field.getDbfield().equalsIgnoreCase(
								fieldname.toUpperCase())) {
							findField = true;

							sql = sql.substring(0, beginIndex)
									+ StringUtil.replaceAll(field.getValue(), "'", "''")
									+ sql.substring(endIndex + 1);
						}
					}
				} else {
					// Qualified names are looked up across all document fields by data source name
					// and column, both case-insensitively.
					for (int i = 0; i < spo.getFieldCount(); i++) {
						field = spo.getField(i);

						if (field.getDatasource() != null
								&& field.getDatasource().getName()
										.equalsIgnoreCase(datasourcename)
								&& field.getDbfield().equalsIgnoreCase(
										fieldname.toUpperCase())) {
							findField = true;

							sql = sql.substring(0, beginIndex)
									+ StringUtil.replaceAll(field.getValue(), "'", "''")
									+ sql.substring(endIndex + 1);
						}
					}
				}

				if (!findField) {
					throw new CESException("自定义sql语句准备不足，找不到所描述的字段的值:"
							+ datasourcename + "." + fieldname);
				}

				findField = false;

				break;
			}

			beginIndex = sql.indexOf("$FIELD(", endIndex);
		}

		beginIndex = 0;
		endIndex = 0;
		fieldname = "";
		field = null;
		findField = false;
		String field2 = "";
		beginIndex = sql.indexOf("$?(", endIndex);
		while (beginIndex != -1) {
			endIndex = beginIndex;

			while (endIndex < sql.length()) {

				if (sql.charAt(endIndex) != ')') {
					endIndex++;
					continue;
				}

				// The offset 3 skips "$?("; a comma splits the field name from an optional value
				// formula.
				String fieldnametemp = sql.substring(beginIndex + 3, endIndex);
				int pos2 = fieldnametemp.indexOf(",");
				if (pos2 != -1) {
					fieldname = fieldnametemp.substring(0, pos2);
					field2 = fieldnametemp.substring(pos2 + 1);
				} else
					fieldname = fieldnametemp;

				String datasourcename = null;
				// No dot, or a leading dot, takes the unqualified path over the current field
				// list.
				if (fieldname.indexOf(".") <= 0) {
					for (int i = 0; i < fieldlist.size(); i++) {
						field = (FieldPo) fieldlist.get(i);

						if (field.getDbfield().equalsIgnoreCase(
								fieldname.toUpperCase())) {
							findField = true;

							sql = sql.substring(0, beginIndex) + "?"
									+ sql.substring(endIndex + 1);
							// 处理自定义的字段特殊处理公式
							if (field2.length() > 0) {
								String value = "";
								boolean instr = false;
								String[] ev = StringUtil.split(field2, '+');
								for (int k = 0; k < ev.length; k++) {
									if (!instr
											&& (ev[k].length() <= 0 || ev[k]
													.charAt(0) != '$')) {
										// 字段处理
										// 组合字段语句
										for (int j = 0; j < fieldlist.size(); j++) {
											if (ev[k] != null
													&& ev[k]
															.equalsIgnoreCase(((FieldPo) fieldlist
																	.get(j))
																	.getName()))
												value += ((FieldPo) fieldlist
														.get(j)).getValue();
										}
									} else if (ev[k].charAt(ev[k].length() - 1) != '$') {
										if (instr) {
											value += ev[k].substring(0);
										} else {
											value += ev[k].substring(1);
										}
										value += "+";
										instr = true;
									} else {
										value += ev[k].substring(0,
												ev[k].length() - 1);
										instr = false;
									}
								}
								field.setValue(value);
							}
							paramfieldlist.add(field);
						}
					}
				} else {
					int pos = fieldname.indexOf(".");
					if (pos == 0 || pos == fieldname.length() - 1) {
						throw new CESException("字段不能有.");
					}
					if (pos != -1) {
						datasourcename = fieldname.substring(0, pos);
						fieldname = fieldname.substring(pos + 1, fieldname
								.length());
					}

					// Qualified $? names are resolved through the document's own field lookup by
					// data source and field name.
					field = spo.getFieldByDataSource(datasourcename, fieldname);

					if (field != null) {
						paramfieldlist.add(field);

						findField = true;
						sql = sql.substring(0, beginIndex) + "?"
								+ sql.substring(endIndex + 1);
					}
				}

				if (!findField) {
					throw new CESException("自定义sql语句准备不足，找不到所描述的域的值:"
							+ datasourcename + "." + fieldname);
				}

				findField = false;

				break;
			}

			beginIndex = sql.indexOf("$?(", endIndex);
		}

		// The bare-name pass starts where the $? pass stopped; each name runs to the next space,
		// so one must follow it.
		beginIndex = sql.indexOf("$", endIndex);
		while (beginIndex != -1) {
			endIndex = beginIndex;

			while (endIndex < sql.length()) {

				if (sql.charAt(endIndex) != ' ') {
					endIndex++;
					continue;
				}

				fieldname = sql.substring(beginIndex + 1, endIndex);

				for (int i = 0; i < fieldlist.size(); i++) {
					field = (FieldPo) fieldlist.get(i);

					// This pass matches the field name, not the bound column as $FIELD and $? do.
					if (field.getName().equalsIgnoreCase(
							fieldname.toUpperCase())) {
						findField = true;

						sql = sql.substring(0, beginIndex) + StringUtil.replaceAll(field.getValue(), "'", "''")
								+ sql.substring(endIndex + 1);
					}
				}

				if (!findField) {
					throw new CESException("自定义sql语句准备不足，找不到所描述的域的值:"
							+ fieldname);
				}

				findField = false;

				break;
			}

			beginIndex = sql.indexOf("$", endIndex);
		}

		return sql;

	}

	/**
	 * 自动编码字段处理action -> 网关 是流程流转还是编码流转
	 * 
	 * @param po
	 * @param fieldList
	 * @param action
	 * @throws CESException
	 */
	private void calculate(FormDocumentPo po, List fieldList, String action)
			throws CESException {
		FieldPo field = null;
		DBFieldPo dbfpo = null;
		Vector caled = new Vector();
		
		for (int i = 0; i < fieldList.size(); i++) {
			field = (FieldPo) fieldList.get(i);

			if (field.is_readonly() || caled.contains(field)
					|| field.getDbfield() == null || field.getDatasource() == null) 
				continue;

			// The column must exist in the field's data source, since getField's result is used
			// without a null check.
			dbfpo = field.getDatasource().getField(field.getDbfield());

			if (dbfpo.getSeqclass() != null) {
				try {
					ICalculator cal = (ICalculator) Class.forName(
							dbfpo.getSeqclass()).newInstance();

					if (dbfpo.ispk() && "insert".equals(action)) // 主键,自动编码
						field.setValue(cal
								.calculate(po, field, dbfpo.getParam()));
					else if (!dbfpo.ispk()) {// 非主键,编码流转
						field.setValue(cal
								.calculate(po, field, dbfpo.getParam()));						
					}

					// Recorded even when a key field is skipped on update, so a field listed twice
					// is handled only once.
					caled.add(field);
				} catch (Exception ex) {
					throw new CESException("字段赋值外部类初始化出错！"
							+ ex.getMessage());
				}
			}
		}
	}

	/**
	 * 对prepareStatement进行参数设置
	 */
	public void setPreparedStatementParam(PreparedStatement ps,
			List paramFieldList, String sql) throws CESException {
		FieldPo field = null;
		for (int i = 0; i < paramFieldList.size(); i++) {
			field = (FieldPo) paramFieldList.get(i);
			System.out.println(field.getDbfield());

			DataSourcePo dspo0 = field.getDatasource();
			if (dspo0 == null || field.getDbfield() == null) {
				System.out
						.println("没有为域设置一个数据源或者绑定字段:" + field.getName());
				break;
			}

			DBFieldPo dbfpo = field.getDatasource().getField(field.getDbfield());
			if (dbfpo == null) {
				throw new CESException("字段绑定的数据库字段在数据源中没有找到"
						+ field.getDbfield());
			}

			try {
				System.out.println(field.getValue() + "  " + field.getDbfield());
				setStatementValue(ps, i, field.getValue(), dbfpo.getClassname());
			} catch (Exception genE) {
				log.error(genE.getMessage(), genE);
				throw new CESException(genE.getMessage(), genE);
			}
		}
	}
}

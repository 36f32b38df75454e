/*
 * Maps a FormDocumentPo's fields onto database tables through each field's DataSourcePo binding.
 * Fields are grouped by data source, and a parameterised select, insert, update or delete is built
 * for each group, or a custom SQL template is expanded instead. Each field's string value is bound
 * using the Java class named by its DBFieldPo, and result columns are turned back into strings.
 * insert, update and delete open one connection per data source and commit or roll back the whole
 * list together. The spo field holds the root form of the latest entry call; formatSql and the
 * grid paths read it.
 */
package ces.coral.formdefine.db;

import ces.coral.exception.CESException;
import ces.coral.formdefine.bo.BoContext;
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

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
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
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds no state besides the logger and spo. Each entry method (getDataCollection, insert, update,
 * load, delete) overwrites spo with its root form. Helpers that read spo therefore see the form of
 * the most recent entry call on this instance, even when they are passed another form as a
 * parameter.
 */
public class ContextDbo
{

    /**
     * Only batchMain and setPreparedStatementParam log through this; the other paths print stack
     * traces to standard output instead.
     */
    protected Log log = LogFactory.getLog(ContextDbo.class);

    /**
     * Key under which the form stores the HttpServletRequest. batchInsert and batchUpdate read the
     * posted grid columns and row statuses from that request.
     */
    public static final String REQUEST_KEY = "request";
    /**
     * Row status posted per grid row in the "<data source name>Status" parameter. batchUpdate
     * compares it case-insensitively and builds an update for these rows.
     */
    public static final String STATUS_MODIFY = "M";
    /**
     * Row status for newly added grid rows. batchUpdate builds an insert for these rows unless
     * getInsertSql asks for an update instead.
     */
    public static final String STATUS_NEW = "N";

    /**
     * 当前操作的根对象
     */
    private FormDocumentPo spo;

    /**
     * 按数据源查询数据，返回数据集合
     */
    public DataCollection getDataCollection(FormDocumentPo po, DataSourcePo dspo,
            BoContext boContext) throws Exception
    {
        // A missing data source yields an empty collection without opening a connection.
        if (dspo == null)
        { return new DataCollection(); }
        // Stored before building SQL because formatSql resolves $INPUT and qualified $FIELD
        // placeholders through spo.
        spo = po;

        // The whole form's field list is used, so without a custom selectsql every field's bound
        // column appears in the select list, whichever data source it belongs to.
        List fieldList = po.getFieldList();
        /** 创建参数 */
        Vector paramfieldlist = new Vector();
        /** 创建查询SQL */
        String sql = getSelectSql(dspo, fieldList, paramfieldlist, boContext);
        /** 获取数据集合 */
        DataCollection dc = new DataCollection();
        // The connection comes from the data source's own IDataSource. update and delete instead
        // choose one through the "class" parameter.
        IDataSource ds = dspo.getDatasource();
        Connection conn = null;
        ResultSet rs = null;
        /** 创建查询环境 */
        PreparedStatement st = null;
        try
        {
            conn = ds.getConnection(dspo);
            st = conn.prepareStatement(sql);
            // Index i maps to JDBC position i + 1 inside setStatementValue. A parameter field with
            // no data source or bound column stops the loop, leaving the remaining markers
            // unbound.
            for (int i = 0; i < paramfieldlist.size(); i++)
            {
                FieldPo field = (FieldPo) paramfieldlist.get(i);
                DataSourcePo dspo0 = field.getDatasource();
                if (dspo0 == null || field.getDbfield() == null)
                {
                    System.out.println("没有为域设置一个数据源或者绑定字段:" + field.getName());
                    break;
                }
                // The bound column definition supplies the Java class name that decides which
                // setter and null type setStatementValue uses.
                DBFieldPo dbfpo = field.getDatasource().getField(field.getDbfield());
                if (dbfpo == null)
                { throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());}
                setStatementValue(st, i, field.getValue(), dbfpo.getClassname(), boContext);
            }

            rs = st.executeQuery();
            ResultSetMetaData metadata = rs.getMetaData();
            // The column count from the metadata bounds the inner loop, because JDBC columns are
            // numbered 1..count.
            int intColumns = metadata.getColumnCount();
            String strTemp = "";
            while (rs.next())
            {
                // Each row becomes a map from the column name as the driver reports it to the
                // column text; SQL NULL is stored as a null value.
                Map map = new HashMap();
                for (int i = 0; i < intColumns; i++)
                {
                    strTemp = rs.getString(i + 1);
                    map.put(metadata.getColumnName(i + 1), strTemp);
                }
                dc.addMap(map);
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a missing bound column, is printed and not rethrown, so the
            // caller receives whatever rows were added before the error.
            ex.printStackTrace();
        }
        finally
        {
            // Closing runs whether or not the query failed; rs is only non-null once executeQuery
            // has returned.
            if (rs != null) rs.close();
            if (conn != null)
            {
                conn.close();
                conn = null;
            }
        }
        return dc;
    }

    /**
     * 数据组选择器
     */
    public List getResultSet(DataSourcePo dspo, String queryCond, BoContext boContext) throws Exception
    {
        if (dspo == null)
        { return new Vector(); }
        // The list query is looked up under "listsql" first and then under "LISTSQL", so either
        // spelling in the data source configuration works.
        String sql = dspo.getParameter("listsql");
        if (sql == null)
        {
            sql = dspo.getParameter("LISTSQL");
        }
        String sp = "";
        // Without a list query, every configured column is selected in configuration order. For
        // example, columns ID and NAME on table T give "select ID ,NAME  from T".
        if (sql == null || "".equals(sql))
        {
            sql = "select ";
            for (int i = 0; i < dspo.getFieldCount(); i++)
            {
                DBFieldPo field = dspo.getField(i);
                sql += sp + field.getName() + " ";
                sp = ",";
            }
            sql += " from " + dspo.getParameter("tablename");
        }
        // The check looks for " WHERE " with spaces on both sides. When it is absent, "where 1=1"
        // is added so that queryCond can always start with a connective such as "and".
        if (sql != null && sql.toUpperCase().indexOf(" WHERE ") == -1) sql += " where 1=1 ";
        // queryCond is appended as raw SQL text and run through a plain Statement, so it must
        // already be complete, valid SQL.
        sql += " " + queryCond;

        IDataSource ds = dspo.getDatasource();

        Connection conn = null;
        ResultSet rs = null;
        Vector vtDataRow = new Vector();
        Statement st = null;
        try
        {
            conn = ds.getConnection(dspo);
            st = conn.createStatement();
            rs = st.executeQuery(sql);
            ResultSetMetaData metadata = rs.getMetaData();
            int intColumns = metadata.getColumnCount();
            String strTemp = "";
            while (rs.next())
            {
                // Each row becomes a String array in column order. SQL NULL becomes "" so callers
                // never see null cells.
                String rowData[] = new String[intColumns];
                for (int i = 0; i < intColumns; i++)
                {
                    strTemp = rs.getString(i + 1);
                    if (strTemp == null)
                    {
                        strTemp = "";
                    }
                    rowData[i] = strTemp;
                }
                vtDataRow.addElement(rowData);
            }
        }
        catch (Exception ex)
        {
            // 查询出错时返回已取得的数据
        }
        finally
        {
            if (rs != null) rs.close();
            if (conn != null)
            {
                conn.close();
                conn = null;
            }
        }
        return vtDataRow;
    }

    /**
     * 数据组选择器
     */
    public List getResultSet(DataSourcePo dspo, BoContext boConext) throws Exception
    {
        // Same as the overload above, except that the list query runs exactly as configured, with
        // no where clause or extra condition appended.
        if (dspo == null)
        { return new Vector(); }
        String sql = dspo.getParameter("listsql");
        if (sql == null)
        {
            sql = dspo.getParameter("LISTSQL");
        }
        String sp = "";
        // Default list query built from all configured columns, as in the other overload.
        if (sql == null || "".equals(sql))
        {
            sql = "select ";
            for (int i = 0; i < dspo.getFieldCount(); i++)
            {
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
        try
        {
            conn = ds.getConnection(dspo);
            st = conn.createStatement();
            rs = st.executeQuery(sql);
            ResultSetMetaData metadata = rs.getMetaData();
            int intColumns = metadata.getColumnCount();
            String strTemp = "";
            while (rs.next())
            {
                String rowData[] = new String[intColumns];
                for (int i = 0; i < intColumns; i++)
                {
                    strTemp = rs.getString(i + 1);
                    if (strTemp == null)
                    {
                        strTemp = "";
                    }
                    rowData[i] = strTemp;
                }
                vtDataRow.addElement(rowData);
            }
        }
        catch (Exception ex)
        {
            // 查询出错时返回已取得的数据
        }
        finally
        {
            if (rs != null) rs.close();
            if (conn != null)
            {
                conn.close();
                conn = null;
            }
        }
        return vtDataRow;
    }

    /**
     * 插入接口
     *
     * @param pojo
     *            根对象POJO
     * @param boContext
     *            后台操作时传入的上下文参数
     * @throws CESException
     *             插入发生错误时抛出此异常
     */
    public void insert(Object pojo, BoContext boContext) throws CESException
    {
        // Every connection opened in this call is collected here so that commited or roolback can
        // finish all data sources together.
        Vector conns = new Vector();
        spo = (FormDocumentPo) pojo;
        try
        {
            /**
             * 获得POJO中数据源的列表
             */
            LinkedHashMap fieldDataSourceList = getFiledDataSourceList(spo);
            // Data sources are visited in the key order of the custom LinkedHashMap, whose entries
            // are put with each data source's getPos value.
            Iterator dslist = fieldDataSourceList.keySet().iterator();

            while (dslist.hasNext())
            {
                DataSourcePo dspo = (DataSourcePo) dslist.next();
                if (dspo == null) continue;
                String dataSourceKey = dspo.getDataSourceKind();
                // Data sources of kind "query" are read-only and never written.
                if ("query".equalsIgnoreCase(dataSourceKey))
                {   // 当数据源类型为query时，不允许进行数据库操作
                    continue;
                }

                IDataSource ds = dspo.getDatasource();
                //建立连接
                Connection conn = ds.getConnection(dspo);
                // The connection is recorded before any further step, so a later failure still
                // reaches it in roolback.
                conns.add(conn);
                //设置提交模式
                conn.setAutoCommit(dspo.isAutoCommit());

                /** 创建数据源域的列表 */
                Vector fieldList = (Vector) fieldDataSourceList.get(dspo);
                /** 创建参数 */
                Vector paramfieldlist = new Vector();
                /** 创建查询SQL */
                String sql = null;

                /** 获取sql语句，如果是不需要执行sql操作的，返回值应为NULL，此时关闭连接 */
                sql = getInsertSql(dspo, fieldList, paramfieldlist, boContext);
                // A null or "null" result means nothing to write for this data source. Its
                // connection is closed and the loop continues.
                if (sql == null || "null".equalsIgnoreCase(sql))
                {
                    conn.close();
                    conn = null;
                    continue;
                }
                else if (sql != null && "update".equals(sql))
                {   // 主键相同时，执行Update操作
                    sql = getUpdateSql(dspo, (FormDocumentPo) pojo, fieldList, paramfieldlist, boContext);
                    // Calculation runs after the SQL is built but before binding. paramfieldlist
                    // holds the same FieldPo objects, so computed values reach the bound
                    // parameters.
                    this.calculate((FormDocumentPo) pojo, fieldList, "update", boContext);
                }
                else
                {  //实行insert操作时的赋值方法，现按顺序赋值的不是按字段名
                    // The "insert" action lets a primary-key calculator assign a new key.
                    // Parameters are bound by list position, not by column name.
                    this.calculate((FormDocumentPo) pojo, fieldList, "insert", boContext);
                }

                PreparedStatement st = null;
                //创建执行环境
                st = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                FieldPo field = null;
                // Same binding rule as elsewhere: list index i becomes JDBC position i + 1.
                for (int i = 0; i < paramfieldlist.size(); i++)
                {
                    field = (FieldPo) paramfieldlist.get(i);
                    DataSourcePo dspo0 = field.getDatasource();
                    if (dspo0 == null || field.getDbfield() == null)
                    {
                        System.out.println("没有为域设置一个数据源或者绑定字段:" + field.getName());
                        break;
                    }
                    DBFieldPo dbfpo = field.getDatasource().getField(field.getDbfield());
                    if (dbfpo == null)
                    { throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());}
                    setStatementValue(st, i, field.getValue(), dbfpo.getClassname(), boContext);
                }
                // The affected-row count is not checked on this path.
                st.executeUpdate();
            }
            // Commit happens only after every data source has executed without error.
            commited(conns, boContext);
        }
        catch (Throwable ex4)
        {
            // Any Throwable, including errors from calculators, rolls back every collected
            // connection. It is then rethrown as a CESException carrying only the message.
            ex4.printStackTrace();
            roolback(conns);
            throw new CESException("提交出错" + ex4.getMessage());
        }
    }

    /**
     * 批量插入接口
     *
     * @param conn
     *            数据库连接
     * @param dspo
     *            数据源
     * @param formPo
     *            根对象POJO
     * @param fieldList
     *            数据源对应的域列表
     * @param boContext
     *            后台操作时传入的上下文参数
     * @throws CESException
     *             插入发生错误时抛出此异常
     */
    public boolean batchInsert(Connection conn, DataSourcePo dspo, FormDocumentPo formPo, Vector fieldList, BoContext boContext) throws SQLException,
            CESException, Exception
    {

        // Row statuses are posted under the data source name plus "Status". For example, a data
        // source named "items" reads "itemsStatus", and the number of values sets the number of
        // rows.
        String dataSourceName = dspo.getName();
        String gridStatusName = dataSourceName + "Status";
        /** 创建参数 */
        Vector paramfieldlist = new Vector();
        /** 创建查询SQL */
        String sql = null;
        
        // The request must have been stored on the form under REQUEST_KEY beforehand; the cast
        // fails otherwise.
        HttpServletRequest request = (HttpServletRequest) formPo.getObject(REQUEST_KEY);
        String[] statusValues = request.getParameterValues(gridStatusName);
        // 当请求中没有操作状态时，认为无数据插入，返回false
        if (statusValues == null)
        {return false;}

        // Every posted row is processed here, whatever its status value. batchUpdate, by contrast,
        // branches on the status.
        for (int rowIndex = 0; rowIndex < statusValues.length; rowIndex++)
        {
            // paramfieldlist is reused across rows, so it is emptied before each row's SQL is
            // built.
            paramfieldlist.clear();
            // Overwrites the values of the shared batch FieldPo objects with this row's values.
            // The SQL built next therefore describes only the current row.
            popBatchField(request, fieldList, rowIndex);
            /** 获取sql语句，如果是不需要执行sql操作的，返回值应为NULL，此时跳过该行 */
            sql = getInsertSql(dspo, fieldList, paramfieldlist, boContext);
            if (sql == null || "null".equalsIgnoreCase(sql))
            {
                continue;
            }
            else if (sql != null && "update".equals(sql))
            {   // 主键相同时，执行Update操作
                // The primary-key blank check inside getUpdateSql reads the field from spo here,
                // not from formPo.
                sql = getUpdateSql(dspo, spo, fieldList, paramfieldlist, boContext);
                this.calculate(formPo, fieldList, "update", boContext);
            }
            else
            {  //实行insert操作时的赋值方法，现按顺序赋值的不是按字段名
                this.calculate(formPo, fieldList, "insert", boContext);
            }
            PreparedStatement st = null;
            //创建执行环境
            st = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            FieldPo field = null;
            for (int i = 0; i < paramfieldlist.size(); i++)
            {
                field = (FieldPo) paramfieldlist.get(i);
                DataSourcePo dspo0 = field.getDatasource();
                if (dspo0 == null || field.getDbfield() == null)
                {
                    System.out.println("没有为域设置一个数据源或者绑定字段:" + field.getName());
                    break;
                }
                DBFieldPo dbfpo = field.getDatasource().getField(field.getDbfield());
                if (dbfpo == null)
                { throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());}
                setStatementValue(st, i, field.getValue(), dbfpo.getClassname(), boContext);
            }
            // Each row's statement is closed after use. The connection stays open, and committing
            // it is left to the caller that owns it.
            st.executeUpdate();
            st.close();
        }
        // Returns true once any status values were posted, even if every row was skipped.
        return true;
    }

    /**
     * 修改接口
     *
     * @param pojo
     *            根对象POJO
     * @param boContext
     *            后台操作时传入的上下文参数
     * @throws CESException
     *             修改发生错误时抛出此异常
     */
    public void update(Object pojo, BoContext boContext) throws CESException
    {
        // Only FormDocumentPo roots are supported; other types are rejected before any connection
        // opens.
        if (!(pojo instanceof FormDocumentPo)) { throw new CESException("dbo只支持FormDocumentPo");}
        Vector conns = new Vector();
        spo = (FormDocumentPo) pojo;
        try
        {
            // Only fields that are not read-only and that have a posted INPUT_ object take part.
            // Fields the client did not send are left untouched in the database.
            LinkedHashMap fieldDataSourceList = getFiledDataSourceList(spo);
            Iterator dslist = fieldDataSourceList.keySet().iterator();
            while (dslist.hasNext())
            {
                DataSourcePo dspo = (DataSourcePo) dslist.next();
                if (dspo == null) continue;
                String dataSourceKey = dspo.getDataSourceKind();
                if ("query".equalsIgnoreCase(dataSourceKey))
                {   // 当数据源类型为query时，不允许进行数据库操作
                    continue;
                }
                Vector fieldList = (Vector) fieldDataSourceList.get(dspo);
                // A data source with no remaining fields is skipped without opening a connection.
                if (fieldList.size() == 0) continue;
                /**
                 * 获得当前数据源对应的数据源类
                 */
                IDataSource ds = null;
                // A "class" parameter names an IDataSource implementation created through its
                // no-argument constructor. Any failure to load or create it aborts the update.
                if (dspo.getParameter("class") != null)
                {
                    try
                    {
                        ds = (IDataSource) Class.forName(dspo.getParameter("class")).newInstance();
                    }
                    catch (Exception ex)
                    {
                        throw new CESException("自定义数据源类出错 ：" + dspo.getParameter("class")
                                + ex.getMessage());
                    }
                }
                else
                {
                    ds = new DefaultDataSource();
                }

                //建立连接
                Connection conn = ds.getConnection(dspo);
                // Recorded immediately so that commited or roolback also handles this connection.
                conns.add(conn);
                //设置提交模式
                conn.setAutoCommit(dspo.isAutoCommit());

                //批操作
                if ("grid".equalsIgnoreCase(dataSourceKey))
                {
                    batchUpdate(conn, dspo, (FormDocumentPo) pojo, fieldList, boContext);
                    continue;
                }

                /*************************************************************************************************
                 * 如果数据源的类型不是grid批操作，就进行单条数据操作的修改，实则是对数据库中的一行的操作
                 **************************************************************************************************/
                /** 创建参数 */
                Vector paramfieldlist = new Vector();
                /** 创建查询SQL */
                String sql = null;
                // The existence check by primary key runs first. It decides below whether an
                // update for an existing key becomes an insert.
                boolean existFlag = exitByPk((FormDocumentPo) pojo, dspo, conn, boContext);
                sql = getUpdateSql(dspo, (FormDocumentPo) pojo, fieldList, paramfieldlist, boContext);
                // Decision order: nothing to do; a blank primary key ("insert" sentinel); a key
                // not found in the database; otherwise a normal update. For example, a key value
                // of "  " returns "insert", and calculate("insert") may then generate the key.
                if (sql == null || "null".equalsIgnoreCase(sql))
                {
                    conn.close();
                    conn = null;
                    continue;
                }
                else if (sql != null && "insert".equals(sql)) { // 当返回值为insert时，做insert操作
                    // Nothing was added to paramfieldlist before the "insert" sentinel was
                    // returned. The list is still cleared so that only the insert parameters are
                    // bound.
                    paramfieldlist.clear();
                    sql = getInsertSql(dspo, fieldList, paramfieldlist, boContext);
                    this.calculate((FormDocumentPo) pojo, fieldList, "insert", boContext);
                }
                else if (!existFlag)
                { //当检测数据库记录不存在时，进行新增操作
                    // getUpdateSql has already appended the set and where parameters, so the list
                    // must be emptied before the insert parameters are collected.
                    paramfieldlist.clear();
                    sql = getInsertSql(dspo, fieldList, paramfieldlist, boContext);

                    this.calculate((FormDocumentPo) pojo, fieldList, "insert", boContext);
                }
                else
                {
                    // The "update" action skips primary-key calculators, so an existing key keeps
                    // its value in the where clause.
                    this.calculate((FormDocumentPo) pojo, fieldList, "update", boContext);
                }

                /**
                 * 创建更改环境
                 */
                PreparedStatement st = conn.prepareStatement(sql);
                FieldPo field = null;
                for (int i = 0; i < paramfieldlist.size(); i++)
                {
                    field = (FieldPo) paramfieldlist.get(i);
                    DataSourcePo dspo0 = field.getDatasource();
                    if (dspo0 == null || field.getDbfield() == null)
                    {
                        System.out.println("没有为域设置一个数据源或者绑定字段:" + field.getName());
                        break;
                    }

                    DBFieldPo dbfpo = field.getDatasource().getField(field.getDbfield());
                    if (dbfpo == null)
                    { throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());}

                    setStatementValue(st, i, field.getValue(), dbfpo.getClassname(), boContext);
                }
                // A zero affected-row count is treated as a missing record. The thrown exception
                // is caught below and rolls back every data source.
                int count = st.executeUpdate();
                if (count <= 0) { throw new CESException("更新失败，没有这条记录！"); }// 没有这条记录

            }
            commited(conns, boContext);
            return;
        }
        catch (Throwable e)
        {
            // Any failure prints the trace, rolls back all collected connections and rethrows with
            // the cause attached.
            e.printStackTrace();
            roolback(conns);
            throw new CESException(e);
        }
    }

    /**
     * 批量修改接口
     *
     * @param conn
     *            数据库连接
     * @param dspo
     *            数据源
     * @param formPo
     *            根对象POJO
     * @param fieldList
     *            数据源对应的域列表
     * @param boContext
     *            后台操作时传入的上下文参数
     * @throws CESException
     *             修改发生错误时抛出此异常
     */
    public boolean batchUpdate(Connection conn, DataSourcePo dspo, FormDocumentPo formPo, Vector fieldList, BoContext boContext) throws SQLException,
            CESException, Exception
    {

        // Row statuses for this grid are posted under the data source name plus "Status".
        String dataSourceName = dspo.getName();
        String gridStatusName = dataSourceName + "Status";
        /** 创建参数 */
        Vector paramfieldlist = new Vector();
        /** 创建查询SQL */
        String sql = null;
        
        HttpServletRequest request = (HttpServletRequest) formPo.getObject(REQUEST_KEY);

        // Deleted keys arrive as one comma-separated parameter named "<data source name>delIds".
        // They are removed before any inserts or updates for the grid run.
        String delIdsName = dspo.getName() + "delIds";
        String delIds = request.getParameter(delIdsName);
        if (delIds != null && delIds.trim().length() != 0)
        {   // 当传入了删除数据参数时，拼装出相应的删除SQL语句，进行数据库操作
            deleteBatchUpdate(formPo, dspo, conn, fieldList, delIds, boContext);
        }
        
        // No status parameter means nothing to insert or update, which counts as success.
        String[] statusValues = request.getParameterValues(gridStatusName);
        // 当请求中没有操作状态时，认为无数据操作，返回true
        if (statusValues == null)
        {return true;}

        for (int rowIndex = 0; rowIndex < statusValues.length; rowIndex++)
        {
            // Rows with a blank status were not touched on the client and are skipped.
            if (statusValues[rowIndex] == null || statusValues[rowIndex].trim().length() == 0)
            {// 操作状态为空的数据行也忽略
                continue;
            }
            paramfieldlist.clear();
            popBatchField(request, fieldList, rowIndex);
            /** 获取sql语句，如果是不需要执行sql操作的，返回值应为NULL，此时跳过该行 */
            if (STATUS_NEW.equalsIgnoreCase(statusValues[rowIndex]))
            {
                sql = getInsertSql(dspo, fieldList, paramfieldlist, boContext);
                if (sql == null || "null".equalsIgnoreCase(sql))
                {
                    continue;
                }
                else if (sql != null && "update".equals(sql))
                {   // 当数据库中已存在这条记录时，拼装UPDATE语句做UPDATE操作
                    // The blank-key check for this update reads the primary-key field from spo,
                    // not from formPo.
                    sql = getUpdateSql(dspo, spo, fieldList, paramfieldlist, boContext);
                    this.calculate(formPo, fieldList, "update", boContext);
                }
                else
                {  //实行insert操作时的赋值方法，不是按字段名而是按顺序赋值的
                    this.calculate(formPo, fieldList, "insert", boContext);
                }
            }
            else if (STATUS_MODIFY.equalsIgnoreCase(statusValues[rowIndex]))
            {
                // Status "M" builds an update. A blank primary key turns it into an insert through
                // the "insert" sentinel.
                sql = getUpdateSql(dspo, formPo, fieldList, paramfieldlist, boContext);
                if (sql == null || "null".equalsIgnoreCase(sql))
                {// Update操作不损坏数据库，只不过是用户操作这行数据没有效果罢了
                    continue;
                }
                else if (sql != null && "insert".equals(sql))
                { // 主键值为空时，拼装INSERT语句做INSERT操作
                    // paramfieldlist is still empty here, because getUpdateSql returns the
                    // sentinel before adding any parameters.
                    sql = getInsertSql(dspo, fieldList, paramfieldlist, boContext);
                    // 计算字段时按修改状态处理
                    this.calculate(formPo, fieldList, "update", boContext);
                }
                else
                {   // 计算字段时按修改状态处理
                    this.calculate(formPo, fieldList, "update", boContext);
                }
            }
            PreparedStatement st = null;
            //创建执行环境
            st = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            FieldPo field = null;
            for (int i = 0; i < paramfieldlist.size(); i++)
            {
                field = (FieldPo) paramfieldlist.get(i);
                DataSourcePo dspo0 = field.getDatasource();
                if (dspo0 == null || field.getDbfield() == null)
                {
                    System.out.println("没有为域设置一个数据源或者绑定字段:" + field.getName());
                    break;
                }
                DBFieldPo dbfpo = field.getDatasource().getField(field.getDbfield());
                if (dbfpo == null)
                { throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());}
                setStatementValue(st, i, field.getValue(), dbfpo.getClassname(), boContext);
            }
            // Each row executes and closes its own statement. The shared connection is committed
            // by the caller.
            st.executeUpdate();
            st.close();
        }
        return true;
    }

    /**
     * 做批删除操作
     * 
     * @param formDPo
     * @param dataSourcePo
     * @param conn
     * @param fieldList
     * @param delIds
     * @param boContext
     * @throws SQLException
     * @throws CESException
     */
    private void deleteBatchUpdate(FormDocumentPo formDPo, DataSourcePo dataSourcePo, Connection conn, Vector fieldList, String delIds,
            BoContext boContext) throws SQLException, CESException
    {
        /** 创建参数 */
        Vector paramfieldlist = new Vector();
        /** 创建sql语句，如果是不需要执行sql操作的，返回值应为NULL */
        String sql = getBatchDeleteSql(dataSourcePo, fieldList, paramfieldlist, delIds, boContext);
        // A null result means no usable ids were posted, so nothing is deleted.
        if (sql == null || "null".equalsIgnoreCase(sql))
        {
            return;
        }
        PreparedStatement st = null;
        try
        {
            st = conn.prepareStatement(sql);
            // Parameters here carry the data source and bound column set by getBatchDeleteSql, so
            // the loop has no missing-binding check.
            for (int i = 0; i < paramfieldlist.size(); i++)
            {
                FieldPo field = (FieldPo) paramfieldlist.get(i);
                DBFieldPo dbfpo = field.getDatasource().getField(field.getDbfield());
                if (dbfpo == null)
                { throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());}
                setStatementValue(st, i, field.getValue(), dbfpo.getClassname(), boContext);
            }
            st.executeUpdate();
        }
        catch (SQLException sqlE)
        {
            // 此处报异常时关闭语句并抛出
            st.close();
            throw sqlE;
        }
        catch (Exception e)
        {
            // Non-SQL failures, such as a missing bound column or a conversion error, are printed
            // and not rethrown; batchUpdate then carries on with the grid rows.
            e.printStackTrace();
        }
    }

    /**
     * 获得批量删除的sql语句
     * 
     * @param ds
     * @param fieldList
     * @param paramfieldlist
     * @param delIds
     * @param boContext
     * @return
     * @throws CESException
     */
    private String getBatchDeleteSql(DataSourcePo ds, Vector fieldList, Vector paramfieldlist, String delIds, BoContext boContext)
            throws CESException
    {
        String sql = "";
        /** 处理自定义的删除语句 */
        if (ds.getParameter("deletesql") != null && !"".equals(ds.getParameter("deletesql")))
        {
            sql = formatSql(ds.getParameter("deletesql"), fieldList, paramfieldlist, boContext);
            return sql;
        }
        /** 处理非自定义的删除语句 */
        String tableName = ds.getParameter("tablename");

        // Unlike getDeleteSql, a subquery table name is not wrapped in parentheses here.
        sql = "delete from " + tableName + " ";

        boolean findPK = false;
        for (int i = 0; i < fieldList.size(); i++)
        {
            FieldPo field = (FieldPo) fieldList.get(i);
            DBFieldPo dfp = ds.getField(field.getDbfield());
            if (dfp == null)
            {
                throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());
            }
            // Only the first field bound to a primary-key column is used, and the loop stops after
            // it.
            if (dfp.ispk()) // 当在数据数据库配置中，此字段为物理库主键
            {
                // One ? marker and one synthetic parameter field per non-blank id. For example,
                // ids "7, ,9" with key ID on table T give "delete from T  where ID in (?,?)" bound
                // to "7" and "9".
                String fieldValues[] = delIds.split(",");
                StringBuffer inBuff = new StringBuffer();
                for (int j = 0; j < fieldValues.length; j++)
                {
                    String fieldValue = fieldValues[j].trim();
                    if (fieldValue.length() == 0) continue;
                    if (inBuff.length() > 0) inBuff.append(",");
                    inBuff.append("?");
                    // Each id gets its own FieldPo bound to the key column, so setStatementValue
                    // converts it with the key's configured Java class.
                    FieldPo idField = new FieldPo();
                    idField.setName(field.getName());
                    idField.setDatasource(ds);
                    idField.setDbfield(field.getDbfield());
                    idField.setValue(fieldValue);
                    paramfieldlist.add(idField);
                }
                // If every id is blank, returns null so the caller skips the delete.
                if (inBuff.length() == 0)
                {
                    return null;
                }
                sql += " where " + field.getDbfield() + " in (" + inBuff.toString() + ")";
                break;
            }
        }
        return sql;
    }

    /**
     * 获得所有的数据源字段列表，Map(key为Datasource, value为对应的字段对象列表<FieldPo>)
     *
     * @param po
     * @return
     */
    private LinkedHashMap getAllFiledDataSourceList(FormDocumentPo po, BoContext boContext)
    {
        // Groups every field that has a data source and is not marked system-ignore="true",
        // read-only and unposted fields included. load uses it to read everything the form shows.
        LinkedHashMap hashmap = new LinkedHashMap();
        List fieldlist = po.getFieldList();
        for (int i = 0; i < fieldlist.size(); i++)
        {
            FieldPo field = (FieldPo) fieldlist.get(i);
            if (field.getDatasource() != null
                    && !"true".equals(field.getAttrib("system-ignore")))
            { // 域对应数据源存在且此字段不是系统自动忽略的字段

                // Lookup is keyed by the DataSourcePo itself, so fields share a group only when
                // their data source objects match as map keys.
                Vector fields = (Vector) hashmap.get(field.getDatasource());
                if (fields == null)
                {
                    fields = new Vector();
                    // New groups are put with the data source's position, which fixes the
                    // iteration order the callers see.
                    hashmap.put(field.getDatasource().getPos(), field.getDatasource(), fields);
                }
                fields.add(field);
            }
        }
        return hashmap;
    }

    /**
     * 获得数据源字段列表，Map(key为Datasource, value为对应的字段对象列表<FieldPo>)
     *
     * @param po
     * @return
     */
    private LinkedHashMap getFiledDataSourceList(FormDocumentPo po)
    {
        LinkedHashMap hashmap = new LinkedHashMap();
        List fieldlist = po.getFieldList();
        for (int i = 0; i < fieldlist.size(); i++)
        {
            FieldPo field = (FieldPo) fieldlist.get(i);
            // Read-only fields are never written back.
            if (field.is_readonly())
            { // 忽略属性为只读的字段
                continue;
            }
            // A field takes part only if the form carries an "INPUT_<field name>" object. For
            // example, field "title" needs getObject("INPUT_title") to be non-null.
            if (po.getObject("INPUT_" + field.getName()) == null)
            { // 通过前台传过来的是否有这个字段对象，对域做限制，只要找到了这个字段。对象就不为null

                continue;
            }
            if (field.getDatasource() != null
                    && !"true".equals(field.getAttrib("system-ignore")))
            { // 域对应数据源存在且此字段不是系统自动忽略的字段

                Vector fields = (Vector) hashmap.get(field.getDatasource());
                if (fields == null)
                {
                    fields = new Vector();
                    hashmap.put(field.getDatasource().getPos(), field.getDatasource(), fields);
                }
                fields.add(field);
            }
        }
        return hashmap;
    }

    /**
     * Returns the insert SQL and appends each bound field to paramfieldlist in ? marker order. It
     * may also return null (no fields) or the text of a custom template.
     */
    private String getInsertSql(DataSourcePo ds, Vector fieldList, Vector paramfieldlist,
            BoContext boContext) throws CESException
    {
        String sql = "";
        /** 处理自定义的插入语句 */
        if (ds.getParameter("insertsql") != null && !"".equals(ds.getParameter("insertsql")))
        {
            sql = formatSql(ds.getParameter("insertsql"), fieldList, paramfieldlist, boContext);
            return sql;
        }
        /** 处理非自定义的插入语句 */
        if (fieldList.size() == 0) return null;
        String tableName = ds.getParameter("tablename");
        // A table name containing SELECT in any case is treated as a subquery and wrapped in
        // parentheses.
        if (tableName.toUpperCase().indexOf("SELECT") >= 0)
        {
            tableName = "(" + tableName + ")";
        }
        sql = "insert into " + tableName + " ( ";
        String values = "(";
        boolean isfirst = true;
        for (int i = 0; i < fieldList.size(); i++)
        {
            FieldPo field = (FieldPo) fieldList.get(i);

            DBFieldPo dfp = ds.getField(field.getDbfield());
            if (dfp == null)
            { throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());}

            // Insert-read-only columns are left out of both the column list and the parameters.
            // isfirst tracks the separator among the columns that are kept.
            if (dfp.isInsertReadonly())
            { // 新增只读，忽略此字段
                continue;
            }
            else if (isfirst)
            {
                sql += field.getDbfield();
                values += "?";
                isfirst = false;
                paramfieldlist.add(field);
            }
            else
            {
                sql += "," + field.getDbfield();
                paramfieldlist.add(field);
                values += ",?";
            }
        }
        // Example: fields ID (insert-read-only), NAME and AGE on table T give "insert into T (
        // NAME,AGE) values(?,?)" with parameters NAME and AGE.
        sql += ") values" + values + ")";
        return sql;
    }

    /**
     * Builds the load query. Query-flagged fields form the where clause; if there are none, the
     * primary-key fields do. Parameters are appended in ? marker order.
     */
    private String getSelectSql(DataSourcePo ds, List fieldList, Vector paramfieldlist,
            BoContext boContext) throws CESException
    {
        String sql = "";
        /** 处理自定义的查询语句 */
        if (ds.getParameter("selectsql") != null && !"".equals(ds.getParameter("selectsql")))
        {
            sql = formatSql(ds.getParameter("selectsql"), fieldList, paramfieldlist, boContext);
            return sql;
        }
        sql = "select ";
        // The select list comes straight from each field's bound column name, without looking up
        // the data source's column definitions.
        for (int i = 0; i < fieldList.size(); i++)
        {
            FieldPo field = (FieldPo) fieldList.get(i);
            if (i == 0)
            {
                sql += field.getDbfield();
            }
            else
            {
                sql += "," + field.getDbfield();
            }
        }
        String tableName = ds.getParameter("tablename");
        if (tableName.toUpperCase().indexOf("SELECT") >= 0)
        {
            tableName = "(" + tableName + ")";
        }
        sql += " from " + tableName + " ";

        // Checked first so that query fields, when any exist, fully replace the primary-key
        // condition.
        boolean hasQueryField = false; // 是否有查询字段的标志
        for (int i = 0; i < fieldList.size(); i++)
        {
            FieldPo field = (FieldPo) fieldList.get(i);
            if (field.isQueryField())
            {
                hasQueryField = true;
                break;
            }
        }
        if (hasQueryField)
        {
            boolean findQueryField = false;
            for (int i = 0; i < fieldList.size(); i++)
            {
                FieldPo field = (FieldPo) fieldList.get(i);
                if (field.isQueryField())
                {
                    if (!findQueryField)
                    {
                        sql += " where " + field.getDbfield() + "=?";
                        paramfieldlist.add(field);
                        findQueryField = true;
                    }
                    else
                    {
                        sql += " and " + field.getDbfield() + "=?";
                        paramfieldlist.add(field);
                    }
                }
            }
        }
        else
        {

            /** 没有查询字段时按主键组装条件 */
            boolean findPK = false;
            for (int i = 0; i < fieldList.size(); i++)
            {
                FieldPo field = (FieldPo) fieldList.get(i);
                // Each field's bound column must exist in the data source, since its definition is
                // dereferenced directly to test ispk().
                if (ds.getField(field.getDbfield()).ispk())
                {
                    if (!findPK)
                    {
                        // Example: fields ID (primary key) and NAME on table T with no query
                        // fields give "select ID,NAME from T  where ID=?", bound to the ID field.
                        sql += " where " + field.getDbfield() + "=?";
                        paramfieldlist.add(field);
                        findPK = true;
                    }
                    else
                    {
                        sql += " and " + field.getDbfield() + "=?";
                        paramfieldlist.add(field);
                    }
                }
            }
        }
        /** 处理追加的查询语句 */
        if (ds.getParameter("appendselectsql") != null)
        {
            // appendselectsql is appended after the conditions, so it can add, for example, an
            // ordering clause.
            sql += " " + ds.getParameter("appendselectsql");
        }
        return sql;
    }

    /**
     * Used by exitByPk with a one-field list. Null entries are skipped, so a form without the key
     * field adds no condition.
     */
    private String getPkSelectSql(DataSourcePo ds, Vector fieldList, Vector paramfieldlist,
            BoContext boContext) throws CESException
    {
        String sql = "";
        /** 处理自定义的查询语句 */
        if (ds.getParameter("selectsql") != null && !"".equals(ds.getParameter("selectsql")))
        {
            sql = formatSql(ds.getParameter("selectsql"), fieldList, paramfieldlist, boContext);
            return sql;
        }
        sql = "select ";
        for (int i = 0; i < fieldList.size(); i++)
        {
            FieldPo field = (FieldPo) fieldList.get(i);
            if (field != null)
            {
                if (i == 0)
                {
                    sql += field.getDbfield();
                }
                else
                {
                    sql += "," + field.getDbfield();
                }
            }
        }
        String tableName = ds.getParameter("tablename");
        if (tableName.toUpperCase().indexOf("SELECT") >= 0)
        {
            tableName = "(" + tableName + ")";
        }
        sql += " from " + tableName + " ";

        /** 按主键组装条件 */
        boolean findPK = false;
        for (int i = 0; i < fieldList.size(); i++)
        {
            FieldPo field = (FieldPo) fieldList.get(i);
            if (field != null)
            {
                if (ds.getField(field.getDbfield()).ispk())
                {
                    if (!findPK)
                    {
                        sql += " where " + field.getDbfield() + "=?";
                        paramfieldlist.add(field);
                        findPK = true;
                    }
                    else
                    {
                        sql += " and " + field.getDbfield() + "=?";
                        paramfieldlist.add(field);
                    }
                }
            }
        }
        /** 处理追加的查询语句 */
        if (ds.getParameter("appendselectsql") != null)
        {
            sql += " " + ds.getParameter("appendselectsql");
        }
        return sql;
    }

    /**
     * 动态生成批查询的sql语句
     * 
     * @param ds
     * @param formPo
     * @param gridPo
     * @param paramfieldlist
     * @param boContext
     * @return
     * @throws CESException
     */
    protected String getSelectSql(DataSourcePo ds, FormDocumentPo formPo, GridPo gridPo, Vector paramfieldlist, BoContext boContext)
            throws CESException
    {
        String sql = "";
        sql = "select ";

        // Columns come from the grid's field definitions in their configured order.
        List gridFieldPos = gridPo.getGridFieldPos();
        for (int i = 0; i < gridFieldPos.size(); i++)
        {
            GridFieldPo field = (GridFieldPo) gridFieldPos.get(i);
            if (i == 0)
            {
                sql += field.getDbField();
            }
            else
            {
                sql += "," + field.getDbField();
            }
        }
        String tableName = ds.getParameter("tablename");
        // The table name is used as is; no subquery wrapping is applied on this path.
        sql += " from " + tableName + " ";

        // Conditions come from every form field flagged isQuery(), each compared with "=?" to its
        // bound column. Their values are bound in this order.
        Vector queryFields = getQueryField(formPo, gridPo); // 得到所有域的查询字段
        /** 按查询字段组装条件 */
        boolean findPK = false;
        for (int i = 0; i < queryFields.size(); i++)
        {
            FieldPo field = (FieldPo) queryFields.elementAt(i);
            if (!findPK)
            {
                sql += " where " + field.getDbfield() + "=?";
                paramfieldlist.add(field);
                findPK = true;
            }
            else
            {
                sql += " and " + field.getDbfield() + "=?";
                paramfieldlist.add(field);
            }
        }
        return sql;
    }

    /**
     * 批操作的插入,包括新增，修改，删除
     * 
     * @param conn
     * @param dataSourcePo
     * @param formPo
     * @param gridPo
     * @param boContext
     * @throws CESException
     */
    public void batchMain(Connection conn, DataSourcePo dataSourcePo, FormDocumentPo formPo, GridPo gridPo, BoContext boContext)
            throws CESException
    {

        // The three content strings carry the client's added, changed and removed grid rows.
        // GridDataEngine turns them into one record set.
        String insertContent = gridPo.getInsertContent();
        String updateContent = gridPo.getUpdateContent();
        String deleteContent = gridPo.getDeleteContent();
        GridDataEngine gridDataEngine = new GridDataEngine();
        GridData gridData = null;
        try
        {
            gridData = gridDataEngine.createGridData(insertContent, updateContent, deleteContent);
        }
        catch (GridException gridE)
        {
            log.error(gridE.getMessage(), gridE);
            throw new CESException(gridE.getMessage(), gridE);
        }
        Iterator gridRecordIterator = gridData.getRecordIterator();

        Vector paramFieldList = new Vector();
        // Every form field is appended to each record's field list, so the single form values are
        // written together with every grid row.
        Vector singleBatchFields = getMainFields(formPo, gridPo); // 得到批插入时所需要的非批域的数据
        while (gridRecordIterator.hasNext())
        {
            GridRecord gridRecord = (GridRecord) gridRecordIterator.next();
            paramFieldList.clear();
            gridRecord.getFields();
            /** 获得批域字段对象，包括主键。但不包括主表的单个域*/
            Vector batchFieldPos = getFieldPoList(dataSourcePo, gridPo, gridRecord, boContext);
            // 添加主表的单个域
            batchFieldPos.addAll(singleBatchFields);

            if (gridRecord.isInsert())
            { // 当用户操作为新增时，组装新增语句
                String insertSql = getInsertSql(dataSourcePo, batchFieldPos, paramFieldList,
                        boContext);
                // An insert with no SQL skips the record. The connection and the other records are
                // not affected.
                if (insertSql == null || "".equals(insertSql))
                { // 得不到新增语句时跳过此记录
                    continue;
                }
                PreparedStatement insertPs = null;
                try
                {
                    insertPs = conn.prepareStatement(insertSql);

                    if (insertSql == null || "null".equalsIgnoreCase(insertSql))
                    {
                        conn.close();
                        conn = null;
                        continue;
                    }
                    else if (insertSql != null && "update".equals(insertSql))
                    {   // 主键相同时，执行Update操作
                        // The primary-key blank check in getUpdateSql reads from spo on this path.
                        insertSql = getUpdateSql(dataSourcePo, spo,
                                batchFieldPos, paramFieldList, boContext);
                        this.calculate(formPo, batchFieldPos, "update",
                                boContext);
                    }
                    else
                    {  //实行insert操作时的赋值方法，现按顺序赋值的不是按字段名
                        this.calculate(formPo, batchFieldPos, "insert",
                                boContext);
                    }
                    // paramFieldList must match the ? markers of the SQL built above, in order.
                    setPreparedStatementParam(insertPs, paramFieldList, insertSql, boContext);
                    insertPs.executeUpdate();
                }
                catch (SQLException sqlE)
                {
                    log.error(sqlE.getMessage(), sqlE);
                    throw new CESException(sqlE.getMessage(), sqlE);
                }
                finally
                {
                    // The statement is closed on every path; a failure to close is also rethrown
                    // as CESException.
                    if (insertPs != null)
                    {
                        try
                        {
                            insertPs.close();
                        }
                        catch (SQLException sqlE)
                        {
                            log.error(sqlE.getMessage(), sqlE);
                            throw new CESException(sqlE.getMessage(), sqlE);

                        }
                    }
                }
            }
            else if (gridRecord.isUpdate())
            { // 当用户操作为修改时，组装修改语句
                // 修改是数据库中已存在数据时，条件是主键的值
                String updateSql = getUpdateSql(dataSourcePo, spo,
                        batchFieldPos, paramFieldList, boContext);
                if (updateSql == null || "null".equalsIgnoreCase(updateSql))
                {// Update操作不损坏数据库，只不过是用户操作这行数据没有效果罢了
                    try
                    {
                        conn.close();
                    }
                    catch (SQLException e)
                    {
                        e.printStackTrace();
                    }
                    conn = null;
                    continue;
                }
                else if (updateSql != null && "update".equals(updateSql))
                { // 返回值为update时，重新获取修改语句
                    updateSql = getUpdateSql(dataSourcePo, spo, batchFieldPos,
                            paramFieldList, boContext);
                    this.calculate(formPo, batchFieldPos, "update", boContext);
                }

                if (updateSql != null && !"".equals(updateSql))
                {
                    PreparedStatement updatePs = null;
                    try
                    {
                        updatePs = conn.prepareStatement(updateSql);
                        setPreparedStatementParam(updatePs, paramFieldList, updateSql, boContext);
                        updatePs.executeUpdate();
                    }
                    catch (SQLException sqlE)
                    {
                        log.error(sqlE.getMessage(), sqlE);
                        throw new CESException(sqlE.getMessage(), sqlE);
                    }
                    finally
                    {
                        if (updatePs != null)
                        {
                            try
                            {
                                updatePs.close();
                            }
                            catch (SQLException sqlE)
                            {
                                log.error(sqlE.getMessage(), sqlE);
                                throw new CESException(sqlE.getMessage(), sqlE);

                            }
                        }
                    }
                }
            }
            else if (gridRecord.isDelete())
            {// 当用户操作为删除时，组装删除语句
                // getDeleteSql throws if no field in the list is bound to a primary-key column.
                String deleteSql = getDeleteSql(dataSourcePo, batchFieldPos, paramFieldList,
                        boContext);
                if (deleteSql != null && !"".equals(deleteSql))
                {
                    PreparedStatement deletePs = null;
                    try
                    {
                        deletePs = conn.prepareStatement(deleteSql);
                        setPreparedStatementParam(deletePs, paramFieldList, deleteSql, boContext);
                        deletePs.executeUpdate();
                    }
                    catch (SQLException sqlE)
                    {
                        log.error(sqlE.getMessage(), sqlE);
                        throw new CESException(sqlE.getMessage(), sqlE);
                    }
                    finally
                    {
                        if (deletePs != null)
                        {
                            try
                            {
                                deletePs.close();
                            }
                            catch (SQLException sqlE)
                            {
                                log.error(sqlE.getMessage(), sqlE);
                                throw new CESException(sqlE.getMessage(), sqlE);

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 为参数列表中的主键字段设置批记录的主键值
     * 
     * @param dataSourcePo
     * @param paramFieldList
     * @param gridRecord
     */
    public void updatePrimaryKey(DataSourcePo dataSourcePo, Vector paramFieldList, GridRecord gridRecord)
    {

        // Replaces the value of every key parameter with the record's primary key. Each
        // parameter's bound column must exist in the data source.
        for (int i = 0; i < paramFieldList.size(); i++)
        {
            FieldPo fieldPo = (FieldPo) paramFieldList.elementAt(i);
            DBFieldPo dbFieldPo = dataSourcePo.getField(fieldPo.getDbfield());
            if (dbFieldPo.ispk())
            { // 当为主键时，使用批记录的主键值
                fieldPo.setValue(gridRecord.getPrimaryKey());
            }
        }
    }

    /**
     * 获得表单的全部域，用于批操作时与批域一起拼装sql语句
     * 
     * @param formPo
     * @param gridPo
     * @return
     */
    public Vector getMainFields(FormDocumentPo formPo, GridPo gridPo)
    {
        // Copies all form fields into a new Vector; gridPo is not consulted.
        Vector mainFieldPos = new Vector();
        List fieldPos = formPo.getFieldList();
        for (int i = 0; i < fieldPos.size(); i++)
        {
            FieldPo fieldPo = (FieldPo) fieldPos.get(i);
            mainFieldPos.add(fieldPo);
        }
        return mainFieldPos;
    }

    /**
     * 得到所有域的查询字段
     * 
     * @param formPo
     * @param gridPo
     * @return
     */
    public Vector getQueryField(FormDocumentPo formPo, GridPo gridPo)
    {
        // Collects the form fields flagged isQuery(), in form order; gridPo is not consulted.
        Vector queryFieldPos = new Vector();
        List fieldPos = formPo.getFieldList();
        for (int i = 0; i < fieldPos.size(); i++)
        {
            FieldPo fieldPo = (FieldPo) fieldPos.get(i);
            if (fieldPo.isQuery())
            {
                queryFieldPos.add(fieldPo);
            }
        }
        return queryFieldPos;
    }

    /**
     * 获得域对象列表
     * 
     * @param dataSourcePo
     * @param gridPo
     * @param gridRecord
     * @param boContext
     * @return
     */
    private Vector getFieldPoList(DataSourcePo dataSourcePo, GridPo gridPo, GridRecord gridRecord,
            BoContext boContext)
    {
        // The data source must define a primary-key column, because its name is read without a
        // null check.
        DBFieldPo dbFieldPo = dataSourcePo.getPrimaryKeyField(); // 获得主键字段对象
        FieldPo primaryFieldPo = new FieldPo();
        // The key field gets a bound column and data source but no name.
        primaryFieldPo.setDbfield(dbFieldPo.getName());
        primaryFieldPo.setDatasource(dataSourcePo);
        primaryFieldPo.setValue(gridRecord.getPrimaryKey()); // 主键的值set
        Vector fieldPos = new Vector();
        fieldPos.add(primaryFieldPo);

        Iterator gridFieldIterator = gridRecord.getFieldIterator();
        while (gridFieldIterator.hasNext())
        {
            GridField gridField = (GridField) gridFieldIterator.next();
            String dbField = gridField.getFieldName();
            dbFieldPo = dataSourcePo.getField(dbField);
            // Each record field needs a matching GridFieldPo by column name, since its data source
            // is read without a null check.
            GridFieldPo gridFieldPo = gridPo.getGridFieldPoByName(dbField);
            FieldPo formFieldPo = new FieldPo();
            formFieldPo.setName(gridField.getFieldName());
            formFieldPo.setDatasource(gridFieldPo.getDatasource());
            formFieldPo.setDbfield(dbField);
            formFieldPo.setValue(gridField.getFieldValue());
            fieldPos.addElement(formFieldPo);
            System.out.println(gridField.getFieldName());
        }
        return fieldPos;
    }

    /**
     * 把批域对象封装成总域对象
     * 
     * @param gridFieldPo
     * @param gridRecord
     * @param boContext
     * @return
     */
    private FieldPo createFieldPo(GridFieldPo gridFieldPo, GridRecord gridRecord,
            BoContext boContext)
    {
        // Builds a FieldPo bound like the grid field. A value is set only when the record contains
        // that column.
        FieldPo fieldPo = new FieldPo();
        fieldPo.setName(gridFieldPo.getName());
        fieldPo.setDatasource(gridFieldPo.getDatasource());
        fieldPo.setDbfield(gridFieldPo.getDbField());
        GridField gridField = gridRecord.getField(fieldPo.getDbfield());
        if (gridField != null)
        { // 记录中存在该字段时才赋值
            fieldPo.setValue(gridField.getFieldValue());
        }
        return fieldPo;
    }

    private String getUpdateSql(DataSourcePo ds, FormDocumentPo formPo, Vector fieldList,
            Vector paramfieldlist, BoContext boContext) throws CESException
    {
        // If the data source's key column is bound to a form field whose value is blank, "insert"
        // is returned before anything else. A null value does not trigger this.
        DBFieldPo pkFieldPo = ds.getPkField();
        if (pkFieldPo != null)
        {
            FieldPo fieldPo = formPo.getFieldByDb(pkFieldPo.getName());
            if (fieldPo != null && fieldPo.getValue() != null && fieldPo.getValue().trim().length() == 0)
            { // 当主键的值为空字符串时，改做新增操作

                return "insert";
            }
        }
        String sql = "";
        /** 处理自定义的修改语句 */
        if (ds.getParameter("updatesql") != null && !"".equals(ds.getParameter("updatesql")))
        {
            sql = formatSql(ds.getParameter("updatesql"), fieldList, paramfieldlist, boContext);
            return sql;
        }
        /** 处理非自定义的修改语句 */
        String tableName = ds.getParameter("tablename");
        if (tableName.toUpperCase().indexOf("SELECT") >= 0)
        {
            tableName = "(" + tableName + ")";
        }
        sql = "update " + tableName + " set  ";
        int pos = 0;
        for (int i = 0; i < fieldList.size(); i++)
        {
            FieldPo field = (FieldPo) fieldList.get(i);
            DBFieldPo dfp = ds.getField(field.getDbfield());
            if (dfp == null)
            { throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());}

            // Update-read-only columns are left out of the set list.
            if (dfp.isUpdateReadonly())
            { // 当在数据数据库配置中，此字段为修改只读
                continue;
            }
            if (pos == 0)
            {
                sql += field.getDbfield() + " =?";
                paramfieldlist.add(field);
                pos++;
            }
            else
            {
                sql += "," + field.getDbfield() + " =?";
                paramfieldlist.add(field);
            }
        }

        // Primary-key fields form the where clause. A key column that is not update-read-only
        // therefore appears twice in the parameters.
        boolean findPK = false;
        for (int i = 0; i < fieldList.size(); i++)
        {
            FieldPo field = (FieldPo) fieldList.get(i);
            DBFieldPo dfp = ds.getField(field.getDbfield());
            if (dfp == null)
            { throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());}
            if (dfp.ispk()) // 当在数据数据库配置中，此字段为物理库主键
            {
                if (!findPK)
                {
                    sql += " where " + field.getDbfield() + "=?";
                    paramfieldlist.add(field);
                    findPK = true;
                }
                else
                {
                    sql += " and " + field.getDbfield() + "=?";
                    paramfieldlist.add(field);
                }
            }
        }

        // Example: fields NAME and ID (primary key) on table T give "update T set  NAME =?,ID =?
        // where ID=?" with parameters NAME, ID, ID. Without a key field no where clause is
        // produced, and the method throws.
        if (sql.toLowerCase().indexOf("where") < 0)
        { // 当正常的解析没有找到sql语句中的where时，证明没有标准的修改SQL语句。
            // 可以这样认为：修改时，必须要有数据库中存在的字段条件（如主键、非主键），这样才能做update操作
            throw new CESException("界面自定义修改出现错误,  " + sql);
        }
        return sql;
    }

    /**
     * 设置域的VALUE的赋值
     *
     * @param stmt
     * @param pos
     * @param value
     * @param className
     * @param boContext
     * @throws Exception
     */
    private void setStatementValue(PreparedStatement stmt, int pos, String value, String className,
            BoContext boContext)
            throws Exception
    {
        // Converts the zero-based list index used by every caller to JDBC's one-based parameter
        // position.
        pos++;
        // The class name comes from the DBFieldPo configuration and is loaded each time; an
        // unknown name throws ClassNotFoundException to the caller.
        if (Class.forName(className).equals(String.class))
        {
            stmt.setString(pos, value);
        }
        else if (Class.forName(className).equals(Integer.class))
        {
            // For the numeric and date classes, a null or empty string binds SQL NULL of the
            // matching type. Strings are passed through unchanged.
            if (value != null && !"".equals(value))
                stmt.setInt(pos, Integer.parseInt(value));
            else stmt.setNull(pos, Types.INTEGER);
        }
        else if (Class.forName(className).equals(BigDecimal.class))
        {
            if (value != null && !"".equals(value))
                stmt.setBigDecimal(pos, new BigDecimal(value));
            else stmt.setNull(pos, Types.NUMERIC);
        }
        else if (Class.forName(className).equals(Timestamp.class))
        {
            // Timestamps go through getTimestamp, which accepts several separators. Time and Date
            // use valueOf and so need the standard JDBC escape formats.
            if (value != null && !"".equals(value))
                stmt.setTimestamp(pos, getTimestamp(value));
            else stmt.setNull(pos, Types.TIMESTAMP);
        }
        else if (Class.forName(className).equals(java.sql.Time.class))
        {
            if (value != null && !"".equals(value))
                stmt.setTime(pos, java.sql.Time.valueOf(value));
            else stmt.setNull(pos, Types.TIME);
        }
        else if (Class.forName(className).equals(java.sql.Date.class))
        {
            if (value != null && !"".equals(value))
                stmt.setDate(pos, java.sql.Date.valueOf(value));
            else stmt.setNull(pos, Types.DATE);
        }
        else if (Class.forName(className).equals(InputStream.class))
        {
            // Streams bind the string's bytes in the platform default charset as an ASCII stream,
            // with its length taken from available().
            InputStream in = new ByteArrayInputStream(value.getBytes());
            stmt.setAsciiStream(pos, in, in.available());
        }
        else if (Class.forName(className).equals(java.sql.Blob.class))
        {
            // Blob and Clob columns cannot be written here; the exception aborts the whole
            // operation.
            throw new Exception("该字段是blob类型，暂不支持！");
        }
        else if (Class.forName(className).equals(Boolean.class))
        {
            if (value != null && !"".equals(value))
                stmt.setBoolean(pos, Boolean.parseBoolean(value));
            else stmt.setNull(pos, Types.BOOLEAN);
        }
        else if (Class.forName(className).equals(Byte.class))
        {
            if (value != null && !"".equals(value))
                stmt.setByte(pos, Byte.parseByte(value));
            else stmt.setNull(pos, Types.BINARY);
        }
        else if (Class.forName(className).equals(java.sql.Clob.class))
        {
            throw new Exception("该字段是clob类型，暂不支持！");
        }
        else if (Class.forName(className).equals(Double.class))
        {
            if (value != null && !"".equals(value))
                stmt.setDouble(pos, Double.parseDouble(value));
            else stmt.setNull(pos, Types.DOUBLE);
        }
        else if (Class.forName(className).equals(Long.class))
        {
            if (value != null && !"".equals(value))
                stmt.setLong(pos, Long.parseLong(value));
            else stmt.setNull(pos, Types.NUMERIC);
        }
        else if (Class.forName(className).equals(Short.class))
        {
            if (value != null && !"".equals(value))
                stmt.setShort(pos, Short.parseShort(value));
            else stmt.setNull(pos, Types.NUMERIC);
        }
        else
        {
            // Any other configured class binds the raw string with setObject, leaving conversion
            // to the driver.
            stmt.setObject(pos, value);
        }
    }

    /**
     * 按根对象的各数据源查询数据，并赋值到根对象中；随后查询各批域的数据
     *
     * @param pojo
     *            ：操作的对象
     */
    public Object load(Object pojo, BoContext boContext) throws CESException
    {
        if (!(pojo instanceof FormDocumentPo)) { throw new CESException("dbo只支持FormDocumentPo");}

        // All data sources of the form are loaded, including read-only fields and fields not
        // posted by the client.
        LinkedHashMap fieldDataSourceList = getAllFiledDataSourceList((FormDocumentPo) pojo, boContext);// 得到所有的数据源
        spo = (FormDocumentPo) pojo;
        Iterator dslist = fieldDataSourceList.keySet().iterator();
        while (dslist.hasNext())
        {
            DataSourcePo dspo = (DataSourcePo) dslist.next();
            System.out.println(dspo.getName());
            if (dspo == null) continue;
            IDataSource ds = dspo.getDatasource();
            Connection conn = ds.getConnection(dspo);
            PreparedStatement st = null;
            try
            {
                /** 创建域的列表 */
                Vector fieldList = (Vector) fieldDataSourceList.get(dspo);
                /** 创建参数 */
                Vector paramfieldlist = new Vector();
                /** 创建查询SQL */
                String sql = getSelectSql(dspo, fieldList, paramfieldlist, boContext); // 得到不同数据源类型对应要做的查询的sql语句
                if (sql == null || "null".equalsIgnoreCase(sql))
                {
                    conn.close();
                    conn = null;
                    continue;
                }
                st = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                FieldPo field = null;
                // 得到域的操作状态，不是自定义的就有可能有计算
                String operStatus = spo.getNormalStatus();
                if ("insert".equals(operStatus))
                { // 当为新增的状态时，重新产生主键值
                    this.calculate((FormDocumentPo) pojo, fieldList, "insert",
                            boContext);
                }
                /** 为查询语句中的参数赋值 */
                // 使用循环的方式，把搜寻条件加到查询语句中，域对应的DBField必须要有，否则赋值有问题
                try
                {
                    // Binds the query conditions in the order getSelectSql listed them.
                    for (int i = 0; i < paramfieldlist.size(); i++)
                    {
                        field = (FieldPo) paramfieldlist.get(i);
                        DataSourcePo dspo0 = field.getDatasource();
                        if (dspo0 == null || field.getDbfield() == null)
                        {
                            System.out.println("没有为域设置一个数据源或者绑定字段:" + field.getName());
                            break;
                        }
                        DBFieldPo dbfpo = field.getDatasource().getField(field.getDbfield());
                        if (dbfpo == null)
                        { throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());}

                        setStatementValue(st, i, field.getValue(), dbfpo.getClassname(), boContext);
                    }
                }
                catch (Exception ex3)
                {
                    ex3.printStackTrace();
                    throw new CESException("为字段赋值出现错误:" + ex3.getMessage() + field.getName()
                            + ":"
                            + field.getDatasource().getField(field.getDbfield()).getClassname());
                }
            }
            catch (Exception ex1)
            {
                try
                {
                    if (conn != null)
                    {
                        conn.close();
                        conn = null;
                    }
                }
                catch (java.sql.SQLException ex4)
                {
                    conn = null;
                }
                throw new CESException("查询sql语句准备出错：" + ex1.getMessage());
            }
            /** =========================================查询sql----并赋值结束===================== */

            ResultSet result = null;
            try
            {
                /** 获取查询语句，并得到结果集** */
                result = st.executeQuery();
                FormDocumentPo formPo = (FormDocumentPo) pojo;
                String dataSourceKind = dspo.getDataSourceKind();
                // 进行数据赋值：把结果集赋给vo中的域
                if (dataSourceKind == null || dataSourceKind.trim().length() == 0
                        || "main".equalsIgnoreCase(dataSourceKind))
                {
                    popSingleDataSource(formPo, dspo, result);
                }
                else if ("query".equalsIgnoreCase(dataSourceKind)
                        || "grid".equalsIgnoreCase(dataSourceKind))
                { // 设置一个list数组中的多行数据，只处理有分组字段的数据源
                    if (dspo.getGroupFieldName() != null
                            && dspo.getGroupFieldName().trim().length() > 0)
                    {
                        if (dspo.getGroupFieldName() != null
                                && dspo.getGroupFieldName().trim().length() > 0)
                        {
                            popListGroupDataSoruce(formPo, dspo, result);
                        }
                        else
                        {
                            popListDataSoruce(formPo, dspo, result);
                        }
                    }
                }
                else if ("group".equalsIgnoreCase(dataSourceKind))
                {   // 处理有分组的数据
                    if (dspo.getGroupFieldName() != null
                            && dspo.getGroupFieldName().trim().length() > 0)
                    { // 有分组字段的情况下，封装数据时，以group方式封装
                        popGroupDataSoruce(formPo, dspo, result);
                    }
                }
            }
            catch (java.sql.SQLException ex2)
            {
                ex2.printStackTrace();
                throw new CESException("查询失败！" + ex2.getMessage());
            }
            finally
            {
                // The connection is closed after each data source, whatever the outcome.
                try
                {
                    if (conn != null)
                    {
                        conn.close();
                        conn = null;
                    }
                }
                catch (java.sql.SQLException ex4)
                {
                    conn = null;
                }
            }
        }

        /** *************************   批操作的查询********************************************** */

        List gridPos = spo.getGridPos();
        // After the form's own data sources, each grid reads its rows with the grid query from
        // getSelectSql.
        for (int i = 0; i < gridPos.size(); i++)
        {
            GridPo gridPo = (GridPo) gridPos.get(i);
            if (gridPo == null) continue;
            DataSourcePo dspo = gridPo.getDataSource();
            if (dspo == null) continue;
            IDataSource ds = dspo.getDatasource();
            Connection conn = ds.getConnection(dspo);
            PreparedStatement st = null;
            try
            {
                /** 创建参数 */
                Vector paramfieldlist = new Vector();
                /** 创建查询SQL */
                String sql = getSelectSql(dspo, spo, gridPo, paramfieldlist, boContext);
                if (sql == null || "null".equalsIgnoreCase(sql))
                {
                    conn.close();
                    conn = null;
                    continue;
                }
                st = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                        ResultSet.CONCUR_READ_ONLY);
                FieldPo field = null;
                /** 为查询语句中的参数赋值 */

                try
                {
                    for (int paramIndex = 0; paramIndex < paramfieldlist.size(); paramIndex++)
                    {
                        field = (FieldPo) paramfieldlist.get(paramIndex);
                        DataSourcePo dspo0 = field.getDatasource();
                        if (dspo0 == null || field.getDbfield() == null)
                        {
                            System.out.println("没有为域设置一个数据源或者绑定字段:" + field.getName());
                            break;
                        }
                        DBFieldPo dbfpo = field.getDatasource().getField(field.getDbfield());
                        if (dbfpo == null)
                        { throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());}

                        setStatementValue(st, paramIndex, field.getValue(), dbfpo.getClassname(),
                                boContext);
                    }
                }
                catch (Exception ex3)
                {
                    ex3.printStackTrace();
                    throw new CESException("为字段赋值出现错误:" + ex3.getMessage() + field.getName()
                            + ":"
                            + field.getDatasource().getField(field.getDbfield()).getClassname());
                }
            }
            catch (Exception ex1)
            {
                try
                {
                    if (conn != null)
                    {
                        conn.close();
                        conn = null;
                    }
                }
                catch (java.sql.SQLException ex4)
                {
                    conn = null;
                }
                throw new CESException("查询sql语句准备出错：" + ex1.getMessage());
            }
            /** =========================================查询sql----并赋值结束===================== */

            ResultSet result = null;
            try
            {
                /** 获取查询语句 */
                result = st.executeQuery();
                // 进行数据赋值
                List gridContents = new LinkedList();
                // The grid's batch field definitions choose which columns are read. Each is looked
                // up by name with findColumn, so the select must contain them all.
                GridFieldPo batchFieldPos[] = gridPo.getBatchFieldPos();
                int batchFieldLength = batchFieldPos.length;
                String recordContent[] = new String[batchFieldPos.length];
                int pos = 0;
                String className = null;
                while (result.next())
                { // 下标应从0开始，而非1开始

                    // A fresh array per row, because each row is kept in the list. Reusing one
                    // array would leave every entry pointing at the last row.
                    recordContent = new String[batchFieldLength];
                    for (int fieldIndex = 0; fieldIndex < batchFieldLength; fieldIndex++)
                    {

                        // A per-field format applies only to Timestamp and Date columns; other
                        // types ignore it.
                        String format = batchFieldPos[fieldIndex].getFormat();
                        pos = result.findColumn(batchFieldPos[fieldIndex].getDbField());
                        className = result.getMetaData().getColumnClassName(pos);
                        try
                        {
                            recordContent[fieldIndex] = getResultsetValue(result, pos, className, format);
                        }
                        catch (Exception ex)
                        {
                            throw new CESException("获取数据出错！" + ex.getMessage());
                        }
                    }
                    gridContents.add(recordContent);
                }
                // Rows are stored as a Vector of String arrays, ordered as the batch field
                // definitions.
                gridPo.setGridDataSourceVector(new Vector(gridContents));

            }
            catch (java.sql.SQLException ex2)
            {
                ex2.printStackTrace();
                throw new CESException("查询失败！" + ex2.getMessage());
            }
            finally
            {
                try
                {
                    if (conn != null)
                    {
                        conn.close();
                        conn = null;
                    }
                }
                catch (java.sql.SQLException ex4)
                {
                    conn = null;
                }
            }
        }
        // Returns the same form object that was passed in, now filled with values.
        return spo;
    }

    /**
     * 按主键判断数据库中是否存在该记录
     *
     * @param formPo
     * @param dataSourcePo
     * @param conn
     * @return
     * @throws CESException
     */
    public boolean exitByPk(FormDocumentPo formPo, DataSourcePo dataSourcePo, Connection conn,
            BoContext boContext)
            throws CESException
    {
        ResultSet result = null;
        boolean existRecord = false;
        PreparedStatement st = null;
        try
        {
            /** 创建参数 */
            Vector paramfieldlist = new Vector();
            /** 创建域的对象 */
            DBFieldPo dbFieldPo = dataSourcePo.getPkField();
            FieldPo fieldPo = formPo.getFieldByDb(dbFieldPo.getName());

            Vector fieldList = new Vector();

            fieldList.addElement(fieldPo);
            /** 创建查询SQL */
            String sql = getPkSelectSql(dataSourcePo, fieldList, paramfieldlist, boContext);

            st = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            FieldPo field = null;
            /** 为查询语句中的参数赋值 */
            // 使用循环的方式，把搜寻条件加到查询语句中，域对应的DBField必须要有，否则赋值有问题
            try
            {
                for (int i = 0; i < paramfieldlist.size(); i++)
                {
                    field = (FieldPo) paramfieldlist.get(i);
                    DataSourcePo dspo0 = field.getDatasource();
                    if (dspo0 == null || field.getDbfield() == null)
                    {
                        System.out.println("没有为域设置一个数据源或者绑定字段:" + field.getName());
                        break;
                    }
                    DBFieldPo dbfpo = field.getDatasource().getField(field.getDbfield());
                    if (dbfpo == null)
                    { throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());}

                    setStatementValue(st, i, field.getValue(), dbfpo.getClassname(), boContext);
                }
            }
            catch (Exception ex3)
            {
                ex3.printStackTrace();
                throw new CESException("为字段赋值出现错误:" + ex3.getMessage() + field.getName() + ":"
                        + field.getDatasource().getField(field.getDbfield()).getClassname());
            }
        }
        catch (Exception ex1)
        {
            ex1.printStackTrace();
            throw new CESException("查询sql语句准备出错：" + ex1.getMessage());
        }
        /** =========================================查询sql----并赋值结束===================== */
        try
        {
            /** 获取查询语句，并得到结果集** */
            result = st.executeQuery();
            // One returned row is enough to report that the record exists.
            if (result.next())
            {
                existRecord = true;
            }
        }
        catch (java.sql.SQLException ex2)
        {
            ex2.printStackTrace();
            throw new CESException("查询失败！" + ex2.getMessage());
        }
        finally
        {
            try
            {
                // Only the statement is closed. The connection belongs to the caller, which
                // commits or rolls it back later.
                if (st != null)
                {
                    st.close();
                    st = null;
                }
            }
            catch (java.sql.SQLException ex4)
            {
                conn = null;
            }
        }
        return existRecord;
    }

    /**
     * 为根对象创建数据 此方法当数据源类型为普通的主库或附表时调用
     *
     * @param formPo
     * @param dsPo
     * @param rs
     * @throws Exception
     */
    private void popSingleDataSource(FormDocumentPo formPo, DataSourcePo dsPo, ResultSet rs)
            throws CESException,
            java.sql.SQLException
    {
        // Uses only the first row. If the query returns no row, the form fields keep their current
        // values.
        int pos = 0;
        String strTemp = "";
        /** 遍历结果集合 */
        if (rs.next())
        {
            for (int i = 0; i < spo.getFieldCount(); i++)
            {
                // Fields are matched to the data source by name. The values are written through
                // spo, while column names are read from formPo; load passes the same object as
                // both.
                if (spo.getField(i).getDatasource() != null
                        && dsPo.getName().equals(spo.getField(i).getDatasource().getName()))
                {
                    pos = rs.findColumn(formPo.getField(i).getDbfield());
                    String className = rs.getMetaData().getColumnClassName(pos);
                    try
                    {
                        strTemp = getResultsetValue(rs, pos, className);
                        spo.getField(i).setValue(strTemp);
                    }
                    catch (Exception ex)
                    {
                        throw new CESException("获取数据出错！" + ex.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 为根对象创建数据 此方法当数据源类型为Group时被调用,此方法只生成root和group的数据，不生成list的数据
     *
     * @param formPo
     * @param dsPo
     * @param rs
     */
    private void popGroupDataSoruce(FormDocumentPo formPo, DataSourcePo dsPo, ResultSet rs)
            throws CESException, java.sql.SQLException
    {
        int pos = 0;
        String strTemp = "";
        String groupFieldName = dsPo.getGroupFieldName(); // 得到业务内容GroupKey名字
        Map groupRowData = null;
        String fieldName = null;
        while (rs.next())
        {
            // Each row becomes a map keyed by form field name, not column name, holding the
            // converted text values.
            groupRowData = new HashMap();
            for (int i = 0; i < formPo.getFieldCount(); i++)
            {   // 把属于当前数据源的字段值放入行数据中
                if (formPo.getField(i).getDatasource() != null
                        && dsPo.getName().equals(formPo.getField(i).getDatasource().getName()))
                {
                    fieldName = formPo.getField(i).getName();
                    pos = rs.findColumn(formPo.getField(i).getDbfield());
                    String className = rs.getMetaData().getColumnClassName(pos);
                    try
                    {
                        strTemp = getResultsetValue(rs, pos, className);

                    }
                    catch (Exception ex)
                    {
                        throw new CESException("获取数据出错！" + ex.getMessage());
                    }
                    groupRowData.put(fieldName, strTemp);
                }
            }
            // The group key is the value of the field named by the data source's group field name.
            // For example, a row whose "dept" field is "A" is filed under this data source and
            // "A".
            String busiGroupKey = (String) groupRowData.get(groupFieldName); // 得到业务内容的值
            // 把全部组的数据，分别添加到相对应的业务内容组
            formPo.addGroupRowData(dsPo.getName(), busiGroupKey, groupRowData);
        }
    }

    /**
     * 为根对象创建数据 此方法当数据源为列表类型且有分组字段时被调用
     *
     * @param formPo
     *            根对象
     * @param dsPo
     *            数据源信息
     * @param rs
     *            结果集
     */
    private void popListGroupDataSoruce(FormDocumentPo formPo, DataSourcePo dsPo, ResultSet rs)
            throws CESException, java.sql.SQLException
    {
        int pos = 0;
        String strTemp = "";
        String groupFieldName = dsPo.getGroupFieldName(); // 得到业务内容GroupKey名字
        Map groupRowData = null;
        String fieldName = null;
        String rootListName = dsPo.getName();
        while (rs.next())
        {
            groupRowData = new HashMap();
            for (int i = 0; i < formPo.getFieldCount(); i++)
            {   // 把属于当前数据源的字段值放入行数据中
                if (formPo.getField(i).getDatasource() != null
                        && dsPo.getName().equals(formPo.getField(i).getDatasource().getName()))
                {
                    fieldName = formPo.getField(i).getName();
                    pos = rs.findColumn(formPo.getField(i).getDbfield());
                    String className = rs.getMetaData().getColumnClassName(pos);
                    try
                    {
                        strTemp = getResultsetValue(rs, pos, className);

                    }
                    catch (Exception ex)
                    {
                        throw new CESException("获取数据出错！" + ex.getMessage());
                    }
                    groupRowData.put(fieldName, strTemp);
                }
            }
            // 把每条记录追加到对应分组的list中
            String listName = rootListName + groupRowData.get(groupFieldName);
            formPo.addListRowData(listName, groupRowData);
        }
    }

    /**
     * 为根对象创建数据 此方法当数据源类型为list时被调用
     *
     * @param formPo
     * @param dsPo
     * @param rs
     */
    private void popListDataSoruce(FormDocumentPo formPo, DataSourcePo dsPo, ResultSet rs)
            throws CESException,
            java.sql.SQLException
    {
        int pos = 0;
        String strTemp = "";
        dsPo.getGroupFieldName();
        Map rowData = null;
        String fieldName = null;
        String listName = dsPo.getName();

        // Every row goes into a single list named after the data source, in result order.
        while (rs.next())
        {
            rowData = new HashMap();
            for (int i = 0; i < formPo.getFieldCount(); i++)
            {
                if (formPo.getField(i).getDatasource() != null
                        && dsPo.getName().equals(formPo.getField(i).getDatasource().getName()))
                {
                    fieldName = formPo.getField(i).getName();
                    pos = rs.findColumn(formPo.getField(i).getDbfield());
                    String className = rs.getMetaData().getColumnClassName(pos);
                    try
                    {
                        strTemp = getResultsetValue(rs, pos, className);
                    }
                    catch (Exception ex)
                    {
                        throw new CESException("获取数据出错！" + ex.getMessage());
                    }
                    rowData.put(fieldName, strTemp);
                }
            }
            formPo.addListRowData(listName, rowData);
        }
    }

    /**
     * 把resultset中的Object值置为String值
     *
     * @param rs
     * @param pos
     * @param className
     * @return
     * @throws Exception
     */
    private String getResultsetValue(ResultSet rs, int pos, String className) throws Exception
    {
        // Same conversion without a date format.
        return getResultsetValue(rs, pos, className, null);
    }

    /**
     * 把resultset中的Object值置为String值，日期类型按format格式化
     */
    private String getResultsetValue(ResultSet rs, int pos, String className, String format) throws Exception
    {
        // SQL NULL yields null for every column type.
        if (rs.getObject(pos) == null) { return null; }
        // The class name is the driver's getColumnClassName result, so the branch taken depends on
        // how the driver maps the column.
        if (Class.forName(className).equals(String.class))
        {
            return rs.getString(pos);
        }
        else if (Class.forName(className).equals(Integer.class))
        {
            return String.valueOf(rs.getInt(pos));
        }
        else if (Class.forName(className).equals(BigDecimal.class))
        {
            if (rs.getBigDecimal(pos) == null) return null;
            return rs.getBigDecimal(pos).toString();
        }
        else if (Class.forName(className).equals(Timestamp.class))
        {
            Timestamp ts = rs.getTimestamp(pos);
            String tsStr = null;
            if (ts != null)
            {
                // With a format such as "yyyy-MM-dd" only the date part is shown. Without one,
                // Timestamp.toString gives the full value including fractional seconds.
                if (format != null && format.trim().length() > 0)
                {
                    SimpleDateFormat simpleDF = new SimpleDateFormat(format);
                    tsStr = simpleDF.format(ts);
                }
                else
                {
                    tsStr = ts.toString();
                }
            }
            return tsStr;
        }
        else if (Class.forName(className).equals(Time.class))
        {
            return rs.getTime(pos) == null ? null : rs.getTime(pos).toString();
        }
        else if (Class.forName(className).equals(java.sql.Date.class))
        {
            java.util.Date dateValue = rs.getDate(pos);
            String dateStr = null;
            if (dateValue != null)
            {
                if (format != null && format.trim().length() > 0)
                {
                    SimpleDateFormat simpleDF = new SimpleDateFormat(format);
                    dateStr = simpleDF.format(dateValue);
                }
                else
                {
                    dateStr = dateValue.toString();
                }
            }
            return dateStr;
        }
        else if (Class.forName(className).equals(InputStream.class))
        {
            InputStream in = rs.getBinaryStream(pos);
            if (in == null) return null;
            // Reads as many bytes as available() reports in one read and decodes them with the
            // platform default charset.
            byte b[] = new byte[in.available()];
            in.read(b);
            return new String(b);
        }
        else if (Class.forName(className).equals(java.sql.Blob.class))
        {
            InputStream in = rs.getBlob(pos).getBinaryStream();
            if (in == null) return null;
            byte b[] = new byte[in.available()];
            in.read(b);
            return new String(b);
        }
        else if (Class.forName(className).equals(Boolean.class))
        {
            return String.valueOf(rs.getBoolean(pos));
        }
        else if (Class.forName(className).equals(Byte.class))
        {
            // A byte column becomes a one-character string decoded from that byte, not its number.
            // In an ASCII-compatible charset, 65 gives "A".
            byte b[] = new byte[1];
            b[0] = rs.getByte(pos);
            return new String(b);
        }
        else if (Class.forName(className).equals(java.sql.Clob.class))
        {
            InputStream in = rs.getClob(pos).getAsciiStream();
            if (in == null) return null;
            byte b[] = new byte[in.available()];
            in.read(b);
            return new String(b);
        }
        else if (Class.forName(className).equals(Double.class))
        {
            return String.valueOf(rs.getDouble(pos));
        }
        else if (Class.forName(className).equals(Long.class))
        {
            return String.valueOf(rs.getLong(pos));
        }
        else if (Class.forName(className).equals(Short.class))
        {
            return String.valueOf(rs.getShort(pos));
        }
        else
        {
            // Unlisted classes fall back to the object's toString.
            if (rs.getObject(pos) == null) { return null; }
            return rs.getObject(pos).toString();
        }
    }

    /**
     * 事务的提交
     *
     * @param conns
     * @param boContext
     * @return
     * @throws CESException
     */
    private boolean commited(Vector conns, BoContext boContext)
            throws CESException
    {
        Connection conn0 = null;
        for (int i = 0; i < conns.size(); i++)
        {
            conn0 = (Connection) conns.get(i);
            if (conn0 != null)
            {
                try
                {
                    // Only connections with autocommit off are committed. Each is set back to
                    // autocommit and then closed.
                    if (!conn0.getAutoCommit())
                    {
                        conn0.commit();
                        conn0.setAutoCommit(true);
                    }
                    if (conn0 != null)
                    {
                        conn0.close();
                    }
                }
                catch (java.sql.SQLException ex4)
                {
                    // A failure rolls back and closes the whole list. Connections earlier in the
                    // list have already been committed and closed by then.
                    ex4.printStackTrace();
                    this.roolback(conns);
                    throw new CESException(ex4.getMessage(), ex4);
                }
            }
        }
        return true;
    }

    /**
     * 事务的回滚 ： 当事务中止提交时调用
     *
     * @param conns
     * @return
     */
    private boolean roolback(Vector conns)
    {
        Connection conn = null;
        boolean roolback = true;
        for (int i = 0; i < conns.size(); i++)
        {
            conn = (Connection) conns.get(i);
            if (conn != null)
            {
                try
                {
                    // Only connections with autocommit off have anything to roll back;
                    // autocommitted work stays in place.
                    if (!conn.getAutoCommit())
                    {
                        conn.rollback();
                        conn.setAutoCommit(true);
                    }
                }
                catch (SQLException ex)
                {
                    ex.printStackTrace();
                    roolback = false;
                }
                finally
                {
                    // Every connection is closed, whether or not its rollback succeeded.
                    if (conn != null)
                    {
                        try
                        {
                            conn.close();
                            conn = null;
                        }
                        catch (java.sql.SQLException ex1)
                        {
                            conn = null;
                        }
                    }
                }
            }
        }
        // Returns false if any rollback failed; failures are printed and not rethrown.
        return roolback;
    }

    private Timestamp getTimestamp(String v)
    {
        if (v == null) return null;
        v = v.trim();
        String date = "";
        String time = "";
        String year = "";
        String month = "";
        String day = "";
        String h = "";
        String m = "";
        String s = "";
        String ms = "";
        // The first space splits the date part from the time part. Without one, the whole value is
        // the date and the time defaults to midnight.
        int pos = v.indexOf(" ");
        if (pos != -1)
        {
            date = v.substring(0, pos);
            time = v.substring(pos + 1, v.length());
        }
        else
        {
            date = v;
        }
        // Slash, backslash, colon and dot in the date part all become dashes. For example,
        // "YYYY/M/D" and "YYYY.M.D" both split into year, month and day tokens.
        date = ces.coral.lang.StringUtil.replaceAll(date, "/", "-");
        date = ces.coral.lang.StringUtil.replaceAll(date, "\\", "-");
        date = ces.coral.lang.StringUtil.replaceAll(date, ":", "-");
        date = ces.coral.lang.StringUtil.replaceAll(date, ".", "-");

        java.util.StringTokenizer st = new java.util.StringTokenizer(date, "-");
        String date0[] = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens())
        {
            date0[i] = st.nextToken();
            i++;
        }
        // Tokens after the third are ignored. Missing parts fall back to the constants set just
        // below.
        if (date0.length > 0) year = date0[0];
        if (date0.length > 1) month = date0[1];
        if (date0.length > 2) day = date0[2];
        if ("".equals(year)) year = "1900";
        if ("".equals(month)) month = "01";
        if ("".equals(day)) day = "01";

        // In the time part, the separators become colons. Up to four tokens are read: hours,
        // minutes, seconds and fraction.
        time = ces.coral.lang.StringUtil.replaceAll(time, "/", ":");
        time = ces.coral.lang.StringUtil.replaceAll(time, "\\", ":");
        time = ces.coral.lang.StringUtil.replaceAll(time, "-", ":");
        time = ces.coral.lang.StringUtil.replaceAll(time, ".", ":");

        st = new java.util.StringTokenizer(time, ":");

        String time0[] = new String[st.countTokens()];
        i = 0;
        while (st.hasMoreTokens())
        {
            time0[i] = st.nextToken();
            i++;
        }
        if (time0.length > 0) h = time0[0];
        if (time0.length > 1) m = time0[1];
        if (time0.length > 2) s = time0[2];
        if (time0.length > 3) ms = time0[3];
        if ("".equals(h)) h = "00";
        if ("".equals(m)) m = "00";
        if ("".equals(s)) s = "00";
        if ("".equals(ms)) ms = "0";

        return java.sql.Timestamp.valueOf(year + "-" + month + "-" + day + " " + h + ":" + m + ":"
                + s + "." + ms);
    }

    /**
     * 删除记录
     *
     * @param pojo
     * @param boContext
     *            后台操作时传入的上下文参数
     * @throws CESException
     */
    public void delete(Object pojo, BoContext boContext) throws CESException
    {
        if (!(pojo instanceof FormDocumentPo))
        { throw new CESException("dbo只支持FormDocumentPo");}
        Vector conns = new Vector();
        // Only posted, non-read-only fields are used, so the primary-key field must have been sent
        // by the client for getDeleteSql to find it.
        LinkedHashMap fieldDataSourceList = getFiledDataSourceList((FormDocumentPo) pojo);
        spo = (FormDocumentPo) pojo;
        Iterator dslist = fieldDataSourceList.keySet().iterator();
        while (dslist.hasNext())
        {
            DataSourcePo dspo = (DataSourcePo) dslist.next();
            if (dspo == null) continue;
            IDataSource ds = null;
            // As in update, a "class" parameter chooses a custom IDataSource; otherwise
            // DefaultDataSource is used.
            if (dspo.getParameter("class") != null)
            {
                try
                {
                    ds = (IDataSource) Class.forName(dspo.getParameter("class")).newInstance();
                }
                catch (ClassNotFoundException ex)
                {
                    throw new CESException("自定义数据源类没有找到 ：" + dspo.getParameter("class"));

                }
                catch (IllegalAccessException ex)
                {
                    throw new CESException("自定义数据源构造出错 ：" + dspo.getParameter("class"));

                }
                catch (InstantiationException ex)
                {
                    throw new CESException("自定义数据源类初始化出错 ：" + dspo.getParameter("class"));
                }
            }
            else
            {
                ds = new DefaultDataSource();
            }
            Connection conn = ds.getConnection(dspo);

            try
            {
                // Added to the list first, so that a failure in setAutoCommit can still roll back
                // and close it.
                conns.add(conn);
                conn.setAutoCommit(dspo.isAutoCommit());
            }
            catch (SQLException ex)
            {
                roolback(conns);
                throw new CESException("设置自动提交时出错:" + ex.getMessage());
            }

            Vector fieldList = (Vector) fieldDataSourceList.get(dspo); // 获得对应的域对象的列表
            /** 创建参数 */
            Vector paramfieldlist = new Vector();
            /** 创建查询SQL */
            String sql = null;
            try
            {
                sql = getDeleteSql(dspo, fieldList, paramfieldlist, boContext);
                // A null or "null" result, possible only through a custom deletesql, means nothing
                // to delete for this data source.
                if (sql == null || "null".equalsIgnoreCase(sql))
                {
                    conn.close();
                    conn = null;
                    continue;
                }
            }
            catch (Exception ex5)
            {
                roolback(conns);
                throw new CESException(ex5.getMessage());
            }
            PreparedStatement st = null;
            /** 创建更改环境 */
            try
            {
                st = conn.prepareStatement(sql);
            }
            catch (SQLException ex1)
            {
                roolback(conns);
                throw new CESException("删除sql语句准备出错：" + ex1.getMessage());
            }
            FieldPo field = null;
            try
            {
                for (int i = 0; i < paramfieldlist.size(); i++)
                {
                    field = (FieldPo) paramfieldlist.get(i);
                    DataSourcePo dspo0 = field.getDatasource();
                    if (dspo0 == null || field.getDbfield() == null)
                    {
                        System.out.println("没有为域设置一个数据源或者绑定字段:" + field.getName());
                        break;
                    }
                    DBFieldPo dbfpo = field.getDatasource().getField(field.getDbfield());
                    if (dbfpo == null)
                    { throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());}
                    setStatementValue(st, i, field.getValue(), dbfpo.getClassname(), boContext);
                }
            }
            catch (Exception ex3)
            {
                // Binding failures roll back every data source. The message keeps only the name of
                // the field being bound.
                roolback(conns);
                throw new CESException("为字段赋值出现错误:" + field.getName());
            }
            try
            {
                st.executeUpdate();
            }
            catch (SQLException ex2)
            {
                roolback(conns);
                ex2.printStackTrace();
                throw new CESException("删除失败！ \n" + ex2.getMessage());
            }
        }
        try
        {
            // All data sources are committed together once every delete has executed.
            commited(conns, boContext);
        }
        catch (Exception ex4)
        {
            roolback(conns);
            throw new CESException("提交出错" + ex4.getMessage());
        }
    }

    /**
     * 得到删除语句
     *
     * @param ds
     * @param fieldList
     * @param paramfieldlist
     * @param boContext
     * @return
     * @throws CESException
     */
    private String getDeleteSql(DataSourcePo ds, Vector fieldList, Vector paramfieldlist,
            BoContext boContext)
            throws CESException
    {
        String sql = "";
        /** 处理自定义的删除语句 */
        if (ds.getParameter("deletesql") != null && !"".equals(ds.getParameter("deletesql")))
        {
            sql = formatSql(ds.getParameter("deletesql"), fieldList, paramfieldlist, boContext);
            return sql;
        }
        /** 处理非自定义的删除语句 */
        String tableName = ds.getParameter("tablename");
        // Subquery table names are wrapped in parentheses, as in the insert and update builders.
        if (tableName.toUpperCase().indexOf("SELECT") >= 0)
        {
            tableName = "(" + tableName + ")";
        }
        sql = "delete from " + tableName + " ";

        boolean findPK = false;
        for (int i = 0; i < fieldList.size(); i++)
        {
            FieldPo field = (FieldPo) fieldList.get(i);
            DBFieldPo dfp = ds.getField(field.getDbfield());
            if (dfp == null)
            { throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());}
            // Every primary-key field adds a condition. For example, key ID on table T gives
            // "delete from T  where ID=?".
            if (dfp.ispk()) // 当在数据数据库配置中，此字段为物理库主键
            {
                if (!findPK)
                {
                    sql += " where " + field.getDbfield() + "=?";
                    paramfieldlist.add(field);
                    findPK = true;
                }
                else
                {
                    sql += " and " + field.getDbfield() + "=?";
                    paramfieldlist.add(field);
                }
            }
        }
        // A delete without a key condition is refused before any SQL is sent.
        if (!findPK)
        { throw new CESException("删除时没有找到主键字段：" + sql);}
        return sql;
    }

    /**
     * 格式化sql语句
     *
     * @param sql
     * @param fieldlist
     * @param paramfieldlist
     * @return
     * @throws CESException
     */
    private String formatSql(String sql, List fieldlist, List paramfieldlist, BoContext boContext)
            throws CESException
    {

        // Four passes expand placeholders in order: $INPUT(...), $FIELD(...), $?(...), then bare
        // $name followed by a space. Only $? binds parameters; the others paste values into the
        // text with single quotes doubled.
        int beginIndex = 0;
        int endIndex = 0;
        FieldPo field = null;
        boolean findField = false;

        do
        {
            // $INPUT(name) is replaced with the form's "INPUT_name" object as text. For example,
            // a'b becomes a''b inside the quotes the template supplies.
            beginIndex = sql.indexOf("$INPUT(", endIndex);
            if (beginIndex == -1) break;
            endIndex = beginIndex;
            do
            {
                if (endIndex >= sql.length() || sql.charAt(endIndex) == ')') break;
                endIndex++;
            }
            while (true);
            // Without a closing parenthesis the scan reaches the end of the text, so the next
            // search finds nothing and the pass ends.
            if (endIndex >= sql.length())
            { // 没有右括号时不做替换
                continue;
            }
            String fieldname = sql.substring(beginIndex + 7, endIndex);
            String value = (String) spo.getObject("INPUT_" + fieldname);
            if (value != null)
            {
                findField = true;
                sql = sql.substring(0, beginIndex) + ces.coral.lang.StringUtil.replaceAll(value, "'", "''") + sql.substring(endIndex + 1);
            }
            // A placeholder whose input object is missing aborts the expansion.
            if (!findField)
            { throw new CESException("自定义sql语句准备不足，找不到所描述的域的值:" + fieldname);}
            findField = false;
        }
        while (true);

        beginIndex = 0;
        endIndex = 0;
        String fieldname = "";
        field = null;
        findField = false;
        do
        {
            beginIndex = sql.indexOf("$FIELD(", endIndex);
            if (beginIndex == -1) break;
            endIndex = beginIndex;
            do
            {
                if (endIndex >= sql.length() || sql.charAt(endIndex) == ')') break;
                endIndex++;
            }
            while (true);
            if (endIndex >= sql.length())
            { // 没有右括号时不做替换
                continue;
            }
            fieldname = sql.substring(beginIndex + 7, endIndex);
            String datasourcename = null;
            int pos = fieldname.indexOf(".");
            // A dot at the start or end of the name is rejected. A dot elsewhere splits it into a
            // data source name and a column name.
            if (pos == 0 || pos == fieldname.length() - 1)
            { throw new CESException("字段不能有.");}
            if (pos != -1)
            {
                datasourcename = fieldname.substring(0, pos);
                fieldname = fieldname.substring(pos + 1, fieldname.length());
            }
            if (datasourcename == null)
            {
                // An unqualified name is matched, ignoring case, against the bound column of each
                // field in the given list.
                for (int i = 0; i < fieldlist.size(); i++)
                {
                    field = (FieldPo) fieldlist.get(i);
                    datasourcename = field.getDatasource().getName();
                    if (field.getDbfield().equalsIgnoreCase(fieldname.toUpperCase()))
                    {
                        findField = true;
                        sql = sql.substring(0, beginIndex) + ces.coral.lang.StringUtil.replaceAll(field.getValue(), "'", "''") + sql.substring(endIndex + 1);
                    }
                }
            }
            else
            {
                // A qualified name searches every form field in spo whose data source has that
                // name.
                for (int i = 0; i < spo.getFieldCount(); i++)
                {
                    field = spo.getField(i);
                    if (field.getDatasource() != null
                            && field.getDatasource().getName().equalsIgnoreCase(datasourcename)
                            && field.getDbfield().equalsIgnoreCase(fieldname.toUpperCase()))
                    {
                        findField = true;
                        sql = sql.substring(0, beginIndex) + ces.coral.lang.StringUtil.replaceAll(field.getValue(), "'", "''") + sql.substring(endIndex + 1);

                    }
                }
            }
            // A placeholder with no matching field aborts the expansion.
            if (!findField) { throw new CESException("自定义sql语句准备不足，找不到所描述的字段的值:" + datasourcename
                    + "." + fieldname);}
            findField = false;
        }
        while (true);

        beginIndex = 0;
        endIndex = 0;
        fieldname = "";
        field = null;
        findField = false;
        String field2 = ""; // 域的运算
        do
        {
            beginIndex = sql.indexOf("$?(", endIndex);
            if (beginIndex == -1) break;
            endIndex = beginIndex;
            do
            {
                if (endIndex >= sql.length() || sql.charAt(endIndex) == ')') break;
                endIndex++;
            }
            while (true);
            if (endIndex >= sql.length())
            { // 没有右括号时不做替换
                continue;
            }
            // $?(column) or $?(column,expression) becomes a ? marker. The matched field is
            // appended to paramfieldlist, so parameter order follows the order of the markers in
            // the text.
            String fieldnametemp = sql.substring(beginIndex + 3, endIndex);
            int pos2 = fieldnametemp.indexOf(",");

            if (pos2 != -1)
            {
                fieldname = fieldnametemp.substring(0, pos2);
                field2 = fieldnametemp.substring(pos2 + 1);
            }
            else
            {
                fieldname = fieldnametemp;
                field2 = "";
            }

            String datasourcename = null;
            // Names without a dot, or with a leading dot, are matched against the bound columns of
            // the given list.
            if (fieldname.indexOf(".") <= 0)
            { // --- 在根对象中获得域的对象之值
                for (int i = 0; i < fieldlist.size(); i++)
                {
                    field = (FieldPo) fieldlist.get(i);
                    if (field.getDbfield().equalsIgnoreCase(fieldname.toUpperCase()))
                    {
                        findField = true;
                        sql = sql.substring(0, beginIndex) + "?" + sql.substring(endIndex + 1);

                        // 用第二个参数（以+分隔的拼接表达式）的值替换域的值
                        if (field2.length() > 0)
                        {
                            String value = "";
                            boolean instr = false;
                            // The expression is split on '+'. Plain terms add the value of the
                            // field with that name, and $-delimited runs add literal text with
                            // their inner '+' kept. For example, "$A+B$+NO" with NO="7" gives
                            // "A+B7".
                            String ev[] = ces.coral.lang.StringUtil.split(field2, '+');
                            for (int k = 0; k < ev.length; k++)
                            {
                                if (!instr && (ev[k].length() <= 0 || ev[k].charAt(0) != '$'))
                                { // 普通项：取同名域的值拼接
                                    for (int j = 0; j < fieldlist.size(); j++)
                                    {
                                        if (ev[k] != null
                                                && ev[k].equalsIgnoreCase(((FieldPo) fieldlist.get(j))
                                                        .getName())) value += ((FieldPo) fieldlist
                                                        .get(j)).getValue();
                                    }
                                }
                                else if (ev[k].charAt(ev[k].length() - 1) != '$')
                                { // 常量串开始或继续，各项之间保留+
                                    if (instr) value += ev[k].substring(0);
                                    else value += ev[k].substring(1);
                                    value += "+";
                                    instr = true;
                                }
                                else
                                { // 以$结尾的项结束常量串
                                    value += ev[k].substring(0, ev[k].length() - 1);
                                    instr = false;
                                }
                            }
                            // The computed text overwrites the value of the matched FieldPo
                            // itself, so any later use of that field sees the expression's result.
                            field.setValue(value);
                        }
                        paramfieldlist.add(field); // 把域加入参数列表
                    }
                }
            }
            else
            {
                int pos = fieldname.indexOf("."); // --- 在选定的数据源获得域的字段对象
                if (pos == 0 || pos == fieldname.length() - 1) { throw new CESException(
                        "字段不能有.");}
                if (pos != -1)
                {
                    datasourcename = fieldname.substring(0, pos);
                    fieldname = fieldname.substring(pos + 1, fieldname.length());
                }
                // A qualified name looks up the field through spo by data source and column name.
                field = this.spo.getFieldByDataSource(datasourcename, fieldname);
                if (field != null)
                { // 当根对象中存在该数据源的字段时
                    paramfieldlist.add(field); // 把域加入参数列表
                    findField = true;
                    sql = sql.substring(0, beginIndex) + "?" + sql.substring(endIndex + 1);
                }
            }
            if (!findField)
            { throw new CESException("自定义sql语句准备不足，找不到所描述的域的值:" + datasourcename + "."
                    + fieldname);}
            findField = false;

        }
        while (true);

        do
        {
            // Bare $name tokens must end with a space. The name is matched against field names,
            // not bound columns, and the value replaces the token and the following space.
            beginIndex = sql.indexOf("$", endIndex);
            if (beginIndex == -1) break;
            for (endIndex = beginIndex; endIndex < sql.length(); endIndex++)
                if (sql.charAt(endIndex) == ' ')
                {
                    fieldname = sql.substring(beginIndex + 1, endIndex);
                    for (int i = 0; i < fieldlist.size(); i++)
                    {
                        field = (FieldPo) fieldlist.get(i);
                        if (field.getName().equalsIgnoreCase(fieldname.toUpperCase()))
                        {
                            findField = true;
                            sql = sql.substring(0, beginIndex) + ces.coral.lang.StringUtil.replaceAll(field.getValue(), "'", "''") + sql.substring(endIndex + 1);

                        }
                    }
                    // A bare token with no matching field aborts the expansion.
                    if (!findField) throw new CESException("自定义sql语句准备不足，找不到所描述的域的值:"
                            + fieldname);
                    findField = false;
                    break;
                }
        }
        while (true);
        return sql;
    }

    /**
     * 为非只读的域调用外部计算类赋值，主键只在新增时计算
     *
     * @param po
     *            FormDocumentPo
     * @param fieldList
     */
    private void calculate(FormDocumentPo po, List fieldList, String action, BoContext boContext)
            throws CESException
    {
        FieldPo field = null;
        DBFieldPo dbfpo = null;
        // Records fields already calculated, so a FieldPo that appears twice in the list is only
        // calculated once.
        Vector caled = new Vector();

        for (int i = 0; i < fieldList.size(); i++)
        { // 获取对应的Field对象 对象和对应的字段
            field = (FieldPo) fieldList.get(i);
            // caled中保存已经计算过的域
            if (field.is_readonly() || caled.contains(field) || field.getDbfield() == null
                    || field.getDatasource() == null)
            {
                continue;
            }
            // The bound column must exist in the data source, because its definition is
            // dereferenced directly.
            dbfpo = field.getDatasource().getField(field.getDbfield());
            // 配置了计算类时计算字段值
            if (dbfpo.getSeqclass() != null)
            {
                ICalculator cal;
                try
                {
                    // A new calculator instance is created for every field, on every call, through
                    // its no-argument constructor.
                    cal = (ICalculator) Class.forName(dbfpo.getSeqclass()).newInstance();
                    // Primary keys are calculated only for "insert". Other columns are
                    // recalculated for every action, using the configured parameter string.
                    if (dbfpo.ispk() && "insert".equals(action))
                    { // 当为主键时，且为正常的insert时，给此主键重新赋值
                        field.setValue(cal.calculate(po, field, dbfpo.getParam()));
                    }
                    else if (!dbfpo.ispk())
                    {
                        field.setValue(cal.calculate(po, field, dbfpo.getParam()));
                    }
                    caled.add(field);
                }
                catch (Exception ex)
                {
                    // Any load or calculation failure aborts the write with a CESException.
                    throw new CESException("字段赋值外部类初始化出错！" + ex.getMessage());
                }
            }
        }
    }

    /**
     * 为批sql语句进行参数的赋值
     *
     * @param ps
     * @param paramFieldList
     * @param sql
     *            批sql语句
     * @param boContext
     * @throws CESException
     */
    public void setPreparedStatementParam(PreparedStatement ps, List paramFieldList, String sql,
            BoContext boContext) throws CESException
    {

        FieldPo field = null;
        // Binds the list by position, like the other binding loops, but logs conversion errors and
        // rethrows them as CESException with the cause.
        for (int i = 0; i < paramFieldList.size(); i++)
        { // 对所有的域的参数进行赋值
            field = (FieldPo) paramFieldList.get(i);
            System.out.println(field.getDbfield());
            DataSourcePo dspo0 = field.getDatasource();
            if (dspo0 == null || field.getDbfield() == null)
            {// 没有数据源或绑定字段时停止赋值
                System.out.println("没有为域设置一个数据源或者绑定字段:" + field.getName());
                // A field with no data source or bound column ends the binding, leaving later
                // markers unbound.
                break;
            }

            DBFieldPo dbfpo = field.getDatasource().getField(field.getDbfield());
            if (dbfpo == null)
            { throw new CESException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());}
            try
            {
                System.out.println(field.getValue() + "  " + field.getDbfield());
                setStatementValue(ps, i, field.getValue(), dbfpo.getClassname(), boContext);
            }
            catch (Exception genE)
            {
                log.error(genE.getMessage(), genE);
                throw new CESException(genE.getMessage(), genE);
            }
        }
    }

    /**
     * 赋值批操作对应的域的一行的值
     *
     * @param request
     * @param fieldList
     * @param rowIndex
     */
    private void popBatchField(HttpServletRequest request, Vector fieldList, int rowIndex)
    {

        for (int i = 0; i < fieldList.size(); i++)
        {
            FieldPo fieldPo = (FieldPo) fieldList.get(i);
            // Only batch fields take per-row values; other fields keep the value they already have
            // for every row.
            if (fieldPo.isBatchField())
            { // 只关心批域的赋值
                String fieldValue = getBachFieldValue(request, fieldPo.getName(), rowIndex);
                fieldPo.setValue(fieldValue);
            }
        }
    }

    /**
     * 取得请求中批域某一行的值
     *
     * @param request
     * @param fieldName
     *            域的名称
     * @param rowIndex
     *            数据行
     * @return
     */
    private String getBachFieldValue(HttpServletRequest request, String fieldName, int rowIndex)
    {
        String fieldValue = null;
        String fieldValues[] = request.getParameterValues(fieldName);
        // Returns the rowIndex-th value of the multi-valued parameter, or null when fewer values
        // were posted. For example, with two posted values, rowIndex 2 yields null.
        if (fieldValues != null && rowIndex < fieldValues.length)
        {
            fieldValue = fieldValues[rowIndex]; // 得到相对应的批域中的值
        }
        return fieldValue;
    }

    /**
     * 在字段的类型为数据型（java.lang.String）时，或者是带有类型的字段值，拼装可供 In条件直接使用的内容，例如'B008912018','B008912029'
     * 
     * @param fieldValuesContent
     * @param fieldClass
     * @return
     */
    private String changeInFieldContent(String fieldValuesContent, String fieldClass)
    {
        // Only values of java.lang.String columns are given single quotes; other classes are
        // written without quotes.
        String fieldStep = "";
        if ("java.lang.String".equals(fieldClass))
        {
            fieldStep = "'";
        }
        if (fieldValuesContent == null || fieldValuesContent.trim().length() > 0)
        {
            return fieldValuesContent;
        }
        String fieldValues[] = fieldValuesContent.split(",");
        StringBuffer inBuff = new StringBuffer("(");
        boolean haveContent = false;
        for (int i = 0; i < fieldValues.length; i++)
        {
            if (fieldValues[i] == null && fieldValues[i].trim().length() != 0)
            {
                if (i > 0 && haveContent)
                {
                    inBuff.append(",");
                }
                inBuff.append(fieldStep).append(fieldValues[i]).append(fieldStep);
                haveContent = true;
            }
        }
        return inBuff.toString();
    }
}

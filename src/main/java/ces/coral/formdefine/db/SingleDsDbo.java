/*
 * Moves form and grid data between FormDocumentPo objects and database tables through JDBC. SQL
 * comes either from a data source's custom parameters (selectsql, insertsql, updatesql, deletesql,
 * listsql), expanded by formatSql, or is generated from field bindings and primary-key flags.
 * Write methods group the form's fields by data source, build one statement per group, fill
 * computed values with calculate, bind parameters with setStatementValue, then commit or roll
 * back. Every SQL builder shares one contract with the binders: it appends a FieldPo to
 * paramfieldlist for each ? in the order the placeholders appear, and the binder maps list index i
 * to JDBC parameter i+1. batchMain does the same per grid record on a connection supplied by the
 * caller.
 */
package ces.coral.formdefine.db;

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

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *db操作类
 */
public class SingleDsDbo {
	/**
	 * Per-instance logger used by every method that reports JDBC or binding failures.
	 */
	protected Log log = LogFactory.getLog(SingleDsDbo.class);

    /**
     * 根据主表SQL_SELECT 获取数据集合
     * @param formDocumentPo 主表单对象
     * @param dspo 主表单数据源对象
     * @param boContext 业务基类上下文
     * @return DataCollection 数据集合
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public DataCollection getDataCollection(FormDocumentPo formDocumentPo, DataSourcePo dspo, BoContext boContext)throws Exception {
    	/*没有数据源 直接返回空数据集合*/
    	if(dspo==null){
    		// Without a data source there is nothing to query, so an empty collection comes back
    		// before any connection is taken from boContext.
    		return new DataCollection();
    	}
		// All form fields go to getSelectSql, not just posted ones: without a custom selectsql
		// each field's dbfield becomes a column and every primary-key field becomes a where
		// placeholder.
		List fieldList = formDocumentPo.getFieldList();
		//paramfieldlist 参数字段列表
        Vector paramfieldlist=new Vector();
        //获取主表sql_select 语句
        String sql = getSelectSql(formDocumentPo, dspo, fieldList,
				paramfieldlist);
        DataCollection dc=new DataCollection();
        // The connection comes from boContext and is not closed here; only the statement and
        // result set are closed in the finally block.
        Connection conn=null;
        ResultSet rs=null;
        PreparedStatement st=null;
        try{
        	conn=boContext.getConn();
        	st = conn.prepareStatement(sql);
        	FieldPo field = null;
        	// paramfieldlist holds the fields in the order getSelectSql emitted their ? marks, so
        	// entry i is bound to parameter i+1 (setStatementValue adds the one).
        	for (int i = 0; i < paramfieldlist.size(); i++) {
        		field = (FieldPo) paramfieldlist.get(i);
        		DataSourcePo dspo0 = field.getDatasource();
        		//field对应dspo没有找到，或者dbfield没有则显示"不绑定字段"
        		if (dspo0 == null || field.getDbfield() == null) {
        			/* 域没有绑定数据源或者字段*/
        			System.out.println("没有为域设置一个数据源或者绑定字段:"
        					+ field.getName());
        			// Binding stops at the first field without a data source or dbfield; any
        			// placeholders after it get no value from this loop.
        			break;
        		} else {
        			DBFieldPo dbfpo = field.getDatasource()
        			.getField(field.getDbfield());
        			if (dbfpo == null) {
        				// This exception is raised inside the try, so the catch below logs it and
        				// the method still returns the collection, which is then empty.
        				throw new DboException("字段绑定的数据库字段在数据源中没有找到" +
        					field.getDbfield());
        			}
        			
	    		    //按字段选择的class类型 赋值
	    			setStatementValue(st, i, field.getValue(), dbfpo
						.getClassname());
	    		}
	    		
	        }
	        // Parameters are now bound, so the query can run; each row is copied out before the
	        // finally block closes the statement.
	        rs = st.executeQuery();
	        ResultSetMetaData metadata = rs.getMetaData();
	        int intColumns = metadata.getColumnCount();
	        String strTemp = "";
	        // Each row becomes a HashMap keyed by the column name the metadata reports, with
	        // values from getString, so SQL NULL columns map to null. Example: a row with ID 5 and
	        // NAME null gives {ID="5", NAME=null}.
	        while (rs.next()) {
	            Map map = new HashMap();
	            for (int i = 0; i < intColumns; i++) {
	              strTemp = rs.getString(i + 1);
	              map.put(metadata.getColumnName(i+1), strTemp);
	            }
	            dc.addMap(map);
	        }
        }catch (Exception genE) {
	      // Any failure while preparing, binding or querying is logged and printed, not rethrown.
	      // The caller gets whatever rows were added before it, possibly none.
	      log.error(genE.getMessage(),genE);
      	  genE.printStackTrace();
	    }finally{
	    	// The statement is closed before its result set; a failure while closing leaves the
	    	// method as its declared Exception.
	    	if(st!=null){
				st.close();
	    	}
	    	if(rs!=null){
	    		rs.close();
	    	}
	    	
	    }
	    return dc;

    }
    /**
     * 查询 执行sql_select语句 返回列表结果集
     * @param dspo 查询数据源对象
     * @param boContext 业务基类上下文
     * @param queryCond 追加的查询条件
     * @return List 查询结果集
     */
    public List getResultSet(DataSourcePo dspo, BoContext boContext,String queryCond)
        throws DboException {
    	// A null data source gives an empty Vector, so callers can iterate the result without a
    	// null check.
    	if(dspo==null){
    		return new Vector();
    	}
    	// The listsql parameter is looked up in lower case first and in upper case only when the
    	// lower-case key gives null.
    	String sql=dspo.getParameter("listsql");
    	if(sql==null)
			sql=dspo.getParameter("LISTSQL");
    	String sp="";
    	// With no list SQL, every field of the data source is selected from tablename. Example:
    	// fields ID and NAME on table T give "select ID ,NAME  from T".
    	if(sql==null||"".equals(sql)){
    		sql="select ";
    		for(int i=0;i<dspo.getFieldCount();i++){
    			DBFieldPo field=dspo.getField(i);
    			sql+=sp+field.getName()+" ";
    			sp=",";
    		}
    		sql+=" from "+dspo.getParameter("tablename");

    	}
    	// queryCond is appended as raw text after a where clause. When the SQL has no " WHERE "
    	// (case-insensitive, with a space on each side), " where 1=1 " is added so a condition
    	// starting with "and" can follow directly.
    	if(sql!=null&&sql.toUpperCase().indexOf(" WHERE ")==-1){
    		sql+=" where 1=1 ";
    	}
    	// queryCond is concatenated as-is; a null argument adds the text "null" to the SQL.
    	sql+=" "+queryCond;
	    dspo.getDatasource();
	    Connection conn = null;
	    ResultSet rs = null;
	    Vector vtDataRow = new Vector();
	    Statement st=null;
	    try{
	    	// The statement is a plain Statement because the finished SQL has no ? placeholders to
	    	// bind.
	    	conn = boContext.getConn();
	    	st = conn.createStatement();
		    rs = st.executeQuery(sql);
		    ResultSetMetaData metadata = rs.getMetaData();
		    int intColumns = metadata.getColumnCount();
		    String strTemp = "";
		    String[] rowData;
		    // Each row becomes a String array in column order, and SQL NULL becomes an empty
		    // string. Example: columns (5, NULL) give {"5", ""}.
		    while (rs.next()) {
		      rowData = new String[intColumns];
		      for (int i = 0; i < intColumns; i++) {
		        strTemp = rs.getString(i + 1);
		        if (strTemp == null) {
		          strTemp = "";
		        }
		        rowData[i] = strTemp;
		      }
		      vtDataRow.addElement(rowData);
		    }
	    }catch (Exception ex) {
		    //执行sql出错时仍返回已取得的结果（可能为空），使子表可以继续工作
	    }finally{
	    	// conn is only cleared locally, not closed. The statement is closed first, then the
	    	// result set, and a close failure here is logged and rethrown as DboException.
	    	conn = null;
	    	if(st!=null){
		    	try{
					st.close();
		    	}catch(SQLException sqlE) {
					String errorMsg = "数据查询错误!";
					log.error(errorMsg, sqlE);
					throw new DboException(errorMsg, sqlE);
				}
	    	}
			// Reached even when the query failed, because the catch above swallows the error; rs
			// is then null and skipped.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlE) {
					String errorMsg = "数据查询错误!";
					log.error(errorMsg, sqlE);
					throw new DboException(errorMsg, sqlE);
				}
			}
	    }
	    return vtDataRow;
    }
    /**
     * 查询 执行sql_select语句 返回列表结果集
     * @param dspo 查询数据源对象
     * @param boContext 业务基类上下文
     * @return List 查询结果集
     */
    public List getResultSet(DataSourcePo dspo, BoContext boContext)
        throws DboException {
    	if(dspo==null){
    		return new Vector();
    	}
    	// Same lookup and SQL generation as the three-argument overload, but no where clause or
    	// extra condition is appended; the SQL runs exactly as configured or generated.
    	String sql=dspo.getParameter("listsql");
    	if(sql==null)
			sql=dspo.getParameter("LISTSQL");
    	String sp="";
    	// An empty listsql counts as missing, so the select is generated from the data source's
    	// field list and tablename.
    	if(sql==null||"".equals(sql)){
    		sql="select ";
    		for(int i=0;i<dspo.getFieldCount();i++){
    			DBFieldPo field=dspo.getField(i);
    			sql+=sp+field.getName()+" ";
    			sp=",";
    		}
    		sql+=" from "+dspo.getParameter("tablename");

    	}
	    dspo.getDatasource();
	    Connection conn = null;
	    ResultSet rs = null;
	    Vector vtDataRow = new Vector();
	    Statement st=null;
	    try{
	    	// Failures from here on are swallowed by the catch below, so callers see an empty or
	    	// partial row list instead of an exception.
	    	conn = boContext.getConn();
	    	st = conn.createStatement();
		    rs = st.executeQuery(sql);
		    ResultSetMetaData metadata = rs.getMetaData();
		    int intColumns = metadata.getColumnCount();
		    String strTemp = "";
		    String[] rowData;
		    while (rs.next()) {
		      rowData = new String[intColumns];
		      for (int i = 0; i < intColumns; i++) {
		        strTemp = rs.getString(i + 1);
		        if (strTemp == null) {
		          strTemp = "";
		        }
		        rowData[i] = strTemp;
		      }
		      vtDataRow.addElement(rowData);
		    }
	    }catch (Exception ex) {
			// 执行sql出错时仍返回已取得的结果（可能为空），使子表可以继续工作
	    }finally{
			// Unlike the other overload, this one closes the result set before the statement; a
			// close failure becomes a DboException.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlE) {
					log.error(sqlE.getMessage(), sqlE);
					throw new DboException(sqlE.getMessage(), sqlE);
				}
			}
			if (st != null) {
				try {
					st.close();
				} catch (SQLException sqlE) {
					log.error(sqlE.getMessage(), sqlE);
					throw new DboException(sqlE.getMessage(), sqlE);
				}
			}
	    }
	    return vtDataRow;
    }

    /**
     * 执行insert语句
     * @param formDocumentPo 上下文主表单对象
     * @param boContext 业务基类上下文
     */
    public void insert(FormDocumentPo formDocumentPo, BoContext boContext)
        throws DboException {
        // conn ends up holding the connection fetched for the last data source processed; the
        // commit and rollback below act on that connection.
        Connection conn = null;
        List sqlStats = new LinkedList();
        try {
            // Only fields that are writable, posted as INPUT_<name> in the form, bound to a data
            // source and not marked system-ignore are grouped, with one Vector of fields per data
            // source.
            LinkedHashMap fieldDataSourceList = getFiledDataSourceList(formDocumentPo); //获取所有的字段和数据源

            Iterator dslist = fieldDataSourceList.keySet().iterator(); //获取所有的key
            while (dslist.hasNext()) {
                DataSourcePo dspo = (DataSourcePo) dslist.next();
                // A null data source key is skipped rather than used for SQL generation.
                if (dspo == null) {
                    continue;
                }
                // A connection is fetched for each data source, and its auto-commit mode follows
                // that data source's flag, so a group marked auto-commit writes immediately.
                conn = boContext.getConn();
                if(dspo.isAutoCommit()){//自动提交
                    conn.setAutoCommit(true);
                }else{
                    conn.setAutoCommit(false);
                }
                // The grouped fields feed the SQL builders, the rule check, calculate and
                // parameter binding for this data source.
                Vector fieldList = (Vector) fieldDataSourceList.get(dspo);
                
                { //判断是否自定义规则,根据规则判断是否需要执行数据库操作
			    	// If any field in the group carries a no-data-operation rule that matches the
			    	// request, the whole data source is skipped, with no SQL built or calculation
			    	// run.
			    	boolean noNeedDbOp=getNoNeedDbOp(fieldList,formDocumentPo);
			    	if(noNeedDbOp){
			    		//根据外部规则判断 不需要进行数据库处理
			    		continue;
			    	}
		    	}
                
                Vector paramfieldlist = new Vector();
                String sql = null;
                // getInsertSql returns the custom insertsql expanded by formatSql, null for an
                // empty group, or a generated insert over every field not flagged insert-readonly.
                sql = getInsertSql(formDocumentPo, dspo, fieldList, paramfieldlist);
                // A null result, or a custom insertsql whose text is the word null (any case),
                // means this data source does not write on insert.
                if (sql == null || "null".equalsIgnoreCase(sql)) {
                    continue;
                } else {

                    // A custom insertsql of exactly "update" redirects this data source to update
                    // SQL. calculate runs after the SQL is built but before binding, and it fills
                    // values into the same FieldPo objects held in paramfieldlist, so computed
                    // values reach the ? parameters. Values inlined by formatSql were read before
                    // calculate ran.
                    if (sql != null && "update".equals(sql)) {
                        sql = getUpdateSql(formDocumentPo, dspo, fieldList,paramfieldlist); //更新数据
                        calculate(formDocumentPo, fieldList, "update");
                    } else {
                        calculate(formDocumentPo, fieldList, "insert"); //计算需要由外部类取值的字段
                    }
                    // Each statement is tracked in sqlStats so the finally block closes all of
                    // them, including those from earlier data sources; the scroll and update
                    // options are passed to the driver, but the statement is only used through
                    // executeUpdate.
                    PreparedStatement st = conn.prepareStatement(sql,
                        ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                    sqlStats.add(st);
                    FieldPo field = null;
                    // Binding follows paramfieldlist order; entry i goes to parameter i+1 of this
                    // statement.
                    for (int i = 0; i < paramfieldlist.size(); i++) {
                        field = (FieldPo) paramfieldlist.get(i);
                        DataSourcePo dspo0 = field.getDatasource();
                        //field对应dspo没有找到，或者dbfield没有则显示"不绑定字段"
                        if (dspo0 == null || field.getDbfield() == null) {
                            /* 域没有绑定数据源或者字段*/
                            System.out.println("没有为域设置一个数据源或者绑定字段:"
                                + field.getName());
                            // Binding stops at the first field without a data source or dbfield,
                            // and the statement runs with whatever parameters were set before it.
                            break;
                        } else {
                            DBFieldPo dbfpo = field.getDatasource()
                                .getField(field.getDbfield());
                            if (dbfpo == null) {
                                throw new DboException("字段绑定的数据库字段在数据源中没有找到" +
                                    field.getDbfield());
                            }
                            setStatementValue(st, i, field.getValue(), dbfpo.getClassname());
                        }
                    }
                    // The affected-row count is not checked on insert, unlike update and
                    // updateInsert.
                    st.executeUpdate();
                }
            }
            // The commit covers every data source only if they all share one connection from
            // boContext; a group running in auto-commit mode has already written each statement.
            conn.commit(); //执行完提交 在finally中统一的 closeSqlStats
        } catch (Throwable commitEx) {
        	// Any Throwable, including a DboException from binding, leads to a rollback and a
        	// DboException that carries only the message text. If the rollback itself fails, that
        	// exception is thrown instead, with the same message.
        	commitEx.printStackTrace();
            if (conn != null) {
                try {
                    conn.rollback(); //执行失败事务回滚
                } catch (SQLException rollbackE) {
                    String errorMsg = "提交出错" + commitEx.getMessage();
                    throw new DboException(errorMsg);
                }
            }
            throw new DboException("提交出错" + commitEx.getMessage());
        } finally {
            // Runs on success and failure alike, so every prepared statement is closed; a close
            // failure there becomes a DboException.
            closeSqlStats(sqlStats);//sqlStats相应的关闭 PreparedStatement
        }
    }
    /**
     * 执行update数据库操作
     * @param formDocumentPo 主表单对象
     * @param boContext 业务基类上下文
     */
    public void update(FormDocumentPo formDocumentPo, BoContext boContext)
        throws DboException {
        Connection conn = null;
        List psStats = new LinkedList(); //存放PreparedStatement
        // Declared outside the try so the finally block can clear the grouping after use.
        LinkedHashMap fieldDataSourceList = null; //数据源链表
        try {
            fieldDataSourceList = getFiledDataSourceList(formDocumentPo);
            Iterator dslist = fieldDataSourceList.keySet().iterator();
            while (dslist.hasNext()) {

                DataSourcePo dspo = (DataSourcePo) dslist.next();
                if (dspo == null) {
                    continue;
                }
                Vector fieldList = (Vector) fieldDataSourceList.get(dspo);
                // An empty group is skipped before a connection is fetched or a rule evaluated.
                if (fieldList.size() == 0) {
                    continue;
                }
                
                
                { //判断是否自定义规则,根据规则判断是否需要执行数据库操作
			    	// Same skip rule as in insert: a matching no-data-operation rule on any field
			    	// in the group bypasses this data source.
			    	boolean noNeedDbOp=getNoNeedDbOp(fieldList,formDocumentPo);
			    	if(noNeedDbOp){
			    		//根据外部规则判断 不需要进行数据库处理
			    		continue;
			    	}
		    	}
			    
			    
                // A connection is taken per data source and its auto-commit mode follows the data
                // source flag; commit is done once after the loop.
                conn = boContext.getConn();
                if(dspo.isAutoCommit()){//自动提交
                    conn.setAutoCommit(true);
                }else{
                    conn.setAutoCommit(false);
                }
                Vector paramfieldlist = new Vector();
                String sql = null;
                // getUpdateSql throws when the generated SQL has no where clause, which happens
                // when no primary-key field was posted for this data source.
                sql = getUpdateSql(formDocumentPo, dspo, fieldList,
                    paramfieldlist); //获取updatesql语句
                if (sql == null || "null".equalsIgnoreCase(sql)) {
                    continue;
                } else {
                    // A custom updatesql of exactly "insert" switches to insert SQL; calculate
                    // does not run on that path, so computed values are not filled.
                    if (sql != null && "insert".equals(sql)) {
                        sql = getInsertSql(formDocumentPo, dspo, fieldList,
                            paramfieldlist); //自定义update语句为"insert"时改为insert
                    } else {
                        // Computes non-key values and leaves primary keys as posted, so the where
                        // clause still targets the existing row.
                        calculate(formDocumentPo, fieldList, "update"); //计算需要update值的字段，比如更新时间之类的值 由vpm接口来实现具体取值
                    }
                    // Prints the final SQL for each data source to standard output.
                    System.out.println("==========>" + this.getClass().getName() + " , sql = " + sql);
                    PreparedStatement st = conn.prepareStatement(sql);
                    psStats.add(st);
                    FieldPo field = null;
                    for (int i = 0; i < paramfieldlist.size(); i++) {
                        field = (FieldPo) paramfieldlist.get(i);
                        DataSourcePo dspo0 = field.getDatasource();
                        //field对应dspo没有找到，或者dbfield没有则显示"不绑定字段"
                        if (dspo0 == null || field.getDbfield() == null) {
                            /* 域没有绑定数据源或者字段*/
                            System.out.println("没有为域设置一个数据源或者绑定字段:"
                                + field.getName());
                            break;
                        } else {
                            DBFieldPo dbfpo = field.getDatasource()
                                .getField(field.getDbfield());
                            if (dbfpo == null) {
                                throw new DboException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());
                            }
                            setStatementValue(st, i, field.getValue(), dbfpo.getClassname());
                        }
                    }
                    // Zero affected rows means no row matched the key (or the custom where), and
                    // the update is treated as failed. The exception raised here is caught below,
                    // which rolls back.
                    int count = st.executeUpdate(); //运行 update 语句
                    if (count <= 0) {
                        throw new DboException("更新失败，没有这条记录！");
                    }
                }
            }
            // conn is null when every data source was skipped, and then nothing is committed.
            if (conn != null) { //运行提交
                conn.commit();
            }
        }catch (SQLException sqlE) {
			String errorMsg = "";
			log.error(sqlE.getMessage(), sqlE);
			// Both catch blocks roll back through rollbackConn, which logs a rollback failure and
			// keeps the original error as the one thrown.
			rollbackConn(conn);
			throw new DboException(sqlE.getMessage(), sqlE);
        }catch (Exception gen) {
			String errorMsg = "数据更新失败";
			log.error(errorMsg);
			rollbackConn(conn);
			throw new DboException(errorMsg + gen.getMessage(), gen);
		}finally{
			conn = null;
			// Clears the grouping map once the statements are done; the FieldPo objects in it stay
			// with the form.
			fieldDataSourceList.clear();
			closeSqlStats(psStats);
		}
    }

    /**
     * 从上下文把数据更新到数据库 如果存在更新 否则插入
     * @param formDocumentPo 上下文主表单表单对象
     * @param boContext 业务基类上下文
     */
    public void updateInsert(FormDocumentPo formDocumentPo, BoContext boContext) throws DboException {
        Connection conn = null;
        List psStats = new LinkedList();
        LinkedHashMap fieldDataSourceList = null;
        try {
            fieldDataSourceList = getFiledDataSourceList(formDocumentPo);
            Iterator dslist = fieldDataSourceList.keySet().iterator();
		    // Unlike update, one connection is taken before the loop and reused for every data
		    // source, so all groups share its transaction and the single commit below.
		    conn = boContext.getConn();
            while (dslist.hasNext()) {
                DataSourcePo dspo = (DataSourcePo) dslist.next();
                if (dspo == null) {
                    continue;
                }
                // Groups come from getFiledDataSourceList, so only posted, writable, bound fields
                // decide between update and insert.
                Vector fieldList = (Vector) fieldDataSourceList.get(dspo);
                if (fieldList.size() == 0) {
                    continue;
                }
                
                { //判断是否自定义规则,根据规则判断是否需要执行数据库操作
			    	boolean noNeedDbOp=getNoNeedDbOp(fieldList,formDocumentPo);
			    	if(noNeedDbOp){
			    		//根据外部规则判断 不需要进行数据库处理
			    		continue;
			    	}
		    	}
                
                
                if(dspo.isAutoCommit()){//自动提交
                    conn.setAutoCommit(true);
                }else{
                   conn.setAutoCommit(false);
                }

                Vector paramfieldlist = new Vector();
                String sql = null;
			// 判断是否需要update或者insert
				boolean shouldUpdate = shouldUpdate(formDocumentPo, dspo,
						boContext ,fieldList);

				// shouldUpdate counts rows that match the group's primary-key values. A positive
				// count leads to an update with "update" calculation; otherwise an insert with
				// "insert" calculation is built. So a primary key with a seqclass only gets a
				// computed value on the insert path.
				if (shouldUpdate) {
					sql = getUpdateSql(formDocumentPo, dspo, fieldList,
							paramfieldlist); // 获取updatesql语句
					calculate(formDocumentPo, fieldList, "update"); // 计算需要update值的字段，比如更新时间之类的值
																	// 由vpm接口来实现具体取值

				} else {
					sql = getInsertSql(formDocumentPo, dspo, fieldList,
							paramfieldlist); // 记录不存在时改为insert
					calculate(formDocumentPo, fieldList, "insert"); // 计算需要insert值的字段
																	// 由vpm接口来实现具体取值
				}


                // The SQL from either branch goes to a plain prepared statement, tracked for
                // closing in finally.
                PreparedStatement st = conn.prepareStatement(sql);
                psStats.add(st);
                FieldPo field = null;
                for (int i = 0; i < paramfieldlist.size(); i++) {
                    field = (FieldPo) paramfieldlist.get(i);
                    DataSourcePo dspo0 = field.getDatasource();
                    //field对应dspo没有找到，或者dbfield没有则显示"不绑定字段"
                    if (dspo0 == null || field.getDbfield() == null) {
                        /* 域没有绑定数据源或者字段*/
                        System.out.println("没有为域设置一个数据源或者绑定字段:" + field.getName());
                        break;
                    } else {
                        DBFieldPo dbfpo = field.getDatasource()
                                              .getField(field.getDbfield());
                        if (dbfpo == null) {
                            throw new DboException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());
                        }
                        setStatementValue(st, i, field.getValue(), dbfpo.getClassname());
                    }
                }
                // Both paths require at least one affected row, so an insert that reports zero
                // rows also fails and rolls back.
                int count = st.executeUpdate(); //运行 update 语句
                if (count <= 0) {
                    throw new DboException("更新失败，没有这条记录！");
                }
            }
            // Commit runs once for all data sources on the shared connection, unless it is in
            // auto-commit mode.
            if (conn != null) { //运行提交
                conn.commit();
            }
        } catch (SQLException sqlE) {
            String errorMsg = "";
            log.error(sqlE.getMessage(), sqlE);
            rollbackConn(conn);
            throw new DboException(sqlE.getMessage(), sqlE);
        } catch (Exception gen) {
            String errorMsg = "数据更新失败";
            log.error(errorMsg);
            rollbackConn(conn);
            throw new DboException(errorMsg + gen.getMessage(), gen);
        } finally {
            conn = null;
            fieldDataSourceList.clear();
            closeSqlStats(psStats);
        }
    }
    /**
	 * 判断上下文字段是否需要更新或者插入
	 * @param formDocumentPo 上下文主表单对象
	 * @param dataSourcePo 对应主数据源
	 * @param boContext	业务基类上下文 
	 * @param fieldList 该数据源的字段列表
	 * @return boolean 是否更新
	 */
    public boolean shouldUpdate(FormDocumentPo formDocumentPo, DataSourcePo dataSourcePo, BoContext boContext,List fieldList)throws DboException {
		// Defaults to false, so a query that returns no row at all leads the caller to insert.
		boolean shouldUpdate = false;
		Connection conn = null;
		List psStats = new LinkedList();
		LinkedHashMap fieldDataSourceList = null;
		StringBuffer queryBuff=new StringBuffer();
		List paramFieldList=new LinkedList();
		try{
			// A tablename containing SELECT anywhere (case-insensitive) is treated as a subquery
			// and wrapped in parentheses. Example: "select * from t" becomes "(select * from t)".
			String tableName = dataSourcePo.getParameter("tablename");
			if (tableName.toUpperCase().indexOf("SELECT") >= 0) {
				tableName = "(" + tableName + ")";
			}
			//按主键统计记录数 select count(*) From tablename
			queryBuff.append(" select "+" count(*) From "+tableName);
			int pos = 0;
			boolean findPK = false;
			// Only primary-key fields add conditions. Example: key fields ID and ORG on T give "
			// select  count(*) From T where ID=? and ORG=?". With no key field in the list there
			// is no where, and the whole table is counted.
			for (int i = 0; i < fieldList.size(); i++) {
				FieldPo field = (FieldPo) fieldList.get(i);
    			DBFieldPo dfp=dataSourcePo.getField(field.getDbfield());
    			if(dfp==null){
    				throw new DboException("字段绑定的数据库字段在数据源中没有找到"+ field.getDbfield());
    			}
    		    if(dfp.ispk()){
    		    	if(!findPK){
						queryBuff.append(" where " + field.getDbfield() + "=?");
						paramFieldList.add(field);
						findPK = true;
					}else{
						queryBuff.append(" and " + field.getDbfield() + "=?");
						paramFieldList.add(field);
					}    		    	
    		    }
				
			}
			
			// The count query uses its own statement on a connection from boContext; the statement
			// is tracked so finally closes it.
			conn = boContext.getConn();
			PreparedStatement st=conn.prepareStatement(queryBuff.toString());
			psStats.add(st);
			FieldPo field=null;
			for(int i=0;i<paramFieldList.size();i++){
				field=(FieldPo)paramFieldList.get(i);
			    DataSourcePo dspo0=field.getDatasource();
			    /*field对应dspo没有找到，或者dbfield没有则显示"不绑定字段" */
	    		if(dspo0 == null || field.getDbfield() == null){
	    			/* 域没有绑定数据源或者字段*/
	    		    System.out.println("没有为域设置一个数据源或者绑定字段:"+field.getName());
	    		    break;
	    		}else{
	    			DBFieldPo dbfpo=field.getDatasource().getField(field.getDbfield());
	    			if(dbfpo==null){
	    				throw new DboException("字段绑定的数据库字段在数据源中没有找到"+ field.getDbfield());
	    			}			    			
	    		    //按字段选择的class类型 赋值
	    			setStatementValue(st, i, field.getValue(), dbfpo.getClassname());
	    		}
	        }	        
	     // Parameters follow paramFieldList order, which matches the order the key conditions were
	     // appended.
	     ResultSet queryRs=st.executeQuery();
	     // count(*) returns exactly one row, and a value above zero means the record exists.
	     if(queryRs.next()){
	    	int recordCount = queryRs.getInt(1);
			shouldUpdate = recordCount > 0;
         }
		}catch(SQLException sqlE){ //sql 异常
			String errorMsg = "";
			log.error(sqlE.getMessage(), sqlE);
			throw new DboException(sqlE.getMessage(),sqlE);
		}catch (Exception genE) {
			String errorMsg = "数据库查询失败！";
			log.error(errorMsg,genE);
			throw new DboException(errorMsg,genE);
		}finally{
			// conn is only cleared locally; the connection itself is left to boContext.
			conn = null;
			if (fieldDataSourceList != null) {
				fieldDataSourceList.clear();
			}
			closeSqlStats(psStats);
		}
		return shouldUpdate;
	}
    
    /**
     * 根据所有字段进行数据源分组 
     * @param po 上下文主表单
     * @return LinkedHashMap 键值对 {数据源，所属于该数据源的所有字段列表}
     */
    private LinkedHashMap getAllFiledDataSourceList(FormDocumentPo po) {
        /*数据源和字段的对应关系*/
        LinkedHashMap hashmap = new LinkedHashMap();
        // Used by load: every bound field is grouped whether read-only or posted, except fields
        // whose system-ignore attribute is "true".
        List fieldlist = po.getFieldList();
        for (int i = 0; i < fieldlist.size(); i++) {
            FieldPo field = (FieldPo) fieldlist.get(i);
            // Fields with no data source are skipped, so they are never read from the database.
            if (field.getDatasource() == null) {
                continue;
            }
            /* 如果field被系统忽略, 不参与动作 */
            if( !"true".equals(field.getAttrib("system-ignore")) ){
        			/* 根据field对应的数据源，将（数据源，字段列表）作为键值 放入LinkedHashMap*/
        			Vector fields = (Vector) hashmap.get(field.getDatasource());
        			// The first field seen for a data source creates its Vector. The
        			// three-argument put receives the data source's pos, the data source as key,
        			// and the list.
        			if (fields == null) { //列表中没有该数据源的field对应 就新建一个键值对
        				fields = new Vector();
        				// 按数据源的pos属性放入
        				hashmap.put(field.getDatasource().getPos(), field
        						.getDatasource(), fields);
        			}
        			fields.add(field);
            }
        }
        return hashmap;
    }

    /**
	 * 根据有输入值的非只读字段进行数据源分组
	 * @param po 上下文的主表单对象
	 * @return LinkedHashMap 键值对 {数据源，所属于该数据源的所有字段列表}
	 */
    private LinkedHashMap getFiledDataSourceList(FormDocumentPo po) {
        /*数据源和字段的对应关系*/
        LinkedHashMap hashmap = new LinkedHashMap();
        List fieldlist = po.getFieldList();
        for (int i = 0; i < fieldlist.size(); i++) {
            FieldPo field = (FieldPo) fieldlist.get(i);
            // A field is kept only when writable, present as INPUT_<name> in the form and bound to
            // a data source. Primary keys must be posted too: without them update and delete build
            // no where clause and throw.
            if (!field.is_readonly() &&
                (po.getObject("INPUT_" + field.getName()) != null) &&
                field.getDatasource() != null) {
                /* 如果field被系统忽略, 不参与动作 */
                 if( "true".equals(field.getAttrib("system-ignore")) ){
                    continue;
                }

                /* 根据field对应的数据源，将（数据源，字段列表）作为键值 放入LinkedHashMap*/
                Vector fields = (Vector) hashmap.get(field.getDatasource());
                // The same grouping scheme as getAllFiledDataSourceList, keyed by data source and
                // positioned by its pos.
                if (fields == null) { //列表中没有该数据源的field对应 就新建一个键值对
                    fields = new Vector();
                    // 按数据源的pos属性放入
                    hashmap.put(field.getDatasource().getPos(), field.getDatasource(), fields);
                }
                fields.add(field);
            }
        }
        return hashmap;
    }
    /**
     * 根据主表单域获取sql-insert语句
     * @param formDocumentPo 主表单对象
     * @param ds 插入依据的数据源
     * @param fieldList 主表单域列表
     * @param paramfieldlist 参数集合列表
     * @return String sql语句
     */
    private String getInsertSql(FormDocumentPo formDocumentPo, DataSourcePo ds,
        Vector fieldList, Vector paramfieldlist) throws DboException {
        String sql = "";
        // A non-empty custom insertsql takes precedence and is returned after formatSql, even when
        // the field group is empty.
        if (ds.getParameter("insertsql") != null &&
            !"".equals(ds.getParameter("insertsql"))) { //数据源配置了自定义insertsql
            sql = formatSql(formDocumentPo, ds.getParameter("insertsql"),
                fieldList, paramfieldlist);
            return sql;
        }
        // An empty group returns null, which callers treat as "skip this data source".
        if (fieldList.size() == 0) {
            return null;
        }
        //拼装sql-insert
        String tableName = ds.getParameter("tablename");
        // Same subquery wrapping as the other builders: a tablename containing SELECT is put in
        // parentheses.
        if (tableName.toUpperCase().indexOf("SELECT") >= 0) {  
            tableName = "(" + tableName + ")";
        }
        // isfirst decides the comma, independent of loop index, because leading fields may be
        // skipped as insert-readonly.
        sql = "insert into " + tableName + " ( ";
        String values = "(";
        boolean isfirst = true;
        for (int i = 0; i < fieldList.size(); i++) {
            FieldPo field = (FieldPo) fieldList.get(i);
            DBFieldPo dfp = ds.getField(field.getDbfield());
            if (dfp == null) {
                throw new DboException("字段绑定的数据库字段在数据源中没有找到" +
                    field.getDbfield());
            }
            // Insert-readonly fields are left out of both the columns and the parameters. Example:
            // ID (insert-readonly), NAME and AGE on T give "insert into T ( NAME,AGE) values(?,?)"
            // with paramfieldlist [NAME, AGE].
            if (!dfp.isInsertReadonly()) {
                if (isfirst == true) {
                    sql += field.getDbfield();
                    values += "?";
                    isfirst = false;
                    paramfieldlist.add(field);
                } else {
                    sql += "," + field.getDbfield();
                    paramfieldlist.add(field);
                    values += ",?";
                }
            }
        }
        // Column list and placeholder list grow together, so the n-th column always pairs with the
        // n-th ?.
        sql += ") values" + values + ")";
        return sql;
    }
    /**
     * 根据主表单域获取 sql-select 语句
     * @param formDocumentPo 主表单对象
     * @param ds 查询依据的数据源
     * @param fieldList 主表单域列表
     * @param paramfieldlist 参数集合列表
     * @return String sql语句
     */
    private String getSelectSql(FormDocumentPo formDocumentPo, DataSourcePo ds,
        List fieldList, Vector paramfieldlist) throws DboException {
        String sql = "";
        // A non-empty custom selectsql is expanded by formatSql and replaces generation entirely,
        // appendselectsql included.
        if (ds.getParameter("selectsql") != null &&
            !"".equals(ds.getParameter("selectsql"))) {
            sql = formatSql(formDocumentPo, ds.getParameter("selectsql"),
                fieldList, paramfieldlist);
            return sql;
        }
        // Every field in the list becomes a column, in list order, using its dbfield.
        sql = "select ";
        for (int i = 0; i < fieldList.size(); i++) {
            FieldPo field = (FieldPo) fieldList.get(i);
            if (i == 0) {
                sql += field.getDbfield();
            } else {
                sql += "," + field.getDbfield();
            }
        }
        //处理获取表名
        String tableName = ds.getParameter("tablename");
        if (tableName.toUpperCase().indexOf("SELECT") >= 0) {
            tableName = "(" + tableName + ")";
        }
        //生成SQL_SELECT
        sql += " from " + tableName + " ";
        boolean findPK = false;
        //生成SQL_WHERE
        for (int i = 0; i < fieldList.size(); i++) {
            FieldPo field = (FieldPo) fieldList.get(i);
            // A field becomes a where key when its bound DB field is flagged primary key; the
            // field must exist in ds. Example: ID (key) and NAME on T give "select ID,NAME from T
            // where ID=?" with paramfieldlist [ID].
            if (ds.getField(field.getDbfield()).ispk()) {
                if (!findPK) {
                    sql += " where " + field.getDbfield() + "=?";
                    paramfieldlist.add(field);
                    findPK = true;
                } else {
                    sql += " and " + field.getDbfield() + "=?";
                    paramfieldlist.add(field);
                }
            }
        }

        //appendselectsql 语句不是必要的
        if (ds.getParameter("appendselectsql") != null) {
            // appendselectsql text, such as an order by, is appended after the key conditions,
            // separated by a space.
            sql += " " + ds.getParameter("appendselectsql");
        }
        return sql;
    }


    /**
     * 获取批量项查询语句
     */
    protected String getSelectSql(DataSourcePo ds, FormDocumentPo formPo, GridPo gridPo, Vector paramfieldlist)
        throws DboException {
      // Columns come from the grid's field list. Where conditions come from every form field
      // flagged isQuery, in form order, each compared with =?.
      String sql = "";
		sql = "select ";
		List gridFieldPos = gridPo.getGridFieldPos();
		for(int i=0; i<gridFieldPos.size(); i++){
		  GridFieldPo field = (GridFieldPo)gridFieldPos.get(i);
		  if (i == 0) {
			sql += field.getDbField();
		  }else{
			sql += "," + field.getDbField();
		  }
		}

		// Unlike the form-level builders, tablename is used here without the subquery parentheses.
		String tableName = ds.getParameter("tablename");
		sql += " from " + tableName + " ";

		// The query fields' current values later fill the ? marks, so the grid rows are filtered
		// by what the form holds.
		Vector queryFields = getQueryField(formPo, gridPo);

		boolean findPK = false;
		for (int i = 0; i < queryFields.size(); i++) {
		  FieldPo field = (FieldPo) queryFields.elementAt(i);

		  if (!findPK) {
			sql += " where " + field.getDbfield() + "=?";
			paramfieldlist.add(field);
			findPK = true;
		  } else {
			sql += " and " + field.getDbfield() + "=?";
			paramfieldlist.add(field);
		  }

		}

		return sql;
    }



    /**
     * 处理批量同步
     * @param formPo
     * @param gridPo
     */
    public void batchMain(FormDocumentPo formDocumentPo, Connection conn, DataSourcePo dataSourcePo, FormDocumentPo formPo, GridPo gridPo) throws DboException {

      // The insert, update and delete contents of the grid are parsed together by GridDataEngine
      // into records, each flagged as insert, update or delete.
      String insertContent = gridPo.getInsertContent();
      String updateContent = gridPo.getUpdateContent();
      String deleteContent = gridPo.getDeleteContent();

      GridDataEngine gridDataEngine = new GridDataEngine();
	  GridData gridData = null;
      try {
	  	  gridData = gridDataEngine.createGridData(insertContent, updateContent, deleteContent);
      } catch (GridException gridE) {
        log.error(gridE.getMessage(), gridE);
        throw new DboException(gridE.getMessage(), gridE);
      }
      // 获取RECORD迭代器
	  Iterator gridRecordIterator = gridData.getRecordIterator();
      // One parameter list is reused for all records and cleared at the start of each record, so
      // parameters never leak between statements.
      Vector paramFieldList = new Vector();

      // getMainFields returns every form field; they are appended after each record's own fields,
      // so the record's columns come first.
      Vector singleBatchFields = getMainFields(formPo, gridPo);//单值字段

	  while (gridRecordIterator.hasNext()) {
		GridRecord gridRecord = (GridRecord) gridRecordIterator.next();
		gridRecord.getFields();
		paramFieldList.clear();
		// Builds the record's fields: a primary-key FieldPo holding the record's key, then one
		// FieldPo per grid column.
		Vector batchFieldPos = getFieldPoList(dataSourcePo, gridPo, gridRecord);
        batchFieldPos.addAll(singleBatchFields);//合并所有批量字段

        // Insert records go through getInsertSql; the statements run on the caller's connection,
        // and no commit or rollback is done here.
        if (gridRecord.isInsert()) {
          String insertSql = getInsertSql(formDocumentPo, dataSourcePo, batchFieldPos, paramFieldList);
          // An empty or null SQL skips this record only.
          if (insertSql == null || "".equals(insertSql)) {
            continue;
          }
          PreparedStatement insertPs = null;
          try {
            if (insertSql == null || "null".equalsIgnoreCase(insertSql)) {
              continue;
            } else {
              // A custom insertsql of exactly "update" turns the record into an update, with
              // update calculation.
              if (insertSql != null && "update".equals(insertSql)) {
                insertSql = getUpdateSql(formDocumentPo, dataSourcePo, batchFieldPos, paramFieldList);

                calculate(formPo, batchFieldPos, "update");//计算需要update值的字段，由vpm接口来实现具体取值

              } else {
                calculate(formPo, batchFieldPos, "insert"); //计算需要insert值的字段
              }
              // The statement is closed in finally after each record; a SQLException becomes a
              // DboException and stops the remaining records.
              insertPs = conn.prepareStatement(insertSql);
              setPreparedStatementParam(insertPs, paramFieldList, insertSql);
              insertPs.executeUpdate();
            }
          } catch (SQLException sqlE) {
            log.error(sqlE.getMessage(), sqlE);
            throw new DboException(sqlE.getMessage(), sqlE);
          } finally {
            if (insertPs != null) {
              try {
                insertPs.close();
              } catch (SQLException sqlE) {
                log.error(sqlE.getMessage(), sqlE);
                throw new DboException(sqlE.getMessage(), sqlE);
              }
            }
          }
        } else if (gridRecord.isUpdate()) {
          // Update records build SQL from the same merged field list; the primary-key FieldPo
          // supplies the where value.
          String updateSql = getUpdateSql(formDocumentPo, dataSourcePo, batchFieldPos, paramFieldList);//拼装一条sql更新语句
          if (updateSql == null || "null".equalsIgnoreCase(updateSql)) {
            continue;
          } else {
            if (updateSql != null && "update".equals(updateSql)) {
              updateSql = getUpdateSql(formDocumentPo, dataSourcePo, batchFieldPos, paramFieldList);
              calculate(formPo, batchFieldPos, "update");//计算需要update值的字段，由vpm接口来实现具体取值
            }
            // Skips records whose update SQL came out empty after the redirect check.
            if (updateSql == null || "".equals(updateSql)) {
              continue;
            }
            PreparedStatement updatePs = null;
            try {
              updatePs = conn.prepareStatement(updateSql);
              setPreparedStatementParam(updatePs, paramFieldList, updateSql);
              updatePs.executeUpdate();
            } catch (SQLException sqlE) {
              log.error(sqlE.getMessage(), sqlE);
              throw new DboException(sqlE.getMessage(), sqlE);
            } finally {
              if (updatePs != null) {
                try {
                  updatePs.close();
                } catch (SQLException sqlE) {
                  log.error(sqlE.getMessage(), sqlE);
                  throw new DboException(sqlE.getMessage(), sqlE);
                }
              }
            }
          }
        } else if (gridRecord.isDelete()) {
          // Delete records need a primary-key field in the merged list; getDeleteSql throws
          // otherwise, and a non-empty custom deletesql is used instead when configured.
          String deleteSql = getDeleteSql(formDocumentPo, dataSourcePo, batchFieldPos, paramFieldList);//删除记录
          if (deleteSql == null || "".equals(deleteSql)) {
            continue;
          }
          PreparedStatement deletePs = null;
          try {
            deletePs = conn.prepareStatement(deleteSql);
            setPreparedStatementParam(deletePs, paramFieldList, deleteSql);
            deletePs.executeUpdate();
          } catch (SQLException sqlE) {
            log.error(sqlE.getMessage(), sqlE);
            throw new DboException(sqlE.getMessage(), sqlE);
          } finally {
            if (deletePs != null) {
              try {
                deletePs.close();
              } catch (SQLException sqlE) {
                log.error(sqlE.getMessage(), sqlE);
                throw new DboException(sqlE.getMessage(), sqlE);
              }
            }
          }
        } else {
          // Records flagged none of insert, update or delete are ignored.
          continue;
        }
      }

    }

    //将主键赋值
    public void updatePrimaryKey(DataSourcePo dataSourcePo, Vector paramFieldList, GridRecord gridRecord) {
      // Writes the grid record's primary key into every parameter field whose bound DB field is a
      // primary key. Each field's dbfield must exist in dataSourcePo.
      DBFieldPo dbFieldPo;
      for (int i = 0; i < paramFieldList.size(); i++) {
        FieldPo fieldPo = (FieldPo)paramFieldList.elementAt(i);
        dbFieldPo = dataSourcePo.getField(fieldPo.getDbfield());
        if (dbFieldPo.ispk()) {
          fieldPo.setValue(gridRecord.getPrimaryKey());
        }
      }
    }

    //获取数源单值字段集合
    public Vector getMainFields(FormDocumentPo formPo, GridPo gridPo) {
      // Copies all form fields into a new Vector in form order; gridPo is not consulted.
      Vector mainFieldPos = new Vector();
      List fieldPos = formPo.getFieldList();
      for (int i = 0; i < fieldPos.size(); i++) {
            FieldPo fieldPo = (FieldPo)fieldPos.get(i);
            mainFieldPos.add(fieldPo);
      }
      return mainFieldPos;
    }

    //获取查询字段
    public Vector getQueryField(FormDocumentPo formPo, GridPo gridPo) {
      // Keeps only fields flagged isQuery, in form order; these become the grid query's where
      // conditions.
      Vector queryFieldPos = new Vector();
      List fieldPos = formPo.getFieldList();
      for (int i = 0; i < fieldPos.size(); i++) {
        FieldPo fieldPo = (FieldPo)fieldPos.get(i);
        if(fieldPo.isQuery()){
          queryFieldPos.add(fieldPo);
        }
      }
      return queryFieldPos;
    }

    /**
     * 单条批量记录转换成FIELDPO集合
     * @param dataSourcePo
     * @param gridPo
     * @param gridRecord
     * @return
     */
    private Vector getFieldPoList(DataSourcePo dataSourcePo, GridPo gridPo, GridRecord gridRecord) {
      // The data source must define a primary-key field. It becomes the first FieldPo, holding the
      // record's primary key value.
      DBFieldPo dbFieldPo = dataSourcePo.getPrimaryKeyField();
      FieldPo primaryFieldPo = new FieldPo();
      primaryFieldPo.setDbfield(dbFieldPo.getName());
      primaryFieldPo.setDatasource(dataSourcePo);
      primaryFieldPo.setValue(gridRecord.getPrimaryKey());

      Vector fieldPos = new Vector();
      fieldPos.add(primaryFieldPo);
	  // Each grid field in the record adds one FieldPo after the key, in the order the record's
	  // iterator returns them.
	  Iterator gridFieldIterator = gridRecord.getFieldIterator();
      while (gridFieldIterator.hasNext()) {
		GridField gridField = (GridField) gridFieldIterator.next();
		String dbField = gridField.getFieldName();
        dbFieldPo = dataSourcePo.getField(dbField);
		  // The column name is used both as field name and dbfield, and the data source comes from
		  // the grid's definition of that column, so the column must be defined on gridPo.
		  GridFieldPo gridFieldPo = gridPo.getGridFieldPoByName(dbField);
          FieldPo formFieldPo = new FieldPo();
          formFieldPo.setName(gridField.getFieldName());
          formFieldPo.setDatasource(gridFieldPo.getDatasource());
          formFieldPo.setDbfield(dbField);
          // The value is copied as the record carries it, with no conversion; setStatementValue
          // parses it later by the bound class.
          formFieldPo.setValue(gridField.getFieldValue());
          fieldPos.addElement(formFieldPo);
		  System.out.println(gridField.getFieldName());
      }

      return fieldPos;
    }

    /**
     * 根据批量字段和批量记录构造FieldPo
     * @param gridFieldPo
     * @param gridRecord
     * @return
     */
    private FieldPo createFieldPo(GridFieldPo gridFieldPo, GridRecord gridRecord) {
      // Builds a FieldPo from a grid field definition, taking the value from the record's field of
      // the same dbfield.
      FieldPo fieldPo = new FieldPo();
      fieldPo.setName(gridFieldPo.getName());
      fieldPo.setDatasource(gridFieldPo.getDatasource());
      fieldPo.setDbfield(gridFieldPo.getDbField());
      // When the record has no such column, the value is left unset.
      GridField gridField = gridRecord.getField(fieldPo.getDbfield());
      if (gridField != null) {
        fieldPo.setValue(gridField.getFieldValue());
      }
      return fieldPo;
    }

    /**
     * 从数据库中更新字段
     * 根据主表单域获取sql-update语句
     * @param formDocumentPo 主表新数据对象
     * @param ds 更新依据的数据源
     * @param fieldList 主表单域列表
     * @param paramfieldlist 参数集合列表
     * @return String sql语句
     */
    private String getUpdateSql(FormDocumentPo formDocumentPo, DataSourcePo ds,
        Vector fieldList, Vector paramfieldlist) throws DboException {
        String sql = "";
        // A non-empty custom updatesql is expanded by formatSql and returned without the where
        // check below.
        if (ds.getParameter("updatesql") != null &&
            !"".equals(ds.getParameter("updatesql"))) {
            sql = formatSql(formDocumentPo, ds.getParameter("updatesql"),
                fieldList, paramfieldlist);
            return sql;
        }
        String tableName = ds.getParameter("tablename");
        if (tableName.toUpperCase().indexOf("SELECT") >= 0) {
            tableName = "(" + tableName + ")";
        }
        // Example: ID (key), NAME and STAMP (update-readonly) on T give "update T set  ID =?,NAME
        // =? where ID=?" with parameters [ID, NAME, ID]. A key field that is not update-readonly
        // appears twice.
        sql = "update " + tableName + " set  ";
        int pos = 0;
        for (int i = 0; i < fieldList.size(); i++) {
            FieldPo field = (FieldPo) fieldList.get(i);
            DBFieldPo dfp = ds.getField(field.getDbfield());
            if (dfp == null) {
                throw new DboException("字段绑定的数据库字段在数据源中没有找到" +
                    field.getDbfield());
            }
            //页面上可编辑的项在之前已经过滤过，jsp上显示的可编辑项不一定是db中的实际可编辑项，
            //比如业务要求在update里这项不能编辑,但在insert里却能插入手工数据，
            //因此这里以库字段的update只读设置为准。

            if (!dfp.isUpdateReadonly()) {
                // pos only marks whether a set item was written yet, so the comma is placed right
                // even when leading fields are skipped.
                if (pos == 0) {
                    sql += field.getDbfield() + " =" + "?";
                    paramfieldlist.add(field);
                    pos++;
                } else {
                    sql += "," + field.getDbfield() + " =" + "?";
                    paramfieldlist.add(field);
                }
            }
        }
        // A second pass over the same fields appends the key conditions after all set items, so
        // their placeholders follow the set placeholders in paramfieldlist.
        boolean findPK = false;
        for (int i = 0; i < fieldList.size(); i++) {
            FieldPo field = (FieldPo) fieldList.get(i);

            DBFieldPo dfp = ds.getField(field.getDbfield());
            if (dfp == null) {
                throw new DboException("字段绑定的数据库字段在数据源中没有找到" +
                    field.getDbfield());
            }
            if (dfp.ispk()) {
                if (!findPK) {
                    sql += " where " + field.getDbfield() + "=?";
                    paramfieldlist.add(field);
                    findPK = true;
                } else {
                    sql += " and " + field.getDbfield() + "=?";
                    paramfieldlist.add(field);
                }
            }
        }
        // With no primary-key field in the group no where is built, and the statement is refused
        // instead of updating every row of the table.
        if (sql.toLowerCase().indexOf("where") < 0) {
            throw new DboException("界面自定义修改出现错误,  " + sql);
        }
        return sql;
    }

	//将按字段选择的class类型 转换成 statement类型
    private void setStatementValue(PreparedStatement stmt,
		int pos,
		String value,
		String className)
		throws Exception {
		// Callers pass a 0-based list index; JDBC parameters start at 1.
		pos++;
		// className is the configured class name of the bound DB field. Class.forName must resolve
		// it, and it is compared against each supported type in turn.
		if (Class.forName(className).equals(String.class)) {
  		    // Strings are bound as given, null included.
  		    stmt.setString(pos, value);
  		} else if (Class.forName(className).equals(Integer.class)) {
  		    
  		    // For numeric, date, boolean and byte types, a null or empty value binds SQL NULL.
  		    // Otherwise the text is parsed, and a bad value throws; for example "12a" for Integer
  		    // raises NumberFormatException.
  		    if(value==null||"".equals(value)){
  		        stmt.setNull(pos, Types.INTEGER);
  		    }else{
  		        stmt.setInt(pos, Integer.parseInt(value));
  		    }
  		    
  		} else if (Class.forName(className).equals(BigDecimal.class)){
  		    if(value==null||"".equals(value)){
  		        stmt.setNull(pos, Types.NUMERIC);
  		    }else{
  		        // BigDecimal keeps the exact decimal text, so "0.10" keeps its scale of two.
  		        stmt.setBigDecimal(pos, new BigDecimal(value));
  		    }
  		} else if (Class.forName(className).equals(Timestamp.class)) {

        if(value==null||"".equals(value)){
          stmt.setNull(pos, Types.TIMESTAMP);
        }else{
            // Timestamp text goes through getTimestamp, which accepts several separators and fills
            // missing parts.
            stmt.setTimestamp(pos,getTimestamp(value));
        }

  		} else if (Class.forName(className).equals(Time.class)) {

        if(value==null||"".equals(value)){
          stmt.setNull(pos, Types.TIME);
        }else{
          // Time.valueOf needs hh:mm:ss, for example "08:30:00"; other shapes throw
          // IllegalArgumentException.
          stmt.setTime(pos,Time.valueOf(value));
        }


  		} else if (Class.forName(className).equals(Date.class)) {
  		    if(value==null||"".equals(value)){
          stmt.setNull(pos, Types.DATE);
        }else{
          // Date.valueOf needs year-month-day with dashes and a four-digit year; other shapes
          // throw IllegalArgumentException.
          stmt.setDate(pos,Date.valueOf(value));
        }

  		    
  		} else if (Class.forName(className).equals(InputStream.class)) {
  		    // The text's bytes, in the platform default charset, are sent as an ASCII stream whose
  		    // length is the byte count. A null value throws NullPointerException here.
  		    InputStream in=new ByteArrayInputStream(value.getBytes());
  			stmt.setAsciiStream(pos,in, in.available());
  		} else if (Class.forName(className).equals(Blob.class)) {
  		    // Blob and Clob columns are refused with an exception, so forms cannot write them
  		    // through this path.
  		    throw new Exception("该字段是blob类型，暂不支持！");
  		} else if (Class.forName(className).equals(Boolean.class)) {

        if(value==null||"".equals(value)){
          //空值设为null
          stmt.setNull(pos, Types.BOOLEAN);
        }else{
          // Boolean.parseBoolean yields true only for "true" ignoring case; any other text binds
          // false.
          stmt.setBoolean(pos,Boolean.parseBoolean(value));

        }

  		} else if (Class.forName(className).equals(Byte.class)) {

        if(value==null||"".equals(value)){
          // A Byte value is parsed as a signed number from -128 to 127; an empty value binds NULL
          // typed as BINARY.
          stmt.setNull(pos, Types.BINARY);
        }else{
          stmt.setByte(pos,Byte.parseByte(value));

        }
  		} else if (Class.forName(className).equals(Clob.class)) {
  		    throw new Exception("该字段是clob类型，暂不支持！");
  		} else if (Class.forName(className).equals(Double.class)) {

        if(value==null||"".equals(value)){
          stmt.setNull(pos, Types.DOUBLE);
        }else{
          stmt.setDouble(pos,Double.parseDouble(value));

        }
  		} else if (Class.forName(className).equals(Long.class)) {

        if(value==null||"".equals(value)){
          stmt.setNull(pos, Types.NUMERIC);
        }else{
          stmt.setLong(pos,Long.parseLong(value));

        }
  		} else if (Class.forName(className).equals(Short.class)) {
        if(value==null||"".equals(value)){
          stmt.setNull(pos, Types.NUMERIC);
        }else{
          stmt.setShort(pos,Short.parseShort(value));

        }
  		} else { // else
  			// Any other class binds the raw string through setObject, leaving the conversion to
  			// the driver.
  			stmt.setObject(pos, value);
  		}
    }
    /**
     * 将从数据库查询的数据 装载到表单上下文
     * @param formDocumentPo 主表单对象
     * @param boContext 业务基类上下文
     * @return FormDocumentPo 主表单对象
     * @throws DboException 数据库操作异常
     */
    public FormDocumentPo load(FormDocumentPo formDocumentPo, BoContext boContext)
        throws DboException {
        // Every bound field is grouped, not just posted ones, so all of them can be filled from
        // the database.
        LinkedHashMap fieldDataSourceList = getAllFiledDataSourceList(formDocumentPo); //获取<数据源，所有字段列表键对值>
        Iterator dslist = fieldDataSourceList.keySet().iterator(); //获取 dslist数据源列表
        while (dslist.hasNext()) {
            DataSourcePo dspo = (DataSourcePo) dslist.next();
            if (dspo == null) {
                continue;
            }
            // Each data source takes its own connection from boContext; only the statement is
            // closed in finally.
            Connection conn = boContext.getConn();
	        PreparedStatement st=null;
            try {
                Vector fieldList = (Vector) fieldDataSourceList.get(dspo);
                Vector paramfieldlist = new Vector();
                // The key conditions use the fields' current values, so a document must already
                // hold its primary key before load.
                String sql = getSelectSql(formDocumentPo, dspo, fieldList,paramfieldlist);
                if (sql == null || "null".equalsIgnoreCase(sql)) {
	                conn.close();
	                conn = null;
                    continue;
                } else {
                    // Read-only scrollable statement; only the first row is used.
                    st = conn.prepareStatement(sql,
                        ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    FieldPo field = null;
                    // For a new document ("insert" status), calculate fills computed values first,
                    // so a generated primary key is what the where clause looks up.
                    String operStatus= formDocumentPo.getNormalStatus();
                    if("insert".equals(operStatus)){
                        calculate(formDocumentPo, fieldList, "insert");//计算需要写的值
                    }
                    try {
                        // Same binding contract as elsewhere: entry i of paramfieldlist goes to
                        // parameter i+1.
                        for (int i = 0; i < paramfieldlist.size(); i++) {
                            field = (FieldPo) paramfieldlist.get(i);
                            DataSourcePo dspo0 = field.getDatasource();
                            /*field对应dspo没有找到，或者dbfield没有则显示字段名称*/
                            if (dspo0 == null || field.getDbfield() == null) { /* 域没有绑定数据源或者字段*/
                                System.out.println("没有为域设置一个数据源或者绑定字段:" + field.getName());
                                break;
                            } else {
                                DBFieldPo dbfpo = field.getDatasource()
                                    .getField(field.getDbfield());
                                if (dbfpo == null) {
                                    throw new DboException("字段绑定的数据库字段在数据源中没有找到" +
                                        field.getDbfield());
                                }
                                setStatementValue(st, i, field.getValue(), dbfpo.getClassname());
                            }
                        }
                    } catch (Exception valueEx) {
                    	valueEx.printStackTrace();
                        // The message names the failing field and its configured class, which
                        // helps trace a bad value to its binding.
                        throw new DboException("为字段赋值出现错误:" + valueEx.getMessage() + field.getName() + ":" +
                            field.getDatasource().getField(field.getDbfield()).getClassname());
                    }
                }
            } catch (Exception connectEx) {
                if (conn != null) {
                    conn = null;
                }
                // Preparation or binding errors abort the whole load; fields of earlier data
                // sources keep the values already set.
                throw new DboException("查询sql语句准备出错：" + connectEx.getMessage(), connectEx);
            }
            try{
	        	// The query runs once per data source, after preparation succeeded.
	        	ResultSet result=st.executeQuery();
	            // No matching row leaves this data source's fields unchanged; the continue still
	            // runs the finally block that closes st.
	            if(!result.next()){
	                continue;
	            }
                int pos = -1;
                String classname = null;
                // Every form field bound to a data source with the same name as dspo is filled,
                // looked up by column name. The column's JDBC class name, not the configured one,
                // selects the conversion.
                for (int i = 0; i < formDocumentPo.getFieldCount(); i++) {
                    if (formDocumentPo.getField(i).getDatasource() != null &&
                        dspo.getName().equals(formDocumentPo.getField(i).getDatasource().getName())) {
                        // findColumn throws when the field's dbfield is not among the selected
                        // columns, for example under a custom selectsql that omits it.
                        pos = result.findColumn(formDocumentPo.getField(i).getDbfield());
                        classname = result.getMetaData().getColumnClassName(pos);

                        try {
                            formDocumentPo.getField(i).setValue(
                                getResultsetValue(result, pos, classname));
                        } catch (Exception ex) {
                            throw new DboException("获取数据出错！" + ex.getMessage());
                        }
                    }
                }
	        } catch (SQLException querySqlE) {
	            querySqlE.printStackTrace();
	            throw new DboException("查询失败！"+querySqlE.getMessage());
	        }finally {
	       		// conn is only cleared locally; the statement is closed and a close failure is
	       		// logged but not thrown.
	       		conn = null;
	       		if (st != null) {
	       			try {
	       				st.close();
	       			} catch (SQLException closeE) {
	       				log.error(closeE.getMessage(), closeE);
	       			}
	       		}
	        }
	    }
    	//处理批量项表单
        List gridPos = formDocumentPo.getGridPos();
        // Each grid with a data source is loaded next, filtered by the form's query fields.
        for (int i = 0; i < gridPos.size(); i++) {
            GridPo gridPo = (GridPo) gridPos.get(i);
            if (gridPo == null) {
                continue;
            }
            DataSourcePo dspo = gridPo.getDataSource();
            if (dspo == null) {
                continue;
            }
            dspo.getDatasource();
            Connection conn = boContext.getConn();
            PreparedStatement st = null;
            try {
                Vector paramfieldlist = new Vector();
                String sql = getSelectSql(dspo, formDocumentPo, gridPo, paramfieldlist);
                if (sql == null || "null".equalsIgnoreCase(sql)) {
                    // The grid loop closes its connection itself, on skip, on preparation failure
                    // and in finally, unlike the main-field loop.
                    conn.close();
                    conn = null;
                    continue;
                }
                // Query fields feed the grid select's where placeholders, bound in order below.
                st = conn.prepareStatement(sql,
                    ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
                FieldPo field = null;
                try {
                    for (int paramIndex = 0; paramIndex < paramfieldlist.size(); paramIndex++) {
                        field = (FieldPo) paramfieldlist.get(paramIndex);
                        DataSourcePo dspo0 = field.getDatasource();
                        /*field对应dspo没有找到，或者dbfield没有则显示字段名称*/
                        if (dspo0 == null || field.getDbfield() == null) { /* 域没有绑定数据源或者字段*/
                            System.out.println("没有为域设置一个数据源或者绑定字段:" + field.getName());
                            break;
                        } else {
                            DBFieldPo dbfpo = field.getDatasource()
                                .getField(field.getDbfield());
                            if (dbfpo == null) {
                                throw new DboException("字段绑定的数据库字段在数据源中没有找到" +
                                    field.getDbfield());
                            }
                            setStatementValue(st, paramIndex, field.getValue(), dbfpo.getClassname());
                        }
                    }
                } catch (Exception valueEx) {
                    valueEx.printStackTrace();
                    throw new DboException("为字段赋值出现错误:" + valueEx.getMessage() + field.getName() + ":" +
                        field.getDatasource().getField(field.getDbfield()).getClassname());
                }
            } catch (Exception prepareEx) {
                try {
                    if (conn != null) {
                        conn.close();
                        conn = null;
                    }
                } catch (SQLException closeE) {
                    conn = null;
                }
                throw new DboException("查询sql语句准备出错：" + prepareEx.getMessage());
            }
            try {
                // Rows are read only after all parameters are bound; a SQLException here aborts
                // the load.
                ResultSet result = st.executeQuery();
                List gridContents = new LinkedList();
                // Each row becomes a String array aligned with getBatchFieldPos, each column read
                // by name and converted with that batch field's format.
                GridFieldPo[] batchFieldPos = gridPo.getBatchFieldPos();
                int batchFieldLength = batchFieldPos.length;
                String[] recordContent = new String[batchFieldPos.length];
                int pos = 0;
                String className = null;
                while (result.next()) {
                    recordContent = new String[batchFieldLength];
                    for (int fieldIndex = 0; fieldIndex < batchFieldLength; fieldIndex++) {
                        // The format pattern applies only to Timestamp and Date columns; other
                        // types ignore it.
                        String format = batchFieldPos[fieldIndex].getFormat();
                        pos = result.findColumn(batchFieldPos[fieldIndex].getDbField());
                        className = result.getMetaData().getColumnClassName(pos);
                        try {
                            recordContent[fieldIndex] = getResultsetValue(result, pos, className, format);
                        } catch (Exception ex) {
                            throw new DboException("获取数据出错！" + ex.getMessage());
                        }
                    }
                    gridContents.add(recordContent);
                }
                // The grid gets a new Vector of row arrays, empty when no row matched, which
                // replaces any earlier grid data.
                gridPo.setGridDataSourceVector(new Vector(gridContents));
            } catch (SQLException querySqlE) {
                querySqlE.printStackTrace();
                throw new DboException("查询失败！" + querySqlE.getMessage());
            } finally {
                try {
                    // The grid connection is closed whether or not the query worked; a close
                    // failure only clears the local reference.
                    if (conn != null) {
                        conn.close();
                        conn = null;
                    }
                } catch (SQLException closeE) {
                    conn = null;
                }
            }
        }
	    
       return formDocumentPo;
    }



    /**
     * 根据数据库表单域类型 获取相应的结果集值
     * @param rs 从库中取出的结果集
     * @param pos  记录列标
     * @param className 类型
     * @return String 结果集值
     */
    private String getResultsetValue(ResultSet rs, int pos, String className) throws Exception {
        // Same conversion with no format, so dates and timestamps use their default toString text.
        return getResultsetValue(rs, pos, className, null);
    }

    
    
    private String getResultsetValue(ResultSet rs, int pos, String className, String format) throws Exception {
		// SQL NULL gives null before the class name is examined, so the type branches only see
		// non-null values.
		if(rs.getObject(pos)==null) return null;
		// Each branch compares the column's class name from the metadata with a JDBC type and
		// converts the value to text.
		if (Class.forName(className).equals(String.class)) {
			return rs.getString(pos);
		}else if (Class.forName(className).equals(Integer.class)) {
			return String.valueOf(rs.getInt(pos));
		}else if (Class.forName(className).equals(BigDecimal.class)) {
			if(rs.getBigDecimal(pos)==null) return null;
			return rs.getBigDecimal(pos).toString();
		}else if (Class.forName(className).equals(Timestamp.class)) {
	   		Timestamp ts=rs.getTimestamp(pos);
	  		String tsStr=null;
	  		if(ts!=null){
    			// A non-blank format is a SimpleDateFormat pattern; for example "HH:mm" keeps only
    			// hour and minute. Without one, Timestamp.toString gives the JDBC escape form with
    			// fractional seconds.
    			if(format!=null&&format.trim().length()>0){
  					SimpleDateFormat simpleDF=new SimpleDateFormat(format);
  					tsStr=simpleDF.format(ts);
  				}else{
  					tsStr=ts.toString();
  				}
  			}
			return tsStr;
		}else if (Class.forName(className).equals(Time.class)) {
			// Time columns always use the hh:mm:ss text of Time.toString.
			return (rs.getTime(pos)==null) ? null : rs.getTime(pos).toString();
	    } else if (Class.forName(className).equals(Date.class)) {
	    	java.util.Date dateValue = rs.getDate(pos);
	    	String dateStr = null;
	  		if(dateValue!=null){
    			if(format!=null&&format.trim().length()>0){
  					SimpleDateFormat simpleDF=new SimpleDateFormat(format);
  					dateStr=simpleDF.format(dateValue);
  				}else{
  					dateStr=dateValue.toString();
  				}
  			}
			return dateStr;
		}else if (Class.forName(className).equals(InputStream.class)) {
			InputStream in = rs.getBinaryStream(pos);
			if(in==null) return null;
			// Reads as many bytes as available() reports, in one read, and decodes them with the
			// platform default charset.
			byte[] b = new byte[in.available()];
			in.read(b);
			return new String(b);
		}else if (Class.forName(className).equals(Blob.class)) {
			// Blob and Clob are read the same way, through their streams, though setStatementValue
			// refuses to write them.
			InputStream in = rs.getBlob(pos).getBinaryStream();
			if(in==null) return null;
			byte[] b = new byte[in.available()];
			in.read(b);
			return new String(b);
		}else if (Class.forName(className).equals(Boolean.class)) {
			return String.valueOf(rs.getBoolean(pos));
		}else if (Class.forName(className).equals(Byte.class)) {
			// A Byte column is returned as the character that byte decodes to, not as its number.
			byte[] b = new byte[1];
			b[0] = rs.getByte(pos);
			return new String(b);
		}else if (Class.forName(className).equals(Clob.class)) {
			InputStream in = rs.getClob(pos).getAsciiStream();
			if(in==null) return null;
			byte[] b = new byte[in.available()];
			in.read(b);
			return new String(b);
		}else if (Class.forName(className).equals(Double.class)) {
			return String.valueOf(rs.getDouble(pos));
		}else if (Class.forName(className).equals(Long.class)) {
			return String.valueOf(rs.getLong(pos));
		}else if (Class.forName(className).equals(Short.class)) {
			return String.valueOf(rs.getShort(pos));
		}else{ // else
			// Unknown classes fall back to the object's toString text.
			if(rs.getObject(pos)==null) return null;
			return rs.getObject(pos).toString();
		}
	}
    
    /**
     * Parses loose timestamp text. The value is split at its first space into a date part and a
     * time part, separators are normalised, and missing parts are defaulted before
     * Timestamp.valueOf.
     */
    private Timestamp getTimestamp(String v){
       if(v==null) return null;
       v = v.trim();
       
       String date = "";
       String time = "";
       // A value with no space is all date, and the time becomes 00:00:00.0.
       int pos = v.indexOf(" ");
       if(pos != -1){
         date = v.substring(0,pos);
         time = v.substring(pos +1,v.length());
       }else{
         date = v;
       }
       //处理日期部分
       date = StringUtil.replaceAll(date,"/","-");
       // The date part passes through replaceAll for "/", a single backslash, ":" and ".", each
       // with "-" as the replacement, before being split on "-".
       date = StringUtil.replaceAll(date,"\\","-");
       date = StringUtil.replaceAll(date,":","-");
       date = StringUtil.replaceAll(date,".","-");
       String year = "";
       String month = "";
       String day = "";
       // Tokens are collected first so the count is known. Only the first three are used, as year,
       // month and day, and any extra tokens are ignored.
       StringTokenizer st = new StringTokenizer(date,"-");
       String [] date0 = new String[st.countTokens()];
       int i =0;
       while(st.hasMoreTokens() == true){
         date0[i] = st.nextToken();
         i++;
       }
       if(date0.length > 0){
         year = date0[0];
       }
       if(date0.length > 1){
         month = date0[1];
       }
       if(date0.length >2){
         day = date0[2];
       }
       //年月日不能为空
       if("".equals(year)) year = "1900";
       // Missing month and day become 01, and a missing year gets the default above, so a partial
       // date still parses.
       if("".equals(month)) month = "01";
       if("".equals(day)) day = "01";
       
       //处理时间部分       
       time = StringUtil.replaceAll(time,"/",":");
       // The time part gets ":" in place of "/", backslash, "-" and ".". Example: "12.30" becomes
       // "12:30", giving hour 12, minute 30, second 00 and fraction 0.
       time = StringUtil.replaceAll(time,"\\",":");
       time = StringUtil.replaceAll(time,"-",":");
       time = StringUtil.replaceAll(time,".",":");
       String h  = "";
       String m = "";
       String s = "";
       String ms = "";
       // Up to four tokens are read: hour, minute, second and a fraction.
       st = new StringTokenizer(time,":");
       String [] time0 = new String[st.countTokens()];
       i =0;
       while(st.hasMoreTokens()){
        
         time0[i] = st.nextToken();
         i++;
       }
       if(time0.length > 0){
         h = time0[0];
       }
       if(time0.length > 1){
         m = time0[1];
       }
       if(time0.length >2){
         s = time0[2];
       }
        if(time0.length >3){
         ms = time0[3];
       }
       //时分秒，毫秒不能为空
       if("".equals(h)) h = "00";
       // Empty time tokens default to zero so the final text always has hh:mm:ss.f.
       if("".equals(m)) m = "00";
       if("".equals(s)) s = "00";
       if("".equals(ms)) ms = "0";
       
       // The fraction is read as decimal digits of a second, so a token "5" means half a second. A
       // year not written with four digits, or a non-numeric part, makes Timestamp.valueOf throw
       // IllegalArgumentException.
       return  Timestamp.valueOf(year + "-" + month + "-" +day + " " +h + ":" + m + ":" + s + "."+ ms);
     }
    
   
    /**
     * 删除上下文对应的数据库记录
     * @param formDocumentPo 上下文主表单
     * @param boContext 业务基类上下文
     */
    public void delete(FormDocumentPo formDocumentPo, BoContext boContext)
        throws DboException {
        // Only posted, writable fields are grouped, so the primary key must be posted as INPUT_
        // for the delete to get its where clause.
        LinkedHashMap fieldDataSourceList = getFiledDataSourceList(formDocumentPo);
        Iterator dslist = fieldDataSourceList.keySet().iterator();
        Connection conn = null;
        List sqlStats = new LinkedList();
        try{
        while (dslist.hasNext()) {
            DataSourcePo dspo = (DataSourcePo) dslist.next();
            if (dspo == null) {
                continue;
            }
	        // A connection is taken per data source; auto-commit is not changed here, and the
	        // commit follows the loop.
	        conn = boContext.getConn();

            Vector fieldList = (Vector) fieldDataSourceList.get(dspo);

           
            // A fresh parameter list per data source keeps placeholders from mixing across
            // statements.
            Vector paramfieldlist = new Vector();
            String sql = getDeleteSql(formDocumentPo, dspo, fieldList,
                                      paramfieldlist); //拼写删除sql语句
            // A null SQL, or a custom deletesql whose text is null (any case), skips the data
            // source.
            if (sql == null || "null".equalsIgnoreCase(sql)) {
                continue;
            } else {
                // The statement is tracked so finally closes it even when binding fails.
                PreparedStatement st = conn.prepareStatement(sql);
                sqlStats.add(st);
                FieldPo field = null;
                try {
                    for (int i = 0; i < paramfieldlist.size(); i++) {
                        field = (FieldPo) paramfieldlist.get(i);
                        DataSourcePo dspo0 = field.getDatasource();
                        /*field对应dspo没有找到，或者dbfield没有则显示"不绑定字段"*/
                        if (dspo0 == null || field.getDbfield() == null) { /* 域没有绑定数据源或者字段*/
                            System.out.println("没有为域设置一个数据源或者绑定字段:" +
                                field.getName());
                            break;
                        } else {
                            DBFieldPo dbfpo = field.getDatasource()
                                .getField(field.getDbfield());
                            if (dbfpo == null) {
                                throw new DboException("字段绑定的数据库字段在数据源中没有找到" +
                                    field.getDbfield());
                            }
                            setStatementValue(st, i, field.getValue(), dbfpo.getClassname());
                        }
                    }
                } catch (Exception valueEx) {                	
                    // A binding failure is reported with the field name only, and the original
                    // exception is not attached.
                    throw new DboException("为字段赋值出现错误:" +
                        field.getName());
                }
                st.executeUpdate();
            }
        }
        // A single commit after all data sources; statements already run in auto-commit mode are
        // not affected by it.
        conn.commit();
        }catch(SQLException sqlE){

		// Only a SQLException triggers a rollback here; other exceptions propagate as thrown.
		if(conn!=null){
		  try{
			conn.rollback(); //事务回滚

		  }catch(SQLException closeE){
		log.error(closeE.getMessage(),closeE);
		  }
		}
		throw new DboException(sqlE.getMessage(), sqlE);
        }finally{
	       // Clears the grouping map and closes every tracked statement on both paths.
	       conn = null;
	       fieldDataSourceList.clear();	        
	       closeSqlStats(sqlStats); 
        }

    }
    /**
     * 获取删除sql语句
     * @param formDocumentPo 主表单对象
     * @param ds 根据数据源进行删除操作
     * @param fieldList sql语句中删除字段
     * @param paramfieldlist 参数字段集合
     */
    private String getDeleteSql(FormDocumentPo formDocumentPo, DataSourcePo ds,
        Vector fieldList, Vector paramfieldlist) throws DboException {
        // A non-empty custom deletesql is expanded by formatSql and returned without the key check
        // below.
        String sql = "";
        if (ds.getParameter("deletesql") != null &&
            !"".equals(ds.getParameter("deletesql"))) {
            sql = formatSql(formDocumentPo, ds.getParameter("deletesql"),
                fieldList, paramfieldlist);
            return sql;
        }
        // A tablename containing SELECT is wrapped in parentheses, like in the other builders.
        String tableName = ds.getParameter("tablename");
        if (tableName.toUpperCase().indexOf("SELECT") >= 0) {
            tableName = "(" + tableName + ")";
        }
        // Example: key field ID on T gives "delete from T  where ID=?"; with key fields ID and
        // ORG, " and ORG=?" follows.
        sql = "delete from " + tableName + " ";
        boolean findPK = false;
        // 异常 处理字段不存在
        for (int i = 0; i < fieldList.size(); i++) {
            // A field whose dbfield is not in the data source stops the build with an exception.
            FieldPo field = (FieldPo) fieldList.get(i);
			DBFieldPo dfp=ds.getField(field.getDbfield());
			if(dfp==null){
				throw new DboException("字段绑定的数据库字段在数据源中没有找到"+ field.getDbfield());
			}			
            if (dfp.ispk()) {
                if (!findPK) {
                    sql += " where " + field.getDbfield() + "=?";
                    paramfieldlist.add(field);
                    findPK = true;
                } else {
                    sql += " and " + field.getDbfield() + "=?";
                    paramfieldlist.add(field);
                }
            }
        }
        // Without any primary-key field the statement is refused rather than deleting the whole
        // table.
        if (!findPK) {
            throw new DboException("删除语句缺少主键条件,  " + sql);
        }
        return sql;
    }
    
    /**
     * 格式化SQL语句
     * @param formDocumentPo 主表单对象
     * @param sql sql语句
     * @param fieldlist
     * @param paramfieldlist
     * @return String
     */
    private String formatSql(FormDocumentPo formDocumentPo, String sql,
        List fieldlist, List paramfieldlist) throws DboException {
        // Marker kinds are expanded in a fixed order: $INPUT(name) inline from the form's INPUT_
        // objects, $FIELD([ds.]dbfield) inline from field values, $?(dbfield[,expr]) into ?
        // placeholders added to paramfieldlist, then $name ending at a space, inline from field
        // values. Inline values only get their single quotes doubled, so any surrounding quotes
        // must be written in the SQL text.
        int beginIndex=0;
        int endIndex=0;
        //处理$INPUT
        FieldPo field=null;
        String fieldname=null;
        boolean findField=false;
        // Each scan restarts from endIndex, so the next marker is searched after the previous
        // one's position.
        while((beginIndex=sql.indexOf("$INPUT(",endIndex))!=-1){
            endIndex=beginIndex;
            while(endIndex<sql.length()){
                if(sql.charAt(endIndex)!=')'){
                    endIndex++;
                    continue;
                }
                // beginIndex+7 skips "$INPUT(". Example: "$INPUT(CODE)" with form object
                // INPUT_CODE holding O'K becomes O''K in the SQL.
                fieldname=sql.substring(beginIndex+7,endIndex);
                String value=(String)formDocumentPo.getObject("INPUT_"+fieldname);
                if(value!=null){
                	
                    findField=true;
                    sql=sql.substring(0,beginIndex)+escapeSqlValue(value)+sql.substring(endIndex+1);
                }
                // A missing INPUT_ value stops formatting with an exception naming the field.
                if (!findField) {
                    throw new DboException("自定义sql语句准备不足，找不到所描述的域的值:" + fieldname);
                }
                findField = false;
                break;
            }
        }
        beginIndex=0;endIndex=0;fieldname="";field=null;findField=false;
        //处理$FIELD
        while((beginIndex=sql.indexOf("$FIELD(",endIndex))!=-1){
            // The marker runs to the first ")" after its start; the name between the parentheses
            // is the field to look up.
            endIndex=beginIndex;
            while(endIndex<sql.length()){
                if(sql.charAt(endIndex)!=')'){
                    endIndex++;
                    continue;
                }
                // beginIndex+7 skips "$FIELD(".
                fieldname=sql.substring(beginIndex+7,endIndex);
                String datasourcename=null;
        		int pos=fieldname.indexOf(".");
        		// A name beginning or ending with "." is rejected before it is split into data
        		// source and field.
        		if(pos==0||pos==fieldname.length()-1){
			    	throw new DboException("字段不能以有.开头和结尾");
			    }
			    // "ds.col" is split at the first dot into data source name and dbfield.
			    if(pos != -1){
			    	//	字段如果命名为 xxx.xxxxxx 认为是datasourcename.dbFieldName
					datasourcename = fieldname.substring(0,pos);
					fieldname =fieldname.substring(pos+1,fieldname.length());
	    	    }
				// Without a prefix, the passed field list is searched by dbfield, ignoring case,
				// and the matched field's value is inlined.
				if(datasourcename==null){
	                for(int i=0;i<fieldlist.size();i++){
	                    field=(FieldPo)fieldlist.get(i);
						datasourcename=field.getDatasource().getName();
						if(field.getDbfield().equalsIgnoreCase(fieldname.toUpperCase())){
	                        findField=true;
	                        sql=sql.substring(0,beginIndex)+escapeSqlValue(field.getValue())+sql.substring(endIndex+1);
	                    }
	                }
            	}else{            		
	                // With a prefix, the whole form is searched for a field whose data source name
	                // and dbfield both match, ignoring case.
	                for(int i=0;i<formDocumentPo.getFieldCount();i++){
	                    field=formDocumentPo.getField(i);
	                    if(field.getDatasource()!=null&&field.getDatasource().getName().equalsIgnoreCase(datasourcename)&&
	                        field.getDbfield().equalsIgnoreCase(fieldname.toUpperCase())){	                        
                            
                            findField=true;
	                        sql=sql.substring(0,beginIndex)+escapeSqlValue(field.getValue())+sql.substring(endIndex+1);
	                    }
	                }
            	}
            	// An unresolved $FIELD marker is an error naming data source and field.
            	if(!findField){
					throw new DboException("自定义sql语句准备不足，找不到所描述的字段的值:"+datasourcename+"."+fieldname);
				}
				findField=false;
				break;
			}
		}
		beginIndex=0;endIndex=0;fieldname="";field=null;findField=false;
		//处理$?
		String valueExpr = "";
		// $? markers become ? placeholders, and the matched field is appended to paramfieldlist in
		// marker order, so the text order of the markers decides the binding order.
		while((beginIndex=sql.indexOf("$?(",endIndex))!=-1){
			endIndex=beginIndex;
			while(endIndex<sql.length()){
				if(sql.charAt(endIndex)!=')'){
					endIndex++;
					continue;
				}
				// beginIndex+3 skips "$?("; an optional comma separates the field from a value
				// expression.
				String fieldnametemp = sql.substring(beginIndex+3,endIndex);
				int commaPos = fieldnametemp.indexOf(",");
				if(commaPos!=-1){
					fieldname = fieldnametemp.substring(0, commaPos);
					valueExpr = fieldnametemp.substring(commaPos+1);
				}
				else{
					fieldname = fieldnametemp;
					valueExpr = "";
				}
				String datasourcename=null;
				//$?(dbfield[,取值表达式])：不带数据源时在当前字段列表中按库字段名查找，
				//有取值表达式时按表达式计算参数值
				if(fieldname.indexOf(".")<=0)
				{
	                // Names with no dot, or a leading dot, are matched against the passed field
	                // list by dbfield, ignoring case.
	                for(int i=0;i<fieldlist.size();i++){
	                    field=(FieldPo)fieldlist.get(i);
	                    if(field.getDbfield().equalsIgnoreCase(fieldname.toUpperCase())){
	                        findField=true;
	                        // The marker is replaced by a single ?, and the field's value is bound
	                        // later through paramfieldlist.
	                        sql = sql.substring(0,beginIndex) + "?" + sql.substring(endIndex+1);
	                        
	                        // A value expression is split on "+". Plain parts are field names
	                        // whose values are concatenated. A part opening with $ starts literal
	                        // text, which runs across "+" (the "+" is restored) until a part that
	                        // ends in $. Example: "A+$x+y$" with field A holding 1 gives "1x+y".
	                        if(valueExpr.length() > 0){
					             String value = "";
					             boolean instr = false;
					             String [] parts = StringUtil.split(valueExpr,'+');
					             for(int k = 0;k < parts.length;k++){
					                  // The field lookup in an expression uses field names, not
					                  // dbfields.
					                  if(!instr && (parts[k].length() <= 0 || parts[k].charAt(0) != '$')){
					                      //域取值  按域名搜索field列表
					                      for(int j = 0;j <fieldlist.size();j++){
					                    	  if(parts[k] != null && parts[k].equalsIgnoreCase(((FieldPo)fieldlist.get(j)).getName()))  
					                    		  value = value + ((FieldPo)fieldlist.get(j)).getValue();
					                      }
					                  }else if(parts[k].charAt(parts[k].length()-1) != '$'){
					                	  //常量部分（以$开始，尚未结束），追加常量并补回分隔符
					                	  if(instr == true){
					                		  value = value + parts[k].substring(0);   
					                	  }else{
					                		  value = value + parts[k].substring(1);
					                	  } 
					                	  // The "+" consumed by the split is put back while the
					                	  // literal is still open.
					                	  value = value + "+";
					                      instr = true;
					                  }else{
					                	  //常量部分以$结束
					                	  value = value	+ parts[k].substring(0,parts[k].length()-1) ;
					                	  // A part ending in $ closes the literal, and later parts
					                	  // are field names again.
					                	  instr = false;
					                  }
					               }
					             // The computed text overwrites the matched field's value, which
					             // is what gets bound for its placeholder.
					             field.setValue(value);
					       }  
	                        // The field is added once per match, keeping placeholders and
	                        // parameters aligned.
	                        paramfieldlist.add(field);
	                    }
	                }
				}else{           	   
               	   // A prefixed name is split at its first dot and resolved through
               	   // getFieldByDataSource on the whole form.
               	   int pos = fieldname.indexOf(".");
			       if(pos==0||pos==fieldname.length()-1){
			    	  throw new DboException("字段不能有以.开头和结尾");
			       }
			       if(pos != -1){
			    	   //	字段如果命名为 xxx.xxxxxx 认为是datasourcename.dbFieldName
					   datasourcename = fieldname.substring(0,pos);
					   fieldname =fieldname.substring(pos+1,fieldname.length());
	    	       }				
            	   // An unresolved prefixed field leaves findField false and the error below is
            	   // thrown.
            	   field=formDocumentPo.getFieldByDataSource(datasourcename,fieldname);
            	   if (field!= null) {
	                    paramfieldlist.add(field);
	                    findField = true;
	                    sql = sql.substring(0, beginIndex) + "?" +
	                        sql.substring(endIndex + 1);
				   }			
				}

				// Any $? marker that matched no field stops formatting with an exception.
				if(!findField){
					throw new DboException("自定义sql语句准备不足，找不到所描述的域的值:"+datasourcename+"."+fieldname);
				}
				findField=false;
				break;
			}
		}
		//处理$域名（以空格结束）
		while((beginIndex=sql.indexOf("$",endIndex))!=-1){
			// Any "$" left in the text starts a $name marker, including one inside a quoted
			// literal. A marker with no space after it is never closed and stays in the SQL
			// unchanged.
			endIndex=beginIndex;
			while(endIndex<sql.length()){
				if(sql.charAt(endIndex)!=' '){
					endIndex++;
					continue;
				}
				// beginIndex+1 skips the "$"; the name runs up to the space, and the space is
				// consumed with the marker.
				fieldname=sql.substring(beginIndex+1,endIndex);
				for(int i=0;i<fieldlist.size();i++){
					field=(FieldPo)fieldlist.get(i);
					// $name markers are matched by field name, not dbfield, ignoring case, and the
					// value is inlined.
					if(field.getName().equalsIgnoreCase(fieldname.toUpperCase())){						
						findField=true;
						sql=sql.substring(0,beginIndex)+escapeSqlValue(field.getValue())+sql.substring(endIndex+1);
					}
				}
				if(!findField){
					throw new DboException("自定义sql语句准备不足，找不到所描述的域的值:"+fieldname);
				}
				findField=false;
				break;
			}
		}
		// The returned text may still hold ? placeholders, which callers bind from paramfieldlist.
		return sql;
	}
    
    
    /**
     * 调用外部类对字段赋值
     * @param po 主表单对象
     * @param fieldList 需要计算的字段
     * @param action 需要执行的动作类型
     */
    private void calculate(FormDocumentPo po, List fieldList,
			String action) throws DboException {
		FieldPo field = null;
		DBFieldPo dbfpo = null;
    //已经计算过的字段，同一字段只计算一次
    java.util.Vector caled = new java.util.Vector();
		// The caled Vector holds fields already computed, so a FieldPo listed twice gets one
		// computed value per call.
		for (int i = 0; i < fieldList.size(); i++) {
			field = (FieldPo) fieldList.get(i);
			// Read-only fields are never computed.
			if(field.is_readonly()){
				continue;
        	}
        // Fields without a dbfield or data source have nothing to compute from and are skipped.
        if(caled.contains(field))continue;  //判断之前是否计算
        if(field.getDbfield()==null||field.getDatasource()==null)
        {
          //域没有绑定数据源或者字段则不用计算
        	continue;
        }
			dbfpo = field.getDatasource().getField(field.getDbfield());
			// Only DB fields with a seqclass are computed. The class is loaded and instantiated
			// through its no-argument constructor on every call and must implement ICalculator.
			if (!(dbfpo.getSeqclass() == null)) { //外部类
				try {
					ICalculator cal = (ICalculator) Class.forName(dbfpo
							.getSeqclass()).newInstance();
					// Primary keys are computed on insert only, so updates keep the posted key for
					// their where clause. Non-key fields are computed for any action, using the DB
					// field's param.
					if (dbfpo.ispk() && "insert".equals(action)){ //主键的新建动作取值
						field.setValue(cal.calculate(po, field,
								dbfpo.getParam()));							
					}else if(!dbfpo.ispk()) {						
                        field.setValue(cal.calculate(po, field,
								dbfpo.getParam()));
					}
					// Marked as done even when it is a key under a non-insert action, where
					// nothing was computed.
					caled.add(field);
				} catch (Exception ex) {
					// Loading, instantiating or running the calculator wraps any failure into one
					// DboException.
					throw new DboException("字段赋值外部类初始化出错！"
							+ ex.getMessage());
				}
			}
		}
	}
    
  /**
   * 按参数字段列表为PreparedStatement赋值
   * @param ps
   * @param paramFieldList
   * @param sql
   * @throws DboException
   */
    public void setPreparedStatementParam(PreparedStatement ps, List paramFieldList, String sql)
        throws DboException {

      // Binds paramFieldList to ps under the usual rule: entry i becomes parameter i+1. The sql
      // argument is not read.
      FieldPo field = null;
      // Each field's dbfield and value are printed to standard output before binding.
      for (int i = 0; i < paramFieldList.size(); i++) {
        field = (FieldPo) paramFieldList.get(i);
        System.out.println(field.getDbfield());
        DataSourcePo dspo0 = field.getDatasource();
        /*field对应dspo没有找到，或者dbfield没有则显示"不绑定字段"*/
        if (dspo0 == null || field.getDbfield() == null) {
          /* 域没有绑定数据源或者字段*/
          System.out.println("没有为域设置一个数据源或者绑定字段:" +
                             field.getName());
          break;
        } else {
          DBFieldPo dbfpo = field.getDatasource().getField(field.getDbfield());
          if (dbfpo == null) {
            throw new DboException("字段绑定的数据库字段在数据源中没有找到" + field.getDbfield());
          }
          try {
            System.out.println(field.getValue() + "  " + field.getDbfield());
            // A conversion or driver error from setStatementValue is logged and rethrown as
            // DboException.
            setStatementValue(ps, i, field.getValue(), dbfpo.getClassname());
          } catch (Exception genE) {
            log.error(genE.getMessage(), genE);
            throw new DboException(genE.getMessage(), genE);
          }
        }
      }
    }
    /**
     * Used by the catch blocks of update and updateInsert; a rollback failure is logged, so the
     * original error stays the one thrown.
     */
    private void rollbackConn(Connection conn) {
        if (conn != null) {
            try {
                conn.rollback();
            } catch (SQLException rollbackE) {
                log.error(rollbackE.getMessage(), rollbackE);
            }
        }
    }

    /**
     * Doubles single quotes for inlining, so O'K becomes O''K. A null stays null, and string
     * concatenation then writes the text "null" into the SQL.
     */
    private String escapeSqlValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 关闭PreparedStatement资源
     * @param sqlStats PreparedStatement集合
     * @throws DboException 数据库操作异常
     */
    public synchronized void closeSqlStats(List sqlStats) throws DboException {
        // Synchronized on this instance.
        SQLException sqlE = null;
        // Every statement gets a close attempt even after an earlier one fails; only the last
        // failure is kept.
        for (int i = 0; i < sqlStats.size(); i++) {
            PreparedStatement ps = (PreparedStatement) sqlStats.get(i);
          try {
            ps.close();
          } catch (SQLException closeE) {
            log.error(closeE);
            sqlE = closeE;
          }
        }
        // Close failures surface only after all statements were attempted.
        if (sqlE != null) {
          throw new DboException(sqlE.getMessage(), sqlE);
        }

    }
    
    //获取是否需要进行数据库操作
    public boolean getNoNeedDbOp(List fieldList,FormDocumentPo formDocumentPo){
    	// The result starts false and is only ever set to true, so one matching field is enough to
    	// skip the whole group.
    	boolean noNeedDbOp=false;
    	// The request must be present whenever a field carries a nodataop rule with a non-blank
    	// parameter name.
    	HttpServletRequest request = formDocumentPo.getRequest();
    	for(int i=0;i<fieldList.size();i++){
			FieldPo fieldPo=(FieldPo)fieldList.get(i);
			System.out.println(" get rule kind = "+fieldPo.getRuleKind());
			// Only fields whose rule kind is "rule-kind-nodataop" are checked; other rule kinds
			// never affect the result.
			if("rule-kind-nodataop".equals(fieldPo.getRuleKind())){
				String ruleParamName = fieldPo.getRuleParamName();
				String ruleParamValue=fieldPo.getRuleParamName();
				// The request parameter named by the rule is compared with ruleParamValue,
				// ignoring case; a blank parameter name disables the rule.
				if(ruleParamValue!=null&&ruleParamName!=null&&ruleParamName.trim().length()!=0){
					String paramValue = request.getParameter(ruleParamName);
					if(ruleParamValue.equalsIgnoreCase(paramValue)){
						//当前传值相同
						noNeedDbOp=true;
					}
				}
			}
		}
		
		// Callers use true to skip all database work for this data source group.
		return noNeedDbOp;
    }
}

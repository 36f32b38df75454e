/*
 * Builds SQL and runs it through JDBC for two tasks: loading one record into a FormBean from a
 * TableOpBean, and running a paged query described by a QueryContext into a CoralPage of
 * QueryRecords. The paged query builds its WHERE text and select list and stores both on the
 * context. It then counts matching rows, lets CoralPage work out the row window, and fetches that
 * window with LIMIT. SQL text and binding follow one rule: placeholders are written in list order,
 * and setParams binds them by list position from a start index. Loads reuse the context's
 * connection or store a new one there, while query opens and closes its own.
 */
package ces.coral.query;

import ces.coral.dbo.ERDBOperation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryEngine {
    /**
     * Every caught SQLException is logged through this logger before it is rethrown or wrapped;
     * close failures are only logged.
     */
    protected Log log = LogFactory.getLog(QueryEngine.class);
   
    public QueryEngine() {
        
    }
    
    /**
     * Each call returns a new, empty QueryContext; the engine keeps no reference to it.
     */
    public QueryContext createQueryContext(){
        QueryContext queryContext = new QueryContext();
        return queryContext;
    }

    public void popQueryContext(){
        
    }
    
    /**
     * 根据主键字段加载一条记录
     */
    public FormBean load(CoralBusiContext busiContext, TableOpBean tableOp) throws QueryException{
        PreparedStatement loadPS = null;
        try {
            // The context's connection is reused when present; otherwise one is taken from the
            // named pool and stored back, so later calls on the same context share it. This method
            // closes only its statement, never the connection, so whoever owns the context must
            // close it.
            Connection conn = busiContext.getConn();
            
            if (conn==null){
                String poolName = busiContext.getPoolName();
                ERDBOperation dbOperation = new ERDBOperation(poolName);
                conn = dbOperation.getConnection();
                
                busiContext.setConn(conn);
            }
           
            StringBuffer loadBuff = new StringBuffer();
            // Produces "SELECT  * FROM <table> WHERE <pk>=?", and the key is bound as a string
            // whatever the key column's type.
            loadBuff.append("SELECT  * FROM ").append(tableOp.getTableName());
            loadBuff.append(" WHERE ").append(tableOp.getPkFieldName()).append("=?");
            
            loadPS = conn.prepareStatement(loadBuff.toString());
            loadPS.setString(1, tableOp.getPkFieldValue());
            ResultSet loadRS = loadPS.executeQuery();
            loadRS.next();
            
            // loadFormBean reads columns by position 1..n in query-field order, so with SELECT *
            // the query fields must be registered in the table's column order.
            FormBean formBean = loadFormBean(loadRS, tableOp.getQueryFieldIterator());
            
            return formBean;
            
        } catch (SQLException sqlE) {
            log.error(sqlE.getMessage(), sqlE);
            throw new QueryException(sqlE.getMessage(),sqlE);
        } finally {
            // Under JDBC, closing the statement also closes its ResultSet, so loadRS needs no
            // separate close.
            closeStatement(loadPS);
        }
    }

    /**
     * 根据查询条件加载一条记录
     */
    public FormBean load(QueryContext queryContext, TableOpBean tableOp) throws QueryException{
        PreparedStatement loadPS = null;
        try {
            // Same connection rule as the primary-key load: reuse the context's connection, or
            // open one and store it on the context without closing it here.
            Connection conn = queryContext.getConn();
            
            if (conn==null){
                String poolName = queryContext.getPoolName();
                ERDBOperation dbOperation = new ERDBOperation(poolName);
                conn = dbOperation.getConnection();
                
                queryContext.setConn(conn);
            }
           
            StringBuffer loadBuff = new StringBuffer();
            String loadPart=this.getLoadPart(tableOp);
            // The column list comes from getLoadPart and the conditions from getCondSql; for
            // example, fields a and b with a bound condition on id give "SELECT a,b FROM t WHERE
            // id = ?".
            loadBuff.append("SELECT ").append(loadPart).append(" FROM ").append(tableOp.getTableName());
            
            loadBuff.append(" WHERE ");
         
            String condPart=this.getCondSql(tableOp);
            loadBuff.append(condPart);
            
            loadPS = conn.prepareStatement(loadBuff.toString());
            List condParamList = tableOp.getCondParamList();
            
            // Condition values bind from position 1 in condParams' insertion order, which is the
            // order in which getCondSql wrote the placeholders.
            this.setParams(loadPS,condParamList,1);
            
            ResultSet loadRS = loadPS.executeQuery();
            loadRS.next();
            
            // Values are read by position in queryFields order, so that order must match the
            // column list built by getLoadPart.
            FormBean formBean = loadFormBean(loadRS, tableOp.getQueryFieldIterator());
            
            return formBean;
            
        } catch (SQLException sqlE) {
            log.error(sqlE.getMessage(), sqlE);
            throw new QueryException(sqlE.getMessage(),sqlE);
        } finally {
            closeStatement(loadPS);
        }
    }
    
    
	
	/**
	 * Opens its own pooled connection and closes it in finally, so unlike load it leaves no
	 * connection on the context; the count query and the page query share this one connection.
	 */
	public CoralPage query(QueryContext queryContext) throws QueryException {
	    String poolName = queryContext.getPoolName();
	    CoralPage coralPage = new CoralPage();
	    coralPage.setPageSize(queryContext.getPageSize());
	    coralPage.setCurrentPage(queryContext.getQueryPage());
	    
	    
		ERDBOperation dbOperation = new ERDBOperation(poolName);
		Connection conn = null;
		try {
		    conn = dbOperation.getConnection();
        
		    // The WHERE text and select list are computed once and stored on the context before
		    // counting, because queryCount and queryPageData read them back through getCondPsPart
		    // and getSelectPart.
		    String condPsPart = getWhereSql(queryContext);
		    queryContext.setCondPsPart(condPsPart); 
		    queryContext.setSelectPart(getSelectSql(queryContext));
		    
    		int queryCount = this.queryCount(queryContext,dbOperation,conn);
    		coralPage.setRowCount(queryCount);
    		// calc works out the page's start and end rows from the row count, page size and
    		// current page, and queryPageData turns them into a LIMIT window.
    		coralPage.calc();
    		
    		int startRow=coralPage.getStartRow();
    		int endRow=coralPage.getEndRow();
    		
    		
    		List pageDatas = this.queryPageData(queryContext,conn,startRow,endRow);
    		coralPage.setPageDatas(pageDatas);
    
    		return coralPage;
		}catch(SQLException sqlE){
		    log.error(sqlE.getMessage(), sqlE);
            throw new QueryException(sqlE.getMessage(),sqlE);
		}finally{
		    if (conn != null) {
		        try {
		            conn.close();
		        } catch (SQLException closeE) {
		            log.error(closeE.getMessage(), closeE);
		        }
		    }
		}
	}
	
	
        /**
         * Uses the same WHERE text and parameters as the page query, so the total and the page
         * agree. SQLException is logged and rethrown for query to wrap.
         */
        public int queryCount(QueryContext queryContext, ERDBOperation dbOperation, Connection conn) throws SQLException {
            PreparedStatement countPS = null;
            try {
                // For example, table t with condition text "age > ?" gives "select count(*)  FROM
                // t WHERE age > ?".
                String countSql = new StringBuilder("select count(*)  FROM ").append(queryContext.getTableName()).append(getWherePart(queryContext)).toString();
                countPS = conn.prepareStatement(countSql);
                
                List queryParams = queryContext.getQueryParams();
                this.setParams(countPS,queryParams, 1);
                
                ResultSet countRS = countPS.executeQuery();
                // count(*) always returns exactly one row, so a single next() positions on it.
                countRS.next();
                
                int count = countRS.getInt(1);
                return count;
            }catch(SQLException sqlE){
                log.error(sqlE.getMessage(), sqlE);
                throw sqlE;
            } finally {
                closeStatement(countPS);
            }
        }

        
        /**
         * Fetches rows startRow..endRow, 1-based and inclusive, as QueryRecords in result order.
         */
        public List queryPageData(QueryContext queryContext,Connection conn, int startRow, int endRow) throws SQLException {
            PreparedStatement pagePS = null;
            try {
                String selectPart=queryContext.getSelectPart();
                String pageSql = new StringBuilder("SELECT ").append(selectPart)
                .append(" FROM ").append(queryContext.getTableName()).append(getWherePart(queryContext))
                .append(" LIMIT ?, ?").toString();
    
                pagePS = conn.prepareStatement(pageSql);
                
                List queryParams = queryContext.getQueryParams();
                this.setParams(pagePS,queryParams,1);
                // The LIMIT placeholders follow the condition placeholders, hence size()+1 and
                // size()+2, and the offset is zero-based. For example, startRow 21, endRow 30 and
                // two condition params bind position 3 to 20 and position 4 to 10, which returns
                // rows 21 to 30.
                pagePS.setInt(queryParams.size() + 1, startRow - 1);
                pagePS.setInt(queryParams.size() + 2, endRow - startRow + 1);
                
                ResultSet pageRS = pagePS.executeQuery();
                
                // No matching rows yields an empty list, not null.
                List pageRecords = new LinkedList();
                
                List selectFields=queryContext.getQueryFields();
                while(pageRS.next()){
                    // Each row is decoded in queryFields order, the same list getSelectSql used to
                    // write the select columns.
                    QueryRecord queryRecord = this.getQueryRecord(pageRS,selectFields);
                    pageRecords.add(queryRecord);
                }
                
                
                return pageRecords;
            } catch (SQLException sqlE) {
                log.error(sqlE.getMessage(), sqlE);
                throw sqlE;
            } finally {
                closeStatement(pagePS);
            }
         
        }
        

        /**
         * 条件部分前加WHERE，没有条件时为空串
         */
        public String getWherePart(QueryContext queryContext) {
            // condPsPart must already be set by query; an empty string means no conditions and
            // drops the keyword. For example, "" gives "" and "a = ?" gives " WHERE a = ?", whose
            // leading space lets it follow the table name directly.
            String condPsPart = queryContext.getCondPsPart();
            return condPsPart.length() == 0 ? "" : " WHERE " + condPsPart;
        }

        /**
         * 得到select部分的SQL
         */
        public String getSelectSql(QueryContext queryContext) {
            // Joins fields with commas, prefixing each with its table alias when that is non-null;
            // alias t with fields id and name gives "t.id,t.name". An empty field list yields an
            // empty string.
            StringBuffer selectBuff = new StringBuffer();
            List queryFields = queryContext.getQueryFields();
            int queryFieldCount=queryFields.size();
            
            for(int i=0;i<queryFieldCount;i++){
                QueryField queryField = (QueryField)queryFields.get(i);
        
                if (i > 0) {
                    selectBuff.append(",");
                }
                
                String tableAlias = queryField.getTableAlias();
                if (tableAlias != null) {
                    selectBuff.append(tableAlias).append(".");
                }
                selectBuff.append(queryField.getFieldName());
                
            }
            return selectBuff.toString();
        }
        
    /**
     * Joins conditions with " AND " as "[alias.]field op ", followed by "?" when needSetParam is
     * true or else the value's toString. For example, bound age ">" under alias t plus inline
     * status "=" 1 gives "t.age > ? AND status = 1". An empty list gives "", which getWherePart
     * turns into no WHERE clause.
     */
    public String getWhereSql(QueryContext queryContext) {
        StringBuffer condBuff = new StringBuffer();
        
        List queryParams = queryContext.getQueryParams();
        for (int i = 0; i < queryParams.size(); i++) {
            QueryParam queryParam = (QueryParam) queryParams.get(i);

            if (i > 0) {
                condBuff.append(" AND ");
            }
            String tableAlias = queryParam.getTableAlias();
            if (tableAlias != null) {
                condBuff.append(tableAlias).append(".");
            }

            condBuff.append(queryParam.getFieldName()).append(" ").append(queryParam.getCompareOp()).append(" ");
            if (queryParam.needSetParam()) {
                condBuff.append("?");
            } else {
                condBuff.append(queryParam.getParamValue().toString());
            }
        }
        return condBuff.toString();
        }
    
            
    public String getLoadPart(TableOpBean tableOpBean) {
        StringBuffer selectBuff = new StringBuffer();
        // Walks the field params rather than the query fields and writes bare field names without
        // an alias; the append flag keeps a comma off the first entry.
        Iterator queryFieldIterator = tableOpBean.getFieldParamItrator();
        boolean append = false;
        while(queryFieldIterator.hasNext()){
            QueryField queryField = (QueryField)queryFieldIterator.next(); 
            
    
            if (append) {
                selectBuff.append(",");
            }
            selectBuff.append(queryField.getFieldName());
            
            append = true;
            
        }
        return selectBuff.toString();
    
    }
    
    
    /**
     * Uses the same condition format as getWhereSql, but walks the TableOpBean's condParams in
     * insertion order, and the result goes straight after " WHERE " in load.
     */
    public String getCondSql(TableOpBean tableOp) {
        StringBuffer condBuff = new StringBuffer();
    
        Iterator condParamIterator = tableOp.getCondParamIterator();
        boolean append=false;
        while(condParamIterator.hasNext()){
            QueryParam queryParam = (QueryParam)condParamIterator.next();
            
            if (append) {
                condBuff.append(" AND ");
            }
            String tableAlias = queryParam.getTableAlias();
            if (tableAlias != null) {
                condBuff.append(tableAlias).append(".");
            }
    
            condBuff.append(queryParam.getFieldName()).append(" ").append(queryParam.getCompareOp()).append(" ");
            if (queryParam.needSetParam()) {
                condBuff.append("?");
            } else {
                condBuff.append(queryParam.getParamValue().toString());
            }
            
            append = true;
            
        }
        return condBuff.toString();
        }
 
    /**
     * Close failures are logged and swallowed so they cannot replace an exception already leaving
     * the try block.
     */
    private void closeStatement(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            } catch (SQLException closeE) {
                log.error(closeE.getMessage(), closeE);
            }
        }
    }

    /**
     * Binds each param at startIndex + i by list position, choosing the setter from its jdbcType,
     * and binds null values as SQL NULL of that type. The value must have the Java type its case
     * casts to (String, Integer, Long, Double or java.util.Date), or a ClassCastException is
     * thrown. A jdbcType outside these cases binds nothing at that position.
     */
    public void setParams(PreparedStatement ps,List queryParams,int startIndex) throws SQLException {
        for (int i = 0; i < queryParams.size(); i++) {
            QueryParam queryParam = (QueryParam) queryParams.get(i);
     
            int jdbcType = queryParam.getJdbcType();
            int paramIndex=startIndex + i;
            switch (jdbcType) {
    
            case Types.VARCHAR:
            case Types.CHAR: 
                String paramValue = (String) queryParam.getParamValue();
                if(paramValue==null){
                    ps.setNull(paramIndex,Types.VARCHAR);
                }else {
                    ps.setString(paramIndex,paramValue);
                }
                break;
    
            case Types.INTEGER:{
                   Integer paramValueInt = (Integer) queryParam.getParamValue();
                   if(paramValueInt==null){
                       ps.setNull(paramIndex,Types.INTEGER);
                   }else {
                       ps.setInt(paramIndex,paramValueInt);
                   }
                   break;
                }
    
            case Types.BIGINT: {
                    Long paramValueLong = (Long) queryParam.getParamValue();
                    if(paramValueLong==null){
                        ps.setNull(paramIndex,Types.BIGINT);
                    }else {
                        ps.setLong(paramIndex,paramValueLong);
                    }
                    break;
                } 
    
            case Types.DOUBLE:{
                    Double paramValueDouble = (Double) queryParam.getParamValue();
                    if(paramValueDouble==null){
                        ps.setNull(paramIndex,Types.DOUBLE);
                    }else {
                        ps.setDouble(paramIndex,paramValueDouble);
                    }
                    break;
                } 
    
            case Types.DATE:{
                    java.util.Date paramValueDate = (java.util.Date) queryParam.getParamValue();
                    if(paramValueDate==null){
                        ps.setNull(paramIndex,Types.DATE);
                    }else {
                        // setDate needs a java.sql.Date, so the value is rebuilt from its epoch
                        // milliseconds.
                        java.sql.Date jdbcDate = new java.sql.Date(paramValueDate.getTime());
                        ps.setDate(paramIndex, jdbcDate);    
                    }
                    break;
                }          
            }
         }
    
     }
    

    
    /**
     * Fills a FormBean from the current row, reading column fieldIndex = 1, 2, ... as the iterator
     * advances. fieldIndex also advances for unhandled types, so later fields keep their
     * positions.
     */
    public FormBean loadFormBean(ResultSet rs, Iterator selectParams) throws SQLException {
        FormBean formBean = new FormBean();
        
        int jdbcType=0;
        String fieldName=null;
        
        int fieldIndex=1;
        while(selectParams.hasNext()){
            QueryField queryField = (QueryField)selectParams.next();
            fieldName=queryField.getFieldName();
    
            jdbcType=queryField.getJdbcType();
            switch(jdbcType){
            case Types.DATE: {
                    Object obj = rs.getDate(fieldIndex);
                    // SQL NULL dates and numbers leave the field unset, whereas a null string is
                    // still stored through setStrField.
                    if(obj!=null){
                        Date fieldDateValue = new java.util.Date(((java.sql.Date)obj).getTime());
                        formBean.setDateField(fieldName, fieldDateValue);
                    }
                    break;
                }
            case Types.INTEGER: {
                    int fieldInt = rs.getInt(fieldIndex); 
                    // getInt returns 0 for SQL NULL, so wasNull is what tells a real 0 apart from
                    // NULL.
                    if(!rs.wasNull()){
                        Integer fieldIntValue = new Integer(fieldInt);
                        formBean.setIntField(fieldName, fieldIntValue);
                    }
                    break;
                }
            case Types.BIGINT: {
                    long fieldLong = rs.getLong(fieldIndex); 
                    if(!rs.wasNull()){
                        Long fieldLongValue = new Long(fieldLong);
                        formBean.setLongField(fieldName, fieldLongValue);
                    }
                    break;
                }
            case Types.DOUBLE: {
                    double fieldDouble= rs.getDouble(fieldIndex); 
                    if(!rs.wasNull()){
                        Double fieldDoubleValue = new Double(fieldDouble);
                        formBean.setDoubleField(fieldName, fieldDoubleValue);
                    }
                    break;
                }
            
            case Types.CHAR:
            case Types.VARCHAR:{
                    String fieldObject = rs.getString(fieldIndex); 
                    formBean.setStrField(fieldName, fieldObject);
                    break;
                }
            }
            fieldIndex++;
        }
        return formBean;
        
        
    }
  
  /**
   * Adds one cell per query field in list order; unlike loadFormBean it always adds the cell,
   * holding null for SQL NULL or an unhandled jdbcType.
   */
  public QueryRecord getQueryRecord(ResultSet rs, List selectParams) throws SQLException {
  	QueryRecord queryRecord = new QueryRecord();
  	
  	int fieldIndex=0;
      int jdbcType=0;
      
      String fieldName=null;
      Object fieldValue=null;
  	
  	for(int i=0;i<selectParams.size();i++){
  	    QueryField queryField = (QueryField)selectParams.get(i);
  		
  	    // JDBC column indexes start at 1
  	    fieldIndex=i+1;
  	    fieldName=queryField.getFieldName();
  	    // Reset on each pass so the previous field's value never carries over into a NULL or
  	    // unhandled field.
  	    fieldValue=null;
  	    
          jdbcType=queryField.getJdbcType();
          switch(jdbcType){
          case Types.DATE: {
                  java.sql.Date fieldDate = rs.getDate(fieldIndex);
                  if(fieldDate!=null){
                  	fieldValue = new Date(fieldDate.getTime());
                  }
                  break;
              }
          
          case Types.INTEGER: {
                  int fieldInt = rs.getInt(fieldIndex); 
                  if(!rs.wasNull()){
                  	fieldValue = new Integer(fieldInt);
                  }
                  break;
              }
          
          case Types.BIGINT: {
                  long fieldLong = rs.getLong(fieldIndex); 
                  if(!rs.wasNull()){
                  	fieldValue = new Long(fieldLong);
                  }
                  
                  break;
              }
          
          case Types.DOUBLE: {
                  double fieldDouble= rs.getDouble(fieldIndex); 
                  if(!rs.wasNull()){
                  	fieldValue = new Double(fieldDouble);
                  }
                  break;
              }
          
          case Types.CHAR:
          case Types.VARCHAR:{
                  fieldValue = rs.getString(fieldIndex);
                  break;
              }
          }
  		queryRecord.addCellValue(fieldName, fieldValue);
  	}
  	
  	return queryRecord;
  }
  
  

}

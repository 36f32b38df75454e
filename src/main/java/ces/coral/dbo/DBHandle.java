/*
 * Wraps a DBOperation to run SQL text and turn the results into Vectors of strings, single strings
 * or update counts. Each public query or update gets a new DBOperation from the factory using the
 * stored parameter string and keeps it in the shared dbo field. A finally block closes the result
 * set or statement first and then that operation. The table, column and condition overloads build
 * select text and pass it to the single-SQL version. Most failures are logged and reported through
 * the return value (an empty Vector, null, an empty string or -1), while delete and LogicDelete
 * rethrow them as SQLException.
 */
package ces.coral.dbo;

import ces.coral.log.Logger;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

public class DBHandle
{
  /**
   * Connection parameter passed to the factory on every call; it stays null after the no-argument
   * constructor until setParam runs.
   */
  private String strParam = null;
  /**
   * Holds only the most recently created operation; every method overwrites it, so concurrent
   * calls on one instance would share and close the same field.
   */
  DBOperation dbo = null;
  DBOperationFactory factory = null;

  Logger logger = new Logger(DBHandle.class);
  /**
	 * 构造函数，通过参数设置数据库连接属性
	 * @param pstrParam
	 */
  public DBHandle(String pstrParam)
  {
    strParam = pstrParam;
    factory = new ERDBOperationFactory();
  }
  /**
	 * 构造函数
	 */
  public DBHandle()
  {
    factory = new ERDBOperationFactory();
  }
  /**
	 * 设置数据库连接参数
	 * @param pstrParam
	 */
  public void setParam(String pstrParam)
  {
    strParam =pstrParam;
    // The operation created here is replaced by the next query or update call, which always
    // creates its own.
    dbo = factory.createDBOperation(pstrParam);
  }
  /**
   * 执行SQL数据库查询操作，返回包含两个Vector的对象：第一个为第一列(id)的值，第二个为第二列(name)的值
  * @param strSql：SQL语句
  * @return Vector
  */
  public Vector getOptions(String strSql)
  {
    ResultSet rs = null;
    Vector vtDataRow = new Vector();
    try
    {
      dbo = factory.createDBOperation(strParam);

      rs = dbo.select(strSql);

      Vector vtOptionsId = new Vector();
      Vector vtOptionsName = new Vector();

      // Columns are read by position, so the query must return the value column first and the
      // display column second.
      while(rs.next())
      {
        vtOptionsId.addElement(rs.getString(1));
        vtOptionsName.addElement(rs.getString(2));
      }
      // Both lists are added only after the loop, so a failure leaves the outer Vector empty
      // rather than half filled; rows (1,'A') and (2,'B') give [[1,2],[A,B]].
      vtDataRow.addElement(vtOptionsId);
      vtDataRow.addElement(vtOptionsName);
    }
    catch(Exception ex)
    {
      logger.error("在DBHandle类中getOptions方法发生异常:" + ex.toString());    
    }
    finally
    {
      try
      {
        if(rs!= null)
          rs.close();

        if(dbo!=null)
          dbo.close();
      }
      catch(SQLException e)
      {
        logger.error("关闭数据库连接时出错:" + e.getMessage());      
      }
    }
    return vtDataRow;
  }
  /**
   * 执行SQL数据库查询操作，返回包含两个Vector的对象：第一个为第一列(id)的值，第二个为第二列(name)的值
   * @param strTable ：查询的表名
   * @param strColumns：查询的列名，其中包含被作为Option值的字段和其对应的显示值的字段名
   * @return Vector
   */
  public Vector getOptions(String strTable,String strColumns)
  {
    ResultSet rs = null;
    Vector vtDataRow = new Vector();
    try
    {
      // strColumns must name the value column before the display column, because the SQL overload
      // reads columns 1 and 2.
      String strSql = "select " + strColumns + " from " + strTable;
      vtDataRow = getOptions(strSql);
    }
    catch(Exception ex)
    {
      logger.error(ex.toString());
    }
    return vtDataRow;
  }
  /**
   * 执行SQL查询操作，返回vector对象，其中vector的值为字符串数组，数组中的元素
   * 是查询的结果列值
   * @param strSQL：SQL语句
   * @return  Vector
   */
  public Vector select(String strSQL)
  {
    ResultSet rs = null;
    Vector vtDataRow = new Vector();
    try
    {
      dbo = factory.createDBOperation(strParam);

      rs = dbo.select(strSQL);

      ResultSetMetaData metadata  = rs.getMetaData();

      int intColumns = metadata.getColumnCount();

      String strTemp = "";
      while(rs.next())
      {
        String[] rowData = new String[intColumns];
        for(int i=0;i<intColumns;i++)
        {
          strTemp = rs.getString(i+1);
          // SQL NULL becomes an empty string, so array elements are never null; a row (7, NULL)
          // yields {"7", ""}.
          if(strTemp == null) strTemp = "";
          rowData[i] = strTemp;
        }
        vtDataRow.addElement(rowData);
      }
    }
    catch(Exception ex)
    {
      // Unlike getOptions, a failure returns null and discards any rows already read.
      vtDataRow = null;
      logger.error("在DBHandle类中select(String strSQL)方法发生异常:" + ex.toString());    
    }
    finally
    {
      try
      {
        if(rs!= null)
          rs.close();

        if(dbo!=null)
          dbo.close();

      }
      catch(SQLException e)
      {
        logger.error(
          "在DBHandle类中select(String strTable,String strColumns,String strCondition)方法中关闭数据库连接时出错:" +
          e.getMessage());      
      }
    }
    return vtDataRow;
  }
  /**
   * 执行SQL查询操作，返回vector对象，其中vector的值为字符串数组，数组中的元素
   * 是查询的结果列值
   * @param strTable ：查询的表名
   * @param strColumns：查询的列名，多个列名用英文的“，”分隔
   * @return Vector
   */
  public Vector select(String strTable,String strColumns)
  {
    Vector vtDataRow = new Vector();

    try{
		String strSql = "select " + strColumns + " from " + strTable;
		
		vtDataRow = select(strSql);
	}
	catch(Exception ex)  {
		vtDataRow = null;
		logger.error("在DBHandle类中select(String strTable,String strColumns)方法发生异常:" + ex.toString());
	}
	
	return vtDataRow;
  }
  /**
   * 执行SQL查询操作，返回vector对象，其中vector的值为字符串数组，数组中的元素
   * 是查询的结果列值
   * @param strTable ：查询的表名
   * @param strColumns：查询的列名，多个列名用英文的“，”分隔
   * @param strCondition：查询的条件，注意strCondition不包括条件符号where
   * @return Vector
   */
  public Vector select(String strTable,String strColumns,String strCondition)
  {
    Vector vtDataRow = new Vector();

    try{
		// strCondition follows a literal where, so it must not contain that keyword itself.
		String strSql = "select " + strColumns + " from " + strTable +
			" where " + strCondition;
		
		vtDataRow = select(strSql);
	}
	catch(Exception ex)  {
		vtDataRow = null;
		logger.error("在DBHandle类中select(String strTable,String strColumns,String strCondition)方法发生异常:" + ex.toString());    
	}
	return vtDataRow;
  }
  
  /**
   * 执行SQL查询操作，返回vector对象，其中vector的值包含查询的结果列值
   * @param strSQL：SQL语句
   * @return  Vector
   */
  public Vector sel(String strSQL)
  {
    ResultSet rs = null;
    Vector vtDataRow = new Vector();
    try
    {
      dbo = factory.createDBOperation(strParam);

      rs = dbo.select(strSQL);
      ResultSetMetaData metadata  = rs.getMetaData();

      int intColumns = metadata.getColumnCount();
      while(rs.next())
      {
        // Values go row by row into one flat Vector and nulls are kept; with 3 columns, row r and
        // column c sit at index r*3+c.
        for(int i=0;i<intColumns;i++)
          vtDataRow.addElement(rs.getString(i+1));
      }
    }
    catch(Exception ex)
    {
      vtDataRow = null;
      logger.error("error:" + ex.toString());
    }
    finally
    {
      try {
        if(rs!= null)
          rs.close();

        if(dbo!=null)
          dbo.close();

      }
      catch(SQLException e) {
        logger.error("关闭数据库连接时出错:" + e.getMessage());      
      }
    }
    return vtDataRow;
  }
  /**
   * 执行SQL查询操作，返回vector对象，其中vector的值包含查询的结果列值
   * @param strTable ：查询的表名
   * @param strColumns：查询的列名，多个列名用英文的“，”分隔
   * @return Vector
   */
  public Vector sel(String strTable,String strColumns)
  {
    Vector vtDataRow = new Vector();
    try{
		String strSql = "select " + strColumns + " from " + strTable;
		vtDataRow = sel(strSql);
	}
	catch(Exception ex) {
		vtDataRow = null;
		logger.error("dev--"+ex.toString());
	}
	return vtDataRow;
  }
  /**
   * 执行SQL查询操作，返回vector对象，其中vector的值包含查询的结果列值
   * @param strTable ：查询的表名
   * @param strColumns：查询的列名，多个列名用英文的“，”分隔
   * @param strCondition：查询的条件，注意strCondition不包括条件符号where
   * @return Vector
   */
  public Vector sel(String strTable,String strColumns,String strCondition)
  {
    Vector vtDataRow = new Vector();
    try{
		String strSql = "select " + strColumns + " from " + strTable +
				" where " + strCondition;
		vtDataRow = sel(strSql);
	}
	catch(Exception  ex) {
		vtDataRow = null;
		logger.error("在DBHandle类中sel(String strTable,String strColumns," +
			"String strCondition)方法发生异常:" + ex.toString());
	}
	return vtDataRow;
  }
  /**
   * 执行SQL查询操作，返回结果第一列的值（多条记录时取最后一条）
   * @param strSql：SQL语句
   * @return String
   */
  public String convert(String strSql)
  {
    String strResult = "";

    ResultSet rs = null;
    try
    {
      dbo = factory.createDBOperation(strParam);
      rs = dbo.select(strSql);

      // Each row overwrites strResult, so the first column of the last row wins; no rows leave the
      // empty string, and a SQL NULL in the last row returns null.
      while(rs.next())
      {
	strResult = rs.getString(1);
      }
    }
    catch(Exception ex)
    {
      logger.error("在DBHandle类中convert(String strSql)方法发生异常:" + ex.toString());    
    }
    finally
    {
      try
      {
        if(rs!= null)
          rs.close();

        if(dbo!=null)
          dbo.close();

      }
      catch(SQLException e)
      {
        logger.error("关闭数据库连接时出错:" + e.getMessage());      
      }
    }
    return strResult;
  }
  /**
   * 执行SQL查询操作，返回结果第一列的值（多条记录时取最后一条）
   * @param strTable ：查询的表名
   * @param strColumns：查询的列名，多个列名用英文的“，”分隔
   * @param strCondition：查询的条件，注意strCondition不包括条件符号where
   * @return String
   */
  public String convert(String strTable,String strColumns,String strCondition)
  {
    String strResult = "";
    try
    {
      String strSql = "select " + strColumns + " from " + strTable +
                " where " + strCondition;
      strResult = convert(strSql);
    }
    catch(Exception ex)
    {
      logger.error("在DBHandle类中convert(String strTable,String strColumns,String strCondition)方法发生异常:" + ex.toString());
    }
    return strResult;
  }
  /**
   * 执行SQL更新操作
   * @param strSQL：SQL语句
   * @return int
   */

  public int execute(String strSQL)
  {
    // Stays -1 when creating the operation, getting the statement or executing fails.
    int intReturn=-1;
    Statement stmt=null;
    try
    {
      dbo = factory.createDBOperation(strParam);
      
      stmt = dbo.getStatement();
      intReturn = stmt.executeUpdate(strSQL);
    }
    catch(Exception ex)
    {
      logger.error(ex.getMessage(),ex);
      ex.printStackTrace();
    }
    finally
    {
      try
      {
        if (stmt != null)
        {
          // The statement is closed before the operation that supplied it.
          stmt.close();
        }
        if(dbo != null)
          dbo.close();
      }
      catch(SQLException e)
      {
        logger.error("关闭数据库连接时出错:" + e.getMessage());      
      }
    }

    return intReturn;
  }
  /**
   * 删除操作，pstrId中的多个id用@分隔
   * @param strTable
   * @param strColumn
   * @param pstrId
   * @throws SQLException
   * @return
   */

  public int delete(String strTable,String strColumn,String pstrId) throws SQLException
  {
    int intReturn = -1;
    try
    {
      dbo = factory.createDBOperation(strParam);
      // StringTokenizer skips empty pieces, so "a@@b" yields two ids, and an empty pstrId yields
      // none, which leaves -1 as the result.
      StringTokenizer strId =  new StringTokenizer(pstrId,"@");

      String strSQL = "";
      String strTemp = "";
      int intCount = strId.countTokens();
      for(int i=0;i<intCount;i++)
      {
        strTemp = strId.nextToken();
        // Each id is quoted with its single quotes doubled; pstrId "3@a'b" issues deletes for ='3'
        // and then ='a''b'.
        strSQL = "delete from "+
                  strTable+" where "+
                  strColumn + " ='" +
                  strTemp.replace("'", "''")+"'";
        logger.error("delete in DBHandle="+strSQL);
        // Only the count of the last delete is returned; a -1 stops the loop early, but earlier
        // deletes have already run.
        intReturn = dbo.delete(strSQL);
        if (intReturn == -1)
          return -1;
      }
    }

    catch(Exception   ex)
    {
      ex.printStackTrace();
      // Any failure, including one from the factory, reaches the caller as a SQLException carrying
      // the original message.
      throw new SQLException("Del failed : " + ex.getMessage());
    }
    finally
    {
      // This close is not inside its own try, so an exception from it propagates to the caller.
      if(dbo != null)
        dbo.close();
    }
    return intReturn;
  }
  
  /**
   * 逻辑删除操作：对pstrId中以@分隔的每个id执行update语句
   */
  public int LogicDelete(String strTable,
		  String strUpdate, 
		  String strColumn, 
		  String pstrId) throws SQLException{
		int intReturn = -1;
		Statement stmt=null;
		try{
			dbo = factory.createDBOperation(strParam);
			 stmt = dbo.getStatement();
			StringTokenizer strId =  new StringTokenizer(pstrId,"@");

			String strSQL = "";
			String strTemp = "";
			int intCount = strId.countTokens();
			for(int i=0;i<intCount;i++){
			  strTemp = strId.nextToken();
			  // strUpdate is inserted as the set clause exactly as given; only the id value is
			  // quoted and escaped.
			  strSQL = "update " + strTable + " set " + strUpdate + " where "+ strColumn + " ='" +
			           strTemp.replace("'", "''")+"'";
			  logger.error("LogicDelete in DBHandle="+strSQL);
			  intReturn = stmt.executeUpdate(strSQL);
			  if (intReturn == -1)
			    return -1;
			}
		}

		catch(Exception   ex){
			ex.printStackTrace();
			throw new SQLException("Del failed : " + ex.getMessage());
		}
		finally{
			try {
		        if (stmt != null) 
		        {
		          stmt.close();
		        }
		        if(dbo != null)
		          dbo.close();
		      }
		      catch(SQLException e)
		      {
		        logger.error("关闭数据库连接时出错:" + e.getMessage());      
		      }
		}
		return intReturn;
}

  /**
   * 将按ISO8859_1读入的字符串重新按gb2312解码
   */
  public static String translate(String s) {
    // null maps to an empty string rather than to null.
    if(s==null) return "";
    try {
      // Characters up to U+00FF become one byte each, which undoes a Latin-1 read, and the bytes
      // are then decoded as GB2312; any exception returns "".
      byte[] tmpbyte=s.getBytes("ISO8859_1");
      return new String(tmpbyte,"gb2312");
    }
    catch(Exception uee) {
      uee.printStackTrace();
      return "";
    }
  }
  /**
   * 批量执行SQL更新语句，出错时返回null
   */
  public int [] executeBatch(String []batch)
  {
      int [] intReturn = null;	  
      Statement stmt=null;
	  try
	  {
	  	dbo = factory.createDBOperation(strParam);
	  	stmt = dbo.getStatement();
        
	  	// All statements are queued on one Statement and run in a single executeBatch call.
	  	for(int i = 0;i<batch.length;i++){
			stmt.addBatch(batch[i]);
	  	}
	  	// Returns one count per statement in batch order; a null batch or any failure leaves the
	  	// result null.
	  	intReturn =  stmt.executeBatch();   	
	  }
	  catch(Exception ex)
	  {
	     logger.error("dev--"+ex.toString());
	  } 
      finally
      {
        try
        {
          if (stmt != null)
          {
            stmt.close();
          }
          if(dbo != null)
            dbo.close();
        }
        catch(SQLException e)
        {
          logger.error("关闭数据库连接时出错:" + e.getMessage());      
        }
      }        
        	  
	  return intReturn;
  }
}

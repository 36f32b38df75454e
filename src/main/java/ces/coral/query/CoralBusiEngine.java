/*
 * Runs insert, update and delete statements described by the TableOpBean entries of a
 * CoralBusiContext. executeBusi makes sure the context holds a connection, then sends each table
 * operation to add, update or delete according to its op string. Each of those builds SQL text
 * with a get...SQL method and binds values through the inherited setParams. It then executes the
 * statement and, when asked, reloads a FormBean through the inherited load. SQLException and
 * QueryException are logged and rethrown as EngineException.
 */
package ces.coral.query;

import ces.coral.dbo.ERDBOperation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 业务引擎,按配置上下文中的表操作执行增删改
 */
public class CoralBusiEngine extends QueryEngine {
    //日志记录器
    protected Log log = LogFactory.getLog(CoralBusiEngine.class);

    public CoralBusiEngine() {
    }

    //创建配置上下文
    public CoralBusiContext createBusiContext() {
        // The new context starts with empty maps and has neither a connection nor a pool name.
        CoralBusiContext busiContext = new CoralBusiContext();
        return busiContext;
    }

    //初始化配置上下文
    public void initBusiContext(CoralBusiContext busiContext) {
    }

    //执行引擎上下文
    public void executeBusi(CoralBusiContext busiContext) throws EngineException {
        // The connection comes from the context rather than a field, so every operation in one run
        // shares it.
        Connection conn = busiContext.getConn();
        try {
            //如果没有绑定数据库连接，则执行现用现拿
            if (conn == null) {
                String poolName = busiContext.getPoolName();
                ERDBOperation dbOperation = new ERDBOperation(poolName);
                conn = dbOperation.getConnection();
                // Storing the connection back in the context is needed because add, update and
                // delete each read it from there rather than taking it as an argument.
                busiContext.setConn(conn);
            }
            //遍历表操作,进行相应的增删改操作
            Iterator tableOpIterator = busiContext.getTableOpIterator();
            TableOpBean tableOpBean;
            // Operations come out in HashMap order, so no order between tables can be relied on.
            // An op other than add, update or delete (compared without case) is skipped, and the
            // FormBean each operation returns is discarded here.
            while (tableOpIterator.hasNext()) {
                tableOpBean = (TableOpBean) tableOpIterator.next();
                //执行操作
                String op = tableOpBean.getOp();
                //新增操作
                if ("add".equalsIgnoreCase(op)) {
                    add(busiContext, tableOpBean);
                } else {
                    if ("update".equalsIgnoreCase(op)) {
                        //更新操作
                        update(busiContext, tableOpBean);
                    } else {
                        if ("delete".equalsIgnoreCase(op)) {
                            //删除操作
                            delete(busiContext, tableOpBean);
                        }
                    }
                }
            }
        } catch (SQLException sqlE) {
            // Only SQLException is caught here. An EngineException thrown by an operation passes
            // straight through, so the first failing table ends the loop.
            log.error(sqlE.getMessage(), sqlE);
            throw new EngineException(sqlE.getMessage(), sqlE);
        }
    }

    //执行add操作
    public FormBean add(CoralBusiContext busiContext, TableOpBean tableOp) throws EngineException {
        Connection conn = busiContext.getConn();
        try {
            //拼装SQL并执行
            String insertSQL = getInsertSQL(busiContext, tableOp);
            // Example: table T with field parameters NAME and AGE gives " INSERT INTO T(NAME,AGE)
            // VALUES (?,?)". The field list is then bound in the same order starting at JDBC index
            // 1.
            PreparedStatement insertPS = conn.prepareStatement(insertSQL);
            try {
                List fieldParamList = tableOp.getFieldParamList();
                setParams(insertPS, fieldParamList, 1);
                insertPS.execute();
            } finally {
                // The finally block closes the statement even when execute throws; the connection
                // itself is not closed here.
                insertPS.close();
            }
            FormBean formBean = null;
            // The reload runs only after the insert has succeeded. Without isNeedLoad the method
            // returns null.
            if (tableOp.isNeedLoad()) {
                //形成FormBean并返回
                formBean = load(busiContext, tableOp);
            }
            return formBean;
        } catch (QueryException queryE) {
            log.error(queryE.getMessage(), queryE);
            throw new EngineException(queryE.getMessage(), queryE);
        } catch (SQLException sqlE) {
            log.error(sqlE.getMessage(), sqlE);
            throw new EngineException(sqlE.getMessage(), sqlE);
        }
    }

    //执行更新操作
    public FormBean update(CoralBusiContext busiContext, TableOpBean tableOp) throws EngineException {
        Connection conn = busiContext.getConn();
        try {
            //拼装SQL并执行
            String updateSQL = getUpdateSQL(busiContext, tableOp);
            // The SQL is built from every condition before getBoundCondParams filters the list, so
            // conditions written inline still appear in the WHERE clause.
            PreparedStatement updatePS = conn.prepareStatement(updateSQL);
            try {
                List fieldParamList = tableOp.getFieldParamList();
                // Binding order must match the SQL: the SET values come first, then only the
                // conditions written as ?, appended after the field values in the list from
                // getFieldParamList.
                List condParamList = getBoundCondParams(tableOp);
                fieldParamList.addAll(condParamList);
                setParams(updatePS, fieldParamList, 1);
                updatePS.execute();
            } finally {
                updatePS.close();
            }
            FormBean formBean = null;
            if (tableOp.isNeedLoad()) {
                //形成FormBean并返回
                formBean = load(busiContext, tableOp);
            }
            return formBean;
        } catch (QueryException queryE) {
            log.error(queryE.getMessage(), queryE);
            throw new EngineException(queryE.getMessage(), queryE);
        } catch (SQLException sqlE) {
            log.error(sqlE.getMessage(), sqlE);
            throw new EngineException(sqlE.getMessage(), sqlE);
        }
    }

    //执行删除操作
    public FormBean delete(CoralBusiContext busiContext, TableOpBean tableOp) throws EngineException {
        Connection conn = busiContext.getConn();
        try {
            //拼装SQL并执行
            String deleteSQL = getDeleteSQL(busiContext, tableOp);
            PreparedStatement deletePS = conn.prepareStatement(deleteSQL);
            try {
                // Delete binds condition values only, since its SQL has no SET part.
                List condParamList = getBoundCondParams(tableOp);
                setParams(deletePS, condParamList, 1);
                deletePS.execute();
            } finally {
                deletePS.close();
            }
            FormBean formBean = null;
            if (tableOp.isNeedLoad()) {
                //形成FormBean并返回
                formBean = load(busiContext, tableOp);
            }
            return formBean;
        } catch (QueryException queryE) {
            log.error(queryE.getMessage(), queryE);
            throw new EngineException(queryE.getMessage(), queryE);
        } catch (SQLException sqlE) {
            log.error(sqlE.getMessage(), sqlE);
            throw new EngineException(sqlE.getMessage(), sqlE);
        }
    }

    //条件中只有写成?的参数需要绑定, 无值的条件已直接写入语句
    protected List getBoundCondParams(TableOpBean tableOp) {
        // Removes, through the iterator, every condition whose needSetParam is false, and returns
        // that same list. For conditions ID (bound) and STATE (inline), only ID is left. It must
        // be called after the SQL text has been built.
        List condParamList = tableOp.getCondParamList();
        for (Iterator condParamIterator = condParamList.iterator(); condParamIterator.hasNext();) {
            if (!((QueryParam) condParamIterator.next()).needSetParam()) {
                condParamIterator.remove();
            }
        }
        return condParamList;
    }

    //获得插入SQL操作字符串
    protected String getInsertSQL(CoralBusiContext busiContext, TableOpBean tableOp) {
        // Field names and placeholders are built in two buffers and joined at the end. A comma is
        // added only when another field follows, so none trails.
        StringBuffer fieldBuff = new StringBuffer();
        StringBuffer valueBuff = new StringBuffer();
        fieldBuff.append(" INSERT INTO ").append(tableOp.getTableName()).append("(");
        Iterator fieldParamIterator = tableOp.getFieldParamItrator();
        QueryParam queryParam;
        while (fieldParamIterator.hasNext()) {
            queryParam = (QueryParam) fieldParamIterator.next();
            fieldBuff.append(queryParam.getFieldName());
            valueBuff.append("?");
            if (fieldParamIterator.hasNext()) {
                fieldBuff.append(",");
                valueBuff.append(",");
            }
        }
        fieldBuff.append(") VALUES (").append(valueBuff).append(")");
        return fieldBuff.toString();
    }

    //获得更新SQL操作字符串
    protected String getUpdateSQL(CoralBusiContext busiContext, TableOpBean tableOp) {
        StringBuffer updateBuff = new StringBuffer();
        // Example: field NAME with conditions ID bound and STATE inline 1 gives " UPDATE T SET
        // NAME=? WHERE ID=? AND STATE=1". The compare operator is inserted with no spaces around
        // it, and an inline value is written exactly as getParamValue returns it.
        updateBuff.append(" UPDATE ").append(tableOp.getTableName()).append(" SET ");
        Iterator fieldParamIterator = tableOp.getFieldParamItrator();
        QueryParam queryParam;
        while (fieldParamIterator.hasNext()) {
            queryParam = (QueryParam) fieldParamIterator.next();
            updateBuff.append(queryParam.getFieldName()).append("=?");
            if (fieldParamIterator.hasNext()) {
                updateBuff.append(",");
            }
        }
        updateBuff.append(" WHERE ");
        //循环条件从句
        Iterator condParamIterator = tableOp.getCondParamIterator();
        QueryParam condParam;
        while (condParamIterator.hasNext()) {
            condParam = (QueryParam) condParamIterator.next();
            updateBuff.append(condParam.getFieldName());
            updateBuff.append(condParam.getCompareOp());
            if (condParam.needSetParam()) {
                updateBuff.append("?");
            } else {
                updateBuff.append(condParam.getParamValue());
            }
            if (condParamIterator.hasNext()) {
                updateBuff.append(" AND ");
            }
        }
        return updateBuff.toString();
    }

    //获得删除SQL操作字符串
    protected String getDeleteSQL(CoralBusiContext busiContext, TableOpBean tableOp) {
        StringBuffer deleteBuff = new StringBuffer();
        // Builds the WHERE clause the same way as getUpdateSQL. For conditions ID bound and STATE
        // inline 1 on table T, the text is " DELETE FROM T WHERE ID=? AND STATE=1".
        deleteBuff.append(" DELETE FROM ").append(tableOp.getTableName());
        deleteBuff.append(" WHERE ");
        //循环条件从句
        Iterator condParamIterator = tableOp.getCondParamIterator();
        QueryParam condParam;
        while (condParamIterator.hasNext()) {
            condParam = (QueryParam) condParamIterator.next();
            deleteBuff.append(condParam.getFieldName());
            deleteBuff.append(condParam.getCompareOp());
            if (condParam.needSetParam()) {
                deleteBuff.append("?");
            } else {
                deleteBuff.append(condParam.getParamValue());
            }
            if (condParamIterator.hasNext()) {
                deleteBuff.append(" AND ");
            }
        }
        return deleteBuff.toString();
    }
}

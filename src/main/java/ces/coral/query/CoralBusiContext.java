/*
 * Carries the input of one CoralBusiEngine.executeBusi run. It holds table operations keyed by
 * table name, form beans keyed by form key, string parameters, session values, and either a bound
 * Connection or a pool name to open one from. Each collection is a HashMap, so its iterators
 * return values in no fixed order and each key holds at most one entry.
 */
package ces.coral.query;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 配置引擎上下文,包括表操作、附加参数值、会话信息和Form Bean集合
 */
public class CoralBusiContext {
    //表名与表操作的映射
    private Map tableOps;
    //附加参数值
    private Map paramValues;
    //会话信息
    private Map sessionValues;
    //Form Bean集合
    private Map formBeans;
    //传入的连接池
    private String poolName;
    //传入的数据库连接
    private Connection conn;

    public CoralBusiContext() {
        //实例化对象
        tableOps = new HashMap();
        paramValues = new HashMap();
        sessionValues = new HashMap();
        formBeans = new HashMap();
    }

    /**
     * add and update do the same put, so a second bean with the same form key replaces the first.
     */
    public void addFormBean(FormBean formBean) {
        formBeans.put(formBean.getFormKey(), formBean);
    }

    public void updateFormBean(FormBean formBean) {
        formBeans.put(formBean.getFormKey(), formBean);
    }

    public Iterator getFormBeanIterator() {
        return formBeans.values().iterator();
    }

    public FormBean getFormBean(String formKey) {
        FormBean formBean = (FormBean) formBeans.get(formKey);
        return formBean;
    }

    public void deleteFormBean(String formKey) {
        formBeans.remove(formKey);
    }

    /**
     * Keyed by table name, so only one operation per table can be held; adding another for the
     * same table replaces it.
     */
    public void addTableOp(TableOpBean tableOp) {
        tableOps.put(tableOp.getTableName(), tableOp);
    }

    public void updateTableOp(TableOpBean tableOp) {
        tableOps.put(tableOp.getTableName(), tableOp);
    }

    public Iterator getTableOpIterator() {
        return tableOps.values().iterator();
    }

    public TableOpBean getTableOp(String tableName) {
        TableOpBean tableOpBean = (TableOpBean) tableOps.get(tableName);
        return tableOpBean;
    }

    public void deleteTableOp(String tableName) {
        tableOps.remove(tableName);
    }

    public void addParamValue(String paramName,String paramValue) {
        paramValues.put(paramName, paramValue);
    }

    public void updateParamValue(String paramName,String paramValue) {
        paramValues.put(paramName, paramValue);
    }
    
    public String getParamValue(String paramName) {
    	String paramValue=(String)paramValues.get(paramName);
        return paramValue;
    }    

    /**
     * Yields values only; the parameter names cannot be reached through this iterator.
     */
    public Iterator getParamValueIterator() {
        return paramValues.values().iterator();
    }

    public void deleteParamValue(String paramName) {
        paramValues.remove(paramName);
    }

    public void addSessionValue(String sessionKey,Object sessionValue) {
        sessionValues.put(sessionKey, sessionValue);
    }

    public void updateSessionValue(String sessionKey,Object sessionValue) {
        sessionValues.put(sessionKey, sessionValue);
    }

    public Iterator getSessionValueIterator() {
        return sessionValues.values().iterator();
    }

    public Object getSessionValue(String sessionKey) {
        return  sessionValues.get(sessionKey);
    }

    public void deleteSessionValue(String sessionKey) {
        sessionValues.remove(sessionKey);
    }    
    
    
    public Connection getConn() {
        return conn;
    }

    /**
     * When set, executeBusi uses this connection. When null, executeBusi opens one from the pool
     * name and stores it here.
     */
    public void setConn(Connection conn) {
        this.conn = conn;
    }

    public String getPoolName() {
        return poolName;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }
}

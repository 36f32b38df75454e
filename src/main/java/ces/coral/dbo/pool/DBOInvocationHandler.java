/*
 * Base for statement wrappers. getProxy stores a statement and returns a proxy whose every call
 * runs beforeInvokeMethod, then the real method, then afterInvokeMethod. ConnectionProxy also
 * calls the commit and rollback hooks, which do nothing unless overridden.
 */
package ces.coral.dbo.pool;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 数据库语句(java.sql.Statement)代理。
 */

public abstract class DBOInvocationHandler implements InvocationHandler {

    /**
     * 被代理对象
     */
    Statement stmt = null;

    public DBOInvocationHandler() {
    }

    /**
     * Reflection errors other than InvocationTargetException, such as IllegalArgumentException,
     * are passed on unchanged.
     */
    public Object invoke(Object proxy, Method m, Object[] args) throws
            Throwable {
        String methodName = m.getName();
        beforeInvokeMethod(methodName, args);
        Object objTemp = null;
        // An exception thrown by the statement itself is passed on to the caller, and
        // the after-hook still runs.
        try {
            objTemp = m.invoke(stmt, args);
        } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
        } finally {
            afterInvokeMethod(methodName, args);
        }
        return objTemp;
    }

    /**
     * The proxy implements all three statement interfaces whatever st really is; calling a method
     * that st does not implement makes Method.invoke throw IllegalArgumentException. Each call
     * replaces the stored statement, so one handler serves one statement at a time.
     */
    public Object getProxy(Statement st) throws SQLException {
        setStatement(st);
        Object objTemp = Proxy.newProxyInstance(this.stmt.getClass().
                getClassLoader(),
                new Class[] {Statement.class, PreparedStatement.class,
                CallableStatement.class}, this);
        return objTemp;
    }

    private void setStatement(Statement st) {
        this.stmt = st;
    }

    public abstract void beforeInvokeMethod(String methedName, Object[] args);

    public abstract void afterInvokeMethod(String methedName, Object[] args);

    public void afterRollback() {
    }
    public void beforeCommit() {
    }
    public void afterCommit() {
    }
}

/*
 * Wraps one JDBC connection so callers get a dynamic Connection proxy from getConnection, and
 * every call on that proxy goes through invoke. invoke drops transaction calls when the database
 * reports no transaction support, and it tracks each statement created. A close on the proxy
 * closes those statements and marks the wrapper free; it does not close the real connection. When
 * a call fails and a pool is attached, invoke can swap in a fresh connection from that pool. While
 * the wrapper is marked in use, each call records the caller's stack in
 * ConnectionFactory.unclosed, and a proxy close removes that entry; the real connection is closed
 * only through the package-private close.
 */
package ces.coral.dbo.pool;

import ces.coral.lang.Reporter;
import ces.coral.log.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * 连接代理。
 */
public class ConnectionProxy extends Reporter implements InvocationHandler {

    private static final String CLOSE_METHOD_NAME = "close";

    private static final String M_SETAUTOCOMMIT = "setAutoCommit";

    private static final String M_COMMIT = "commit";

    private static final String M_ROLLBACK = "rollback";

    private static final String CREATESTATEMENT_METHOD_NAME = "createStatement";

    private static final String PREPARESTATEMENT_METHOD_NAME = "prepareStatement";

    private static final String PREPARECALL_METHOD_NAME = "prepareCall";

    /**
     * Number of statements created through the proxy and not yet closed by a proxy close; invoke
     * raises it for each create or prepare call and lowers it once per statement it closes.
     */
    private int openCursorCount;

    /**
     * Stays null while only one statement exists; it is created at the second statement and seeded
     * with firstStmt, so the two fields never need to be merged at close.
     */
    private ArrayList createdStmts = null; // 保存该连接生成的所有 Statement 对象

    private Statement firstStmt = null; // 保存该连接生成的第一个 Statement 对象

    private Connection conn = null;

    private long lastAccessTime = System.currentTimeMillis();

    /**
     * 连接是否被外部使用
     */
    private boolean inUse = false;

    /**
     * 是本地连接,还是其它类型连接
     */
    private boolean isNative = true;

    /**
     * 是否支持事务的提交
     */
    private boolean supportTransaction = true;

    /**
     * 当前连接的使用次数
     */
    private int useCount;

    /**
     * Fully qualified name of a DBOInvocationHandler subclass; while it is null, statements are
     * returned unwrapped and no commit or rollback hooks run.
     */
    private String statementHandler;

    Logger logger = new Logger(this.getClass());

    public ConnectionProxy(Connection conn) {
        this(conn, false, true);
    }

    public ConnectionProxy(Connection conn, boolean inUse, boolean isNative) {
        this.conn = conn;
        this.inUse = inUse;
        this.isNative = isNative;
        initConnectionParam(this.conn);
    }

    /**
     * If reading the metadata fails, the error is only logged and supportTransaction keeps its
     * default of true.
     */
    private void initConnectionParam(Connection conn) {
        DatabaseMetaData dm = null;
        try {
            dm = conn.getMetaData();
            this.supportTransaction = dm.supportsTransactions();
        } catch (Exception e) {
            logger.error("根据连接的属性设置是否支持事务操作出错！", e);
        }
    }

    /**
     * Each call builds a new proxy, but all of them share this handler and therefore the same
     * connection, counters and in-use flag.
     */
    public Connection getConnection() throws SQLException {
        Connection conn1 = null;
        Object objTemp = Proxy.newProxyInstance(
                this.conn.getClass().getClassLoader(),
                new Class[]{Connection.class}, this);
        if (objTemp != null) {
            conn1 = (Connection) objTemp;
        } else {
            logger.error("连接池代理出错！");
            throw new SQLException("连接池代理出错！");
        }
        return conn1;
    }

    /**
     * Closes the real connection, which the proxy's own close never does; being package-private,
     * only code in this package can call it.
     */
    void close() throws SQLException {
        conn.close();
    }

    public boolean isInUse() {
        return this.inUse;
    }

    @Override
    public Object invoke(Object proxy, Method m, Object[] args)
            throws Throwable {
        logger.debug("this.inUse:" + this.inUse);
        // Records where the in-use connection is being called from, keyed by the real connection;
        // the entry is overwritten on each call and removed by a proxy close.
        if (this.inUse) {
            ConnectionFactory.unclosed.put(
                    conn, getTrace()); //log the invalid opened connection
        }
        DBOInvocationHandler Handler = null;
        String sh = getStatementHandler();

        // A new handler instance is created on every call, so the commit hooks and the statement
        // proxy of one call share no instance state with other calls; newInstance needs a public
        // no-argument constructor.
        if (sh != null) {
            try {
                Handler = (DBOInvocationHandler) Class.forName(sh).newInstance();
            } catch (ClassNotFoundException e1) {
                throw new Exception("没有找到" + DBOInvocationHandler.class + "的实现类");
            }
        }

        logger.debug("开始代理..." + m.toString());
        String methedName = m.getName();
        logger.debug("method:" + methedName);
        Object objTmp = null;
        this.lastAccessTime = System.currentTimeMillis();
        // With no transaction support these calls never reach the connection and return null,
        // which matches their void return types.
        if ((M_SETAUTOCOMMIT.equals(methedName)
                || M_COMMIT.equals(methedName)
                || M_ROLLBACK.equals(methedName))
                && !this.isSupportTransaction()) {
            return null;
        }

        if (M_COMMIT.equals(methedName) && Handler != null) {
            Handler.beforeCommit();
        }
        // With two statements the list holds both, each is closed and removed, and openCursorCount
        // drops from 2 to 0; with one statement only firstStmt is closed and the count drops from
        // 1 to 0.
        if (CLOSE_METHOD_NAME.equals(methedName)) {
            try {
                if (this.createdStmts != null) {
                    Iterator it = this.createdStmts.iterator();
                    Statement s;
                    while (it.hasNext()) {
                        s = (Statement) it.next();
                        if (s != null) {
                            s.close();
                        }
                        it.remove();
                        this.openCursorCount--;
                    }
                } else if (this.firstStmt != null) {
                    this.firstStmt.close();
                    this.openCursorCount--;
                }
            } catch (Throwable e) {
                // Any failure while closing statements is swallowed, and the same reset as a
                // normal close is applied before returning.
                this.firstStmt = null;
                this.createdStmts = null;
                this.inUse = false;
                logger.debug("ConnectionFactory.unclosed.:" +
                        ConnectionFactory.unclosed.size());
                ConnectionFactory.unclosed.remove(conn); //normal close the connection
                return null;
            }
            this.firstStmt = null;
            this.createdStmts = null;
            this.inUse = false;
            logger.debug("ConnectionFactory.unclosed.:" +
                    ConnectionFactory.unclosed.size());
            ConnectionFactory.unclosed.remove(conn); //normal close the connection
            return null;
        } else {
            // 调用非关闭数据库连接时,对生成的 statement 额外作控制
            try {
                objTmp = m.invoke(conn, args);
            } catch (Exception e) {
                // Recovery only runs when a reporter is attached and the connection is native; it
                // swaps in a fresh pooled connection and retries once, and if both attempts fail
                // the error is thrown to the caller.
                if (this.reportable != null && this.isNative) {
                    try {
                        ConnectionPool pool =
                                (ConnectionPool) this.reportable;
                        this.conn = pool.getConnection();
                        objTmp = m.invoke(conn, args);
                        logger.info("在代理调用方法(" + methedName + ")时出错,但已经自动恢复 ：）");
                    } catch (Exception ex) {
                        logger.info("在代理调用方法(" + methedName + ")时出错,试图恢复时又出错!");
                        report();
                        throw unwrap(ex);
                    }
                    report();
                } else {
                    throw unwrap(e);
                }
            }
        }
        // The first create sets firstStmt and raises the count to 1; the second raises it to 2,
        // creates the list holding firstStmt, then adds the new statement, so the list always
        // begins with firstStmt.
        if (CREATESTATEMENT_METHOD_NAME.equals(methedName)
                || PREPARESTATEMENT_METHOD_NAME.equals(methedName)
                || PREPARECALL_METHOD_NAME.equals(methedName)) {
            this.openCursorCount++; // 新增一个打开的 Statement 对象
            Statement st = (Statement) objTmp;
            if (this.firstStmt == null) {
                this.firstStmt = st;
            }
            if (this.openCursorCount > 1 && this.createdStmts == null) {
                this.createdStmts = new ArrayList(3);
                this.createdStmts.add(this.firstStmt);
            }
            if (this.createdStmts != null) {
                this.createdStmts.add(st);
            }
            // The raw statement stays in the tracking fields so close can reach it, while the
            // caller receives the handler's proxy around it.
            if (sh != null && Handler != null) {
                objTmp = Handler.getProxy(st);
            }

        }

        if (M_ROLLBACK.equals(methedName) && Handler != null) {
            Handler.afterRollback();
        }
        if (M_COMMIT.equals(methedName) && Handler != null) {
            Handler.afterCommit();
        }
        logger.debug("结束代理...return " + objTmp);
        return objTmp;

    }

    public long getLastAccessTime() {
        return this.lastAccessTime;
    }

    protected void setLastAccessTime(long time) {
        this.lastAccessTime = time;
    }

    /**
     * useCount grows on every call, whatever value is passed, so setting the flag back to false
     * also counts.
     */
    protected void setInUse(boolean inUse) {
        this.useCount++;
        this.inUse = inUse;
    }

    public int getUseCount() {
        return this.useCount;
    }

    public int getOpenCursorCount() {
        return this.openCursorCount;
    }

    /**
     * Returns false when there is no connection, when it is in use, when it is closed, or when
     * isClosed itself throws.
     */
    public boolean isAvailable() {
        boolean available = false;
        try {
            if (this.conn != null && !this.isInUse() && !conn.isClosed()) {
                available = true;
            }
        } catch (SQLException sex) {
            logger.error("在isAvailable()方法中的调用conn.isClosed()出错!");
        }
        return available;
    }

    public String toString() {
        return "Connection=" + conn + "\n" +
                " isAvailable=" + isAvailable() + "\n" +
                " inUse=" + isInUse() + "\n" +
                " lastAccess=" +
                DateFormat.getDateTimeInstance().format(new
                        Date(lastAccessTime)) +
                "\n" +
                " useCount=" + getUseCount() + "\n" +
                " openCursorCount=" + openCursorCount;
    }

    public boolean isSupportTransaction() {
        return supportTransaction;
    }

    /**
     * Returns an empty string unless the specification version string compares above "1.3".
     * Otherwise it skips the first three stack frames, starting with getTrace itself, and lists
     * the rest one per line.
     */
    private String getTrace() {
        StringBuffer trace = new StringBuffer();
        String jdkVer = System.getProperty("java.specification.version");
        if (jdkVer.compareTo("1.3") > 0) //if jdk version > = 1.4, get the stack trace via exception.
        {
            Exception ex = new Exception();
            StackTraceElement[] ste = ex.getStackTrace();
            for (int i = 0; i < ste.length; i++) {
                if (i > 2) { //begin with the caller who invoke the connection pool
                    trace.append(ste[i]).append("\n");
                }
            }
        }
        return trace.toString();
    }

    /**
     * Reflection wraps the connection's own exception in InvocationTargetException; returning the
     * cause lets callers see the original SQLException.
     */
    private static Throwable unwrap(Exception e) {
        if (e instanceof InvocationTargetException && e.getCause() != null) {
            return e.getCause();
        }
        return e;
    }

    public void setStatementHandler(String statementHandler) {
        this.statementHandler = statementHandler;
    }

    public String getStatementHandler() {
        return statementHandler;
    }
}

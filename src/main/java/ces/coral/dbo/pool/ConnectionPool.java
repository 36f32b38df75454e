/*
 * Implements a JDBC DataSource that keeps a list of ConnectionProxy wrappers, opened lazily on the
 * first getConnection call. That call runs initPool, which loads the driver, opens the minimum
 * connections and starts a daemon thread. Callers take a free proxy through getFreeConnection,
 * grow the pool up to the maximum, or poll until the configured wait time runs out. The background
 * run loop force-closes in-use connections held too long and trims idle ones each hour. Once
 * doReaction has been called it rebuilds the pool, and while monitoring is on it queues a
 * PoolState snapshot each cycle. The conns list is shared by callers and the monitor thread and is
 * guarded by synchronizing on it.
 */
package ces.coral.dbo.pool;

import ces.coral.exception.CESDataException;
import ces.coral.lang.Reportable;
import ces.coral.log.Logger;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.sql.DataSource;
import javax.swing.Timer;

class ConnectionPool implements DataSource, Runnable, Reportable, Serializable {

    ConnectionParam connParam;
    /**
     * Holds ConnectionProxy entries; new ones go to the head and a handed-out one moves to the
     * tail, and it stays null until initPool runs.
     */
    LinkedList conns;

    /**
     * Set by stop and read by the monitor thread between each sleep slice and in reInitial, so it
     * ends both loops.
     */
    boolean bStop = false;
    long checkInterval = 1000;          //检测时间间隔  ms
    long RECOVER_WAIT_TIME = 60000;     //等待网络恢复的时间  ms
    static final int EDURABLE_REPORTS = 1;
    private Thread hMonitor = null;
    private Driver dbDriver = null;
    //当前的错误报告次数
    private int reportedCount = 1;
    Timer m_timer;
    //日志
    Logger logger = new Logger(getClass());
    
    //用于监控连接池的状态信息
    private boolean blnStartPoolMonitor = false;
    /**
     * Receives one PoolState per monitor cycle while blnStartPoolMonitor is true; it is created
     * lazily by getQueue.
     */
    private List queue;
    
    /**
     * Creates an empty QueueList on first use, so the result is never null unless setQueue stored
     * null.
     */
    public java.util.List getQueue() {
        if (queue==null) {
            queue = new QueueList();
        }
        return queue;
    }
    public void setQueue(java.util.List queue) {
        this.queue = queue;
    }
    public boolean isMonitorActive() {
        return blnStartPoolMonitor;
    }
    public void startPoolMonitor() {
        blnStartPoolMonitor = true;
    }
    /**
     * Clears the queue so that a later start does not report snapshots taken before the stop.
     */
    public void stopPoolMonitor() {
        blnStartPoolMonitor = false;
        getQueue().clear();
    }
    
    /**
     * Only stores the parameters; no driver, connection or thread exists until the first
     * getConnection.
     */
    ConnectionPool(ConnectionParam connParam) {
        logger.debug("ConnectionPool(ConnectionParam connParam)");
        try {

            this.connParam = connParam;

        } catch (Exception e) {
            logger.error("构造连接池" + connParam.poolName + "时出错！", e);
        }
    }

    /**
     * @throws SQLException
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @see 初始化数据库驱动程序
     */
    protected synchronized void initDriver() throws SQLException,
            ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        // Instantiates the configured driver class by reflection; a JDBC driver normally registers
        // itself with DriverManager when loaded, which createNewConnections relies on.
        dbDriver = (Driver) Class.forName(connParam.getDriver()).newInstance();
    }

    /**
     * @throws SQLException
     * @see 初始化连接池
     */
    protected synchronized void initPool() throws SQLException {
        // A non-null conns is what tells getConnection the pool is already initialised.
        conns = new LinkedList();
        Collections.synchronizedList(conns);
        // The monitor thread is started before the driver loads, so it keeps running even if the
        // driver step below throws.
        hMonitor = new Thread(this);
        hMonitor.setDaemon(true);
        hMonitor.start();
        try {
            initDriver();
        } catch (Exception ex) {
            logger.error("初始化驱动程序失败!", ex);
            throw new CESDataException("初始化驱动程序失败!", 108);
        }

        // Caps the initial size by the maximum, for example min 5 and max 3 opens 3, and zero or
        // less opens none.
        int min = Math.min(connParam.getMinConnection(), connParam.getMaxConnection());
        if (min > 0) {
            addNewConnection(min);
        }

    }

    /**
     * 关闭连接池
     *
     * @throws SQLException
     * @return int
     */
    protected synchronized int close() throws SQLException {
        logger.debug("close()");
        int cc = 0;
        // Keeps only the last SQLException, so closing goes on past failures and the driver is
        // still deregistered before it is rethrown.
        SQLException excp = null;
        //检测连接池
        Iterator iter = conns.iterator();
        while (iter.hasNext()) {
            //安全地关闭连接
            try {
                ((ConnectionProxy) iter.next()).close();
                cc++;
            } catch (Exception e) {
                if (e instanceof SQLException) {
                    excp = (SQLException) e;
                }
            }
        }
        //释放连接驱动
        DriverManager.deregisterDriver(dbDriver);
        //抛出异常
        if (excp != null) {
            throw excp;
        }
        return cc;
    }

    /**
     * 停止连接池的实现线程
     */
    protected synchronized void stop() {
        bStop = true;
        try {
            // Waits up to checkInterval ms plus 100 ns; the run loop sleeps in slices of
            // checkInterval/100, so it normally sees bStop within that time.
            hMonitor.join(checkInterval, 100);
        } catch (Exception e) {
        } finally {
            if (hMonitor.isAlive()) {
                hMonitor.interrupt();
                hMonitor = null;
            }
        }
    }

    public synchronized Connection getConnection() throws SQLException {
        // Lazy first-use initialisation, safe because this method is synchronized on the pool.
        if (conns == null) {
            try {
                // 初始化连接池...
                logger.debug("初始化连接池...");
                initPool();
            } catch (SQLException ex) {
                ex.printStackTrace();
                throw new CESDataException("初始化连接池出错!", ex);
            }
        }
        // 得到连接...
        return getConnection(connParam.getUser(), connParam.getPassword());
    }

    /**
     * @param user String
     * @param password String
     * @throws SQLException
     * @see 得到连接
     */
    public synchronized Connection getConnection(String user, String password) throws
            SQLException {
        logger.debug("Connection getConnection(String user, ");
        Connection conn = null;
        // A zero timeout means one pass over the list with no waiting.
        conn = getFreeConnection(0);

        if (conn != null) {
            logger.info("得到一个空闲连接：" + conn);
        } else {
            logger.debug("没有空闲连接");

            // Grows one connection at a time, retrying the free lookup after each, until one is
            // found or the count reaches the maximum.
            while (getConnectionCount() < connParam.getMaxConnection()
                    && conn == null) {
                // 添加一个新连接...
                addNewConnection(1);
                conn = getFreeConnection(0);
            }

            // Only a full pool waits, for up to waitTime ms; getFreeConnection throws by itself
            // when that wait ends empty.
            if (conn == null && getConnectionCount() >= connParam.getMaxConnection()) {
                logger.info("等待空闲连接....");
                conn = getFreeConnection(connParam.getWaitTime());
                if (conn != null) {
                    logger.info("等待后得到一个空闲连接：" + conn);
                }
            }

            if (conn == null) {
                throw new SQLException(
                        "得到的连接为空，请检查数据库是否出错，并重启连接池！");
            }
        }
        logger.info("当前连接池(" + connParam.poolName + ")池内连接数为" + getConnectionCount());

        return conn;
    }

    /**
     * @param url String
     * @param user String
     * @param password String
     * @throws SQLException
     * @return Connection
     * @see 创建指定参数的连接
     */
    private synchronized Connection createNewConnections(String url, String user,
            String password) throws SQLException {
        Connection conn = null;

        // A failed driver load is only logged, leaving DriverManager to find a driver for the URL
        // or throw.
        if (dbDriver == null) {
            try { //驱动程序类没有初始化时，进行初始化
                initDriver();
            } catch (Exception e) {
                logger.error("初始化JDBC驱动时出错" + e);
            }
        }

        logger.debug("url=" + url);
        logger.debug("user=" + user);

        conn = DriverManager.getConnection(url, user, password);
        logger.info("DriverManager创建一个新的连接...");

        return conn;
    }

    /**
     * @param nTimeout long
     * @throws SQLException
     * @return Connection
     * @see 得到空闲连接。
     */
    private synchronized Connection getFreeConnection(long nTimeout) throws
            SQLException {
        logger.debug("getFreeConnection(long nTimeout)--->>" + nTimeout);
        Connection conn = null;
        ConnectionProxy conPrxy2 = null;
        int deletedCount = 0;

        // Locking conns as well as the pool keeps the monitor thread from changing the list during
        // the scan.
        synchronized (conns) {
            Iterator iter = conns.iterator();
            while (iter.hasNext()) {
                ConnectionProxy conPrxy = (ConnectionProxy) iter.next();
                // Entries that are not available are passed over, not removed.
                if (!conPrxy.isAvailable()) {
                    logger.debug("连接" + conPrxy.getConnection() + "正在使用中！");
                    continue;
                }
                //如果OpenCursorCount加上MaxEachStatements超最大值，就不再使用
                if ( conPrxy.getOpenCursorCount() + connParam.getMaxEachStatements() >=
                     connParam.getMaxStatements()) {
                    // Example: 90 open cursors plus a per-statement allowance of 10 against a
                    // maximum of 100 reaches the limit, so this entry is dropped and closed.
                    logger.info("空闲连接快要坏掉，已经删除！");
                    iter.remove();
                    try {
                        conPrxy.close();
                    } catch (Exception e) {}
                    // Counts a replacement only while the list is below the minimum, so drops
                    // above the minimum shrink the pool.
                    if (conns.size() < connParam.getMinConnection()) {
                        deletedCount++;
                    }
                } else {
                    conn = conPrxy.getConnection();
                    logger.info("从池中获得的空闲连接的状态为："+conPrxy.toString());
                    conPrxy.setInUse(true);
                    conPrxy.setLastAccessTime(System.currentTimeMillis());
                    // Removing and re-adding at the end after the loop moves the handed-out entry
                    // behind the free ones near the head.
                    iter.remove();
                    conPrxy2 = conPrxy;
                    break;
                }
            }
            if (conPrxy2 != null) {
                conns.add(conPrxy2);
            }
        }
        // Refills what fell below the minimum and retries once, even if a connection was already
        // chosen in this pass.
        if (deletedCount > 0) {
            addNewConnection(deletedCount);
            logger.debug("取新的连接");
            conn = getFreeConnection(0);
            if (conn != null) {
                logger.debug("返回新的连接");
            } else {
                throw new SQLException("没有可用的数据库连接,请重启连接池");
            }

        }

        // 等候指定的时间...
        if (conn == null && nTimeout > 0) {
            logger.info("等待空闲的连接...");
            // Splits the wait into 30 polls, e.g. a 3000 ms timeout polls every 100 ms; a timeout
            // under 30 ms gives 1 ms waits. The pool lock is released while waiting.
            int COUNT = 30;
            int i = 0;
            for (; ; ) {
                try {
                    wait(Math.max(nTimeout / COUNT, 1));
                } catch (Exception e) {
                    logger.error("等待空闲的连接时出错！", e);
                }

                conn = getFreeConnection(0);
                i++;

                if (conn != null || i >= COUNT) {
                    break;
                }
            }

            // After 30 empty polls the caller gets an exception rather than null; only a zero
            // timeout returns null.
            if (conn != null) {
                return conn;
            } else {
                throw new SQLException("没有可用的数据库连接,请重启连接池并设置等待的时间更长");
            }
        }
        return conn;
    }

    /**
     * @see 在错误数量达到数值时的回应方法
     */
    public void doReaction() {
        // reportedCount starts at 1, so the first report makes it 2, and the next monitor cycle
        // then runs reInitial.
        reportedCount++;
    }

    /**
     * @see 管理连接池的线程
     */
    public void run() {
        logger.info("数据库连接池" + connParam.poolName + "已启动...");
        
        // Hour buckets for idle trimming are counted from the moment the monitor thread starts.
        long startTime = System.currentTimeMillis();

        int nHour = 0;
        int nMaxConn = 0;
        //当使用连接数目
        int usingCons = 0;

        while (!bStop) {
            int i = 0;
            //将检测时间间隔分100次等待，以便及时响应停止请求
            for (; !bStop && i < 100; i++) {
                try {
                    // With the default 1000 ms interval this is 100 sleeps of 10 ms each.
                    Thread.sleep(checkInterval/100);
                } catch (Exception e) {
                    logger.error("检查连接时线程等待Thread.sleep出错！", e);
                }
            }
            // Fewer than 100 slices means bStop was set during the sleep, so the thread ends
            // without a check.
            if (i < 100) {
                break;
            }

            // 探测错误次数大于1次
            if (reportedCount > 1) {
                // Blocks this thread for at least RECOVER_WAIT_TIME while the pool is rebuilt.
                reInitial();
            }

            //将池的状态信息压入队列
            if(blnStartPoolMonitor){
                // usingCons still holds the count from the previous pass, so the first snapshot
                // reports 0 in use.
                PoolState poolState = new PoolState(connParam.getPoolName(),conns.size(),usingCons);
                boolean blReturn = getQueue().add(poolState);
                if(!blReturn){
                    logger.fatal("向队列中添加状态信息失败！");
                }
            }
            
            synchronized (conns) {
                //检查连接池的状态。
                usingCons = 0;
                Iterator iter = conns.iterator();
                while (iter.hasNext()) {
                    ConnectionProxy cp = (ConnectionProxy) iter.next();
                    long freeTime = System.currentTimeMillis() -
                                    cp.getLastAccessTime();
                    // Only in-use connections are checked, and closing the handed-out connection
                    // is how an overdue borrower loses it.
                    if (freeTime > connParam.getTimeoutValue()
                            && cp.isInUse()) {
                        try {
                            cp.getConnection().close();
                            logger.debug("连接" + cp + "空闲时间" + freeTime + "已被强制还池！");
                        } catch (Exception e) {
                            logger.error("连接超时，关闭时出错！", e);
                        }
                    }

                    // Counted after the close attempt, so this is the number still in use at the
                    // end of the scan.
                    if (cp.isInUse()) {
                        usingCons++;
                    }
                }
            }

            //检查并关闭空闲过多的连接
            int hour = (int) ( (System.currentTimeMillis() - startTime) / 3600000);
            // Within one hour this records the peak in-use count, never below the minimum, as the
            // size to keep.
            if (hour == nHour) {
                nMaxConn = Math.max(nMaxConn, usingCons);
                nMaxConn = Math.max(nMaxConn, connParam.getMinConnection());
            } else {
                int idx = 0;
                synchronized (conns) {
                    Iterator it = conns.iterator();
                    while (it.hasNext()) {
                        ConnectionProxy cp2 = (ConnectionProxy) it.next();
                        // Example: with a peak of 3 the first three entries stay, and later
                        // entries that are not in use are closed and removed.
                        if (++idx > nMaxConn && !cp2.isInUse()) {
                            try {
                                cp2.close();
                            } catch (Exception e) {}
                            it.remove();
                        }
                    }
                    // Resetting to 0 makes the new hour measure its own peak.
                    nMaxConn = 0;
                    nHour = hour;
                }
            }

        }
    }

    /**
     * 重新初始化连接池
     */
    void reInitial() {
        logger.info("连接池开始重新“换水”...");

        synchronized (conns) {
            // Closing works on a copy so that removals from conns do not break the iteration.
            List connList = new LinkedList();
            Iterator iter = null;
            try {
                iter = conns.iterator();
                while (iter.hasNext()) {
                    connList.add(iter.next());
                }
                iter = connList.iterator();
            } catch (Exception e) {
                logger.error(e.getMessage());
            }

            // Entries left when a stop is requested stay in the list.
            while (!bStop && iter.hasNext()) {
                ConnectionProxy connProxy = (ConnectionProxy) iter.next();
                try {
                    connProxy.getConnection().close();
                } catch (Exception e) {}
                conns.remove(connProxy);
            }
        }

        try {
            // The sleep runs outside the conns lock, so callers can still reach the list, which
            // may now be empty.
            Thread.sleep(RECOVER_WAIT_TIME);
        } catch (Exception e) {
            logger.error("等待网络恢复时Thread.sleep出错！", e);
        }

        try {
            addNewConnection(connParam.getMinConnection());
            // The counter is reset only after reopening succeeds; on failure it stays above 1 and
            // the next cycle tries again.
            reportedCount = 0;
        } catch (SQLException e) {
            logger.error("连接池重新“换水”时出错！正在等待网络恢复后重试...请检察网络连接情况！");
        }
    }

    /**
     * @return int
     * @see 取得连接池的连接数
     */
    protected int getConnectionCount() {
        // Counts every pooled entry, in use or free, and is compared against the configured
        // maximum.
        return conns.size() ;
    }

    public PrintWriter getLogWriter() throws SQLException {
        // These DataSource settings read and write the global DriverManager values shared by every
        // JDBC user in the JVM.
        return DriverManager.getLogWriter();
    }

    public int getLoginTimeout() throws SQLException {
        return DriverManager.getLoginTimeout();
    }

    public void setLogWriter(PrintWriter arg0) throws SQLException {
        DriverManager.setLogWriter(arg0);
    }

    public void setLoginTimeout(int arg0) throws SQLException {
        DriverManager.setLoginTimeout(arg0);
    }

    public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Only the pool itself can be unwrapped; any other interface throws.
     */
    public Object unwrap(Class iface) throws SQLException {
        if (iface.isInstance(this)) {
            return this;
        }
        throw new SQLException("不是" + iface.getName() + "的实现");
    }

    public boolean isWrapperFor(Class iface) throws SQLException {
        return iface.isInstance(this);
    }

    public ConnectionParam getConnParam() {
        return connParam;
    }

    /**
     * @param num int
     * @throws SQLException
     * @see 添加给定数量的连接
     */
    private void addNewConnection(int num) throws SQLException {
        logger.debug("需要新建连接的数目:" + num);
        Connection conn = null;
        // A failing createNewConnections throws at once, keeping the connections already added.
        for (int i = 0; i < num; i++) {
            conn = createNewConnections(connParam.getUrl(),
                                        connParam.getUser(),
                                        connParam.getPassword());
            addConnection(conn, this);
        }
    }

    /**
     * @param conn Connection
     * @throws SQLException
     * @see 添加一个连接
     */
    private void addConnection(Connection conn, Reportable pool) throws
            SQLException {
        if (conn != null) {
            // Registers this pool as the proxy's Reportable, the path by which doReaction gets
            // called.
            ConnectionProxy connectionProxy = new ConnectionProxy(conn);
            connectionProxy.addReportable(pool);
            String sh = connParam.getHandler();
            if (sh != null) {
                connectionProxy.setStatementHandler(sh);
            }
            conn = connectionProxy.getConnection();
            synchronized (conns) {
                // Inserted at the head, so the next free-connection scan finds it first.
                conns.add(0, connectionProxy);
            }

            logger.info("新建连接的状态为："+connectionProxy.toString());
            logger.info("已将新的连接加入到连接池...");
        }
    }

    public void setConnParam(ConnectionParam connParam) {
        this.connParam = connParam;
    }
}

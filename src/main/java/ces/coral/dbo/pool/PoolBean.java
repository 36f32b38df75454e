/*
 * Keeps a time-ordered list of PoolState snapshots for one pool. The list is created lazily on
 * first access, and add drops any snapshot that is not newer than the last one stored.
 */
package ces.coral.dbo.pool;

import java.util.List;

/**
 * 连接池监控信息容器.
 * <P>数据库连接池中有一个监控线程，定期取得连接池的运行状态存储在这里。
 * <P>系统可定期将该类的实例中的连接池使用状态输出到日志中，利于系统管理人员分析数据库
 * <P>连接池的使用状态。
 *
 */
public class PoolBean {

    /**与该类的实例对应的连接池*/
    private ConnectionPool pool;

    /**该类的实例存放的连接池监控信息容器*/
    private List queue;

    /**
     * 取得该类的实例对应的连接池
     * @return ConnectionPool 该类的实例对应的连接池
     */
    public ConnectionPool getPool() {
        return pool;
    }

    /**
     * 返回该类的实例存放的连接池监控信息的容器
     * @return List 该类的实例存放的连接池监控信息的容器
     */
    public List getQueue() {
        if (queue == null)
            queue = new QueueList();
        return queue;
    }

    /**
     * 设置与该类的实例对应的连接池
     * @param pool1 与该类的实例对应的连接池
     */
    public void setPool(ConnectionPool pool1) {
        pool = pool1;
    }

    /**
     * 设置该类的实例存放的连接池监控信息的容器
     * @param queue1 该类的实例存放的连接池监控信息的容器
     */
    public void setQueue(List queue1) {
        queue = queue1;
    }

    /**
     * 将连接池监控信息的内容添加到容器中.
     * <p>当新增加的信息的时间不晚于最后的已存监控信息的时间，则不添加。
     * @param poolState 连接池监控信息的内容
     */
    public boolean add(Object poolState) {
        // Elements must be PoolState objects with a non-null time. A snapshot with the same or an
        // earlier time than the last is skipped, yet add still returns true; a null last element
        // turns the check off.
        if (this.getQueue().size() >= 1) {
            Object objTmp = this.getQueue().get(this.getQueue().size() - 1);
            if (objTmp != null) {
                PoolState lastState = (PoolState) objTmp;
                PoolState currentState = (PoolState) poolState;
                if (!(currentState.getCurrentTime().after(lastState.
                        getCurrentTime())))
                    return true;
            }
        }
        return this.getQueue().add(poolState);
    }
}

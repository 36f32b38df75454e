/*
 * Holds one snapshot of a pool: its name, the total and used connection counts, the time the
 * snapshot was taken and the used ratio. toString formats these values for logs.
 */
package ces.coral.dbo.pool;

import java.util.Date;

/**
 * 连接池监控信息.储存被监控连接池使用连接的情况。
 *
 */

public class PoolState {
    /**连接池中连接数量*/
    private int countConn;

    /**已使用的连接数量*/
    private int countConnUsed;

    /**当前时间，连接池使用信息*/
    private Date currentTime;

    /**连接池名称*/
    private String poolName;

    /**连接使用率*/
    private float connUsedRate;

    /**
     * Leaves currentTime null, and no method here can set it afterwards.
     */
    public PoolState() {
    }

    public PoolState(String name, int connectionNumber, int connectionNumberUsed) {
        this.currentTime = new Date();
        this.poolName = name;
        this.countConn = connectionNumber;
        this.countConnUsed = connectionNumberUsed;
        // The ratio is used divided by total, so 3 used of 12 gives 0.25; a zero on either side
        // gives 0 and avoids dividing by zero.
        if ((connectionNumber == 0) || (connectionNumberUsed == 0))
            this.connUsedRate = 0;
        else
            this.connUsedRate = (float) connectionNumberUsed /
                                (float) connectionNumber;
    }

    /**
     * 取得连接池中连接的数量
     * @return int 连接池中连接的数量
     */
    public int getCountConn() {
        return countConn;
    }

    /**
     * 取得连接池中已使用连接的数量
     * @return int 连接池中已使用连接的数量
     */
    public int getCountConnUsed() {
        return countConnUsed;
    }

    /**
     * 取得当前时间
     * @return Date 当前时间
     */
    public Date getCurrentTime() {
        return currentTime;
    }

    /**
     * 取得连接池的名称
     * @return String 连接池的名称
     */
    public String getPoolName() {
        return poolName;
    }

    /**
     * 设置连接池中连接的数量
     * @param countConn1 连接池中连接的数量
     */
    public void setCountConn(int countConn1) {
        // The count setters do not recompute connUsedRate, which keeps its old value until
        // setConnUsedRate is called.
        countConn = countConn1;
    }

    /**
     * 设置连接池中已使用连接的数量
     * @param countConnUsed1 连接池中已使用连接的数量
     */
    public void setCountConnUsed(int countConnUsed1) {
        countConnUsed = countConnUsed1;
    }

    /**
     * 设置该连接池的名称
     * @param poolName1 该连接池的名称
     */
    public void setPoolName(String poolName1) {
        poolName = poolName1;
    }

    public String toString() {
        StringBuffer sbTmp = new StringBuffer();
        sbTmp.append("时间：").append(this.getCurrentTime()).append(" 连接池：").append(this.
                getPoolName()).append(" 内的连接数为：").append(this.getCountConn()).
                append(", 正在使用的连接数为：").append(this.getCountConnUsed()).
                                           append("，").append(" 连接使用率是：").
                append(this.getConnUsedRate());
        return sbTmp.toString();
    }

    public float getConnUsedRate() {
        return connUsedRate;
    }

    public void setConnUsedRate(float connUsedRate) {
        this.connUsedRate = connUsedRate;
    }
}

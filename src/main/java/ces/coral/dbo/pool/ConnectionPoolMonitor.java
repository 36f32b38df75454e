/*
 * Gives static access to the monitoring switches and state queues of the pools held by
 * ConnectionFactory. Each method looks up a pool by name and acts only when the result is a
 * ConnectionPool; a NamingException is swallowed, so an unknown name does nothing.
 */
package ces.coral.dbo.pool;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;
import javax.sql.DataSource;

public class ConnectionPoolMonitor {
	
	    private ConnectionPoolMonitor() {    }
	    
	    public static Map getConnectionPools(){
	        return ConnectionFactory.getConnectionPools();
	    }
	    
	    /**
	     * Returns the pool's own live queue, which the monitor thread keeps filling, or an empty
	     * QueueList when the name does not resolve to a ConnectionPool.
	     */
	    public static List lookupPoolStateList(String poolName){
	    	List queue = new QueueList();
	        //提取连接池监控状态列表
	        try {
	            DataSource ds = ConnectionFactory.lookup(poolName);
	            if (ds != null && ds instanceof ConnectionPool) {
	            	ConnectionPool connectionPool = (ConnectionPool)ds;
	            	queue = connectionPool.getQueue();
	            }
	        } catch (NamingException e) {
	        }
	        return queue;
	    }
	    
	    /**
	     * Casts each key of the factory's pool map to String and applies startMonitor by name.
	     */
	    public static void startAllMonitors(){
	        Map pools = getConnectionPools();
	        Set set = pools.keySet();
	        Iterator it = set.iterator();
	        while(it.hasNext()){
	            String poolName = (String)it.next();
	            startMonitor(poolName);
	        }
	    }
	    public static void stopAllMonitors(){
	        Map pools = getConnectionPools();
	        Set set = pools.keySet();
	        Iterator it = set.iterator();
	        while(it.hasNext()){
	            String poolName = (String)it.next();
	            stopMonitor(poolName);
	        }
	    }
	    public static void startMonitor(String poolName){
	        //开始连接池的监控
	        try {
	            DataSource ds = ConnectionFactory.lookup(poolName);
	            if (ds != null && ds instanceof ConnectionPool) {
	            	ConnectionPool connectionPool = (ConnectionPool)ds;
	                connectionPool.startPoolMonitor();
	            }
	        } catch (NamingException e) {
	        }
	    }
	    
	    /**
	     * Stopping also clears the pool's queue of collected snapshots.
	     */
	    public static void stopMonitor(String poolName){
	        //停止连接池的监控
	        try {
	            DataSource ds = ConnectionFactory.lookup(poolName);
	            if (ds != null && ds instanceof ConnectionPool) {
	            	ConnectionPool connectionPool = (ConnectionPool)ds;
	                connectionPool.stopPoolMonitor();
	            }
	        } catch (NamingException e) {
	        }
	    }
	    
	    /**
	     * Returns false for an unknown name, the same as a pool whose monitor is off.
	     */
	    public static boolean isMonitorActive(String poolName){
	        //查询连接池的监控是否已启动
	        boolean isActive = false;
	        try {
	            DataSource ds = ConnectionFactory.lookup(poolName);
	            if (ds != null && ds instanceof ConnectionPool) {
	            	ConnectionPool connectionPool = (ConnectionPool)ds;
	            	isActive = connectionPool.isMonitorActive();
	            }
	        } catch (NamingException e) {
	        }
	        return isActive;
	    }
	}

/*
 * Holds resources for business objects: a JDBC connection, a CustomerBP and a list of resources
 * that starts empty. destory closes the connection if one was set.
 */
package ces.coral.formdefine.bo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 业务处理对象的上下文，持有数据库连接等资源
 */
public class BoContext {
    protected Log log = LogFactory.getLog(BoContext.class);

    private Connection conn; 
    private CustomerBP custBp;
    /**
     * Starts as an empty LinkedList; setResources can replace it with any list, including null.
     */
    private List resources = null;

    public BoContext() {
    	resources = new LinkedList();
    }

    /**
     * 释放资源（例如数据库连接）
     */
    public void destory(){
    	
    	// A close failure is logged rather than thrown, so destory does not fail on SQLException.
    	// The field keeps its reference after closing.
    	if(conn!=null){
    		try{
    			conn.close();
    		}catch(SQLException sqlE){
    			log.error(sqlE.getMessage(),sqlE);
    		}
    	}
    	
    }
    

	public Connection getConn() {
		return conn;
	}

	public void setConn(Connection conn) {
		this.conn = conn;
	}

	public CustomerBP getCustBp() {
		return custBp;
	}

	public void setCustBp(CustomerBP custBp) {
		this.custBp = custBp;
	}

	public List getResources() {
		return resources;
	}

	public void setResources(List resources) {
		this.resources = resources;
	}
    
}

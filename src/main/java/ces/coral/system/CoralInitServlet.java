/*
 * Servlet whose only work happens at initialization: when the container initializes it, it calls
 * ConnectionFactory.getUnclosed() once and handles no requests itself.
 */
package ces.coral.system;

import ces.coral.dbo.pool.ConnectionFactory;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * <p> 在web.xml中配置的启动servlet，
 * 初始化时调用ConnectionFactory.getUnclosed()。 </p>
 */
public class CoralInitServlet extends HttpServlet {
	/**
	 * 构造方法
	 */
	public CoralInitServlet() {
	}

	/**
	 * Servlet初始化
	 * @throws ServletException
	 */
	public void init() throws ServletException {
		ConnectionFactory.getUnclosed();
	}
}

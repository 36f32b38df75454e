/*
 * Servlet lifecycle hooks that start the socket upload service in init, report its state on GET
 * and stop it in destroy. All three delegate to TestUploadServer's startup, isStartup and
 * shutdown. The port comes from upload.socket.port in ces_config.xml, or 21 when that key is
 * empty.
 */
package ces.coral.upload.socket.server;

import ces.coral.file.CesGlobals;
import ces.coral.upload.socket.test.TestUploadServer;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 开启文件上传服务
 */
public class UploadServlet extends HttpServlet{

	private static final long serialVersionUID = 1L;
	private int port = 0;
	private static final int Default_port = 21; // port 的默认值
		
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		try {
			CesGlobals ces1 = new CesGlobals(); 
	        ces1.setConfigFile("ces_config.xml");
	        String portCes = ces1.getCesXmlProperty("upload.socket.port");
			//获取文件上传的服务端口号，如果没有配置端口号，使用默认端口号
			if(portCes !=null && portCes.trim().length()>0){
				// A non-numeric value throws NumberFormatException, which is caught below, so
				// startup is never called and port stays 0.
				port = Integer.parseInt(portCes); //获取了配置端口号
			}else{
				port = Default_port;
			}
			System.out.println("upload.ftp.port="+port);
			TestUploadServer.startup(port); //启动文件上传服务进程
		} catch (NumberFormatException e) {
			System.out.println("文件上传服务端口号不正确,请确认ces_init.properties文件中是否正确设置UPLOAD_PORT参数:"+ e.toString());
			e.printStackTrace();
		} 
	}
		
	/**
	 * 在客户端显示文件上传的的状态
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/plain;charset=UTF-8");
		// The text depends only on the flag reported by TestUploadServer, not on probing the port.
		if(TestUploadServer.isStartup()){
			response.getWriter().println("文件上传服务已启动!");
		}else{
			response.getWriter().println("文件上传服务启动失败!");
		}
	}	
	/**
	 * 关闭文件上传服务
	 */
	public void destroy(){
		// Called when the container unloads the servlet, so the service's life follows the web
		// application's.
		TestUploadServer.shutdown();
	}
}

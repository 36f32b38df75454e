/*
 * Starts the socket upload server when the servlet container initialises this servlet, reports its
 * flag on GET, and stops it on destroy.
 */
package ces.coral.upload.infoSocket.server;

import ces.coral.file.CesGlobals;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UploadServlet extends HttpServlet {
  
  private static final long serialVersionUID = 1L;
  private int port = 0;
  private final static int Default_port = 21;

  public UploadServlet() {
    super();
  }

  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    try {
        CesGlobals ces = new CesGlobals();
        ces.setConfigFile("ces_config.xml");
        String portCes = ces.getCesXmlProperty("upload.infoSocket.port");
      // A blank or missing setting falls back to port 21; a non-numeric one throws
      // NumberFormatException, which is printed and leaves the server unstarted.
      if (portCes != null && portCes.trim().length() > 0) {
            port = Integer.parseInt(portCes);
      }else {
          port = Default_port;
      }

      System.out.println("upload.ftp.port=" + port);
      UploadServer.startup(port);
    } catch (NumberFormatException e) {
      System.out.println("文件上传服务端口号不正确,请确认ces_init.properties"
          + "文件中是否正确设置UPLOAD_PORT参数:" + e.toString());
      e.printStackTrace();
    } 
  }

  @SuppressWarnings("static-access")
public void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException {

    response.setContentType("text/plain;charset=UTF-8");
    // The flag starts true and is cleared only by shutdown.
    if (UploadServer.isStartup()) {
      response.getWriter().println("文件上传服务已启动!");
    } else {
      response.getWriter().println("文件上传服务启动失败!");
    }
  }

  public void destroy() {
    // Stops the listener started in init when the container unloads the servlet.
    UploadServer.shutdown();
  }
}

/*
 * Listens on one TCP port in a background thread and hands each accepted connection to a new
 * UploadServerThread, so transfers run in parallel. startup stores the port, opens the static
 * ServerSocket and then starts the loop; shutdown clears the flag and closes that socket.
 */
package ces.coral.upload.infoSocket.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class UploadServer extends Thread {
  static boolean startup = true;

  private static int port;

  private static ServerSocket ss = null;

  private UploadServer() {
  }

  public void run() {
    try {

      UploadServerThread fst = null;

      while (startup) {
        // Blocks until a client connects; once shutdown closes ss, accept throws and the catch
        // below ends the loop, since the flag alone cannot wake it.
        Socket client = ss.accept();
        System.out.println("接收客户(" + client.getInetAddress().getHostName()
            + ")发出的连接请求");
        fst = new UploadServerThread(client);
        fst.start();
      }

    } catch (IOException e) {
      System.out.println("文件上传服务发生错误:" + e.toString());
      e.printStackTrace();
    } 
  }

  /**
   * 启动服务
   * @param port1 服务端口号
   */
  public static void startup(int port1) {
    try {
      port = port1;
      startup = true;
      UploadServer server = new UploadServer();
      // If binding fails here, the thread is never started.
      ss = new ServerSocket(port);
      server.start();
      System.out.println("文件上传服务已启动。服务端口号：" + port);
    } catch (IOException e) {
      System.out.println("文件上传服务启动失败:" + e.toString());
      e.printStackTrace();
    } 
  }

  /**
   * 关闭服务。程序结束时需要在程序中调用
   * 服务执行：关闭当前服务，正在调用的文件上传不会被影响
   *
   */
  public static void shutdown() {
    try {
      startup = false;
      ss.close();
      System.out.println("文件上传服务已关闭。服务端口号：" + port);
    } catch (IOException e) {
      System.out.println("文件上传服务关闭失败" + e.toString());
      e.printStackTrace();
    }
  }
  /**
   * 判断Socket 服务是否处于启动状态
   */
  public static boolean isStartup(){
	  return startup;
  }
  public static void main(String[] args) throws Exception {
    startup(3108);
  }

}

/*
 * Runs one background thread that accepts TCP connections on a shared static server socket and
 * hands each accepted socket to a new UploadServerThread. The startup flag, the port and the
 * ServerSocket are static, so startup, the accept loop in run and shutdown all work on the same
 * state. startup must bind the socket before the loop runs. shutdown clears the flag and closes
 * the socket, which makes a blocked accept throw and ends run.
 */
package ces.coral.upload.socket.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class UploadServer extends Thread {
	
	static boolean startup = true; //启动服务的开关
	private static int port;     //端口号
	private static ServerSocket ss = null;

	private UploadServer() {
	}
	
	/**
	 * 启动文件上传守护进程
	 */
	public void run(){
		try {
			UploadServerThread fst=null;
			// The flag is checked only after accept returns, so clearing it alone does not wake a
			// thread blocked in accept; closing ss is what stops the loop.
			while(startup){
				Socket client=ss.accept();
				System.out.println("接收客户("+client.getInetAddress().getHostName()+")发出的连接请求");
				fst=new UploadServerThread(client);
				fst.start();
		   }	
		} catch (IOException e) {
			System.out.println("文件上传服务发生错误:" + e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * 开启文件上传服务
	 * @param port1 int, 服务端端口号
	 */
	public static void startup(int port1) {
		try {	
			port=port1;
			startup = true;
			UploadServer server = new UploadServer();
			// The socket is bound before server.start, so run never calls accept on a null socket.
			ss = new ServerSocket(port);
			server.start();
			System.out.println("文件上传服务已启动。服务端口号：" + port);
		} catch (IOException e) {
			System.out.println("文件上传服务启动失败:" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 关闭文件上传服务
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
	 * 文件上传服务是否已经开启
	 * @return boolean,true,已开启，false,未开启
	 */
	public static boolean isStartup() {
		return startup;
	}
	
	public static void main(String[] args) throws Exception {
		startup(3108);
    }
}

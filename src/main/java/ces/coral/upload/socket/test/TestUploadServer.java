/*
 * A small TCP upload server whose static startup and shutdown methods drive a single accept-loop
 * thread. startup stores the port, opens the ServerSocket and then starts the thread; run accepts
 * each connection, applies the shared receive-buffer size when it is positive, and hands the
 * socket to a TestServerThread on its own thread. shutdown clears the loop flag and closes the
 * socket, which makes the blocked accept throw and ends run through its catch block.
 */
package ces.coral.upload.socket.test;

import ces.coral.upload.socket.UploadFileCommon;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 文件上传服务
 */
public class TestUploadServer extends Thread {
	
	// 线程的启动标志
	static boolean startup = true;
	
	//服务器端口
	private static int port;
	
	private static ServerSocket ss = null;
	
	
	/**
	 * Private, so instances come only from startup.
	 */
	private TestUploadServer(){
		
	}
	
	public void run() {
		try {
			TestServerThread fst = null;
			while (startup) {
				Socket client = ss.accept();	
				if(UploadFileCommon.SOCKET_BUFFER_SIZE > 0){
					client.setReceiveBufferSize(UploadFileCommon.SOCKET_BUFFER_SIZE);
				}
				System.out.println("接收客户("+client.getInetAddress().getHostName()+")发出的连接请求");
				fst = new TestServerThread(client,"");
				new Thread(fst).start();
			}
		} catch (IOException e) {
			System.out.println("文件上传服务发生错误:" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 启动服务
	 * @param portNumber
	 */
	public static void startup(int portNumber){
		try {
			port = portNumber;
			startup = true;
			TestUploadServer server = new TestUploadServer();
			// The socket is opened before the thread starts, so run never sees a null ss.
			ss = new ServerSocket(port);
			server.start();
			System.out.println("文件上传服务已启动。服务端口号：" + port);
		} catch (IOException e) {
	    	System.out.println("文件上传服务启动失败:" + e.toString());
	    	e.printStackTrace();
	    }		
	}
	
    /**
     * 关闭服务
     */
    public static void shutdown(){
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
     * 服务是否启动
     * @return
     */
    public static boolean isStartup(){
    	return  startup ;
    }
}

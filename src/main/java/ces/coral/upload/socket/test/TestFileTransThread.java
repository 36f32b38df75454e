/*
 * Sends one byte range [offSet, endSet] of a local file to the upload server as a client, using
 * writeUTF commands. After sending info, it waits for a message containing ServerReady=1 and
 * replies SendStart. For each chunk it sends Continue, the raw bytes, then waits for SerGotIt. If
 * the file appears in the panel's removal list, it sends Delete instead. Once receiveEnd arrives
 * it sends SendEnd, updates the shared UploadPanel counters and progress bar, and reports success
 * or error to JavaScript when an applet is present.
 */
package ces.coral.upload.socket.test;

import ces.coral.upload.socket.UploadFileCommon;
import ces.coral.upload.socket.client.UploadPanel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

import netscape.javascript.JSObject;

public class TestFileTransThread implements Runnable {
	UploadPanel uploadPanel;
	private String info;
	private String sourceFilePath; //文件的绝对路径
	private File uploadFile = null;  //上传的文件
	private String returnMessage = "";// 上传成功后返回信息
	private long offSet; //上次传输到的位置
	private long endSet; //传输文件尾端
	private long fileSize;
	private long uploadSize = 0; //上传大小
	private int serPort;//目标机文件上传端口号
	private String serIP;// IP地址

	TestFileTransThread(String info ,String sourceFilePath, long fileSize,long offSet, long endSet,String serIP,int serPort,UploadPanel uploadPanel) {
		this.info=info;
		this.sourceFilePath = sourceFilePath;
		this.fileSize = fileSize;
		this.offSet = offSet;
		this.endSet = endSet;
		this.serIP=serIP;
		this.serPort=serPort;
		this.uploadPanel = uploadPanel;
	}

	public void run() {
		DataInputStream dis=null;
		DataOutputStream dos=null;
		Socket s=null;
		try {
			// Used only to tag log lines with the worker thread.
			String CliID = "ClientID-" + Thread.currentThread().getId();
			System.out.println(CliID+" connect "+serIP);
			s = new Socket(InetAddress.getByName(serIP), serPort);
			if (UploadFileCommon.SOCKET_BUFFER_SIZE > 0) {
				s.setSendBufferSize(UploadFileCommon.SOCKET_BUFFER_SIZE);
			}
			System.out.println(CliID + " successfully connected.");
			InputStream clientIn = s.getInputStream();
			OutputStream clientOut = s.getOutputStream();
			// 将socket输入输出流封装为过滤流
			dis = new DataInputStream(clientIn);
			dos = new DataOutputStream(clientOut);			
			
			// 发送文件信息
			writeUTF(dos, info);
			System.out.println(CliID + " send FileInfo!");
			//创建file对象
			uploadFile = new File(sourceFilePath);
			int p1 = 0, p2 = 0;// p1用于计算百分比，p2用于控制显示速率:
			long now = System.currentTimeMillis();
			String inStr;
			// Each pass reads one message in the body and another in the while condition. Messages
			// other than ServerReady=1 are ignored, and the loop ends only when the message read
			// in the condition is receiveEnd.
			do {
				inStr = dis.readUTF();
				if (inStr.contains("ServerReady=1")) {
					// 输出请求信息
					System.out.println(CliID + " report: " + inStr);
					writeUTF(dos, "SendStart");
					// 根据传入参数获得被上传文件的开始位置，结束位置
					RandomAccessFile fos = new RandomAccessFile(sourceFilePath, "r");
					long curPoint = offSet,nowSize = 0;// 当前读写位置
					uploadSize = curPoint;
					byte[] buffer =null;//字节缓冲区，加载到内存
					// endSet is inclusive. If BUFFER_LENGTH were 1024, the range 0–2499 would go
					// as 1024, 1024 and 452 bytes, the last buffer shrunk so the read never passes
					// endSet.
					while (curPoint <= endSet) {
						//判断是否发送删除命令，发送删除命令跳出
						if(uploadPanel.getRemoveFile().contains(uploadFile)){
							 System.out.println("向服务器发送Delete命令");
							 writeUTF(dos, "Delete");
							 break;
						}
						System.out.println("向服务器发送Continue命令");
						writeUTF(dos, "Continue");
						int length = 0;// 文件的读出长度
						try {
							if (endSet - curPoint + 1 < UploadFileCommon.BUFFER_LENGTH) {
								buffer = new byte[(int) (endSet - curPoint + 1)];
							} else
								buffer = new byte[UploadFileCommon.BUFFER_LENGTH];
							// 将读写文件指针移到上次读写位置
							fos.seek(curPoint);
							// 读文件流并将其存入缓存区
							length = fos.read(buffer);
						} catch (IOException e) {
							e.printStackTrace();
							errorOp(e);
							return;
						}
						System.out.println("判断长度是否相等===>"+ (length == buffer.length));
						// On a short read nothing is sent and curPoint does not advance, so the
						// next pass sends Continue again and rereads the same offset.
						if (length == buffer.length) {
							try {
								// 将读出来的文件，传到服务器端
								System.out.println("将读出来的文件，向服务器发送");
								// 向服务器发送缓存中的字节流
								writeBuffer(dos, buffer);
								// 输出本线程当前负责的文件段的当前读写位置
								System.out.println("curPoint"+curPoint);
								// 输出已发送的字节数
								System.out.println("向服务端发送字节流，长度为："+buffer.length);
								// 等待服务器接收完毕返回接受命令
								while (true) {
									System.out.println("客户端并未收到服务器读下个文件的命令，一直循环中。");
									inStr = dis.readUTF();
									if ("SerGotIt".equals(inStr)) {
										System.out.println("获得服务器返回的指令，退出循环，读下一个文件。");
										break;
									}
								}

								// 加上长度
								curPoint += length;
								nowSize += length;
								// The percentage uses the absolute position against the whole
								// file, for example 5000 of 20000 gives 25. The bar gets p1-1, so
								// it reaches 100 only at the completion update after the loop.
								p1 = (int) ((curPoint * 100) / fileSize);
								
								if (p1 != p2) {
									p2 = p1;
									uploadPanel.fp.changeJPb(this.uploadFile,0,p1-1);
								}
								uploadSize+=length;
							} catch (IOException e) {
								e.printStackTrace();
								System.out.println(CliID + " is abnormally closed.");
								errorOp(e);
								break;
							}
						} else {
							System.out.println("length==>:" + length);
							System.out.println("buffer.length==>:"+ buffer.length);
						}
					}
				}
				//循环跳出此处重新启动
			} while (!(dis.readUTF().equals("receiveEnd")));
			//服务器端接受完毕
			writeUTF(dos, "SendEnd");			
			System.out.println("传输完毕");
			long end = System.currentTimeMillis();
			System.out.println("文件" + uploadFile.getName() + "传输完成耗时:"+ (end - now) + " ");
			// 进度条设为完成
			uploadPanel.fp.changeJPb(uploadFile,0,100);
			isCompleteAllFile();
			//返回上传的文件名称和文件大小到客户端
			returnMessage = "fileName=" + uploadFile.getName() + " ;fileSize=" + fileSize;
			if (uploadPanel.applet != null) {
				//调用javascript函数(包内调用包外的类)
				JSObject win = JSObject.getWindow(uploadPanel.applet);
				// 调用js方法(无返回值)
				win.eval("javascript:socketUpLoadFileSuccess('" + escapeJs(returnMessage) + "');");
			}
			dis.close();
			dos.close();
			s.close();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			errorOp(e);
		} catch (IOException e) {
			e.printStackTrace();
			errorOp(e);
		} finally {
			try {
				if (dis != null)
					dis.close();
			} catch (IOException e) {
			}
			try {
				if (dos != null)
					dos.close();
			} catch (IOException e) {
			}
			try {
				if (s != null)
					s.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Counts this file as finished. When finished plus removed files reach the panel's total, it
	 * marks the upload complete, re-enables browsing and resets the removal list and counter for
	 * the next batch.
	 */
	private void isCompleteAllFile(){
		//判断是否传完了所有文件，如果传输完毕将completeUpdate设置为true
		uploadPanel.completeFileNum++;
		//删除文件个数
		int cancellFile = uploadPanel.getRemoveFile().size();
		//上传文件总数
		int all = uploadPanel.fp.getFilesLength();
		//文件上传结束清除
		if (cancellFile+uploadPanel.completeFileNum>= all) {
			uploadPanel.setCompleteUpdate(true);
			uploadPanel.browse.setEnabled(true);
			uploadPanel.setRemoveFile(new ArrayList<File>());
			uploadPanel.completeFileNum = 0;
		}
	}
	//错误处理
	private void errorOp(Exception e ){
		// Errors are reported only for files the user has not removed, and only when running
		// inside an applet.
		if(!uploadPanel.getRemoveFile().contains(uploadFile)){
			if(uploadPanel.applet != null){
				uploadPanel.browse.setEnabled(true);
				JSObject win = JSObject.getWindow(uploadPanel.applet);
				//调用js方法
				win.eval("javascript:socketUpLoadFileError('" + escapeJs(e.getMessage())+ "');");
			}
		}
	}
	//转义字符串，使其可安全放入js单引号字符串中
	private static String escapeJs(String text){
		// String.valueOf turns a null exception message into "null". Escaping backslash first
		// keeps later escapes intact, so it's becomes it\'s.
		String value = String.valueOf(text);
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
	}
	//向应答流发数据
	private void writeUTF(DataOutputStream dos,String command)throws IOException{
		// Flushes after each command so the server receives it before this thread blocks on the
		// next read.
		dos.writeUTF(command);
		dos.flush();
	}
	//写入字节缓冲数组中的数据至服务器
	private void writeBuffer(DataOutputStream dos,byte[] buffer)throws IOException{
		dos.write(buffer);
		dos.flush();
	}
}

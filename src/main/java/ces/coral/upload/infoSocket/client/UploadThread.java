/*
 * Uploads each selected file over its own socket, one file after another. For each file it sends a
 * header of '*'-terminated strings, then streams the raw bytes in 1024-byte chunks. Meanwhile a
 * reader thread consumes int counts of received bytes to move the panel's progress bar, then reads
 * a result tag and a saved path. readSize and totalSize on the panel accumulate across all files.
 * The stop flag and closeSockets let the applet end an upload from another thread. When an applet
 * is present, success and failure are passed to page JavaScript through JSObject.
 */
package ces.coral.upload.infoSocket.client;

import ces.coral.upload.socket.client.FileProperties;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;

import netscape.javascript.JSObject;

public class UploadThread extends Thread {
	File[] files;

	FileProperties fileProperties;

	UploadPanel uploadPanel;
	
	boolean stop = false;
	
	ArrayList socks = new ArrayList();
	
	String returnMessage = "";//返回信息
	
	String resetFileName = ""; 
	
	private DataOutputStream out = null;

	/**
	 * Each char is written as two bytes via writeChar and followed by '*', so the value must not
	 * itself contain '*' for the receiver to split it correctly.
	 */
	public void writeString(DataOutputStream out, String data)
			throws IOException {
		for (int i = 0; i < data.length(); i++)
			out.writeChar(data.charAt(i));
		out.writeChar('*');
	}

	/**
	 * Reads two-byte chars until '*' and drops the terminator. A stream that ends first throws
	 * EOFException.
	 */
	public String readString(DataInputStream in) throws IOException {
		String data = "";
		for (char c = in.readChar(); c != '*'; c = in.readChar())
			data += c;
		return data;
	}

	public UploadThread(FileProperties fileProperties, File[] files, UploadPanel uploadPanel) {
		this.fileProperties = fileProperties;
		this.files = files;
		this.uploadPanel = uploadPanel;
	}

	/**
	 * Closes every socket opened so far that is still open. A failure is printed, and the loop
	 * goes on to the next socket.
	 */
	public void closeSockets(){
		Socket s = null;
		for(int i=0;i<socks.size();i++){
			 s = (Socket)socks.get(i);
			 if(!s.isClosed()){
				 try {
					s.close();
				} catch (IOException e) {
					e.printStackTrace();
				} 		 
			 }
		}
	}
	
	public synchronized void run() {
		for (int i = 0; i < files.length; i++) {
			try {
				Socket server = new Socket(fileProperties.getHost(), Integer
						.parseInt(fileProperties.getPort()));
				
				// The socket is recorded so that closeSockets can close it from the applet's
				// destroy.
				socks.add(server);
				
				final DataInputStream in = new DataInputStream(server.getInputStream());

				out = new DataOutputStream(new BufferedOutputStream(server
						.getOutputStream()));
 
				File uploadFile = files[i];
				
				// A map such as "{a=1, b=2}" loses its braces and all spaces, becoming "a=1,b=2".
				// A null map, or one no longer than 1 character after trimming, is sent as "0".
				String paraMapStr = fileProperties.getParaMap();
				if(paraMapStr != null && paraMapStr.trim().length() > 1){
					paraMapStr = paraMapStr.substring(1,paraMapStr.length() - 1);
					paraMapStr = paraMapStr.replaceAll(" ","");
				}else{
					paraMapStr = "0";
				}
				
				// The server must read the header fields in this order: branch path, parameters,
				// user id, file name, size, last-modified millis, rename flag, name and document
				// path.
				writeString(out, fileProperties.getFielBranchPath());
				
				writeString(out, paraMapStr);

				writeString(out, fileProperties.getUserId());
				
				writeString(out, uploadFile.getName());

				long fileSize = uploadFile.length();
		
				writeString(out, fileSize + "");

				writeString(out, uploadFile.lastModified() + "");
				
				resetFileName = fileProperties.getResetFileName();
				
				String flag = "true";
				
				//如没指定重命名文件名，则用原文件名（不含后缀）
				if(resetFileName == null || resetFileName.trim().length() == 0){ 
					flag = "false";
					
					String fileName = uploadFile.getName();
					
					// Only the last extension is cut: "report.final.txt" gives "report.final", and
					// a name with no dot is kept whole.
					int dotIndex = fileName.lastIndexOf('.');
					String name = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
					
					resetFileName = name;
				}
				
				//是否使用指定的重命名文件名
				writeString(out, flag); 
				
				//重命名名称
				writeString(out, resetFileName);

				writeString(out, fileProperties.getDocumentPath());
				
				// The acknowledgements are read on their own thread while this thread streams the
				// file bytes; the next file waits until this reader is done.
				Thread reader = new Thread() {
					public void run() {
						int size = 0;
						int p1 = 0;
						int p2 = 0;
						try {
							//在新线程中读取服务器返回的接收进度与结果
							size = in.readInt();
							
							p1 = 0;
							p2 = 0;
	
							// p1 is the percentage over all files so far. For example, readSize 0,
							// totalSize 2000 and size 500 give 25, and the bar is set to 24. The
							// bar is kept one point below until success sets it to 100.
							while (size <= fileSize) {
						        p1 = (int) ((size + uploadPanel.readSize) * 100 / uploadPanel.totalSize);
								if (p1 != p2) {
									p2 = p1;
									
									uploadPanel.progressBar.setValue(p1 - 1);			
									
								}
								
								if(stop){
									break;
								}
	
								if (size >= fileSize) {
									break;
								}
	
								size += in.readInt();
							}
	
							// A result tag follows only when the counts add up exactly to the file
							// size.
							if (size == fileSize) {
								uploadPanel.readSize += size;
								
								int tag = in.readInt();
								
								if (tag == 1) {// 服务器保存成功
									String fileAbsolutePath = "";
									
									fileAbsolutePath = readString(in);
									
									// The bar reaches 100 and browsing is re-enabled only once
									// every file's bytes have been acknowledged.
									if (uploadPanel.readSize == uploadPanel.totalSize) {
										uploadPanel.progressBar.setValue(100);
										
										uploadPanel.browse.setEnabled(true);
									}
									
									String fileName = uploadFile.getName();
									// The type is the text after the last dot, so "a.txt" with
									// reset name "dddd" gives "dddd.txt". A name without a dot is
									// used whole as the type.
									String fileType = fileName.substring(fileName.lastIndexOf('.') + 1);
									String saveFileName = resetFileName + "." + fileType;
									
									//原文件名  保存文件名  文件大小
									returnMessage = "fileName="+fileName +
													";saveFileName="+saveFileName+
													";fileSize="+fileSize;
									
									if(uploadPanel.applet != null){
										JSObject win = JSObject.getWindow(uploadPanel.applet);
										//调用页面中的javascript函数
										win.eval("javascript:socketUpLoadFileSuccess('"+escapeJs(returnMessage)+"');");
									}
									
									// This ends only the reader thread; the upload thread's join
									// then returns and the next file starts.
									return;
								} else {
									errorOp(new Exception("上传文件("+uploadFile.getName()+") 服务器发生错误！"));
								}
							}
						} catch (NumberFormatException e) {
							errorOp(e);
							e.printStackTrace();
						} catch (Exception e) {
							errorOp(e);
							e.printStackTrace();
						}
					}
				};
				// The reader is started before any bytes are sent, so acknowledgements are
				// consumed while the file is still streaming.
				reader.start();
	
				FileInputStream fos = new FileInputStream(files[i]);
	
				byte[] buf = new byte[1024];
	
				int num = 0;
	
				// stop is checked once before streaming. A stop during streaming surfaces as a
				// write failure once closeSockets has closed the socket.
				if(stop){
					return;
				}
				
				while ((num = fos.read(buf)) != -1) {
					out.write(buf, 0, num);
					out.flush();
				}
				fos.close();
				// Waiting here keeps readSize and the progress bar in step before the next file's
				// socket is opened.
				reader.join();
			} catch (UnknownHostException e) {
				// After a failure the error is reported and the loop moves on to the next file.
				errorOp(e);
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				errorOp(e);
				e.printStackTrace();
			} catch (IOException | InterruptedException e) {
				errorOp(e);
				e.printStackTrace();
			}
		}

	}
	
	//转义字符串，使其可安全放入javascript单引号字符串中
	private static String escapeJs(String s){
		if(s == null){
			return null;
		}
		// Backslashes are doubled first, so the backslashes added for quotes and line breaks are
		// not doubled again. For example, O'Brien becomes O\'Brien.
		return s.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
	
	private void errorOp(Exception e){
		//通知页面上传出错
		if(!stop){
			if(uploadPanel.applet != null){
				uploadPanel.browse.setEnabled(true);
				JSObject win = JSObject.getWindow(uploadPanel.applet);
				win.eval("javascript:socketUpLoadFileError('"+escapeJs(e.getMessage())+"');");
			}
		}
	}

}

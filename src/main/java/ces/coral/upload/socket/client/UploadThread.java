/*
 * Uploads the chosen files one after another, each over its own socket. For each file, run writes
 * a header of '*'-terminated strings, starts a reader thread that turns the server's received-byte
 * counts into progress, streams the file in 1024-byte chunks, and then waits for that reader. When
 * an applet is present, results reach the page through socketUpLoadFileSuccess or
 * socketUpLoadFileError. The applet can abort from another thread through the stop flag and
 * closeSockets, which closes every socket collected in socks.
 */
package ces.coral.upload.socket.client;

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
	String returnMessage = "";
	String resetFileName = "";

	// 包装数据
	public void writeString(DataOutputStream out, String data)
			throws IOException {
		// Each char goes out as two bytes through writeChar and the value ends with '*', so a
		// value cannot itself contain '*': readString would stop there.
		for (int i = 0; i < data.length(); i++)
			out.writeChar(data.charAt(i));
		out.writeChar('*');
	}

	/**
	 * Collects chars up to the first '*', which is dropped; if the stream ends before a '*'
	 * arrives, readChar throws EOFException.
	 */
	public String readString(DataInputStream in) throws IOException {

		String data = "";

		for (char c = in.readChar(); c != '*'; c = in.readChar()) {
			data += c;
		}
		return data;
	}

	public UploadThread(FileProperties fileProperties, File[] files,
			UploadPanel uploadPanel) {
		this.fileProperties = fileProperties;
		this.files = files;
		this.uploadPanel = uploadPanel;
	}

	/**
	 * Closes every socket opened so far, including those of finished files, so a read or write
	 * blocked on any of them throws.
	 */
	public void closeSockets() {
		for (int i = 0; i < socks.size(); i++) {
			Socket s = (Socket) socks.get(i);
			if (!s.isClosed()) {
				try {
					s.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private DataOutputStream dOutS = null;
	private long readSize = 0;
	private long fileSize = 0;

	/**
	 * readSize and fileSize are shared with the reader thread. Each file's reader has its own
	 * stream, and the next file waits until it is done.
	 */
	public synchronized void run() {
		for (int i = 0; i < files.length; i++) {
			try {
				Socket server = new Socket(fileProperties.getHost(),
						Integer.parseInt(fileProperties.getPort()));
				socks.add(server);
				final DataInputStream dInS = new DataInputStream(server.getInputStream());
				dOutS = new DataOutputStream(new BufferedOutputStream(server
						.getOutputStream()));
				readSize = 0;
				
				final File uploadFile = files[i];
				String paraMapStr = fileProperties.getParaMap();
				// For "{a=1, b=2}" the braces and all spaces are removed and "a=1,b=2" is sent; a
				// null map, or one of a single character, sends "0".
				if (paraMapStr != null && paraMapStr.trim().length() > 1) {
					paraMapStr = paraMapStr
							.substring(1, paraMapStr.length() - 1);
					paraMapStr = paraMapStr.replaceAll(" ", "");// 去掉所有空格
				} else {
					paraMapStr = "0";
				}

				// The server must read these nine header fields in exactly this order.
				writeString(dOutS, fileProperties.getFielBranchPath());
				writeString(dOutS, paraMapStr);
				writeString(dOutS, fileProperties.getUserId());
				writeString(dOutS, uploadFile.getName());
				fileSize = uploadFile.length();
				writeString(dOutS, fileSize + "");
				writeString(dOutS, uploadFile.lastModified() + "");
				resetFileName = fileProperties.getResetFileName();
				String flag = "true";
				// With no preset name, the flag is "false" and the base name is sent:
				// "report.v2.pdf" gives "report.v2", and "README" stays whole.
				if(resetFileName==null||resetFileName.trim().length()==0){
					flag = "false";
					String fileName = uploadFile.getName();
					// 没有扩展名时使用完整文件名
					int dotIndex = fileName.lastIndexOf('.');
					String name = dotIndex >= 0 ? fileName.substring(0,dotIndex) : fileName;
					resetFileName = name;
				}
				writeString(dOutS,flag);
				writeString(dOutS, resetFileName);
				 
				writeString(dOutS, fileProperties.getDocumentPath());
				Thread reader = new Thread() {
					public void run() {
						try {
							String name = uploadFile.getName();
							uploadPanel.progressBar.setString(name);
							int size = dInS.readInt();
							int p1 = 0;
							int p2 = 0;
							while (true) {
								if (size > fileSize) {
									break;
								}
								// With fileSize 4096 and 1024 bytes acknowledged, p1 is 25 and the
								// bar is set to 24; it changes only when the percentage changes.
								// If size and fileSize are both 0, the division throws and the
								// catch below reports it.
								p1 = (int) ((readSize + size) * 100 / fileSize);// 完成的百分比数
								if (p1 != p2) {
									p2 = p1;
									uploadPanel.fp.changeJPb(uploadFile, 0, p1 - 1);
								}

								if (stop) {
									break;
								}

								if (size < fileSize) {// 如果没有完成
									size += dInS.readInt();
								} else {
									break;
								}
							}

							// A stop leaves the loop with a short count, so the reader ends
							// without a message.
							if (size >= fileSize) {
								readSize += size;
								int tag = dInS.readInt();// 服务端传送过来的完成标志
								if (tag == 1) {
									String fileAbsolutePath = "";
									fileAbsolutePath = readString(dInS);
									if (readSize >= fileSize) {
										uploadPanel.fp
												.changeJPb(uploadFile, 0,
														100);
									}

									String fileName = uploadFile.getName();
									String fileType = fileName.substring(fileName.lastIndexOf('.')+1);
									String saveFileName = resetFileName+"."+fileType;
									// For "a.txt" saved as "a" with 10 bytes, this gives
									// "fileName=a.txt;saveFileName=a.txt;fileSize=10".
									returnMessage = "fileName="+fileName+";saveFileName="+saveFileName+";fileSize="+fileSize;
									if(uploadPanel.applet!=null){
										JSObject win = JSObject.getWindow(uploadPanel.applet);
										win.eval("javascript:socketUpLoadFileSuccess('"
												+ escapeJs(returnMessage) +"');");
									}
									return;
								} else {
									errorOp(new Exception("上传文件("+uploadFile.getName()+") 服务器发生错误！"));
									return;
								}
							}
							return;
						} catch (NumberFormatException e) {

							errorOp(e);
							e.printStackTrace();
						} catch (Exception e) {
							errorOp(e);
							e.printStackTrace();
						}
					}
				};
				reader.start();

				FileInputStream fos = new FileInputStream(files[i]); // 上传的文件的输入流
				byte buf[] = new byte[1024];
				int num = 0;
				// stop is checked once per file, before its bytes are sent; breaking here leaves
				// the remaining files unsent.
				if (stop) {
					break;
				}
				while ((num = fos.read(buf)) != -1) { // 每次1024个byte，循环读取文件至最后一组数据大于0为止，num为最后读取的byte数
					dOutS.write(buf, 0, num); // 输出缓存将文件上传
					dOutS.flush(); // 发送剩余的信息，包括最后一组上传文件的byte[]
					if (uploadPanel.getRemoveFile().contains(uploadFile)) { // 当用户选择不上传该文件时
						break;
					}
				}
				fos.close();
				// A removed file's bytes stop early, so the server never answers its reader.
				if (!uploadPanel.getRemoveFile().contains(uploadFile)) {
					reader.join();
				}
			} catch (UnknownHostException e) {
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
	
	private void errorOp(Exception e){
		// Stays silent after stop or without an applet; otherwise it re-enables the browse button
		// and passes the escaped message to the page.
		if(!stop && uploadPanel.applet!=null){
			uploadPanel.browse.setEnabled(true);
			JSObject win = JSObject.getWindow(uploadPanel.applet);
			win.eval("javascript:socketUpLoadFileError('"
					+ escapeJs(e.getMessage())+"');");
		}
	}

	// 转义后嵌入 JavaScript 单引号字符串
	private static String escapeJs(String s){
		// Only backslash, single quote, CR and LF are escaped, so "it's" becomes it\'s inside the
		// quoted argument; null becomes the text null.
		if(s==null){
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}
}

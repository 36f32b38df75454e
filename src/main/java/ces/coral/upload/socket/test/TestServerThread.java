/*
 * Receives one file upload over a socket. It reads a ClientInfo command whose fields sit between
 * tags, creates a temporary file with a ".temp" suffix in the temp folder, and replies
 * ServerReady. After SendStart, it writes each incoming chunk at its byte position, but only once
 * a "Continue" token has arrived, and acknowledges every chunk. On SendEnd it strips the suffix by
 * renaming and passes the path to a FileUploadApi implementation loaded by class name. The
 * instance fields carry per-connection state between run and the helpers; isTransferFileContinue
 * stores the last token in info, which run reads after the write loop.
 */
package ces.coral.upload.socket.test;

import ces.coral.file.CesGlobals;
import ces.coral.upload.api.FileUploadApi;
import ces.coral.upload.socket.UploadFileCommon;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Each instance serves one socket, and the fields below accumulate that connection's state across
 * the steps of run.
 */
public class TestServerThread implements Runnable
{
	// 打印错误日志
	protected Log				log					= LogFactory.getLog(this
															.getClass());

	// 默认存放文件的路径
	private static final String	Default_document_path		= CesGlobals.getCesHome() + "/../upload";
	/**
	 * Fallback implementation class that getFacde uses when ces_config.xml has no
	 * upload.socket.apiclassname value.
	 */
	private static final String	Default_facade_name			= "ces.coral.upload.api.apiImpl.FileUpdateApiImpl";

	// 目标文件指针
	private File				tempFile				= null;

	/**
	 * Appended while receiving; renameFile and the path handed to uploadFileProcedure cut the name
	 * at its last occurrence.
	 */
	private String				tempSuffixFileName	= ".temp";

	/**
	 * Last token read by isTransferFileContinue; run checks it after the write loop to decide
	 * between finishing and aborting.
	 */
	private String				info				= "";

	/**
	 * Parameters parsed from the ParaMap field and passed unchanged to uploadFileProcedure.
	 */
	private Map                 paraMap=new HashMap();
	
	private String              userId="";
	
	private long size = 0;
	
	/**
	 * Bytes actually written across all chunks, as opposed to size, the declared FileLength.
	 */
	private long uploadSize = 0;

	private long lastModifyTime = 0L;
	
	//线程的傀儡
	Socket socket;
	//临时文件夹
	private String tempFolder;

	/**
	 * A null or blank folder falls back to getDocumentFilePath, which itself falls back to
	 * Default_document_path.
	 */
	public TestServerThread(Socket s,String tempFolder) {
		this.socket = s;
		if(tempFolder==null || tempFolder.trim().length() == 0){
			this.tempFolder=getDocumentFilePath();
		} else {
			this.tempFolder=tempFolder;
		}
	}

	public void run() {

		//接收文件数据线程傀儡
		DataInputStream serverIn = null;

		DataOutputStream serverOut = null;
		
		//读写指针
		RandomAccessFile randomAccessFile = null;
		
		
		try {

			serverIn = new DataInputStream(socket.getInputStream());

			serverOut = new DataOutputStream(socket.getOutputStream());

			// Label in console output, made distinct per thread through the thread id.
			String SerID = "SerID-" + Thread.currentThread().getId();

			while (true) {
							
				try {

					//获取客户端发送过来的文件信息
					String clientInfoCommand = readUTF(serverIn);
					
					if (clientInfoCommand==null) {
						continue;
					}else if (clientInfoCommand.contains("ClientInfo")) {						
						
						//客户端的文件信息,获取文件名
						String fName = new String(clientInfoCommand.replaceAll("(.+<FileName>)|(<\\/FileName>\\S+)","").toString().getBytes("utf-8"),"utf-8");

						// Each field is extracted like the file name: replaceAll deletes
						// everything through the opening tag and the closing tag with any
						// non-space text after it, e.g. "...<UserId>u1</UserId><ParaMap>..."
						// leaves "u1".
						userId = new String(clientInfoCommand.replaceAll("(.+<UserId>)|(<\\/UserId>\\S+)","").toString().getBytes("utf-8"),"utf-8");

						String paraMapStr = new String(clientInfoCommand.replaceAll("(.+<ParaMap>)|(<\\/ParaMap>\\S+)","").toString().getBytes("utf-8"),"utf-8");
						// "0" means no parameters; otherwise "a=1,b=2" gives {a=1, b=2}, entries
						// without exactly one '=' are skipped, and a repeated key keeps its last
						// value.
						if(paraMapStr!=null && !paraMapStr.equalsIgnoreCase("0")){
	                        String [] values = paraMapStr.split(",");
	                        if(values.length>0){
	                        	for(int i=0;i<values.length;i++){
	                        		String[] keyValues=values[i].split("=");
	                        		if(keyValues.length==2){
	                        			paraMap.put(keyValues[0],keyValues[1]);
	                        		}
	                        	}
	                        }
	                    }
						
						// This pattern removes only the closing tag, so the value parses as a bare
						// number only when LastModifyTime is the last field in the command.
						String last = new String(clientInfoCommand.replaceAll("(.+<LastModifyTime>)|<\\/LastModifyTime>","").toString().getBytes("utf-8"),"utf-8");

						lastModifyTime=(last==null)?0L:Long.parseLong(last);
						//size
						String fileSize = new String(clientInfoCommand.replaceAll("(.+<FileLength>)|(<\\/FileLength>\\S+)","").toString().getBytes("utf-8"),"utf-8");

						size = Long.parseLong(fileSize);
						// FilePointerStart
						String fPs = new String(clientInfoCommand.replaceAll("(.+<FilePointerStart>)|(</FilePointerStart>\\S+)","").toString().getBytes("utf-8"),"utf-8");
	
						System.out.println("PS: "+fPs);
						// FilePointerEnd
						String fPe = new String(clientInfoCommand.replaceAll("(.+<FilePointerEnd>)|(</FilePointerEnd>\\S+)","").toString().getBytes("utf-8"),"utf-8");
	
						// The range is inclusive: start 0 and end 99 cover 100 bytes.
						long offset = Long.parseLong(fPs);
						long endset = Long.parseLong(fPe);
						System.out.println("SourceFile Name :"+fName);						
	
						//创建文件指针
						tempFile = resolveTempFile(fName);
						// An existing temp file is kept, so a later range writes into the same
						// file; a new one is created with the declared size.
						if (!tempFile.exists()) {
							if (new File(tempFolder).isDirectory()) {
								TempFile.creat(tempFile, size);
							} else {
								boolean creat = new File(tempFolder).mkdirs();
								if (creat) {
									TempFile.creat(tempFile, size);
								} else {
									System.out
											.println("Error:System can not creat folder!");
									System.out
											.println(SerID + " exits");
									serverIn.close();
									serverOut.close();
									socket.close();
									Thread.currentThread().stop();
								}
							}
						}
	
						// The client's SendStart is only read after this reply, so the ready
						// message must go first.
						String serReady = SerID + " ServerReady=1";
						writeUTF(serverOut, serReady);
	
						String startCommand = readUTF(serverIn);
						if ("SendStart".equals(startCommand)) {
	
							//创建写入文件指针				
							randomAccessFile = new RandomAccessFile(
									tempFile.getPath(), "rw");
	
							//当前指针位置
							long curPoint = Long.valueOf(offset);
	
							long nowSize = 0;
	
							//设置结束点
							long endPoint = Long.valueOf(endset);
							byte[] buffer = null;
	
							// Every pass first consumes one token; any token other than
							// "Continue", or a read failure, ends the loop with that token left in
							// info.
							while (curPoint <= endPoint && isTransferFileContinue(serverIn)) {
								try {
	
									//将要写入的字节数组	
									if (endPoint
											- curPoint + 1 < UploadFileCommon.BUFFER_LENGTH) {
										// The last chunk is sized to the remaining bytes: curPoint
										// 96 and endPoint 99 give a 4-byte buffer when
										// BUFFER_LENGTH is larger.
										buffer = new byte[(int) (endPoint
												- curPoint + 1)];
									} else {
										buffer = new byte[UploadFileCommon.BUFFER_LENGTH];
									}
	
									//实际读入的字节总数
									long perLength = 0;
	
									int amount;
									//一次读取
									while ((amount = serverIn.read(buffer)) != -1) {
										//获取写入文件的起始位置 curPoint
										randomAccessFile.seek(curPoint);
	
										//写文件
										randomAccessFile.write(buffer, 0, amount);
	
										curPoint = curPoint + amount;
	
										perLength += amount;

										uploadSize += amount;
											
										//如果本次读取完毕，退出读取循环
										if (perLength == buffer.length) {
											System.out.println("amount"+amount);
											break;
										}
	
										if (perLength > buffer.length) {
											System.out.println("perLength"
													+ perLength + "\tbuffer"
													+ buffer.length);
											System.out.println("传输出错");
										}
									}
									System.out.println(" 指针位置 " + curPoint
											+ " , 大小" + size + "\t"
											+ (curPoint == endPoint)+"\tendPoint:"+endPoint);
	
									// One acknowledgement goes out per chunk, before the
									// completion check.
									writeUTF(serverOut, "SerGotIt");
									
									//通知客户端，读取完毕
									if (curPoint == endPoint+1) {
										writeUTF(serverOut, "receiveEnd");
										closeRandomAccessFile(randomAccessFile);
										break;
									}
	
									if (curPoint > endPoint) {
										System.out
												.println("curPoint" + curPoint
														+ "\tendPoint"
														+ endPoint);
										System.out.println("文件传输出错");
										break;
									}
								}
								catch (IOException e) {
									closeRandomAccessFile(randomAccessFile);
									TempFile.delete(tempFolder,
											tempFile.getName());
									System.out.println(SerID
											+ " is abnormally closed.");
									log.error(e.getMessage(), e);
									e.printStackTrace();
									break;
								}
							}
	
							// 文件传输结束
							if ("Continue".equalsIgnoreCase(info)) {
								
							}
							else {
								// The loop ended on a token other than "Continue", so the partial
								// temp file is deleted and the connection closed.
								closeRandomAccessFile(randomAccessFile);
								closeSocket(serverIn, serverOut, socket);
								TempFile.delete(tempFolder, tempFile
										.getName());
								break;
							}
						}
					}
					
					// After a completed range the next token must be SendEnd; the file is then
					// renamed and its suffix-free path is reported together with size, uploadSize
					// and the parsed fields.
					String receiveEnd = serverIn.readUTF();
					if ("SendEnd".equals(receiveEnd)) {
						if (tempFile != null) {
							renameFile(tempFile);
						}
						FileUploadApi api = getFacde();
						String storedPath = tempFile.getAbsolutePath();
						api.uploadFileProcedure(storedPath.substring(0, storedPath.lastIndexOf(tempSuffixFileName))
								, userId, paraMap, size, uploadSize, lastModifyTime);
						System.out.println("服务器接收完毕");
						break;
					}
					
				}
				catch (SocketException s) {
					// A dropped connection closes everything and deletes the partial temp file.
					closeRandomAccessFile(randomAccessFile);
					closeSocket(serverIn, serverOut, socket);
					if (tempFile != null) {
						TempFile.delete(tempFolder, tempFile.getName());
					}
					System.out.println(SerID + " is abnormally closed.");
					log.error(s.getMessage(), s);
					break;
				}

				// The normal path closes the streams after one pass; the finally block closes them
				// again.
				if (serverIn != null) {
					serverIn.close();
				}

				if (serverOut != null) {
					serverOut.close();
				}

				if (socket != null) {
					socket.close();
				}
				System.out.println("server " + SerID + " exited.");
				break;

			}

		} catch (IOException e) {
			if (tempFile != null) {
				TempFile.delete(tempFolder, tempFile.getName());
			}
			log.error(e.getMessage(), e);
			e.printStackTrace();
		}
		finally{
			try {
				closeRandomAccessFile(randomAccessFile);
				closeSocket(serverIn, serverOut, socket);
			} catch (IOException e) {
			}
		}
	}
	/**
	 * Rejects names whose canonical path leaves tempFolder; "../x", for example, throws
	 * IOException, which reaches run's outer handler.
	 */
	private File resolveTempFile(String fileName) throws IOException {
		File target = new File(tempFolder, fileName + tempSuffixFileName);
		String basePath = new File(tempFolder).getCanonicalPath();
		// The trailing separator stops a sibling such as "upload2" from passing a prefix test
		// against "upload".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (!target.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Invalid file name: " + fileName);
		}
		return target;
	}

	/**
	 * Cuts the path at the last ".temp" and returns renameTo's result, which run does not check.
	 */
	public boolean renameFile(File tempFile) {
    	String filePath = tempFile.getPath();
    	filePath = filePath.substring(0,filePath.lastIndexOf(tempSuffixFileName));
    	boolean isRename = tempFile.renameTo(new File(filePath));
    	System.out.println("重命名是否成功："+isRename);
		return isRename;
	}
	/**
	 * 获取业务处理类
	 * @return
	 */
    private FileUploadApi getFacde() {
    	// Reads the configuration on every call and returns null when the class cannot be loaded
    	// or instantiated; newInstance needs an accessible no-argument constructor.
    	FileUploadApi instance = null;
    	CesGlobals cesGlobals = new CesGlobals();
		cesGlobals.setConfigFile("ces_config.xml");
		String facadeclassname = cesGlobals.getCesXmlProperty("upload.socket.apiclassname");
		if(facadeclassname == null || facadeclassname.trim().length() == 0){
			facadeclassname = Default_facade_name;
		}

		try {
			Class entityFacadeFactory = Class.forName(facadeclassname);// 得到实现类

			instance = (FileUploadApi) entityFacadeFactory.newInstance();// 创建子类对象
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return instance;
	}
	
	/**
	 * 获取存放文件的路径
	 * @return
	 */
	private String getDocumentFilePath() {
		CesGlobals cesGlobals = new CesGlobals();
		cesGlobals.setConfigFile("ces_config.xml");
		// Reads the configuration on every call; a blank value yields the default path.
		String filePath = cesGlobals.getCesXmlProperty("upload.socket.documentPath");
		if(filePath == null || filePath.trim().length() == 0){
			filePath = Default_document_path;
		}
		return filePath;
	}

	
	/**
	 * Blocks until one UTF string arrives; on IOException it returns false and info keeps its
	 * previous value.
	 */
	public boolean isTransferFileContinue(DataInputStream dis) {
		boolean flag = false;
		try {
			info = dis.readUTF();
			
			if (info.equalsIgnoreCase("Continue")) {
				flag = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			flag = false;
		}

		return flag;
	}
	
	
	/**
	 * 关闭套接字
	 * 
	 * @param serverIn
	 * @param serverOut
	 * @param socket
	 * @throws IOException
	 */
	public void closeSocket(DataInputStream serverIn, DataOutputStream serverOut,
			Socket socket) throws IOException {
		// Closes in order input, output, socket; an exception from one close skips the rest.
		if (serverIn != null) {
			serverIn.close();
		}

		if (serverOut != null) {
			serverOut.close();
		}

		if (socket != null) {
			socket.close();
		}
	}
	
	/**
	 * 写入数据
	 * 
	 * @param serverOut
	 * @param command
	 * @throws IOException
	 */
	public void writeUTF(DataOutputStream serverOut, String command)
			throws IOException {
		// Flushes so each command leaves immediately instead of waiting in the buffer.
		serverOut.writeUTF(command);
		serverOut.flush();
	}

	/**
	 * 读入数据
	 * 
	 * @param serverIn
	 * @return
	 * @throws IOException
	 */
	public String readUTF(DataInputStream serverIn) throws IOException {
		return serverIn.readUTF();
	}
	
	/**
	 * @param randomAccessFile
	 * @throws IOException
	 */
	public void closeRandomAccessFile(
			RandomAccessFile randomAccessFile) throws IOException {
		// Null is accepted because run may reach cleanup before any file is opened.
		if (randomAccessFile != null) {
			randomAccessFile.close();
		}
	}
}

/*
 * Uploads a list of files by splitting each into byte ranges and starting one TestFileTransThread
 * per range. Host and port are read from the FileProperties in the constructor. In run, each file
 * is first checked by a reflectively loaded permission API and skipped if refused or missing. It
 * is then renamed through a second reflectively loaded API and described in a tagged header string
 * sent with each range. writeString and readString frame strings with a '*' terminator, and
 * errorOp reports failures to the hosting page through JavaScript.
 */
package ces.coral.upload.socket.test;

import ces.coral.upload.api.FileUploadFlagApi;
import ces.coral.upload.api.ResetFileNameApi;
import ces.coral.upload.socket.client.FileProperties;
import ces.coral.upload.socket.client.UploadPanel;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;

import netscape.javascript.JSObject;

/**
 * 文件上传线程
 * 功  能： 文件上传
 */
public class TestUploadThread extends Thread{
	
	//默认的业务处理类
	private static final String	Default_facade_name							= "ces.coral.upload.api.apiImpl.ResetFileNameApiImpl";
	private static final String	Default_fileUploadFlag_facade_name			= "ces.coral.upload.api.apiImpl.FileUploadFlagApiImpl";

	//线程数目
	private int blockNum = 1;  
	
	//上传的文件数据
	File[] files;

	//服务器属性
	FileProperties fileProperties = null;

	// 控制面板,交互
	UploadPanel uploadPanel;

	// 标记本类情况
	boolean stop = false;

	//多线程socket集合
	ArrayList<Socket> socks = new ArrayList<Socket>();

	//文件路径信息
	String returnMessage= "";
	

	//重置后的文件名
	String resetFileName = "";

	//服务器地址
	private String host = "";
	private int port =21;
	
	
	/**
	 * Each char goes out as two bytes, then '*'; readString stops at the first '*', so data must
	 * not contain one.
	 */
	public void writeString(DataOutputStream out, String data) throws IOException
	{
		for (int i = 0; i < data.length(); i++)
		{
			out.writeChar(data.charAt(i));
		}
		out.writeChar('*');
	}
	/**
	 * Returns the chars before the terminator; the stream ending first makes readChar throw
	 * EOFException.
	 */
	public String readString(DataInputStream in) throws IOException {
		String data = "";
		char c = in.readChar();
		while (c != '*') {
			data += c;
			c = in.readChar();
		}
		return data;
	}
	
	/**
	 * 构造
	 * @param fileProperties
	 * @param files
	 * @param uploadPanel
	 */
	public TestUploadThread(FileProperties fileProperties, File[] files,
			UploadPanel uploadPanel) {
		this.fileProperties = fileProperties;
		this.files = files;
		this.uploadPanel = uploadPanel;

		// 获取服务器参数
		initServerPara();
	}

	/**
	 * 初始化服务器参数
	 */
	public void initServerPara() {
		host = fileProperties.getHost();
		// A non-numeric port throws NumberFormatException out of the constructor.
		port = Integer.parseInt(fileProperties.getPort());
	}

	/**
	 * 关闭所有通信套接字
	 */
	public void closeSockets() {
		// Closes only sockets still open; a failing close is printed and the loop goes on.
		for (int i = 0; i < socks.size(); i++) {
			Socket s = socks.get(i);
			if (!s.isClosed()) {
				try {
					s.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public synchronized void run() {
		//是否可以上传
		FileUploadFlagApi api = getFileUploadFlagFacde();
		for (int i = 0; i < files.length; i++) {
			File source = files[i];
			// A null API, from a failed class load, lets every file through.
			if(api != null && !api.isCanUploadFile(source)){
				continue;
			}
			
			//文件不存在
			if (!(source.exists())) {
				System.out.println("要传输的文件不存在!");
				continue;
			}

			//获得源文件大小
			long fSize = source.length();

			String userId=fileProperties.getUserId()==null?"0":fileProperties.getUserId();
			String paraMapStr=fileProperties.getParaMap();
			
			// Drops the first and last chars and all spaces, so "{a=1, b=2}" becomes "a=1,b=2";
			// null or at most one char after trimming gives "0".
			if(paraMapStr!=null && paraMapStr.trim().length() > 1){
				paraMapStr = paraMapStr.substring(1,paraMapStr.length()-1).replaceAll(" ", "");;
			}else{
				paraMapStr="0";
			}
			
			long lastModifyTime = source.lastModified();
			
			// The rename API takes and returns an array; only its first element is used.
			String fName =  getFacde().resetFileName(new String[]{source.getName()})[0];
		
			System.out.println("源文件长度 " + fSize + " bytes.");

			//待传文件大小
			long blockSize = fSize / blockNum;

			
			//多服务器通道信息
			String[] fInfo = new String[blockNum]; 

			long offset = 0;
			long endset = 0;

			//源文件路径
			String sourceFilePath = source.getPath();

			//分多线程发送文件
			for (int j = 0; j < blockNum; j++) {
				// Ranges are inclusive; the last one also takes the remainder. For 10 bytes and 3
				// blocks, blockSize is 3, giving 0–2, 3–5 and 6–9. An empty file gives end -1.
				offset = j * blockSize;
				endset = (j + 1) * blockSize - 1
						+ ((j == blockNum - 1) ? fSize % blockNum : 0);

				fInfo[j] = "ClientInfo" +
						   "<FileName>" + fName + "</FileName>" +
						   "<FilePointerStart>" + offset + "</FilePointerStart>" +
						   "<FilePointerEnd>" + endset + "</FilePointerEnd>" +
						   "<FileLength>" + fSize + "</FileLength>"+
						   "<UserId>" + userId +"</UserId>"+
						   "<ParaMap>" + paraMapStr +"</ParaMap>"+
						   "<LastModifyTime>" + lastModifyTime + "</LastModifyTime>";

				//向服务器发送该文件块
				new Thread( (new TestFileTransThread(fInfo[j], sourceFilePath, fSize,
						offset, endset, host, port, uploadPanel))).start();

			}
		}
	}

	//上传出错显示上传异常
	private void errorOp(Exception e) {
		// Once stop is set, errors are not reported.
		if (stop)
			return;
		// Only with an applet: re-enables the browse button and calls the page's
		// socketUpLoadFileError with the message.
		if (uploadPanel.applet != null) {
			uploadPanel.browse.setEnabled(true);
			JSObject win = JSObject.getWindow(uploadPanel.applet);
			win.eval("javascript:socketUpLoadFileError('" + e.getMessage()
					+ "');");
		}
	}
	
	 
	/**
	 * 获取重命名处理类
	 * @return
	 */
    private ResetFileNameApi getFacde() {
    	// A new instance is built on each call, that is once per file; the three caught exceptions
    	// are printed and null is returned.
    	ResetFileNameApi instance = null;
		String facadeclassname = fileProperties.getResetFileNameApiImpl();
		if(facadeclassname == null || facadeclassname.trim().length() == 0){
			facadeclassname = Default_facade_name;
		}

		try {
			Class entityFacadeFactory = Class.forName(facadeclassname);// 得到实现类
			instance = (ResetFileNameApi) entityFacadeFactory.newInstance();// 创建子类对象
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
     * 获取是否可以上传的接口实例
     * @return
     */
    private FileUploadFlagApi getFileUploadFlagFacde() {
    	// Uses the configured class name or the default; on the caught exceptions it returns null,
    	// which run treats as allowing all files.
    	FileUploadFlagApi instance = null;
		String facadeclassname = fileProperties.getFileUploadFlagApiImpl();
		if(facadeclassname == null || facadeclassname.trim().length() == 0){
			facadeclassname = Default_fileUploadFlag_facade_name;
		}

		try {
			Class entityFacadeFactory = Class.forName(facadeclassname);// 得到实现类
			instance = (FileUploadFlagApi) entityFacadeFactory.newInstance();// 创建子类对象
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return instance;
	}
}

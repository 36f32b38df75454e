/*
 * Serves one upload connection. It reads nine '*'-terminated header strings, resolves and checks
 * the destination file, copies the incoming bytes into it and acknowledges each chunk. If the byte
 * count reaches exactly the announced size, it passes the file path, user and parameters to a
 * FileUploadApi implementation loaded by reflection. run owns the socket and closes it however add
 * ends.
 */
package ces.coral.upload.socket.server;

import ces.coral.file.CesGlobals;
import ces.coral.upload.api.FileUploadApi;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class UploadServerThread extends Thread {
	/**文件上传接口，默认实现*/
	private  static final String Default_facade_name = "ces.coral.upload.api.apiImpl.FileUpdateApiImpl";  
	/**文件存放路径，默认路径*/
	private static final String  Default_document_path = CesGlobals.getCesHome() + "/../upload"; 
	Socket client = null; // 客户端Socket
	DataInputStream in = null; // 输入文件流
	DataOutputStream out = null; // 输出文件流
	Map paraMap = new HashMap();  // 客户端传递的参数
	
	public UploadServerThread(Socket client) {
		this.client = client;
	}

	public void run() {
		try {
			in = new DataInputStream(client.getInputStream());
			out = new DataOutputStream(client.getOutputStream());
		    add();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	//读取指定的数据
	public String readString(DataInputStream in) throws IOException{
		// Reads two-byte Java chars until a '*', so a '*' can never be part of a value. If the
		// stream ends first, readChar throws EOFException, which aborts add.
		String data="";
		char c;
		c=in.readChar();
		while(c!='*'){
			data+=c;
			c=in.readChar();
		}
		return data;
	}
	//写入指定的数据
	public void writeString(DataOutputStream out, String data) throws IOException{
		// Mirrors readString: one writeChar per character, then the '*' terminator.
		int i;
		for(i=0;i<data.length();i++)
			out.writeChar(data.charAt(i));
		out.writeChar('*');
	}
	
	public void add() throws IOException{
		//从配置文件中获取文件存放路径，读取xml
		String filePath =  getDocumentFilePath();
		System.out.println("文件保存路径 filePath = " + filePath);
	
		RandomAccessFile raf = null;
		// These nine reads must follow the client's write order exactly: branch path, parameters,
		// user, file name, size, modification time, rename flag, new name, document path.
		String fielBranchPath = readString(in); //读分类存储路径
		String paraMapStr = readString(in); //读参数，上传成功后传给文件上传接口
		String userId = readString(in);//读当前用户，ces
		String fileName = readString(in); //读文件名
		String fileSize1= readString(in); //读文件大小
		String lastModifyTime1 = readString(in); //读上传文件的最新修改时间值			
		String flag = readString(in); //读提交的文件是否重命名开关
		String resetFileName = readString(in); //读重命名的名字
		String documentPath = readString(in); //读提交的文件存放路径
		
		if(documentPath!= null && documentPath.trim().length()>0){
			filePath = documentPath;
		}else if (filePath==null || filePath.trim().length()==0){
		    filePath = Default_document_path;
		}
		
		//文件重命名
		if(flag.equalsIgnoreCase(Boolean.TRUE.toString()) && resetFileName != null && resetFileName.trim().length()>0){
		    String extType =   fileName.substring(fileName.lastIndexOf('.')+1);
		    fileName  = resetFileName+"."+extType;
		}
		//获得参数列表
		if (paraMapStr != null && !paraMapStr.equalsIgnoreCase("0")){
			String[] values = paraMapStr.split(",");
			if(values.length>0){
				for(int i=0;i<values.length;i++){
					String[] keyValues = values[i].split("=");
					if(keyValues.length==2){
						paraMap.put(keyValues[0],keyValues[1]);
					}
				}
			}
		}
		String fileAbsolutePath="";
		//最新修改时间
		long lastModifyTime =Long.parseLong(lastModifyTime1); 
		//总长度
		long totalSize = Long.parseLong(fileSize1);
		long size = 0;
		File  file = null;
		try {
			file = new File(new File(filePath, fielBranchPath), fileName);
			// The separator is appended so that a base of "/data/upload" does not accept
			// "/data/upload2/...". Branch paths or names that canonicalise outside the base, such
			// as "../x", fail here and return status 2.
			String basePath = new File(filePath).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			if (!file.getCanonicalPath().startsWith(basePath)) {
				throw new IOException("invalid file path");
			}
		    if (!file.getParentFile().exists()) {
			  file.getParentFile().mkdirs();
		    }
			file.createNewFile();
			fileAbsolutePath = file.getAbsolutePath();
			raf = new RandomAccessFile(file, "rw");
			// Truncates any existing file, so bytes from an earlier longer upload cannot remain
			// past the new end.
			raf.setLength(0);
			System.out.println("保存文件的 "+file.getAbsolutePath());
			byte[] buf = new byte[1024];
			// size totals the bytes received, and after each chunk the chunk length is written
			// back as an int. With totalSize 2500 and full 1024-byte reads, size runs 1024, 2048,
			// 2500 and the loop breaks.
			int num = in.read(buf);
			size = num;
			 while (num != -1) {
			    raf.write(buf, 0, num); // 向文件中写
			    out.writeInt(num);
				out.flush();				
				if (size >= totalSize) {
					break;
				}
				num = in.read(buf);
				size += num;
			}
			//成功
			out.writeInt(1);
			writeString(out, fileAbsolutePath);
			
		} catch (Exception e) {
			//失败
			out.writeInt(2);
			e.printStackTrace();
		} finally {
			FileUploadApi instance = getFacde();
			if (raf != null) {
				try {
					raf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				//文件传递完毕，调用文件上传接口
				if(size == totalSize && instance!=null){
				   instance.uploadFileProcedure(fileAbsolutePath,userId,paraMap,totalSize,size,lastModifyTime);
				}
				System.out.println(" 上传："+size+"/"+totalSize);
				raf=null;
			}	
		}
	}
	//获取文件上传接口实现，如果没有配置，使用默认实现
	private FileUploadApi getFacde(){
		// The class name comes from upload.socket.apiclassname, falling back to the default.
		// Reflection failures are printed and leave null, which suppresses the upload callback.
		FileUploadApi instance = null;
	   //获取文件上传接口实现.
	   CesGlobals ces1 = new CesGlobals(); 
       ces1.setConfigFile("ces_config.xml");
       String facadeclassname = ces1.getCesXmlProperty("upload.socket.apiclassname");
	   if(facadeclassname ==null || facadeclassname.trim().length()==0){
		   facadeclassname = Default_facade_name;
	   }
	   try {
		   Class entityFacadeFactory = Class.forName(facadeclassname);
		   instance =  (FileUploadApi)entityFacadeFactory.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}	
		return instance;
	}
	
	//获取配置中存放文件的路径
	private  String getDocumentFilePath(){
		  //获得file的默认路径
	   CesGlobals ces1 = new CesGlobals(); 
       ces1.setConfigFile("ces_config.xml");
       String filePath = ces1.getCesXmlProperty("upload.socket.documentPath");
	   if(filePath == null || filePath.trim().length() ==0){
		   filePath =  Default_document_path;
	   }
	   return filePath;
	}
}

/*
 * Serves one upload connection: reads nine '*'-terminated header strings, writes the incoming
 * bytes to a file under a root folder, acknowledges every chunk with its length, then sends status
 * 1 plus the saved path, or status 2 on failure. After the transfer a FileUploadApi class named in
 * ces_config.xml is loaded by reflection and told about a complete upload. run owns the socket and
 * closes it in its finally block; add does the exchange.
 */
package ces.coral.upload.infoSocket.server;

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

  Socket client = null;

  DataInputStream in = null;

  DataOutputStream out = null;

  /**
   * Filled from the comma-separated parameter string and passed unchanged to the upload record.
   */
  Map paraMap = new HashMap(); // 参数列表

  private static final String Default_facade_name = "ces.coral.upload.api.apiImpl.FileUpdateApiImpl";
  private static final String Default_document_path = CesGlobals.getCesHome() + "/../upload";

  public UploadServerThread(Socket client) {
    this.client = client;
  }

  @SuppressWarnings("static-access")
public void run() {

    try {
      in = new DataInputStream(client.getInputStream());
      out = new DataOutputStream(client.getOutputStream());
      add();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        client.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Reads two-byte chars until '*', so a value can never contain '*'; the input "ab*" gives "ab",
   * and a stream that ends first throws EOFException.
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
   * Mirror of readString: each char as two bytes, then the '*' terminator.
   */
  public void writeString(DataOutputStream out, String data) throws IOException {

    for (int i = 0; i < data.length(); i++)
      out.writeChar(data.charAt(i));
    out.writeChar('*');

  }

  public void add() throws IOException {
    String filePath = getDocumentFilePath(); // 文件保存路径
    System.out.println("文件保存路径 filePath = " + filePath);
    RandomAccessFile raf = null;
    String fielBranchPath = readString(in);// 保存文件的子路径
    String paraMapStr = readString(in);// 参数列表
    String userId = readString(in);// 任务提交人

    String fileName = readString(in);
    String fileSize1 = readString(in);
    String lastModifyTime1 = readString(in);
    String flag = readString(in);
    String resetFileName = readString(in);
    String documentPath = readString(in);
    // Path priority: the client's documentPath, then the configured path, then the default.
    if (documentPath != null && documentPath.trim().length() > 0) { // 如果请求中指定了保存路径，则使用请求中指定的路径
      filePath = documentPath;
    } else if (filePath == null || filePath.trim().length() == 0) { // 如果服务器没有指定路径，则使用默认路径
      filePath = Default_document_path;
    }
    if (flag.equalsIgnoreCase("true") && (resetFileName != null)
        && (resetFileName.trim().length() > 0)) {// 强制设置文件新名称
      // With fileName "report.pdf" and resetFileName "r1" the result is "r1.pdf"; a name without a
      // dot yields lastIndexOf -1, so "readme" becomes "r1.readme".
      String extType = fileName.substring(fileName.lastIndexOf('.') + 1);
      fileName = resetFileName + "." + extType;
    }
    // The string "0" means no parameters; only items with exactly one '=' are kept, so
    // "a=1,b,c=2=3" stores just a=1.
    if (paraMapStr != null && !paraMapStr.equalsIgnoreCase("0")) {
      String[] values = paraMapStr.split(",");
      if (values.length > 0) {
        for (int i = 0; i < values.length; i++) {
          String[] keyValues = values[i].split("=");
          if (keyValues.length == 2) {
            paraMap.put(keyValues[0], keyValues[1]);
          }
        }
      }
    }

    String fileAbsolutePath = "";
    // These parses run before the try, so bad numbers send no status int and surface in run's
    // catch.
    long lastModifyTime = Long.parseLong(lastModifyTime1);// 文件最后修改时间
    long totalSize = Long.parseLong(fileSize1);
    long size = 0;
    File file = null;
    try {
      file = new File(new File(filePath, fielBranchPath), fileName);
      String rootPath = new File(filePath).getCanonicalPath();
      // Canonical paths resolve ".." and links, so a branch path or name that leaves the root
      // fails here and sends status 2.
      if (!file.getCanonicalPath().startsWith(rootPath + File.separator))
        throw new IOException("invalid upload path");

      if (!file.getParentFile().exists()) // 如果文件夹不存在则创建
        file.getParentFile().mkdirs();
      file.createNewFile();

      fileAbsolutePath = file.getAbsolutePath();
      raf = new RandomAccessFile(file, "rw");
      // Truncates an existing file so no old bytes remain past the new data.
      raf.setLength(0);

      System.out.println("保存文件的 " + file.getAbsolutePath());

      byte[] buf = new byte[1024];
      int num = in.read(buf);
      size = num;
      // Reads until the running size reaches totalSize: with totalSize 2500 and full reads, chunks
      // of 1024, 1024 and 452 end the loop at exactly 2500.
      while (num != -1) {
        raf.write(buf, 0, num);

        // 客户端逐段写文件
        out.writeInt(num);
        out.flush();
        if (size < totalSize) { // 传输未完成，则接着传输下一段数据
          num = in.read(buf);
          size += num;
        } else { // 文件传输完毕，则跳出循环

          break;
        }

      }
      out.writeInt(1);

      writeString(out, fileAbsolutePath);

    } catch (Exception e) {
      out.writeInt(2);
      e.printStackTrace();
    } finally {
      // Runs after success or failure; the record is written only if the file was opened and the
      // byte count matches totalSize.
      FileUploadApi instance = this.getFacde(); // 获得操作数据库接口
      if (raf != null) {
        try {
          raf.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
		if (size == totalSize && instance != null) {// 记录在数据库
			instance.uploadFileProcedure(fileAbsolutePath, userId,
					paraMap, totalSize, size, lastModifyTime);
		}
        System.out.println(" 上传：" + size + "/" + totalSize);
        raf = null;
      }
    }

  }

  /**
   * Builds a fresh instance on each call; any reflection error is printed and yields null, which
   * skips the record.
   */
  private FileUploadApi getFacde() {
    FileUploadApi instance = null;
    CesGlobals ces = new CesGlobals();
    ces.setConfigFile("ces_config.xml");
    String facadeclassname = ces.getCesXmlProperty("upload.socket.apiclassname"); // 接口实现类
    if (facadeclassname == null || facadeclassname.trim().length() == 0) {
      facadeclassname = Default_facade_name;

    }
    try {
      Class entityFacadeFactory;

      entityFacadeFactory = Class.forName(facadeclassname);
      instance = (FileUploadApi) entityFacadeFactory.newInstance();

    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    return instance;
  }

  private String getDocumentFilePath() {

    CesGlobals ces = new CesGlobals();
    ces.setConfigFile("ces_config.xml");
    String filePath = ces.getCesXmlProperty("upload.socket.documentPath"); // 获得保证路径
    if (filePath == null || filePath.trim().length() == 0) { // 无设置
        filePath = Default_document_path;
    }
    return filePath;

  }

}

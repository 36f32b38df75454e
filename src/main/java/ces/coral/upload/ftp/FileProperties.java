/*
 * Holds one file's local name, server-side name, suffix and size.
 */
package ces.coral.upload.ftp;

public class FileProperties {
  String fileName;//文件名
  String serverFileName;//文件在ftp服务器上存储的文件名
  String suffix;//文件后缀名
  /**
   * The upload panel fills this from FileInputStream.available() and sets both names to the local
   * file name.
   */
  int size;//文件大小
  public String getSuffix() {
    return suffix;
  }

  public String getServerFileName() {
    return serverFileName;
  }
  public String getFileName() {
    return fileName;
  }
  public int getSize() {
    return size;
  }
  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  public void setServerFileName(String serverFileName) {
    this.serverFileName = serverFileName;
  }
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }
  public void setSize(int size) {
    this.size = size;
  }
}

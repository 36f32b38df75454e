/*
 * Console check of configuration access through CesGlobals: prints several upload.ftp settings,
 * overwrites upload.ftp.host with "hello" and reads it back, then switches the config file to
 * platform.xml and prints one XML property and two log4j properties.
 */
package ces.coral.upload.socket;

import ces.coral.file.CesGlobals;

public class Test {

  public static void main(String[] args) {
    CesGlobals ces = new CesGlobals();

    System.out.println("upload.ftp.host="
        + ces.getCesXmlProperty("upload.ftp.host"));
    System.out.println("upload.ftp.port="
        + ces.getCesXmlProperty("upload.ftp.port"));
    System.out.println("upload.ftp.userName="
        + ces.getCesXmlProperty("upload.ftp.userName"));
    System.out.println("upload.ftp.passWord="
        + ces.getCesXmlProperty("upload.ftp.passWord"));
    System.out.println("upload.ftp.serverFilePath="
        + ces.getCesXmlProperty("upload.ftp.serverFilePath"));
    System.out.println("upload.ftp.ftpPasvMode="
        + ces.getCesXmlProperty("upload.ftp.ftpPasvMode"));
    System.out.println("文件上传socket使用 upload.ftp.facadeclassname="
        + ces.getCesXmlProperty("upload.ftp.facadeclassname"));
    // Reading the key right after setting it shows whether the change is visible on this instance.
    ces.setCesXmlProperty("upload.ftp.host", "hello");
    System.out.println("设置upload.ftp.host 为 hello");
    System.out.println("upload.ftp.host="
        + ces.getCesXmlProperty("upload.ftp.host"));
    ces.setConfigFile("platform.xml");
    System.out.println("设置ConfigFile 为 platform.xml");
    System.out.println("platform.version="
        + ces.getCesXmlProperty("platform.version"));
    // These two use getCesProperty, a separate lookup from getCesXmlProperty used above.
    System.out.println("log4j.rootLogger=" + ces.getCesProperty("log4j.rootLogger"));
    System.out.println("log4j.logger.ces.com.jdbc="
        + ces.getCesProperty("log4j.logger.ces.com.jdbc"));
  }

}

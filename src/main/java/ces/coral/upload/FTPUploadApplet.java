/*
 * Applet that builds an FTPUpload from the host, port, userName, passWord, serverFilePath and
 * passiveMode page parameters and shows it through an FTPUploadPanel. Queries for the upload flag
 * and the submitted file names are handed to that panel.
 */
package ces.coral.upload;

import java.applet.Applet;
import java.awt.BorderLayout;

public class FTPUploadApplet
        extends Applet {
    private boolean isStandalone = false;
    private FTPUploadPanel jp;

    /**
     *返回文件是否提交成功
     * @return boolean
     */
    public boolean getUploadFlag() {
        return jp.getUploadFlag();
    }
    /**
     * 返回有执行提交操做的所有文件的文件名
     * @return String
     */
    public String getUploadFiles() {
        return jp.getUploadFiles();
    }
    //Get a parameter value
    public String getParameter(String key, String def) {
        // isStandalone is false and nothing in this class changes it, so values come from the
        // applet parameters, with def used when a parameter is absent.
        return isStandalone ? System.getProperty(key, def) :
                (getParameter(key) != null ? getParameter(key) : def);
    }

    //Initialize the applet
    public void init() {
        setLayout(new java.awt.BorderLayout());
        FTPUpload ftp = new FTPUpload();
        ftp.setHost(getParameter("host"));
        ftp.setPort(getParameter("port"));
        ftp.setUserName(getParameter("userName"));
        ftp.setPassword(getParameter("passWord"));
        ftp.setServerPath(getParameter("serverFilePath"));
        ftp.setPassive(getParameter("passiveMode"));
        jp = new FTPUploadPanel(ftp);
        this.add(jp, java.awt.BorderLayout.CENTER);
    }

}

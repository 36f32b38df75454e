/*
 * Applet with no visible components that lets page script drive an FTPUpload. init configures it
 * from the applet parameters, setFileName or setFileNameWithAlias queue files, and upload sends
 * them and records the result in success. Errors in these calls are logged, and in init and upload
 * they also set success to false.
 */
package ces.coral.upload;

import java.applet.Applet;

/**
 * FTPUpload的applet类；提供非swing组件。
 */
public class FTPUploadNoSwing
        extends Applet {
    private boolean isStandalone = false;
    private FTPUpload ftp;
    private boolean success = false;

    //Get a parameter value
    public String getParameter(String key, String def) {
        return isStandalone ? System.getProperty(key, def) :
                (getParameter(key) != null ? getParameter(key) : def);
    }

    /**
     * 指定要上传文件的路径
     */
    public void setFileName(String filePath) {
        try {
            ftp.setFilePath(filePath);
        } catch (Exception ex) {
            System.out.println("FTPUploadNoSwing调用setFileName（）时出错！");
            ex.printStackTrace();
        }
    }

    /**
     * 指定要以别名上传的文件的路径和别名
     * @param alias String
     * @param filePath String
     */
    public void setFileNameWithAlias(String alias, String filePath) {
        try {
            ftp.setFilePath(alias, filePath);
        } catch (Exception ex) {
            System.out.println("FTPUploadNoSwing调用setFileName（"+alias+","+filePath+"）时出错！");
            ex.printStackTrace();
        }
    }


    /**
     * 上传文件
     */
    public void upload() {
        try {
            //Invoke ftp.run()
            ftp.run();
            //Get Success or Failed flag
            success = ftp.isSuccess();       
        } catch (Exception e) {
            setSucess(false);
            System.out.println("FTPUploadNoSwing调用upload（）时出错！");
            e.printStackTrace();
        }
    }

    //Initialize the applet
    public void init() {
        try {
            ftp = new FTPUpload();
            // Creates the upload queue before any file is added.
            ftp.init();
            ftp.setHost(getParameter("host"));
            // A missing or non-numeric port throws here; the catch sets success to false, and the
            // settings after this line stay unset.
            ftp.setPort(getParameter("port"));
            ftp.setUserName(getParameter("userName"));
            ftp.setPassword(getParameter("passWord"));
            // The remote folder comes from the serverPath parameter here.
            ftp.setServerPath(getParameter("serverPath"));
            ftp.setPassive(getParameter("passiveMode"));

        } catch (Exception ex) {
            setSucess(false);
            System.out.println("初始化FTPUploadNoSwing时出错！");
            ex.printStackTrace();
        }
    }

    /**
     *返回文件是否提交成功
     * @return boolean
     */

    public boolean isSuccess(){
        return this.success;
    }

    /**
     * 设置状态成功或失败
     * @param s
     */
    public void setSucess(boolean s){
        this.success=s;
    }

}

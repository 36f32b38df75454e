/*
 * Applet without a user interface that page script drives: init() configures an FTPUpload from
 * applet parameters, setFileName or setFileNameWithAlias queue files, and upload() sends them on
 * the calling thread and records the outcome.
 */
package ces.coral.upload.ftp;

import java.applet.Applet;

public class FTPUploadNoSwing extends Applet{
    private boolean isStandalone = false;
    private FTPUpload ftp;
    /**
     * Changes only through upload() or setSucess; nothing here resets ftp's own flag to true, so
     * one failed file makes later uploads report false too.
     */
    private boolean success=false;
    //Get a parameter value
    public String getParameter(String key, String def) {
        return isStandalone ? System.getProperty(key, def) :
            (getParameter(key) != null ? getParameter(key) : def);
    }
    /**
     * After an upload the FTPUpload queue is null, so adding an existing file throws
     * NullPointerException, caught and printed here.
     */
    public void setFileName(String filePath){
        try{
            ftp.setFilePath(filePath);
        }catch(Exception ex){
            System.out.println("FTPUploadNoSwing调用setFileName（）时出错！");
            ex.printStackTrace();
        }
    }
    
    public void setFileNameWithAlias(String alias, String filePath){
        try{
            ftp.setFilePath(alias,filePath);
        }catch(Exception ex){
            System.out.println("FTPUploadNoSwing调用setFileName（"+alias+","+filePath+"）时出错！");
            ex.printStackTrace();
        }
    }
    
    public void upload(){
        try{
            // Blocks until every queued file is sent and the connection is closed.
            ftp.run();
            success=ftp.isSuccess();
        }catch(Exception e){
            this.setSucess(false);
            System.out.println("FTPUploadNoSwing调用upload（）时出错！");
            e.printStackTrace();
        }
    }
    
    public void init() {
        try {
            ftp=new FTPUpload();
            ftp.init();
            
            ftp.setHost(getParameter("host"));
            ftp.setPort(getParameter("port"));
            ftp.setUserName(getParameter("userName"));
            ftp.setPassword(getParameter("passWord"));
            String serverFilePath=getParameter("serverFilePath");
            if(serverFilePath==null) serverFilePath=getParameter("serverPath");
            ftp.setServerPath(serverFilePath);
            // A missing passiveMode parameter makes setPassive throw; the catch records failure.
            ftp.setPassive(getParameter("passiveMode"));
            
        }
        catch(Exception ex) {
            this.setSucess(false);
            System.out.println("初始化FTPUploadNoSwing时出错！");
            ex.printStackTrace();
        }
        
    }
    public boolean isSuccess() {
        return success;
    }

    public void setSucess(boolean s) {
        success = s;
    }
}

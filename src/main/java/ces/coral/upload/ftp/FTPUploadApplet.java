/*
 * Applet front end that reads connection, path, icon and color parameters, builds an FTPUpload and
 * hands it to an FTPUploadPanel, then exposes the panel's results to page script as delimited
 * strings. init() must run before the upload getters, which all read the panel it creates.
 */
package ces.coral.upload.ftp;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class FTPUploadApplet extends Applet {

    private boolean isStandalone = false;

    private FTPUploadPanel jp;
    
    /**
     * Maps a type from getFileType to its Icon; filled before the panel is built and then passed
     * to it.
     */
    Map fileTypeIconMap=new HashMap();

    public boolean getUploadFlag() {
        return jp.getUploadFlag();
    }
    
    public String getUploadFiles() {
        return jp.getUploadFiles();
    }
    
    /**
     * Joins the alias map as key=value pairs separated by '|': {a=x, b=y} yields "a=x|b=y" in map
     * iteration order, an empty map yields "". Keys and values must be Strings.
     */
    public String getUploadFilesWithAlias(){
        Map aliasMap=jp.getUploadFilesWithAlias();
        Iterator keyValuePairs1 = aliasMap.entrySet().iterator(); 
        int mapsize = aliasMap.size(); 
        String uploaded="";
        for(int i=0;i<mapsize;i++){
            Map.Entry entry = (Map.Entry)keyValuePairs1.next(); 
            Object key = entry.getKey(); 
            Object value = entry.getValue(); 
            uploaded=(i==0?"":uploaded+"|")+(String)key + "=" + (String)value; 
        }
        return uploaded;
    }
    
    //Get a parameter value
    public String getParameter(String key, String def) {
        // With isStandalone false, the applet parameter is used and def only when it is absent.
        return isStandalone ? System.getProperty(key, def) :
            (getParameter(key) != null ? getParameter(key) : def);
    }

    //Construct the applet
    public FTPUploadApplet() {
    }

    //Initialize the applet
    public void init() {
            this.setLayout(new BorderLayout());
            FTPUpload ftp = new FTPUpload();
            String aliasHandler=getParameter("aliasHandler");
            ftp.setHost(getParameter("host"));
            // A missing or non-numeric port throws NumberFormatException out of init.
            ftp.setPort(getParameter("port"));
            ftp.setUserName(getParameter("userName"));
            ftp.setPassword(getParameter("passWord"));
            String serverFilePath=getParameter("serverFilePath");
            // serverPath is the fallback parameter name for serverFilePath.
            if(serverFilePath==null) serverFilePath=getParameter("serverPath");
            ftp.setServerPath(serverFilePath);
            // A missing passiveMode parameter reaches setPassive as null and throws
            // NullPointerException, ending init.
            ftp.setPassive(getParameter("passiveMode"));
            
            String fileTypeIconTypes=getParameter("fileTypeIcons");
            this.processFileTypeIcon(fileTypeIconTypes);
            
            String fontColorString=getParameter("fontColor");
            // Without fontColor the default (33,44,55) applies.
            Color fontColor=new Color(33,44,55);
            if(fontColorString!=null){
                // The value needs six characters read as three decimal pairs: "102030" gives red
                // 10, green 20, blue 30, so channels stay within 0 to 99; hex letters throw
                // NumberFormatException.
                int red=Integer.parseInt(fontColorString.substring(0,2));
                int green=Integer.parseInt(fontColorString.substring(2,4));
                int blue=Integer.parseInt(fontColorString.substring(4,6));
                fontColor=new Color(red,green,blue);
            }
            jp = new FTPUploadPanel(ftp, fileTypeIconMap,fontColor);
            jp.setFilterExtensions(getParameter("filterExts"));
            
            if(aliasHandler!=null){
                try{
                    jp.setAliasHandler(aliasHandler);
                }catch(Throwable e){
                    e.printStackTrace();
                }
                
            }
            
            this.add(jp, BorderLayout.CENTER);
    }

     /**
      * Builds name*size entries each ending in ';', e.g. "a.txt*120;b.doc*5;"; empty when the
      * panel returns null.
      */
     public String getFileProperties(){
        List l=jp.getFilePropertiesList();
        
        StringBuffer buffer=new StringBuffer();
        if(l==null) return buffer.toString();
        for(int i=0;i<l.size();i++){
            FileProperties fp=(FileProperties)l.get(i);
            buffer.append(fp.getFileName());
            buffer.append("*");
            buffer.append(fp.getSize());
            buffer.append(";");
        }
        return buffer.toString();
    }
     
     public int getFileAmount(){
         List l=jp.getFilePropertiesList();
         return l==null?0:l.size();
     }

    /**
     * Each comma-separated entry is an image path relative to the document base, stored under its
     * getFileType key, so paths sharing a type keep only the last. A null parameter adds no icons.
     */
    public void processFileTypeIcon(String fileTypeIconTypes){
        
        String[] fileTypeIconPath=this.slice(fileTypeIconTypes, ",");
        URL url=this.getDocumentBase();
        System.out.println(url);
        
        for(int i=0;i<fileTypeIconPath.length;i++){
           String fileType=this.getFileType(fileTypeIconPath[i]);
           Image fileImage=this.getImage(url,fileTypeIconPath[i]);
           System.out.println(fileImage.toString());
           Icon fileIcon=new ImageIcon(fileImage);
           fileTypeIconMap.put(fileType,fileIcon);
        }
    }
    
    /**
     * Takes the text before the first '.', then drops up to the first '/' past position 0:
     * "icons/doc.gif" gives "doc", "a/b/c.png" gives "b/c", and no '.' or a leading '.' gives "".
     */
    public String getFileType(String filePath){
        int flagIndex=filePath.indexOf(".");
        String fileType="";
        if(flagIndex>0){
            fileType=filePath.substring(0,flagIndex);
        }
        flagIndex=fileType.indexOf("/");
        if(flagIndex>0){
            fileType=fileType.substring(flagIndex+1);
        }
        return fileType;
    }
    
    /**
     * Splits on the literal key, not a regular expression, keeping empty pieces: "a,,b," gives
     * "a", "", "b", "". A null source or key gives an empty array; an empty source gives one empty
     * string.
     */
    public static String[] slice(String srcString, String key) {
        List strList = new ArrayList();
        if (srcString == null) {
            return new String[0];
        }
        if (key == null) {
            return new String[0];
        }

        String tempStr = srcString;
        int index = tempStr.indexOf(key);
        while (index >= 0) {
            strList.add(tempStr.substring(0, index));
            tempStr = tempStr.substring(index + key.length());
            index = tempStr.indexOf(key);
        }
        if (tempStr != null) {
            strList.add(tempStr);
        }

        return (String[]) strList.toArray(new String[0]);
    }
}

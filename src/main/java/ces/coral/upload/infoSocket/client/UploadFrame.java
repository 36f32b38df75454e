/*
 * Runs the same upload panel in a desktop window instead of a browser. Host and port come from the
 * configuration, and every other setting is fixed in code. main builds the frame and calls init,
 * which fills a FileProperties, places the panel in the content pane, sizes the window and shows
 * it.
 */
package ces.coral.upload.infoSocket.client;

import ces.coral.file.CesGlobals;
import ces.coral.upload.socket.client.FileProperties;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * 
 * Title: UploadFrame.java   
 * Description:通过socket分块上传文件，并用进度条提示上传进度
 */
public class UploadFrame extends JFrame
{
	
	private static final long serialVersionUID = 1L;

	private UploadPanel uploadPanel;
	private FileProperties fileProperties;
	
	/**
	 * Standalone run for trying the panel outside a browser, with the server named in ces_config.xml
	 * (upload.socket.host, upload.infoSocket.port).
	 */
	public void init(){
		String host = new CesGlobals().getCesXmlProperty("upload.socket.host");
		String port = new CesGlobals().getCesXmlProperty("upload.infoSocket.port");
		String fielBranchPath = "ok";
		// The allowed extensions are given as one semicolon-separated string.
		String fileExtType = "txt;exe;jar;rar";
		String userId = "604";
		boolean multiSelectionEnabled = true;
		// Multi-selection stays on while multi-file upload is switched off, the reverse of the
		// applet's default for the second option.
		boolean multiFileUploadEnabled = false;
		// An empty map has trimmed length at most 1, so UploadThread sends "0" as the parameter
		// string.
		String paraMap = "";
		fileProperties = new FileProperties();
	    
	    fileProperties.setHost(host);
	    fileProperties.setPort(port);	    
	    fileProperties.setFielBranchPath(fielBranchPath);
	    fileProperties.setFileExtType(fileExtType);
	    // A non-empty reset name makes UploadThread send the flag "true"; a file "a.txt" is then
	    // reported as saved as "dddd.txt".
	    fileProperties.setResetFileName("dddd");
	    fileProperties.setUserId(userId);	
	    fileProperties.setProgressBarForegroundColor("231,0,246");
	    fileProperties.setProgressBarBackgroundColor("255");
	    fileProperties.setMultiSelectionEnabled(multiSelectionEnabled);
	    fileProperties.setMultiFileUploadEnabled(multiFileUploadEnabled);
	    fileProperties.setParaMap(paraMap);
	    fileProperties.setSelectFilePict("openfolder.png");
	    fileProperties.setUploadFilePict("bs_up.gif");
	    fileProperties.setStopFileUploadPict("Detail_4.gif");
	    
	    uploadPanel = new UploadPanel(fileProperties);
	    
	    getContentPane().setLayout(new BorderLayout());
	    
	    setSize(500, 500);
	    
	    getContentPane().add(uploadPanel, BorderLayout.CENTER);
	    
	    // The window is shown only after the panel is added and the size set, so it first appears
	    // fully laid out.
	    show();
	}
	
	public static void main(String args[]) throws Exception{
		UploadFrame frame = new UploadFrame();
		frame.init();
	}
}

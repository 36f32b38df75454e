/*
 * Reads the page's applet parameters into a FileProperties and hands it to an UploadPanel that
 * fills the applet. It also exposes public entry points that act on that panel. addParaToFileProp
 * appends an entry to the panel's brace-wrapped parameter map, and getFileTextValue forwards to
 * the panel. destroy stops a running upload before the applet is torn down. Until init has created
 * the panel, the other methods do nothing.
 */
package ces.coral.upload.infoSocket.client;

import ces.coral.upload.socket.client.FileProperties;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;

public class UploadApplet extends Applet
{
	private static final long serialVersionUID = 1L;
	
	public UploadApplet()
    {
    }
	
	public void destroy(){
		if(uploadPanel != null){
			// Only a thread that exists and is still running is stopped. The stop flag is set
			// before the sockets are closed, so the read and write failures that closing causes
			// inside UploadThread reach errorOp with stop already true and are not reported to the
			// page as errors.
			if(uploadPanel.uploadThread != null && uploadPanel.uploadThread.isAlive()){
				uploadPanel.uploadThread.stop = true;
				uploadPanel.uploadThread.closeSockets();
				uploadPanel.uploadThread.interrupt();		
			}
		}
		super.destroy(); 
	}

    private boolean isStandalone = false;

    //Get a parameter value
    public String getParameter(String key, String def)
    {
    	// With isStandalone true the value comes from a system property instead of the applet
    	// parameter; in both cases def is returned when the key is absent.
    	return isStandalone ? System.getProperty(key, def) :
    						  (getParameter(key) != null ? getParameter(key) : def);
    }

	private UploadPanel uploadPanel;
	private FileProperties fileProperties;
	
	/**
	 * Reopens the stored map by dropping its last character, then appends para and closes it
	 * again. For example "{a=1}" with ",b=2" becomes "{a=1,b=2}", so the caller supplies any
	 * separator. A null or blank map starts from "{", giving "{" + para + "}".
	 */
	public void addParaToFileProp(String para){
		if(uploadPanel != null){ 
			String paraMapStr = uploadPanel.fileProperties.getParaMap();
			if(paraMapStr != null && paraMapStr.trim().length() > 1){
				paraMapStr = paraMapStr.substring(0,paraMapStr.length() - 1);
			}else{
				paraMapStr = "{";
			}
			paraMapStr += para + "}";
			uploadPanel.fileProperties.setParaMap(paraMapStr);
		}
	}
	
	public void getFileTextValue(){
		if(uploadPanel != null)
			uploadPanel.getFileTextValue();
	}
	
    public void init()
    {		
		setLayout(new BorderLayout());		
		setLayout(new BorderLayout());
		setBackground(new Color(125,125,125));
		
		String host = getParameter("host");
		String port = getParameter("port");
		String resetFileName = getParameter("resetFileName");
		// Only fielBranchPath, userId and documentPath default to an empty string; every other
		// parameter is null when the page omits it.
		String fielBranchPath = getParameter("fielBranchPath", "");
		String fileExtType = getParameter("filterExtensions");
		String userId = getParameter("userId", "");
		String multiSelection = getParameter("multiSelectionEnabled");
		// Only the literal "false", in any case, turns the option off; a missing, blank or other
		// value leaves it on. The same rule applies to multiFileUploadEnabled below.
		boolean multiSelectionEnabled = true;
		if(multiSelection != null && multiSelection.trim().length() > 0 && multiSelection.equalsIgnoreCase("false")){
			multiSelectionEnabled = false;
		}
		String multiFileUpload = getParameter("multiFileUploadEnabled");
		boolean multiFileUploadEnabled = true;
		if(multiFileUpload != null && multiFileUpload.trim().length() > 0 && multiFileUpload.equalsIgnoreCase("false")){
			multiFileUploadEnabled = false;
		}
		String paraMap = getParameter("paraMap");
		String selectFilePict = getParameter("selectFilePict");
		String uploadFilePict = getParameter("uploadFilePict");
		String stopFileUploadPict = getParameter("stopFileUploadPict");
		String backgroundColor = getParameter("backgroundColor");
		 
		String progressBarForegroundColor = getParameter("progressBarForegroundColor");
		String progressBarBackgroundColor = getParameter("progressBarBackgroundColor");
		String fileTextFieldWidthHeigth = getParameter("fileTextFieldWidthHeigth");
		String progressBarWidthHeigth = getParameter("progressBarWidthHeigth");
		String fileTextFieldBorderColor = getParameter("fileTextFieldBorderColor");
		String documentPath = getParameter("documentPath", "");
		
		fileProperties = new FileProperties();
	    
	    fileProperties.setHost(host);
	    fileProperties.setPort(port);	
	    fileProperties.setResetFileName(resetFileName);
	    fileProperties.setFielBranchPath(fielBranchPath);
	    fileProperties.setFileExtType(fileExtType);
	    fileProperties.setUserId(userId);	
	    fileProperties.setMultiSelectionEnabled(multiSelectionEnabled);
	    fileProperties.setMultiFileUploadEnabled(multiFileUploadEnabled);
	    fileProperties.setParaMap(paraMap);
	    fileProperties.setSelectFilePict(selectFilePict);
	    fileProperties.setUploadFilePict(uploadFilePict);
	    fileProperties.setStopFileUploadPict(stopFileUploadPict);
	    fileProperties.setBackgroundColor(backgroundColor);
	    fileProperties.setProgressBarForegroundColor(progressBarForegroundColor);
	    fileProperties.setProgressBarBackgroundColor(progressBarBackgroundColor);
	    fileProperties.setProgressBarWidthHeigth(progressBarWidthHeigth);
	    fileProperties.setFileTextFieldWidthHeigth(fileTextFieldWidthHeigth);
	    fileProperties.setFileTextFieldBorderColor(fileTextFieldBorderColor);
	    fileProperties.setDocumentPath(documentPath);
	    
	    // The two-argument constructor receives the applet itself; the standalone frame uses the
	    // one-argument form.
	    uploadPanel = new UploadPanel(fileProperties, this);
		add(uploadPanel, BorderLayout.CENTER);		
    }	

}

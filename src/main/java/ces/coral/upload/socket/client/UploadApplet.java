/*
 * Embeds the upload panel in a web page. init reads each applet parameter, copies it into a
 * FileProperties bean and builds an UploadPanel that holds this applet. Page script can then call
 * addParaToFileProp and getFileTextValue, which act only once init has built the panel. destroy
 * halts an upload thread that is still running.
 */
package ces.coral.upload.socket.client;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;

public class UploadApplet extends Applet{

	private static final long serialVersionUID = 1L;

	/**
	 * Order matters here. stop is set before the sockets close, so errorOp stays silent for the
	 * IOExceptions that the closing causes in the upload and reader threads. The interrupt also
	 * wakes an upload thread that is blocked in reader.join.
	 */
	public void destroy() {
		if(uploadPanel!=null){
			if(uploadPanel.uploadThread!=null){
				if(uploadPanel.uploadThread.isAlive()){
					uploadPanel.uploadThread.stop = true;
					uploadPanel.uploadThread.closeSockets();
					uploadPanel.uploadThread.interrupt();
				}
			}
		}
		super.destroy();
	}

	private boolean isStandalone = false;
	private UploadPanel uploadPanel;
	private FileProperties fileProperties;

	/**
	 * Get a parameter value
	 */
	public String getParameter(String key, String def) {
		// isStandalone is false, so the applet parameter is returned when present and def
		// otherwise; for example, a page without fielBranchPath yields "" rather than null.
		return isStandalone ? System.getProperty(key, def) :
			(getParameter(key) != null ? getParameter(key) : def);
	}

	/**
	 * Inserts para just before the closing brace and adds no separator, so the caller supplies any
	 * comma: "{a=1}" with ",b=2" gives "{a=1,b=2}", and "{}" with "k=v" gives "{k=v}". A map of
	 * one character or fewer restarts as "{".
	 */
	public void addParaToFileProp(String para){
		if(uploadPanel!=null){
			String paraMapStr = uploadPanel.fileProperties.getParaMap();
			// A null map is treated like an empty one and restarted as "{".
			if(paraMapStr!=null&&paraMapStr.trim().length()>1){
				paraMapStr = paraMapStr.substring(0,paraMapStr.length()-1);
			}else{
				paraMapStr = "{";
			}
			paraMapStr += para+"}";
			uploadPanel.fileProperties.setParaMap(paraMapStr);
		}
	}
	
	/**
	 * Does nothing if called before init has built the panel.
	 */
	public void getFileTextValue(){
		if(uploadPanel!=null){
			uploadPanel.getFileTextValue();
		}
	}
	
	//Construct the applet
	public UploadApplet() {
	}
	
	//Initialize the applet
	public void init() {
		this.setLayout(new BorderLayout());
		this.setLayout(new BorderLayout());
		this.setBackground(new Color(125,125,125));
		//读取传递过来的参数
		String host = this.getParameter("host");
		String port = this.getParameter("port");
		String resetFileNameApiImpl = this.getParameter("resetFileNameApiImpl");
		// Values read through the two-argument getParameter default to ""; the others stay null
		// when the page omits them.
		String fielBranchPath = this.getParameter("fielBranchPath", "");
		String fileExtType = this.getParameter("filterExtensions");
		String userId = this.getParameter("userId", "");
		String multiSelection = this.getParameter("multiSelectionEnabled");
		// Only "false", in any letter case, turns this off; a missing or blank value, or any other
		// text such as "no", leaves it true, and the same rule applies to multiFileUploadEnabled.
		boolean multiSelectionEnabled = true;
		if(multiSelection!=null&&multiSelection.trim().length()>0){
			if(multiSelection.equalsIgnoreCase("false")){
				multiSelectionEnabled = false;
			}
		}
		String multiFileUpload = this.getParameter("multiFileUploadEnabled");
		boolean multiFileUploadEnabled = true;
		if(multiFileUpload!=null&&multiFileUpload.trim().length()>0){
			if(multiFileUpload.equalsIgnoreCase("false")){
				multiFileUploadEnabled = false;
			}
		}
		// Expected in brace form, such as "{key1=value1}", because addParaToFileProp and the
		// upload thread both treat the first and last characters as braces.
		String paraMap = this.getParameter("paraMap");
		String selectFilePict = this.getParameter("selectFilePict");
		String uploadFilePict = this.getParameter("uploadFilePict");
		String stopFileUploadPict = this.getParameter("stopFileUploadPict");
		String removeAllFileUploadPict = this.getParameter("removeAllFileUploadPict");
		String backgroundColor = this.getParameter("backgroundColor");
		String progressBarForegroundColor = this.getParameter("progressBarForegroundColor");
		String progressBarBackgroundColor = this.getParameter("progressBarBackgroundColor");
		String fileTextFieldWidthHeigth = this.getParameter("fileTextFieldWidthHeigth");
		String progressBarWidthHeigth = this.getParameter("progressBarWidthHeigth");
		String fileTextFieldBorderColor = this.getParameter("fileTextFieldBorderColor");
		String documentPath = this.getParameter("documentPath", "");
		String fileUploadFlagApiImpl = this.getParameter("fileUploadFlagApiImpl");
		String tab = this.getParameter("tab");
		String style = this.getParameter("style");
		
		//设置 fileProp bean
		fileProperties = new FileProperties();
		fileProperties.setHost(host);
		fileProperties.setPort(port);
		fileProperties.setResetFileNameApiImpl(resetFileNameApiImpl);
		fileProperties.setFielBranchPath(fielBranchPath);
		fileProperties.setFileExtType(fileExtType);
		fileProperties.setUserId(userId);
		fileProperties.setTab(tab);
		fileProperties.setStyle(style);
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
		fileProperties.setRemoveAllFileUploadPict(removeAllFileUploadPict);
		fileProperties.setFileUploadFlagApiImpl(fileUploadFlagApiImpl);
		// Unlike in the standalone frame, the panel is given this applet; the upload thread makes
		// page callbacks only when uploadPanel.applet is non-null.
		uploadPanel = new UploadPanel(fileProperties,this);
		this.add(uploadPanel,BorderLayout.CENTER);
	}



}

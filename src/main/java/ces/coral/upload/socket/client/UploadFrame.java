/*
 * Opens a standalone Swing window around the upload panel for manual testing. main builds the
 * frame and calls init, which reads host and port from the configuration, fills a FileProperties
 * bean with fixed sample values, and shows the panel with no applet attached.
 */
package ces.coral.upload.socket.client;

import ces.coral.file.CesGlobals;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class UploadFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	private UploadPanel uploadPanel;
	private FileProperties fileProperties;
	
	public UploadFrame(){
		// Standalone test window for the server named in ces_config.xml (upload.socket.host,
		// upload.infoSocket.port) and no applet, so no page callbacks are made.
		super("多文件上传 Test");
		this.setSize(300,100);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	
	public void init(){
		//进行上传服务端部件的设置
		CesGlobals ces = new CesGlobals();
		// Both values are text, and the port is parsed with Integer.parseInt only when the upload
		// thread connects, so a missing or non-numeric entry shows up only once an upload starts.
		String host = ces.getCesXmlProperty("upload.socket.host"),port = ces.getCesXmlProperty("upload.infoSocket.port");
		//设置初始上传目录文件夹相对路径
		String fielBranchPath = "ok";
		//设置允许上传文件的类型
		String fileExtType = "";
		//设置上传文件用户ID和标志（例如业务代码），防止上传的文件不断重复
		String userId = "604";
		//设置多文件选择（默认true允许多文件选择，false不允许多文件选择）
		boolean multiSelectionEnabled = true;
		//设置多个文件是否以多线程模式上传（默认true多线程模式，false单线程模式）
		boolean multiFileUploadEnabled = false;
		//上传文件参数设置,例如很多情况下需要针对上传的文件打相应的标记（如业务号等），可以自由添加相应的参数
		String paraMap = "";   //"{key1=value1,key2=value2,key3=value3}";
		
		fileProperties = new FileProperties();
		fileProperties.setHost(host);
		fileProperties.setPort(port);
		fileProperties.setFielBranchPath(fielBranchPath);
		fileProperties.setFileExtType(fileExtType);
		fileProperties.setUserId(userId);
		// Colors are given as "r,g,b" text and sizes as "width,height".
		fileProperties.setProgressBarForegroundColor("219,234,245");
		fileProperties.setProgressBarBackgroundColor("231,236,246");
		fileProperties.setFileTextFieldBorderColor("128,128,128");
		
		fileProperties.setTab("tab2");
		fileProperties.setStyle("0");//0文件面板样式
		
		fileProperties.setFileTextFieldWidthHeigth("100,20");
		fileProperties.setProgressBarWidthHeigth("100,20");
		fileProperties.setMultiSelectionEnabled(multiSelectionEnabled);
		fileProperties.setMultiFileUploadEnabled(multiFileUploadEnabled);
		fileProperties.setParaMap(paraMap);
		fileProperties.setSelectFilePict("openfolder.jpg");
		fileProperties.setUploadFilePict("bs_up.jpg");
		fileProperties.setStopFileUploadPict("del.gif");
		fileProperties.setRemoveAllFileUploadPict("remove.jpg");
		
		uploadPanel = new UploadPanel(fileProperties);
		
		this.getContentPane().setLayout(new BorderLayout());
		
		// This size replaces the 300x100 set in the constructor, and show displays the frame only
		// after the panel has been added.
		this.setSize(600,500);
		this.getContentPane().add(uploadPanel,BorderLayout.CENTER);
		this.show();
	}

	public static void main(String[] args) throws Exception{
		UploadFrame uFrame = new UploadFrame();
		uFrame.init();
	}
}

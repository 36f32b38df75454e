/*
 * Opens a desktop window that reads the FTP host, port, credentials, server path and passive mode
 * from CesGlobals, configures one FTPUpload with them and embeds it in an FTPUploadPanel. Closing
 * the window ends the whole JVM through System.exit.
 */
package ces.coral.upload;

import ces.coral.file.CesGlobals;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * 创建Jframe显示界面
 */
public class Upload extends JFrame {
	public Upload() {
		super("Java Multiple Upload Frame.");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		setSize(640, 300);
		Container c = getContentPane();
		c.setLayout(new BorderLayout());

		CesGlobals cesGlobals = new CesGlobals();
		String host = cesGlobals.getCesXmlProperty("upload.ftp.host");
		String port = cesGlobals.getCesXmlProperty("upload.ftp.port");
		String userName = cesGlobals.getCesXmlProperty("upload.ftp.userName");
		String passWord = cesGlobals.getCesXmlProperty("upload.ftp.passWord");
		String serverFilePath = cesGlobals.getCesXmlProperty("upload.ftp.serverFilePath");
		// Passive mode is on only when the trimmed setting equals "true" ignoring case; any other
		// text turns it off.
		boolean passiveMode = cesGlobals.getCesXmlProperty("upload.ftp.ftpPasvMode").trim().equalsIgnoreCase("true") ? true : false;

		FTPUpload ftp = new FTPUpload();
		ftp.setHost(host);
		ftp.setPort(port);
		ftp.setUserName(userName);
		ftp.setPassword(passWord);
		ftp.setServerPath(serverFilePath);
		ftp.setPassive(passiveMode);

		FTPUploadPanel fp = new FTPUploadPanel(ftp);
		c.add(fp, BorderLayout.CENTER);
		this.show();
	}

	public static void main(String[] args) {
		new Upload();
	}
}

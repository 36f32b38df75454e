/*
 * Swing panel for choosing files and starting their upload. Browse fills the file array and shows
 * the paths. Upload totals the file sizes and starts an UploadThread that is given this panel.
 * Stop flags that thread, closes its sockets and re-enables browsing. Sizes, colours, button
 * images and the extension filter come from FileProperties through helpers of the socket client's
 * UploadPanel, and a null size or colour leaves the Swing default.
 */
package ces.coral.upload.infoSocket.client;

import static ces.coral.upload.socket.client.UploadPanel.createButton;
import static ces.coral.upload.socket.client.UploadPanel.toColor;
import static ces.coral.upload.socket.client.UploadPanel.toSize;

import ces.coral.upload.ftp.ChoseFileFilter;
import ces.coral.upload.socket.client.FileProperties;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

/**
 * 文件上传面板: 文本框显示选中的文件, 一个进度条(0-100)显示整批文件的上传进度, 停止时关闭上传连接
 */
public class UploadPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	public FileProperties fileProperties;
	public UploadThread uploadThread;
	/**
	 * readSize, totalSize, progressBar and browse are public so that the UploadThread, which
	 * receives this panel, can reach them.
	 */
	public long readSize = 0;
	public long totalSize = 0;
	public JProgressBar progressBar;
	public JButton browse;
	public Applet applet;
	private JButton upload;
	private JButton stop;
	private JTextField fileText = new JTextField(30);
	private JFileChooser fileChooser = new JFileChooser();
	/**
	 * Starts empty, so an upload before any selection returns at once.
	 */
	private File[] files = new File[0];

	public UploadPanel(FileProperties fileProperties) {
		this(fileProperties, null);
	}

	public UploadPanel(FileProperties fileProperties, Applet applet) {
		this.fileProperties = fileProperties;
		this.applet = applet;
		String tab = fileProperties.getTab();
		browse = createButton(tab, fileProperties.getSelectFilePict(), "浏览...");
		upload = createButton(tab, fileProperties.getUploadFilePict(), "上传");
		stop = createButton(tab, fileProperties.getStopFileUploadPict(), "停止");
		browse.addActionListener(this);
		upload.addActionListener(this);
		stop.addActionListener(this);

		fileText.setEditable(false);
		Dimension size = toSize(fileProperties.getFileTextFieldWidthHeigth());
		if (size != null) {
			fileText.setPreferredSize(size);
		}
		Color border = toColor(fileProperties.getFileTextFieldBorderColor());
		if (border != null) {
			fileText.setBorder(BorderFactory.createLineBorder(border));
		}
		progressBar = new JProgressBar(0, 100);
		progressBar.setStringPainted(true);
		Color foreground = toColor(fileProperties.getProgressBarForegroundColor());
		if (foreground != null) {
			progressBar.setForeground(foreground);
		}
		Color background = toColor(fileProperties.getProgressBarBackgroundColor());
		if (background != null) {
			progressBar.setBackground(background);
		}
		size = toSize(fileProperties.getProgressBarWidthHeigth());
		if (size != null) {
			progressBar.setPreferredSize(size);
		}
		background = toColor(fileProperties.getBackgroundColor());
		if (background != null) {
			setBackground(background);
		}
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(fileText);
		add(browse);
		add(upload);
		add(stop);
		add(progressBar);

		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(fileProperties.isMultiSelectionEnabled());
		String extType = fileProperties.getFileExtType();
		if (extType != null && extType.trim().length() > 0) {
			// "jpg;png" yields the extensions jpg and png, and the whole string becomes the
			// filter's description.
			fileChooser.setFileFilter(new ChoseFileFilter(extType.split(";"), extType));
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == browse) {
			if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				// A single selection is wrapped in a one-element array so both modes fill files
				// the same way.
				files = fileChooser.isMultiSelectionEnabled() ? fileChooser.getSelectedFiles()
						: new File[] { fileChooser.getSelectedFile() };
				String text = "";
				for (int i = 0; i < files.length; i++) {
					// Paths are joined with semicolons, with none before the first.
					text += (i == 0 ? "" : ";") + files[i].getPath();
				}
				fileText.setText(text);
			}
		} else if (e.getSource() == upload) {
			getFileTextValue();
		} else if (e.getSource() == stop) {
			// Only a started thread is stopped; browse is re-enabled either way.
			if (uploadThread != null) {
				uploadThread.stop = true;
				uploadThread.closeSockets();
			}
			browse.setEnabled(true);
		}
	}

	/**
	 * 上传选中的文件(页面也调用)
	 */
	public void getFileTextValue() {
		if (files.length == 0) {
			return;
		}
		// Totals and progress restart for every batch; for two files of 300 and 700 bytes
		// totalSize is 1000.
		totalSize = 0;
		for (int i = 0; i < files.length; i++) {
			totalSize += files[i].length();
		}
		readSize = 0;
		progressBar.setValue(0);
		// Browse stays off during the upload; the stop handler turns it back on.
		browse.setEnabled(false);
		uploadThread = new UploadThread(fileProperties, files, this);
		uploadThread.start();
	}
}

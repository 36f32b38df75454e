/*
 * Builds a Swing upload panel from FileProperties: a button bar on top, the file list panel fp in
 * the center and a progress bar below, styled from "r,g,b" and "w,h" strings. Clicks go through
 * actionPerformed: Browse adds chosen files to fp, Upload passes fp's current files to a new
 * upload thread, and Remove All empties fp and the removed-file list.
 */
package ces.coral.upload.socket.client;

import ces.coral.upload.ftp.ChoseFileFilter;
import ces.coral.upload.socket.ColorDate;
import ces.coral.upload.socket.test.TestUploadThread;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * 多文件上传面板: 浏览选择文件(按fileExtType过滤), 每个文件一行(进度条和移除按钮); 上传时
 * isMultiFileUploadEnabled为true用多线程客户端TestUploadThread(每个文件一个线程), 否则用
 * UploadThread依次上传。按钮图片取自类路径的/<tab>/<图片名>。
 */
public class UploadPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	public FileProperties fileProperties;
	public UploadThread uploadThread;
	public JProgressBar progressBar;
	public FilePanel fp;
	public Applet applet;
	public JButton browse;
	public int completeFileNum = 0;
	private JButton upload;
	private JButton removeAll;
	private JFileChooser fileChooser;
	/**
	 * Holds File objects marked by removeFile(row). Remove All swaps in a new list, so a list
	 * taken earlier from getRemoveFile keeps its entries.
	 */
	private List removeFile = new ArrayList();
	/**
	 * Set through setCompleteUpdate; when true, the next Browse click empties fp before adding
	 * files.
	 */
	private boolean completeUpdate = false;

	public UploadPanel(FileProperties fileProperties) {
		this(fileProperties, null);
	}

	public UploadPanel(FileProperties fileProperties, Applet applet) {
		this.fileProperties = fileProperties;
		this.applet = applet;
		fp = new FilePanelImp(fileProperties.getFileExtType(), this);
		String tab = fileProperties.getTab();
		browse = createButton(tab, fileProperties.getSelectFilePict(), "浏览...");
		upload = createButton(tab, fileProperties.getUploadFilePict(), "上传");
		removeAll = createButton(tab, fileProperties.getRemoveAllFileUploadPict(), "全部移除");
		browse.addActionListener(this);
		upload.addActionListener(this);
		removeAll.addActionListener(this);
		JPanel buttons = new JPanel();
		buttons.add(browse);
		buttons.add(upload);
		buttons.add(removeAll);

		Color[] colors = getStyleColors();
		progressBar = new JProgressBar(0, 100);
		progressBar.setStringPainted(true);
		// Slots 2 and 3 of getStyleColors are the progress bar's foreground and background.
		progressBar.setForeground(colors[2]);
		progressBar.setBackground(colors[3]);
		Dimension size = toSize(fileProperties.getProgressBarWidthHeigth());
		// A missing or malformed "w,h" string leaves the bar at its default preferred size.
		if (size != null) {
			progressBar.setPreferredSize(size);
		}
		Color background = toColor(fileProperties.getBackgroundColor());
		if (background != null) {
			setBackground(background);
			buttons.setBackground(background);
		}
		setLayout(new BorderLayout());
		add(buttons, BorderLayout.NORTH);
		add((Component) fp, BorderLayout.CENTER);
		add(progressBar, BorderLayout.SOUTH);

		fileChooser = new JFileChooser();
		// Directories can be chosen as well as files, and they reach fp.addFiles as chosen.
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		fileChooser.setMultiSelectionEnabled(fileProperties.isMultiSelectionEnabled());
		String extType = fileProperties.getFileExtType();
		if (extType != null && extType.trim().length() > 0) {
			// "jpg;gif" becomes the array {"jpg", "gif"}, and the whole string is also passed as
			// the second argument.
			fileChooser.setFileFilter(new ChoseFileFilter(extType.split(";"), extType));
		}
	}

	/**
	 * 表头、边框、进度条、单元格的颜色: 取style级别(默认0)的默认颜色, 有效的进度条前景色和背景色
	 * ("r,g,b")分别替换第3和第4个
	 */
	public Color[] getStyleColors() {
		int style = 0;
		try {
			// A null or non-numeric style throws NumberFormatException and leaves style at 0.
			style = Integer.parseInt(fileProperties.getStyle());
		} catch (NumberFormatException e) {
		}
		// Cloning keeps the replacements below from writing into the array getColorDefault
		// returned.
		Color[] colors = new ColorDate().getColorDefault(style).clone();
		Color foreground = toColor(fileProperties.getProgressBarForegroundColor());
		if (foreground != null) {
			colors[2] = foreground;
		}
		Color background = toColor(fileProperties.getProgressBarBackgroundColor());
		if (background != null) {
			colors[3] = background;
		}
		return colors;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == browse) {
			// 上一批上传完毕后, 重新选择的文件组成新的列表
			if (completeUpdate) {
				fp.removeAll();
				completeUpdate = false;
			}
			if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				// With single selection, the one chosen file is wrapped so addFiles always gets an
				// array.
				fp.addFiles(fileChooser.isMultiSelectionEnabled() ? fileChooser.getSelectedFiles()
						: new File[] { fileChooser.getSelectedFile() });
			}
		} else if (e.getSource() == upload) {
			getFileTextValue();
		} else if (e.getSource() == removeAll) {
			fp.removeAll();
			removeFile = new ArrayList();
		}
	}

	/**
	 * 上传列表中的文件(页面也调用)
	 */
	public void getFileTextValue() {
		File[] files = fp.getFiles();
		// No thread is started for an empty list.
		if (files.length == 0) {
			return;
		}
		if (fileProperties.isMultiFileUploadEnabled()) {
			// TestFileTransThread enables Browse again when the batch is done
			browse.setEnabled(false);
			new TestUploadThread(fileProperties, files, this).start();
		} else {
			// Only the sequential thread is kept in uploadThread, and Browse is left enabled in
			// this branch.
			uploadThread = new UploadThread(fileProperties, files, this);
			uploadThread.start();
		}
	}

	/**
	 * 把第row行的文件记为已移除
	 */
	public void removeFile(String row) {
		// row is a decimal index into fp's current files, so "0" marks the first. A non-number
		// throws NumberFormatException, and an index past the end throws
		// ArrayIndexOutOfBoundsException.
		removeFile.add(fp.getFiles()[Integer.parseInt(row)]);
	}

	public List getRemoveFile() {
		return removeFile;
	}

	public void setRemoveFile(List removeFile) {
		this.removeFile = removeFile;
	}

	public void setCompleteUpdate(boolean completeUpdate) {
		this.completeUpdate = completeUpdate;
	}

	/**
	 * 按钮: 有图片时显示类路径/<tab>/<pict>的图片和文字, 否则只显示文字
	 */
	public static JButton createButton(String tab, String pict, String text) {
		URL url = null;
		if (pict != null && pict.trim().length() > 0) {
			// tab "img" and pict "up.gif" give "/img/up.gif", and an empty or null tab gives
			// "/up.gif". A resource that is not found yields null and a text-only button.
			url = UploadPanel.class.getResource("/" + (tab == null || tab.length() == 0 ? "" : tab + "/") + pict);
		}
		return url == null ? new JButton(text) : new JButton(text, new ImageIcon(url));
	}

	/**
	 * "r,g,b"转为颜色, 不是有效颜色时返回null
	 */
	public static Color toColor(String rgb) {
		// "255, 0, 10" gives that color. "300,0,0" fails the Color range check and "1,2" has only
		// two parts, so both give null. NumberFormatException is an IllegalArgumentException, so
		// one catch covers both bad numbers and bad ranges.
		String[] parts = rgb == null ? new String[0] : rgb.split(",");
		if (parts.length != 3) {
			return null;
		}
		try {
			return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
					Integer.parseInt(parts[2].trim()));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * "w,h"转为尺寸, 格式不对时返回null
	 */
	public static Dimension toSize(String widthHeight) {
		// "200, 20" gives a 200 by 20 size. Any count of parts other than two, or a part that is
		// not an integer, gives null.
		String[] parts = widthHeight == null ? new String[0] : widthHeight.split(",");
		if (parts.length != 2) {
			return null;
		}
		try {
			return new Dimension(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}

/*
 * Builds a Swing panel that lets the user pick files and folders, keep them in a list, and send
 * them through an FTPUpload. init stacks four rows top to bottom: browse/remove buttons, the
 * FilePanel list, upload/progress/stop, and a status log. actionPerformed uses the list's length
 * to enable or disable buttons. Upload sums the file sizes into the progress bar's maximum and
 * starts the transfer, and Stop halts it and restores the buttons.
 */
package ces.coral.upload;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;

public class FTPUploadPanel extends JPanel implements ActionListener {
	private JPanel topPanel;

	private JButton browse;

	private JButton remove;

	private JButton removeAll;

	/**
	 * Stays null if building the chooser fails in init; Browse then does nothing.
	 */
	private JFileChooser fileChooser = null;

	/**
	 * Holds the chosen files; its length decides which buttons are enabled.
	 */
	private FilePanel fp = null;

	private JPanel progressPanel;

	public JButton upload;

	public JButton stop;

	private JProgressBar progress = null;

	private JTextArea status = null;

	private Timer timer;

	private static final int DEFAULT_TIMEOUT = 100;

	FTPUpload ftp;

	/**
	 * False after init; set true only by the Stop branch or by callers of setUploadFlag.
	 */
	private boolean uploadFlag;

	/**
	 * init runs before ftp is assigned, which works because ftp is read only in actionPerformed.
	 */
	public FTPUploadPanel() {
		init();
		ftp = new FTPUpload();
	}

	public FTPUploadPanel(FTPUpload ftp) {
		init();
		this.ftp = ftp;
	}

	public void init() {
		this.setUploadFlag(false); // 默认为没有上传成功

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setupTopPanel(browse, remove, removeAll);

		// fp is null when called from a constructor, so a FilePanelImp is made; the cast requires
		// the implementation to also be an AWT Container.
		fp = (fp == null ? new FilePanelImp() : fp);
		add((Container) fp);

		setupProgressPanel(upload, progress, stop);
		setupStatus(status);

		// Runs after setupStatus so the catch can log into the status area.
		try {
			fileChooser = new JFileChooser();
			fileChooser.setCurrentDirectory(new java.io.File(System.getProperty("user.dir")));
			fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fileChooser.setMultiSelectionEnabled(true);
		} catch (Exception e) {
			status.append("ERROR  : " + e.getMessage() + "\n");
		}
	}

	/**
	 * Each argument is used if non-null, otherwise a labelled button with an icon is built; Remove
	 * and Remove All start disabled because the list starts empty.
	 */
	private void setupTopPanel(JButton jbBrowse, JButton jbRemove, JButton jbRemoveAll) {
		topPanel = new JPanel();
		topPanel.setLayout(new GridLayout(1, 3));

		if (jbBrowse == null) {
			browse = new JButton("浏览...");
			browse.setIcon(new ImageIcon(getClass().getResource("/images/explorer.gif")));
		} else {
			browse = jbBrowse;
		}
		browse.addActionListener(this);
		topPanel.add(browse);

		if (jbRemove == null) {
			remove = new JButton("删除选中");
			remove.setIcon(new ImageIcon(getClass().getResource("/images/recycle.gif")));
		} else {
			remove = jbRemove;
		}
		remove.setEnabled(false);
		remove.addActionListener(this);
		topPanel.add(remove);

		if (jbRemoveAll == null) {
			removeAll = new JButton("删除所有");
			removeAll.setIcon(new ImageIcon(getClass().getResource("/images/cross.gif")));
		} else {
			removeAll = jbRemoveAll;
		}
		removeAll.setEnabled(false);
		removeAll.addActionListener(this);
		topPanel.add(removeAll);

		add(topPanel);
	}

	private void setupProgressPanel(JButton jbUpload, JProgressBar jpbProgress, JButton jbStop) {
		progressPanel = new JPanel();
		progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.X_AXIS));
		if (jbUpload == null) {
			upload = new JButton("上传");
			upload.setIcon(new ImageIcon(getClass().getResource("/images/up.gif")));
		} else {
			upload = jbUpload;
		}
		upload.setEnabled(false);
		upload.addActionListener(this);
		progressPanel.add(upload);
		if (jpbProgress == null) {
			progress = new JProgressBar(JProgressBar.HORIZONTAL);
			progress.setStringPainted(true); // 标明需要显示 % 数
		} else {
			progress = jpbProgress;
		}
		progressPanel.add(progress);

		if (jbStop == null) {
			stop = new JButton("停止");
			stop.setIcon(new ImageIcon(getClass().getResource("/images/cross.gif")));
		} else {
			stop = jbStop;
		}
		stop.setEnabled(false);
		stop.addActionListener(this);

		progressPanel.add(stop);
		add(progressPanel);
	}

	private void setupStatus(JTextArea ta) {
		if (ta == null) {
			// append also moves the caret to the end so the scroll pane follows the newest line.
			status = new JTextArea(5, 20) {
				public void append(String str) {
					super.append(str);
					super.setCaretPosition(super.getText().length());
				}
			};
			status.setBackground(new Color(255, 255, 203));
			status.setEditable(false);
			status.setLineWrap(true);
			status.setWrapStyleWord(true);
		} else {
			status = ta;
		}
		JScrollPane pane = new JScrollPane();
		pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		pane.getViewport().add(status);
		add(pane);
	}

	/**
	 * Every event is logged to the status area first, then the branch is chosen by comparing the
	 * event's action command with each button's.
	 */
	public void actionPerformed(ActionEvent e) {
		status.append("Action : " + e.getActionCommand() + "\n");
		if (e.getActionCommand() == browse.getActionCommand()) {
			if (fileChooser != null) {
				try {
					if (fileChooser.showOpenDialog(new Frame()) == JFileChooser.APPROVE_OPTION) {
						fp.addFiles(fileChooser.getSelectedFiles());

						// Buttons are enabled only when the list holds at least one file after the
						// add.
						if (fp.getFilesLength() > 0) {
							remove.setEnabled(true);
							removeAll.setEnabled(true);
							upload.setEnabled(true);
						}
					}
				} catch (Exception ex) {
					status.append("ERROR  : " + ex.getMessage() + "\n");
				}
			}
		} else if (e.getActionCommand() == remove.getActionCommand()) {
			fp.removeSelected();
			// Buttons go off only once removal has emptied the list.
			if (fp.getFilesLength() <= 0) {
				remove.setEnabled(false);
				removeAll.setEnabled(false);
				upload.setEnabled(false);
			}
		} else if (e.getActionCommand() == removeAll.getActionCommand()) {
			fp.removeAll();
			remove.setEnabled(false);
			removeAll.setEnabled(false);
			upload.setEnabled(false);
		} else if (e.getActionCommand() == upload.getActionCommand()) {
			ftp.setStatusTxtArea(status);

			// put data into ftp.
			ftp.init();
			java.io.File[] files = fp.getFiles();

			// Sum of the files' sizes in bytes, for example 300 + 700 = 1000, which becomes the
			// progress bar's maximum.
			int fileSize = 0;
			for (int i = 0; i < files.length; i++) {
				ftp.setFileName(files[i].getPath());

				try {
					FileInputStream fileIn = new FileInputStream(files[i].getPath());
					fileSize += fileIn.available();
					fileIn.close();
				} catch (Exception ex) {
					// A file that cannot be opened, such as a directory, adds nothing to the
					// total, but its path was already passed to setFileName.
					System.out.println("error when set files:" + ex.getMessage());
				}
			}

			// The range is set before the bar is handed to ftp and the transfer is started.
			progress.setMaximum(fileSize);

			ftp.setProgressPanel(progress);
			ftp.start();

			// Every control except Stop is disabled while the transfer runs.
			browse.setEnabled(false);
			remove.setEnabled(false);
			removeAll.setEnabled(false);
			upload.setEnabled(false);
			stop.setEnabled(true);
		} else if (e.getActionCommand() == stop.getActionCommand()) {
			stop.setEnabled(false);
			ftp.stop();

			remove.setEnabled(true);
			removeAll.setEnabled(true);
			upload.setEnabled(true);
			browse.setEnabled(true);
			setUploadFlag(true);
		}
	}

	public boolean getUploadFlag() {
		return uploadFlag;
	}

	/**
	 * Joins the file names, each followed by a semicolon, e.g. a.txt and b.doc give
	 * "a.txt;b.doc;"; an empty list gives an empty string.
	 */
	public String getUploadFiles() {
		java.io.File[] files = fp.getFiles();
		String strReturn = "";
		for (int i = 0; i < files.length; i++) {
			strReturn += files[i].getName() + ";";
		}
		return strReturn;
	}

	public void setUploadFlag(boolean b) {
		uploadFlag = b;
	}
}

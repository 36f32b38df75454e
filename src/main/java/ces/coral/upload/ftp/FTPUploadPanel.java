/*
 * A Swing panel that lets the user pick files and folders, list them, and send them through an
 * FTPUpload object, with a progress bar and a log area showing what happens. Every button reports
 * to actionPerformed. It either changes the FilePanel's file list or hands the file paths to the
 * uploader, starts it and registers this panel as its progress listener. Progress events come back
 * to progressPerformed, which moves the bar and, on stop, re-enables the buttons and sets the
 * upload flag. Afterwards, callers read the flag, the file-name string, the alias map and the
 * FileProperties list built at upload time.
 */
package ces.coral.upload.ftp;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;

public class FTPUploadPanel extends JPanel implements ActionListener, ProgressListener {
  private JPanel topPanel,progressPanel;
  private JButton browse, remove, removeAll;
  private JFileChooser fileChooser = null;
  private FilePanel fp = null;

  public JButton upload, stop;
  private JProgressBar progress = null;
  private JTextArea status = null;
  private Timer timer;
  private final static int DEFAULT_TIMEOUT = 100;
  FTPUpload ftp;
  /**
   * False after init; set true by the stop button or a PROGRESS_STOP event, and the upload branch
   * does not set it back to false.
   */
  private boolean uploadFlag;
  /**
   * Stays null until the first upload click or addFileProperties call, so getFilePropertiesList
   * can return null before then.
   */
  List filePropertiesList;
  String filterExtensions;
  AliasHandler handler = null;
  /**
   * Maps each alias to its original file name; filled only when an AliasHandler is set and cleared
   * at the start of each upload.
   */
  Map aliasMap = new HashMap();
  private Map fileTypeIconMap;
  private Color fontColor;

  /**
   * With no icon map or font color, the FilePanelImp gets a null map and the upload button keeps
   * its default color.
   */
  public FTPUploadPanel() {
    this.init();
    this.ftp = new FTPUpload();
  }
  public FTPUploadPanel(FTPUpload ftp,Map fileTypeIconMap,Color fontColor) {
    // The icon map and font color must be set before init, which reads both; ftp is assigned only
    // after init, so init must not use it.
    this.fileTypeIconMap=fileTypeIconMap;
    this.fontColor = fontColor;
    this.init();
    this.ftp = ftp;
  }
  public void init() {
    this.setUploadFlag(false);
    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    // The button fields are still null on the first run, so the setup method creates default
    // buttons; passing existing ones would reuse them.
    this.setupTopPanel(this.browse, this.remove, this.removeAll);
    // The field is null here in both constructors, so a FilePanelImp built with the current icon
    // map is always made.
    this.fp = this.fp == null ? new FilePanelImp(this.fileTypeIconMap) : this.fp;
    this.add((Container)this.fp);
    this.setupProgressPanel(this.upload, this.progress, this.stop);
    // The log area is created before the try block below so that its catch can append an error.
    setupStatus(status);

    try {
      this.fileChooser = new JFileChooser();
      this.fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
      this.fileChooser.setFileSelectionMode(this.fileChooser.FILES_AND_DIRECTORIES);
              this.fileChooser.setMultiSelectionEnabled(true);


    }
    catch (Exception e) {
      this.status.append("ERROR  : " + e.getMessage() + "\n");
    }
  }

  private void setupTopPanel(JButton jbBrowse, JButton jbRemove, JButton jbRemoveAll) {
    this.topPanel = new JPanel();
    this.topPanel.setLayout(new GridLayout(1, 3));

    if (jbBrowse == null) {
      this.browse = new JButton("浏览...");
    } else {
      this.browse = jbBrowse;
    }
    this.browse.addActionListener(this);
    this.topPanel.add(this.browse);

    if (jbRemove == null) {
      this.remove = new JButton("删除选中");
    } else {
      this.remove = jbRemove;
    }
    // Remove, remove-all and upload start disabled and are enabled only once browse leaves at
    // least one file in the list.
    this.remove.setEnabled(false);
    this.remove.addActionListener(this);
    this.topPanel.add(this.remove);

    if (jbRemoveAll == null) {
      this.removeAll = new JButton("删除所有");
    } else {
      this.removeAll = jbRemoveAll;
    }
    this.removeAll.setEnabled(false);
    this.removeAll.addActionListener(this);
    this.topPanel.add(this.removeAll);

    this.add(this.topPanel);

  }

  private void setupProgressPanel(JButton jbUpload, JProgressBar jpbProgress, JButton jbStop) {
    this.progressPanel = new JPanel();
    this.progressPanel.setLayout(new BoxLayout(this.progressPanel, BoxLayout.X_AXIS));
    if (jbUpload == null) {
      this.upload = new JButton("上传");
    } else {
      this.upload = jbUpload;
    }
    if(this.fontColor!=null){
      this.upload.setForeground(this.fontColor);
    }
    this.upload.setEnabled(false);
    this.upload.addActionListener(this);
    this.progressPanel.add(this.upload);

    if (jpbProgress == null) {
      this.progress = new JProgressBar(JProgressBar.HORIZONTAL);
      this.progress.setStringPainted(true);
    } else {
      this.progress = jpbProgress;
    }

    this.progressPanel.add(this.progress);

    if (jbStop == null) {
      this.stop = new JButton("停止");
    } else {
      this.stop = jbStop;
    }
    this.stop.setEnabled(false);
    this.stop.addActionListener(this);
    this.progressPanel.add(this.stop);

    this.add(this.progressPanel);
  }

  private void setupStatus(JTextArea ta) {
    if (ta == null) {
      // Overriding append moves the caret to the end after each write, so the scroll pane keeps
      // the newest line in view.
      status = new JTextArea(5, 20) {
        public void append(String str) {
          super.append(str);
          super.setCaretPosition(this.getText().length());
        }
      };
      status.setBackground(new Color(255,255,203));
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
    this.add(pane);
  }

  public void actionPerformed(ActionEvent e) {
    this.status.append("Action : " + e.getActionCommand() + "\n");
    // The event's command string is matched against each button's command with ==, in the order
    // browse, remove, removeAll, upload, stop.
    if (e.getActionCommand() == this.browse.getActionCommand()) {
      if (this.fileChooser != null) {
        try {
          int result = this.fileChooser.showOpenDialog(new Frame());
          if (result == JFileChooser.APPROVE_OPTION) {
            this.fp.addFiles(this.fileChooser.getSelectedFiles());
            // The buttons are enabled only if the list is non-empty after the add, so cancelling
            // the dialog or choosing nothing changes no state.
            if (this.fp.getFilesLength() > 0) {
              this.remove.setEnabled(true);
              this.removeAll.setEnabled(true);
              this.upload.setEnabled(true);
            }
          }
        }
        catch (Exception ex) {
          status.append("ERROR  : " + ex.getMessage() + "\n");
        }

      }
    } else if (e.getActionCommand() == this.remove.getActionCommand()) {
      this.fp.removeSelected();
      // Removing the last selected entries empties the list, which disables every button that
      // needs files.
      if (this.fp.getFilesLength() <= 0) {
        this.remove.setEnabled(false);
        this.removeAll.setEnabled(false);
        this.upload.setEnabled(false);
      }
    } else if (e.getActionCommand() == this.removeAll.getActionCommand()) {
      this.fp.removeAll();
      this.remove.setEnabled(false);
      this.removeAll.setEnabled(false);
      this.upload.setEnabled(false);
    } else if (e.getActionCommand() == this.upload.getActionCommand()) {

      ftp.setStatusTxtArea(status);
      ftp.init();
      File[] files = this.fp.getFiles();
      this.filePropertiesList = new ArrayList();
      this.aliasMap.clear();
      // Running byte total of all files, later used as the progress bar's maximum.
      int fileSize = 0;
      String[] alias = null;
      if (handler != null) {
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
          names[i] = files[i].getName();
        }
        // The handler must return at least one alias per name, in the same order, because alias[i]
        // is read for each file below.
        alias = handler.addAlias(names);
      }
      for (int i = 0; i < files.length; i++) {
        if (handler != null) {
          // The path is handed to the uploader before the try, so a file whose stream fails is
          // still uploaded but adds no size and no FileProperties entry.
          ftp.setFilePath(alias[i], files[i].getPath());
          // The map is rebuilt for each upload.
          this.aliasMap.put(alias[i],files[i].getName());
        } else {
          ftp.setFilePath(files[i].getPath());
        }
        try {
          FileInputStream fileIn = new FileInputStream(files[i].getPath());
          fileSize += fileIn.available();
          //每添加一个文件，记录相应的文件名称等信息
          FileProperties fp = new FileProperties();
          String fn = files[i].getName();
          fp.setFileName(fn);
          fp.setServerFileName(fn);
          fp.setSize(fileIn.available());
          // Takes the text after the last dot: "a.tar.gz" gives "gz", and "readme" (no dot, index
          // -1 + 1 = 0) gives the whole name "readme".
          String suffix = fn.substring(fn.lastIndexOf(".") + 1, fn.length());
          fp.setSuffix(suffix);
          // The list is rebuilt for each upload.
          this.addFileProperties(fp);
          fileIn.close();
        }
        catch (Exception ex) {
          System.out.println("error when set files:" + ex.getMessage());
        }

      }
      // For example, files of 1000 and 500 available bytes give a maximum of 1500; the START
      // events' progress values are read against this.
      this.progress.setMaximum(fileSize);
      //不能再次进行其他操作
      this.browse.setEnabled(false);
      this.remove.setEnabled(false);
      this.removeAll.setEnabled(false);
      this.upload.setEnabled(false);
      this.stop.setEnabled(true);
      // The panel registers itself as the listener on every upload click, just before the upload
      // starts.
      ftp.addProgressListener(this);
      ftp.start();

    } else if (e.getActionCommand() == this.stop.getActionCommand()) {
      this.stop.setEnabled(false);
      ftp.stop();
      this.remove.setEnabled(true);
      this.removeAll.setEnabled(true);
      this.upload.setEnabled(true);
      this.browse.setEnabled(true);
      // Stopping by hand leaves the bar's value unchanged, unlike the PROGRESS_STOP event, which
      // also resets it to 0.
      this.setUploadFlag(true);
    }
  }
  /**
   * 返回上传标识符，上传结束或停止后为true
   * @return boolean
   */
  public boolean getUploadFlag() {
    return uploadFlag;
  }
  /**
   * 返回上传的文件名串，以';'分割
   * @return String
   */
  public String getUploadFiles() {
    // Reads the panel's current list, not the last upload: files a.txt and b.jpg give
    // "a.txt;b.jpg;" with a trailing ';', and an empty list gives "".
    File[] files = this.fp.getFiles();

    String strReturn = "";

    for (int i = 0; i < files.length; i++) {
      strReturn += files[i].getName() + ";";
    }
    return strReturn;
  }
  /**
   * 返回上传的文件名与文件别名，以Map形式返回，Map以别名为KEY，以文件名为Value
   * @return Map
   */
  public Map getUploadFilesWithAlias(){
    return this.getAliasMap();
  }

  /**
   * 设置上传标识符
   * @param b boolean
   */
  public void setUploadFlag(boolean b) {
    uploadFlag = b;
  }
  /**
   * 文件上传进度改变事件
   * @param e ProgressEvent
   */
  public void progressPerformed(ProgressEvent e) {
    // A stop event restores the same button states as the stop button and also sets the bar back
    // to 0.
    if (e.getActionCommand() == ProgressEvent.PROGRESS_STOP) {
      this.stop.setEnabled(false);
      this.remove.setEnabled(true);
      this.removeAll.setEnabled(true);
      this.upload.setEnabled(true);
      this.browse.setEnabled(true);
      this.setUploadFlag(true);
      this.progress.setValue(0);
    }
    if (e.getActionCommand() == ProgressEvent.PROGRESS_START) {
      // The bar takes the event's progress value directly; PAUSE and RESUME events change nothing.
      this.progress.setValue(e.getProgress());
    }
    if (e.getActionCommand() == ProgressEvent.PROGRESS_PAUSE) {
    }
    if (e.getActionCommand() == ProgressEvent.PROGRESS_RESUME) {
    }
  }

  /**
   * 返回文件属性集，以List形式返回，每个List元素为FileProperties
   * @return List
   */
  public List getFilePropertiesList() {
    return this.filePropertiesList;
  }
  /**
   * 增加文件属性，以备FTP上传文件之用
   * @param fp FileProperties
   */
  public void addFileProperties(FileProperties fp) {
    if (this.filePropertiesList==null) {
      this.filePropertiesList=new ArrayList();
    }
    this.filePropertiesList.add(fp);
  }
  /**
   * 设置文件过滤后缀串，以';'分割，如：只能上传gif、jpg的文件，则应该设置为如下形式：
   * gif;jpg
   * @param filters String
   */
  public void setFilterExtensions(String filters){
    // Null or "" adds no filter; each other call adds and selects another filter, and earlier ones remain.
    this.filterExtensions=filters;
    if(this.filterExtensions!=null&&!this.filterExtensions.equals("")){
      // For example, "gif;jpg" becomes {"gif", "jpg"}, and empty pieces such as those in
      // "gif;;jpg" are dropped.
      String[] extensions=stringToArray(filterExtensions,";");
      ChoseFileFilter filter = new ChoseFileFilter(extensions,"文件过滤");
      fileChooser.setFileFilter(filter);
    }
  }

  /**
   * The named class is created through its no-argument constructor; a null name leaves the current
   * handler in place.
   */
  public void setAliasHandler(String className) throws Throwable{
    if(className!=null){
      try {
        this.handler = (AliasHandler)Class.forName(className).newInstance();
      }
      catch (ClassNotFoundException e1) {
        // Only a missing class is turned into an Exception with a message; any other failure, such
        // as a failed cast, propagates as thrown.
        throw new Exception("没有找到" + AliasHandler.class + "的实现类");
      }

    }
  }

  private static String[] stringToArray(String sourceString, String delim) {
    if (sourceString == null) {
      sourceString = "";
    }
    ArrayList al = new ArrayList();
    // The tokenizer starts with whitespace delimiters, so a blank or whitespace-only string yields
    // an empty array; the first nextToken(delim) then switches the delimiter to delim for all
    // later tokens.
    StringTokenizer st = new StringTokenizer(sourceString);
    while (st.hasMoreTokens()) {
      al.add(st.nextToken(delim));
    }
    String[] result = new String[al.size()];
    for (int i = 0; i < al.size(); i++) {
      result[i] = (String) al.get(i);
    }
    return result;
  }
  public Map getAliasMap() {
    return aliasMap;
  }

  public Map getFileTypeIconMap() {
    return fileTypeIconMap;
  }
  public void setFileTypeIconMap(Map fileTypeIconMap) {
     this.fileTypeIconMap = fileTypeIconMap;
  }
  public Color getFontColor() {
     return fontColor;
   }
   public void setFontColor(Color fontColor) {
     this.fontColor = fontColor;
   }

}

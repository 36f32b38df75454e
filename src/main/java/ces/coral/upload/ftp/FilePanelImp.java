/*
 * Swing panel holding the files to upload, each listed once. Added directories are walked
 * recursively, so only files enter the list model. The cell renderer looks up each row's icon by
 * lower-cased extension. getFiles and getFilesLength read the model; removeSelected and removeAll
 * shrink it.
 */
package ces.coral.upload.ftp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 待上传文件列表: 目录展开为其中的文件; 每行显示文件后缀(小写)在fileTypeIconMap中对应的图标
 */
public class FilePanelImp extends JPanel implements FilePanel {
  private DefaultListModel listModel = new DefaultListModel();
  private JList jlist = new JList(listModel);
  private Map fileTypeIconMap;

  public FilePanelImp(Map fileTypeIconMap) {
    this.fileTypeIconMap = fileTypeIconMap;
    this.setLayout(new BorderLayout());
    this.jlist.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index,
          boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        this.setIcon(iconOf((File)value));
        return this;
      }
    });
    this.add(new JScrollPane(this.jlist), BorderLayout.CENTER);
  }

  Icon iconOf(File f) {
    if (this.fileTypeIconMap == null) {
      return null;
    }
    String name = f.getName();
    // A name without a dot gives lastIndexOf -1, so the whole lower-cased name is the key; a
    // missing key gives no icon.
    return (Icon)this.fileTypeIconMap.get(name.substring(name.lastIndexOf(".") + 1).toLowerCase());
  }

  public void addFiles(File[] f) {
    if (f != null) {
      for (int i = 0; i < f.length; i++) {
        this.addDirectoryFiles(f[i]);
      }
    }
  }

  protected void addDirectoryFiles(File f) {
    if (f.isDirectory()) {
      File[] dirFiles = f.listFiles();
      // listFiles returns null when the directory cannot be read, and the loop then adds nothing.
      for (int i = 0; dirFiles != null && i < dirFiles.length; i++) {
        this.addDirectoryFiles(dirFiles[i]);
      }
    } else if (!this.listModel.contains(f)) {
      // Reached only when no equal File is listed; File.equals compares paths, so a path added
      // twice stays once.
      this.listModel.addElement(f);
    }
  }

  public File[] getFiles() {
    File[] arrayFiles = new File[this.listModel.size()];
    this.listModel.copyInto(arrayFiles);
    return arrayFiles;
  }

  public int getFilesLength() {
    return this.listModel.size();
  }

  public void removeSelected() {
    int[] selected = this.jlist.getSelectedIndices();
    // Removes from the highest index down so earlier indices stay valid: selecting 1 and 3 removes
    // 3, then 1.
    for (int i = selected.length - 1; i >= 0; i--) {
      this.listModel.remove(selected[i]);
    }
  }

  public void removeAll() {
    this.listModel.clear();
  }
}

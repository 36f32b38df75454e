/*
 * Accepts a file when the text after its last dot equals one of the given extensions, ignoring
 * case; the description is returned as given.
 */
package ces.coral.upload.ftp;

import java.io.File;

import ces.coral.file.exception.CombineFileFilter;

/**
 * 文件选择框的后缀过滤器: 目录和所列后缀(不分大小写)的文件可选
 */
public class ChoseFileFilter extends CombineFileFilter {
  private String[] exts;
  private String description;

  public ChoseFileFilter(String[] exts, String description) {
    super(1);
    this.exts = exts;
    this.description = description;
  }

  protected boolean acceptFile(File file) {
    String name = file.getName();
    int dot = name.lastIndexOf(".");
    // Names without a dot are refused; "a.tar.GZ" is tested as "GZ" and matches "gz".
    if (dot < 0) {
      return false;
    }
    String ext = name.substring(dot + 1);
    for (int i = 0; i < exts.length; i++) {
      if (ext.equalsIgnoreCase(exts[i])) {
        return true;
      }
    }
    return false;
  }

  public String getDescription() {
    return description;
  }
}

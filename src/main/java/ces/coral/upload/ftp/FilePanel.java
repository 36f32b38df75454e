/*
 * Holds the user's chosen files, which the panel adds, reads and removes.
 */
package ces.coral.upload.ftp;

import java.io.File;

public interface FilePanel {
  void addFiles(File[] f);

  File[] getFiles();

  int getFilesLength();

  void removeSelected();

  void removeAll();
}

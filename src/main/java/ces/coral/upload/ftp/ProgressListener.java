/*
 * Callback that receives ProgressEvents; FTPUploadPanel implements it.
 */
package ces.coral.upload.ftp;

import ces.coral.util.CESListener;

public interface ProgressListener extends CESListener {
  public abstract void progressPerformed(ProgressEvent e);
}

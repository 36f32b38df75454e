/*
 * Carries an upload command code, and for START a progress value, from the uploader to its
 * listeners.
 */
package ces.coral.upload.ftp;

import ces.coral.util.CESEvent;

public class ProgressEvent extends CESEvent {
  /**
   * Listeners compare getActionCommand against these four codes.
   */
  public final static int PROGRESS_STOP = 0;
  public final static int PROGRESS_START = 1;
  public final static int PROGRESS_PAUSE = 10;
  public final static int PROGRESS_RESUME = 101;

  int actionCommand;
  /**
   * Stays 0 unless set by the three-argument constructor or setProgress.
   */
  int progress;
  public ProgressEvent(Object source, int actionCommand) {
    super(source);
    this.actionCommand = actionCommand;
  }
  public ProgressEvent(Object source, int actionCommand, int progress) {
    super(source);
    this.actionCommand = actionCommand;
    this.progress = progress;
  }

  public void setActionCommand(int actionCommand) {
    this.actionCommand = actionCommand;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  public int getActionCommand() {
    return this.actionCommand;
  }

  public int getProgress() {
    return this.progress;
  }
}

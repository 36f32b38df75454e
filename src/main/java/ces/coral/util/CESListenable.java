/*
 * Base class that keeps a listener registry and passes progress events to listeners. Subclasses
 * call fireProgressChange, which hands the event to each listener registered under
 * ProgressListener.class.
 */
package ces.coral.util;

import ces.coral.upload.ftp.ProgressEvent;
import ces.coral.upload.ftp.ProgressListener;

public abstract class CESListenable
{
  protected CESListenerList listenerList = new CESListenerList();

  public void addListener(CESListener l)
  {
    this.listenerList.add(CESListener.class, l);
  }

  public void addProgressListener(ProgressListener l)
  {
    this.listenerList.add(ProgressListener.class, l);
  }

  protected void fireProgressChange(ProgressEvent e)
  {
    // Only entries stored under ProgressListener.class are fetched, so listeners added through
    // addListener are never reached by this method.
    ProgressListener[] listenerObjs = (ProgressListener[])this.listenerList.getListeners(ProgressListener.class);

    for (int i = 0; i < listenerObjs.length; i++)
    {
      if (listenerObjs[i] != null)
        listenerObjs[i].progressPerformed(e);
    }
  }
}

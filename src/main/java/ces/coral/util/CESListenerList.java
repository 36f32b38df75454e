/*
 * Keeps listeners in one list per key class, in the order they were added, and both methods
 * synchronize on the instance.
 */
package ces.coral.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners kept per key class; getListeners returns an array of the key's own type.
 */
public class CESListenerList
{
  private Map listeners = new HashMap();

  public synchronized void add(Class key, CESListener l)
  {
    List list = (List)this.listeners.get(key);
    if (list == null)
    {
      list = new ArrayList();
      this.listeners.put(key, list);
    }
    list.add(l);
  }

  public synchronized CESListener[] getListeners(Class key)
  {
    List list = (List)this.listeners.get(key);
    int n = list == null ? 0 : list.size();
    // Array.newInstance gives the array the key as its runtime component type, so callers can cast
    // it to their own listener array type. The key must be a CESListener subtype or this cast
    // fails, and an unknown key yields an empty array.
    CESListener[] result = (CESListener[])Array.newInstance(key, n);
    for (int i = 0; i < n; i++)
      result[i] = (CESListener)list.get(i);
    return result;
  }
}

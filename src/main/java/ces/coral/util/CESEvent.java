package ces.coral.util;

import java.util.EventObject;

/**
 * Base of the events handed to CESListener implementations.
 */
public class CESEvent extends EventObject
{
  /**
   * EventObject rejects a null source with IllegalArgumentException.
   */
  public CESEvent(Object source)
  {
    super(source);
  }
}

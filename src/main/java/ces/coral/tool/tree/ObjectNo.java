/*
 * Synchronized process-wide counter; nextNo hands out 1, 2, 3 and so on.
 */
package ces.coral.tool.tree;

public class ObjectNo {
  private static int objectNo = 0;

  private ObjectNo() {
  }

  public static synchronized int nextNo() {
    return ++objectNo;
  }

  public static int currentNo() {
    return objectNo;
  }
}

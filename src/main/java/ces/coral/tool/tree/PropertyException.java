/*
 * Property error whose message is prefixed, e.g. "[tree1.width] ", before the given text.
 */
package ces.coral.tool.tree;

public class PropertyException extends CESTreeException {

  public PropertyException(String component, String property, String errMsg,
                           Class excepionThrownBy) {
    super("[" + component + "." + property + "] " + errMsg, excepionThrownBy);
  }
}

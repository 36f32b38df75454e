/*
 * Interface with one method, checkTreeValue, which returns a raw Map.
 */
package ces.coral.designer.tree;

import java.util.Map;

public interface TreeBP {
   public Map checkTreeValue();	
}

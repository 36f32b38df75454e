/*
 * Process-wide synchronized registry from keys to objects. Each value is wrapped in a CachedObject
 * when stored and unwrapped when read. An absent key gives null, and storing again under the same
 * key replaces the entry.
 */
package ces.coral.tool.tree;

import java.util.HashMap;

public class ObjectFactory{

  private static HashMap objects = new HashMap();

  private ObjectFactory() {

  }

  public static synchronized void setObject(Object key,Object object){
    objects.put(key,new CachedObject(object));
  }
  public static synchronized Object getObject(Object key){
    if (!objects.containsKey(key))
      return null;
    CachedObject cachedObject = (CachedObject)objects.get(key);
    return cachedObject.getObject();
  }
  public static synchronized int getObjectCount(){
    return objects.size();
  }
  public static void main(String[] args) {
    new ObjectFactory();
  }
}

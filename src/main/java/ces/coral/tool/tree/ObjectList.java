/*
 * Keyed list that keeps its keys in insertion order in a Vector and its values in a HashMap, so
 * entries can be found by key or by position. add refuses a key that is already present, and both
 * remove methods update both collections.
 */
package ces.coral.tool.tree;

import java.util.HashMap;
import java.util.Vector;

public class ObjectList implements CesList{
  private Vector objectList;
  private HashMap objectMap;

  public ObjectList() {
    objectList=new Vector();
    objectMap=new HashMap();
  }
  public int add(Object key,Object object){
    if (objectMap.containsKey(key))
      throw new DuplicateObjectKeyException(key,getClass());
    objectList.addElement(key);
    objectMap.put(key,object);
    // Returns the new entry's position, e.g. 0 for the first add; each removal shifts later
    // positions down by one.
    return objectList.size()-1;
  }
  public Object get(Object key){
    return objectMap.get(key);
  }
  public Object get(int index){
    return objectMap.get(objectList.get(index));
  }
  public Object getKey(int index){
    return objectList.get(index);
  }
  public void remove(Object key){
    objectMap.remove(key);
    objectList.removeElement(key);
  }
  public void remove(int index){
    objectMap.remove(getKey(index));
    objectList.remove(index);
  }
  public void removeAll(){
    objectList.removeAllElements();
    objectMap.clear();
  }
  public int size(){
    return objectList.size();
  }
}

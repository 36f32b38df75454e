/*
 * Declares a collection whose entries can be reached both by key and by position.
 */
package ces.coral.tool.tree;

public interface CesList {
    public int add(Object key, Object value);

    public Object get(Object key);

    public Object get(int index);

    public Object getKey(int index);

    public void remove(Object key);

    public void remove(int index);

    public void removeAll();

    public int size();
}

/*
 * Signals a duplicate key: the message quotes the key, and getKey returns it unchanged.
 */
package ces.coral.tool.tree;

public class DuplicateObjectKeyException extends CESTreeException {

    private Object key;

    public DuplicateObjectKeyException(Object key, Class sourceClass) {
        super("Can not add a object with the duplicate key \"" + key + "\"!",
                sourceClass);
        this.key = key;
    }

    public Object getKey() {
        return key;
    }

}

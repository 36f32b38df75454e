package ces.coral.tool.tree;

/**
 * 给字段赋予与其数据类型不符的值时抛出
 */
public class SetValueException extends CESTreeException {
    /**
     * Passes the message and a Class straight to CESTreeException.
     */
    public SetValueException(String message, Class c) {
        super(message, c);
    }
}

/*
 * Unchecked exception that logs its message against the given class as soon as it is constructed,
 * even if it is never thrown.
 */
package ces.coral.tool.tree;

import ces.coral.sql.LoggerAdapter;

public class CESTreeException extends RuntimeException{
    public CESTreeException(String message, Class c) {
        super(message);
        LoggerAdapter.log(message,c);
    }
}

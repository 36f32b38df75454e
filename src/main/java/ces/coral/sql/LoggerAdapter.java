/*
 * Sends messages to ces.coral.log.Logger through one static logger, replaced by a new Logger for
 * the caller's class whenever clazz is null or names another class. info writes at info level,
 * while both log overloads write at fatal level, with or without a cause.
 */
package ces.coral.sql;

import ces.coral.log.Logger;

public class LoggerAdapter
{
    private static Logger log = null;
    private static Class clazz = null;

    public LoggerAdapter()
    {
    }

    public static void info(Object message, Class className)
    {
        if ((clazz == null) || !(clazz.getName().equals(className.getName())))
        {
            log = new Logger(className);
        }

        log.info(message);
    }

    public static void log(Object message, Throwable cause, Class className)
    {
        if ((clazz == null) || !(clazz.getName().equals(className.getName())))
        {
            log = new Logger(className);
        }

        log.fatal(message, cause);
    }

    public static void log(Object message, Class className)
    {
        if ((clazz == null) || !(clazz.getName().equals(className.getName())))
        {
            log = new Logger(className);
        }

        log.fatal(message);
    }
}

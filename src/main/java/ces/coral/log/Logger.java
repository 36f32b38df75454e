package ces.coral.log;

import ces.coral.file.CesGlobals;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.PropertyConfigurator;

/**
 * <p>
 * <strong>Logger</strong> is a concrete class for simple and easy logging.
 * </p>
 * <p>
 * <strong>Logger</strong> 是对log4j中方法的封装,此主要是为了方便使用.
 * 配置文件为cesHome目录下的system.properties,
 * 日志文件存放目录logHome为cesHome中config所在目录下的logs目录.
 * </p>
 * <p>
 * 参数形式有:Object,String,Multi-Object(Object[],String[],Map)及八个原类型,
 * 省去了构造字符串的过程.
 * </p>
 */
public class Logger
{
    /**
     * Set by the public constructors only; the private constructor leaves it null, and every
     * logging method would then throw NullPointerException.
     */
    private org.apache.log4j.Logger log = null;

    /**
     * This flag is never read or set in this class.
     */
    static private boolean loaded = false;

    //设置配置文件路径
    static {
        // The static block runs once, before the first Logger is built, so the log4j configuration
        // and the cesHome and logHome properties exist before any output is written.
        try {
        	
			String logConfigFile = CesGlobals.getCesHome() + CesGlobals.FILE_SEPARATOR
					+ "system.properties";
			// These system properties are set before configure is called, so the configuration
			// file can refer to them, for example as ${logHome}.
			System.setProperty("cesHome", CesGlobals.getCesHome() );

			//取cesHome中config所在目录下的logs目录做为日志文件存放的目录.
			String strPath = CesGlobals.getCesHome();
			// The logs directory takes the place of the config segment and everything after it.
			// For example, /app/config/ces becomes /app/logs. If the home path has no "config",
			// lastIndexOf gives -1, substring(0, -2) throws, and log4j is never configured.
			strPath = strPath.substring(0, strPath.lastIndexOf("config")-1)+"/logs";
			File file = new File(strPath);
			// mkdir creates only the last directory, so the parent must already exist; its result
			// is ignored, and a failure shows up only when log4j opens the files.
			if (!file.isDirectory()) {
				// 自动创建日志文件存放目录
				file.mkdir();
			}
			System.out.println("默认日志文件存放目录logHome=" + strPath);
			System.setProperty("logHome", strPath);
			
			// Any exception in this block is printed and then swallowed, so the class still loads
			// and the logging calls go to whatever log4j setup is left.
			PropertyConfigurator.configure(logConfigFile);
		} catch (Exception genE) {
			genE.printStackTrace();
		}
    }

    private Logger() {
    }

    /**
     * 构造方法参数为其它类.
     * @param clazz
     *            class - 其它类.
     */
    public Logger(Class clazz) {
        this.log = org.apache.log4j.Logger.getLogger(clazz);
    }

    /**
     * 构造方法.通过字符串实现.
     * @param name
     *            日志名称
     */
    public Logger(final String name) {
        this.log = org.apache.log4j.Logger.getLogger(name);
    }

    /**
     * 调试信息<br>.
     * @param message
     *            要打印的信息
     */
    public void debug(final Object message) {
        // The enabled check only skips a call that log4j would drop anyway; it matters more in the
        // overloads that build a string or box a value before logging.
        if (this.log.isDebugEnabled()) {
            this.log.debug(message);
        }
    }

    /**
     * 调试信息<br>.
     * @param message
     *            要打印的信息
     */
    public void debug(final String message) {
        if (this.log.isDebugEnabled()) {
            this.log.debug(message);
        }
    }

    /**
     * 调试信息<br>.
     * @param message
     *            要打印的信息
     * @param cause
     *            异常类
     */
    public void debug(final Object message, final Throwable cause) {
        if (this.log.isDebugEnabled()) {
            this.log.debug(message, cause);
        }
    }

    /**
     * 调试信息<br>.
     * @param message
     *            要打印的信息
     * @param cause
     *            异常类
     */
    public void debug(final String message, final Throwable cause) {
        if (this.log.isDebugEnabled()) {
            this.log.debug(message, cause);
        }
    }

    /**
     * 普通一般信息<br>.
     * @param message
     *            要打印的信息
     */
    public void info(final Object message) {
        if (this.log.isInfoEnabled()) {
            this.log.info(message);
        }
    }

    /**
     * 普通一般信息<br>.
     * @param message
     *            要打印的信息
     */
    public void info(final String message) {
        if (this.log.isInfoEnabled()) {
            this.log.info(message);
        }
    }

    /**
     * 普通一般信息<br>.
     * @param message
     *            要打印的信息
     * @param cause
     *            异常类
     */
    public void info(final Object message, final Throwable cause) {
        if (this.log.isInfoEnabled()) {
            this.log.info(message, cause);
        }
    }

    /**
     * 普通一般信息<br>.
     * @param message
     *            要打印的信息
     * @param cause
     *            异常类
     */
    public void info(final String message, final Throwable cause) {
        if (this.log.isInfoEnabled()) {
            this.log.info(message, cause);
        }
    }

    /**
     * 警告信息<br>.
     * @param message
     *            要打印的信息
     */
    public void warn(final Object message) {
        // Warn, error and fatal calls skip the enabled check, because log4j does its own level
        // check inside these calls.
        this.log.warn(message);
    }

    /**
     * 警告信息<br>.
     * @param message
     *            要打印的信息
     */
    public void warn(final String message) {
        this.log.warn(message);
    }

    /**
     * 警告信息<br>.
     * @param message
     *            要打印的信息
     * @param cause
     *            异常类
     */
    public void warn(final Object message, final Throwable cause) {
        this.log.warn(message, cause);
    }

    /**
     * 警告信息<br>.
     * @param message
     *            要打印的信息
     * @param cause
     *            异常类
     */
    public void warn(final String message, final Throwable cause) {
        this.log.warn(message, cause);
    }

    /**
     * 错误信息<br>.
     * @param message
     *            要打印的信息
     */
    public void error(final Object message) {
        this.log.error(message);
    }

    /**
     * 错误信息<br>.
     * @param message
     *            要打印的信息
     */
    public void error(final String message) {
        this.log.error(message);
    }

    /**
     * 错误信息<br>.
     * @param message
     *            要打印的信息
     * @param cause
     *            异常类
     */
    public void error(final Object message, final Throwable cause) {
        this.log.error(message, cause);
    }

    /**
     * 错误信息<br>.
     * @param message
     *            要打印的信息
     * @param cause
     *            异常类
     */
    public void error(final String message, final Throwable cause) {
        this.log.error(message, cause);
    }

    /**
     * 致命性错误信息<br>.
     * @param message
     *            要打印的信息
     */
    public void fatal(final Object message) {
        this.log.fatal(message);
    }

    /**
     * 致命性错误信息<br>.
     * @param message
     *            要打印的信息
     */
    public void fatal(final String message) {
        this.log.fatal(message);
    }

    /**
     * 致命性错误信息<br>.
     * @param message
     *            要打印的信息
     * @param cause
     *            异常类
     */
    public void fatal(final Object message, final Throwable cause) {
        this.log.fatal(message, cause);
    }

    /**
     * 致命性错误信息<br>.
     * @param message
     *            要打印的信息
     * @param cause
     *            异常类
     */
    public void fatal(final String message, final Throwable cause) {
        this.log.fatal(message, cause);
    }

    /**
     * 只将传入的级别转为小写,不改变实际的日志打印级别.
     * @param level
     *            log的打印级别
     */
    public void setLevel(String level) {
        // Only the local parameter is reassigned, so the logger's level stays as it was, and a
        // null level throws NullPointerException.
        level = level.toLowerCase();
    }

    /**
     * debug日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的debug方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void debug(final boolean message) {
        if (this.log.isDebugEnabled()) {
            // Primitives are boxed so that log4j's Object overload renders them through toString.
            this.log.debug(new Boolean(message));
        }
    }

    /**
     * debug日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的debug方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void debug(final char message) {
        if (this.log.isDebugEnabled()) {
            this.log.debug(new Character(message));
        }
    }

    /**
     * debug日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的debug方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void debug(final byte message) {
        if (this.log.isDebugEnabled()) {
            this.log.debug(new Byte(message));
        }
    }

    /**
     * debug日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的debug方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void debug(final short message) {
        if (this.log.isDebugEnabled()) {
            this.log.debug(new Short(message));
        }
    }

    /**
     * debug日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的debug方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void debug(final int message) {
        if (this.log.isDebugEnabled()) {
            this.log.debug(new Integer(message));
        }
    }

    /**
     * debug日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的debug方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void debug(final long message) {
        if (this.log.isDebugEnabled()) {
            this.log.debug(new Long(message));
        }
    }

    /**
     * debug日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的debug方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void debug(final float message) {
        if (this.log.isDebugEnabled()) {
            this.log.debug(new Float(message));
        }
    }

    /**
     * debug日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的debug方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void debug(final double message) {
        if (this.log.isDebugEnabled()) {
            this.log.debug(new Double(message));
        }
    }

    /**
     * info日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的info方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void info(final boolean message) {
        if (this.log.isInfoEnabled()) {
            this.log.info(new Boolean(message));
        }
    }

    /**
     * info日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的info方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void info(final char message) {
        if (this.log.isInfoEnabled()) {
            this.log.info(new Character(message));
        }
    }

    /**
     * info日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的info方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void info(final byte message) {
        if (this.log.isInfoEnabled()) {
            this.log.info(new Byte(message));
        }
    }

    /**
     * info日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的info方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void info(final short message) {
        if (this.log.isInfoEnabled()) {
            this.log.info(new Short(message));
        }
    }

    /**
     * info日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的info方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void info(final int message) {
        if (this.log.isInfoEnabled()) {
            this.log.info(new Integer(message));
        }
    }

    /**
     * info日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的info方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void info(final long message) {
        if (this.log.isInfoEnabled()) {
            this.log.info(new Long(message));
        }
    }

    /**
     * info日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的info方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void info(final float message) {
        if (this.log.isInfoEnabled()) {
            this.log.info(new Float(message));
        }
    }

    /**
     * info日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的info方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void info(final double message) {
        if (this.log.isInfoEnabled()) {
            this.log.info(new Double(message));
        }
    }

    /**
     * warn日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的warn方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void warn(final boolean message) {
        this.log.warn(new Boolean(message));
    }

    /**
     * warn日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的warn方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void warn(final char message) {
        this.log.warn(new Character(message));
    }

    /**
     * warn日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的warn方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void warn(final byte message) {
        this.log.warn(new Byte(message));
    }

    /**
     * warn日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的warn方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void warn(final short message) {
        this.log.warn(new Short(message));
    }

    /**
     * warn日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的warn方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void warn(final int message) {
        this.log.warn(new Integer(message));
    }

    /**
     * warn日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的warn方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void warn(final long message) {
        this.log.warn(new Long(message));
    }

    /**
     * warn日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的warn方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void warn(final float message) {
        this.log.warn(new Float(message));
    }

    /**
     * warn日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的warn方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void warn(final double message) {
        this.log.warn(new Double(message));
    }

    /**
     * error日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的error方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void error(final boolean message) {
        this.log.error(new Boolean(message));
    }

    /**
     * error日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的error方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void error(final char message) {
        this.log.error(new Character(message));
    }

    /**
     * error日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的error方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void error(final byte message) {
        this.log.error(new Byte(message));
    }

    /**
     * error日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的error方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void error(final short message) {
        this.log.error(new Short(message));
    }

    /**
     * error日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的error方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void error(final int message) {
        this.log.error(new Integer(message));
    }

    /**
     * error日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的error方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void error(final long message) {
        this.log.error(new Long(message));
    }

    /**
     * error日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的error方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void error(final float message) {
        this.log.error(new Float(message));
    }

    /**
     * error日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的error方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void error(final double message) {
        this.log.error(new Double(message));
    }

    /**
     * fatal日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的fatal方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void fatal(final boolean message) {
        this.log.fatal(new Boolean(message));
    }

    /**
     * fatal日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的fatal方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void fatal(final char message) {
        this.log.fatal(new Character(message));
    }

    /**
     * fatal日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的fatal方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void fatal(final byte message) {
        this.log.fatal(new Byte(message));
    }

    /**
     * fatal日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的fatal方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void fatal(final short message) {
        this.log.fatal(new Short(message));
    }

    /**
     * fatal日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的fatal方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void fatal(final int message) {
        this.log.fatal(new Integer(message));
    }

    /**
     * fatal日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的fatal方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void fatal(final long message) {
        this.log.fatal(new Long(message));
    }

    /**
     * fatal日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的fatal方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void fatal(final float message) {
        this.log.fatal(new Float(message));
    }

    /**
     * fatal日志输出<br>
     * 日志输出顺序如下（日志输出）级别:fatal>error>warn>info>debug.
     * 八个相应的fatal方法,供不同情况下的选择使用.
     * @param message
     *            信息
     */
    public void fatal(final double message) {
        this.log.fatal(new Double(message));
    }

    /**
     * debug日志输出,各元素以", "分隔并放在[]中.
     * @param values
     *            信息
     */
    public void debug(final String[] values) {
        if (this.log.isDebugEnabled()) {
            // Each element is followed by ", " and the last two characters are cut afterwards. For
            // example, {"a","b"} gives "[a, b, " and then "[a, b]". A null element prints as
            // "null", and a null array throws.
            String s = "[";
            for (int i = 0; i < values.length; i++) {
                s += values[i] + (", ");
            }
            // An empty array gives "[]", because nothing is cut when no separator was added.
            if (values.length != 0) {
                s = s.substring(0, s.length() - 2) + "]";
            } else {
                s += "]";
            }
            this.log.debug(s);
        }
    }

    /**
     * info日志输出,各元素以", "分隔并放在[]中.
     * @param values
     *            信息
     */
    public void info(final String[] values) {
        if (this.log.isInfoEnabled()) {
            String s = "[";
            for (int i = 0; i < values.length; i++) {
                s += values[i] + (", ");
            }
            if (values.length != 0) {
                s = s.substring(0, s.length() - 2) + "]";
            } else {
                s += "]";
            }
            this.log.info(s);
        }
    }

    /**
     * warn日志输出,各元素以", "分隔并放在[]中.
     * @param values
     *            信息
     */
    public void warn(final String[] values) {
        // The joined string is built before log4j's own level check, so it is built even when the
        // level is off.
        String s = "[";
        for (int i = 0; i < values.length; i++) {
            s += values[i] + (", ");
        }
        if (values.length != 0) {
            s = s.substring(0, s.length() - 2) + "]";
        } else {
            s += "]";
        }
        this.log.warn(s);
    }

    /**
     * error日志输出,各元素以", "分隔并放在[]中.
     * @param values
     *            信息
     */
    public void error(final String[] values) {
        String s = "[";
        for (int i = 0; i < values.length; i++) {
            s += values[i] + (", ");
        }
        if (values.length != 0) {
            s = s.substring(0, s.length() - 2) + "]";
        } else {
            s += "]";
        }
        this.log.error(s);
    }

    /**
     * fatal日志输出,各元素以", "分隔并放在[]中.
     * @param values
     *            信息
     */
    public void fatal(final String[] values) {
        String s = "[";
        for (int i = 0; i < values.length; i++) {
            s += values[i] + (", ");
        }
        if (values.length != 0) {
            s = s.substring(0, s.length() - 2) + "]";
        } else {
            s += "]";
        }
        this.log.fatal(s);
    }

    /**
     * debug日志输出,各元素以", "分隔并放在[]中.
     * @param values
     *            信息
     */
    public void debug(final Object[] values) {
        // Elements print through string concatenation, so each one shows its toString, or "null"
        // when it is null.
        if (this.log.isDebugEnabled()) {
            String s = "[";
            for (int i = 0; i < values.length; i++) {
                s += values[i] + (", ");
            }
            if (values.length != 0) {
                s = s.substring(0, s.length() - 2) + "]";
            } else {
                s += "]";
            }
            this.log.debug(s);
        }
    }

    /**
     * info日志输出,各元素以", "分隔并放在[]中.
     * @param values
     *            信息
     */
    public void info(final Object[] values) {
        if (this.log.isInfoEnabled()) {
            String s = "[";
            for (int i = 0; i < values.length; i++) {
                s += values[i] + (", ");
            }
            if (values.length != 0) {
                s = s.substring(0, s.length() - 2) + "]";
            } else {
                s += "]";
            }
            this.log.info(s);
        }
    }

    /**
     * warn日志输出,各元素以", "分隔并放在[]中.
     * @param values
     *            信息
     */
    public void warn(final Object[] values) {
        String s = "[";
        for (int i = 0; i < values.length; i++) {
            s += values[i] + (", ");
        }
        if (values.length != 0) {
            s = s.substring(0, s.length() - 2) + "]";
        } else {
            s += "]";
        }
        this.log.warn(s);
    }

    /**
     * error日志输出,各元素以", "分隔并放在[]中.
     * @param values
     *            信息
     */
    public void error(final Object[] values) {
        String s = "[";
        for (int i = 0; i < values.length; i++) {
            s += values[i] + (", ");
        }
        if (values.length != 0) {
            s = s.substring(0, s.length() - 2) + "]";
        } else {
            s += "]";
        }
        this.log.error(s);
    }

    /**
     * fatal日志输出,各元素以", "分隔并放在[]中.
     * @param values
     *            信息
     */
    public void fatal(final Object[] values) {
        String s = "[";
        for (int i = 0; i < values.length; i++) {
            s += values[i] + (", ");
        }
        if (values.length != 0) {
            s = s.substring(0, s.length() - 2) + "]";
        } else {
            s += "]";
        }
        this.log.fatal(s);
    }

    /**
     * debug日志输出,以key:value形式输出各项,以", "分隔并放在[]中.
     * @param map
     *            信息
     */
    public void debug(final Map map) {
        if (this.log.isDebugEnabled()) {
            // Entries follow the map's own iteration order, and each value is looked up again with
            // get for its key.
            Set keySet = map.keySet();
            Iterator it = keySet.iterator();
            String s = "[";
            while (it.hasNext()) {
                Object key = it.next();
                Object value = map.get(key);
                s += key + (":") + value + (", ");
            }
            // A length above 1 means at least one "key:value, " was added, so its trailing ", " is
            // cut. For example, {a=1} gives "[a:1]", and an empty map gives "[]".
            if (s.length() > 1) {
                s = s.substring(0, s.length() - 2) + "]";
            } else {
                s += "]";
            }
            this.log.debug(s);
        }
    }

    /**
     * info日志输出,以key:value形式输出各项,以", "分隔并放在[]中.
     * @param map
     *            信息
     */
    public void info(final Map map) {
        if (this.log.isInfoEnabled()) {
            Set keySet = map.keySet();
            Iterator it = keySet.iterator();
            String s = "[";
            while (it.hasNext()) {
                Object key = it.next();
                Object value = map.get(key);
                s += key + (":") + value + (", ");
            }
            if (s.length() > 1) {
                s = s.substring(0, s.length() - 2) + "]";
            } else {
                s += "]";
            }
            this.log.info(s);
        }
    }

    /**
     * warn日志输出,以key:value形式输出各项,以", "分隔并放在[]中.
     * @param map
     *            信息
     */
    public void warn(final Map map) {
        // The map string is built even when WARN is disabled, because this method does no enabled
        // check.
        Set keySet = map.keySet();
        Iterator it = keySet.iterator();
        String s = "[";
        while (it.hasNext()) {
            Object key = it.next();
            Object value = map.get(key);
            s += key + (":") + value + (", ");
        }
        if (s.length() > 1) {
            s = s.substring(0, s.length() - 2) + "]";
        } else {
            s += "]";
        }
        this.log.warn(s);
    }

    /**
     * error日志输出,以key:value形式输出各项,以", "分隔并放在[]中.
     * @param map
     *            信息
     */
    public void error(final Map map) {
        Set keySet = map.keySet();
        Iterator it = keySet.iterator();
        String s = "[";
        while (it.hasNext()) {
            Object key = it.next();
            Object value = map.get(key);
            s += key + (":") + value + (", ");
        }
        if (s.length() > 1) {
            s = s.substring(0, s.length() - 2) + "]";
        } else {
            s += "]";
        }
        this.log.error(s);
    }

    /**
     * fatal日志输出,以key:value形式输出各项,以", "分隔并放在[]中.
     * @param map
     *            信息
     */
    public void fatal(final Map map) {
        Set keySet = map.keySet();
        Iterator it = keySet.iterator();
        String s = "[";
        while (it.hasNext()) {
            Object key = it.next();
            Object value = map.get(key);
            s += key + (":") + value + (", ");
        }
        if (s.length() > 1) {
            s = s.substring(0, s.length() - 2) + "]";
        } else {
            s += "]";
        }
        this.log.fatal(s);
    }

    /**
     * test function.
     * @param args
     */
    public static void main(String[] args) {
        // Building the first Logger loads the class, so the static block reads system.properties
        // first.
        Logger l = new Logger(Logger.class);
        l.debug("haah");
        System.out.println("");
    }
}

package ces.coral.query;

/**
 * 该类是各种引擎的基础类
 */
public class BaseEngine {
}

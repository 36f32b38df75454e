package ces.coral.exception;

/**
 * 模型类异常
 */
public class CESModelException {
}

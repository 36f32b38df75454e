package ces.coral.exception;

/**
 * 视图类异常
 */
public class CESViewException {
}

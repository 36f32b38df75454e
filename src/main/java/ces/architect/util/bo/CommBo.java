package ces.architect.util.bo;

/**
 * 业务对象基类; 各子类自行定义业务方法
 */
public class CommBo {
}

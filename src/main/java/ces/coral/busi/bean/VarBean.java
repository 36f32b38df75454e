package ces.coral.busi.bean;

/**
 * A variable of a running transaction.
 */
public class VarBean {
}

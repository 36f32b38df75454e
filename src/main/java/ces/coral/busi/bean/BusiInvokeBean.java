package ces.coral.busi.bean;

/**
 * What a business-invoke step hands to the database engine.
 */
public class BusiInvokeBean {
}

/*
 * Abstract base for CustomerBP implementations that adds only a no-argument constructor.
 */
package ces.coral.formdefine.bo;

/**
 * 定制业务处理
 */
public abstract class BaseCustomerBP implements CustomerBP {

	public BaseCustomerBP() {
	}


}

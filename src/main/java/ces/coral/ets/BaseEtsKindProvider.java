/*
 * Abstract base for EtsKindProvider implementations that only stores the EtsKindProviderModel
 * given through setModel; the model stays null until it is set.
 */
package ces.coral.ets;

/**
 * 根据Model进行ETS编码值降级的抽象类，每个只读描述型基础ETS代码都定义一个从这个抽象类继承的类，并根据具体需要实现其中的抽象方法 <br>
 */

public abstract class BaseEtsKindProvider implements EtsKindProvider
{
	
	private EtsKindProviderModel model;
	/**
	 * 构造方法 <br>
	 */
	public BaseEtsKindProvider()
	{
	
	}

	public EtsKindProviderModel getModel()
	{
		return model;
	}


	public void setModel(EtsKindProviderModel model)
	{
		this.model = model;
	}


	
}

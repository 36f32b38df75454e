package ces.coral.ets;

import ces.coral.GeneralException;

/**
 * EtsException异常类
 */
public class EtsException extends GeneralException
{
	/**
	 *  构造方法 <br>
	 * 
	 * @param code
	 *            String
	 * @param msg
	 *            String
	 * @param exce
	 *            Throwable
	 */
	public EtsException(String code, String msg, Throwable exce)
	{
		// Each constructor passes its arguments unchanged to the GeneralException constructor of
		// the same shape.
		super(code, msg, exce);
	}
	
	/**
	 *  构造方法 <br>

	 * @param code
	 *            String
	 * @param msg
	 *            String
	 */
	public EtsException(String code, String msg)
	{
		super(code, msg);
	}
	
	/**
	 *  构造方法 <br>

	 * @param msg
	 *            String
	 * @param exce
	 *            Throwable
	 */
	public EtsException(String msg, Throwable exce)
	{
		super(msg, exce);
	}
	
	/**
	 * 
	 *  构造方法 <br>
	 * <p>
	 * 
	 * @param msg
	 *            String
	 */
	public EtsException(String msg)
	{
		super(msg);
	}
	
	/**
	 *  构造方法 <br>
	 * 
	 * @param exce
	 *            Throwable
	 */
	public EtsException(Throwable exce)
	{
		super(exce);
	}

}

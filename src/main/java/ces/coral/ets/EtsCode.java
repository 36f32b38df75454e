/*
 * Plain data holder for one ETS code: its code, display name, parent code, ordering number, level
 * and two flags, each read and written through a getter and setter.
 */
package ces.coral.ets;

/**
 * EtsCode类
 * 分类ETS代码类
 */
public class EtsCode
{
	private String etsCode;
	/**
	 * Stays null under all three constructors; only setParentCode fills it.
	 */
	private String parentCode;
	private String etsName;
	private int intOrderName;
	/**
	 * Both flags start false under every constructor, as Java defaults booleans to false; the
	 * explicit assignment in the no-argument constructor does not change that.
	 */
	private boolean validCode;
	private boolean notFound;
	/**
	 * Stays 0 unless it is set by the three-argument constructor or setLevel.
	 */
	private int level;
	
	/**
	 *  构造方法 
	 */
	public EtsCode()
	{
		this.notFound=false;
	}	
    /**
     *  构造方法 
     */
    public EtsCode(String etsCode, String etsName){
    	this.etsCode = etsCode;
    	this.etsName = etsName;
    }
    /**
     *  构造方法 
     */
    public EtsCode(String etsCode, String etsName,int level){
    	this.etsCode = etsCode;
    	this.etsName = etsName;
    	this.level = level;
    }
	/**
	 * 获取分类ETS代码 
	 */
	public String getEtsCode()
	{
		return etsCode;
	}
	
	/**
	 * 设置分类ETS代码
	 */
	public void setEtsCode(String etsCode)
	{
		this.etsCode = etsCode;
	}
	
	/**
	 * 获取ETS名称
	 */
	public String getEtsName()
	{
		return etsName;
	}
	
	/**
	 * 设置ETS名称
	 */
	public void setEtsName(String etsName)
	{
		this.etsName = etsName;
	}
	
	/**
	 * 获取ETS名称排序
	 */
	public int getIntOrderName()
	{
		return intOrderName;
	}
	
	/**
	 * 设置ETS名称排序
	 */
	public void setIntOrderName(int intOrderName)
	{
		this.intOrderName = intOrderName;
	}
	
	/**
	 * 获取父ETS代码
	 */
	public String getParentCode()
	{
		return parentCode;
	}
	
	/**
	 * 设置父ETS代码
	 */
	public void setParentCode(String parentCode)
	{
		this.parentCode = parentCode;
	}
	
	/**
	 * 获取是否是有效代码
	 */
	public boolean isValidCode()
	{
		return validCode;
	}
	
	/**
	 * 设置是否是有效代码
	 */
	public void setValidCode(boolean validCode)
	{
		this.validCode = validCode;
	}
	
	/**
	 * 获取级别
	 */
	public int getLevel()
	{
		return level;
	}
	
	/**
	 * 设置级别
	 */
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public boolean isNotFound()
	{
		return notFound;
	}

	public void setNotFound(boolean notFound)
	{
		this.notFound = notFound;
	}

}

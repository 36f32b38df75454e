/*
 * Implements EtsEngine with very little behavior. createEtsContext returns a new empty EtsContext,
 * and getEtsCache and setEtsCache hold an EtsCache reference. Every lookup method returns null,
 * and every create or add method returns without doing anything. No method reads the cache field,
 * so setting it changes no lookup result.
 */
package ces.coral.ets;

import java.util.List;

/**
 * 系统ETS实现类，继承系统ETS接口类
 */

public class BaseEtsEngine implements EtsEngine
{

	/**
	 * Set only through setEtsCache; null until then.
	 */
	private EtsCache etsCache;

	/**
	 * 构造方法 
	 */
	public BaseEtsEngine()
	{
	
	}
	
	/**
	 * Each call gives a new context with no parameters; callers fill it, for example through
	 * EtsEngineUtil.popEtsContext.
	 */
	public EtsContext createEtsContext() throws EtsException
	{
		EtsContext etsContext = new EtsContext();
		return etsContext;
	}
	
	public void addEtsCode(String etsKindName, EtsCode etsCode)
			throws EtsException
	{
	}
	
	public void createEtsKind(EtsKind etsKind, List etsCodes)
			throws EtsException
	{
	}
	
	public void createEtsKind(EtsKind etsKind) throws EtsException
	{

	}
	
	public void createEtsKind(List etsCodes) throws EtsException
	{

	}
	
	/**
	 * Callers must handle null here and from every other lookup in this class, including the
	 * overloads that take an EtsContext.
	 */
	public List getEtsCodes(String etsKindName) throws EtsException
	{
		return null;
	}
	
	public String getEtsKindName(String tableName, String fieldName)
			throws EtsException
	{
		return null;
	}
	
	public EtsCache getEtsCache()
	{
		return etsCache;
	}
	
	public void setEtsCache(EtsCache etsCache)
	{
		this.etsCache = etsCache;
	}
	
	public List getEtsCodes(String etsKindName, String parentCode, int level)
			throws EtsException
	{
		return null;
	}
	
	public EtsKind getEtsKind(String etsKindName) throws EtsException
	{
		return null;
	}
	
	public EtsCode getEtsCode(String etsKindName, String etsCode)
			throws EtsException
	{
		return null;
	}
	
	public EtsCode getEtsCodeByName(String etsKindName, String etsName, EtsContext etsContext)
			throws EtsException
	{
		return null;
	}
	
	public EtsCode getEtsCodeByName(String etsKindName, String etsName)
			throws EtsException
	{
		return null;
	}
	
	public List getEtsCodes(String etsKindName, EtsContext etsContext) throws EtsException
	{
		return null;
	}

	public EtsCode getEtsCode(String etsKindName, String etsCode, EtsContext etsContext) throws EtsException
	{
		return null;
	}

	public List getEtsCodes(String etsKindName, String parentCode, int level, EtsContext etsContext) throws EtsException
	{
		return null;
	}

	public EtsKind getEtsKind(String etsKindName, EtsContext etsContext) throws EtsException
	{
		return null;
	}

	public String getEtsDefaultValue(String etsKindName) throws EtsException {
		return null;
	}
	
}

/*
 * Holds two maps supplied from outside through setters. getEtsCode answers by looking up a kind
 * name in the etsCodes map. The create, add and update methods have empty bodies and change
 * neither map.
 */
package ces.coral.ets;

import java.util.List;
import java.util.Map;

/**
 * EtsCache类
 * 分类ETS管理类
 */
public class EtsCache
{
	private Map etsKindCodes;

	private Map etsCodes;
	
	/**
	 *  构造方法 
	 */
	public EtsCache()
	{
	
		
	}
    /**
	 * 以一个EtsKind初始化分类ETS缓存
	 */
	public void createEtsKind(EtsKind etsKind) throws EtsException
	{

	}


	/**
	 * 以一个EtsKind和EtsCode集合初始化分类ETS缓存
	 */
	public void createEtsKind(EtsKind etsKind, List etsCodes) throws EtsException
	{

	}

	/**
	 * 添加一个EtsCode
	 */
	public void addEtsCode(String etsKindName, EtsCode etsCode) throws EtsException
	{

	}

	/**
	 * 更新一个EtsCode
	 */
	public void updateEtsCode(String etsKindName, EtsCode etsCode) 
	{

	}

	/**
	 * 根据扩展ETS分类名取得ETS代码集合
	 */
	public List getEtsCode(String etsKindName) throws EtsException
	{
		// setEtsCodes must be called first, since etsCodes starts null. An unknown kind name
		// yields null, and a value that is not a List throws ClassCastException on the cast.
		List codeList = (List)this.etsCodes.get(etsKindName);
	    return codeList;
	}
	
	public Map getEtsCodes()
	{
		return etsCodes;
	}
	
	
	public void setEtsCodes(Map etsCodes)
	{
		this.etsCodes = etsCodes;
	}
	
	public Map getEtsKindCodes()
	{
		return etsKindCodes;
	}
	
	public void setEtsKindCodes(Map etsKindCodes)
	{
		this.etsKindCodes = etsKindCodes;
	}


}

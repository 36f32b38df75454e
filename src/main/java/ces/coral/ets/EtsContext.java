/*
 * Stores named context values in insertion order for ETS lookups.
 */
package ces.coral.ets;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * EtsContext类
 * 分类ETS上下文类
 */
public class EtsContext
{
	/**
	 * The three prefixes keep request parameters, request attributes and session attributes apart
	 * when EtsEngineUtil copies them into one map.
	 */
	public static final String PARAM_PREFIX_PARAM = "PARAM_";

	public static final String PARAM_PREFIX_RA = "RA_";

	public static final String PARAM_PREFIX_SA = "SA_";
	
	private Map params;

	
	/**
	 *  构造方法 
	 */
	public EtsContext()
	{
		params = new LinkedHashMap();
	}
	
	/**
	 * 增加一个上下文参数
	 */
	public void addParam(String paramName, Object paramValue)
	{
		// Adding a name that already exists replaces its value but keeps its position, because
		// LinkedHashMap keeps the first insertion order.
		params.put(paramName,paramValue);
	}

	/**
	 * 得到一个上下文参数
	 */
	public Object getParam(String paramName)
	{
		Object paramValue = params.get(paramName);
		return paramValue;
	}


}

/*
 * Copies an HTTP request's parameters, request attributes and session attributes into an
 * EtsContext, marking each source with its own key prefix so keys from different sources cannot
 * collide.
 */
package ces.coral.ets;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * EtsEngineUtil工具类
 * 
 * 与传统ETS的处理接口包类一致
 */
public class EtsEngineUtil
{
	/**
	 * 根据传入参数(HttpRequest请求、请求属性、会话属性的参数)构造分类ETS上下文对象
	 */
	public static void popEtsContext(EtsContext etsContext,	HttpServletRequest request) {
		// 请求参数，键名前缀为"PARAM__"
		for (Enumeration paramEnum = request.getParameterNames(); paramEnum.hasMoreElements();) {
			String paramName = (String) paramEnum.nextElement();
			// getParameter yields only the first value of a multi-valued parameter.
			String paramValue = request.getParameter(paramName);
			// The prefix already ends with an underscore, so a parameter named id is stored under
			// the key PARAM__id.
			etsContext.addParam(EtsContext.PARAM_PREFIX_PARAM + "_" + paramName,paramValue);
		}
		//request属性，需要和request.getAttribute()一起使用
		for (Enumeration atrrNEnum = request.getAttributeNames(); atrrNEnum.hasMoreElements();)
		{
			String attrName = (String) atrrNEnum.nextElement();
			Object attrValue = request.getAttribute(attrName);
			// An attribute named user becomes RA_user, with no extra underscore.
			etsContext.addParam(EtsContext.PARAM_PREFIX_RA + attrName, attrValue);
		}
		//session属性，需要和request.getSession()一起使用
		HttpSession session = request.getSession(true);
		for (Enumeration sessionAttrEnum = session.getAttributeNames(); sessionAttrEnum.hasMoreElements();)
		{
			String attrName = (String) sessionAttrEnum.nextElement();
			Object attrValue = session.getAttribute(attrName);
			// Session attributes are stored with the SA_ prefix, for example SA_user.
			etsContext.addParam(EtsContext.PARAM_PREFIX_SA + attrName, attrValue);
		}
	}

}

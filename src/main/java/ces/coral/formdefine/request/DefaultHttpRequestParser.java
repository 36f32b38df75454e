/*
 * Copies each submitted request parameter into a new CommonVo under its own name and ignores the
 * template argument.
 */
package ces.coral.formdefine.request;

import ces.architect.util.request.RequestParser;
import ces.coral.formdefine.vo.CommonVo;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * 把请求中提交的每个参数按名称放入CommonVo; 没有提交的参数不放入
 */
public class DefaultHttpRequestParser implements RequestParser {
	public Object getFormBean(Object formTemplate, HttpServletRequest req) {
		CommonVo vo = new CommonVo();
		for (Enumeration names = req.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			// getParameter yields only the first value of a multi-valued parameter.
			vo.setProperties(name, req.getParameter(name));
		}
		return vo;
	}
}

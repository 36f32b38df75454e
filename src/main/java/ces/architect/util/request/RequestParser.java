/*
 * Contract for building a form object from an HTTP request, optionally guided by a template.
 */
package ces.architect.util.request;

import javax.servlet.http.HttpServletRequest;

/**
 * 把请求解析为表单对象
 */
public interface RequestParser {
	public Object getFormBean(Object formTemplate, HttpServletRequest req);
}

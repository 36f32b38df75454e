/*
 * Prints a URL built from the src attribute, replacing prefixed parameter values with values
 * looked up at request time. src is split on &. Each key=value part whose value has a colon as its
 * second character is filled from a request attribute (R:), request parameter (P:) or session
 * attribute (S:), then URL-encoded as GBK. All other parts are copied unchanged, and the &
 * separators are restored between parts.
 */
package ces.coral.formdefine.tag;

import ces.coral.formdefine.util.StringUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LinkUrlTag extends TagSupport {

  protected Log log = LogFactory.getLog(LinkUrlTag.class);

  //key-value配置项之间的分隔符
  public final static String PARAM_STEP = "&";
  //key-value配置项的key和value分隔符
  public final static String PARAM_VALUE_STEP = "=";
  //参数的特殊前缀标识
  public final static String PARAM_PREFIX = ":";
  //从request.attribute中获取的数据标识
  public final static String REQUEST_ATTRIBUTE_PREFIX = "R:";
  //从request.parameter中获取的数据标识
  public final static String PARAMETER_PREFIX = "P:";
  //从session.attribute中获取的数据标识
  public final static String SESSION_ATTRIBUTE_PREFIX = "S:";

  /**
   * Template URL, set through setSrc as a tag attribute.
   */
  public String src;

  public LinkUrlTag() {
  }

  public void setPageContext(PageContext pageContext) {
    super.setPageContext(pageContext);
  }

  /**
   * 处理标记对象的核心方法
   *
   * 样例输入:
   *  src:  "/test/do_action.jssp?method=do_action&scope=request&param1=a&param2=R:b"
   *  假设在request.attribute中存在attritute名称为b,值为xxxxxx的属性
   *
   * 输出:
   *   "/test/do_action.jssp?method=do_action&scope=request&param1=a&param2=xxxxxx"
   *
   * @return int
   * @throws JspException
   */
  public int doStartTag() throws JspException {
    String[] urlParts = StringUtil.split(src, PARAM_STEP);
    StringBuffer urlBuff = new StringBuffer();

    HttpServletRequest httpRequest = (HttpServletRequest)pageContext.getRequest();
    HttpServletResponse httpResponse = (HttpServletResponse)pageContext.
        getResponse();
    HttpSession httpSession = pageContext.getSession();

    for (int i = 0; i < urlParts.length; i++) {
      if (i > 0)
        urlBuff.append(PARAM_STEP);
      // Parts with no = or with = as their first character are copied unchanged.
      if (urlParts[i].indexOf(PARAM_VALUE_STEP) < 1) {
        // 没有包含"="直接在输出结果中添加字符串
        urlBuff.append(urlParts[i]);
      }
      else {
        String[] paramValuePair = StringUtil.split(urlParts[i], PARAM_VALUE_STEP);

        // Only a colon at index 1 marks a prefix, so param2=R:b is rewritten while
        // method=do_action is copied.
        if (paramValuePair.length > 0 &&
            paramValuePair[1].indexOf(PARAM_PREFIX) == 1) {
          urlBuff.append(paramValuePair[0]).append(PARAM_VALUE_STEP);
          String paramKey = paramValuePair[1].substring(2); //跳过前缀标识
          Object paramValue = null;
          String paramStr = null;

          // Prefixes compare case-insensitively, so r:b also reads request attribute b; an unknown
          // letter leaves the value null.
          String keyKind = paramValuePair[1].substring(0, 2);

          if (REQUEST_ATTRIBUTE_PREFIX.equalsIgnoreCase(keyKind)) {
            paramValue = httpRequest.getAttribute(paramKey);
          }
          else if (PARAMETER_PREFIX.equalsIgnoreCase(keyKind)) {
            paramValue = httpRequest.getParameter(paramKey);
          }
          else if (SESSION_ATTRIBUTE_PREFIX.equalsIgnoreCase(keyKind)) {
            paramValue = httpSession.getAttribute(paramKey);
          }
          // When nothing is found, the key and = stay in the output with an empty value, as in
          // param2=.
          if (paramValue != null) {
            // Long values are written through longValue(); every other type uses toString().
            if (paramValue instanceof Long) {
              Long paramLong = (Long) paramValue;
              paramStr = String.valueOf(paramLong.longValue());
            }
            else {
              paramStr = paramValue.toString();
            }

            try {
              // 固定使用GBK编码
              paramStr = URLEncoder.encode(paramStr, "GBK");
              urlBuff.append(paramStr);
            }
            catch (UnsupportedEncodingException enE) {
              // If GBK encoding fails, the value is left out and only the error is logged.
              log.error(enE.getMessage(), enE);
            }
          }

        }
        else { // 值中没有前缀标识,原样输出
          urlBuff.append(urlParts[i]);
        }
      }
    }

    try {
      //输出整个url字符串到页面流
      pageContext.getOut().print(urlBuff.toString());
    }
    catch (IOException ioE) {
      log.error(ioE.getMessage(), ioE);
      // A write failure is logged and then rethrown as a JspException.
      throw new JspException(ioE.getMessage(), ioE);
    }
    // The body is never evaluated; the URL is the whole output.
    return SKIP_BODY;
  }

  public String getSrc() {
    return this.src;
  }

  public void setSrc(String src) {
    this.src = src;
  }
}

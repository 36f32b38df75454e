/*
 * Wraps a form's body in table and form markup and, when the page closes, emits script reporting
 * the outcome of the form's operation. doStartTag clears the inherited status fields before
 * calling the parent's doStartTag, may forward to the redirect_url request parameter, and opens
 * the markup. Nested field tags read this same container through ITagContainer. doEndTag either
 * restores the earlier show status after an error or writes a bcm_success call chosen from
 * formStatus. It then writes a hidden status input, closes the markup and drops the document
 * reference.
 */
package ces.coral.formdefine.tag;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

/*
 * 输出表单的外层html，并在结束时根据表单状态输出回调的javascript代码。
 */

public class FormTag extends AbstractTagContainer {
  /**
   * Only this show status lets doRedirect forward the request.
   */
  private final String SHOW_REDIRECT = "redirect"; //页面要调转到url
  private final String SHOW_EDIT = "edit"; //页面要重新进行编辑
  private final String SHOW_REPORT = "report"; //页面要重新进行查询

  private String method = "post";
  private String action = "";

  /**
   * 进行页面重定向
   */
  private void doRedirect() {
    // A redirect happens only when the target passes isLocalPath, is not flagged by isPrivatePath,
    // and the show status is exactly redirect.
    String redirectPage = pageContext.getRequest().getParameter("redirect_url");
    String redirectShowState = "";
    String redirectVoName = "";
    String redirectSendVo = "true";
    //判断页面是否要跳转
    if (redirectPage != null && isLocalPath(redirectPage) &&
        !isPrivatePath(redirectPage) && SHOW_REDIRECT.equals(showStatus)) {
      try {
        // Forwarding is tried first; if it throws, the browser is sent a redirect to the same path
        // instead.
        pageContext.forward(redirectPage);
      }
      catch (Exception ex) {
        try {
          ex.printStackTrace();
          ( (HttpServletResponse)pageContext.getResponse()).sendRedirect(
              redirectPage);
        }
        catch (IOException ex2) {
          ex2.printStackTrace();
        }
      }
    }
  }

  /**
   * 判断地址是否为本站内的路径（不带协议和主机）
   * @param url String
   * @return boolean
   */
  private static boolean isLocalPath(String url) {
    // Backslashes become slashes first, so a path written with them is tested the same way as one
    // with slashes.
    String u = url.trim().replace('\\', '/');
    // A leading double slash names a host without a scheme, so it is not local.
    if (u.startsWith("//")) {
      return false;
    }
    int colon = u.indexOf(':');
    if (colon < 0) {
      return true;
    }
    int slash = u.indexOf('/');
    int query = u.indexOf('?');
    int hash = u.indexOf('#');
    return (slash >= 0 && slash < colon) || (query >= 0 && query < colon) ||
        (hash >= 0 && hash < colon);
  }

  public int doStartTag() throws JspException {
    //先重置状态，再调用父类的doStartTag()
    showStatus = null;
    formStatus = null;
    this.pstatus = null;
    this.haserr = false;
    super.doStartTag();
    try {
      doRedirect();
      // The form element is opened here and closed in doEndTag, so field tags in the body print
      // inside it.
      pageContext.getOut().print(
          "<table border=0 cellspacing=0 cellpadding=0  style=\"height:100%;width:100%\" valign=\"top\" align=\"left\">\n"
          + "<tr><form class=\"validateForm\" action='" + action + "' method='" +
          method + "' name='" + getName() + "'>\n"
          + "<td valign=\"top\" align=\"left\">");

    }
    catch (IOException ex2) {
      throw new JspException(ex2);
    }

    return EVAL_PAGE;
  }

  public int doEndTag() throws JspException {
    try {
      // After an error, no callback script is written and the status written below reverts to the
      // saved pstatus.
      if (haserr) {
          showStatus = this.pstatus;
      }
      else {
        try {
          String _close = "";
          // A show status beginning with close adds a bcm_close() call after the success callback.
          if (showStatus != null && showStatus.startsWith("close"))
            _close = "bcm_close();";
          // Exact insert, update, delete and query send afterinsert, afterupdate, afterdelete or
          // afterquery. Otherwise, a status starting with one of the six-letter verbs passes what
          // follows those six characters, and one starting with query passes what follows five, so
          // insertSaved sends Saved. Each script stores any existing onreadystatechange handler in
          // a variable named f1 plus the form name, calls it first, then fires the callback once
          // the document is complete.
          if ("insert".equals(formStatus))
            pageContext.getOut().print("<script language=javascript>try{var f1" + name +
                                       " = document.onreadystatechange;" +
                                       "document.onreadystatechange = " +
                                       "function() {if(f1" + name + "!=null){f1" +
                                       name + "();} \r\n" +
                                       " if (document.readyState == \"complete\"){" +
                                       "bcm_" + "success(\"" +
                                       "afterinsert" +
                                       "\");" +_close + "}}}catch(e){}</script>");
          else if ("update".equals(formStatus))
            pageContext.getOut().print("<script language=javascript>try{var f1" + name +
                                       " = document.onreadystatechange;" +
                                       "document.onreadystatechange = " +
                                       "function() {if(f1" + name + "!=null){f1" +
                                       name + "();} \r\n" +
                                       " if (document.readyState == \"complete\"){" +
                                       "bcm_" + "success(\"" +
                                       "afterupdate" +
                                       "\");" + _close + "}}}catch(e){}</script>");
          else if ("delete".equals(formStatus))
            pageContext.getOut().print("<script language=javascript>try{var f1" + name +
                                       " = document.onreadystatechange;" +
                                       "document.onreadystatechange = " +
                                       "function() {if(f1" + name + "!=null){f1" +
                                       name + "();} \r\n" +
                                       " if (document.readyState == \"complete\"){" +
                                       "bcm_" + "success(\"" +
                                       "afterdelete" +
                                       "\");" + _close + "}}}catch(e){}</script>");
          else if ("query".equals(formStatus))
            pageContext.getOut().print("<script language=javascript>try{var f1" + name +
                                       " = document.onreadystatechange;" +
                                       "document.onreadystatechange = " +
                                       "function() {if(f1" + name + "!=null){f1" +
                                       name + "();} \r\n" +
                                       " if (document.readyState == \"complete\"){" +
                                       "bcm_" + "success(\"" +
                                       "afterquery" +
                                       "\");" + _close + "}}}catch(e){}</script>");
          else if (formStatus != null && (formStatus.startsWith("delete") ||
                                          formStatus.startsWith("update") ||
                                          formStatus.startsWith("insert")))
            pageContext.getOut().print("<script language=javascript>try{var f1" + name +
                                       " = document.onreadystatechange;" +
                                       "document.onreadystatechange = " +
                                       "function() {if(f1" + name + "!=null){f1" +
                                       name + "();} \r\n" +
                                       " if (document.readyState == \"complete\"){" +
                                       "bcm_" + "success(\"" +
                                       (formStatus.substring(6,
                formStatus.length())) +
                                       "\");" + _close + "}}}catch(e){}</script>");
          else if (formStatus != null && formStatus.startsWith("query"))
            pageContext.getOut().print("<script language=javascript>try{var f1" + name +
                                       " = document.onreadystatechange;" +
                                       "document.onreadystatechange = " +
                                       "function() {if(f1" + name + "!=null){f1" +
                                       name + "();} \r\n" +
                                       " if (document.readyState == \"complete\"){" +
                                       "bcm_" + "success(\"" +
                                       (formStatus.substring(5,
                formStatus.length())) +
                                       "\");" + _close + "}}}catch(e){}</script>");

        }
        catch (IOException ex6) {
          throw new JspException(ex6);
        }
      }
      // The show status goes into a hidden input named system-<name>_status; a null status prints
      // as the text null.
      pageContext.getOut().print("<input type=hidden name=system-" + name +
                                 "_status value=" + showStatus +
                                 "></td>\n</form></tr>\n</table>");

      // The document reference is dropped once the form has been written.
      this.po = null;
    }
    catch (IOException ex2) {
      throw new JspException(ex2);
    }
    return EVAL_PAGE;
  }

  /**
   * 设置是要重画还是只是取数据
   * @param reload String
   */
  public void setReload(String reload) {
    // reload is an inherited field; this setter exposes it as a tag attribute.
    this.reload = reload;
  }

  public void release() {
    // Clearing po here as well as in doEndTag means a released tag keeps no document.
    this.po = null;
    super.release();
  }

  public FormTag() {
  }

  public String getMethod() {
    return this.method;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public String getAction() {
    return this.action;
  }

  public void setAction(String action) {
    this.action = action;
  }

}

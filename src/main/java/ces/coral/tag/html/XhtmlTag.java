/*
 * Marks the current JSP page for XHTML rendering by setting a page-scoped flag when this tag
 * closes.
 */
package ces.coral.tag.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class XhtmlTag extends TagSupport {

    @Override
    public int doEndTag() throws JspException {
        // Set only at end tag, so tags rendered earlier on the page never see it.
        pageContext.setAttribute(
            "org.apache.struts.globals.XHTML", "true", PageContext.PAGE_SCOPE);
        return EVAL_PAGE;
    }

}

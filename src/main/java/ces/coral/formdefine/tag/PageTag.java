/*
 * Pass-through page tag: the body is always included and the rest of the page always runs; parser
 * is only stored for its getter.
 */
package ces.coral.formdefine.tag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class PageTag extends TagSupport {
  private String parser;
  public PageTag() {
  }

  public int doStartTag() throws JspException {
    return EVAL_BODY_INCLUDE;
  }

  public int doEndTag() throws JspException {
    return EVAL_PAGE;
  }

  public String getParser() {
    return this.parser;
  }

  public void setParser(String parser) {
    this.parser = parser;
  }
}

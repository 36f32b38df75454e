/*
 * Optionally hides its body based on a condition class named by the condition attribute. That
 * class is loaded by reflection, built with its no-argument constructor and asked isHide with the
 * request and param. doStartTag opens a styled span when remain is true or the body is shown, then
 * sets remain to true. As a result, doEndTag, which tests remain, writes the closing span.
 */
package ces.coral.formdefine.tag;

import ces.coral.formdefine.vpm.IHiddenCondition;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class HiddenTag extends TagSupport {
  //隐藏条件类
  private String condition;
  //隐藏条件系统的传递给类的参数
  private String param;
  private String height;
  private String width;
  private String style;
  //是否保持原来占有的空间,保留如果为TRUE
  private String remain;

  public int doEndTag() throws JspException {
    // An unset remain counts as true, the default of keeping the space.
    if(remain == null || "".equals(remain))
      remain = "true";
    boolean rem = false;
    boolean hidden = false;
    if ("true".equals(remain))
      rem = true;
    if (rem) {
      try {
        pageContext.getOut().write("</span>");
      }
      catch (IOException ex) {
        ex.printStackTrace();
      }
    }
    return EVAL_PAGE;
  }

  public int doStartTag() throws JspException {

    boolean rem = false;
    boolean hidden = false;
    if ("true".equals(remain))
      rem = true;
    if (condition == null)
      hidden = false;
    else {
      try {
        // Any failure to load or instantiate the class aborts the tag with a JspException.
        IHiddenCondition cal = (IHiddenCondition) Class.forName(condition).newInstance();
        if (cal.isHide(pageContext.getRequest(), param))
          hidden = true;
      }
      catch (InstantiationException ex) {
        ex.printStackTrace();
        throw new JspException(ex);
      }
      catch (IllegalAccessException ex) {
        ex.printStackTrace();
        throw new JspException(ex);
      }
      catch (ClassNotFoundException ex) {
        ex.printStackTrace();
        throw new JspException(ex);
      }
    }
    if (!hidden)
      rem = true; //如果不隐藏那就输出
    // Setting remain here makes the value doEndTag tests true for later calls on this instance
    // unless setRemain changes it.
    remain = "true";//之后总是保留为TRUE
    if (rem) {
      try {
        // The span carries style, width and height as given; unset ones print as null.
        pageContext.getOut().write("<span style=\"" + style +
                                   ";border:0px\" width=" + width +
                                   " height="
                                   + height + " >");
      }
      catch (IOException ex1) {
        ex1.printStackTrace();
      }
    }
    // A hidden body is skipped; a shown one is included directly.
    if (hidden)
      return SKIP_BODY;
    else
      return EVAL_BODY_INCLUDE;
  }

  public String getCondition() {
    return this.condition;
  }

  public void setCondition(String condition) {
    this.condition = condition;
  }

  public String getHeight() {
    return this.height;
  }

  public void setHeight(String height) {
    this.height = height;
  }

  public String getParam() {
    return this.param;
  }

  public void setParam(String param) {
    this.param = param;
  }

  public String getRemain() {
    return this.remain;
  }

  public void setRemain(String remain) {
    this.remain = remain;
  }

  public String getWidth() {
    return this.width;
  }

  public void setWidth(String width) {
    this.width = width;
  }

  public HiddenTag() {
  }

  public String getStyle() {
    return this.style;
  }

  public void setStyle(String style) {
    this.style = style;
  }
}

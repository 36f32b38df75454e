/*
 * Marks up one table row inside a DataListTag body. On each pass of the parent's body, doStartTag
 * finds the enclosing DataListTag and skips its own body when the parent has taken no element.
 * Otherwise it republishes the parent's current row number and row data under its own page
 * attribute names. getRow builds the opening "<@r" placeholder with odd/even style and class.
 * doAfterBody writes the body, run through the parent's prepareRows, into the enclosing writer,
 * which is the parent's buffered body.
 */
package ces.com.tag.table;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class RowsTag extends BodyTagSupport {
  /**
   * Odd rows default to class row_odd and even rows to row_even; release restores these same
   * values.
   */
  public RowsTag() {
    className = "row_odd";
    style = null;
    align = null;
    alterStyle = null;
    alterClass = "row_even";
    action = "";
    onclick = null;
    ondblclick = null;
    title = null;
    idRowData = "rowData";
    type = "java.lang.String []";
    idRowNumber = "rowNumber";
    rowNumber = 1;
    firstColumn = true;
    papa = null;
  }

  public int doStartTag() throws JspException {
    papa = (DataListTag) findAncestorWithClass(this,
                                               (Class) ces.com.tag.table.
                                               DataListTag.class);
    if (papa == null) {
      throw
        new JspException("RowsTag: 找不到父标签ces.com.tag.table.DataListTag");
    }
    // A count of 0 means the parent's source was empty, so no row is emitted.
    if (papa.getCount() == 0) {
      return SKIP_BODY;
    }
    else {
      firstColumn = true;
      // Copying the parent's row number fixes it for this pass; getRow uses it for the id and for
      // the odd/even choice.
      rowNumber = papa.getRowNumber();
      pageContext.setAttribute(getIdRowNumber(), new Integer(rowNumber));
      // The parent's current row object is looked up under the parent's idRowData name and stored
      // again under this tag's name; both default to "rowData".
      pageContext.setAttribute(getIdRowData(),
                               pageContext.getAttribute(papa.getIdRowData()));
      return EVAL_BODY_BUFFERED;
    }
  }

  public int doAfterBody() throws JspException {
    try {
      String s = getBodyContent().getString();
      getPreviousOut().write(papa.prepareRows(s));
    }
    catch (Exception ex) {
      throw new JspException("RowsTag: " + ex.toString());
    }
    return SKIP_BODY;
  }

  public int doEndTag() throws JspException {
    return EVAL_PAGE;
  }

  public void release() {
    className = "row_odd";
    style = null;
    align = null;
    alterStyle = null;
    alterClass = "row_even";
    action = "";
    onclick = null;
    ondblclick = null;
    title = null;
    idRowData = "rowData";
    type = "java.lang.String []";
    idRowNumber = "rowNumber";
    rowNumber = 1;
    firstColumn = true;
    papa = null;
  }

  public void setAction(String value) {
    action = value;
  }

  public void setStyle(String value) {
    style = value;
  }

  public String getStyle() {
    return style;
  }

  public void setClassName(String value) {
    className = value;
  }

  public void setAlign(String value) {
    align = value;
  }

  public String getAlign() {
    return align;
  }

  public void setAlterStyle(String value) {
    alterStyle = value;
  }

  public String getAlterStyle() {
    return alterStyle;
  }

  public void setAlterClass(String value) {
    alterClass = value;
  }

  public String getAlterClass() {
    return alterClass;
  }

  public void setFirstColumn(boolean flag) {
    firstColumn = flag;
  }

  public boolean getFirstColumn() {
    return firstColumn;
  }

  public void setIdRowNumber(String value) {
    idRowNumber = value;
  }

  public String getIdRowNumber() {
    return idRowNumber;
  }

  public void setIdRowData(String value) {
    idRowData = value;
  }

  public String getIdRowData() {
    return idRowData;
  }

  public void setType(String value) {
    type = value;
  }

  public String getType() {
    return type;
  }

  // builds the opening row placeholder; DataListTag.prepareRows turns "<@r" into "<tr"
  public String getRow() {
    StringBuffer sbuffer = new StringBuffer("<@r");
    sbuffer.append(" id=\"").append(rowNumber).append("\"");
    // Tests evenness by halving and truncating: 4 gives 2*2=4, so alterStyle and alterClass apply;
    // 5 gives 2*2=4, which differs from 5, so style and className apply.
    if (rowNumber == 2 * (int) (rowNumber * 0.5)) {
      if (alterStyle != null) {
        sbuffer.append(" style=\"").append(alterStyle).append("\"");
      }
      if (alterClass != null) {
        sbuffer.append(" class=\"").append(alterClass).append("\"");
      }
    }
    else {
      if (style != null) {
        sbuffer.append(" style=\"").append(style).append("\"");
      }
      if (className != null) {
        sbuffer.append(" class=\"").append(className).append("\"");
      }
    }
    // A non-null onclick replaces action, and the field keeps that value for later calls; an
    // action containing "clickTR(this)" is left out of the row.
    if (onclick != null) {
      action = onclick;
    }
    if (action != null) {
      if (action.indexOf("clickTR(this)") == -1) {
        sbuffer.append(" onclick=\"").append(action).append("\"");
      }
    }
    if (ondblclick != null) {
      sbuffer.append(" ondblclick=\"").append(ondblclick).append("\"");
    }
    if (align != null) {
      sbuffer.append(" align=\"").append(align).append("\"");
    }
    if (title != null) {
      sbuffer.append(" title=\"").append(title).append("\"");
    }
    sbuffer.append(">");
    return sbuffer.toString();
  }

  public void setOnclick(String value) {
    onclick = value;
  }

  public void setOndblclick(String value) {
    ondblclick = value;
  }

  public void setTitle(String value) {
    title = value;
  }

  private String className;
  private String style;
  private String align;
  private String alterStyle;
  private String alterClass;
  private String action;
  private String onclick;
  private String ondblclick;
  private String title;
  private String idRowData;
  private String type;
  private String idRowNumber;
  private int rowNumber;
  private boolean firstColumn;
  private DataListTag papa;
}

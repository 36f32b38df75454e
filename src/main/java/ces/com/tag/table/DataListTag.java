/*
 * Renders an HTML table from a JSP tag whose rows come from an array, Enumeration, Iterator or
 * Collection, a JDBC ResultSet, or the name of a page-scope Vector of Object[] rows with a
 * companion "_meta_data" Vector. doStartTag writes the opening table element, skips to the row at
 * position from and publishes each row under the page attribute named by idRowData. doAfterBody
 * repeats the buffered body once per row; when rows run out or the to limit is reached, it writes
 * the whole accumulated body after prepareRows has turned "<@r" placeholders into tr tags. With
 * autoGenerateColumns set, the body is skipped and doEndTag builds the header and data rows
 * itself. isNext only inspects the shared cursor state (index, rowPending) and getElement advances
 * it and counter.
 */
package ces.com.tag.table;

import ces.coral.log.Logger;
import ces.coral.tag.table.DBTag;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class DataListTag extends BodyTagSupport {
  /**
   * Defaults of from=1 and to=-1 show every row from the first one; release restores the same
   * values.
   */
  public DataListTag() {
    id = "table_cestag";
    className = "datatable";
    style = null;
    borderWidth = "1";
    borderColor = null;
    cellSpacing = null;
    cellPadding = null;
    width = null;
    height = null;
    idRowData = "rowData";
    autoGenerateColumns = false;
    type = "java.lang.String []";
    from = 1;
    to = -1;
    iterator = null;
    e = null;
    array = null;
    resultSet = null;
    dbtag = null;
    index = 0;
    headerDone = false;
    footerDone = false;
    counter = 0;
    rowNumber = 1;
  }

  public int doStartTag() throws JspException {
    logger.info("doStartTag");
    // Page attributes "first" and "last", when present, override the from and to set on the tag;
    // they must hold Integer values for the casts to succeed.
    if (super.pageContext.getAttribute("first") != null) {
      from = ((Integer) super.pageContext.getAttribute("first"));
    }
    if (super.pageContext.getAttribute("last") != null) {
      to = ((Integer) super.pageContext.getAttribute("last"));
    }
    counter = 0;
    // Cleared so that isNext begins by advancing the ResultSet cursor rather than reusing a
    // pending flag left by an earlier run of this pooled instance.
    rowPending = false;
    if (from > 0) {
    }
    if (to <= 0 && to == -1) {

    }

    // For a named source, both the row Vector and its "_meta_data" Vector must exist in page
    // scope; the catch rewraps every failure in this block, so each one surfaces as the same
    // JspException naming dbtag.
    if (dbtag != null) {
      try {
        Vector v = (Vector) (super.pageContext.getAttribute(dbtag,
          PageContext.PAGE_SCOPE));
        if (v == null) {
          throw new JspException("DataListTag: 不能找到记录集 " + dbtag);
        }
        v = (Vector) (super.pageContext.getAttribute(dbtag + "_meta_data",
          PageContext.PAGE_SCOPE));
        if (v == null) {
          throw new JspException("DataListTag: 不能为记录集找到原始数据" + dbtag);
        }
      }
      catch (Exception ex) {
        throw new JspException("DataListTag: 不能找到记录集 " + dbtag);
      }
    }
    // In body mode the declared type must match the source: a named source needs
    // "ces.com.tag.table.DBTag" and a ResultSet needs "java.sql.ResultSet"; other sources are not
    // checked against type.
    if (!autoGenerateColumns) {
      if (dbtag != null
        && !type.equals("ces.com.tag.table.DBTag")) {
        throw
          new JspException("DataListTag: 不合法的数据类型: " + type + " 应该是ces.com.tag.table.DBTag");
      }
      if (resultSet != null
        && !type.equals("java.sql.ResultSet")) {
        throw
          new JspException("DataListTag: invalid type: " + type + " 应该是java.sql.ResultSet");
      }
    }
    // Each attribute is emitted only when its field is non-null, so with the defaults the tag
    // opens as <table id="table_cestag" border="1" class="datatable">.
    StringBuffer buffer = new StringBuffer("<table");
    headerDone = false;
    footerDone = false;
    if (id != null) {
      buffer.append(" id=\"").append(id).append("\"");
    }
    if (borderWidth != null) {
      buffer.append(" border=\"").append(borderWidth)
        .append("\"");
    }
    if (borderColor != null) {
      buffer.append(" borderColor=\"").append(borderColor).append("\"");
    }
    if (height != null) {
      buffer.append(" height=\"").append(height).append("\"");
    }
    if (width != null) {
      buffer.append(" width=\"").append(width).append("\"");
    }
    if (cellSpacing != null) {
      buffer.append(" cellSpacing=\"").append("" + cellSpacing)
        .append("\"");
    }
    if (cellPadding != null) {
      buffer.append(" cellPadding=\"").append("" + cellPadding)
        .append("\"");
    }
    if (style != null) {
      buffer.append(" style=\"").append(style).append("\"");
    }
    if (className != null) {
      buffer.append(" class=\"").append(className).append("\"");
    }
    buffer.append(">\n");
    try {
      super.pageContext.getOut().print(buffer.toString());
    }
    catch (IOException ex1) {
      throw new JspException("DataListTag: 不能输出数据到浏览器！");
    }
    // In this mode rows are produced in doEndTag, and the skip to from below is never applied.
    if (autoGenerateColumns) {
      return SKIP_BODY;
    }
    // Discards the first from-1 elements, and getElement counts each one; with from=3, two
    // elements are skipped and fetching the third brings counter to 3.
    for (int i = 1; i < from; i++) {
      if (!isNext() || !checkLimit()) {
        break;
      }
      getElement();
    }
    // When no element is left, nothing is published and counter keeps the skip count; for from=1
    // and an empty source it stays 0, which RowsTag treats as no rows.
    if (isNext() && checkLimit()) {
      counter = from;
      super.pageContext.setAttribute(getIdRowData(), getElement());
      headerDone = false;
      footerDone = false;
    }
    rowNumber = getFrom();
    // The body is evaluated once even when no row was found, so nested tags must detect the empty
    // case through getCount.
    return EVAL_BODY_BUFFERED;
  }

  public int doAfterBody() throws JspException {
    logger.info("doAfterBody");
    // Every pass writes into the same buffered body content, so output accumulates and is written
    // only once, after the last row, letting prepareRows see all rows together.
    boolean flag = isNext() && checkLimit();
    if (flag) {
      // rowNumber is raised before the next row is published, so the second row is numbered
      // from+1, the third from+2, and so on.
      setRowNumber(++rowNumber);
      super.pageContext.setAttribute(getIdRowData(), getElement());
      return EVAL_BODY_AGAIN;
    }
    else {
      try {
        String s = getBodyContent().getString();
        getPreviousOut().write(prepareRows(s));
      }
      catch (IOException ex1) {
        throw new JspException(
          "Exception of doAfterBody() in DataListTag: " +
          ex1.toString());
      }
      return SKIP_BODY;
    }
  }

  /**
   * In body mode, doAfterBody has already written the rows, and only the closing table tag is
   * added here.
   */
  public int doEndTag() throws JspException {
    logger.info("doEndTag");
    StringBuffer sbuffer = new StringBuffer("");
    if (autoGenerateColumns) {
      if (dbtag != null) {
        sbuffer.append(getDBtable(dbtag));
      }
      else if (resultSet != null) {
        try {
          sbuffer.append(getDBtable(resultSet));
        }
        catch (Exception ex2) {
          throw new JspException("DataListTag: " + ex2.toString());
        }
      }
      else {
        // A plain source gets a single column headed "Expr" listing each element's toString;
        // counter starts at 0 here, so to=2 gives two rows before the break.
        sbuffer.append("<tr><td>Expr</td></tr>\n");
        while (isNext()) {
          if (to != -1 && counter >= to) {
            break;
          }
          sbuffer.append("<tr><td>" + getElement() + "</td></tr>\n");
        }
      }
    }
    sbuffer.append("</table>\n");
    try {
      super.pageContext.getOut().print(sbuffer.toString());
    }
    catch (IOException ex) {
      throw new JspException("DataListTag: 不能输出数据到浏览器！");
    }
    headerDone = false;
    footerDone = false;
    return EVAL_PAGE;
  }

  /**
   * Called by the container before the pooled instance is discarded; it puts back the same
   * defaults as the constructor.
   */
  public void release() {
    logger.info("release");
    autoGenerateColumns = false;
    id = "table_cestag";
    className = "datatable";
    style = null;
    borderWidth = "1";
    borderColor = null;
    cellSpacing = null;
    cellPadding = null;
    width = null;
    height = null;
    idRowData = "rowData";
    autoGenerateColumns = false;
    type = "java.lang.String []";
    from = 1;
    to = -1;
    iterator = null;
    e = null;
    array = null;
    resultSet = null;
    dbtag = null;
    index = 0;
    headerDone = false;
    footerDone = false;
    counter = 0;
    rowNumber = 1;
  }

  public String getId() {
    return id;
  }

  public void setId(String value) {
    id = value;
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

  public void setBorderWidth(String value) {
    borderWidth = value;
  }

  public String getBorderWidth() {
    return borderWidth;
  }

  public void setBorderColor(String value) {
    borderColor = value;
  }

  public String getBorderColor() {
    return borderColor;
  }

  public void setCellSpacing(String value) {
    cellSpacing = value;
  }

  public void setCellPadding(String value) {
    cellPadding = value;
  }

  public void setAutoGenerateColumns(boolean flag) {
    autoGenerateColumns = flag;
  }

  public boolean getAutoGenerateColumns() {
    return autoGenerateColumns;
  }

  public void setWidth(String value) {
    width = value;
  }

  public String getWidth() {
    return width;
  }

  public void setHeight(String value) {
    height = value;
  }

  public String getHeight() {
    return height;
  }

  public void setHeaderDone(boolean flag) {
    headerDone = flag;
  }

  public boolean getHeaderDone() {
    return headerDone;
  }

  public void setFooterDone(boolean flag) {
    footerDone = flag;
  }

  public boolean getFooterDone() {
    return footerDone;
  }

  public void setType(String value) {
    type = value;
  }

  public String getType() {
    return type;
  }

  public void setFrom(int value) {
    from = value;
  }

  public int getFrom() {
    return from;
  }

  public void setTo(int value) {
    to = value;
  }

  public int getTo() {
    return to;
  }

  public void setIdRowData(String value) {
    idRowData = value;
  }

  public String getIdRowData() {
    return idRowData;
  }

  /**
   * Each setSource overload fills one source field without clearing the others; isNext and
   * getElement use the first non-null one, in the order array, Enumeration, Iterator, ResultSet,
   * then the named Vector. A Collection is turned into its iterator at once.
   */
  public void setSource(Collection obj) {
    iterator = obj.iterator();
  }

  public void setSource(Iterator obj) {
    iterator = obj;
  }

  public void setSource(Enumeration obj) {
    e = obj;
  }

  /**
   * index is shared with the named-Vector source, and both setters reset it to 0.
   */
  public void setSource(Object obj[]) {
    array = obj;
    index = 0;
  }

  public void setSource(ResultSet obj) {
    resultSet = obj;
  }

  /**
   * The string is the page-scope attribute name of a Vector of Object[] rows; the metadata is
   * stored under the same name plus "_meta_data".
   */
  public void setSource(String obj) {
    dbtag = obj;
    index = 0;
  }

  /**
   * Reports whether another element exists without consuming it.
   */
  public boolean isNext() {
    // Array and named-Vector sources compare index with their size; only getElement moves index.
    if (array != null) {
      if (index < array.length) {
        return true;
      }
      else {
        return false;
      }
    }
    if (e != null) {
      return e.hasMoreElements();
    }
    if (iterator != null) {
      return iterator.hasNext();
    }
    // The cursor is moved onto the coming row here, once; the row stays pending until getElement
    // hands it out, so repeated checks do not skip it.
    if (resultSet != null) {
      try {
        if (!rowPending) {
          rowPending = resultSet.next();
        }
        return rowPending;
      }
      catch (Exception ex) {
        // An exception while advancing the cursor is reported as the end of the data.
        return false;
      }
    }

    // Reached when no other source is set, so dbtag names the page-scope Vector of rows; with no
    // dbtag either the list is empty.
    Vector vector = (dbtag == null) ? null : (Vector) super.pageContext.getAttribute(dbtag,
      PageContext.PAGE_SCOPE);
    if (vector == null) {
      return false;
    }
    if (index < vector.size()) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Passes while to is -1 (no limit) or while counter, the number of elements taken including
   * skipped ones, is at most to.
   */
  boolean checkLimit() {
    if (to == -1) {
      return true;
    }
    if (counter <= to) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * counter is incremented before any source is checked, so it also grows on calls that return
   * null.
   */
  private Object getElement() {
    counter++;
    if (array != null) {
      if (index >= array.length) {
        return null;
      }
      Object obj = array[index];
      index++;
      return obj;
    }
    if (e != null) {
      return e.nextElement();
    }
    // A null element from the Iterator is returned as the string "&nbsp", so its cell is not
    // empty.
    if (iterator != null && iterator.hasNext()) {
      Object obj1 = iterator.next();
      if (obj1 != null) {
        return obj1;
      }
      return "&nbsp";
    }
    if (resultSet != null) {
      try {
        // isNext has moved the cursor; the same ResultSet object is returned positioned on the
        // new row.
        if (!isNext()) {
          return null;
        }
        // Clearing the flag marks the row as handed out, so the next isNext call advances the
        // cursor again.
        rowPending = false;
        return resultSet;
      }
      catch (Exception ex) {
        return null;
      }
    }
    // The remaining case is the named Vector: each Object[] row is wrapped in a DBTag together
    // with the shared metadata Vector.
    Vector vector = (Vector) (super.pageContext.getAttribute(dbtag,
      PageContext.PAGE_SCOPE));
    if (vector == null) {
      return null;
    }
    if (index >= vector.size()) {
      return null;
    }
    Object obj2 = vector.elementAt(index);
    index++;
    return new DBTag((Object []) obj2,
                     (Vector) (super.pageContext.getAttribute(
                       dbtag + "_meta_data", PageContext.PAGE_SCOPE)));
  }

  /**
   * The argument is not read; rows come through getElement, so the active source must be the named
   * Vector for the DBTag cast to hold.
   */
  private String getDBtable(String s) {
    StringBuffer sbuffer = new StringBuffer("");
    boolean flag = true;
    // The column-name header is written once, from the first row's DBTag; counter starts at 0 in
    // this mode, so to=3 gives exactly three data rows.
    if (isNext() && (to == -1 || counter < to)) {
      do {
        DBTag dbtag = (DBTag) getElement();
        if (flag) {
          sbuffer.append("<tr>");
          for (int i = 1; i <= dbtag.getColumnCount(); i++) {
            sbuffer.append("<td>");
            sbuffer.append(escapeHtml(String.valueOf(dbtag.getColumnName(i))));
            sbuffer.append("</td>");
          }

          sbuffer.append("</tr>\n");
          flag = false;
        }
        sbuffer.append("<tr>");
        for (int j = 1; j <= dbtag.getColumnCount(); j++) {
          Object obj = dbtag.getColumn(j);
          // Null column values become a non-breaking space so that the cell is not empty.
          if (obj == null) {
            sbuffer.append("<td>&nbsp;</td>");
          }
          else {
            sbuffer.append("<td>" + escapeHtml(obj.toString()) + "</td>");
          }
        }

        sbuffer.append("</tr>\n");
      }
      while (isNext() && (to == -1 || counter < to));
      return sbuffer.toString();
    }
    else {
      return "";
    }
  }

  /**
   * Reads the ResultSet directly rather than through isNext and getElement, so rowPending is not
   * used; column numbers run from 1 to the metadata count.
   */
  private String getDBtable(ResultSet rs) throws SQLException {
    StringBuffer sbuffer = new StringBuffer("");
    ResultSetMetaData rsmd = rs.getMetaData();
    sbuffer.append("<tr>");
    for (int i = 1; i <= rsmd.getColumnCount(); i++) {
      sbuffer.append("<td>");
      sbuffer.append(escapeHtml(String.valueOf(rsmd.getColumnName(i))));
      sbuffer.append("</td>");
    }

    sbuffer.append("</tr>\n");
    // rs.next() runs before the limit check, so the row that fails the limit is still consumed from the
    // cursor.
    while (rs.next() && (to == -1 || counter < to)) {
      counter++;
      sbuffer.append("<tr>");
      for (int i = 1; i <= rsmd.getColumnCount(); i++) {
        Object obj = rs.getObject(i);
        // wasNull is checked as well, covering drivers that return a non-null object for an SQL
        // NULL.
        if (obj == null || rs.wasNull()) {
          sbuffer.append("<td>&nbsp;</td>");
        }
        else {
          sbuffer.append("<td>" + escapeHtml(obj.toString()) + "</td>");
        }
      }

      sbuffer.append("</tr>\n");
    }

    return sbuffer.toString();
  }

  /**
   * Replaces the five HTML-significant characters with entities, so a<b&c becomes a&lt;b&amp;c;
   * every other character is copied unchanged. s must be non-null, which callers ensure with
   * String.valueOf or toString.
   */
  private static String escapeHtml(String s) {
    StringBuffer out = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '&': out.append("&amp;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&#39;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }

  // turns the "<@r" row placeholders written by RowsTag into "<tr"
  String prepareRows(String s) {
    // Works backwards from the last placeholder: the text after it is one row, passed to
    // replaceDelim, and the text before it is handled recursively. For example, <@r
    // id="1"><td>x</td></@r> becomes <tr id="1"><td>x</td></tr>.
    int i = s.lastIndexOf("<@r");
    if (i < 0) {
      return s;
    }
    if (i == 0) {
      return "<tr" + replaceDelim(s.substring(3));
    }
    else {
      return prepareRows(s.substring(0, i)) + "<tr" +
        replaceDelim(s.substring(i + 3));
    }
  }

  // turns the last "</@r" into "</tr" and drops any earlier "</@r>" closers
  private String replaceDelim(String s) {
    // The final closer is rewritten by dropping "</@" and prefixing "</t", so "</@r>" becomes
    // "</tr>"; deleteDelim strips whole "</@r>" closers from the text before it.
    int i = s.lastIndexOf("</@r");
    if (i < 0) {
      return s;
    }
    if (i == 0) {
      return "</t" + s.substring(i + 3);
    }
    else {
      return deleteDelim(s.substring(0, i)) + "</t" + s.substring(i + 3);
    }
  }

  private String deleteDelim(String s) {
    int i = s.indexOf("</@r>");
    if (i < 0) {
      return s;
    }
    if (i == 0) {
      if (s.length() <= 5) {
        return "";
      }
      return s.substring(5);
    }
    if (s.length() <= i + 5) {
      return s.substring(0, i);
    }
    else {
      return s.substring(0, i) + deleteDelim(s.substring(i + 5));
    }
  }

  /**
   * Read by RowsTag: 0 means no element has been taken, so RowsTag skips its body.
   */
  public int getCount() {
    return counter;
  }

  /**
   * Starts at from and grows by one for each extra row in doAfterBody.
   */
  public int getRowNumber() {
    return rowNumber;
  }

  public void setRowNumber(int i) {
    rowNumber = i;
  }

  private String id;
  private String className;
  private String style;
  private String borderWidth;
  private String borderColor;
  private String cellSpacing;
  private String cellPadding;
  private String width;
  private String height;
  private String idRowData;
  private boolean autoGenerateColumns;
  private String type;
  /**
   * 1-based position of the first row shown; rows before it are consumed and discarded.
   */
  private int from;
  /**
   * -1 means no upper limit.
   */
  private int to;
  private Iterator iterator;
  private Enumeration e;
  private Object array[];
  private ResultSet resultSet;
  /**
   * True while the ResultSet cursor sits on a row that isNext has seen but getElement has not yet
   * returned.
   */
  private boolean rowPending;
  private String dbtag;
  /**
   * Position in the array or in the named Vector.
   */
  private int index;
  private boolean headerDone;
  private boolean footerDone;
  /**
   * Number of elements taken by getElement, including skipped ones; getDBtable(ResultSet) also
   * advances it directly.
   */
  private int counter;
  private int rowNumber;
  Logger logger = new Logger(this.getClass());


}

package ces.coral.tag.grid;

import ces.coral.lang.StringUtil;
import ces.coral.tag.tree.TagUtil;

import java.io.IOException;
import java.sql.ResultSet;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.regexp.RE;
import org.apache.regexp.RECompiler;
import org.apache.regexp.RESyntaxException;
import org.apache.struts.util.RequestUtils;

/**
 * <p>The grid tag creates an editable table.</p>
 *
 * <p>Proper usage of this tag is to create a table and write the drawing. </p>
 *
 */
public class GridTag extends TagSupport {

  /**
   * This separator splits every comma separated attribute: colWidth, head, fieldName, editBox and
   * the others.
   */
  public static final String FIELD_STEP = ",";
  /**
   * the name of the table
   */
  private String name;
  /**
   * the width of the table
   */
  private String width;
  /**
   * the height of the table
   */
  private String height;
  /**
   * the height of the table's head
   */
  private String headHeight;
  /**
   * the height of the table's row
   */
  private String rowHeight;
  /**
   * the width of the table's column
   */
  private String colWidth;
  /**
   * the alignment of the column's text
   */
  private String colAlign;
  /**
   * the color of the column's text
   */
  private String colColor;
  /**
   * the vertical alignment of the column's text
   */
  private String colVAlign;
  /**
   * the edit type of the column, as a comma separated list turned into a JavaScript array
   */
  private String colType;
  /**
   * if the column can change the sort by click the head column's name ("true" or "false")
   */
  private String sort;
  /**
   * let the head column display the row number ("true" or "false")
   */
  private String rowHeadIndex;
  /**
   * the row head column's mode
   */
  private String rowHeadMode;
  /**
   * whether display the row head column
   */
  private String rowHeadCol;
  /**
   * whether display the context menu on table's head ("true" or "false")
   */
  private String headContextMenu;
  /**
   * whether display the context menu on the body of table ("true" or "false")
   */
  private String bodyContextMenu;
  /**
   * if table can edit ("true" or "false")
   */
  private String edit;
  /**
   * the ids of the objects which comprise the edit content, as a comma separated list
   * turned into a JavaScript array
   */
  private String editBox;
  private String editBoxName;
  private String editBoxProperty;
  /**
   * if body can edit ,fieldName store the colomn's field name of db-data
   */
  private String fieldName;
  /**
   * if body can edit,primeKeyCol is the field name of the primeKey
   */
  private String primeKeyCol;
  /**
   * the data of the head column,it is a JavaScript Array
   */
  private String head = "";
  /**
   * the data of the body of table, it is a JavaScript Array
   */
  private String source = "_grid_body_datas_";
  /**
   * the location of the data of the body of table
   */
  private String sourceXML;
  /**
   * the data The name of the object in the memory.
   */
  private String sourceName;
  /**
   * The name of the property in the object.
   */
  private String sourceProperty;
  /**
   * format the data,such as 'id:s,name:s,age:i,sex:bl,birthday:d:yyyy-MM-dd' or 'id:s,name:s,age:i'
   */
  private String fieldFormats;
  /**
   * name of the field
   */
  private String[] fieldNames;
  /**
   * format the data with fieldFormats string.
   */
  private Object[] fieldFormatObjs;
  /**
   * collection to store all the data
   */
  private Collection sourceCol;
  /**
   * for show all the data store in the sourceCol
   */
  private Iterator sourceIt;
  /**
   * for show all the data store in sourceEnum
   */
  private Enumeration sourceEnum;
  /**
   * database ,ResultSet
   */
  private ResultSet sourceRs;
  /**
   * Object[]
   */
  private Object[] sourceArray;
  /**
   * read the data from a datasource,it is a JavaScript
   */
  private String dataSource;
  /**
   * where to begin get data from sourceCol. {from = 1}
   */
  private int from = 1;
  /**
   * where to end get the data from the sourceCol. {to = -1}
   */
  private int to = -1;
  /**
   * This is the read cursor into sourceArray. It is reset whenever a new array is set and again on
   * release.
   */
  private int index = 0;
  /**
   * to store all the data that display in the body in JSList-format.
   */
  private String sourceArrayOfJS = "";
  /**
   * the initial count of rows
   */
  private int initRows = 1;

  // Public Methods
  /** Return the name of table */
  public String getName() {
    return (this.name);
  }

  /** Set the Name of table */
  public void setName(String name) {
    this.name = name;
  }

  /** Return the width of table */
  public String getWidth() {
    return (this.width);
  }

  /** Set the width of table */
  public void setWidth(String width) {
    this.width = width;
  }

  /** Return the height of table */
  public String getHeight() {
    return (this.height);
  }

  /** Set height of table */
  public void setHeight(String height) {
    this.height = height;
  }

  /** Return the height of head in table */
  public String getHeadHeight() {
    return (this.headHeight);
  }

  /** Set the head-height of table */
  public void setHeadHeight(String headHeight) {
    this.headHeight = headHeight;
  }

  /** Return the row-height of table */
  public String getRowHeight() {
    return (this.rowHeight);
  }

  /** Set the row-height of table */
  public void setRowHeight(String rowHeight) {
    this.rowHeight = rowHeight;
  }

  /** Return the column width*/
  public String getColWidth() {
    return (this.colWidth);
  }

  /** Set the column width */
  public void setColWidth(String colWidth) {
    this.colWidth = convertSegment(colWidth, "");
  }

  /** Return the column text algin */
  public String getColAlign() {
    return (this.colAlign);
  }

  /** Set the column text algin */
  public void setColAlign(String colAlign) {
    this.colAlign = convertSegment(colAlign, "'");
  }

  /** Return the column text Vertical algin */
  public String getColVAlign() {
    return (this.colVAlign);
  }

  /** Set the column text Vertical algin */
  public void setColVAlign(String colVAlign) {
    this.colVAlign = convertSegment(colVAlign, "'");
  }

  /** Return the color of column */
  public String getColColor() {
    return this.colColor;
  }

  /** Set the color of column */
  public void setColColor(String colColor) {
    this.colColor = convertSegment(colColor, "'");
  }

  /** Return the type of column */
  public String getColType() {
    return this.colType;
  }

  /** Set the type of column */
  public void setColType(String colType) {
    this.colType = convertSegment(colType, "'");
  }

  /** Return the state of sort */
  public String getSort() {
    return this.sort;
  }

  /** Set the sort style true:can,false:no*/
  public void setSort(String sort) {
    this.sort = sort;
  }

  /** Return the display of the column which display row's index in the table */
  public String getRowHeadIndex() {
    return this.rowHeadIndex;
  }

  /** Set the  style of column head mode true:yes,false:no*/
  public void setRowHeadIndex(String rowHeadIndex) {
    this.rowHeadIndex = rowHeadIndex;
  }

  /** Return the mode of the column which display row's index  */
  public String getRowHeadMode() {
    return this.rowHeadMode;
  }

   /** Set the mode of the column which display row's index  */
  public void setRowHeadMode(String rowHeadMode) {
    this.rowHeadMode = rowHeadMode;
  }

  /** Return the  column which display row's index  */
  public String getRowHeadCol() {
    return this.rowHeadCol;
  }

   /** Set the  column which display row's index  */
  public void setRowHeadCol(String rowHeadCol) {
    this.rowHeadCol = rowHeadCol;
  }

  /** Return the display of the table's context menu on the head of table */
  public String getHeadContextMenu() {
    return this.headContextMenu;
  }

  /** Set the mode of the table's context menu on the head */
  public void setHeadContextMenu(String headContextMenu) {
    this.headContextMenu = headContextMenu;
  }

  /** Return the display of the table's context menu on the body of table */
  public String getBodyContextMenu() {
    return this.bodyContextMenu;
  }

  /** Set the display of the table's context menu on the body */
  public void setBodyContextMenu(String bodyContextMenu) {
    this.bodyContextMenu = bodyContextMenu;
  }

  /** Return edit state */
  public String getEdit() {
    return this.edit;
  }

  /** Set  state of edit */
  public void setEdit(String edit) {
    this.edit = edit;
  }

  /** Return the other component of table */
  public String getEditBox() {
    return this.editBox;
  }

  /** Set the other component */
  public void setEditBox(String editBox) {
    this.editBox = convertSegment(editBox, "'");
  }

  /** Return the field name of the DB-table which to take care  */
  public String getFieldName() {
    return this.fieldName;
  }

  /** Set the field name of the DB-table which to take care */
  public void setFieldName(String fieldName) {
    this.fieldName = convertSegment(fieldName, "'");
    this.fieldNames = StringUtil.split(fieldName, FIELD_STEP);
  }

  public String getPrimeKeyCol() {
    return this.primeKeyCol;
  }

  public void setPrimeKeyCol(String primeKeyCol) {
    this.primeKeyCol = primeKeyCol;
  }

  /** Return the datas in the head of table*/
  public String getHead() {
    return (this.head);
  }

  /** Set the datas in the head of table*/
  public void setHead(String head) {
    this.head = convertSegment(head, "'");
  }

  /** Return the source where accesses to the datas in the body of table*/
  public String getSource() {
    return (this.source);
  }

  /** Set the source where accesses to the datas in the body of table*/
  public void setSource(String sourceXML) {
    this.sourceXML = sourceXML;
  }

  /**
   * Sets the source of the datas.
   * Datas displayed in the body of table.
   */
  public void setSource(Object[] sourceArray) {
    this.sourceArray = sourceArray;
    // The cursor is reset so that a new array is read from its first element.
    index = 0;
  }

  public void setSource(Collection sourceCol) {
    this.sourceCol = sourceCol;
    if (this.sourceCol != null) {
      // The iterator is taken once, here. Rows consumed by the skip loop in parseSourceArrayOfJS
      // are gone for that tag use.
      sourceIt = sourceCol.iterator();
    }
  }

  public void setSource(Enumeration sourceEnum) {
    this.sourceEnum = sourceEnum;
  }

  public void setSource(ResultSet sourceRs) {
    this.sourceRs = sourceRs;
  }

  /**
   * Combine the comma separated segment parameter into a JavaScript array literal.
   * Each element is wrapped in the given quotation.
   */
  private String convertSegment(String segment, String quotation) {
    // Returns "[]" when the segment is null or empty. For example, "10,20" with no quotation gives
    // "[10, 20]", "a,b" with "'" gives "['a', 'b']", and the single value "x" with "'" gives
    // "['x']".
    StringBuffer target = new StringBuffer("[");
    if (segment != null && !segment.equals("")) {

      String[] segments = StringUtil.split(segment, this.FIELD_STEP);
      // A non-empty input that splits into nothing returns "" without brackets. The callers then
      // skip the setter, because they test for "".
      if (segments.length == 0) {
        return "";
      }
      StringBuffer sb = new StringBuffer();
      target = sb.append("[");
      // The first element is written without a leading ", " so that the output has no leading
      // separator.
      if (segments.length != 1) {
        sb.append(quotation).append(segments[0]).append(quotation);
        for (int i = 1; i < segments.length; i++) {
          sb.append(", ").append(quotation).append(segments[i]).append(
              quotation);
        }
      }
      else {
        target = sb.append(quotation).append(segments[0]).append(quotation);
      }
    }
    // Both branches leave the "[" open, so the closing bracket is added here.
    return target.append("]").toString();
  }

  /**
   * Reads the rows of the source between from and to and stores them
   * in source as a JavaScript array literal.
   * @throws JspException
   */
  private void parseSourceArrayOfJS() throws JspException {
    // A bean found by sourceName and sourceProperty replaces whichever source field matches its
    // type. If no type matches, the sources set before stay in place.
    if (sourceName != null) {
      Object sourceData = RequestUtils.lookup(pageContext, sourceName, sourceProperty, null);
      if (sourceData instanceof Collection) {
        sourceCol = (Collection) sourceData;
        sourceIt = sourceCol.iterator();
      }
      else if (sourceData instanceof Iterator) {
        sourceIt = (Iterator) sourceData;
      }
      else if (sourceData instanceof Enumeration) {
        sourceEnum = (Enumeration) sourceData;
      }
      else if (sourceData instanceof ResultSet) {
        sourceRs = (ResultSet) sourceData;
      }
      else if (sourceData instanceof Object[]) {
        sourceArray = (Object[]) sourceData;
      }
    }
    if (fieldFormats!=null){
      fieldFormatObjs = TagUtil.getDataFormat(fieldFormats);
    }
    if (sourceArray != null || sourceIt != null ||
        sourceCol != null || sourceEnum != null ||
        sourceRs != null) {
      StringBuffer sb = new StringBuffer();
      String rowData[] = null;
      //skip the rows before from
      for (int i = 1; i < from; i++) {
        if (hasNextSource()) {
          nextSource();
        }
      }
      // With no upper bound, the output is limited to at most 1000 - from + 1 rows.
      if (to ==-1){
        to = 1000;
      }
      //start get the data and fill them in sb.
      for (int j = 0; (j <= (to - from) && hasNextSource()); j++) {
        //the first contain the _id,the rest result are the data of the source.
        sb.append("[");
        // Every element arrives as a String[], either directly, through
        // TagUtil.getObjectFields or read from the ResultSet row.
        rowData = (String[]) nextSource();
        // Column 0 is the row id and is only escaped. The data columns also have their commas
        // replaced.
        sb.append("'" + filteString(rowData[0]) + "'");
        for (int k = 1; k < rowData.length; k++) {
          sb.append(", '").append(filteContent(rowData[k])).append("'");
        }
        sb.append("],");
      }

      // A length of 1 or less means no row was written. In that case source becomes "" and
      // doEndTag leaves out setBodyDatas.
      if (sb.length() > 1) {
        source = sb.toString();
        // The trailing comma is dropped and the rows are wrapped. For example, "['1', 'a'],['2',
        // 'b']," becomes "[['1', 'a'],['2', 'b']]".
        source = "[" + source.substring(0, source.length() - 1) + "]";
      }
      else {
        source = "";
      }
      return;
    }
  }

  private String filteContent(String content) {
    content = filteString(content);
    // Commas inside a data cell are replaced by the marker "%landy%" after escaping, so a comma in
    // a value is not read as a field separator.
    content = StringUtil.replaceAll(content, ",", "%landy%");

    return content;
  }

  private boolean hasNextSource() {
    // An array source takes precedence over every other source. The other sources are only checked
    // when no array is set.
    if (this.sourceArray != null) {
      if(index < sourceArray.length){
      return true;
      }
      else{
        return false;
      }
    }
    if (this.sourceIt != null) {
      return this.sourceIt.hasNext();
    }
    else if (this.sourceEnum != null) {
      return this.sourceEnum.hasMoreElements();
    }
    else if (this.sourceRs != null) {
      try {
        // next() moves the ResultSet cursor, so each call consumes a row. Only nextSource may
        // follow this call. An exception from the driver ends the data as if no rows were left.
        return this.sourceRs.next();
      }
      catch (Exception e) {
        return false;
      }
    }
    return false;
  }

  private Object nextSource() throws JspException {
    Object elementData = null;
    // The checks are not exclusive. When several sources are set, each one advances and the last
    // non-null element wins.
    if(this.sourceArray != null){
     elementData = sourceArray[index];
      index++;
    }
    if (this.sourceIt != null) {
      elementData = this.sourceIt.next();
    }
    if (this.sourceEnum != null) {
      elementData = this.sourceEnum.nextElement();
    }

    // a ResultSet row, already moved to by hasNextSource, is read by fieldNames
    if (this.sourceRs != null) {
      try {
        String[] rowData = new String[fieldNames.length];
        for (int i = 0; i < fieldNames.length; i++) {
          rowData[i] = this.sourceRs.getString(fieldNames[i]);
        }
        return rowData;
      }
      catch (java.sql.SQLException e) {
        throw new JspException(e.getMessage(), e);
      }
    }

    // An element that is not already a String[] is read by fieldNames, with fieldFormats when
    // they were given.
    if (elementData != null && !(elementData instanceof String[])) {
         elementData = this.fieldFormatObjs != null
             ? TagUtil.getObjectFields(elementData, fieldNames, fieldFormatObjs)
             : TagUtil.getObjectFields(elementData, fieldNames);
    }
    return elementData;
  }

  private String filteString(String value) {
    RE re;
    try {
      re = new RE();
      // A null value is returned unchanged.
      if (value == null) {
        return value;
      }

      // use JavaScript Syntax.
      RECompiler compiler = new RECompiler();
      // The backslash is escaped first. If it came later, the backslashes added by the other
      // replacements would be doubled again.
      re.setProgram(compiler.compile("\\\\"));
      value = re.subst(value, "\\\\");
      re.setProgram(compiler.compile("\\\r"));
      value = re.subst(value, "\\r");
      re.setProgram(compiler.compile("\\\n"));
      value = re.subst(value, "\\n");
      re.setProgram(compiler.compile("\\\t"));
      value = re.subst(value, "\\t");
      re.setProgram(compiler.compile("\\\f"));
      value = re.subst(value, "\\f");
      // Quotes are escaped so that the value can sit inside a JavaScript string literal delimited
      // by ' or ".
      re.setProgram(compiler.compile("\""));
      value = re.subst(value, "\\\"");
      re.setProgram(compiler.compile("'"));
      value = re.subst(value, "\\'");
      // Writing "<" as \x3C keeps a value such as "</script>" from ending the surrounding script
      // block early.
      re.setProgram(compiler.compile("<"));
      value = re.subst(value, "\\x3C");
    }
    catch (RESyntaxException ex) {}

    return value;
  }

  public int doStartTag() throws JspException {
    //preparing get data from the paramter.
    if (this.sourceName != null) {
      RequestUtils.lookup(this.pageContext, this.sourceName, null);
    }

    // A negative or too-large to is clamped to the collection size. This only applies when a
    // Collection was set directly.
    if (sourceCol != null && (this.to < 0 || this.to > this.sourceCol.size())) {
      this.to = this.sourceCol.size();
    }

     // The page attributes "first" and "last" override from and to. They must hold Integer values,
     // or the cast fails.
     if (this.pageContext.getAttribute("first")!=null){
        this.from = (Integer)this.pageContext.getAttribute("first");
     }
     if (this.pageContext.getAttribute("last")!=null){
        this.to = (Integer)this.pageContext.getAttribute("last");
     }
    // The data is read now, so doEndTag only writes the result.
    this.parseSourceArrayOfJS();
    return (SKIP_BODY);
  }

  /**
   * render the table's content to out for display.
   */
  public int doEndTag() throws JspException {
    StringBuffer sb = new StringBuffer();
    // The three hidden fields are named from the grid name, for example "gridInsertContent",
    // "gridUpdateContent" and "gridDeleteContent" for the name "grid".
    sb.append(
        "<input type=\"hidden\" name=\"" + name + "InsertContent\">");
    sb.append(
        "<input type=\"hidden\" name=\"" + name + "UpdateContent\">");
    sb.append(
        "<input type=\"hidden\" name=\"" + name + "DeleteContent\">");
    sb.append("<script language='javascript'>\n");

    if (sourceArray != null || sourceIt != null ||
        sourceEnum != null || sourceRs != null) {
      sb.append(this.sourceArrayOfJS);
    }

    // define an datagrid object (JavaScript)
    sb.append("var ").append(name).append(" = new CoralGrid('").append(name).append(
        "');\n");

    if (width != null && !width.equals("")) {
      sb.append(name).append(".setWidth('").append(this.filteString(width)).append(
          "');\n");
    }
    if (height != null && !height.equals("")) {
      sb.append(name).append(".setHeight('").append(filteString(height)).append(
          "');\n");
    }
    if (head != null && !head.equals("")) {
      // head, colWidth and the other converted values are written unquoted because they already
      // hold JavaScript array literals.
      sb.append(name).append(".setHeadDatas(").append(head).append(");\n");
    }
    if ( (sourceArray != null || sourceIt != null ||
          sourceCol != null || sourceEnum != null ||
          sourceRs != null) && source != null && source.trim().length() != 0) {
      sb.append(name).append(".setBodyDatas(").append(this.source).append(");\n");
    }
    if (sourceXML != null && !sourceXML.equals("")) {
      sb.append(name).append(".setSource('").append(this.filteString(sourceXML)).
          append("');\n");
    }
    if (headHeight != null && !headHeight.equals("")) {
      sb.append(name).append(".setHeadHeight('").append(this.filteString(headHeight)).
          append(
          "');\n");
    }
    if (rowHeight != null && !rowHeight.equals("")) {
      sb.append(name).append(".setRowHeight('").append(this.filteString(rowHeight)).
          append("');\n");
    }
    if (this.colWidth != null && !colWidth.equals("")) {
      sb.append(name).append(".setColWidth(").append(colWidth).append(");\n");
    }
    if (colAlign != null && !colAlign.equals("")) {
      sb.append(name).append(".setColAlign(").append(colAlign).append(");\n");
    }

    if (this.colVAlign != null && !colVAlign.equals("")) {
      sb.append(name).append(".setColVAlign(").append(colVAlign).append(");\n");
    }
    if (this.colColor != null && !colColor.equals("")) {
      sb.append(name).append(".setColColor(").append(this.colColor).append(");\n");
    }
    if (this.colType != null && !colType.equals("")) {
      sb.append(name).append(".setColType(").append(colType).append(");\n");
    }
    // These flags are written as bare JavaScript literals. They are emitted only when the value is
    // exactly "true" or "false", so no other text reaches the script unquoted.
    if (this.sort != null && (this.sort.equals("true") || this.sort.equals("false"))) {
      sb.append(name).append(".setSort(").append(filteString(sort)).
          append(");\n");
    }
    if (this.rowHeadIndex != null && (this.rowHeadIndex.equals("true") ||
                                      rowHeadIndex.equals("false"))) {
      sb.append(name).append(".setRowHeadIndex(").append(this.filteString(
          rowHeadIndex)).append(");\n");
    }
    if (this.rowHeadMode != null && !rowHeadMode.equals("")) {
      sb.append(name).append(".setRowHeadMode('").append(this.filteString(
          rowHeadMode)).append("');\n");
    }
    if (this.rowHeadCol != null && !rowHeadCol.equals("")) {
      sb.append(name).append(".setRowHeadCol('").append(this.filteString(
          rowHeadCol)).append("');\n");
    }
    if (headContextMenu != null && (headContextMenu.equals("true") ||
                                    headContextMenu.equals("false"))) {
      sb.append(name).append(".setHeadContextMenu(").append(this.filteString(
          headContextMenu)).append(");\n");
    }
    if (this.bodyContextMenu != null && (this.bodyContextMenu.equals("true") ||
                                         this.bodyContextMenu.equals("false"))) {
      sb.append(name).append(".setBodyContextMenu(").append(this.filteString(
          this.bodyContextMenu))
          .append(");\n");
    }
    if ( (edit != null) && (edit.equals("true") || edit.equals("false"))) {
      sb.append(name).append(".setEdit(").append(this.filteString(edit)).append(
          ");\n");
    }

    // The editBox is looked up from the page only when the attribute was not set or is an empty
    // array. The looked-up value is written as is, without conversion.
    if ((this.editBox == null || this.editBox.trim().equals("[]"))&& this.editBoxName!=null){
        Object editBoxObj = RequestUtils.lookup(pageContext,this.editBoxName,this.editBoxProperty,null);
        if (editBoxObj !=null){
            this.editBox = editBoxObj.toString();
        }
    }
    if (this.editBox != null && !this.editBox.equals("")) {
      sb.append(name).append(".setEditBox(").append(editBox).append(");\n");
    }
    if (this.fieldName != null && !this.fieldName.equals("") ){
      sb.append(name).append(".setFieldName(").append(this.fieldName).append(");\n");
    }

    if (this.primeKeyCol != null && !this.primeKeyCol.equals("")) {
      sb.append(name).append(".setPrimeKeyCol(").append(this.filteString(primeKeyCol)).
          append(");\n");
    }
    if (this.dataSource != null && !this.dataSource.equals("")) {
      // dataSource is inserted verbatim as JavaScript code.
      sb.append(name).append(".setDataSource(").append(this.dataSource).append(
          ");\n");
    }

    // write() is called last, after every setter has configured the grid.
    sb.append(name).append(".write();\n");
    sb.append("</script>\n");
    try {
      this.pageContext.getOut().println(sb.toString());
    }
    catch (IOException ioe) {
      // The message is kept as it stands, and the IOException is passed on as the cause.
      throw new JspException("DatagridTag: 不能输出信息", ioe);
    }

    //clear all the fields for the next use of the tag.
    release();

    return (EVAL_PAGE);
  }

  /**
   * Release all resources allocated to this tag.
   */
  public void release() {
    name = null;
    width = null;
    height = null;
    headHeight = null;
    rowHeight = null;
    colWidth = null;
    colAlign = null;
    colVAlign = null;
    colColor = null;
    colType = null;
    sort = null;
    rowHeadIndex = null;
    rowHeadMode = null;
    rowHeadCol = null;
    headContextMenu = null;
    bodyContextMenu = null;
    edit = null;
    editBox = null;
    fieldName = null;
    primeKeyCol = null;
    head = "";
    // source is reset to "" rather than to its initial default. An empty source keeps setBodyDatas
    // from being written.
    source = "";
    sourceXML = null;
    sourceCol = null;
    sourceIt = null;
    sourceEnum = null;
    sourceRs = null;
    sourceArray = null;
    dataSource = null;
    // from, to and index are reset to their initial values, so the next use reads from the first
    // row with no upper bound.
    from = 1;
    to = -1;
    index = 0;
  }

  public String getSourceName() {
    return sourceName;
  }

  public void setSourceName(String sourceName) {
    this.sourceName = sourceName;
  }

  public String getFieldFormats() {
    return fieldFormats;
  }

  public void setFieldFormats(String fieldFormats) {
    this.fieldFormats = fieldFormats;
  }

  public String getSourceProperty() {
    return sourceProperty;
  }

  public void setSourceProperty(String sourceProperty) {
    this.sourceProperty = sourceProperty;
  }

  public String getDataSource() {
    return dataSource;
  }

  public void setDataSource(String dataSource) {
    this.dataSource = dataSource;
  }

  public String getEditBoxName() {
    return editBoxName;
  }

  public void setEditBoxName(String editBoxName) {
    this.editBoxName = editBoxName;
  }

  public String getEditBoxProperty() {
    return editBoxProperty;
  }

  public void setEditBoxProperty(String editBoxProperty) {
    this.editBoxProperty = editBoxProperty;
  }

  public int getInitRows() {
    return initRows;
  }

  public void setInitRows(int initRows) {
    this.initRows = initRows;
  }

}

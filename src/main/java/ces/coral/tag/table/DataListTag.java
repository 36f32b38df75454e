/*
 * Renders an HTML table, wrapped in a div, from one row source: a List, Iterator, Enumeration,
 * Object array, JDBC ResultSet, or a page-scope Vector of rows named by dbtag with a companion
 * "<dbtag>_meta_data" Vector. doStartTag writes the opening markup, resolves the source, skips to
 * row `from` and exposes the first element to the body. doAfterBody then takes one element per
 * body evaluation and, when rows run out, writes the buffered body through prepareRows, which
 * turns "<@r" and "</@r" markers into tr tags. doEndTag closes the table, and in
 * autoGenerateColumns mode builds every row itself. isNext, getElement and checkLimit share the
 * cursor fields index, counter and rowPending, and ColumnModel objects registered through
 * addColumnModel feed the JavaScript builders.
 */
package ces.coral.tag.table;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class DataListTag extends BodyTagSupport {

    /**
     * Written as the table element's id attribute; the opening tag omits the attribute only when
     * this is null.
     */
    private String id = "table_cestag";
    private String jsVarName = null; //JS 功能的前缀
    private String className = "datatable";
    private String style = null;
    private String borderWidth = "1";
    private String borderColor = null;
    private String cellSpacing = null;
    private String cellPadding = null;
    private String width = null;
    private String height = null;
    private String rules = null;
    private String rowStyle = null;
    /**
     * Page attribute name under which the body finds the current row, or the blank or empty String
     * arrays used for padding and for elementName mode.
     */
    private String idRowData = "rowData";
    /**
     * When true the body is skipped and doEndTag generates header and data rows straight from the
     * source.
     */
    private boolean autoGenerateColumns = false;
    /**
     * Only checked when autoGenerateColumns is false: a dbtag source needs
     * "ces.coral.tag.table.DBTag" and a ResultSet needs "java.sql.ResultSet", so the default value
     * fails both checks.
     */
    private String type = "java.lang.String []";
    /**
     * 1-based first row to show; doStartTag overrides it from the page attribute "first" when
     * present.
     */
    private int from = 1;
    /**
     * Last row to show, inclusive; -1 means no limit. doStartTag overrides it from the page
     * attribute "last" when present.
     */
    private int to = -1;
    private String sourceName;
    private String sourceProperty;
    /**
     * When set, the current element goes under this page attribute and idRowData gets an empty
     * String array instead.
     */
    private String elementName;

    private String noDataTip = "没有查询到相关记录";

    /**
     * Candidate sources; isNext and getElement test them in the order array, enumeration,
     * iterator, resultSet, then the dbtag Vector, so the first non-null one wins.
     */
    private Iterator iterator = null;
    private Enumeration enumeration = null;
    private Object[] array = null;
    private ResultSet resultSet = null;
    /**
     * True while the ResultSet cursor sits on a row that isNext has found but getElement has not
     * yet handed out.
     */
    private boolean rowPending = false;
    /**
     * Name of a page-scope Vector of Object[] rows; its column metadata must sit under the same
     * name plus "_meta_data".
     */
    private String dbtag = null;
    /**
     * Read position in the array or the dbtag Vector.
     */
    private int index = 0;
    private boolean headerDone = false;
    private boolean footerDone = false;
    /**
     * Incremented by each getElement call and by each row of getDBtable(ResultSet); checkLimit and
     * the autoGenerateColumns loops compare it against `to`.
     */
    private int counter = 0;
    /**
     * Number of the row the body currently sees, starting at `from`.
     */
    private int rowNumber = 1;

    private boolean hasHeadTag = false;

    //是否排序
    private boolean sortable;
    private String sortColumnKind; //字符型String 或数值型Number

    //是否可以拖拽列
    private boolean dragable;
    //拖拽列到表格左侧或上部时的响应函数
    private String dropFunName;
    //参加Column相关属性说明
    private String checkFunName;

    //标识是否有数据
    private boolean noData;

    /**
     * Set true by isNext whenever a source is present; nothing in this class sets it back except
     * setHaveQuery.
     */
    private boolean haveQuery;

    //各列的模型
    private List columnModels = null;
    /**
     * The most recently added column; addJsContent and addRecordJsContent write into it.
     */
    private ColumnModel currentColumn;

    /**
     * Cleared in setPageContext and at every doAfterBody; when no rows exist at start, this or
     * needLoadJs makes doStartTag set onlyPopJs instead of noData.
     */
    private boolean needPopJs;

    private boolean needLoadJs;

    /*客户端JS相关参数*/
    private int startRow;
    /**
     * Carried only through its getter and setter here, as are startRow and addPostFun.
     */
    private int endRow;
    private String addPostFun;
    //初始化界面时需要显示的记录数
    private int initRowCount;

    /**
     * Count of finished body evaluations in the current use, reset by doStartTag; compared with
     * initRowCount to decide whether blank rows are still owed.
     */
    private int rowIndex;

    /**
     * Set true only in doStartTag, when the source is empty but initRowCount still asks for blank
     * rows.
     */
    private boolean appendRow;

    private boolean onlyPopJs;

    /**
     * The list is created here so addColumnModel works even before setPageContext; jbInit is
     * empty, so the catch only prints.
     */
    public DataListTag() {

        try {

            columnModels = new LinkedList();

            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A handler may be reused, so each new page context gets a fresh column list and cleared JS
     * flags; ColumnModels from a previous use do not carry over.
     */
    public void setPageContext(PageContext pageContext) {
        super.setPageContext(pageContext);
        columnModels = new LinkedList();

        //对该标记控制参数进行重置
        needPopJs = false;
        needLoadJs = false;
    }

    /**
     * Process the start of this tag.
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {

        // Initialize the related properties
        noData = false;
        // rowIndex counts from zero for this use so the initRowCount padding is measured per
        // table.
        rowIndex = 0;

        // Both page attributes must hold Integer values or the casts throw; for example first=11
        // and last=20 show rows 11 to 20.
        if (pageContext.getAttribute("first") != null) {
            from = ((Integer) pageContext.getAttribute("first")).intValue();
        }
        if (pageContext.getAttribute("last") != null) {
            to = ((Integer) pageContext.getAttribute("last")).intValue();
        }

        // If a name is specified the source data is there
        if (sourceName != null) {
            // A looked-up value of any other type leaves the source fields as they were, so a
            // source set through setSource stays in effect.
            Object value = RequestUtils.lookup(pageContext, sourceName,
                                               sourceProperty, null);
            if (value instanceof List) {
                iterator = ((List) value).iterator();
            } else if (value instanceof Iterator) {
                iterator = (Iterator) value;
            } else if (value instanceof Enumeration) {
                enumeration = (Enumeration) value;
            } else if (value instanceof Object[]) {
                array = (Object[]) value;
                index = 0;
            } else if (value instanceof ResultSet) {
                resultSet = (ResultSet) value;
            }
        }
        // Counter and pending-row state restart before the skip loop below uses them.
        counter = 0;
        rowPending = false;

        if (to > 0);

        // If a dbtag is given, its records and meta data
        // must exist in page scope as Vectors
        if (dbtag != null) {
            // Both Vectors must exist; any failure inside this block, including a failed cast, is
            // reported as the same JspException naming dbtag.
            try {
                Vector vv = (Vector) super.pageContext.getAttribute(dbtag,
                		
            			PageContext.PAGE_SCOPE);
                if (vv == null) {
                    throw new JspException(
                            "DataListTag: 不能找到记录集 " + dbtag);
                }
                vv = (Vector) super.pageContext.getAttribute(dbtag + "_meta_data",
                		
            			PageContext.PAGE_SCOPE);
                if (vv == null) {
                    throw new JspException(
                    		"DataListTag: 不能为记录集找到原始数据" + dbtag);
                }
            } catch (Exception ex) {
                throw new JspException("DataListTag: 不能找到记录集 " + dbtag);
            }
        }
        // Type checks apply only when the body renders the rows; autoGenerateColumns mode accepts
        // any source without them.
        if (!autoGenerateColumns) {
            if ((dbtag != null) && (!type.equals("ces.coral.tag.table.DBTag"))) {
                throw new JspException("DataListTag: 不合法的数据类型: " +
                                       type +
                                       " 应该是ces.coral.tag.table.DBTag");
            } else if ((resultSet != null) &&
                       (!type.equals("java.sql.ResultSet"))) {
                throw new JspException("DataListTag: invalid type: " + type +
                                       " 应该是java.sql.ResultSet");
            }
        }
        // Each table attribute is appended only when its field is non-null.
        StringBuffer b = new StringBuffer(
                "<div class=\"tableContainer\" id=\"tableContainer\"><table");

        headerDone = false;
        footerDone = false;

        if (id != null) {
            b.append(" id=\"").append(id).append("\"");
        }
        if (borderWidth != null) {
            b.append(" border=\"").append(borderWidth).append("\"");
        }
        if (borderColor != null) {
            b.append(" borderColor=\"").append(borderColor).append("\"");
        }
        if (rules != null) {
            b.append(" rules=\"").append(rules).append("\"");
        }
        if (height != null) {
            b.append(" height=\"").append(height).append("\"");
        }
        if (width != null) {
            b.append(" width=\"").append(width).append("\"");
        }

        if (cellSpacing != null) {
            b.append(" cellSpacing=\"").append("" + cellSpacing).append("\"");
        }
        if (cellPadding != null) {
            b.append(" cellPadding=\"").append("" + cellPadding).append("\"");
        }
        if (style != null) {
            b.append(" style=\"").append(style).append("\"");
        }
        if (className != null) {
            b.append(" class=\"").append(className).append("\"");
        }

        //------可拖动列标识写入TABLE Html元素中，供JS使用
        if (dragable) {
            b.append(" dragable=\"true\"");
        }

        // The "xp" row style adds its own spacing, border, rules and mouse handlers after the
        // attributes written above.
        if ((rowStyle != null) && (rowStyle.equalsIgnoreCase("xp"))) {
            b.append(" cellPadding=\"0\"");
            b.append(" cellSpacing=\"0\"");
            b.append(" borderColor=\"window\"");
            b.append(" rules=\"rows\"");
            b.append(" onmouseover='coralTableOver()' onmouseout='coralTableOut()' ");
            b.append(" rowStyle=\"").append(rowStyle).append("\"");
        }

        b.append(">\n");

        try {
            pageContext.getOut().print(b.toString());
        } catch (IOException e) {
            throw new JspException("DataListTag: 不能输出数据到浏览器！");
        }

        // Do nothing in case of autoGenerateColumn==true
        if (autoGenerateColumns)
            return (SKIP_BODY);

        // Discards the first from-1 elements; with from=3 getElement runs twice, leaving counter
        // at 2.
        for (int i = 1; i < from && isNext() && checkLimit(); ++i) {
            getElement();
        }
        // rowIndex is 0 here, so this branch is taken exactly when initRowCount <= 0; the body
        // still runs once with noData or onlyPopJs set.
        if (!isNext() || !checkLimit()) {
            if (initRowCount <= 0 || rowIndex >= initRowCount) {
                if (needPopJs || needLoadJs) {
                    onlyPopJs = true;
                } else {
                    noData = true;
                }
            } else {
                // Blank padding: 200 empty strings let body columns that index the array read ""
                // instead of failing; without elementName, idRowData is left untouched.
                if (elementName != null) {
//填充空白行数据
                    String[] strs = new String[200];

                    for (int i = 0; i < strs.length; i++) {
                        strs[i] = "";
                    }
                    pageContext.setAttribute(getIdRowData(), strs);
                }
                appendRow = true;
            }
        } else {
            // counter is set to from before getElement raises it, so checkLimit's counter <= to
            // keeps rows from..to inclusive; from=3, to=5 gives rows 3, 4 and 5 (counter 4, 5, 6,
            // and 6 then fails).
            counter = from;
            Object element = getElement();
            // Without elementName the element itself is the row data; with it, the element is
            // published separately and idRowData holds an empty array.
            if (elementName == null) {
                pageContext.setAttribute(getIdRowData(), element);
            } else {
                pageContext.setAttribute(elementName, element);
                pageContext.setAttribute(getIdRowData(),
                                         new String[] {});

            }
            headerDone = false;
            footerDone = false;

        }
        // The body reads the first row's number as `from`; doAfterBody raises it by one per row.
        rowNumber = getFrom();
        // Buffered evaluation is needed because prepareRows rewrites the whole accumulated body in
        // doAfterBody before it reaches the page.
        return (EVAL_BODY_BUFFERED);
    }

    /**
     * Process the body of this tag after each evaluation.
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doAfterBody() throws JspException {
        //结束State下的JS,为后面做准备
        needPopJs = false;
        needLoadJs = false;
        // One more body evaluation is complete; this count drives the initRowCount padding below.
        rowIndex++;

        // Uses the same test as doStartTag, so `to` caps rows the same way here.
        boolean isNext = (isNext() && checkLimit());
        if (isNext) {
            // The number is raised before the element is published, so the body sees the number of
            // the row it is rendering.
            setRowNumber(++rowNumber);
            Object element = getElement();
            if (elementName == null) {
                pageContext.setAttribute(getIdRowData(), element);
            } else {

                pageContext.setAttribute(elementName, element);
                pageContext.setAttribute(getIdRowData(),
                                         new String[] {});

            }
            // Output of every evaluation accumulates in the same BodyContent and is written once,
            // after the last row.
            return EVAL_BODY_AGAIN;
        } else {
            // Once rows are done and at least initRowCount evaluations have run, the buffered body
            // is converted and written; e.g. two data rows with initRowCount=5 give three blank
            // evaluations first.
            if (initRowCount <= 0 || rowIndex >= initRowCount) {
                try {
                    String buffContent = getBodyContent().getString();
                    getPreviousOut().write(prepareRows(buffContent));
                } catch (IOException ioe) {
                    throw new
                            JspException(
                            "Exception of doAfterBody() in DataListTag: " +
                            ioe.toString());
                }
                return SKIP_BODY;
            } else {
                // Both paths evaluate the body again; only with elementName set is idRowData
                // replaced by blank strings, otherwise it keeps its previous value.
                if (elementName != null) {
//填充空白行数据
                    String[] strs = new String[200];

                    for (int i = 0; i < strs.length; i++) {
                        strs[i] = "";
                    }
                    pageContext.setAttribute(getIdRowData(), strs);
                    return EVAL_BODY_AGAIN;
                }
                return EVAL_BODY_AGAIN;
            }

        }
    }

    /**
     * Process the end of this tag.
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doEndTag() throws JspException {
        StringBuffer b = new StringBuffer("");

        // If autogenerateColumn==true we produce columns according to datatype
        if (autoGenerateColumns) {
            // In case of Coral DB records
            if (dbtag != null) {
                b.append(getDBtable(dbtag));
            }
            // JDBC resultset
            else if (resultSet != null) {
                try {
                    b.append(getDBtable(resultSet));
                } catch (Exception e) {
                    throw new JspException("DataListTag: " + e.toString());
                }
            }
            // not Coral DB neither JDBC resultset
            else {
                b.append("<tr><td>Expr</td></tr>\n");
                // `from` is not applied in this mode and counter starts at 0, so to=3 yields at
                // most three rows.
                while (isNext() && (to == -1 || counter < to)) {
                    Object element = getElement();
                    b.append("<tr><td>");
                    // The "&nbsp" marker that getElement substitutes for null list elements is
                    // written as is; every other value is escaped.
                    if ("&nbsp".equals(element)) {
                        b.append(element);
                    } else {
                        b.append(htmlText(element));
                    }
                    b.append("</td></tr>\n");
                }
            }
        }
        // Closing markup is written in both modes, after whatever the body produced.
        b.append("</table>");
        b.append("<script language=\"JavaScript\">").append("\r\n");
        b.append("</script>");
        b.append("</div>\n");
        try {
            pageContext.getOut().print(b.toString());
        } catch (IOException e) {
            throw new JspException("DataListTag: 不能输出数据到浏览器！");
        }
        // Only the header, footer and head-tag flags are reset here; sources and columns remain
        // until release or the next setPageContext.
        headerDone = false;
        footerDone = false;
        hasHeadTag = false;

        return (EVAL_PAGE);
    }

    //生成客户端预显示记录的处理JS函数
    public void createLoadJs(StringBuffer jsBuff) {
        // Builds JavaScript text into jsBuff with a function header named from jsVarName (appended
        // as is, so null becomes "null") and a loop over pageData.listDatas.
        jsBuff.append("load").append(jsVarName).append("(pageData){");
        jsBuff.append(" var dataLen=pageData.listDatas;");
        jsBuff.append(" var ").append(jsVarName).append("Table"); //引用数据列表
        jsBuff.append(" var rowIndex=0;");
        jsBuff.append(" var currentRow=0;");
        jsBuff.append(" var currentCell=null;");
        jsBuff.append("for (rowIndex=0;rowIndex<dataLen;rowIndex++){");

        //填充数据
        jsBuff.append(" rowDow=pageData.listDatas[rowIndex];");

        //创建记录所在的行
        jsBuff.append(jsVarName).append("Table").append(".insertRow()");

        //再创建列元素，依据列的相关属性设置
        for (int i = 0; i < this.columnModels.size(); i++) {
            ColumnModel cm = (ColumnModel) columnModels.get(i);

            jsBuff.append("currentCell=currentRow.createCell();");

            if (cm.getOnClick() != null) {
                jsBuff.append("currentCell.onclick=").append(cm.getOnClick()).
                        append(";");
            }

            if (cm.getInitJsFun() != null) {
                jsBuff.append(cm.getInitJsFun()).append("(currentCell,rowData)");
            } else if (cm.getJsContent() != null) {
                jsBuff.append(cm.getJsContent());
            } else {
                jsBuff.append("cell");
            }
        }

        jsBuff.append("}");
        jsBuff.append("}");
    }

    //生成客户端预显示空白记录的函数
    public void createAddRecordJs(StringBuffer jsBuff) {
        // Emits the same text as createLoadJs, column by column, from the same ColumnModel fields.
        jsBuff.append("load").append(jsVarName).append("(pageData){");
        jsBuff.append(" var dataLen=pageData.listDatas;");
        jsBuff.append(" var ").append(jsVarName).append("Table"); //引用数据列表
        jsBuff.append(" var rowIndex=0;");
        jsBuff.append(" var currentRow=0;");
        jsBuff.append(" var currentCell=null;");
        jsBuff.append("for (rowIndex=0;rowIndex<dataLen;rowIndex++){");

        //填充数据
        jsBuff.append(" rowDow=pageData.listDatas[rowIndex];");

        //创建记录所在的行
        jsBuff.append(jsVarName).append("Table").append(".insertRow()");

        //再创建列元素，依据列的相关属性设置
        for (int i = 0; i < this.columnModels.size(); i++) {
            ColumnModel cm = (ColumnModel) columnModels.get(i);

            jsBuff.append("currentCell=currentRow.createCell();");

            if (cm.getOnClick() != null) {
                jsBuff.append("currentCell.onclick=").append(cm.getOnClick()).
                        append(";");
            }

            if (cm.getInitJsFun() != null) {
                jsBuff.append(cm.getInitJsFun()).append("(currentCell,rowData)");
            } else if (cm.getJsContent() != null) {
                jsBuff.append(cm.getJsContent());
            } else {
                jsBuff.append("cell");
            }
        }

        jsBuff.append("}");
        jsBuff.append("}");
    }

    /**
     * Release any acquired resources.
     */
    public void release() {
        // Restores the defaults of the listed attributes and drops all sources; fields not listed
        // here keep their values.
        className = "datatable";
        style = null;
        borderWidth = borderWidth;
        borderColor = null;
        cellSpacing = null;
        cellPadding = null;
        autoGenerateColumns = false;
        width = null;
        height = null;
        headerDone = false;
        footerDone = false;
        idRowData = "rowData";
        from = 1;
        to = -1;
        counter = 0;
        iterator = null;
        enumeration = null;
        array = null;
        resultSet = null;
        dbtag = null;
        index = 0;
        noData = false;
        hasHeadTag = false;
        // The list is cleared and set to null, so addColumnModel needs setPageContext to create a
        // new list before the handler is used again.
        if (columnModels != null) {
            columnModels.clear();
        }
        columnModels = null;
    }

    //添加一个ColumnModel
    public void addColumnModel(ColumnModel cModel) {
        // Columns are kept in the order their tags register them, which is the cell order the
        // JavaScript builders emit.
        columnModels.add(cModel);
        this.currentColumn = cModel;
    }

    //添加当前列的事件响应瞬间操作的函数内容
    public void addJsContent(String preCont) {
        // Content is ignored when no column has been added yet.
        if (currentColumn != null) {
            currentColumn.addJsContent(preCont);
        }
    }

    //添加当前列的事件响应瞬间操作的函数内容
    public void addRecordJsContent(String preCont) {
        // Same rule as addJsContent: content goes to the latest column, or is dropped when there
        // is none.
        if (currentColumn != null) {
            currentColumn.addRecordJsContent(preCont);
        }
    }

    public String getId() {
        return (id);
    }

    /**
     * @param id - table identifier
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyle() {
        return style;
    }
    public  void setClassName(String className) {
        this.className = className;
      }

    public void setBorderWidth(String len) {
        borderWidth = len;
    }

    public String getBorderWidth() {
        return borderWidth;
    }

    public void setBorderColor(String color) {
        borderColor = color;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setCellSpacing(String width) {
        cellSpacing = width;
    }

    public void setCellPadding(String width) {
        cellPadding = width;
    }

    public void setAutoGenerateColumns(boolean auto) {
        autoGenerateColumns = auto;
    }

    public boolean getAutoGenerateColumns() {
        return (autoGenerateColumns);
    }

    public void setWidth(String len) {
        width = len;
    }

    public String getWidth() {
        return width;
    }

    public void setHeight(String len) {
        height = len;
    }

    public String getHeight() {
        return height;
    }

    public void setHeaderDone(boolean action) {
        headerDone = action;
    }

    public boolean getHeaderDone() {
        return headerDone;
    }

    public void setFooterDone(boolean action) {
        footerDone = action;
    }

    public boolean getFooterDone() {
        return footerDone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public int getTo() {
        return to;
    }

    public void setIdRowData(String attr) {
        idRowData = attr;
    }

    public String getIdRowData() {
        return idRowData;
    }

    /**
     * The iterator is taken from the collection at once; none of the setSource overloads clear the
     * other source fields.
     */
    public void setSource(Collection c) {
        iterator = c.iterator();
    }

    public void setSource(Iterator it) {
        iterator = it;
    }

    public void setSource(Enumeration it) {
        enumeration = it;
    }

    /**
     * Restarts reading at the first array element.
     */
    public void setSource(Object[] a) {
        array = a;
        index = 0;
    }

    public void setSource(ResultSet rs) {
        resultSet = rs;
    }

    /**
     * Sets the name of the page-scope row Vector and restarts reading at its first row.
     */
    public void setSource(String tag) {
        dbtag = tag;
        index = 0;
    }

    /**
     * Answers without consuming anything except for a ResultSet, where the cursor advances once
     * and rowPending holds that row; an exception from next() is reported as no more rows.
     */
    public boolean isNext() {
        if (array != null) { this.haveQuery = true; 
         if (index < array.length) { return true;  } else {  return false;  }
        } else if (enumeration != null) {  this.haveQuery = true;  return enumeration.hasMoreElements(); } else if (iterator != null)
        {  this.haveQuery = true;    return iterator.hasNext(); }
        else if (resultSet != null) {
          this.haveQuery = true;
          // next() moves the cursor onto the coming row once; the row stays pending until
          // getElement hands it out, so repeated checks do not skip it.
          try {
                if (!rowPending) rowPending = resultSet.next();
                return rowPending;
              } catch (Exception e) {
                return false;
              }
      }
        // With no source at all, or no Vector under dbtag, there are no rows and haveQuery is left
        // unchanged.
        Vector v = (dbtag == null) ? null : (Vector) pageContext.getAttribute(dbtag,
                PageContext.PAGE_SCOPE);
        if (v == null) {
           return false;

        }
        this.haveQuery = true;
         if (index < v.size()) {  return true;  } else {  return false; }
    }

    /**
     * counter already includes the element about to be shown, offset by doStartTag, so counter <=
     * to admits the row numbered `to`.
     */
    boolean checkLimit() {
        if (to == -1)
            return (true);

        return ( (counter <= to) ? true : false);
    }

    /**
     * counter rises even when null is returned; an exhausted iterator falls through to the
     * ResultSet and dbtag branches.
     */
    private Object getElement() {
        ++counter;
        if (array != null) {
            if (index >= array.length)
                return (null);
            Object r = array[index];
            index++;
            return (r);
        } else if (enumeration != null) {
            // Enumeration.nextElement throws NoSuchElementException when no element is left, so
            // callers check isNext first.
            return (enumeration.nextElement());
        } else if (iterator != null && iterator.hasNext()) {
            Object r = iterator.next();
            // A null list element is turned into the "&nbsp" marker. doEndTag writes this marker
            // without escaping.
            return ( (r == null) ? "&nbsp" : r);
        } else if (resultSet != null) {
            try {
                // The row is read through the ResultSet itself, so the returned element is the
                // cursor, not a copy of the row. isNext has moved the cursor onto it.
                if (!isNext()) return (null);
                rowPending = false;
                return (resultSet);
            } catch (Exception e) {
                return (null);
            }
        } else {
            // Each dbtag row is an Object[] wrapped with the shared metadata Vector into a new
            // DBTag.
            Vector v = (Vector) super.pageContext.getAttribute(dbtag,
                    PageContext.PAGE_SCOPE);
            if (v == null) {
            	return (null);
            }
            if (index >= v.size()) {
                return (null);
            }
            Object r = v.elementAt(index);
            index++;
            return (new DBTag( (Object[]) r,
                              (Vector) super.pageContext.getAttribute(
                    dbtag + "_meta_data", PageContext.PAGE_SCOPE)));
        }
    }

    /**
     * The header row comes from the first DBTag's column names, 1-based; null cells become a
     * non-breaking space and all other text is escaped.
     */
    private String getDBtable(String dbtag) {
        StringBuffer b = new StringBuffer("");

        boolean flag = true;
        // counter starts at 0 in this mode, so with to=2 the loop produces exactly two data rows;
        // with no first row the result is "".
        if (isNext() && (to == -1 || counter < to)) {
            do {
                DBTag element = (DBTag) getElement();
                if (flag) {
                    b.append("<tr>");
                    for (int i = 1; i <= element.getColumnCount(); ++i) {
                        b.append("<td>");
                        b.append(htmlText(element.getColumnName(i)));
                        b.append("</td>");
                    }
                    b.append("</tr>\n");
                    flag = false;
                }
                b.append("<tr>");
                for (int i = 1; i <= element.getColumnCount(); ++i) {
                    Object c = element.getColumn(i);
                    if (c == null) {
                        b.append("<td>&nbsp;</td>");
                    } else {
                        b.append("<td>").append(htmlText(c)).append("</td>");
                    }
                }
                b.append("</tr>\n");
            } while (isNext() && (to == -1 || counter < to));
        } else {
            return ("");
        }
        return (b.toString());
    }

    /**
     * Reads with rs.next() directly and ignores "from". "to" applies through counter, which this
     * loop advances once per row.
     */
    private String getDBtable(ResultSet rs) throws SQLException {
        StringBuffer b = new StringBuffer("");
        // The header is written from metadata even when the ResultSet has no rows.
        ResultSetMetaData meta = rs.getMetaData();
        b.append("<tr>");
        for (int i = 1; i <= meta.getColumnCount(); ++i) {
            b.append("<td>");
            b.append(htmlText(meta.getColumnName(i)));
            b.append("</td>");
        }
        b.append("</tr>\n");
        // next() runs before the limit test, so when `to` is reached the cursor has still advanced
        // one row.
        while (rs.next() && (to == -1 || counter < to)) {
            counter++;
            b.append("<tr>");
            for (int i = 1; i <= meta.getColumnCount(); ++i) {
                Object c = rs.getObject(i);
                // wasNull covers drivers that return a non-null default such as 0 for SQL NULL.
                if ( (c == null) || (rs.wasNull())) {
                    b.append("<td>&nbsp;</td>");
                } else {
                    b.append("<td>").append(htmlText(c)).append("</td>");
                }
            }
            b.append("</tr>\n");
        }

        return (b.toString());
    }

    /**
     * String.valueOf turns null into "null"; Struts ResponseUtils.filter then escapes
     * HTML-sensitive characters.
     */
    private static String htmlText(Object value) {
        return ResponseUtils.filter(String.valueOf(value));
    }

    String prepareRows(String _buffer) {
        int lastTag = _buffer.lastIndexOf("<@r"); //遍历tr标记
        if (lastTag < 0)
            return (_buffer);
        else if (lastTag == 0)
            return (new StringBuffer("<tr").append(replaceDelim(_buffer.
                    substring(3))).
                    toString());
        else {
            return (new StringBuffer(prepareRows(_buffer.substring(0, lastTag))).
                    append("<tr").
                    append(replaceDelim(_buffer.
                    substring(lastTag + 3))).
                    toString());
        }
    }

    private String replaceDelim(String buff) {
        int lastTag = buff.lastIndexOf("</@r"); //遍历/tr标记
        if (lastTag < 0)
            return (buff);
        else if (lastTag == 0)
            return (new StringBuffer("</t").append(buff.substring(lastTag + 3)).
                    toString());
        else {
            return (new StringBuffer(deleteDelim(buff.substring(0, lastTag))).
                    append("</t").
                    append(buff.substring(lastTag + 3)).
                    toString());
        }
    }

    private String deleteDelim(String buff) {
        int delimTag = buff.indexOf("</@r>"); //遍历/tr标记
        if (delimTag < 0)
            return (buff);
        else if (delimTag == 0) { //找到位置
            if (buff.length() <= 5)
                return ("");
            else
                return (buff.substring(5)); //跳过标记长度
        } else {
            if (buff.length() <= delimTag + 5)
                return (buff.substring(0, delimTag));
            else
                return (new StringBuffer(buff.substring(0, delimTag)).append(
                        deleteDelim(buff.substring(delimTag + 5))).toString());
        }
    }

    /**
     * Return total amount of records(database write to memory)
     */
    public int getCount() {
        // Returns counter as is; in body mode it is set to from before the first row is taken, so
        // from=1 with three rows ends at 4.
        return counter;
    }

    /**
     * Return current loop index (database write to memory)
     */
    public int getRowNumber() {
        // The row number the body is currently rendering, counted from `from`.
        return rowNumber;
    }

    public String getRules() {
        return (rules);
    }

    public String getRowStyle() {
        return (rowStyle);
    }

    public void setRowNumber(int index) {
        rowNumber = index;
    }

    public void setRules(String patt) {
        rules = patt;
    }

    public void setRowStyle(String patt) {
        rowStyle = patt;
    }

    /**
     * Empty; the constructor calls it and catches anything it throws.
     */
    private void jbInit() throws Exception {
    }

    public boolean getHasHeadTag() {
        return hasHeadTag;
    }

    /**
     * Cleared by doEndTag and release, so it holds only within one use of the tag.
     */
    public void setHasHeadTag(boolean hasHead) {
        this.hasHeadTag = hasHead;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceProperty() {
        return sourceProperty;
    }

    public void setSourceProperty(String sourceProperty) {
        this.sourceProperty = sourceProperty;
    }

    public String getCheckFunName() {
        return checkFunName;
    }

    public void setCheckFunName(String checkFunName) {
        this.checkFunName = checkFunName;
    }

    public String getDropFunName() {
        return dropFunName;
    }

    public void setDropFunName(String dropFunName) {
        this.dropFunName = dropFunName;
    }

    public String getSortColumnKind() {
        return sortColumnKind;
    }

    public void setSortColumnKind(String sortColumnKind) {
        this.sortColumnKind = sortColumnKind;
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public boolean isDragable() {
        return dragable;
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public String getNoDataTip() {
        return noDataTip;
    }

    public void setNoDataTip(String noDataTip) {
        this.noDataTip = noDataTip;
    }

    public boolean isNoData() {
        return noData;
    }

    /**
     * The body can read this after doStartTag to tell an empty source from real rows.
     */
    public void setNoData(boolean noData) {
        this.noData = noData;
    }

    public boolean isHaveQuery() {
        return haveQuery;
    }

    public void setHaveQuery(boolean haveQuery) {
        this.haveQuery = haveQuery;
    }

    //JS 功能的前缀
    public String getJsVarName() {
        return jsVarName;
    }

    public void setJsVarName(String jsPrefix) {
        this.jsVarName = jsPrefix;
    }

    public ColumnModel getCurrentColumn() {
        return currentColumn;
    }

    public void setCurrentColumn(ColumnModel currentColumn) {
        this.currentColumn = currentColumn;
    }

    public boolean isNeedPopJs() {
        return needPopJs;
    }

    public void setNeedPopJs(boolean needPopJs) {
        this.needPopJs = needPopJs;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getEndRow() {
        return endRow;
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public String getAddPostFun() {
        return addPostFun;
    }

    public void setAddPostFun(String addPostFun) {
        this.addPostFun = addPostFun;
    }

    public boolean isNeedLoadJs() {
        return needLoadJs;
    }

    public void setNeedLoadJs(boolean needLoadJs) {
        this.needLoadJs = needLoadJs;
    }

    public int getInitRowCount() {
        return initRowCount;
    }

    public void setInitRowCount(int initRowCount) {
        this.initRowCount = initRowCount;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public boolean isAppendRow() {
        return appendRow;
    }

    public void setAppendRow(boolean appendRow) {
        this.appendRow = appendRow;
    }

    public boolean isOnlyPopJs() {
        return onlyPopJs;
    }

    public void setOnlyPopJs(boolean onlyPopJs) {
        this.onlyPopJs = onlyPopJs;
    }
}

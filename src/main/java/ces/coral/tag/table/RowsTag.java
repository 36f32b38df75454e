/*
 * Renders the body for the current row of a data list inside the enclosing DataListTag. At start
 * it copies the parent's row number and row data into page attributes, using this tag's variable
 * names, which default to the same names RowsExtraInfo declares. It then buffers the body and
 * passes it through the parent's prepareRows. getRow builds the row's opening marker. That marker
 * alternates style and class by row parity and adds click, double-click, alignment and title
 * attributes.
 */
package ces.coral.tag.table;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 每行的样式
 * */
public class RowsTag extends BodyTagSupport
{
    /**
     * Class for odd-numbered rows; alterClass is used for even ones.
     */
    private String className = "row_odd";
    private String style = null;
    private String align=null;
    private String alterStyle = null;
    private String alterClass = "row_even";
    /**
     * Because the default is an empty string, getRow still writes an empty onclick attribute.
     */
    private String action = "";
    private String onclick = null;
    private String ondblclick = null;
    private String title = null;
    // 行数据编号
    private String idRowData = "rowData";
    // 行数据类型
    private String type = "java.lang.String []";
    // 行编号
    private String idRowNumber = "rowNumber";
    // 行初始编号
    private int rowNumber = 1;
    // 是否是第一栏
    private boolean firstColumn = true;
    // CUSTOM TAG
    private DataListTag papa = null;

    public int doStartTag() throws JspException
    {
        papa = (DataListTag)TagSupport.findAncestorWithClass(this, DataListTag.class);
        if(papa == null)
            throw new JspException("RowsTag: 找不到父标签ces.coral.tag.table.DataListTag");
        // Nothing renders when the list is empty or flagged as having no data.
        if(papa.getCount() == 0 || papa.isNoData())
        {
            return SKIP_BODY;
        } else
        {
            firstColumn = true;
            // The row number comes from the parent on each start and drives both the id attribute
            // and the parity test in getRow.
            rowNumber = papa.getRowNumber();
            pageContext.setAttribute(getIdRowNumber(), new Integer(rowNumber));
            // Row data is read from the page attribute named by the parent's idRowData and
            // published again under this tag's name, so both names refer to the same object.
            pageContext.setAttribute(getIdRowData(), pageContext.getAttribute(papa.getIdRowData()));
            return EVAL_BODY_BUFFERED;
        }
    }

    public int doAfterBody() throws JspException
    {
        try
        {
            // This is the buffered body of the current row, and returning SKIP_BODY means it is
            // processed once per start.
            String s = getBodyContent().getString();
            getPreviousOut().write(papa.prepareRows(s));
            return SKIP_BODY;
        }
        catch (Exception e)
        {
            throw new JspException("RowsTag: " + e.toString());
        }
    }

    public int doEndTag() throws JspException
    {
        return EVAL_PAGE;
    }

    public void release()
    {
        // Restores the default style, class and variable-name fields before the handler is reused.
        className = "row_odd";
        style = null;
        alterStyle = null;
        alterClass = "row_even";
        papa = null;
        rowNumber = 1;
        firstColumn = true;
        idRowNumber = "rowNumber";
        idRowData = "rowData";
        type = "java.lang.String []";
    }

    /**
     * 设置Action属性
     * @param action 设置Action
     */
    public void setAction(String action)
    {
        this.action = action;
    }

    /**
     * 设置表格样式
     * @param style 表格样式
     */
    public void setStyle(String style)
    {
        this.style = style;
    }

    /**
     * 获取表格样式
     * @return String
     */
    public String getStyle()
    {
        return style;
    }

    /**
     * 设置表格样式css
     * @param className  表格样式css
     */
    public void setClassName(String className)
    {
        this.className = className;
    }

    public void setAlign(String align)
    {
        this.align=align;
    }

    public String getAlign()
    {
        return align;
    }

    /**
     * 设置表格交替行样式
     * @param alterStyle  设置表格交替行样式
     * @return void
     */
    public void setAlterStyle(String alterStyle)
    {
        this.alterStyle = alterStyle;
    }

    /**
     * 获取表格交替行样式
     * @return String
     */
    public String getAlterStyle()
    {
        return alterStyle;
    }

    /**
     * 设置交替行class
     *
     * @param alterClass  设置交替行class
     * @return void
     */
    public void setAlterClass(String alterClass)
    {
        this.alterClass = alterClass;
    }

    /**
     * 获取交替行class
     *
     * @return String
     */
    public String getAlterClass()
    {
        return alterClass;
    }

    /**
     * 设置第一列
     * @param flag  设置第一列
     */
    public void setFirstColumn(boolean flag)
    {
        firstColumn = flag;
    }

    /**
     * 获取第一列是否
     * @return boolean
     */
    public boolean getFirstColumn()
    {
        return firstColumn;
    }

    public void setIdRowNumber(String idRowNumber)
    {
        this.idRowNumber = idRowNumber;
    }

    public String getIdRowNumber()
    {
        return idRowNumber;
    }

    public void setIdRowData(String idRowData)
    {
        this.idRowData = idRowData;
    }

    public String getIdRowData()
    {
        return idRowData;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }

    public String getRow()
    {
        StringBuffer stringbuffer = new StringBuffer("<@r");
        stringbuffer.append(" id=\"");
        // The row number doubles as the element id, e.g. id="3" for the third row.
        stringbuffer.append(rowNumber);
        stringbuffer.append("\"");
        // Parity test: rowNumber 4 gives 2*(int)2.0 = 4, which is even, so alterStyle and
        // alterClass apply. rowNumber 3 gives 2*(int)1.5 = 2, which is odd, so style and className
        // apply. Numbering starts at 1, so the first row is odd.
        if(rowNumber == 2 * (int)((double)rowNumber * 0.5D))
        {
            if(alterStyle != null)
            {
                stringbuffer.append(" style=\"");
                stringbuffer.append(alterStyle);
                stringbuffer.append("\"");
            }
            stringbuffer.append(" class=\"");
            stringbuffer.append(alterClass);
            stringbuffer.append("\"");
        } else
        {
            if(style != null)
            {
                stringbuffer.append(" style=\"");
                stringbuffer.append(style);
                stringbuffer.append("\"");
            }
            stringbuffer.append(" class=\"");
            stringbuffer.append(className);
            stringbuffer.append("\"");
        }
        if(onclick != null)
            action = onclick;
        // Handlers containing clickTR(this) are left off, and with the empty default action the
        // output is onclick="".
        if(action != null && action.indexOf("clickTR(this)") == -1)
        {
            stringbuffer.append(" onclick=\"");
            stringbuffer.append(action);
            stringbuffer.append("\"");
        }
        if(ondblclick != null)
        {
            stringbuffer.append(" ondblclick=\"");
            stringbuffer.append(ondblclick);
            stringbuffer.append("\"");
        }
        // Alignment and title are each written only when set.
        if(getAlign()!= null)
        {
            stringbuffer.append(" align=\"");
            stringbuffer.append(getAlign());
            stringbuffer.append("\"");
        }        
        if(title != null) {
            stringbuffer.append(" title=\"");
            stringbuffer.append(title);
            stringbuffer.append("\"");
        }
        stringbuffer.append(">");
        return stringbuffer.toString();
    }

    public void setOnclick(String s)
    {
        onclick = s;
    }

    public void setOndblclick(String s)
    {
        ondblclick = s;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

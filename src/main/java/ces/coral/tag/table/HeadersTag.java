/*
 * Emits the header section of a data list from its body text. The body is handed to the enclosing
 * DataListTag's prepareRows and closed with </thead>. The parent's headerDone flag is checked at
 * start and end and set at end, so later header tags in the list skip their work. The same end
 * step decides whether a no-data row follows. getRow builds the opening row marker with an
 * optional style and class.
 */
package ces.coral.tag.table;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

public class HeadersTag extends BodyTagSupport
{
    /** class 样式 */
    private String className = null;
    /** 样式表 css */
    private String style = null;
    /** 是否是第一栏 */
    private boolean firstColumn = true;
    /** 列数（行） */
    private int columSize = 0;
    /** CUSTOM TAG */
    private ces.coral.tag.table.DataListTag papa = null;

    /**
     * 获取列数（行）
     *
     * @return int
     */
    public int getColumSize() {
        return columSize;
    }

    public void setColumSize(int columSize) {
        this.columSize = columSize;
    }

    public int doStartTag() throws JspException
    {
        // The column count starts at zero on each use, and doEndTag reads it for the no-data
        // cell's colspan.
        setColumSize(0);
        papa = (ces.coral.tag.table.DataListTag)TagSupport.findAncestorWithClass(this, ces.coral.tag.table.DataListTag.class);
        if(papa == null) {
            throw new JspException("HeadersTag: 不能找到父标签 ces.coral.tag.table.DataListTag");
        }
        firstColumn = true;
        // Skips the body when an earlier header tag has already finished the header.
        return !papa.getHeaderDone() ? EVAL_BODY_BUFFERED : SKIP_BODY;
    }

    public int doAfterBody() throws JspException
    {
        try
        {
            BodyContent bodyContent = getBodyContent();
            if(bodyContent != null)
            {
                String body = bodyContent.getString();
                // Writes to the enclosing writer rather than this tag's own buffer, and the body
                // is processed once.
                getPreviousOut().write(papa.prepareRows(body) + "</thead>");
            }
            return SKIP_BODY;
        } catch(Exception e) {
            throw new JspException("HeadersTag: " + e.toString());
        }
    }

    public int doEndTag() throws JspException
    {
        StringBuffer buf = new StringBuffer();
        // Prints nothing when the header was finished before this tag ran.
        if(papa.getHeaderDone()) {
            return SKIP_BODY;
        }
        // Example: with no data after a query and a column count of 5, this adds one row whose
        // single cell spans 5 columns and holds the parent's tip text.
        if(papa.isNoData() && papa.isHaveQuery()) {
            buf.append("<tr noData=\"true\"><td colspan='" + getColumSize() + "'>");
            buf.append(papa.getNoDataTip());
            buf.append("</td></tr>");
        }
        // The flag is set even when no no-data row was added, so later header tags in the list
        // skip.
        papa.setHeaderDone(true);
        try
        {
            pageContext.getOut().print(buf.toString());
        }
        catch(Exception e)
        {
            throw new JspException("HeadTag: " + e.toString());
        }
        return EVAL_PAGE;
    }

    public void release() {
        className = null;
        style = null;
        papa = null;
        firstColumn = true;
    }

    /**
     * 设置表格样式
     *
     * @param style 表格样式
     */
    public void setStyle(String style)
    {
        this.style = style;
    }

    /**
     * 获取表格样式
     *
     * @return String
     */
    public String getStyle()
    {
        return style;
    }

    /**
     * 设置表格样式类
     *
     * @param className 设置表格样式类
     */
    public void setClassName(String className)
    {
        this.className = className;
    }

    /**
     * 设置是否是第一列
     *
     * @param flag 设置是否是第一列
     */
    public void setFirstColumn(boolean flag)
    {
        this.firstColumn = flag;
    }

    /**
     * 获取是否第一列
     *
     * @return boolean
     */
    public boolean getFirstColumn()
    {
        return firstColumn;
    }

    /**
     * 表头行的起始标签
     *
     * @return String
     */
    public String getRow()
    {
        // With style "a" and class "b" the result is <thead><@r style="a" class="b">, and with
        // neither it is <thead><@r>.
        StringBuffer stringbuffer = new StringBuffer("<thead><@r");
        if(style != null)
        {
            stringbuffer.append(" style=\"");
            stringbuffer.append(style);
            stringbuffer.append("\"");
        }
        if(className != null)
        {
            stringbuffer.append(" class=\"");
            stringbuffer.append(className);
            stringbuffer.append("\"");
        }
        stringbuffer.append(">");
        return stringbuffer.toString();
    }
}

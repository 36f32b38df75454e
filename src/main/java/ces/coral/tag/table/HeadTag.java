/*
 * Renders one header row of a data list table as HTML inside the enclosing DataListTag. That
 * parent tag holds the state shared across rows: whether <thead> has been opened, whether the
 * header is finished, and whether there is no data. The attribute setters split comma-separated
 * names, widths and column spans into parallel lists, which doEndTag reads by index. Several of
 * these tags can be stacked: setting cols marks a row as not last. Only the last row closes
 * <thead>, adds the select-all checkbox, marks the header done and may add the no-data row.
 */
package ces.coral.tag.table;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 数据列表的表头行
 * */
@SuppressWarnings("rawtypes")
public class HeadTag extends BodyTagSupport
{
    /** 列标题名 */
    private Vector heads = null;
    /** 列表头宽度 */
    private Vector widths = null;
    /** 是否需要选择框 */
    private boolean hasChbx = true;
    /** 是否不换行 */
    private boolean noWrap = false;
    /** 跨列属性 */
    private Vector cols = null;
    /** 是否是最后一行的表头 */
    private boolean isLastRow = true;

    public HeadTag() {
    }

    public int doStartTag() throws JspException
    {
        // Buffers the body so doEndTag can place its text ahead of the generated row.
        return EVAL_BODY_BUFFERED;
    }

    public int doAfterBody() throws JspException
    {
        BodyContent bodycontent = getBodyContent();
        if(bodycontent != null) {
            setBodyContent(bodycontent);
        }
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException
    {
        DataListTag papa = (DataListTag)TagSupport.findAncestorWithClass(this, ces.coral.tag.table.DataListTag.class);
        if(papa == null) {
            throw new JspException("Head Tag: 找不到父标签ces.coral.tag.table.DataListTag");
        }
        // Once the last header row has run, later header tags in the same list output nothing.
        if(papa.getHeaderDone()) {
            return SKIP_BODY;
        }
        StringBuffer buf = new StringBuffer();
        // Only the first header tag of the list opens <thead>, and the parent's flag records that
        // it has been opened.
        if(!papa.getHasHeadTag()) {
            buf.append("<thead>");
            papa.setHasHeadTag(true);
        }
        if(bodyContent != null) {
            buf.append(bodyContent.getString());
        }
        buf.append("<tr  class=\"scrollTr\">\n");
        if(hasChbx) {
            String checkbox = "&nbsp;";
            // Rows that are not last get a blank cell in this position, so the checkbox column
            // stays aligned.
            if(isLastRow) {
                checkbox = "<input name=\"allbox\" type=\"checkbox\" onClick=\"checkAll(this);\">";
            }
            buf.append(("<td width='20'>" + checkbox + "</td>"));
        }
        int colCount = heads.size();
        for(int i = 0; i < heads.size(); i++)
        {
            String nowrap = (noWrap) ? " nowrap=true" : "";
            String colspan = "";
            // Spans and widths line up with names by position, so each list that is given needs at
            // least as many entries as names, or elementAt throws. StringTokenizer drops empty
            // tokens, so "20,,80" yields two widths, not three.
            if((cols != null) && (cols.elementAt(i) != null)) {
                colspan = " colspan=\"" + (String)cols.elementAt(i) + "\"";
            }
            String width = "";
            if((widths != null) && (widths.elementAt(i) != null)) {
                width = " width=\"" + (String)widths.elementAt(i) + "\"";
            }
            buf.append("<td" + nowrap + colspan + width + ">" + heads.elementAt(i) + "</td>\n");
            colCount++;
        }
        buf.append("</tr>");
        if(isLastRow) {
            buf.append("</thead>");
        }
        if(isLastRow) {
            papa.setHeaderDone(true);
        }
        // The no-data row follows the header only when a query has run and returned nothing.
        if(papa.isNoData() && isLastRow && papa.isHaveQuery()) {
            buf.append("<tr noData=\"true\"><td colspan='" + colCount + "'>");
            buf.append(papa.getNoDataTip());
            buf.append("</td></tr>");
        }
        try {
            pageContext.getOut().print(buf.toString());
        } catch(Exception e) {
            throw new JspException("HeadTag: " + e.toString());
        }
        return EVAL_PAGE;
    }

    public void release() {
        heads = null;
    }

    public void setNames(String name) {
        heads = new Vector();
        StringTokenizer token = new StringTokenizer(name, ",");
        while(token.hasMoreElements()) {
            heads.add(token.nextElement());
        }
    }

    public void setWidths(String widths) {
        this.widths = new Vector();
        StringTokenizer token = new StringTokenizer(widths, ",");
        while(token.hasMoreElements()) {
            this.widths.add(token.nextElement());
        }
    }

    public void setHasChbx(boolean b) {
        hasChbx = b;
    }

    public boolean getNoWrap() {
        return noWrap;
    }

    public void setNoWrap(boolean flag) {
        noWrap = flag;
    }

    public void setCols(String cols) {
        this.cols = new Vector();
        StringTokenizer token = new StringTokenizer(cols, ",");
        while(token.hasMoreElements()) {
            this.cols.add(token.nextElement());
        }
        // A row with spans is treated as an upper header row, so it neither closes <thead> nor
        // marks the header done.
        isLastRow = false;
    }
}

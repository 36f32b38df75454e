package ces.coral.tag.table;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.html.BaseHandlerTag;

/**
 * Base of the data list cell tags: the Struts html BaseHandlerTag, with the HTML written before
 * and after the cell's element, a label, and the row index taken from the enclosing DataListTag.
 */
public abstract class CellBaseHandlerTag extends BaseHandlerTag {

    /**
     * 单元格内容前的HTML
     */
    protected String cellPrefix = null;

    /**
     * 单元格内容后的HTML
     */
    protected String cellSuffix = null;

    /**
     * 标签
     */
    protected String label = null;

    /**
     * Escapes the text for a single-quoted JavaScript literal.
     */
    protected String processJS(String text) {
        // Backslash, single quote, CR and LF are escaped. null gives "".
        return JsUtil.processJS(text);
    }

    /**
     * The event handlers, escaped for the client-row script.
     */
    protected String prepareJsEventHandlers() {
        // The handlers end up inside a single-quoted script string, so quotes and line breaks in
        // them must be escaped.
        return processJS(prepareEventHandlers());
    }

    /**
     * Appends name[rowNumber-1]. from the enclosing DataListTag when the tag is indexed, and
     * nothing otherwise.
     */
    protected void prepareIndex(StringBuffer handlers, String name) throws JspException {
        // Unindexed cells use the plain property name.
        if (!indexed) {
            return;
        }
        // An indexed cell outside a dataList fails with a JspException instead of writing a bad
        // name.
        DataListTag dataList = (DataListTag) findAncestorWithClass(this, DataListTag.class);
        if (dataList == null) {
            throw new JspException("indexed cell must be nested in a dataList");
        }
        // rowNumber counts from 1 and the array index from 0, so row 3 of "rows" gives "rows[2].".
        handlers.append(name).append("[").append(dataList.getRowNumber() - 1).append("].");
    }

    public void release() {
        super.release();
        cellPrefix = null;
        cellSuffix = null;
        label = null;
    }

    public String getCellPrefix() {
        return cellPrefix;
    }

    public void setCellPrefix(String cellPrefix) {
        this.cellPrefix = cellPrefix;
    }

    public String getCellSuffix() {
        return cellSuffix;
    }

    public void setCellSuffix(String cellSuffix) {
        this.cellSuffix = cellSuffix;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}

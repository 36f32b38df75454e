package ces.coral.tag.table;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Footer section of a DataListTag. The buffered body is passed through the parent's prepareRows
 * before it is written.
 */
public class FootersTag extends BodyTagSupport {
	private String className = null;

	private String style = null;

	private DataListTag papa = null;

	private boolean firstColumn = true;

	public int doStartTag() throws JspException {
		this.papa = ((DataListTag) TagSupport.findAncestorWithClass(this,
				DataListTag.class));
		if (this.papa == null) {
			throw new JspException(
					"FootersTag: 不能找到父标签 ces.coral.tag.table.DataListTag");
		}

		// Once the footer has been rendered, or while rows remain, the body is skipped; in the
		// last row's pass it is buffered, opening a new footer row.
		if (this.papa.getFooterDone()) {
			return SKIP_BODY;
		}
		this.firstColumn = true;
		return this.papa.isNext() && this.papa.checkLimit() ? SKIP_BODY : EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException {
		try {
			BodyContent bodyContent = getBodyContent();
			if (bodyContent != null) {
				getPreviousOut().write(
						this.papa.prepareRows(bodyContent.getString()));
			}
			return SKIP_BODY;
		} catch (Exception exception) {
			throw new JspException(new StringBuilder("FootersTag: ").append(
					exception.toString()).toString());
		}
	}

	public int doEndTag() throws JspException {
		// With a next record and checkLimit holding it returns 0, which is not a doEndTag constant.
		// Otherwise the footer is marked done and EVAL_PAGE continues the page.
		if ((this.papa.isNext()) && (this.papa.checkLimit())) {
			return 0;
		}
		this.papa.setFooterDone(true);
		return EVAL_PAGE;
	}

	public void release() {
		this.className = null;
		this.style = null;
		this.papa = null;
		this.firstColumn = true;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getStyle() {
		return this.style;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setFirstColumn(boolean flag) {
		this.firstColumn = flag;
	}

	public boolean getFirstColumn() {
		return this.firstColumn;
	}

	/**
	 * Opening marker for the footer row, with style and class attributes when they are set.
	 */
	public String getRow() {
		StringBuffer stringbuffer = new StringBuffer("<@r");
		if (this.style != null) {
			stringbuffer.append(" style=\"");
			stringbuffer.append(this.style);
			stringbuffer.append("\"");
		}

		if (this.className != null) {
			stringbuffer.append(" class=\"");
			stringbuffer.append(this.className);
			stringbuffer.append("\"");
		}

		stringbuffer.append(">");
		return stringbuffer.toString();
	}
}

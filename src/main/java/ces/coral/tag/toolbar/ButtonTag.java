/*
 * Renders one toolbar button as HTML when its tag closes: any buffered body text comes first, then
 * a table cell holding an input element, then a spacer cell. The setters only store attribute
 * values. doEndTag reads them, escapes the plain ones with escapeAttribute and prints the markup
 * to the page writer. Event handler attributes are copied as given, and an onclick value replaces
 * the action value before output.
 */
package ces.coral.tag.toolbar;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ButtonTag extends BodyTagSupport {
	private String id;
	private String name;
	private String type;
	private String value;
	private String action;
	private String onclick = null;
	private String ondblclick = null;
	/**
	 * Defaults to 0. The branch that writes statusType is also the one that closes the opening td
	 * tag with >.
	 */
	private String statusType = "0";
	private String height;
	private String width;
	private String className;
	private String interval;
	private String title;

	public int doAfterBody() throws JspException {
		BodyContent body = getBodyContent();
		if (body != null)
			setBodyContent(body);

		// The body is evaluated at most once.
		return SKIP_BODY;
	}

	public int doEndTag() throws JspException {
		// Body content is printed ahead of the cell, not inside it.
		StringBuffer buf = new StringBuffer();
		if (this.bodyContent != null) {
			buf.append(this.bodyContent.getString());
		}

		buf.append("<td ");
		if (this.width != null)
			buf.append(new StringBuilder().append(" width=\"").append(escapeAttribute(this.width)).append("\"").toString());
		if (this.height != null)
			buf.append(new StringBuilder().append(" height=\"").append(escapeAttribute(this.height)).append("\"").toString());
		if (this.className != null)
			buf.append(new StringBuilder().append(" class='").append(escapeAttribute(this.className)).append("'").toString());
		if (this.title != null)
			buf.append(new StringBuilder().append(" title='").append(escapeAttribute(this.title)).append("'").toString());
		if (this.statusType != null) {
			buf.append(new StringBuilder().append(" statusType =\"").append(escapeAttribute(this.statusType)).append("\">").toString());
		}

		buf.append(new StringBuilder().append("<input id=\"").append(escapeAttribute(this.id)).append("\"").toString());
		buf.append(new StringBuilder().append(" name=\"").append(escapeAttribute(this.name)).append("\"").toString());
		// Only submit and reset, compared ignoring case, keep their own text, so Submit gives
		// type=Submit. Null, image or any other value becomes type=button.
		if ((this.type == null) || ((!this.type.equalsIgnoreCase("submit")) && (!this.type.equalsIgnoreCase("reset"))))
			buf.append(" type=button");
		else {
			buf.append(new StringBuilder().append(" type=").append(this.type).toString());
		}
		buf.append(new StringBuilder().append(" value=\"").append(escapeAttribute(this.value)).append("\" attrib=button").toString());
		// An onclick attribute wins over action: it overwrites the action field, and the action
		// field is then the only source of the onclick handler written below.
		if (this.onclick != null) {
			this.action = this.onclick;
		}

		if (this.action != null) {
			buf.append(" onclick=\"");
			buf.append(this.action);
			buf.append("\"");
		}
		if (this.ondblclick != null) {
			buf.append(" ondblclick=\"");
			buf.append(this.ondblclick);
			buf.append("\"");
		}
		buf.append("   ></td>\n");
		// The interval sets the width of the spacer cell after the button. Without it an unsized
		// empty cell is still written, so a spacer cell follows every button either way.
		if (this.interval != null)
			buf.append(new StringBuilder().append("<td width=\"").append(escapeAttribute(this.interval)).append("\">&nbsp;</td>\n")
					.toString());
		else {
			buf.append("<td>&nbsp;</td>");
		}

		JspWriter out = this.pageContext.getOut();
		try {
			out.print(buf.toString());
		} catch (IOException ioException) {
			throw new JspException("ButtonTag: 不能输出信息", ioException);
		}

		// Under a parent the tag returns 2, which is not a doEndTag constant; it is not SKIP_PAGE
		// either, so both returns continue the page.
		if (getParent() != null) {
			return 2;
		}
		return EVAL_PAGE;
	}

	public void release() {
	}

	/**
	 * Replaces the five HTML-special characters with entities so a value cannot end its quoted
	 * attribute; for example a"b becomes a&quot;b. String.valueOf turns a null argument into the
	 * text null, so an unset id, name or value is written as null rather than throwing.
	 */
	private static String escapeAttribute(String s) {
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setInterval(String interval) {
		this.interval = interval;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setOndblclick(String ondblclick) {
		this.ondblclick = ondblclick;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}
}

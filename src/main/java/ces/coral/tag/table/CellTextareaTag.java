/*
 * Renders one textarea cell of a data list, either as HTML written to the page or as JavaScript
 * statements handed to an enclosing DataListTag. doEndTag first checks for a DataListTag ancestor
 * that needs pop-up script. If so, popEndTag turns the field into lines that append string
 * literals to curCell.innerHTML, and those lines are registered with the list. Unless the list is
 * in pop-JS-only mode, the HTML textarea is then built. Its content comes from renderData and its
 * originalValue attribute from renderJsData. The appendRow flag copied from the list decides
 * whether renderData uses defaultValue.
 */
package ces.coral.tag.table;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class CellTextareaTag extends CellBaseInputTag {
	/**
	 * Bean name for the RequestUtils lookup in renderData; popEndTag also puts it in front of
	 * property in the script's name attribute. release restores this default.
	 */
	protected String name = "org.apache.struts.taglib.html.BEAN";
	private String alert;
	/**
	 * Copied from the enclosing list in doEndTag; while true, no HTML is written.
	 */
	private boolean onlyPopJs;
	/**
	 * Refreshed only in doEndTag's pop-JS branch and read by renderData; when true, the textarea
	 * shows defaultValue instead of value, body or bean data.
	 */
	private boolean appendRow;

	public String getName() {
		return name;
	}

	public String getAlert() {
		return alert;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public int doStartTag() {
		// The body text is buffered so it can serve as the value in renderData.
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * Script registration happens before the HTML is built, so a list that needs pop-up script
	 * gets its lines even when the page also shows the textarea.
	 */
	public int doEndTag() throws JspException {
		DataListTag dataList = (DataListTag) findAncestorWithClass(this, DataListTag.class);
		if ((dataList != null) && (dataList.isNeedPopJs())) {
			StringBuffer popJsBuff = new StringBuffer();
			popEndTag(popJsBuff);
			dataList.addRecordJsContent(popJsBuff.toString());
			popJsBuff.setLength(0);
			popJsBuff = null;
			// In pop-JS-only mode the script is all the output; returning here skips the HTML and
			// leaves appendRow unset.
			this.onlyPopJs = dataList.isOnlyPopJs();
			if (this.onlyPopJs)
				return EVAL_PAGE;
			this.appendRow = dataList.isAppendRow();
		}

		StringBuffer results = new StringBuffer("<textarea");
		if (this.property != null) {
			results.append(" name=\"");
			results.append(this.property);
			results.append("\"");
		}
		if (this.id != null) {
			results.append(" id=\"");
			results.append(this.id);
			results.append("\"");
		}
		if (this.datatype != null) {
			results.append(" datatype=\"");
			results.append(this.datatype);
			results.append("\"");
		}
		if (this.format != null) {
			results.append(" format=\"");
			results.append(this.format);
			results.append("\"");
		}
		if (this.pattern != null) {
			results.append(" pattern=\"");
			results.append(this.pattern);
			results.append("\"");
		}
		if (this.minlength != null) {
			results.append(" minlength=\"");
			results.append(this.minlength);
			results.append("\"");
		}
		if (this.maxlength != null) {
			// maxlength is written under the attribute name max here and in popEndTag.
			results.append(" max=\"");
			results.append(this.maxlength);
			results.append("\"");
		}
		if (this.filterchar != null) {
			results.append(" filterchar=\"");
			results.append(this.filterchar);
			results.append("\"");
		}
		// noempty becomes a bare attribute only for the text "true" in any case; any other value
		// leaves it out.
		if ((this.noempty != null) && (this.noempty.equalsIgnoreCase("true"))) {
			results.append(" noempty");
		}
		if (this.validateBlur != null) {
			results.append(" validateBlur=\"");
			results.append(this.validateBlur);
			results.append("\"");
		}
		if (this.accesskey != null) {
			results.append(" accesskey=\"");
			results.append(this.accesskey);
			results.append("\"");
		}
		if (this.tabindex != null) {
			results.append(" tabindex=\"");
			results.append(this.tabindex);
			results.append("\"");
		}
		if (this.cols != null) {
			results.append(" cols=\"");
			results.append(this.cols);
			results.append("\"");
		}
		if (this.rows != null) {
			results.append(" rows=\"");
			results.append(this.rows);
			results.append("\"");
		}
		if (this.alert != null) {
			results.append(" alert=\"");
			results.append(this.alert);
			results.append("\"");
		}
		// originalValue always comes from defaultValue, HTML-filtered, and is empty when no
		// default is set.
		String originalValue = renderJsData();
		results.append(" originalValue=\"").append(originalValue)
				.append("\" ");

		results.append(prepareEventHandlers());
		results.append(prepareStyles());
		results.append(">");
		results.append(renderData());
		results.append("</textarea>");
		ResponseUtils.write(this.pageContext, results.toString());
		return 2;
	}

	/**
	 * Each emitted statement has the form curCell.innerHTML=curCell.innerHTML+'...'; ending in
	 * CRLF, with optional prefix and suffix statements around the textarea. Only alert,
	 * originalValue and the content go through processJS before they are placed inside the
	 * single-quoted literal. Every other attribute is inserted as it stands. The name attribute is
	 * name followed by property, so name "row" with property "memo" gives name="rowmemo".
	 */
	public void popEndTag(StringBuffer results) throws JspException {
		if (this.cellPrefix != null) {
			results.append("curCell.innerHTML=curCell.innerHTML+").append("'")
					.append(this.cellPrefix).append("'").append(";\r\n");
		}

		results.append("curCell.innerHTML=curCell.innerHTML+").append("'");
		results.append("<textarea");
		if (this.property != null) {
			results.append(" name=\"").append(this.name);
			results.append(this.property);
			results.append("\"");
		}
		if (this.id != null) {
			results.append(" id=\"");
			results.append(this.id);
			results.append("\"");
		}
		if (this.datatype != null) {
			results.append(" datatype=\"");
			results.append(this.datatype);
			results.append("\"");
		}
		if (this.format != null) {
			results.append(" format=\"");
			results.append(this.format);
			results.append("\"");
		}
		if (this.pattern != null) {
			results.append(" pattern=\"");
			results.append(this.pattern);
			results.append("\"");
		}
		if (this.minlength != null) {
			results.append(" minlength=\"");
			results.append(this.minlength);
			results.append("\"");
		}
		if (this.maxlength != null) {
			results.append(" max=\"");
			results.append(this.maxlength);
			results.append("\"");
		}
		if (this.filterchar != null) {
			results.append(" filterchar=\"");
			results.append(this.filterchar);
			results.append("\"");
		}
		if ((this.noempty != null) && (this.noempty.equalsIgnoreCase("true"))) {
			results.append(" noempty");
		}
		if (this.validateBlur != null) {
			results.append(" validateBlur=\"");
			results.append(this.validateBlur);
			results.append("\"");
		}
		if (this.accesskey != null) {
			results.append(" accesskey=\"");
			results.append(this.accesskey);
			results.append("\"");
		}
		if (this.tabindex != null) {
			results.append(" tabindex=\"");
			results.append(this.tabindex);
			results.append("\"");
		}
		if (this.cols != null) {
			results.append(" cols=\"");
			results.append(this.cols);
			results.append("\"");
		}
		if (this.rows != null) {
			results.append(" rows=\"");
			results.append(this.rows);
			results.append("\"");
		}
		if (this.alert != null) {
			results.append(" alert=\"");
			results.append(processJS(this.alert));
			results.append("\"");
		}
		String originalValue = renderJsData();
		results.append(" originalValue=\"").append(processJS(originalValue))
				.append("\" ");

		results.append(prepareJsEventHandlers());
		results.append(prepareStyles());
		results.append(">");
		// The script version always uses defaultValue as content; value, the body and bean data
		// are not consulted.
		results.append(processJS(this.defaultValue));
		results.append("</textarea>");
		results.append("'").append(";\r\n");

		if (this.cellSuffix != null)
			results.append("curCell.innerHTML=curCell.innerHTML+").append("'")
					.append(this.cellSuffix).append("'").append(";\r\n");
	}

	/**
	 * Order of sources: with appendRow set, only defaultValue is used. Otherwise value is used,
	 * then the buffered body if value is null. If the result is still null or only whitespace,
	 * property is looked up on the bean called name. For example, with a null value and a body of
	 * "  ", the bean property is read. A null result gives "", and any text found is
	 * HTML-filtered.
	 */
	protected String renderData() throws JspException {
		String data = this.value;
		if (this.appendRow) {
			data = this.defaultValue;
			return (data == null) ? "" : ResponseUtils.filter(data);
		}

		if ((data == null) && (getBodyContent() != null)) {
			data = getBodyContent().getString();
		}

		if (((data == null) || (data.trim().length() == 0))
				&& (this.name != null) && (this.property != null)) {
			data = (String) RequestUtils.lookup(this.pageContext, this.name,
					this.property, null);
		}

		return (data == null) ? "" : ResponseUtils.filter(data);
	}

	/**
	 * Returns the filtered defaultValue, or "" when it is null.
	 */
	protected String renderJsData() throws JspException {
		String data = this.defaultValue;
		return (data == null) ? "" : ResponseUtils.filter(data);
	}

	/**
	 * Only name is reset here; alert, onlyPopJs and appendRow keep their last values.
	 */
	public void release() {
		super.release();
		this.name = "org.apache.struts.taglib.html.BEAN";
	}
}

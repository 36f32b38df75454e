/*
 * Renders one table cell inside a RowsTag, HeadersTag or FootersTag, looking for them in that
 * order and failing without any of them. When a DataListTag ancestor needs load or pop-up script,
 * the column's attributes are copied into a ColumnModel and added to the list. In pop-JS-only mode
 * no HTML is written at start or end. Otherwise the first column of a row also writes the parent's
 * row opening from getRow. The cell's td tag gets click handling, layout attributes and a title,
 * and doEndTag prints the closing markup. Header columns also raise the header's column count.
 */
package ces.coral.tag.table;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ColumnTag extends TagSupport {
	private String title = null;

	private static final String DEFAULT_ACTION = "if(this.parentNode)clickTR(this.parentNode);";

	/**
	 * Default click script that selects the parent row; setAction and setCheckedOnClick rebuild
	 * it.
	 */
	private String action = "if(this.parentNode)clickTR(this.parentNode);";

	/**
	 * While true, setAction puts the row-select script in front of any given action.
	 */
	private boolean checkedOnClick = true;

	private String onclick = null;

	private String ondblclick = null;

	private String className = null;

	private String style = null;

	private String width = null;

	private String height = null;

	private String align = null;

	private String valign = null;

	private String colspan = null;

	private boolean nowrap = false;

	/**
	 * Stored and returned only; rendering does not use it.
	 */
	private int size = 10;
	private String columnName;
	private String readOnly;
	private String inputKind;
	private String etsKindName;
	private String sourceName;
	private String dataType;
	private String minLength;
	private String showLength;
	private String maxLength;
	private String showFormat;
	private String nullInput;
	private String initJsFun;
	private String styleClass;

	/**
	 * At most one of these parents ends up set by doStartTag, the first found in the order rows,
	 * headers, footers.
	 */
	private RowsTag papaRows = null;
	private HeadersTag papaHeaders = null;
	private FootersTag papaFooters = null;
	/**
	 * Reset on every doStartTag and checked by doEndTag, so both halves of the tag agree on
	 * skipping HTML.
	 */
	private boolean onlyPopJs = false;

	public int doStartTag() throws JspException {
		this.onlyPopJs = false;
		this.papaRows = ((RowsTag) TagSupport.findAncestorWithClass(this,
				RowsTag.class));

		// Headers are looked for only without a rows parent, and footers only without either.
		if (this.papaRows == null) {
			this.papaHeaders = ((HeadersTag) TagSupport.findAncestorWithClass(
					this, HeadersTag.class));

			if (this.papaHeaders == null) {
				this.papaFooters = ((FootersTag) TagSupport
						.findAncestorWithClass(this, FootersTag.class));
			}
		}
		if ((this.papaRows == null) && (this.papaFooters == null)
				&& (this.papaHeaders == null)) {
			throw new JspException(
					"ColumnTag:不能找到父标签 ces.coral.tag.table.RowsTag, HeadersTag or FootersTag");
		}

		DataListTag dataList = (DataListTag) findAncestorWithClass(this,
				DataListTag.class);
		// When a data list is building load or pop-up scripts, every column registers a ColumnModel
		// filled from its attributes. In pop-JS-only mode the method returns EVAL_BODY_INCLUDE (1)
		// before any HTML is written.
		if ((dataList != null)
				&& ((dataList.isNeedLoadJs()) || (dataList.isNeedPopJs()))) {
			ColumnModel collumnModel = createColumnModel();
			dataList.addColumnModel(collumnModel);
			this.onlyPopJs = dataList.isOnlyPopJs();
			if (this.onlyPopJs) {
				return EVAL_BODY_INCLUDE;
			}
		}

		StringBuffer buf = new StringBuffer("");

		// The parent's firstColumn flag is cleared by the first column, so its row opening is
		// written once per row.
		if (this.papaRows != null) {
			if (this.papaRows.getFirstColumn()) {
				this.papaRows.setFirstColumn(false);
				buf.append(this.papaRows.getRow());
			}
		} else if (this.papaHeaders != null) {
			if (this.papaHeaders.getFirstColumn()) {
				this.papaHeaders.setFirstColumn(false);
				buf.append(this.papaHeaders.getRow());
			}
			// Every rendered header column adds one to the header's column count, including those
			// after the first.
			this.papaHeaders.setColumSize(this.papaHeaders.getColumSize() + 1);
		} else if (this.papaFooters.getFirstColumn()) {
			this.papaFooters.setFirstColumn(false);
			buf.append(this.papaFooters.getRow());
		}
		buf.append("<td");
		if (this.onclick != null) {
			// With checkedOnClick true, onclick is appended after the row-select script; otherwise
			// it replaces the action.
			setAction(this.onclick);
		}
		// An action containing ";na" drops the onclick attribute entirely. For example, onclick
		// "go();na" gives "if(this.parentNode)clickTR(this.parentNode);go();na", so no onclick is
		// written. An empty action still writes onclick="".
		if ((this.action == null) || (this.action.indexOf(";na") <= -1)) {
			if (this.action != null) {
				buf.append(" onclick=\"");
				buf.append(this.action);
				buf.append("\"");
			}
		}

		if (this.ondblclick != null) {
			buf.append(" ondblclick=\"");
			buf.append(this.ondblclick);
			buf.append("\"");
		}

		if (this.style != null) {
			buf.append(" style=\"");
			buf.append(this.style);
			buf.append("\"");
		}

		if (this.className != null) {
			buf.append(" class=\"");
			buf.append(this.className);
			buf.append("\"");
		}

		if (this.width != null) {
			buf.append(" width=\"");
			buf.append(this.width);
			buf.append("\"");
		}

		if (this.height != null) {
			buf.append(" height=\"");
			buf.append(this.height);
			buf.append("\"");
		}

		if (this.nowrap) {
			buf.append(" nowrap");
		}

		// A colspan of "1" in any case is omitted, the same as no colspan; release resets it to
		// "1".
		if ((this.colspan != null) && (!this.colspan.equalsIgnoreCase("1"))) {
			buf.append(" colspan=\"");
			buf.append(this.colspan);
			buf.append("\"");
		}

		if (this.align != null) {
			buf.append(" align=\"");
			buf.append(this.align);
			buf.append("\"");
		}

		if (this.valign != null) {
			buf.append(" valign=\"");
			buf.append(this.valign);
			buf.append("\"");
		}

		// A title also adds a cursor style as a second style attribute, written even when style
		// was already emitted.
		if (this.title != null) {
			buf.append(" title=\"");
			buf.append(this.title);
			buf.append("\"");

			buf.append(" style=\"cursor:hand;\"");
		}

		buf.append(">");

		try {
			this.pageContext.getOut().print(buf.toString());
		} catch (IOException ioexception) {
			throw new JspException("ColumnTag: 不能输出数据到浏览器！");
		}

		return EVAL_BODY_INCLUDE;
	}

	/**
	 * In pop-JS-only mode doStartTag wrote nothing, so nothing is closed here.
	 */
	public int doEndTag() throws JspException {
		if (this.onlyPopJs) {
			return EVAL_PAGE;
		}
		try {
			// Every cell closes both the td and the row marker.
			this.pageContext.getOut().print("</td></@r>");
		} catch (IOException ioexception) {
			throw new JspException("ColumnTag: 不能输出数据到浏览器！(doEndTag())");
		}

		return EVAL_PAGE;
	}

	/**
	 * Only the descriptive attributes are copied; height, valign, className, nowrap and colspan
	 * are not part of the model.
	 */
	public ColumnModel createColumnModel() {
		ColumnModel columnModel = new ColumnModel();
		columnModel.setColumnName(this.columnName);
		columnModel.setColumnTitle(this.title);
		columnModel.setOnClick(this.onclick);
		columnModel.setOnDbClick(this.ondblclick);
		columnModel.setInitJsFun(this.initJsFun);
		columnModel.setStyle(this.style);
		columnModel.setStyleClass(this.styleClass);
		columnModel.setWidth(this.width);
		columnModel.setAlign(this.align);
		columnModel.setReadOnly(this.readOnly);
		columnModel.setInputKind(this.inputKind);
		columnModel.setEtsKindName(this.etsKindName);
		columnModel.setSourceName(this.sourceName);
		columnModel.setDataType(this.dataType);
		columnModel.setMinLength(this.minLength);
		columnModel.setMaxLength(this.maxLength);
		columnModel.setShowLength(this.showLength);
		columnModel.setShowFormat(this.showFormat);
		columnModel.setNullInput(this.nullInput);

		return columnModel;
	}

	/**
	 * Resets layout fields and parent links; title, action, click handlers, checkedOnClick and the
	 * column description fields keep their values.
	 */
	public void release() {
		this.className = null;
		this.style = null;
		this.width = null;
		this.height = null;
		this.valign = null;
		this.colspan = "1";
		this.nowrap = false;
		this.papaRows = null;
		this.papaHeaders = null;
		this.papaFooters = null;
	}

	/**
	 * Builds the action from the constant row-select script each time, so repeated calls do not
	 * stack earlier actions.
	 */
	public void setAction(String action) {
		if (getCheckedOnClick())
			this.action = new StringBuilder(
					"if(this.parentNode)clickTR(this.parentNode);").append(
					action).toString();
		else
			this.action = action;
	}

	public void setWidth(String value) {
		this.width = value;
	}

	public String getWidth() {
		return this.width;
	}

	public void setHeight(String value) {
		this.height = value;
	}

	public String getHeight() {
		return this.height;
	}

	public void setStyle(String value) {
		this.style = value;
	}

	public String getStyle() {
		return this.style;
	}

	public void setColspan(String value) {
		this.colspan = value;
	}

	public String getColspan() {
		return this.colspan;
	}

	public void setValign(String value) {
		this.valign = value;
	}

	public String getValign() {
		return this.valign;
	}

	public void setAlign(String value) {
		this.align = value;
	}

	public String getAlign() {
		return this.align;
	}

	public void setNowrap(boolean flag) {
		this.nowrap = flag;
	}

	public boolean getNowrap() {
		return this.nowrap;
	}

	public void setClassName(String className) {
		this.className = className;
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

	/**
	 * Only stores the value; nothing in rendering reads size.
	 */
	public void setSize(int size) {
		this.size = size;
	}

	public boolean getCheckedOnClick() {
		return this.checkedOnClick;
	}

	/**
	 * Calls setAction, so the flag must already be stored when it runs. With false the action
	 * becomes "", which still writes an empty onclick unless onclick is set.
	 */
	public void setCheckedOnClick(boolean checkedOnClick) {
		this.checkedOnClick = checkedOnClick;
		if (checkedOnClick)
			setAction("if(this.parentNode)clickTR(this.parentNode);");
		else
			setAction("");
	}

	public String getEtsKindName() {
		return this.etsKindName;
	}

	public void setEtsKindName(String etsKindName) {
		this.etsKindName = etsKindName;
	}

	public String getInputKind() {
		return this.inputKind;
	}

	public void setInputKind(String inputKind) {
		this.inputKind = inputKind;
	}

	public String getClassName() {
		return this.className;
	}

	public String getReadOnly() {
		return this.readOnly;
	}

	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}

	public int getSize() {
		return this.size;
	}

	public String getSourceName() {
		return this.sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getDataType() {
		return this.dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getMaxLength() {
		return this.maxLength;
	}

	public void setMaxLength(String maxLength) {
		this.maxLength = maxLength;
	}

	public String getMinLength() {
		return this.minLength;
	}

	public void setMinLength(String minLength) {
		this.minLength = minLength;
	}

	public String getNullInput() {
		return this.nullInput;
	}

	public void setNullInput(String nullInput) {
		this.nullInput = nullInput;
	}

	public String getShowFormat() {
		return this.showFormat;
	}

	public void setShowFormat(String showFormat) {
		this.showFormat = showFormat;
	}

	public String getShowLength() {
		return this.showLength;
	}

	public void setShowLength(String showLength) {
		this.showLength = showLength;
	}

	public String getColumnName() {
		return this.columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getInitJsFun() {
		return this.initJsFun;
	}

	public void setInitJsFun(String initJsFun) {
		this.initJsFun = initJsFun;
	}

	public String getStyleClass() {
		return this.styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getOnclick() {
		return this.onclick;
	}

	public String getOndblclick() {
		return this.ondblclick;
	}

	public String getTitle() {
		return this.title;
	}
}

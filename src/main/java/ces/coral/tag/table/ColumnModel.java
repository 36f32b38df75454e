/*
 * Holds the attributes of one table column, copied from a ColumnTag, plus two JavaScript buffers
 * that grow by appending. ColumnTag.createColumnModel fills every descriptive field, and
 * DataListTag.addColumnModel receives the result. jsContent and recordJsContent are never filled
 * from the tag; they start empty and grow only through their add methods or are replaced by their
 * setters.
 */
package ces.coral.tag.table;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ColumnModel {
	protected Log log = LogFactory.getLog(ColumnModel.class);
	public static final String NEW_LINE = "\r\n";
	private String columnName;
	private String columnTitle;
	private String onClick;
	private String onDbClick;
	private String initJsFun;
	private String style;
	private String styleClass;
	private String width;
	private String align;
	/**
	 * Starts as "" so the first addJsContent yields just the added text.
	 */
	private String jsContent = "";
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
	/**
	 * Starts null, unlike jsContent; getRecordJsContent returns null until something is added or
	 * set.
	 */
	private String recordJsContent;

	/**
	 * Appends to the existing text. String.valueOf turns a null left by setJsContent(null) into
	 * "null", so that case followed by adding "x" yields "nullx".
	 */
	public void addJsContent(String actionJsContent) {
		String jsContent = this.jsContent;
		this.jsContent = new StringBuilder(String.valueOf(jsContent)).append(
				actionJsContent).toString();
	}

	/**
	 * A null buffer is treated as "", so the first call stores just recJsContent.
	 */
	public void addRecordJsContent(String recJsContent) {
		String recordJsContent = this.recordJsContent == null ? "" : this.recordJsContent;
		this.recordJsContent = new StringBuilder(String.valueOf(recordJsContent))
				.append(recJsContent).toString();
	}

	public String getColumnName() {
		return this.columnName;
	}

	public String getColumnTitle() {
		return this.columnTitle;
	}

	public String getInitJsFun() {
		return this.initJsFun;
	}

	public String getJsContent() {
		return this.jsContent;
	}

	public String getOnClick() {
		return this.onClick;
	}

	public String getOnDbClick() {
		return this.onDbClick;
	}

	public String getStyle() {
		return this.style;
	}

	public String getStyleClass() {
		return this.styleClass;
	}

	public String getWidth() {
		return this.width;
	}

	public String getAlign() {
		return this.align;
	}

	public void setAlign(String align) {
		this.align = align;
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

	public String getReadOnly() {
		return this.readOnly;
	}

	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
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

	public String getSourceName() {
		return this.sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setInitJsFun(String initJsFun) {
		this.initJsFun = initJsFun;
	}

	/**
	 * Replaces everything accumulated by addJsContent.
	 */
	public void setJsContent(String jsContent) {
		this.jsContent = jsContent;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}

	public void setOnDbClick(String onDbClick) {
		this.onDbClick = onDbClick;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public void setWidth(String width) {
		this.width = width;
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

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setColumnTitle(String columnTitle) {
		this.columnTitle = columnTitle;
	}

	public String getRecordJsContent() {
		return this.recordJsContent;
	}

	/**
	 * Replaces everything accumulated by addRecordJsContent.
	 */
	public void setRecordJsContent(String recordJsContent) {
		this.recordJsContent = recordJsContent;
	}
}

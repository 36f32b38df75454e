/*
 * Maps one query condition field to and from a JDOM cond-field element. initElement fills the
 * fields from the element's attributes, and createElement or addElement write them back under the
 * same attribute names. getKey joins the table and field aliases into a lookup key, and compareTo
 * orders fields by position. The linked BusiFieldModel is kept only in memory: none of the XML
 * methods read or write it.
 */
package ces.coral.busi.model;

import org.jdom.Element;

public class QueryCondField implements Comparable {
	public static final String QUERY_COND_FIELD = "cond-field";
	public static final String QUERY_COND_FIELDS = "cond-fields";

	public static final String TABLE_ALIAS = "table-alias";
	public static final String FIELD_ALIAS = "field-alias";
	public static final String INPUT_KIND = "input-kind";
	public static final String COL_SPAN = "col-span";
	public static final String ROW_SPAN = "row-span";
	public static final String NO_EMPTY = "no-empty";
	public static final String TRUE_VALUE = "true";

	public static final String POSITION = "position";

	private String tableAlias;
	private String fieldAlias;
	private String inputKind;
	/**
	 * The span defaults of 1 last only for objects built in code, because initElement overwrites
	 * both with the parsed attributes.
	 */
	private int colSpan = 1;
	private int rowSpan = 1;
	private int position;

	private boolean noEmpty;

	private BusiFieldModel busiField;

	public void initElement(Element confElement) {
		tableAlias = confElement.getAttributeValue(TABLE_ALIAS);
		fieldAlias = confElement.getAttributeValue(FIELD_ALIAS);
		inputKind = confElement.getAttributeValue(INPUT_KIND);
		// col-span, row-span and position must be present and numeric. A missing attribute yields
		// null, Integer.parseInt then throws NumberFormatException, and the aliases and input kind
		// read above are already set.
		colSpan = Integer.parseInt(confElement.getAttributeValue(COL_SPAN));
		rowSpan = Integer.parseInt(confElement.getAttributeValue(ROW_SPAN));
		// Only the exact text "true" sets the flag; "TRUE", "yes" or a missing attribute give
		// false. createElement writes String.valueOf, so "true" or "false" reads back unchanged.
		noEmpty = TRUE_VALUE.equals(confElement.getAttributeValue(NO_EMPTY));
		position = Integer.parseInt(confElement.getAttributeValue(POSITION));
	}

	public void addElement(Element parentElement) {
		Element condFieldElement = this.createElement(parentElement);
		parentElement.getChildren().add(condFieldElement);
	}

	public Element createElement(Element parentElement) {
		Element condFieldElement = new Element(QUERY_COND_FIELD);
		if (tableAlias != null) condFieldElement.setAttribute(TABLE_ALIAS, tableAlias);
		if (fieldAlias != null) condFieldElement.setAttribute(FIELD_ALIAS, fieldAlias);
		if (inputKind != null) condFieldElement.setAttribute(INPUT_KIND, inputKind);
		// The three numbers and the flag are written unconditionally, so the output always carries
		// the attributes that initElement's parseInt calls require.
		condFieldElement.setAttribute(COL_SPAN, String.valueOf(colSpan));
		condFieldElement.setAttribute(ROW_SPAN, String.valueOf(rowSpan));
		condFieldElement.setAttribute(NO_EMPTY, String.valueOf(noEmpty));
		condFieldElement.setAttribute(POSITION, String.valueOf(position));
		return condFieldElement;
	}

	public static String createKey(String tableAlias, String fieldAlias) {
		// A null or blank table alias gives just the field alias; otherwise the result is
		// table@field. For example, ("t1", "name") gives "t1@name" and ("  ", "name") gives
		// "name". A null field alias yields null in the first case and "t1@null" in the second,
		// since StringBuilder appends null as text.
		if ((tableAlias == null) || (tableAlias.trim().length() <= 0)) {
			return fieldAlias;
		}
		return new StringBuilder(String.valueOf(tableAlias)).append("@")
				.append(fieldAlias).toString();
	}

	/**
	 * Sorts ascending by position: positions 3 and 5 give 3 - 5 = -2, so the first sorts earlier.
	 * A null or non-QueryCondField argument gives -1.
	 */
	public int compareTo(Object other) {
		if (other == null) {
			return -1;
		}
		if (other instanceof QueryCondField) {
			QueryCondField otherCondField = (QueryCondField) other;
			return (this.position - otherCondField.position);
		}
		return -1;
	}

	public String getKey() {
		return QueryCondField.createKey(tableAlias, fieldAlias);
	}


	public BusiFieldModel getBusiField() {
		return busiField;
	}

	public void setBusiField(BusiFieldModel busiField) {
		this.busiField = busiField;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public String getFieldAlias() {
		return fieldAlias;
	}

	public void setFieldAlias(String fieldAlias) {
		this.fieldAlias = fieldAlias;
	}

	public String getInputKind() {
		return inputKind;
	}

	public void setInputKind(String inputKind) {
		this.inputKind = inputKind;
	}

	public boolean isNoEmpty() {
		return noEmpty;
	}

	public void setNoEmpty(boolean noEmpty) {
		this.noEmpty = noEmpty;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}
}

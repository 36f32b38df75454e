/*
 * Maps one column of a query's result list to and from a list-field XML element built with JDOM.
 * initElement fills the fields kept in XML from the element's attributes, createElement and
 * addElement write them back, and getKey joins the table alias and field alias into the key a
 * containing model indexes the column by. compareTo orders columns by their position number, so a
 * sorted list follows display order. The ordering, grouping, visibility and business-field
 * settings live only in memory through their setters and take no part in the XML round trip.
 */
package ces.coral.busi.model;

import org.jdom.Element;

public class QueryListField implements Comparable {
	
	public static final String QUERY_LIST_FIELD = "list-field";
	public static final String QUERY_LIST_FIELDS = "list-fields";
	
	public static final String TABLE_ALIAS = "table-alias";
	public static final String FIELD_ALIAS = "field-alias";
	public static final String FIELD_NAME = "field-name";
	public static final String QUERY_EXPRESS = "query-express";
	public static final String SELECTED_KEY = "selected-key";
	public static final String ORDER_ABLE = "order-able";
	public static final String WIDTH = "width";
	public static final String ALIGN = "align";
	public static final String POSITION = "position";
	

	/**
	 * Only this exact lowercase text turns selected-key on; any other value, or a missing
	 * attribute, reads as false.
	 */
	public static final String TRUE_VALUE = "true";
	
	private String tableAlias;
	private String fieldAlias;
	private String queryExpress;
	private String fieldName;
	private boolean selectedKey;
	private boolean visitAble;
	private String orderAble;
	private String width;
	private String align;
	private int position;
	/**
	 * This field and the others declared here but not named by an attribute constant, such as
	 * fieldName and visitAble, change only through their setters; initElement and createElement
	 * never touch them.
	 */
	private boolean defaultOrder;
	private String orderKind;
	private int orderPosition;
	private boolean groupByField;
	private int groupByPosition;
	private BusiFieldModel busiField;
	
		
	/**
	 * Attributes that are absent leave the matching string field null, and createElement then
	 * omits them again.
	 */
	public void initElement(Element confElement){
		tableAlias=confElement.getAttributeValue(TABLE_ALIAS);
		fieldAlias=confElement.getAttributeValue(FIELD_ALIAS);
		queryExpress=confElement.getAttributeValue(QUERY_EXPRESS);
		selectedKey=TRUE_VALUE.equals(confElement.getAttributeValue(SELECTED_KEY));
		orderAble=confElement.getAttributeValue(ORDER_ABLE);
		width=confElement.getAttributeValue(WIDTH);
		align=confElement.getAttributeValue(ALIGN);
		// Position is mandatory: a missing or non-numeric attribute makes Integer.parseInt throw
		// NumberFormatException, leaving the fields read above already assigned.
		position=Integer.parseInt(confElement.getAttributeValue(POSITION));
		
	}
	
	/**
	 * Builds the element and appends it to the parent's live child list, so it becomes the
	 * parent's last child.
	 */
	public void addElement(Element parentElement){
		Element listFieldElement=createElement(parentElement);
		parentElement.getChildren().add(listFieldElement);
	}
	
	/**
	 * Returns a new element that is not yet attached; null string fields are skipped, while
	 * selected-key and position are always written, so a column never given them gets
	 * selected-key="false" and position="0".
	 */
	public Element createElement(Element parentElement){
		Element listFieldElement=new Element(QUERY_LIST_FIELD);
		if (tableAlias != null) listFieldElement.setAttribute(TABLE_ALIAS,tableAlias);
		if (fieldAlias != null) listFieldElement.setAttribute(FIELD_ALIAS,fieldAlias);
		if (queryExpress != null) listFieldElement.setAttribute(QUERY_EXPRESS,queryExpress);
		listFieldElement.setAttribute(SELECTED_KEY,String.valueOf(selectedKey));
		listFieldElement.setAttribute(ORDER_ABLE,String.valueOf(orderAble));
		if (width != null) listFieldElement.setAttribute(WIDTH,width);
		if (align != null) listFieldElement.setAttribute(ALIGN,align);
		listFieldElement.setAttribute(POSITION,String.valueOf(position));
		
		return listFieldElement;
	}
	
	/**
	 * A null or whitespace-only table alias gives the field alias alone; otherwise both are joined
	 * by @. For example ("t", "name") gives "t@name" and ("  ", "name") gives "name". The table
	 * alias is used untrimmed in the joined form.
	 */
	public static String createKey(String tableAlias,String fieldAlias){
		if(tableAlias==null||tableAlias.trim().length()<=0){
			return fieldAlias;
		}
		return tableAlias+"@"+fieldAlias;
	}	
	
	public String getKey(){
		return createKey(tableAlias,fieldAlias);
	}
	
	/**
	 * Sorts ascending by position: positions 3 and 5 give 3 - 5 = -2, so the first comes earlier.
	 * A null or non-QueryListField argument returns -1, placing this object first.
	 */
	public int compareTo(Object other) {
		if(other==null) return -1;
		if(other instanceof QueryListField){
			QueryListField otherListField = (QueryListField)other;
			return this.position - otherListField.position;
        }
		return -1;
	}
	
	public String getAlign() {
		return align;
	}
	public void setAlign(String algin) {
		this.align = algin;
	}
	public BusiFieldModel getBusiField() {
		return busiField;
	}
	public void setBusiField(BusiFieldModel busiField) {
		this.busiField = busiField;
	}
	public String getFieldAlias() {
		return fieldAlias;
	}
	public void setFieldAlias(String fieldAlias) {
		this.fieldAlias = fieldAlias;
	}
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getOrderAble() {
		return orderAble;
	}
	public void setOrderAble(String orderable) {
		this.orderAble = orderable;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	
	public boolean isSelectedKey() {
		return selectedKey;
	}
	public void setSelectedKey(boolean selectedKey) {
		this.selectedKey = selectedKey;
	}
	
	public String getTableAlias() {
		return tableAlias;
	}
	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public boolean isDefaultOrder() {
		return defaultOrder;
	}
	public void setDefaultOrder(boolean orderable) {
		this.defaultOrder = orderable;
	}
	public boolean isGroupByField() {
		return groupByField;
	}
	public void setGroupByField(boolean groupByField) {
		this.groupByField = groupByField;
	}
	public int getGroupByPosition() {
		return groupByPosition;
	}
	public void setGroupByPosition(int groupByPosition) {
		this.groupByPosition = groupByPosition;
	}
	public String getOrderKind() {
		return orderKind;
	}
	public void setOrderKind(String orderKind) {
		this.orderKind = orderKind;
	}
	public int getOrderPosition() {
		return orderPosition;
	}
	public void setOrderPosition(int orderPosition) {
		this.orderPosition = orderPosition;
	}
	public String getQueryExpress() {
		return queryExpress;
	}
	public void setQueryExpress(String queryExpress) {
		this.queryExpress = queryExpress;
	}
	public boolean isVisitAble() {
		return visitAble;
	}
	public void setVisitAble(boolean visitAble) {
		this.visitAble = visitAble;
	}
	
	
}

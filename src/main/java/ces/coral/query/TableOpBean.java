/*
 * Describes one table operation: table name and title, an op tag for the OP_ constants, a primary
 * key name with a string value, and three insertion-ordered maps keyed by field name. QueryEngine
 * reads query fields to decode result columns, field params to build the load column list, and
 * cond params to write and bind WHERE conditions. Insertion order therefore decides both the order
 * of the SQL text and the parameter positions.
 */
package ces.coral.query;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TableOpBean {
	public static final String OP_ADD = "add";
    public static final String OP_UPDATE = "update";
    public static final String OP_DELETE = "delete";
	
    private String tableName;
    private String tableTitle;
	private String op;
	
	private boolean needLoad;
	
	private String pkFieldName;
	private String pkFieldValue;
	
	/**
	 * 表结果字段
	 * key 表字段名称
	 * value QueryField
	 */
	private Map queryFields = new LinkedHashMap();
	
	/**
	 * 字段参数
	 * key 表字段名称
	 * value QueryParam
	 */
	private Map fieldParams = new LinkedHashMap();
	
	/**
	 * 过滤条件
	 * key 表字段名称
	 * value QueryParam
	 */
	
	private Map condParams = new LinkedHashMap();


	/**
	 * Copies condParams' values into a new list in insertion order, so callers may change the list
	 * without touching the map.
	 */
	public List getCondParamList(){
		List condParamList = new LinkedList();
	   
		Iterator condParamIterator = condParams.values().iterator();
		while(condParamIterator.hasNext()){
			QueryParam condParam = (QueryParam)condParamIterator.next();
	  		
			condParamList.add(condParam);
	  	}
		return condParamList;
	}
	
	/**
	 * add and update both put by field name, so a repeated name replaces the old entry yet keeps
	 * its original position, since LinkedHashMap keeps insertion order on re-insert.
	 */
	public void addQueryField(QueryField queryField){
		queryFields.put(queryField.getFieldName(), queryField);
	}
	
	public void updateQueryField(QueryField queryField){
		queryFields.put(queryField.getFieldName(), queryField);
	}
	
	public Iterator getQueryFieldIterator(){
		return queryFields.values().iterator();
	}
	
	public QueryField getQueryField(String fieldName){
		QueryField queryField = (QueryField)queryFields.get(fieldName);
		return queryField;
	}
	
	public void deleteQueryField(String fieldName){
		queryFields.remove(fieldName);
	}
	
	
	public void addFieldParam(QueryParam fieldParam){
		fieldParams.put(fieldParam.getFieldName(), fieldParam);
	}
	
	public void updateFieldParam(QueryParam fieldParam){
		fieldParams.put(fieldParam.getFieldName(), fieldParam);
	}
	
	public Iterator getFieldParamItrator(){
		return fieldParams.values().iterator();
	}
	
	public List getFieldParamList(){
	  	  List fieldParamList = new LinkedList();
		  
		  Iterator fieldParamIterator = fieldParams.values().iterator();
		  while(fieldParamIterator.hasNext()){
			  QueryParam fieldParam = (QueryParam)fieldParamIterator.next();
		  		
			  fieldParamList.add(fieldParam);
		  	}
		  
		  return fieldParamList;
	   }
	
	
	public void addCondParam(QueryParam condParam){
		condParams.put(condParam.getFieldName(), condParam);
	}
	
	public void updateCondParam(QueryParam condParam){
		condParams.put(condParam.getFieldName(), condParam);
	}
	
	public Iterator getCondParamIterator(){
		return condParams.values().iterator();
	}
	
	/**
	 * Returns the live map, so changes made through it alter what getCondSql and getCondParamList
	 * see.
	 */
	public Map getCondParams() {
		return this.condParams;
	}
	
	/**
	 * Replaces the map as a whole; condition order then follows the supplied map's own iteration
	 * order.
	 */
	public void setCondParams(Map condParams) {
		this.condParams = condParams;
	}
	
	public String getOp() {
		return this.op;
	}
	
	public void setOp(String fieldOp) {
		this.op = fieldOp;
	}
	
	public Map getFieldParams() {
		return fieldParams;
	}
	

	public void setFieldParams(Map fieldParams) {
		this.fieldParams = fieldParams;
	}
	
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public String getTableTitle() {
		return tableTitle;
	}

	public void setTableTitle(String tableTitle) {
		this.tableTitle = tableTitle;
	}

	public boolean isNeedLoad() {
		return needLoad;
	}

	public void setNeedLoad(boolean needLoad) {
		this.needLoad = needLoad;
	}

	public String getPkFieldName() {
		return pkFieldName;
	}

	public void setPkFieldName(String pkFieldName) {
		this.pkFieldName = pkFieldName;
	}

	/**
	 * Kept as a string and bound with setString by load, whatever the key column's type.
	 */
	public String getPkFieldValue() {
		return pkFieldValue;
	}

	public void setPkFieldValue(String pkFieldValue) {
		this.pkFieldValue = pkFieldValue;
	}
	
}

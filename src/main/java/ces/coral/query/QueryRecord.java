/*
 * Holds one row of query results as named cell values, kept in insertion order by key and read
 * back through typed getters that cast whatever was stored.
 */
package ces.coral.query;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class QueryRecord {

	/**
	 * A raw map, so any value type fits; putting an existing key replaces its value but keeps its
	 * first position.
	 */
	private Map cellDatas = new LinkedHashMap();
	
	public void addCellValue(String cellKey, Object cellValue) {
		cellDatas.put(cellKey,cellValue);
	}
	
	/**
	 * Each getter returns null for an absent key; a value stored as another type makes the cast
	 * throw ClassCastException.
	 */
	public String getCellStr(String cellKey){
		return (String)cellDatas.get(cellKey);
	}
	
	public void setCellStr(String cellKey,String cellValue){
		cellDatas.put(cellKey,cellValue);
	}
	
	
	public Date getCellDate(String cellKey){
		return (Date)cellDatas.get(cellKey);
	}
	
	public void setCellStr(String cellKey,Date cellValue){
		cellDatas.put(cellKey,cellValue);
	}
	
	public Integer getCellInt(String cellKey){
		return (Integer)cellDatas.get(cellKey);
	}
	
	public void setCellInt(String cellKey,Integer cellValue){
		cellDatas.put(cellKey,cellValue);
	}
	
	public Long getCellLong(String cellKey){
		return (Long)cellDatas.get(cellKey);
	}
	
	public void setCellLong(String cellKey,Long cellValue){
		cellDatas.put(cellKey,cellValue);
	}
	
	public Double getCellDouble(String cellKey){
		return (Double)cellDatas.get(cellKey);
	}
	
	public void setCellDouble(String cellKey,Double cellValue){
		cellDatas.put(cellKey,cellValue);
	}
	
}

package ces.coral.grid;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>Description:表格数据，其实就是一个表格数据的类对象</p>
 */
public class GridData {
    /**
     * 主要是用来对应操作的数据表名称
     */
    private String tableName;
    /**
     * 主要是存储冗余表格纪录的
     */
    private Map records;
    /**
     * Records are keyed by primary key in insertion order; adding a record with an existing key
     * replaces the earlier one.
     */
    public GridData(){
        records = new LinkedHashMap();
    }
    /**
     * 根据字段的什么样的值，得到返回的数据表格纪录
     * @param fieldName String
     * @param fieldValue String按照某一字段的值查找怎样的表格内容数据
     * @return GridRecord 得到的数据表格纪录
     */
    public GridRecord getGridRecord(String fieldName,String fieldValue){
        // Never returns null: without a match the result is a new empty record not held in the
        // map. Every record must have fieldName and fieldValue must be non-null, or this throws
        // NullPointerException.
        Iterator recordIterator = this.records.values().iterator();
        GridRecord returnRecord = new GridRecord();
        while(recordIterator.hasNext()){
            GridRecord gridRecord = (GridRecord)recordIterator.next();
            if(fieldValue.equalsIgnoreCase(gridRecord.getField(fieldName).getFieldValue())){
                returnRecord = gridRecord;
                break;
            }
        }
        return returnRecord;
    }
    /**
     * 返回是否包含哪个字段的哪个值的数据表格纪录
     * @param fieldName String 字段的名称
     * @param fieldValue String 字段名称中的可能的值的拼写
     * @return boolean true表示包含，false表示不包含数据表格纪录
     */
    public boolean haveGridRecord(String fieldName,String fieldValue){
        GridRecord gridRecord = this.getGridRecord(fieldName,fieldValue);
        // containsValue compares GridRecord by identity, so the empty placeholder from
        // getGridRecord is never found.
        if(gridRecord != null && this.records.containsValue(gridRecord)){
            return true;
        }
        return false;
    }
    /**
     * 添加数据表格中的一个基本字段的内容数据以及相应的操作
     * @param field GridField 添加的字段
     * @param op String 添加字段相应的操作
     */
    public void addGridField(GridField field,String op){
        GridRecord gridRecord = (GridRecord)this.records.get(field.getPrimaryKey());
        if(gridRecord == null){
            gridRecord = new GridRecord();
            gridRecord.setPrimaryKey(field.getPrimaryKey());
            //初始gridRecord的时候，需要进行gridRecord.setOP()根据字段对应的操作动作进行的
            //各自的操作主要是为了以后grid存储方便处理数据的
            gridRecord.setOp(op);
            this.addGridRecord(gridRecord);
        }
        gridRecord.addField(field);
    }
    /**
     * 得到相应表格数据纪录的迭代器
     * @return Iterator
     */
    public Iterator getRecordIterator(){
        return this.records.values().iterator();
    }
    /**
     * 添加一条数据表格纪录数据
     * @param gridRecord GridRecord
     */
    public void addGridRecord(GridRecord gridRecord){
        this.records.put(gridRecord.getPrimaryKey(),gridRecord);
    }
    /**
     * 删除固定的数据表格纪录
     * @param gridRecord GridRecord
     */
    public void removeGridRecord(GridRecord gridRecord){
        if(gridRecord != null){
            this.records.remove(gridRecord.getPrimaryKey());
        }
    }
    /**
     * 得到装入数据表格中的所有数据纪录
     * @return Map
     */
    public Map getRecords(){
        // Returns the live map; changes to it change this grid.
        return this.records;
    }
    /**
     * 设置需要被装入到数据表格中的纪录
     * @param records Map
     */
    public void setRecords(Map records){
        // Iteration order afterwards follows the map passed in.
        this.records = records;
    }
    /**
     * 得到数据表格中的表名称
     * @return String
     */
    public String getTableName(){
        return tableName;
    }
    /**
     * 得到初始设置数据表格中的表名称
     * @param tableName String
     */
    public void setTableName(String tableName){
        this.tableName = tableName;
    }
}

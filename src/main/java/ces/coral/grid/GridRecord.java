/*
 * One grid row: a primary key, an op string, and its GridFields in a LinkedHashMap keyed by field
 * name. Fields iterate in first-added order, and a second field with the same name replaces the
 * first.
 */
package ces.coral.grid;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>Description: 表格纪录</p>
 *
 */
public class GridRecord {
    public static final String OP_INSERT = "insert";
    public static final String OP_UPDATE = "update";
    public static final String OP_DELETE = "delete";
    private String primaryKey;
    /**
     * 包含insert，update，delete
     */
    private String op;
    private Map fields;
    public GridRecord(){
        this.fields = new LinkedHashMap();
    }
    public GridRecord(String primaryKey,String op){
        this.primaryKey = primaryKey;
        this.op = op;
        this.fields = new LinkedHashMap();
    }
    /**
     * Op checks ignore case and return false while op is null, as it is for records built with the
     * no-argument constructor until setOp is called.
     */
    public boolean isInsert(){
        return GridRecord.OP_INSERT.equalsIgnoreCase(op);
    }
    public boolean isUpdate(){
        return GridRecord.OP_UPDATE.equalsIgnoreCase(op);
    }
    public boolean isDelete(){
        return GridRecord.OP_DELETE.equalsIgnoreCase(op);
    }

    public void addField(GridField gridField){
        this.fields.put(gridField.getFieldName(), gridField);
    }
    /**
     * Removal goes by the field's name, so whatever field holds that name is removed, not only
     * this instance.
     */
    public void delField(GridField gridField){
        if(gridField != null){
            this.fields.remove(gridField.getFieldName());
        }
    }
    /**
     * 得到相应名称叫做fieldName的GridField
     * @param fieldName String
     * @return GridField
     */
    public GridField getField(String fieldName){
        return (GridField) this.fields.get(fieldName);
    }
    public Iterator getFieldIterator(){
        return this.fields.values().iterator();
    }
    public Map getFields(){
        return this.fields;
    }
    /**
     * Replaces the map used by getField, addField and the iterator; getFields returns this live
     * map, so changes made through it show up here.
     */
    public void setFields(Map fields){
        this.fields = fields;
    }
    public String getOp(){
        return this.op;
    }
    public void setOp(String op){
        this.op = op;
    }
    public String getPrimaryKey() {
        return primaryKey;
    }
    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
}

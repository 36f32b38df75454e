/*
 * Plain bean for one grid cell: the primary key of its record, the field name, the value and the
 * data type, all strings that stay null until set.
 */
package ces.coral.grid;

/**
 * <p>Description: 表格字段: 所在纪录的主键、字段名称、字段值和数据类型</p>
 */
public class GridField {
    private String primaryKey;
    private String fieldName;
    private String fieldValue;
    private String dataType;

    public String getPrimaryKey() {
        return primaryKey;
    }
    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
    public String getFieldName() {
        return fieldName;
    }
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }
    public String getFieldValue() {
        return fieldValue;
    }
    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
    public String getDataType() {
        return dataType;
    }
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}

/*
 * Bean describing one query column: a field name, an optional table alias and a JDBC type code,
 * which is 0 until set.
 */
package ces.coral.query;

/**
 * 查询字段: 字段名、表别名(null表示没有)和JDBC类型
 */
public class QueryField {
    private String fieldName;
    private String tableAlias;
    private int jdbcType;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getTableAlias() {
        return tableAlias;
    }

    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    public int getJdbcType() {
        return jdbcType;
    }

    public void setJdbcType(int jdbcType) {
        this.jdbcType = jdbcType;
    }
}

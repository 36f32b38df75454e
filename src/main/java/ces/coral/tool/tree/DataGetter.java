/*
 * Copies one page of rows from a JDBC ResultSet into the tree's field and record models. setData
 * is the only public entry point and fixes the order: column metadata first, then row count, page
 * size, page count and page index, each step reading fields set by the one before. Rows are read
 * only when a RecordModel is given, starting at the page's first row and stopping after pageSize
 * rows or at the end of the result set. The cursor of the caller's ResultSet is moved here.
 */
package ces.coral.tool.tree;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class DataGetter {
    //用于设置数据集中记录集的记录从第几条开始
    private int firstPos = 1;
    //数据集中记录集的最大记录数，取自resultSet的记录条数
    private int max;

    private DBStatement statement;

    private ResultSet rs;

    //记录总页数
    private int pageCount;

    //用于设置pagecount中每一页数据的条数
    private int pageSize;
    // 当前所访问的页
    private int pageIndex;
    public DataGetter(ResultSet rs) {
        this.rs = rs;
    }

    //获取最大的记录数max（仅对可滚动的结果集）
    private void setMaxRows() throws SQLException {
        if(rs.getType() != ResultSet.TYPE_FORWARD_ONLY) {
            rs.last();
            max = rs.getRow();
        }
        if(max < 0) {
            max  = 0;
        }
    }

    //此函数设置pageCount记录总页数，每一页数据的条数在setPageSize中已经设置
    private void setPageCount() throws SQLException {
        int maxRows = max;
        if(pageSize > 0) {
            // Rounds up: 25 rows with pageSize 10 give two full pages plus a partial one, so 3.
            pageCount = ((maxRows % pageSize == 0) ? (maxRows / pageSize) : (maxRows / pageSize + 1));
        }else {
            pageCount = max;
        }
    }

    //	设置每个页面的数据条数
    private void setPageSize(int pageSize) {
        // A request outside 1..max falls back to max, and the result is then bounded by
        // DataSet.getMaxRecordCount(); with max 0 the page size becomes 0, which the second test
        // raises to that limit.
        if(pageSize >= 1 && pageSize <= max) {
            this.pageSize = pageSize;
        }else {
            this.pageSize = max;
        }
        int maxRecordCount = DataSet.getMaxRecordCount();
        if (this.pageSize < 1 || this.pageSize > maxRecordCount) {
            this.pageSize = maxRecordCount;
        }
    }

    private void setPageIndex(int pageIndex) {
        if(pageIndex < 1) {
            this.pageIndex = 1;
        }else {
            this.pageIndex = pageIndex;
        }
        // 1-based row number of the page's first row: pageSize 10 and pageIndex 3 give 21.
        // pageIndex has no upper bound; setRecordModel returns early once firstPos passes max.
        this.firstPos = this.pageSize * (this.pageIndex - 1) + 1;
    }

    private void moveToFirst() throws SQLException {
        if(rs.getType() != ResultSet.TYPE_FORWARD_ONLY) {
            // Recomputes the same value as firstPos; absolute puts the cursor on that row, so
            // reading starts there without a call to next.
            int firstPos = this.pageSize * (this.pageIndex - 1) + 1;
            rs.absolute(firstPos);
        }
    }

    public int setData(FieldModel fieldModel,RecordModel recordModel,int pageSize,int pageIndex) throws SQLException {
        setFieldModel(fieldModel);
        // setPageSize clamps against max, setPageCount divides by pageSize, and setPageIndex uses
        // pageSize to find firstPos, so these calls keep this order.
        setMaxRows();
        setPageSize(pageSize);
        setPageCount();
        setPageIndex(pageIndex);
        if(recordModel != null) {
            setRecordModel(recordModel);
        }
        return pageCount;
    }

    private void setFieldModel(FieldModel fieldModel) throws SQLException{
        ResultSetMetaData rsmd = null;
        try {
            rsmd =  rs.getMetaData();
            int numberOfColumns = rsmd.getColumnCount();
            for(int i = 1; i <= numberOfColumns;i++) {
                Field field = null;
                // FieldModel lowercases names, so an existing field that differs only in case is
                // reused rather than added again.
                if(fieldModel.getField(rsmd.getColumnName(i)) == null) {
                    field = fieldModel.addField(rsmd.getColumnName(i));
                }else {
                    field = fieldModel.getField(rsmd.getColumnName(i));
                }
                // The type name becomes a Field constant through Field.nameToDataType; "text"
                // matches none and becomes DATATYPE_UNKNOW.
                field.setDataType(getFieldTypeNameByType(rsmd.getColumnType(i)));
                field.setLabel(rsmd.getColumnLabel(i));
                field.setFieldName(rsmd.getColumnName(i));
                field.setNullable(getNullalbeByType(rsmd.isNullable(i)));
                field.setReadOnly(rsmd.isReadOnly(i));
                field.setSize(rsmd.getColumnDisplaySize(i));
                field.setTableName(rsmd.getTableName(i));
                field.setUpdatable(rsmd.isWritable(i));
            }
        }catch(SQLException ex) {
            throw ex;
        }
    }

    private void setRecordModel(RecordModel rm) throws SQLException {
        try {
            // Nothing is loaded when the set is empty or the page starts past the last row; the
            // finally still rewinds the record model in that case.
            if (max < 1 || firstPos > max) {
        		return;
    		}
        }finally {
        	rm.moveFirst();
		}
		try {
        	FieldModel fieldModel = rm.getFieldModel();
        	int columCount = fieldModel.getFieldCount();
        	moveToFirst();
        	// At most pageSize records are inserted; the loop returns as soon as next finds no
        	// row, so a last partial page yields fewer records.
        	for (int rowCount = 0;rowCount < pageSize;rowCount++) {
        		rm.insertRecord();
            	for (int i = 0; i < columCount; i++) {
                	// Field i is read from column i+1 because JDBC columns are 1-based. Only bool
                	// and datetime fields get typed reads; int, float and all other types go
                	// through getString. A TIMESTAMP column, named "datetime" earlier, is read
                	// with getTimestamp.
                	switch(fieldModel.getField(i).getDataType()){
                		case Field.DATATYPE_BOOL:                			
                    		rm.setBool(i, rs.getBoolean(i+1));
                			break;
                		case Field.DATATYPE_DATETIME:
                			
                    		rm.setDateTime(i, rs.getTimestamp(i+1));
                			break;
                		default:
                			
                    		rm.setString(i, rs.getString(i+1));
                			break;
                	}
        		}
				if (!rs.next()) {
					return;
				}
			}
        } catch (SQLException ex) {
            throw ex;
        }
    }
    /**
     * DECIMAL counts as int while NUMERIC counts as float; any unlisted code, such as VARCHAR,
     * becomes "text".
     */
    private String getFieldTypeNameByType(int dataType) {
        String name = "";
        switch(dataType) {
            case Types.BIT:
            case Types.BOOLEAN:
                name = "bool";
                break;
            case Types.TINYINT:
            case Types.BIGINT:
            case Types.DECIMAL:
            case Types.INTEGER:
            case Types.SMALLINT:
                name = "int";
                break;
            case Types.NUMERIC:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
                name = "float";
                break;
            case Types.DATE:
                name = "date";
                break;
            case Types.TIME:
                name = "time";
                break;
            case Types.TIMESTAMP:
                name = "datetime";
                break;
            default:
                name = "text";
                break;
        }
        return name;
    }

    private boolean getNullalbeByType(int isNullable) {
        boolean isNull = false;
        switch(isNullable) {
            case 0:
                isNull = false;
            case 1:
            case 2:
                isNull = true;
                break;
        }
        isNull = true;
        return isNull;
    }
    /**
     * Row count found by setMaxRows; 0 before setData runs or for a forward-only result set.
     */
    public int getMax() {
        return max;
    }
}

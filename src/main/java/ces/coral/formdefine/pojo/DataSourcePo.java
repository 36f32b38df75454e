/*
 * Describes a form data source: its name, backing table, key field, kind (main, query, group or
 * grid), columns, string parameters and SQL texts, together with its IDataSource. Columns are
 * stored under upper-cased names, so getField(String) ignores case. The parameter map also serves
 * as a fallback source for the group field name and the data source kind.
 */
package ces.coral.formdefine.pojo;

import ces.coral.formdefine.db.IDataSource;

import java.util.HashMap;
import java.util.Iterator;

public class DataSourcePo
{
	public final String DSCLASS = "class";
	public final String DSTYPE = "dstype";
	public final String POOL_NAME = "poolname";
    

    public static final String DATA_SOURCE_KIND_MAIN = "main";//主表
    public static final String DATA_SOURCE_KIND_QUERY = "query";//查询表
    public static final String DATA_SOURCE_KIND_GROUP="group";//分组
    public static final String DATA_SOURCE_KIND_GRID="grid";//列表
	private String name;
	// 数据源对应的在数据库的表名
	private String tablename;
	private String key;
	private String groupFieldName;
	private String dataSourceKind;

	// 数据源对应的字段名称
	private HashMap fieldList;

	private HashMap parameters;

    
    private boolean autoCommit=false;//自动提交

	// 是否是只读的数据源数据
	private boolean readOnly = false;
	private int pos;
	private String insertSQL;
	private String updateSQL;
	private String deleteSQL;
	private String selectSQL;
    
	private IDataSource datasource;

	public DataSourcePo(String name, IDataSource datasource)
	{
		this.name = name;
		this.datasource = datasource;
		tablename = null;
		key = null;
		parameters = new HashMap();
		fieldList = new HashMap();
	}

	// 添加字段
	public void addField(String fieldname, DBFieldPo field)
	{
		// A second field with the same name in any case replaces the first; a null name throws
		// NullPointerException.
		fieldList.put(fieldname.toUpperCase(), field);

	}

	/**
	 * Scans every field and keeps the last primary-key field the iteration reaches, or returns
	 * null if no field is flagged.
	 */
	public DBFieldPo getPkField() {

		DBFieldPo dbFieldPo = null;
		Iterator fieldIterator = fieldList.values().iterator();
		while (fieldIterator.hasNext()) {
			DBFieldPo tmpFieldPo = (DBFieldPo) fieldIterator.next();
			if (tmpFieldPo.ispk()) {
				dbFieldPo = tmpFieldPo;
			}
		}

		return dbFieldPo;
	}

	// 返回字段的数目
	public int getFieldCount()
	{
		if (fieldList != null)
		{
			return fieldList.size();
		}
		else
		{
			return 0;
		}
	}

	// 获取主键字段
	public DBFieldPo getPrimaryKeyField()
	{

		// Unlike getPkField, this stops at the first flagged field it meets.
		Iterator fieldIterator = fieldList.values().iterator();
		DBFieldPo primaryFieldPo = null;
		DBFieldPo fieldPo = null;
		while (fieldIterator.hasNext()) {
			fieldPo = (DBFieldPo) fieldIterator.next();
			if (fieldPo.ispk()) {
				primaryFieldPo = fieldPo;
				break;
			}
		}
		return primaryFieldPo;
	}

	/**
	 * Walks the values iterator, whose order follows HashMap iteration, not insertion order. For
	 * example, i=2 skips two fields and returns the third. A negative index or one at or above the
	 * count returns null.
	 */
	public DBFieldPo getField(int i) {
		if ((i >= 0) && (i < getFieldCount())) {
			Iterator it = fieldList.values().iterator();
			while ((i > 0) && it.hasNext()) {
				it.next();
				i--;
			}
			if (it.hasNext()) {
				return (DBFieldPo) it.next();
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}

	// 根据字段的名字获取字段对象
	public DBFieldPo getField(String fieldname)
	{
		// Upper-casing matches the keys written by addField.
		return (DBFieldPo) fieldList.get(fieldname.toUpperCase());
	}

	public String getParameter(String name)
	{
		return (String) parameters.get(name);
	}

	public void setParameter(String name, String value)
	{
		parameters.put(name, value);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getTablename()
	{
		return tablename;
	}

	/**
	 * Sets the table name that getTablename returns.
	 */
	public void setDbname(String tablename)
	{
		this.tablename = tablename;
	}

	public String getKeyfield()
	{
		return key;
	}

	public void setKeyfield(String keyfield)
	{
		this.key = keyfield;
	}

	public IDataSource getDatasource()
	{
		return datasource;
	}

	public boolean isAutoCommit()
	{
		return autoCommit;
	}

	public void setAutoCommit(boolean autoCommit)
	{
		this.autoCommit = autoCommit;
	}

	public int getPos()
	{
		return pos;
	}

	public void setPos(int pos)
	{
		this.pos = pos;
	}

	public String getUpdateSQL()
	{
		return updateSQL;
	}

	public String getDeleteSQL()
	{
		return deleteSQL;
	}

	public String getInsertSQL()
	{
		return insertSQL;
	}

	public String getSelectSQL()
	{
		return selectSQL;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

    /**
     * If unset or blank, this reads the "groupfieldname" parameter and caches it. A non-blank
     * value cached this way ignores later changes to that parameter.
     */
    public String getGroupFieldName()
    {
        if (groupFieldName==null || groupFieldName.trim().length()==0){
            groupFieldName=(String) parameters.get("groupfieldname");
        }
        return groupFieldName;
    }

    public void setGroupFieldName(String groupFieldName)
    {
        this.groupFieldName = groupFieldName;
    }

    public String getDataSourceKind()
    {
       
        return dataSourceKind;
    }

    public void setDataSourceKind(String dataSourceKind)
    {
        // The fallback reads "dataSourceKind", spelled differently from "groupfieldname", so the
        // parameter must be set before this call to take effect.
        if (dataSourceKind==null || dataSourceKind.trim().length()==0){
            dataSourceKind=(String) parameters.get("dataSourceKind");
        }
        this.dataSourceKind = dataSourceKind;
    }

}

/*
 * Extends IDataSource with data dictionary lookups. Results narrow from pools to the tables of a
 * pool to the fields of one table. Every list comes back as a raw Vector, and lookups are keyed by
 * pool name and then table name. The model and runtime data source types are kept as plain string
 * properties next to these queries.
 */
package ces.coral.designer.pojo;

import ces.coral.formdefine.db.IDataSource;

import java.util.Vector;

/**
 * 数据字典基础信息访问接口
 */

public interface IDataDict extends IDataSource {

	/**
	 * 返回模型数据源类型
	 */
	public String getModelDsType();

    /**
	 * 设置模型数据源类型
	 */
	public void setModelDsType(String modelDsType);
    
    /**
     * 返回运行数据源类型
     */
	public String getRuntimeDsType();

	/**
     * 设置运行数据源类型
     */
	public void setRuntimeDsType(String runtimeDsType);  
    
	/**
	 * Returns the pool list as a raw Vector; the interface does not fix its element type.
	 */
	public Vector getPoollist();

	/**
	 * Returns pool descriptions, in contrast to getXMLPoolDescList below, which reads them from an
	 * XML file.
	 */
	public Vector getPoolDescList();
    
    /**
     * 从xml文件中取得数据池列表
     */
	public Vector getXMLPoolDescList();

	/**
	 * 从数据字典中取得指定数据池中表的列表
	 */
	public Vector getTableList(String poolName);

	/**
	 * 从数据字典中取得指定数据池中表的定义列表
	 */
	public Vector getTableDescList(String poolName);

	/**
	 * 从数据字典中取得指定数据池中表的字段列表
	 */
	public Vector getFieldList(String poolName, String tableName);

	/**
	 * 从数据字典中取得指定数据池中表的字段定义列表
	 */
	public Vector getFieldDescList(String poolName, String tableName);
    
    /**
     * 从数据字典中取得指定数据池中表的字段定义列表 
     * 且返回的字段信息中包含其他表单设计时要用的字段信息
     */
    public Vector getFieldDescListAndOtherInfo(String poolName, String tableName, String conf_url);
	
	/**
	 * 从数据字典中取得指定数据池中表的表格字段定义列表
	 */
	public Vector getGridFieldDescList(String poolName, String tableName);
    
    /**
     * 从数据字典中取得指定数据池中表的表格字段定义列表
     * 且返回的字段信息中包含其他表单设计时要用的字段信息
     */
    public Vector getGridFieldDescListAndOtherInfo(String poolName, String tableName, String conf_url);
    
    /**
     * 从数据字典中根据字段列表取得指定数据池中表的定义列表
     */
    public Vector getFieldDescsByList(String poolName, String tableName, String fieldList);

	/**
	 * 从数据字典中取得指定数据池中表的字段模型列表
	 */
	public Vector getFieldModelList(String poolName, String tableName);

	/**
	 * Lists the fields produced by an SQL statement run against the named pool, instead of looking
	 * them up by table name.
	 */
	public Vector getFieldListBySql(String poolName, String sql);

	/**
	 * Looks up the class of one field, identified by pool, table and field name.
	 */
	public String getFieldClass(String poolName, String tableName, String fieldName);
    
    /**
     * Reports whether the field identified by pool, table and field name is a primary key.
     */
    public boolean getFieldIsPk(String poolName,String tableName, String fieldName);
}

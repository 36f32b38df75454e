/*
 * Holds shared string keys: element and attribute names read from the form and data source
 * configuration, request parameter names, form action values, data source option names, SQL marker
 * tokens and name prefixes. In the tag code shown, PAGE_REDIRECT_PM names the request parameter
 * read for redirects. FORM_STATUS_INSERT is matched with startsWith, so any action beginning with
 * "insert" counts as an insert. CONFIG_PARAMETER_SYSTEM, a tag name and SHOW_STATUS are joined to
 * name the hidden status input.
 */
package ces.coral.formdefine.util;

/**
 * 常量参数
 *
 */
public class Constants
{
	/**
	 * 定义配置文件相关标签、元素内容
	 */

	public static final String XML_ELEMENT_FORM = "form";
	public static final String XML_ELEMENT_FIELD = "field";
	public static final String XML_ELEMENT_GRID_FIELDS = "fieldName";
	public static final String XML_ELEMENT_GRID = "grid";
	public static final String XML_ELEMENT_LINK = "link";
	public static final String XML_ELEMENT_LINK_FIELD = "link-field";

	/**
	 * Several attribute constants share the value "name" and differ only in which element they are
	 * read from.
	 */
	public static final String XML_PROPERTY_LINK_NAME = "name";
	public static final String XML_PROPERTY_LINK_TITLE = "title";
	public static final String XML_PROPERTY_DATASOURCE = "datasource";
	public static final String XML_PROPERTY_PRIMARY_FIELD_NAME = "pk";
	public static final String XML_PROPERTY_CONDEXPRESS = "cond-express";
	public static final String XML_PROPERTY_CHILD_DATASOURCE = "child-datasource";
	public static final String XML_PROPERTY_AGGROP = "aggrop";
	public static final String XML_PROPERTY_LINK_FIELD_NAME = "link-field-name";
	public static final String XML_PROPERTY_SQL_EXPRESS = "sql-express";

	public static final String XML_PROPERTY_FORMNAME = "name";
	public static final String XML_PROPERTY_FLOW_BEFORE = "flowBefore";

	public static final String XML_ELEMENT_DATASOURCE = "datasource";
	public static final String XML_PROPERTY_DATASOURCENAME = "name";
	public static final String XML_PROPERTY_DATASOURCECLASS = "class";
	public static final String XML_PROPERTY_FIELDNAME = "name";

	public static final String XML_PROPERTY_FIELD_DATASOURCE = "datasource-name";
	public static final String XML_PROPERTY_FIELD_FIELDNAME = "datasource-field";
	public static final String XML_PROPERTY_FIELD_FIELDCLASS = "field-class";

	public static final String XML_ELEMENT_DATASOURCE_FIELD = "field";
	public static final String XML_PROPERTY_DATASOURCEFIELD_NAME = "name";
	public static final String XML_PROPERTY_DATASOURCEFIELD_CLASS = "class";
	public static final String XML_PROPERTY_DATASOURCEFIELD_ISPK = "ispk";

	// 数据源的查询子句

	public static final String XML_PROPERTY_QUERY = "query";
	/**
	 * This has the same value as XML_ELEMENT_GRID; one names an attribute and the other an
	 * element.
	 */
	public static final String XML_PROPERTY_GRID = "grid";

	/**
	 * 定义配置文件配置参数
	 */
	public static final String FORM_STATUS = "_action";
	/**显示状态的名称*/
	public static final String SHOW_STATUS = "_status";
	/**
	 * Unlike its neighbours, this value uses a hyphen rather than a leading underscore.
	 */
	public static final String CONFIG_RELOAD = "config-reload";
	/**定义文档操作相关变量*/
	/**视图模型表示*/
	public static final String DOCUMENT_VPM = "FormDefineVpm";
	/**入库javabean表示*/
	public static final String DOCUMENT_PO = "DocumentPo";
	/**出库javabean表示*/
	public static final String DOCUMENT_VO = "DocumentVo";
	/**
	 * 页面刷新URL参数PM*/
	public static final String PAGE_REDIRECT_PM = "redirect_url";

	/**
	 * CESCOM相关标识信息，用于初始化数据源过程
	 */
	public static final String DATASOURCE_CESCOM_TABLE = "tablename";
	// 分解表单内容 根据字段名分解
	public static final String GROUP_FIELD_NAME = "groupfieldname";

	/**
	 * This key is used as a plain string, not as an element or attribute in the groups above.
	 */
	public static final String DATA_SOURCE_KIND = "dataSourceKind";

	/**定义文档处理的状态常量*/
	public static final String FORM_STATUS_INSERT = "insert";
	/**
	 * These action values are compared as plain strings, so their spelling must match what the
	 * pages submit.
	 */
	public static final String FORM_STATUS_UPDATE = "update";
	public static final String FORM_STATUS_SAVE = "save";
	public static final String FORM_STATUS_DELETE = "delete";
	public static final String FORM_STATUS_QUERY = "query";

	/**定义数据源状态控制常量*/
	/**提交时是否单独控制*/
	public static final String DATASOURCE_AUTOCOMMIT = "autocommit";
	/**数据源只读控制*/
	public static final String DATASOURCE_READONLY = "readonly";
	/**更新模式数据源只读控制*/
	public static final String DATASOURCE_UPDATE_READONLY = "updatereadonly";
	/**插入模式数据源只读控制*/
	public static final String DATASOURCE_INSERT_READONLY = "insertreadonly";
	/**序列生成类，用户字段值自动生成*/
	public static final String DATASOURCE_SEQCLASS = "seqclass";
	/**用于自定义sql的参数传递*/
	public static final String DATASOURCE_FIELD_PARAM = "param";

	/**定义表单数据源process 节点内容*/
	public static final String DATASOURCE_INSERTSQL = "insertsql";
	/**
	 * These name the SQL nodes of a data source process section, alongside DATASOURCE_INSERTSQL.
	 */
	public static final String DATASOURCE_UPDATESQL = "updatesql";
	public static final String DATASOURCE_SELECTSQL = "selectsql";
	public static final String DATASOURCE_DELETESQL = "deletesql";

	/**
	 * These tokens are literal markers in configured SQL text, so a change here must match the
	 * existing configuration files.
	 */
	public static final String DATASOURCE_SQL_SIGN_INPUT = "$INPUT";
	public static final String DATASOURCE_SQL_SIGN_FIELD = "$FIELD";
	public static final String DATASOURCE_SQL_SIGN_FULL = "$?";
	/**
	 * 定义字段名称连接符常量*/
	public static final String FIELD_SIGN = "_";
	/**
	 * 定义字段值类型标签*/
	public static final String FIELD_VALUE_SIGN = "$value";

	/**定义系统变量命名开头关键字*/
	public static final String CONFIG_PARAMETER_SYSTEM = "system-";
	/**
	 * This prefix differs from CONFIG_PARAMETER_SYSTEM, so script names and system parameter names
	 * do not collide.
	 */
	public static final String SCRIPT_PARAMETER_SYSTEM = "bcm_";
}

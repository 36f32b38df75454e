/*
 * Abstract base for the input-style JSP tags in this package: it holds tag attributes as raw
 * Strings, exactly as the container passes them through the setters. A null field means the
 * attribute was not given on the page, and any parsing into numbers, dates or flags is left to
 * subclasses. Its own doStartTag and doEndTag only return control codes and write nothing, so
 * subclasses override them to render markup. The container calls the setters, then the lifecycle
 * methods, and finally release, which returns the fields it lists to null before a pooled instance
 * is reused.
 */
package ces.coral.tag.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.MessageResources;

public abstract class BaseInputTag extends BaseHandlerTag {
	
	/**
	 * 列数
	 */
    protected String cols = null;
    /**
     * 最大长度
     */
    protected String maxlength = null;
    
    
	/**
	 * Static, so one message bundle is loaded when the class initializes and is shared by all
	 * instances and subclasses. It reads the Struts html taglib message resources rather than a
	 * bundle named after this package.
	 */
	protected static MessageResources messages = MessageResources.getMessageResources("org.apache.struts.taglib.html.LocalStrings");
    /**
     * 属性
     */
    protected String property = null;
    /**
     * 行数
     */
    protected String rows = null;
    /**
     * 值
     */
    protected String value = null;
    /**
     * 特性
     */
    protected String attrib = null;
    /**
     * 格式
     */
    protected String format=null;
    /**
     * 数据类型
     */
    protected String datatype=null;
    /**
     * 最少长度
     */
    protected String minlength=null;
    /**
     * 是否允许空
     */
    protected String noempty=null;
    /**
     * 离开输入框时检查
     */
    protected String validateBlur=null;
    /**
     * 使用日期类型时，定义日期的分隔符
     */
    protected String separator=null;
    /**
     * 日期的最大值
     */
    protected String maxdate=null;
    /**
     * 日期的最小值
     */
    protected String mindate=null;
    /**
     * 对象的ID
     */
    protected String id=null;
    /**
     * 不使用缺省列数据作为显示字段时可以使用此属性来指定要使用哪个字段内容
     */
    protected String datafield=null;
    protected String keyfield=null;
    protected String indexfield=null;
    /**
     * DropDown框使用的数据模式
     */
    protected String dropdown_mode=null;
    protected String dropdown_sql=null;
    protected String dropdown_fixed=null;
    protected String dropdown_defaultvalue=null;
    protected String dropdown_mapvalue=null;
    protected String autodropdown=null;
    protected String dropdown_items=null;
    protected String dropdown_index=null;
    /**
     * 连接名
     */
    protected String dropdown_connname=null;
    /**
     * Stored apart from dropdown_connname with its own getter and setter. This class only keeps
     * the two values and never combines or compares them.
     */
    protected String dropdown_connnameKey=null;
    protected String displayfields=null;
    protected String dropdown_pagesize=null;
    protected String haspilotbar=null;
    /**
     * 过滤字符
     */
    protected String filterchar=null;
    /**
     * 下拉选择界面的URL
     */
    protected String dropdown_url=null;
    /**
     * 弹出提示信息
     */
    protected String alert=null;
    
	public String getCols() {
		return cols;
	}
	public void setCols(String cols) {
		this.cols = cols;
	}
	public String getMaxlength() {
		return maxlength;
	}
	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public String getRows() {
		return rows;
	}
	public void setRows(String rows) {
		this.rows = rows;
	}
	
	/**
	 * 函数功能：获得请求列属性
	 * 传入参数：无
	 * 返回结果：String
	 */
	public String getSize() {
		
		// size is an alias of cols rather than a field of its own: setSize("20") stores "20" in
		// cols, and getSize then returns "20". A page may use either attribute name, and whichever
		// setter runs last decides the value.
		return getCols();
		
	}
	/**
	 * 函数功能：设置請求列属性
	 * 传入参数：String size
	 * 返回结果：无
	 */
	public void setSize(String size) { setCols(size); }

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * Returns EVAL_BODY_TAG, the older BodyTag constant that asks the container to evaluate the
	 * tag body. Nothing is written here, so a subclass that does not override this emits no markup
	 * at the start tag.
	 */
	public int doStartTag() throws JspException {
		return EVAL_BODY_TAG;
	}
	
	
	//结束标签
	public int doEndTag() throws JspException {
		// EVAL_PAGE lets the container go on processing the rest of the JSP after this tag. As in
		// doStartTag, no output is produced here.
		return EVAL_PAGE;
	}

	/**
	 * 释放父子类中的资源.
	 * 释放当前类和父类的属性.
	 */
	@Override
	public void release() {
	
		// The superclass resets its own state first, and the attribute fields of this class are
		// reset after it.
		super.release();
		
		// Each reset puts the field back to null, the value it has before its setter is called. A
		// pooled tag reused on another page therefore does not keep a listed attribute that the
		// new page never sets.
		cols = null;
		maxlength = null;
		property = null;
		rows = null;
		value = null;
		attrib = null;
		format = null;
		datatype = null;
		minlength = null;
		separator = null;
		maxdate = null;
		mindate = null;
		noempty = null;
		id = null;
		datafield = null;
		keyfield = null;
		indexfield = null;
		dropdown_mode = null;
		dropdown_sql = null;
		dropdown_fixed = null;
		dropdown_mapvalue = null;
		autodropdown = null;
		dropdown_items = null;
		dropdown_index = null;
		dropdown_defaultvalue = null;
		dropdown_connname = null;
		displayfields = null;
		dropdown_pagesize = null;
		haspilotbar = null;
		dropdown_connnameKey = null;
		dropdown_url = null;
		alert = null;
	}
	public String getAttrib() {
		return attrib;
	}
	public void setAttrib(String attrib) {
		this.attrib = attrib;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}
	public String getDatatype() {
		return datatype;
	}
	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}
	public String getMaxdate() {
		return maxdate;
	}
	public void setMaxdate(String maxdate) {
		this.maxdate = maxdate;
	}
	public String getMindate() {
		return mindate;
	}
	public void setMindate(String mindate) {
		this.mindate = mindate;
	}
	public String getMinlength() {
		return minlength;
	}
	public void setMinlength(String minlength) {
		this.minlength = minlength;
	}
	public String getSeparator() {
		return separator;
	}
	public void setSeparator(String separator) {
		this.separator = separator;
	}
	public String getNoempty() {
		return noempty;
	}
	public void setNoempty(String noempty) {
		this.noempty = noempty;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDatafield() {
		return datafield;
	}
	public void setDatafield(String datafield) {
		this.datafield = datafield;
	}
	public String getDropdown_mode() {
		return dropdown_mode;
	}
	public void setDropdown_mode(String dropdown_mode) {
		this.dropdown_mode = dropdown_mode;
	}
	public String getDropdown_sql() {
		return dropdown_sql;
	}
	public void setDropdown_sql(String dropdown_sql) {
		this.dropdown_sql = dropdown_sql;
	}
	public String getKeyfield() {
		return keyfield;
	}
	/**
	 * The parameter is spelled keyField, but its value is stored unchanged in keyfield and
	 * returned as is by getKeyfield.
	 */
	public void setKeyfield(String keyField) {
		this.keyfield = keyField;
	}
	public String getDisplayfields() {
		return displayfields;
	}
	public void setDisplayfields(String displayfields) {
		this.displayfields = displayfields;
	}
	public String getDropdown_connname() {
		return dropdown_connname;
	}
	public void setDropdown_connname(String dropdown_connname) {
		this.dropdown_connname = dropdown_connname;
	}
	public String getDropdown_defaultvalue() {
		return dropdown_defaultvalue;
	}
	public void setDropdown_defaultvalue(String dropdown_defaultvalue) {
		this.dropdown_defaultvalue = dropdown_defaultvalue;
	}
	public String getDropdown_fixed() {
		return dropdown_fixed;
	}
	public void setDropdown_fixed(String dropdown_fixed) {
		this.dropdown_fixed = dropdown_fixed;
	}
	public String getDropdown_items() {
		return dropdown_items;
	}
	public void setDropdown_items(String dropdown_items) {
		this.dropdown_items = dropdown_items;
	}
	public String getDropdown_mapvalue() {
		return dropdown_mapvalue;
	}
	public void setDropdown_mapvalue(String dropdown_mapvalue) {
		this.dropdown_mapvalue = dropdown_mapvalue;
	}
	public String getAutodropdown() {
		return autodropdown;
	}
	public void setAutodropdown(String autodropdown) {
		this.autodropdown = autodropdown;
	}
	public String getDropdown_pagesize() {
		return dropdown_pagesize;
	}
	public void setDropdown_pagesize(String dropdown_pagesize) {
		this.dropdown_pagesize = dropdown_pagesize;
	}
	public String getHaspilotbar() {
		return haspilotbar;
	}
	public void setHaspilotbar(String haspilotbar) {
		this.haspilotbar = haspilotbar;
	}
	public String getFilterchar() {
		return filterchar;
	}
	public void setFilterchar(String filterchar) {
		this.filterchar = filterchar;
	}
	public String getDropdown_connnameKey() {
		return dropdown_connnameKey;
	}
	public void setDropdown_connnameKey(String dropdownConnnameKey) {
		this.dropdown_connnameKey = dropdownConnnameKey;
	}
	public String getDropdown_url() {
		return dropdown_url;
	}
	public void setDropdown_url(String dropdown_url) {
		this.dropdown_url = dropdown_url;
	}
	public String getDropdown_index() {
		return dropdown_index;
	}
	public void setDropdown_index(String dropdown_index) {
		this.dropdown_index = dropdown_index;
	}
	public String getIndexfield() {
		return indexfield;
	}
	public void setIndexfield(String indexfield) {
		this.indexfield = indexfield;
	}
	public String getValidateBlur() {
		return validateBlur;
	}
	public void setValidateBlur(String validateBlur) {
		this.validateBlur = validateBlur;
	}
	public String getAlert() {
		return alert;
	}
	public void setAlert(String alert) {
		this.alert = alert;
	}

}

/*
 * Holds the string attributes of a data list input cell for the rendering subclasses to read, from
 * property, value and default value through validation settings to date limits. size is a second
 * name for cols. readonly is kept both in this class's field and in the superclass. release
 * returns every field to the default its declaration gives.
 */
package ces.coral.tag.table;

/**
 * Base of the data list input cells: the attribute strings of an input element, modelled on
 * html/BaseInputTag, and the readonly flag kept in a field that the subclasses read and set.
 */
public abstract class CellBaseInputTag extends CellBaseHandlerTag {

    /**
     * 属性
     */
    protected String property = null;

    /**
     * 值
     */
    protected String value = null;

    /**
     * 缺省值
     */
    protected String defaultValue = null;

    /**
     * 行数据的页面变量名
     */
    protected String elementName = null;

    /**
     * 数据类型
     */
    protected String datatype = null;

    /**
     * 格式
     */
    protected String format = null;

    /**
     * 校验的正则表达式
     */
    protected String pattern = null;

    /**
     * 最少长度
     */
    protected String minlength = null;

    /**
     * 最大长度
     */
    protected String maxlength = null;

    /**
     * 过滤字符
     */
    protected String filterchar = null;

    /**
     * 是否允许空
     */
    protected String noempty = null;

    /**
     * 离开输入框时检查
     */
    protected String validateBlur = null;

    /**
     * 列数
     */
    protected String cols = null;

    /**
     * 行数
     */
    protected String rows = null;

    /**
     * 日期的最小值
     */
    protected String mindate = null;

    /**
     * 日期的最大值
     */
    protected String maxdate = null;

    /**
     * 日期的分隔符
     */
    protected String separator = null;

    /**
     * 只读
     */
    protected boolean readonly = false;

    /**
     * Every attribute is kept as the string the tag received and this class parses none of them,
     * so a non-numeric maxlength or cols is stored as it is.
     */
    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getValue() {
        return value;
    }

    /**
     * value and defaultValue are separate fields; nothing here falls back from one to the other.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getMinlength() {
        return minlength;
    }

    public void setMinlength(String minlength) {
        this.minlength = minlength;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public String getFilterchar() {
        return filterchar;
    }

    public void setFilterchar(String filterchar) {
        this.filterchar = filterchar;
    }

    public String getNoempty() {
        return noempty;
    }

    public void setNoempty(String noempty) {
        this.noempty = noempty;
    }

    public String getValidateBlur() {
        return validateBlur;
    }

    public void setValidateBlur(String validateBlur) {
        this.validateBlur = validateBlur;
    }

    public String getCols() {
        return cols;
    }

    public void setCols(String cols) {
        this.cols = cols;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getMindate() {
        return mindate;
    }

    public void setMindate(String mindate) {
        this.mindate = mindate;
    }

    public String getMaxdate() {
        return maxdate;
    }

    public void setMaxdate(String maxdate) {
        this.maxdate = maxdate;
    }

    /**
     * mindate, maxdate and separator are stored untouched; no date parsing happens in this class.
     */
    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    /**
     * size and cols share one field: setSize("20") makes getCols() return "20", and a later
     * setCols overrides it.
     */
    public String getSize() {
        return cols;
    }

    /**
     * Goes through setCols, so a subclass that overrides setCols also sees values given as size.
     */
    public void setSize(String size) {
        setCols(size);
    }

    /**
     * Returns the field declared here, which the subclasses read directly.
     */
    public boolean getReadonly() {
        return readonly;
    }

    /**
     * Updates this field and passes the flag to the superclass setter, so both hold the same
     * value.
     */
    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
        super.setReadonly(readonly);
    }

    public void release() {
        // The superclass resets its own state first; the lines below then null every attribute and
        // clear readonly, matching the declared defaults.
        super.release();
        property = null;
        value = null;
        defaultValue = null;
        elementName = null;
        datatype = null;
        format = null;
        pattern = null;
        minlength = null;
        maxlength = null;
        filterchar = null;
        noempty = null;
        validateBlur = null;
        cols = null;
        rows = null;
        mindate = null;
        maxdate = null;
        separator = null;
        readonly = false;
    }
}

/*
 * Describes one database field for a designer, holding stored column facts plus display settings,
 * with getters that derive grid values from them. The codes VC, NB and DT in sqlType drive
 * getColAlign, getColType and getDataType. The describe methods pack those derived values together
 * with stored ones into fixed-order string arrays. getEditBox and the no-argument getFieldDescs
 * write back into the object (editBox and fieldTitle), so their results can outlive later setter
 * calls.
 */
package ces.coral.designer.pojo;

public class DbFieldModel implements FieldModel {
	private String tableName ;//表名
	private String fieldName; //字段名
	private String fieldTitle;//字段名称
	private String fieldClass;//定义类型
	/**
	 * Read as a code by the derived getters: VC, NB and DT are the only values they branch on.
	 */
	private String sqlType;   //SQL类型
	private String sqlTypeName;
	private String fieldLength;//字段长度
	private String fieldType;//字段数据类型
	private	String column;//列
	/**
	 * Starts true, so a new field is editable and getEditBox yields text or select unless
	 * setEdit(false) is called first.
	 */
	private boolean isEdit = true;
	
	/**
	 * Null means not yet chosen; getEditBox fills it on first call and returns it unchanged
	 * afterwards.
	 */
	private String editBox;
	/**
	 * Starts at 0, so an NB field counts as int in getDataType until a positive scale is set.
	 */
	private int scale =0;//精度
	private int precision;
	private boolean pkField;
	private boolean nullField;
	private String dataType;
	private String align;//对齐方式
	private String etsKindName;
	private String defaultValue;//缺省值
	private String minValue;
	private String maxValue;
	private String minFieldName;
	private String maxFieldName;
	private String displayLength;
	private boolean isDisabled;//是否置灰
	private boolean clearFlag;
	private String archiveNoOrder;//流水号顺序
	private int archiveNoDigit;//流水号位数
	private boolean isFlowNoColumn;//是否是流水号字段
	private boolean isUnCertainColumn;
	private String fieldPos;//位置
	private String verifyType;//校验类型
	private String isAdvanceItem;//是否高级
	private String fieldPrefix;//流水前缀
	private String fieldAffix;//流水后缀
	private boolean isFlowNoAutoCreated;//是否自动生成
	private String coflowField;
	private String inputField;
	public boolean isFlowNoAutoCreated() {
		return isFlowNoAutoCreated;
	}
	public void setFlowNoAutoCreated(boolean isFlowNoAutoCreated) {
		this.isFlowNoAutoCreated = isFlowNoAutoCreated;
	}
	public String getIsAdvanceItem() {
		return isAdvanceItem;
	}
	public void setIsAdvanceItem(String isAdvanceItem) {
		this.isAdvanceItem = isAdvanceItem;
	}
	public String getFieldPos() {
		return fieldPos;
	}
	public void setFieldPos(String fieldPos) {
		this.fieldPos = fieldPos;
	}
	public String getArchiveNoOrder() {
		return archiveNoOrder;
	}
	public void setArchiveNoOrder(String archiveNoOrder) {
		this.archiveNoOrder = archiveNoOrder;
	}
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public String getColumn() {
		return column;
	}
	public void setColumn(String column) {
		this.column = column;
	}
	public String getFieldClass() {
		return fieldClass;
	}
	public void setFieldClass(String fieldClass) {
		this.fieldClass = fieldClass;
	}
	public String getFieldLength() {
		return fieldLength;
	}
	public void setFieldLength(String fieldLength) {
		this.fieldLength = fieldLength;
	}
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getFieldTitle() {
		return fieldTitle;
	}
	public void setFieldTitle(String fieldTitle) {
		this.fieldTitle = fieldTitle;
	}
	public String getFieldType() {
		return fieldType;
	}
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	public boolean isEdit() {
		return isEdit;
	}
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	public boolean isNullField() {
		return nullField;
	}
	public void setNullField(boolean nullField) {
		this.nullField = nullField;
	}
	public boolean isPkField() {
		return pkField;
	}
	public void setPkField(boolean pkField) {
		this.pkField = pkField;
	}
	public int getPrecision() {
		return precision;
	}
	public void setPrecision(int precision) {
		this.precision = precision;
	}
	public int getScale() {
		return scale;
	}
	public void setScale(int scale) {
		this.scale = scale;
	}
	public String getSqlType() {
		return sqlType;
	}
	public void setSqlType(String sqlType) {
		this.sqlType = sqlType;
	}
	
	
	/**
	 * Any sqlType other than VC or DT, null included, aligns right; for example NB gives right.
	 */
	public String getColAlign(){
		String colAlign = null;
		if("VC".equals(this.sqlType)){
			colAlign="center";
		}else if("DT".equals(this.sqlType)){
			colAlign="left";
		}else{
			colAlign="right";
		}
		return colAlign;
	}
	public String getColType(){
		String colType = null;
		// A VC field whose fieldType is the drop-down value 下拉框 skips this branch and, being
		// neither NB nor DT, ends as string.
		if("VC".equals(this.sqlType) && !"下拉框".equals(this.fieldType)){
			colType="zh_cn";
		}else if("NB".equals(this.sqlType) ){
			colType="number";
		}else if("DT".equals(this.sqlType) ){
			colType="date";
		}else{
			colType="string";
		}
		return colType;
	}
	/**
	 * Computed on each call from sqlType, fieldName, fieldTitle and scale rather than read from
	 * the dataType field.
	 */
	public String getDataType(){
		String dataType = null;
		if("VC".equals(this.sqlType)){
			// Either match is enough: a VC field named email, or one titled 邮箱, becomes email.
			if("email".equals(this.fieldName) || "邮箱".equals(this.fieldTitle)){
				dataType = "email";
			}else{
				dataType = "string";
			}
		}else if("NB".equals(this.sqlType)){
			// Example: NB with scale 2 gives float, while scale 0 or a negative scale gives int.
			if(this.scale>0){
				dataType = "float";
			}else{
				dataType = "int";
			}
		}else if("DT".equals(this.sqlType)){
			dataType = "date";
		}
		// Null for any sqlType other than VC, NB or DT.
		return dataType;
	}
	public String getEditBox(){
		// Once set, here or through setEditBox, the stored value wins; changing isEdit or
		// fieldType later does not change the result unless setEditBox(null) clears it.
		if(editBox!=null){
			return editBox;
		}
		if(!isEdit){
			editBox="none";
		}else if(isEdit && !"下拉框".equals(this.fieldType)){
			editBox="text";
		}else{
			editBox="select";
		}
		return editBox;
	}
	public String[] getFieldDescs() {
		// Side effect: a null or blank title is replaced by fieldName in the object itself, so
		// later getters and the grid arrays see the name as the title.
		if(fieldTitle == null || fieldTitle.trim().length() == 0)
			fieldTitle = fieldName;
		// Eleven entries in a fixed order: name, title, class, length, type, column, null flag,
		// edit flag, derived data type, key flag and etsKindName; the booleans become "true" or
		// "false".
		String[]  descs = new String[]{
			fieldName,
			fieldTitle,
			fieldClass,
			fieldLength, 
			fieldType,
			column,
			String.valueOf(nullField),
			String.valueOf(isEdit),
			getDataType(),
			String.valueOf(pkField),
			etsKindName
		}; 
		return descs;
	}
	public String[] getGridFieldDescs() {
			// Eight entries: name, title, length and type, then the derived align, column type,
			// edit box and data type; the title is not filled in from the name here.
			String[]  descs = new String[]{
			fieldName,
			fieldTitle,
			fieldLength,
			fieldType,
			getColAlign(),
			getColType(),
			getEditBox(),
			getDataType()
		}; 
		return descs;
	}
	/**
	 * Copies name, title, length, type, column, null flag and edit flag into a new model; every
	 * other field of the copy keeps its default, such as scale 0 and a null editBox.
	 */
	public DbFieldModel getFieldDescsList(String dataSource,String poolname,String tablename) {
		DbFieldModel xfm = new DbFieldModel();
		xfm.setFieldName(fieldName);
		xfm.setFieldTitle(fieldTitle);
		xfm.setFieldLength(fieldLength); 
		xfm.setFieldType(fieldType);
		xfm.setColumn(column);
		xfm.setNullField(nullField);
		xfm.setEdit(isEdit);
		// The copy's sqlType receives the derived type, such as int for an NB field with scale 0,
		// so the copy's own getColAlign sees neither VC nor DT and returns right.
		xfm.setSqlType(getDataType());
		return xfm;
	}
	/**
	 * Eleven entries without fieldClass or the key flag: the eight stored and derived values, then
	 * poolname, tablename and dataSource, an order that differs from the parameter order.
	 */
	public String[] getFieldDescs(String dataSource,String poolname,String tablename) {
		String[]  descs = new String[]{
			fieldName,
			fieldTitle,
			fieldLength, 
			fieldType,
			column,
			String.valueOf(nullField),
			String.valueOf(isEdit),
			getDataType(),
			poolname,
			tablename,
			dataSource
		}; 
		return descs;
	}
	public String[] getGridFieldDescs(String dataSource,String poolname,String tablename) {
		
		// The eight entries of getGridFieldDescs() followed by poolname, tablename and dataSource,
		// again in a different order from the parameters.
		String[]  descs = new String[]{
			fieldName,
			fieldTitle,
			fieldLength,
			fieldType,
			getColAlign(),
			getColType(),
			getEditBox(),
			getDataType(),
			poolname,
			tablename,
			dataSource
		}; 
		return descs;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public String getEtsKindName() {
		return etsKindName;
	}
	public void setEtsKindName(String etsKindName) {
		this.etsKindName = etsKindName;
	}
	public String getMaxFieldName() {
		return maxFieldName;
	}
	public void setMaxFieldName(String maxFieldName) {
		this.maxFieldName = maxFieldName;
	}
	public String getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}
	public String getMinFieldName() {
		return minFieldName;
	}
	public void setMinFieldName(String minFieldName) {
		this.minFieldName = minFieldName;
	}
	public String getMinValue() {
		return minValue;
	}
	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}
	public String getDisplayLength() {
		return displayLength;
	}
	public void setDisplayLength(String displayLength) {
		this.displayLength = displayLength;
	}
	public void setDatatype(String datatype) {
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public boolean getIsDisabled() {
		return isDisabled;
	}
	/**
	 * setDisabled writes the same flag, so either setter changes what getIsDisabled returns.
	 */
	public void setIsDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}
	public boolean isClearFlag() {
		return clearFlag;
	}
	public void setClearFlag(boolean clearFlag) {
		this.clearFlag = clearFlag;
	}
	public int getArchiveNoDigit() {
		return archiveNoDigit;
	}
	public void setArchiveNoDigit(int archiveNoDigit) {
		this.archiveNoDigit = archiveNoDigit;
	}
	public boolean isFlowNoColumn() {
		return isFlowNoColumn;
	}
	public void setFlowNoColumn(boolean isFlowNoColumn) {
		this.isFlowNoColumn = isFlowNoColumn;
	}
	
	public String getVerifyType() {
		return verifyType;
	}
	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}
	public String getFieldAffix() {
		return fieldAffix;
	}
	public void setFieldAffix(String fieldAffix) {
		this.fieldAffix = fieldAffix;
	}
	public String getFieldPrefix() {
		return fieldPrefix;
	}
	public void setFieldPrefix(String fieldPrefix) {
		this.fieldPrefix = fieldPrefix;
	}
	public boolean isUnCertainColumn() {
		return isUnCertainColumn;
	}
	public void setUnCertainColumn(boolean isUnCertainColumn) {
		this.isUnCertainColumn = isUnCertainColumn;
	}
	public void setEditBox(String editBox) {
		this.editBox = editBox;
	}
	public String getSqlTypeName() {
		return sqlTypeName;
	}
	public void setSqlTypeName(String sqlTypeName) {
		this.sqlTypeName = sqlTypeName;
	}
	public String getCoflowField() {
		return coflowField;
	}
	public void setCoflowField(String coflowField) {
		this.coflowField = coflowField;
	}
	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}
	public String getInputField() {
		return inputField;
	}
	public void setInputField(String inputField) {
		this.inputField = inputField;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

}

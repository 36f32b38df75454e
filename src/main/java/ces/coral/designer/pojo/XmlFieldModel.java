/*
 * Holds one field definition of a table model, read from the attributes of a configuration element
 * by initElement and otherwise filled through setters. The stored sqlType code (VC, NB or DT)
 * drives the derived values: getDataType maps it, together with the field name, title and scale,
 * to a data type, and getColType, getColAlign and getEditBox combine it with fieldType and isEdit
 * into grid column settings. The getFieldDescs and getGridFieldDescs variants pack stored and
 * derived values into positional string arrays, so callers depend on the order of the entries.
 */
package ces.coral.designer.pojo;

import org.jdom.Element;

/**
 * 
 * <p/>
 * 
 * 字段实体类
 * 
 * <p/>
 * 
 */

public class XmlFieldModel implements FieldModel {

	public static final String FIELDS_TAG = "fields";

	public static final String FIELD_TAG = "field";

	/**
	 * Attribute names looked up on the field element in initElement; changing a value stops
	 * existing configuration files from being read into that field.
	 */
	public static final String FIELD_NAME = "field-name";

	public static final String FIELD_TITLE = "field-title";

	public static final String FIELD_CLASS = "field-class";

	public static final String SQL_TYPE = "sql-type";

	public static final String SCALE = "scale";

	public static final String PRECISION = "precision";

	public static final String PK_FIELD = "pk-field";

	public static final String NULL_FIELD = "null-field";

	public static final String FIELD_LENGTH = "field-length";

	public static final String FIELD_TYPE = "field-type";

	public static final String COLUMN = "column";

	public static final String IS_EDIT = "is-edit";

	public static final String ETS_KIND_NAME = "ets-kind-name";

	public static final String DEFAULT_VALUE = "default-value";

	public static final String MIN_VALUE = "min-value";// 限定最小值

	public static final String MAX_VALUE = "max-value";// 限定最大值

	public static final String MIN_FIELD_NAME = "min-field-name";// 被哪个字段限定最小值

	public static final String MAX_FIELD_NAME = "max-field-name";// 被哪个字段限定最大值

	public static final String COFLOW_FIELD = "coflow-field";

	public static final String INPUT_FIELD = "input-field";

	private String fieldName; // 字段名称

	private String fieldTitle; // 字段标题

	private String fieldClass; // 字段类型

	private String sqlType;// 数据类型-VC,NB,DT

	private String sqlTypeName;// 数据子类型

	private String fieldLength; // 字段长度

	private String fieldType; // 字段显示类型，如下拉框

	private String column; // 数据库字段名

	/**
	 * Read from is-edit; when false, getEditBox returns "none" whatever the field type.
	 */
	private boolean isEdit; // 是否可编辑

	/**
	 * A scale above zero makes an NB field report "float" from getDataType.
	 */
	private int scale; // 小数位数

	private int precision; // 精度

	private boolean pkField; // 是否为主键

	private boolean nullField; // 是否可空值

	/**
	 * Owning table model; initElement never sets it, only setTableModel does.
	 */
	private XmlTableModel tableModel;

	private String align; // 对齐方式

	private String dataType;

	/**
	 * Read from ets-kind-name and placed last in the array from getFieldDescs().
	 */
	private String etsKindName;

	// 默认值
	private String defaultValue;

	// 最小值
	private String minValue;

	// 最大值
	private String maxValue;

	// 最小字段
	private String minFieldName;

	// 最大字段
	private String maxFieldName;

	// 显示长度
	private String displayLength;

	// 是否禁用
	private boolean isDisabled;
	
	// 是否为保存之后进行清空(true) 或 不清空
	private boolean clearFlag;
	
	//流水号的排序列
	private String archiveNoOrder;
	
	//流水号的位数
	private int archiveNoDigit;
	
	//是否是流水号列
	private boolean isFlowNoColumn;
	
	private String fieldPos;
	
	private String verifyType;
	
	//是否是不确定的列
	private boolean isUnCertainColumn;
	
	private String fieldPrefix;
	
	private String fieldAffix;
	
	//协办部门字段
	private String coflowField;
	//承办部门字段
	private String inputField;

	public String getIsAdvanceItem() {
		return isAdvanceItem;
	}

	public void setIsAdvanceItem(String isAdvanceItem) {
		this.isAdvanceItem = isAdvanceItem;
	}

	/**
	 * Kept as a string, unlike the boolean flags around it.
	 */
	private String isAdvanceItem;
	
	private boolean isFlowNoAutoCreated;
	
	public String getFieldPos() {
		return fieldPos;
	}

	public void setFieldPos(String fieldPos) {
		this.fieldPos = fieldPos;
	}

	public String getDisplayLength() {
		return displayLength;
	}

	public void setDisplayLength(String displayLength) {
		this.displayLength = displayLength;
	}

	/**
	 * Reads each attribute with getAttributeValue, so a missing attribute sets the string fields
	 * to null. Boolean and int fields are assigned only when their attribute is present, so on a
	 * fresh instance they stay false or 0, and a second call keeps their earlier values.
	 */
	public void initElement(Element confElement) throws ConfigException {
		this.fieldName = confElement.getAttributeValue(FIELD_NAME);
		this.fieldTitle = confElement.getAttributeValue(FIELD_TITLE);
		this.fieldClass = confElement.getAttributeValue(FIELD_CLASS);
		this.fieldLength = confElement.getAttributeValue(FIELD_LENGTH);
		this.fieldType = confElement.getAttributeValue(FIELD_TYPE);
		this.column = confElement.getAttributeValue(COLUMN);
		this.sqlType = confElement.getAttributeValue(SQL_TYPE);
		String isEditStr = confElement.getAttributeValue(IS_EDIT);
		if (isEditStr != null) {
			// Boolean.valueOf gives true only for "true" in any letter case; "yes" or "1" give
			// false.
			this.isEdit = Boolean.valueOf(isEditStr).booleanValue();
		}
		String pkFieldStr = confElement.getAttributeValue(PK_FIELD);
		if (pkFieldStr != null)
			this.pkField = Boolean.valueOf(pkFieldStr).booleanValue();
		String nullFieldStr = confElement.getAttributeValue(NULL_FIELD);
		if (nullFieldStr != null)
			this.nullField = Boolean.valueOf(nullFieldStr).booleanValue();

		// Empty strings are skipped, but a value such as "2a" makes Integer.parseInt throw
		// NumberFormatException, which is not a ConfigException and leaves the attributes after it
		// unread.
		String scaleInt = confElement.getAttributeValue(SCALE);
		if ((scaleInt != null) && (!scaleInt.equals("")))
			this.scale = Integer.parseInt(scaleInt);
		String precisionInt = confElement.getAttributeValue(PRECISION);
		if ((precisionInt != null) && (!precisionInt.equals(""))) {
			this.precision = Integer.parseInt(precisionInt);
		}
		// The remaining attributes are stored as given, or null when absent; min and max values
		// are neither parsed nor checked here.
		this.etsKindName = confElement.getAttributeValue(ETS_KIND_NAME);
		this.defaultValue = confElement.getAttributeValue(DEFAULT_VALUE);
		this.minValue = confElement.getAttributeValue(MIN_VALUE);
		this.maxValue = confElement.getAttributeValue(MAX_VALUE);
		this.minFieldName = confElement.getAttributeValue(MIN_FIELD_NAME);
		this.maxFieldName = confElement.getAttributeValue(MAX_FIELD_NAME);
		this.coflowField = confElement.getAttributeValue(COFLOW_FIELD);
		this.inputField = confElement.getAttributeValue(INPUT_FIELD);
	}

	/**
	 * 获取数据类型
	 */
	public String getDataType() {
		// The local variable shadows the field, so the result ignores any value given to
		// setDataType and is worked out afresh on each call; a null or unknown sqlType gives null.
		String dataType = null;
		if ("VC".equals(sqlType)) {
			// 字段名为email或标题为邮箱时按邮箱类型处理
			if ("email".equals(fieldName) || "邮箱".equals(fieldTitle)) {
				dataType = "email";
			} else {
				dataType = "string";
			}
		} else if ("NB".equals(sqlType)) {
			// Example: NB with scale 2 gives "float"; scale 0 or a negative scale gives "int".
			if (this.scale > 0)
				dataType = "float";
			else {
				dataType = "int";
			}
		} else if ("DT".equals(sqlType)) {
			dataType = "date";
		}
		return dataType;
	}

	/**
	 * Positions are fixed: 0 name, 1 title, 2 class, 3 length, 4 type, 5 column, 6 nullable, 7
	 * editable, 8 derived data type, 9 primary key, 10 etsKindName; booleans become "true" or
	 * "false".
	 */
	public String[] getFieldDescs() {
		String[] descs = new String[] { fieldName, fieldTitle, fieldClass,
				fieldLength, fieldType, column, String.valueOf(nullField),
				String.valueOf(isEdit), getDataType(),
				String.valueOf(pkField), etsKindName };
		return descs;
	}

	/**
	 * 返回字段描述，并附加连接池、表名、数据源信息
	 */
	public String[] getFieldDescs(String dataSource, String poolname,
			String tablename) {
		// Unlike the no-argument form, this leaves out fieldClass and pkField and appends
		// poolname, tablename and dataSource in that order, which is not the parameter order.
		String[] descs = new String[] { fieldName, fieldTitle, fieldLength,
				fieldType, column, String.valueOf(nullField),
				String.valueOf(isEdit), getDataType(), poolname, tablename,
				dataSource };
		return descs;
	}

	public XmlFieldModel getFieldDescsList(String dataSource, String poolname,
			String tablename) {
		// Returns a new partial copy whose other fields keep their defaults. The copy's sqlType
		// holds the derived data type: an NB field with scale 0 is copied with sqlType "int", so
		// getDataType on the copy returns null.
		XmlFieldModel xfm = new XmlFieldModel();
		xfm.setFieldName(fieldName);
		xfm.setFieldTitle(fieldTitle);
		xfm.setFieldLength(fieldLength);
		xfm.setFieldType(fieldType);
		xfm.setColumn(column);
		xfm.setNullField(nullField);
		xfm.setEdit(isEdit);
		xfm.setSqlType(getDataType());
		return xfm;
	}

	/**
	 * 增加对列表字段的描述信息
	 */
	public String[] getGridFieldDescs(String dataSource, String poolname,
			String tablename) {
		// Entries 4 to 6 are the derived alignment, column type and edit box; the trailing pool,
		// table and data source follow the same order as in getFieldDescs with parameters.
		String[] descs = new String[] { fieldName, fieldTitle, fieldLength,
				fieldType, getColAlign(), getColType(), getEditBox(),
				getDataType(), poolname, tablename, dataSource };
		return descs;
	}

	public String[] getGridFieldDescs() {
		String[] descs = new String[] { fieldName, fieldTitle, fieldLength,
				fieldType, getColAlign(), getColType(), getEditBox(),
				getDataType() };
		return descs;
	}

	/**
	 * 列表列类型
	 * 
	 * @return 列类型
	 */
	public String getColType() {
		String colType = null;
		// A VC field shown as a drop-down (下拉框) skips this branch and falls through to "string",
		// as does a null or unknown sqlType.
		if ("VC".equals(sqlType) && !"下拉框".equals(this.fieldType)) {
			colType = "zh_cn";
		} else if ("NB".equals(sqlType))
			colType = "number";
		else if ("DT".equals(sqlType)) {
			colType = "date";
		} else {
			colType = "string";
		}

		return colType;
	}

	/**
	 * 列表字段对其方式
	 * 
	 * @return 字段对其方式
	 */
	public String getColAlign() {
		String colAlign = null;
		// NB, null and any other code all end up "right".
		if ("VC".equals(this.sqlType))
			colAlign = "center";
		else if ("DT".equals(this.sqlType)) {
			colAlign = "left";
		} else {
			colAlign = "right";
		}
		return colAlign;
	}

	/**
	 * 编辑框列类型
	 * 
	 * @return 编辑框类型
	 */
	public String getEditBox() {
		String editBox = null;

		// Editability is tested first, so a non-editable drop-down still gives "none", while an
		// editable one gives "select".
		if (!this.isEdit) {
			editBox = "none";
		} else if (!"下拉框".equals(this.fieldType)) {
			editBox = "text";
		} else {
			editBox = "select";
		}

		return editBox;
	}

	public String getFieldClass() {
		return this.fieldClass;
	}

	public void setFieldClass(String fieldClass) {
		this.fieldClass = fieldClass;
	}

	public String getFieldName() {
		return this.fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public int getPrecision() {
		return this.precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public int getScale() {
		return this.scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public String getSqlType() {
		return this.sqlType;
	}

	public void setSqlType(String sqlType) {
		this.sqlType = sqlType;
	}

	public String getFieldTitle() {
		return this.fieldTitle;
	}

	public void setFieldTitle(String fieldTitle) {
		this.fieldTitle = fieldTitle;
	}

	public boolean isNullField() {
		return this.nullField;
	}

	public void setNullField(boolean nullField) {
		this.nullField = nullField;
	}

	public boolean isPkField() {
		return this.pkField;
	}

	public void setPkField(boolean pkField) {
		this.pkField = pkField;
	}

	public XmlTableModel getTableModel() {
		return this.tableModel;
	}

	public void setTableModel(XmlTableModel tableModel) {
		this.tableModel = tableModel;
	}

	/** @return Returns the column. */
	public String getColumn() {
		return column;
	}

	/**
	 * @param column
	 *            The column to set.
	 */
	public void setColumn(String column) {
		this.column = column;
	}

	/** @return Returns the fieldLength. */
	public String getFieldLength() {
		return fieldLength;
	}

	/**
	 * @param fieldLength
	 *            The fieldLength to set.
	 */
	public void setFieldLength(String fieldLength) {
		this.fieldLength = fieldLength;
	}

	/** @return Returns the fieldType. */
	public String getFieldType() {
		return fieldType;
	}

	/**
	 * @param fieldType
	 *            The fieldType to set.
	 */
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	/** @return Returns the isEdit. */
	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * @param isEdit
	 *            The isEdit to set.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	/**
	 * Static accessors return the attribute-name constants above unchanged.
	 */
	public static String getFIELDS_TAG() {
		return FIELDS_TAG;
	}

	public static String getFIELD_TAG() {
		return FIELD_TAG;
	}

	public static String getFIELD_NAME() {
		return FIELD_NAME;
	}

	public static String getFIELD_TITLE() {
		return FIELD_TITLE;
	}

	public static String getFIELD_CLASS() {
		return FIELD_CLASS;
	}

	public static String getSQL_TYPE() {
		return SQL_TYPE;
	}

	public static String getSCALE() {
		return SCALE;
	}

	public static String getPRECISION() {
		return PRECISION;
	}

	public static String getPK_FIELD() {
		return PK_FIELD;
	}

	public static String getNULL_FIELD() {
		return NULL_FIELD;
	}

	public static String getFIELD_LENGTH() {
		return FIELD_LENGTH;
	}

	public static String getFIELD_TYPE() {
		return FIELD_TYPE;
	}

	public static String getCOLUMN() {
		return COLUMN;
	}

	public static String getIS_EDIT() {
		return IS_EDIT;
	}

	/**
	 * 默认值
	 * 
	 * @return 默认值
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * 默认值
	 * 
	 * @param defaultValue
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getEtsKindName() {
		return etsKindName;
	}

	public void setEtsKindName(String etsKindName) {
		this.etsKindName = etsKindName;
	}

	/**
	 * 数字类型的最大值字段
	 * 
	 * @return 最大值字段名
	 */
	public String getMaxFieldName() {
		return maxFieldName;
	}

	public void setMaxFieldName(String maxFieldName) {
		this.maxFieldName = maxFieldName;
	}

	/**
	 * 数字类型的最大值
	 * 
	 * @return 最大值
	 */
	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * 数字类型的最小值字段
	 * 
	 * @return 最小值字段名
	 */
	public String getMinFieldName() {
		return minFieldName;
	}

	public void setMinFieldName(String minFieldName) {
		this.minFieldName = minFieldName;
	}

	/**
	 * 数字类型的最小值
	 * 
	 * @return 最小值
	 */
	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setDatatype(String dataType) {

	}

	public boolean getIsDisabled() {
		return isDisabled;
	}

	public void setIsDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}

	public boolean isClearFlag() {
		return clearFlag;
	}

	public void setClearFlag(boolean clearFlag) {
		this.clearFlag = clearFlag;
	}
	
	/**
	 * 获取流水号的位数方式,比如:YYYY 
	 * @return 位数
	 */
	public String getArchiveNoOrder() {
		return archiveNoOrder;
	}

	/**
	 * 设置流水号的位数方式,比如:YY
	 * @param archiveNoOrder
	 */
	public void setArchiveNoOrder(String archiveNoOrder) {
		this.archiveNoOrder = archiveNoOrder;
	}

	/**
	 * 流水号激增位数,如009,就需要设置为3
	 * @return 流水号激增位数
	 */
	public int getArchiveNoDigit() {
		return archiveNoDigit;
	}

	/**
	 * 流水号激增位数,如009,就需要设置为3
	 * @param archiveNoDigit
	 */
	public void setArchiveNoDigit(int archiveNoDigit) {
		this.archiveNoDigit = archiveNoDigit;
	}

	/**
	 * 是否是流水号的生成列
	 * @return 是否是流水号的生成列
	 */
	public boolean isFlowNoColumn() {
		return isFlowNoColumn;
	}

	/**
	 * 是否是流水号的生成列
	 * @param isFlowNoColumn
	 */
	public void setFlowNoColumn(boolean isFlowNoColumn) {
		this.isFlowNoColumn = isFlowNoColumn;
	}

	public String getVerifyType() {
		return verifyType;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	public String getFieldPrefix() {
		return fieldPrefix;
	}

	public void setFieldPrefix(String fieldPrefix) {
		this.fieldPrefix = fieldPrefix;
	}

	public String getFieldAffix() {
		return fieldAffix;
	}

	public void setFieldAffix(String fieldAffix) {
		this.fieldAffix = fieldAffix;
	}

	public boolean isUnCertainColumn() {
		return isUnCertainColumn;
	}

	public void setUnCertainColumn(boolean isUnCertainColumn) {
		this.isUnCertainColumn = isUnCertainColumn;
	}

	public String getTableName() {
		
		return null;
	}

	public void setTableName(String tableName) {
		
	}

	public boolean isFlowNoAutoCreated() {
		return isFlowNoAutoCreated;
	}

	public void setFlowNoAutoCreated(boolean isAutoCreated) {
		this.isFlowNoAutoCreated = isAutoCreated;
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

	public String getInputField() {
		return inputField;
	}

	public void setInputField(String inputField) {
		this.inputField = inputField;
	}

}

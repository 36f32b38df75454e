package ces.coral.tool.tree;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Describes one column: its name, position, type and editing flags. The int and string type
 * constants are kept in step by nameToDataType and dataTypeToName.
 */
public class Field {
	//字段的数据类型
	public final static int DATATYPE_UNKNOW = 0;
	public final static String DATATYPENAME_UNKNOW = "";
	
	public final static int DATATYPE_STRING = 1;
	public final static String DATATYPENAME_STRING = "string";
	
	public final static int DATATYPE_INT = 2;
	public final static String DATATYPENAME_INT = "int";
	
	public final static int DATATYPE_FLOAT = 3;
	public final static String DATATYPENAME_FLOAT = "float";

	public final static int DATATYPE_BOOL = 4;
	public final static String DATATYPENAME_BOOL = "bool";

	public final static int DATATYPE_DATE = 5;
	public final static String DATATYPENAME_DATE = "date";

	public final static int DATATYPE_TIME = 6;
	public final static String DATATYPENAME_TIME = "time";

	public final static int DATATYPE_DATETIME = 7;
	public final static String DATATYPENAME_DATETIME = "datetime";

	private String name;

	/**
	 * Package-private so that FieldModel.addField can set it to the list position.
	 */
	int index;

	private String label;

	private int dataType;

	private boolean required;

	private boolean nullable;

	private boolean readOnly;

	private int size;

	private Object defaultValue;

	private boolean updatable;

	private String fieldName = "";

	private String tableName = "";
	
	private String tag;

	/**
	 * Constructor of Field with a string parameter
	 * 
	 * @param name
	 *            a string
	 */
	Field(String name) {
		this.name = name;
		this.index = 0;
		this.label = name;
		// A new field defaults to string type, nullable, updatable and an empty default value.
		this.dataType = Field.DATATYPE_STRING;
		this.size = 0;
		this.defaultValue = "";
		this.readOnly = false;
		this.required = false;
		this.nullable = true;
		this.updatable = true;
		this.tableName = "";
		this.fieldName = "";
        this.tag = "";
	}

	/**
	 * Gets the name of this object.
	 * 
	 * @return a name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return Returns the index.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Gets the label provider of this object.
	 * 
	 * @return a label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            The label to set.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Comparison is exact and case-sensitive. An unmatched name gives DATATYPE_UNKNOW, and a null
	 * name throws a NullPointerException.
	 */
	public static int nameToDataType(String dataType) {
		if (dataType.equals(Field.DATATYPENAME_STRING))
			return Field.DATATYPE_STRING;
		if (dataType.equals(Field.DATATYPENAME_INT))
			return Field.DATATYPE_INT;
		if (dataType.equals(Field.DATATYPENAME_FLOAT))
			return Field.DATATYPE_FLOAT;
		if (dataType.equals(Field.DATATYPENAME_BOOL))
			return Field.DATATYPE_BOOL;
		if (dataType.equals(Field.DATATYPENAME_DATE))
			return Field.DATATYPE_DATE;
		if (dataType.equals(Field.DATATYPENAME_TIME))
			return Field.DATATYPE_TIME;
		if (dataType.equals(Field.DATATYPENAME_DATETIME))
			return Field.DATATYPE_DATETIME;
		return Field.DATATYPE_UNKNOW;
	}

	/**
	 * @param dataType
	 *            a data type code
	 * @return the name of the data type
	 */
	public static String dataTypeToName(int dataType) {
		switch (dataType) {
		case DATATYPE_STRING:
			return Field.DATATYPENAME_STRING;
		case DATATYPE_INT:
			return Field.DATATYPENAME_INT;
		case DATATYPE_FLOAT:
			return Field.DATATYPENAME_FLOAT;
		case DATATYPE_BOOL:
			return Field.DATATYPENAME_BOOL;
		case DATATYPE_DATE:
			return Field.DATATYPENAME_DATE;
		case DATATYPE_TIME:
			return Field.DATATYPENAME_TIME;
		case DATATYPE_DATETIME:
			return Field.DATATYPENAME_DATETIME;
		default:
			// Codes that are not listed map to an empty name.
			return Field.DATATYPENAME_UNKNOW;
		}
	}

	public int getDataType() {
		return dataType;
	}

	public String getDataTypeName() {
		return Field.dataTypeToName(dataType);
	}

	/**
	 * @param dataType
	 *            The dataType to set.
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * Names come from nameToDataType. The "text" name used by DataGetter has no entry there, so it
	 * maps to DATATYPE_UNKNOW.
	 */
	public void setDataType(String dataType) {
		this.dataType = Field.nameToDataType(dataType);
	}

	/**
	 * @return Returns the required.
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * @param required
	 *            The required to set.
	 */
	public void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 * @return Returns the nullable.
	 */
	public boolean isNullable() {
		return nullable;
	}

	/**
	 * @param nullable
	 *            The nullable to set.
	 */
	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	/**
	 * @return Returns the readOnly.
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * @param readOnly
	 *            The readOnly to set.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * @return Returns the size.
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param size
	 *            The size to set.
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * @return Returns the defaultValue.
	 */
	public String getDefaultValue() {
		// defaultValue starts as "", so this returns "" until a default is set. A default set to
		// null makes this throw.
		return defaultValue.toString();
	}

	/**
	 * @param defaultValue
	 *            The defaultValue to set.
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Non-string defaults are boxed, and getDefaultValue returns their toString form.
	 */
	public void setDefaultValue(int defaultValue) {
		this.defaultValue = new Integer(defaultValue);
	}

	public void setDefaultValue(float defaultValue) {
		this.defaultValue = new Float(defaultValue);
	}

	public void setDefaultValue(boolean defaultValue) {
		this.defaultValue = new Boolean(defaultValue);
	}

	public void setDefaultValue(Date defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setDefaultValue(Time defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setDefaultValue(Timestamp defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * @return Returns the updatable.
	 */
	public boolean isUpdatable() {
		return updatable;
	}

	/**
	 * @param updatable
	 *            The updatable to set.
	 */
	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}

	/**
	 * @return Returns the fieldName.
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * @param fieldName
	 *            The fieldName to set.
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * @return Returns the tableName.
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @param tableName
	 *            The tableName to set.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

    /**
	 * @return Returns the ext attributes.
	 */
	public String getTag() {
		return tag;
	}


	/**
	 * @param tag
	 *            The  attributes to set.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
}

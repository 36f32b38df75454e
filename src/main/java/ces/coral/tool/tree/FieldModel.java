package ces.coral.tool.tree;

/**
 * Fields keep their insertion order for index access. Name lookups are not case-sensitive because
 * names are stored lowercased.
 */
public class FieldModel {

    private ObjectList fieldList = new ObjectList();

	public FieldModel() {
		super();
	}

	/**
	 * Gets the name of field which the index is.
	 * 
	 * @param index
	 *            a int parameter
	 * @return a string
	 */
	public String getNameByIndex(int index) {
		Field field = getField(index);
		if (field != null) {
			return field.getName();
		}

        // An index that yields no field throws rather than returning null.
        throw new IndexOutOfBoundsException();
    }

	/**
	 * 获得字段名为 fieldName 的字段索引号。 如果没找到则返回 -1。
	 * 
	 * @param fieldName
	 *            一个字段名。
	 */
	public int getIndexByName(String fieldName) {
		Field field = getField(fieldName);
		if (field != null) {
			return field.getIndex();
		}

        return -1;
    }

    /**
	 * 添加一个名为 fieldName 的字段。
	 * 
	 * @param fieldName
	 *            一个字段名。
	 */
	public Field addField(String fieldName) {
		Field field = new Field(fieldName);
		// The key is lowercased, but the Field keeps the original spelling in getName.
		field.index = fieldList.add(fieldName.toLowerCase(), field);
		return field;
	}

	/**
	 * 获得索引号为 index 的字段。
	 * 
	 * @param index
	 *            索引号。
	 */
	public Field getField(int index) {
		return (Field) fieldList.get(index);
	}

	public Field getField(String fieldName) {
		return (Field) fieldList.get(fieldName.toLowerCase());
	}

	/**
	 * 获得字段的总数。
	 */
	public int getFieldCount() {
		return fieldList.size();
	}

}

/*
 * Represents one business entity, with a name, title, alias and an insertion-ordered map of
 * BusiFieldModel objects keyed by field id, converted to and from a busi-entity JDOM element.
 * initElement reads the attributes and builds a field for each child of busi-fields; createElement
 * writes them back in map order. Lookups by id are direct map reads, while lookups by name scan
 * every field.
 */
package ces.coral.busi.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class BusiEntityModel {

	// 业务实体
	public static final String BUSI_ENTITY_MODEL = "busi-entity";
	public static final String BUSI_ENTITY_MODELS = "busi-entitys";
	public static final String ENTITY_NAME = "entity-name";
	public static final String ENTITY_TITLE = "entity-title";
	public static final String ENTITY_ALIAS = "entity-alias";

	// 实体名称
	private String entityName;

	// 实体标题
	private String entityTitle;

	// 实体别名
	private String entityAlias;

	// 业务字段
	private Map busiFields;

	public BusiEntityModel() {
		// Insertion order is kept, so fields are written back in the order they were read or
		// added.
		busiFields = new LinkedHashMap();
	}

	// 初始化节点
	public void initElement(Element confElement) {
		entityName = confElement.getAttributeValue(ENTITY_NAME);
		entityTitle = confElement.getAttributeValue(ENTITY_TITLE);
		entityAlias = confElement.getAttributeValue(ENTITY_ALIAS);

		// Uses BusiFieldModel's constant so the wrapper name read here matches the one written in
		// createElement.
		Element fieldsElement = confElement.getChild(BusiFieldModel.BUSI_FIELD_MODELS);
		if (fieldsElement == null) {
			return;
		}
		// The map is not cleared first, so repeated calls merge fields.
		List busiFieldList = fieldsElement.getChildren();
		for (int i = 0; i < busiFieldList.size(); i++) {
			Element fieldElement = (Element) busiFieldList.get(i);
			BusiFieldModel busiField = new BusiFieldModel();
			busiField.initElement(fieldElement);
			// Fields are keyed by field-id; a repeated id replaces the earlier field but keeps its
			// position, and a field without an id is stored under a null key.
			busiFields.put(busiField.getFieldId(), busiField);
		}
	}

	// 创建节点内容并将结果添加到父节点
	public void addElement(Element parentElement) {
		// createElement ignores its parent argument; this method attaches the result.
		Element fieldElement = createElement(parentElement);
		parentElement.getChildren().add(fieldElement);
	}

	// 创建节点
	public Element createElement(Element parentElement) {
		Element entityElement = new Element(BUSI_ENTITY_MODEL);
		if (entityName != null) entityElement.setAttribute(ENTITY_NAME, entityName);
		if (entityTitle != null) entityElement.setAttribute(ENTITY_TITLE, entityTitle);
		if (entityAlias != null) entityElement.setAttribute(ENTITY_ALIAS, entityAlias);

		// The busi-fields wrapper is always written, even with no fields, and reading that empty
		// wrapper back gives an entity with no fields.
		Element fieldsElement = new Element(BusiFieldModel.BUSI_FIELD_MODELS);
		entityElement.getChildren().add(fieldsElement);
		for (Iterator fieldIterator = busiFields.values().iterator(); fieldIterator.hasNext();) {
			BusiFieldModel busiField = (BusiFieldModel) fieldIterator.next();
			busiField.addElement(fieldsElement);
		}
		return entityElement;
	}

	// 增加业务字段定义
	public void addBusiField(BusiFieldModel busiField) {
		// Adding and updating both put by field id, so either one replaces an existing field with
		// the same id.
		busiFields.put(busiField.getFieldId(), busiField);
	}

	public void updateBusiField(BusiFieldModel busiField) {
		busiFields.put(busiField.getFieldId(), busiField);
	}

	// 获取业务字段迭代器
	public Iterator getBusiIterator() {
		// Live iterator over the fields in insertion order.
		return busiFields.values().iterator();
	}

	// 获取业务字段定义
	public BusiFieldModel getBusiField(String fieldId) {
		BusiFieldModel busiField = (BusiFieldModel) busiFields.get(fieldId);
		return busiField;
	}

	// 获取业务字段定义
	public BusiFieldModel getBusiFieldByName(String fieldName) {
		BusiFieldModel busiField = null;
		// The scan returns the first field, in insertion order, whose name equals fieldName, or
		// null if none matches; fieldName must be non-null whenever the entity holds any field.
		for (Iterator fieldIterator = busiFields.values().iterator(); fieldIterator.hasNext();) {
			BusiFieldModel tempField = (BusiFieldModel) fieldIterator.next();
			if ((fieldName.equals(tempField.getFieldName()) == true)) {
				busiField = tempField;
				break;
			}
		}
		return busiField;
	}

	// 删除业务字段定义
	public void deleteBusiField(String fieldId) {
		// Removing an id that is not present leaves the map unchanged.
		busiFields.remove(fieldId);
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getEntityTitle() {
		return entityTitle;
	}

	public void setEntityTitle(String entityTitle) {
		this.entityTitle = entityTitle;
	}

	public String getEntityAlias() {
		return entityAlias;
	}

	public void setEntityAlias(String entityAlias) {
		this.entityAlias = entityAlias;
	}
}

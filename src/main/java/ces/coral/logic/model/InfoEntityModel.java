/*
 * Describes an entity as a name, a title and an ordered set of fields, converting to and from an
 * info-entity element whose info-fields child holds one element per field. Loading passes each
 * field element to a new InfoFieldModel and files it by field name through addInfoField; writing
 * walks the same map and lets each field append itself to the container.
 */
package ces.coral.logic.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class InfoEntityModel {
	public static final String INFO_ENTITY_MODELS = "info-entitys";
	public static final String INFO_ENTITY_MODEL = "info-entity";
	public static final String ENTITY_NAME = "entity-name";
	public static final String ENTITY_TITLE = "entity-title";

	private String entityName;
	private String entityTitle;

	private Map infoFields = new LinkedHashMap();

	/**
	 * Fields are added on top of whatever the map already holds; a field whose name repeats an
	 * earlier one replaces it in place.
	 */
	public void initElement(Element confElement) {
		this.entityName = confElement.getAttributeValue(ENTITY_NAME);
		this.entityTitle = confElement.getAttributeValue(ENTITY_TITLE);

		Element fieldsElement = confElement.getChild(
				InfoFieldModel.INFO_FIELD_MODELS);
		if (fieldsElement != null) {
			List fieldList = fieldsElement.getChildren();
			for (int i = 0; i < fieldList.size(); i++) {
				Element fieldElement = (Element) fieldList.get(i);

				InfoFieldModel infoField = new InfoFieldModel();
				infoField.initElement(fieldElement);

				this.addInfoField(infoField);
			}
		}
	}

	public void addElement(Element parentElement) {
		Element entityElement = this.createElement(parentElement);

		parentElement.getChildren().add(entityElement);
	}
	/**
	 * Null name or title attributes are left out, but the info-fields container is always written,
	 * empty when there are no fields.
	 */
	public Element createElement(Element parentElement) {
		Element entityElement = new Element(INFO_ENTITY_MODEL);
		if (this.entityName != null) entityElement.setAttribute(ENTITY_NAME, this.entityName);
		if (this.entityTitle != null) entityElement.setAttribute(ENTITY_TITLE, this.entityTitle);

		Element fieldsElement = new Element(
				InfoFieldModel.INFO_FIELD_MODELS);
		entityElement.getChildren().add(fieldsElement);

		Iterator fieldIterator = this.getInfoFieldIterator();
		while (fieldIterator.hasNext()) {
			InfoFieldModel infoField = (InfoFieldModel) fieldIterator.next();
			infoField.addElement(fieldsElement);
		}

		return entityElement;
	}

	/**
	 * Same effect as updateInfoField; the key is read when the field is added, so renaming the
	 * field afterwards does not move its entry.
	 */
	public void addInfoField(InfoFieldModel infoField) {
		this.infoFields.put(infoField.getFieldName(), infoField);
	}
	public void updateInfoField(InfoFieldModel infoField) {
		this.infoFields.put(infoField.getFieldName(), infoField);
	}
	public InfoFieldModel getInfoField(String fieldName) {
		InfoFieldModel infoField = (InfoFieldModel) this.infoFields.get(fieldName);
		return infoField;
	}
	public Iterator getInfoFieldIterator() {
		return this.infoFields.values().iterator();
	}
	public void deleteInfoField(String fieldName) {
		this.infoFields.remove(fieldName);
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

}

/*
 * Models a default query condition made of a table and field alias, a compare operator, a compare
 * group (value kind, table alias, field alias, value), a compare-max group of the same shape, and
 * nested child conditions. initElement reads the attributes of a default-cond element and
 * recursively builds children from its default-conds child. createElement and addElement write
 * back only this condition's own non-null attributes. Children live in an insertion-ordered map
 * keyed by condId, which the add, update, get, delete and iterator methods share.
 */
package ces.coral.busi.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class QueryDefaultCond {
	public static final String QUERY_DEFAULT_COND = "default-cond";
	public static final String QUERY_DEFAULT_CONDS = "default-conds";
	public static final String COND_ID = "cond-id";
	public static final String COND_TITLE = "cond-title";
	public static final String TABLE_ALIAS = "table-alias";
	public static final String FIELD_ALIAS = "field-alias";
	public static final String COMPARE_OP = "compare-op";
	public static final String COMPARE_VALUE_KIND = "compare-value-kind";
	public static final String COMPARE_TABLE_ALIAS = "compare-table-alias";
	public static final String COMPARE_FIELD_ALIAS = "compare-field-alias";
	public static final String COMPARE_VALUE = "compare-value";

	/**
	 * The compare-max attributes mirror the compare group one for one and follow the same read and
	 * null-skipping write rules.
	 */
	public static final String COMPARE_MAX_VALUE_KIND = "compare-max-value-kind";
	public static final String COMPARE_MAX_TABLE_ALIAS = "compare-max-table-alias";
	public static final String COMPARE_MAX_FIELD_ALIAS = "compare-max-field-alias";
	public static final String COMPARE_MAX_VALUE = "compare-max-value";

	private String condId;
	private String condTitle;
	private String tableAlias;
	private String fieldAlias;
	private String compareOp;
	private String compareValueKind;
	private String compareTableAlias;
	private String compareFieldAlias;
	private String compareValue;
	private String compareMaxValueKind;
	private String compareMaxTableAlias;
	private String compareMaxFieldAlias;
	private String compareMaxValue;
	/**
	 * LinkedHashMap keyed by condId, so iteration follows first-insertion order. Putting an
	 * existing id replaces the value but keeps its original slot, and a single null condId is
	 * accepted as a key.
	 */
	private Map childConds;

	public QueryDefaultCond() {
		this.childConds = new LinkedHashMap();
	}

	public void initElement(Element confElement) {
		// Any absent attribute becomes null here, and createElement then omits it, so missing
		// attributes stay missing across a read and a write.
		condId = confElement.getAttributeValue(COND_ID);
		condTitle = confElement.getAttributeValue(COND_TITLE);

		tableAlias = confElement.getAttributeValue(TABLE_ALIAS);
		fieldAlias = confElement.getAttributeValue(FIELD_ALIAS);
		compareOp = confElement.getAttributeValue(COMPARE_OP);
		compareValueKind = confElement.getAttributeValue(COMPARE_VALUE_KIND);
		compareTableAlias = confElement.getAttributeValue(COMPARE_TABLE_ALIAS);
		compareFieldAlias = confElement.getAttributeValue(COMPARE_FIELD_ALIAS);
		compareValue = confElement.getAttributeValue(COMPARE_VALUE);

		compareMaxValueKind = confElement
				.getAttributeValue(COMPARE_MAX_VALUE_KIND);
		compareMaxTableAlias = confElement
				.getAttributeValue(COMPARE_MAX_TABLE_ALIAS);
		compareMaxFieldAlias = confElement
				.getAttributeValue(COMPARE_MAX_FIELD_ALIAS);
		compareMaxValue = confElement.getAttributeValue(COMPARE_MAX_VALUE);

		// Only the first default-conds child is used, and each of its element children is parsed
		// as a condition whatever its own name, recursing to any depth. Children go into the
		// existing map without clearing it, so calling initElement twice merges both sets.
		// Duplicate cond-ids keep only the later object: ids a, b, a give two entries, with the
		// second a in the first slot.
		Element childCondsElement = confElement.getChild(QUERY_DEFAULT_CONDS);
		if (childCondsElement != null) {
			List childCondList = childCondsElement.getChildren();
			for (int i = 0; i < childCondList.size(); ++i) {
				Element defaultCondElement = (Element) childCondList.get(i);
				QueryDefaultCond childCond = new QueryDefaultCond();
				childCond.initElement(defaultCondElement);
				childConds.put(childCond.getCondId(), childCond);
			}
		}
	}

	public void addElement(Element parentElement) {
		Element defaultCondElement = this.createElement(parentElement);
		parentElement.getChildren().add(defaultCondElement);
	}

	public Element createElement(Element parentElement) {
		// Child conditions are not emitted here, so the element this returns has no default-conds
		// child even when childConds is not empty.
		Element condElement = new Element(QUERY_DEFAULT_COND);
		if (condId != null) condElement.setAttribute(COND_ID, condId);
		if (condTitle != null) condElement.setAttribute(COND_TITLE, condTitle);
		if (tableAlias != null) condElement.setAttribute(TABLE_ALIAS, tableAlias);
		if (fieldAlias != null) condElement.setAttribute(FIELD_ALIAS, fieldAlias);
		if (compareOp != null) condElement.setAttribute(COMPARE_OP, compareOp);
		if (compareValueKind != null) condElement.setAttribute(COMPARE_VALUE_KIND, compareValueKind);
		if (compareTableAlias != null) condElement.setAttribute(COMPARE_TABLE_ALIAS, compareTableAlias);
		if (compareFieldAlias != null) condElement.setAttribute(COMPARE_FIELD_ALIAS, compareFieldAlias);
		if (compareValue != null) condElement.setAttribute(COMPARE_VALUE, compareValue);

		if (compareMaxValueKind != null) condElement
				.setAttribute(COMPARE_MAX_VALUE_KIND, compareMaxValueKind);
		if (compareMaxTableAlias != null) condElement
				.setAttribute(COMPARE_MAX_TABLE_ALIAS, compareMaxTableAlias);
		if (compareMaxFieldAlias != null) condElement
				.setAttribute(COMPARE_MAX_FIELD_ALIAS, compareMaxFieldAlias);
		if (compareMaxValue != null) condElement.setAttribute(COMPARE_MAX_VALUE, compareMaxValue);
		return condElement;
	}

	/**
	 * Adding and updating both use Map.put. Adding with an existing condId therefore replaces that
	 * child, and updating with a new condId adds it.
	 */
	public void addChildCond(QueryDefaultCond defaultCond) {
		this.childConds.put(defaultCond.getCondId(), defaultCond);
	}

	public void updateChildCond(QueryDefaultCond defaultCond) {
		this.childConds.put(defaultCond.getCondId(), defaultCond);
	}

	/**
	 * Iterates the map's live values view in insertion order. Iterator.remove deletes the child
	 * from this condition, and changing the map during iteration may raise
	 * ConcurrentModificationException on the next step.
	 */
	public Iterator getChildCondIterator() {
		return this.childConds.values().iterator();
	}

	/**
	 * Returns null when no child has that condId.
	 */
	public QueryDefaultCond getChildCond(String condId) {
		QueryDefaultCond defaultCond = (QueryDefaultCond) this.childConds
				.get(condId);
		return defaultCond;
	}

	/**
	 * Removing an unknown condId does nothing.
	 */
	public void deleteChildCond(String condId) {
		this.childConds.remove(condId);
	}

	public String getCompareValueKind() {
		return compareValueKind;
	}

	public void setCompareValueKind(String cmpareValueKind) {
		this.compareValueKind = cmpareValueKind;
	}

	public String getCompareMaxValueKind() {
		return compareMaxValueKind;
	}

	public void setCompareMaxValueKind(String comapreMaxValueKind) {
		this.compareMaxValueKind = comapreMaxValueKind;
	}

	public String getCompareFieldAlias() {
		return compareFieldAlias;
	}

	public void setCompareFieldAlias(String compareFieldAlias) {
		this.compareFieldAlias = compareFieldAlias;
	}

	public String getCompareMaxFieldAlias() {
		return compareMaxFieldAlias;
	}

	public void setCompareMaxFieldAlias(String compareMaxFieldAlias) {
		this.compareMaxFieldAlias = compareMaxFieldAlias;
	}

	public String getCompareMaxTableAlias() {
		return compareMaxTableAlias;
	}

	public void setCompareMaxTableAlias(String compareMaxTableAlias) {
		this.compareMaxTableAlias = compareMaxTableAlias;
	}

	public String getCompareMaxValue() {
		return compareMaxValue;
	}

	public void setCompareMaxValue(String compareMaxValue) {
		this.compareMaxValue = compareMaxValue;
	}

	public String getCompareOp() {
		return compareOp;
	}

	public void setCompareOp(String compareOp) {
		this.compareOp = compareOp;
	}

	public String getCompareTableAlias() {
		return compareTableAlias;
	}

	public void setCompareTableAlias(String compareTableAlias) {
		this.compareTableAlias = compareTableAlias;
	}

	public String getCompareValue() {
		return compareValue;
	}

	public void setCompareValue(String compareValue) {
		this.compareValue = compareValue;
	}

	public String getCondId() {
		return condId;
	}

	public void setCondId(String condId) {
		this.condId = condId;
	}

	public String getCondTitle() {
		return condTitle;
	}

	public void setCondTitle(String condTitle) {
		this.condTitle = condTitle;
	}

	public String getFieldAlias() {
		return fieldAlias;
	}

	public void setFieldAlias(String fieldAlias) {
		this.fieldAlias = fieldAlias;
	}

	public String getTableAlias() {
		return tableAlias;
	}

	public void setTableAlias(String tableAlias) {
		this.tableAlias = tableAlias;
	}
}

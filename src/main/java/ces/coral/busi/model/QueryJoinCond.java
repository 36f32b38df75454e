/*
 * Holds one join condition and converts it to and from a join-cond JDOM element. The condition has
 * an id and title, a source table and field alias, a compare operator, and a target table and
 * field alias. initElement copies each attribute, leaving null where one is absent, and
 * createElement writes back only the non-null ones, so absent attributes stay absent. addElement
 * appends the created element to a parent.
 */
package ces.coral.busi.model;

import org.jdom.Element;

public class QueryJoinCond {
	/**
	 * The element name constants are protected, so only this class, its subclasses and the same
	 * package can use them, unlike the public attribute names.
	 */
	protected static final String QUERY_JOIN_COND = "join-cond";
	protected static final String QUERY_JOIN_CONDS = "join-conds";
	public static final String JOIN_ID = "join-id";
	public static final String JOIN_TITLE = "join-title";
	public static final String SRC_TABLE_ALIAS = "src-table-alias";
	public static final String SRC_FIELD_ALIAS = "src-field-alias";
	public static final String COMPARE_OP = "compare-op";
	public static final String TARGET_TABLE_ALIAS = "target-table-alias";
	public static final String TARGET_FIELD_ALIAS = "target-field-alias";

	private String joinId;
	private String joinTitle;
	private String srcTableAlias;
	private String srcFieldAlias;
	private String compareOp;
	private String targetTableAlias;
	private String targetFieldAlias;

	public void initElement(Element confElement) {
		// No attribute is required or checked, so compareOp and the aliases are taken as plain
		// text and may be null.
		joinId = confElement.getAttributeValue(JOIN_ID);
		joinTitle = confElement.getAttributeValue(JOIN_TITLE);
		srcTableAlias = confElement.getAttributeValue(SRC_TABLE_ALIAS);
		srcFieldAlias = confElement.getAttributeValue(SRC_FIELD_ALIAS);
		compareOp = confElement.getAttributeValue(COMPARE_OP);
		targetTableAlias = confElement.getAttributeValue(TARGET_TABLE_ALIAS);
		targetFieldAlias = confElement.getAttributeValue(TARGET_FIELD_ALIAS);
	}

	public void addElement(Element parentElement) {
		Element joinCondElement = this.createElement(parentElement);
		// Appending through the parent's live child list attaches the element as the parent's last
		// child.
		parentElement.getChildren().add(joinCondElement);
	}

	public Element createElement(Element parentElement) {
		// The returned element has no parent yet; it joins the tree only once the caller attaches
		// it, as addElement does.
		Element joinCondElement = new Element(QUERY_JOIN_COND);
		if (joinId != null) joinCondElement.setAttribute(JOIN_ID, joinId);
		if (joinTitle != null) joinCondElement.setAttribute(JOIN_TITLE, joinTitle);
		if (srcTableAlias != null) joinCondElement.setAttribute(SRC_TABLE_ALIAS, srcTableAlias);
		if (srcFieldAlias != null) joinCondElement.setAttribute(SRC_FIELD_ALIAS, srcFieldAlias);
		if (compareOp != null) joinCondElement.setAttribute(COMPARE_OP, compareOp);
		if (targetTableAlias != null) joinCondElement.setAttribute(TARGET_TABLE_ALIAS, targetTableAlias);
		if (targetFieldAlias != null) joinCondElement.setAttribute(TARGET_FIELD_ALIAS, targetFieldAlias);
		return joinCondElement;
	}

	public String getCompareOp() {
		return compareOp;
	}

	public void setCompareOp(String compareOp) {
		this.compareOp = compareOp;
	}

	public String getJoinId() {
		return joinId;
	}

	public void setJoinId(String joinId) {
		this.joinId = joinId;
	}

	public String getJoinTitle() {
		return joinTitle;
	}

	public void setJoinTitle(String joinTitle) {
		this.joinTitle = joinTitle;
	}

	public String getSrcFieldAlias() {
		return srcFieldAlias;
	}

	public void setSrcFieldAlias(String srcFieldAlias) {
		this.srcFieldAlias = srcFieldAlias;
	}

	public String getSrcTableAlias() {
		return srcTableAlias;
	}

	public void setSrcTableAlias(String srcTableAlias) {
		this.srcTableAlias = srcTableAlias;
	}

	public String getTargetFieldAlias() {
		return targetFieldAlias;
	}

	public void setTargetFieldAlias(String targetFieldAlias) {
		this.targetFieldAlias = targetFieldAlias;
	}

	public String getTargetTableAlias() {
		return targetTableAlias;
	}

	public void setTargetTableAlias(String targetTableAlias) {
		this.targetTableAlias = targetTableAlias;
	}
}

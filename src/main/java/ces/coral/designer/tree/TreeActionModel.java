/*
 * Plain bean of eleven properties, nine strings and two booleans, each read and written only
 * through its getter and setter. Unlike the other models, it has no initElement method, so every
 * value must be set by the caller.
 */
package ces.coral.designer.tree;

public class TreeActionModel {
	/**
	 * Public name constant whose text is action-key; this class has no XML reader of its own.
	 */
	public final static String ACTION_KEY = "action-key";

	private String actionKey;

	private String actionTitle;

	private String actionIcon;

	private String disableIcon;

	/**
	 * toolAction and menuAction default to false until they are set; every string property starts
	 * as null.
	 */
	private boolean toolAction;

	private boolean menuAction;

	private String nodeValueStatus;

	private String actionKind;

	private String actionContent;

	/**
	 * The accessors keep this spelling, getAcitonUrl and setAcitonUrl, so bean-property lookups
	 * must use the name acitonUrl.
	 */
	private String acitonUrl;

	private String actionTarget;

	public String getAcitonUrl() {
		return acitonUrl;
	}

	public void setAcitonUrl(String acitonUrl) {
		this.acitonUrl = acitonUrl;
	}

	public String getActionContent() {
		return actionContent;
	}

	public void setActionContent(String actionContent) {
		this.actionContent = actionContent;
	}

	public String getActionIcon() {
		return actionIcon;
	}

	public void setActionIcon(String actionIcon) {
		this.actionIcon = actionIcon;
	}

	public String getActionKey() {
		return actionKey;
	}

	public void setActionKey(String actionKey) {
		this.actionKey = actionKey;
	}

	public String getActionTarget() {
		return actionTarget;
	}

	public void setActionTarget(String actionTarget) {
		this.actionTarget = actionTarget;
	}

	public String getActionTitle() {
		return actionTitle;
	}

	public void setActionTitle(String actionTitle) {
		this.actionTitle = actionTitle;
	}

	public String getDisableIcon() {
		return disableIcon;
	}

	public void setDisableIcon(String disableIcon) {
		this.disableIcon = disableIcon;
	}

	public boolean isMenuAction() {
		return menuAction;
	}

	public void setMenuAction(boolean menuAction) {
		this.menuAction = menuAction;
	}

	public String getNodeValueStatus() {
		return nodeValueStatus;
	}

	public void setNodeValueStatus(String nodeValueStatus) {
		this.nodeValueStatus = nodeValueStatus;
	}

	public boolean isToolAction() {
		return toolAction;
	}

	public void setToolAction(boolean toolAction) {
		this.toolAction = toolAction;
	}

	public String getActionKind() {
		return actionKind;
	}

	public void setActionKind(String actionKind) {
		this.actionKind = actionKind;
	}

}

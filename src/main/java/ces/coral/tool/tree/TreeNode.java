/*
 * Represents one node of the tree and renders it for the browser. The constructor takes its depth
 * from the parent and pulls icons and the child flag from the layer of that depth. toString writes
 * a JavaScript tree.add statement, which Tree uses for the first level. getOutPut writes a
 * self-closing XML element that Tree wraps for deeper levels. Both escape text through the helpers
 * at the end.
 */
package ces.coral.tool.tree;

import java.util.ArrayList;

public class TreeNode {
	/**
	 * 该节点对应在hashmap中的key
	 */
	private String id;

	/**
	 * 该节点对应的数据库表中id的值
	 *  
	 */
	private String nodeId;

	/**
	 * Chooses between the loading and plain script item types, and decides whether the action url
	 * is emitted.
	 */
	private boolean hasChild;

	/**
	 * The text label.
	 */
	private String label;

	/*
	 * 正常状态下的图标,即未点击(expand/collapse)时的图标.
	 */
	private String icon;

	private String expandedIcon;

	//该节点的子节点数
	private int childCount = 0;

	/**
	 * The level
	 */
	private int level;

	/**
	 * The parent
	 */
	private TreeNode parent;

	/**
	 * Link opened on click; when null, the action attribute or argument is left out.
	 */
	private String targetUrl;

	/**
	 * The flag describing if the node is expanded or not.
	 */
	private boolean expanded = false;

	private boolean last;

	/**
	 * Flag describing if the node is selected or not.
	 */
	private boolean selected = false;

	/**
	 * The target
	 *  
	 */
	private String target;

	/**
	 * The child nodes
	 */
	private ArrayList children;

	/**
	 * The tree
	 */
	public Tree tree;

	/**
	 * Url that loads this node's children, built by Tree.create. It is written here unescaped,
	 * since Tree already escapes its value for deeper levels.
	 */
	private String action;

	/**
	 * connects checkboxes to the nodes in this tree
	 */
	private boolean checkbox;

	/**
	 * indicates whether set the checkbox selected
	 */
	private boolean checked;

	/**
	 * stores the checkbox's value
	 */
	private String cValue;

	/*
	 * checkbox are disabled
	 */
	private boolean cDisable = false;
	/*
	 * nodes are disabled
	 */
	private boolean disable = false;

	/**
	 * Creates a new Treenode object.
	 */
	public TreeNode(Tree tree, TreeNode parent, String targetUrl) {

		children = new ArrayList();
		this.tree = tree;
		this.parent = parent;
		this.targetUrl = targetUrl;
		hasChild = true;
		// The root has no parent and gets level 0; each child is one level deeper than its parent.
		level = (parent != null) ? parent.getLevel() + 1 : 0;

		// Level 0 yields null here, so the root keeps the defaults. A level beyond the configured
		// layers makes Tree derive a new layer from the previous one.
		TreeLayer treeLayer = tree.getTreeLayer(level);

		if (treeLayer != null) {
			this.icon = treeLayer.getIcon();
			this.expandedIcon = treeLayer.getExpandedIcon();
			this.hasChild = treeLayer.isHasChild();
		}
	}

	protected boolean isExpanded() {
		return true;
	}

	protected void setExpanded(boolean expanded) {
	}

	/**
	 * Adds a Child Node
	 * 
	 * @param child
	 *            Child Node to be added to the current node.
	 */
	protected void addChild(TreeNode child) {
		children.add(child);
	}

	/**
	 * Drops only the tree's registry entry; the node stays in its parent's children list.
	 */
	protected void remove() {
		tree.delNode(this);
	}

	/**
	 * Removes a Child Node
	 * 
	 * @param offset
	 *            The index for the Child Node to be removed
	 */
	protected void removeChild(int offset) {
		children.remove(offset);
	}

	/**
	 * Removes a Child Node
	 * 
	 * @param child
	 *            The Child Node to be removed
	 */
	protected void removeChild(TreeNode child) {
		// TreeNode does not override equals, so the node is matched by identity.
		children.remove(child);
	}

	/**
	 * Inserts a Child Node at the given position.
	 */
	protected void addChild(int offset, TreeNode child) {
		children.add(offset, child);
	}

	/**
	 * Returns the parent node
	 * 
	 * @return The parent TreeNode
	 */
	public TreeNode getParent() {
		return parent;
	}

	protected TreeNode findChildAt(int offset) {
		return null;
	}

	/**
	 * Returns the number of child nodes.
	 * 
	 * @return The number of children.
	 */
	public int getChildCount() {
		return children.size();
	}

	protected int getIndex() {
		return 0;
	}

	protected boolean isLeaf() {
		return true;
	}

	protected TreeNode[] findChildren() {
		return null;
	}

	/**
	 * Returns the live list, so changes made by the caller alter this node's children.
	 */
	public ArrayList getChildren() {
		return children;
	}

	protected void write() {

	}

	/**
	 * For example, label "A&B", node id "7" and hasChild set give <tree  text="A&amp;B"
	 * cNodeId="7" src="..."/>. The checkbox attributes carry checked and disable, not cDisable.
	 */
	public String getOutPut() {
		String str = "<tree ";
		
		if(isCheckbox()){
		    str = str + " checked=\"" +isChecked()+"\"";		    
		    str = str + " disable=\"" + isDisable() + "\"";
		}
		
		str = str + " text=\"" + xmlAttr(label) + "\"";
		
		if(getNodeId()!=null)
		   str = str + " cNodeId=\"" + xmlAttr(nodeId) + "\"";
		
		if(isHasChild())
		   str = str + " src=\"" + action + "\"";

		if (getTargetUrl() != null)
			str = str + " action=\"" + xmlAttr(getTargetUrl()) + "\"";

		if (getTarget() != null) {
			str += " target=\"" + xmlAttr(getTarget()) + "\"";
		}
		
		str = str + "/>";
		
		return str;
	}

	/**
	 * Builds one call tree.add(rti = new Item(label, nodeId, disable, action, url)); where the
	 * item type depends on checkbox and hasChild. An absent nodeId, action or url is dropped
	 * rather than passed empty, so later arguments shift left. For example, label O'Neil with no
	 * id, no children and no url gives tree.add(rti = new CoralTreeItem('O\'Neil',false));
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("tree.add(rti = new ");	
		

		if (isCheckbox()) {
			if(hasChild)
			   sb.append("CoralLoadCheckboxTreeItem(");
			else
			   sb.append("CoralCheckboxTreeItem(");
		} else {
			if(hasChild)
			   sb.append("CoralLoadTreeItem(");
			else
			   sb.append("CoralTreeItem(");			
		}

		sb.append("'");
		sb.append(jsString(label));
		sb.append("'");

		if (this.getNodeId() != null) {
			sb.append(",'");
			sb.append(jsString(nodeId));
			sb.append("'");
		}

		sb.append("," + isDisable());
		if (isHasChild()) {
			sb.append(", '");
			sb.append(jsString(action));
			sb.append("'");
		}
		if (getTargetUrl() != null) {
			sb.append(",'");
			sb.append(jsString(targetUrl));
			sb.append("'");
		}

		sb.append("));");
        
		// Target is set as a property on rti after construction, not passed as an argument.
		if (getTarget() != null) {
			sb.append("rti.target='" + jsString(target));
			sb.append("';");
		}

		return sb.toString();
	}

	/**
	 * Escapes the five XML special characters so a value cannot leave its double-quoted attribute.
	 * Null becomes the text "null" through String.valueOf.
	 */
	private static String xmlAttr(String value) {
		String s = String.valueOf(value);
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Escapes for a single-quoted script string: backslash, quotes and line breaks are escaped.
	 * Angle brackets become unicode escapes so a value such as </script> cannot end the enclosing
	 * script block. U+2028 and U+2029 are escaped because older JavaScript treats them as line
	 * ends. Null becomes "null".
	 */
	private static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': out.append("\\\\"); break;
			case '\'': out.append("\\'"); break;
			case '"': out.append("\\\""); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '<': out.append("\\u003c"); break;
			case '>': out.append("\\u003e"); break;
			case '\u2028': out.append("\\u2028"); break;
			case '\u2029': out.append("\\u2029"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	public int getLevel() {
		return level;
	}

	public Tree getTree() {
		return tree;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getExpandedIcon() {
		return expandedIcon;
	}

	protected void setChildren(ArrayList children) {
		this.children = children;
	}

	protected void setTree(Tree tree) {
		this.tree = tree;
	}

	protected void setParent(TreeNode parent) {
		this.parent = parent;
	}

	protected String getId() {
		return id;
	}

	protected void setId(String id) {
		this.id = id;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	protected boolean isSelected() {
		return selected;
	}

	protected void setSelected(boolean selected) {
		this.selected = selected;
	}

	protected boolean isLast() {
		return last;
	}

	protected void setLast(boolean last) {
		this.last = last;
	}

	protected void setLevel(int level) {
		this.level = level;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setExpandedIcon(String expandedIcon) {
		this.expandedIcon = expandedIcon;
	}

	/**
	 * Stored only; getChildCount counts the children list instead.
	 */
	protected void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	public boolean isCheckbox() {
		return checkbox;
	}

	public void setCheckbox(boolean checkbox) {
		this.checkbox = checkbox;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getCValue() {
		return cValue;
	}

	public void setCValue(String cValue) {
		this.cValue = cValue;
	}

	protected boolean isHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public boolean isCDisable() {
		return cDisable;
	}

	public void setCDisable(boolean cDisable) {
		this.cDisable = cDisable;
	}

	public boolean isDisable() {
		return disable;
	}

	/**
	 * Disabling the node also disables its checkbox, but enabling it leaves the checkbox flag as
	 * it was.
	 */
	public void setDisable(boolean disable) {
		this.disable = disable;
		if(this.disable)
			setCDisable(disable);
	}
}

/*
 * Turns one radio tree-item tag into a JavaScript statement that creates a CoralLoadRadioTreeItem
 * and assigns it to a variable named by the name attribute. Attribute values are kept as plain
 * strings until doEndTag. That method escapes each value with jsString, writes null for absent
 * ones, follows the declaration with the buffered output of nested tags, and links the item to an
 * enclosing tree or item tag unless parentNode names the parent. The result is printed to the
 * current JSP writer in one call.
 */
package ces.coral.tag.loadtree;

import ces.coral.tag.tree.Tree;
import ces.coral.tag.tree.TreeItem;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class LoadRadioTreeItem extends BodyTagSupport {
	private String name;

	/** 是否是选中状态 */
	private String checked;

	/** 是否可用 */
	private String disable;

	/** 节点显示的内容 */
	private String text;

	/** 每一节点RADIO的值 */
	private String value;

	/** 此节点对应的URL地址 */
	private String src;

	/** 此节点的事件操作 */
	private String action;

	/** 上级的ITEM名称 */
	private String parentNode;

	/** 节点图标 */
	private String icon;

	/** 打开状态时的图标 */
	private String openIcon;

	/** 定义相同单选框的RADIO组名称 */
	private String radioName;

	/** 此节点对应的框架 */
	private String target;

	/** 此节点的提示条的内容 */
	private String title;

	public String getName() {
		return this.name;
	}

	public String getChecked() {
		return this.checked;
	}

	public String getDisable() {
		return this.disable;
	}

	public String getText() {
		return this.text;
	}

	public String getValue() {
		return this.value;
	}

	public String getSrc() {
		return this.src;
	}

	public String getAction() {
		return this.action;
	}

	public String getParentNode() {
		return this.parentNode;
	}

	public String getIcon() {
		return this.icon;
	}

	public String getOpenIcon() {
		return this.openIcon;
	}

	public String getRadioName() {
		return this.radioName;
	}

	public String getTarget() {
		return this.target;
	}

	public String getTitle() {
		return this.title;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public void setDisable(String disable) {
		this.disable = disable;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setParentNode(String parentNode) {
		this.parentNode = parentNode;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setOpenIcon(String openIcon) {
		this.openIcon = openIcon;
	}

	public void setRadioName(String radioName) {
		this.radioName = radioName;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int doStrartTag() {
		return BodyTagSupport.EVAL_BODY_AGAIN;
	}

	/**
	 * Produces text that can sit between single quotes in a script block. Backslashes and quotes
	 * are backslash-escaped, line breaks and U+2028/U+2029 become escape sequences, and < and >
	 * become \x3c and \x3e so the markup cannot end the script early. For example, C:\x becomes
	 * C:\\x. The input must not be null; doEndTag tests every field before calling.
	 */
	private static String jsString(String s) {
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': out.append("\\\\"); break;
			case '\'': out.append("\\'"); break;
			case '"': out.append("\\\""); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '<': out.append("\\x3c"); break;
			case '>': out.append("\\x3e"); break;
			case '\u2028': out.append("\\u2028"); break;
			case '\u2029': out.append("\\u2029"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	public int doEndTag() throws JspException {
		StringBuffer sb = new StringBuffer();
		// The name goes in raw as the variable identifier. Twelve arguments follow in a fixed
		// positional order, with radioName placed between openIcon and target; any field left
		// unset is passed as null.
		sb.append("var " + this.name + " = new CoralLoadRadioTreeItem(");
		if (this.checked != null)
			sb.append("'" + jsString(this.checked) + "',");
		else
			sb.append("null,");

		if (this.disable != null)
			sb.append("'" + jsString(this.disable) + "',");
		else
			sb.append("null,");

		if (this.text != null)
			sb.append("'" + jsString(this.text) + "',");
		else
			sb.append("null,");

		if (this.value != null)
			sb.append("'" + jsString(this.value) + "',");
		else
			sb.append("null,");

		if (this.src != null)
			sb.append("'" + jsString(this.src) + "',");
		else
			sb.append("null,");

		if (this.action != null) {
			// A value beginning with "function" is copied as executable code; any other value,
			// including one beginning with "Function", is passed as a quoted string.
			if (this.action.startsWith("function"))
				sb.append(this.action + ",");
			else
				sb.append("'" + jsString(this.action) + "',");
		} else
			sb.append("null,");

		if (this.parentNode != null)
			sb.append("'" + jsString(this.parentNode) + "',");
		else
			sb.append("null,");

		if (this.icon != null)
			sb.append("'" + jsString(this.icon) + "',");
		else
			sb.append("null,");

		if (this.openIcon != null)
			sb.append("'" + jsString(this.openIcon) + "',");
		else
			sb.append("null,");

		if (this.radioName != null)
			sb.append("'" + jsString(this.radioName) + "',");
		else
			sb.append("null,");

		if (this.target != null)
			sb.append("'" + jsString(this.target) + "',");
		else
			sb.append("null,");

		if (this.title != null)
			sb.append("'" + jsString(this.title) + "');");
		else
			sb.append("null);");

		// Nested item tags refer to this variable when adding themselves. Their buffered
		// statements must therefore follow the declaration above.
		if (this.bodyContent != null) {
			sb.append(this.bodyContent.getString());
		}

		// Linking by tag nesting happens only when parentNode is null. The first enclosing type
		// that matches gives its name, so a tree named tree around item r2 yields tree.add(r2);.
		// An unrecognised enclosing tag produces no link.
		if ((getParentNode() == null) && (getParent() != null)) {
			if (getParent() instanceof LoadTreeItem) {
				LoadTreeItem parent = (LoadTreeItem) getParent();
				sb.append(parent.getName() + ".add(" + getName() + ");");
			} else if (getParent() instanceof LoadTree) {
				LoadTree parent = (LoadTree) getParent();
				sb.append(parent.getName() + ".add(" + getName() + ");");
			} else if (getParent() instanceof LoadRadioTreeItem) {
				LoadRadioTreeItem parent = (LoadRadioTreeItem) getParent();
				sb.append(parent.getName() + ".add(" + getName() + ");");
			} else if (getParent() instanceof TreeItem) {
				TreeItem parent = (TreeItem) getParent();
				sb.append(parent.getName() + ".add(" + getName() + ");");
			} else if (getParent() instanceof Tree) {
				Tree parent = (Tree) getParent();
				sb.append(parent.getName() + ".add(" + getName() + ");");
			}
		}
		try {
			this.pageContext.getOut().print(sb.toString());
			return BodyTagSupport.EVAL_PAGE;
		} catch (IOException ioe) {
			// A failed write is reported as a JspException carrying only this fixed message.
			throw new JspException("tree: 不能输出数据到浏览器！");
		}
	}
}

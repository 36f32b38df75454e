/*
 * Renders one nested tree-item tag as a JavaScript statement that builds a
 * CoralLoadCheckBoxTreeItem and stores it in a variable named by the name attribute. The setters
 * only store attribute strings. doEndTag escapes each stored value through jsString and writes
 * null for unset ones. It then appends the buffered body, which holds the statements of nested
 * item tags. When parentNode is unset, it also emits an add call on the enclosing tree or item
 * tag. The whole script goes to the current JSP writer in a single print.
 */
package ces.coral.tag.loadtree;

import ces.coral.tag.tree.Tree;
import ces.coral.tag.tree.TreeItem;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class LoadCheckBoxTreeItem extends BodyTagSupport {
	private String name;

	/** 是否是选中状态 */
	private String checked;

	/** 是否可用 */
	private String disable;

	/** 节点显示的内容 */
	private String text;

	/** 每一节点CHECKBOX的值 */
	private String value;

	/** 此节点对应的URL地址 */
	private String src;

	/** 此节点对应的请求地址 */
	private String action;

	/** 上级的ITEM名称/（指定这个属性就不需要利用标签处理它的父子关系了，但前提是它的上级存在） */
	private String parentNode;

	/** 项目图标 */
	private String icon;

	/** 打开状态时的图标 */
	private String openIcon;

	/** 此节点对应的框架 */
	private String target;

	/** 此节点的提示条的内容 */
	private String title;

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

	public void setTarget(String target) {
		this.target = target;
	}

	public void setTitle(String title) {
		this.title = title;
	}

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

	public String getTarget() {
		return this.target;
	}

	public String getTitle() {
		return this.title;
	}

	public int doStrartTag() {
		return BodyTagSupport.EVAL_BODY_AGAIN;
	}

	/**
	 * Escapes a value for a single-quoted JavaScript literal inside an HTML script block.
	 * Backslash and both quote kinds get a backslash, and CR and LF become \r and \n. Angle
	 * brackets become \x3c and \x3e so the text cannot close the script element, and U+2028/U+2029
	 * are escaped because JavaScript treats them as line ends. For example, it's becomes it\'s. A
	 * null argument is not handled, so every caller checks for null first.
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
		// The name is inserted unescaped, so it must be a valid JavaScript identifier. The eleven
		// constructor arguments follow in a fixed positional order, each either a quoted escaped
		// string or the literal null; the last one closes the call with a semicolon.
		sb.append("var " + this.name + " = new CoralLoadCheckBoxTreeItem(");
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
			// An action starting with "function" (case-sensitive) is written verbatim as a
			// function expression, while anything else becomes a quoted string. For example,
			// function(){go()} is emitted as code, but go() is emitted as the text 'go()'.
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

		if (this.target != null)
			sb.append("'" + jsString(this.target) + "',");
		else
			sb.append("null,");

		if (this.title != null)
			sb.append("'" + jsString(this.title) + "');");
		else
			sb.append("null);");

		// The body is appended after the var declaration because nested item tags name this
		// variable in their own add calls. Placed this way, those calls run only after the object
		// exists.
		if (this.bodyContent != null) {
			sb.append(this.bodyContent.getString());
		}

		// With parentNode unset, the first matching enclosing tag type supplies the parent
		// variable. A parent named root and this item n1 emit root.add(n1);. An enclosing tag of
		// any other type, or no enclosing tag at all, emits no add call.
		if ((getParentNode() == null) && (getParent() != null)) {
			if (getParent() instanceof LoadTreeItem) {
				LoadTreeItem parent = (LoadTreeItem) getParent();
				sb.append(parent.getName() + ".add(" + getName() + ");");
			} else if (getParent() instanceof LoadTree) {
				LoadTree parent = (LoadTree) getParent();
				sb.append(parent.getName() + ".add(" + getName() + ");");
			} else if (getParent() instanceof LoadCheckBoxTreeItem) {
				LoadCheckBoxTreeItem parent = (LoadCheckBoxTreeItem) getParent();
				sb.append(parent.getName() + ".add(" + getName() + ");");
			} else if (getParent() instanceof TreeItem) {
				TreeItem parent = (TreeItem) getParent();
				sb.append(parent.getName() + ".add(" + getName() + ");");
			} else if (getParent() instanceof Tree) {
				Tree parent = (Tree) getParent();
				sb.append(parent.getName() + ".add(" + getName() + ");");
			}
		}
		// Output goes to the writer current at the end tag; inside an enclosing body tag that is
		// its buffer, which is how the parent collects this statement.
		try {
			this.pageContext.getOut().print(sb.toString());
			return BodyTagSupport.EVAL_PAGE;
		} catch (IOException ioe) {
			throw new JspException("tree: 不能输出数据到浏览器！");
		}
	}

	public void release() {

	}
}

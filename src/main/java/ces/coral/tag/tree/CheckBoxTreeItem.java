/*
 * Turns each checkbox tree item tag into JavaScript that builds a CoralCheckBoxTreeItem object in
 * the page. doStartTag buffers the body, so nested item tags write their script into this tag's
 * body content. doEndTag then prints this item's var declaration, the buffered child script and
 * finally a statement attaching this item to the enclosing tag's variable. Getters expose the
 * attributes, and nested items call getName on this tag to find the variable they attach to;
 * release clears the fields.
 */
package ces.coral.tag.tree;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class CheckBoxTreeItem extends BodyTagSupport {
	/**
	 * Written unescaped as the JavaScript variable name, and read by nested items through getName
	 * for their add calls.
	 */
	private String name;
	private String text;
	private String value;
	private String action;
	private String checked;
	/**
	 * When set, this item is not attached to its enclosing tag by doEndTag; the value is only
	 * passed to the constructor as a string.
	 */
	private String parentNode;
	private String icon;
	private String openIcon;
	private String disable;
	private String target;
	private String title;

	public void setName(String name) {
		this.name = name;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setChecked(String checked) {
		this.checked = checked;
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

	public void setDisable(String disable) {
		this.disable = disable;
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

	public String getText() {
		return this.text;
	}

	public String getValue() {
		return this.value;
	}

	public String getAction() {
		return this.action;
	}

	public String getChecked() {
		return this.checked;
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

	public String getDisable() {
		return this.disable;
	}

	public String getTarget() {
		return this.target;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Nested items are buffered and appended after this declaration.
	 */
	public int doStartTag() {
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * Builds a constructor call with ten arguments in fixed order: text, value, action, checked,
	 * parentNode, icon, openIcon, disable, target, title. Each set attribute is passed as a
	 * single-quoted escaped string and each unset one as null, so argument positions never shift.
	 * For example, setting only text=Root gives new CoralCheckBoxTreeItem('Root',null,...,null);
	 * with nine nulls.
	 */
	public int doEndTag() throws JspException {
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuilder().append("var ").append(this.name).append(" = new CoralCheckBoxTreeItem(")
				.toString());
		if (this.text != null) {
			sb.append(new StringBuilder().append("'").append(escapeScript(this.text)).append("',").toString());
		} else
			sb.append("null,");
		if (this.value != null) {
			sb.append(new StringBuilder().append("'").append(escapeScript(this.value)).append("',").toString());
		} else
			sb.append("null,");
		if (this.action != null) {
			// a function literal is emitted as code, anything else as a quoted string
			if (this.action.startsWith("function"))
				sb.append(new StringBuilder().append(this.action).append(",").toString());
			else
				sb.append(new StringBuilder().append("'").append(escapeScript(this.action)).append("',").toString());
		} else {
			sb.append("null,");
		}
		if (this.checked != null) {
			sb.append(new StringBuilder().append("'").append(escapeScript(this.checked)).append("',").toString());
		} else
			sb.append("null,");
		if (this.parentNode != null) {
			sb.append(new StringBuilder().append("'").append(escapeScript(this.parentNode)).append("',").toString());
		} else
			sb.append("null,");
		if (this.icon != null) {
			sb.append(new StringBuilder().append("'").append(escapeScript(this.icon)).append("',").toString());
		} else
			sb.append("null,");
		if (this.openIcon != null) {
			sb.append(new StringBuilder().append("'").append(escapeScript(this.openIcon)).append("',").toString());
		} else
			sb.append("null,");
		if (this.disable != null) {
			sb.append(new StringBuilder().append("'").append(escapeScript(this.disable)).append("',").toString());
		} else
			sb.append("null,");
		if (this.target != null) {
			sb.append(new StringBuilder().append("'").append(escapeScript(this.target)).append("',").toString());
		} else
			sb.append("null,");
		// The last argument closes both the call and the statement, which is why it ends with );
		// instead of a comma.
		if (this.title != null) {
			sb.append(new StringBuilder().append("'").append(escapeScript(this.title)).append("');").toString());
		} else {
			sb.append("null);");
		}
		// Child script comes after this item's declaration, so the children's add calls on this
		// variable run only once it exists.
		if (this.bodyContent != null) {
			sb.append(this.bodyContent.getString());
		}
		// Attachment happens only when parentNode is unset. An enclosing TreeItem, Tree or
		// CheckBoxTreeItem yields parentName.add(thisName);, and any other enclosing tag, or none,
		// adds nothing.
		if (getParentNode() == null) {
			if (getParent() != null) {
				if ((getParent() instanceof TreeItem)) {
					TreeItem parent = (TreeItem) getParent();
					sb.append(new StringBuilder().append(parent.getName()).append(".add(").append(getName()).append(");")
							.toString());
				} else if ((getParent() instanceof Tree)) {
					Tree parent = (Tree) getParent();
					sb.append(new StringBuilder().append(parent.getName()).append(".add(").append(getName()).append(");")
							.toString());
				} else if ((getParent() instanceof CheckBoxTreeItem)) {
					CheckBoxTreeItem parent = (CheckBoxTreeItem) getParent();
					sb.append(new StringBuilder().append(parent.getName()).append(".add(").append(getName()).append(");")
							.toString());
				}
			}
		}
		try {
			this.pageContext.getOut().print(sb.toString());
		} catch (IOException ioException) {
			throw new JspException("tree: 不能输出数据到浏览器！");
		}
		return EVAL_PAGE;
	}

	/**
	 * Escapes text for a single-quoted JavaScript string inside HTML. Backslash, both quotes, CR
	 * and LF get backslash escapes. The characters <, > and & become unicode escapes so a value
	 * such as </script> cannot end the script block. U+2028 and U+2029 are escaped because
	 * JavaScript source can treat them as line terminators. Callers pass only non-null values; for
	 * example it's becomes it\'s.
	 */
	private static String escapeScript(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '<': sb.append("\\u003C"); break;
			case '>': sb.append("\\u003E"); break;
			case '&': sb.append("\\u0026"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Resets every attribute to null so a reused instance starts without values from its previous
	 * use.
	 */
	public void release() {
		this.name = null;
		this.text = null;
		this.value = null;
		this.action = null;
		this.checked = null;
		this.parentNode = null;
		this.icon = null;
		this.openIcon = null;
		this.disable = null;
		this.target = null;
		this.title = null;
	}
}

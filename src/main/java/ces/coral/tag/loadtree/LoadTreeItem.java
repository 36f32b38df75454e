/*
 * Emits script for one tree node. At the end tag it declares a JavaScript variable named by the
 * name attribute, holding a new CoralLoadTreeItem built from ten positional arguments, then
 * appends its buffered body, then, unless parentNode was given, attaches itself with an add call
 * on the directly enclosing LoadTreeItem, LoadTree, Tree or TreeItem, whose name it reads. Because
 * nested items write into this tag's body buffer, their declarations and add calls appear after
 * this node is declared and before it is added to its own parent. It writes no script element of
 * its own, so its output relies on an enclosing tag's script block.
 */
package ces.coral.tag.loadtree;

import ces.coral.tag.tree.Tree;
import ces.coral.tag.tree.TreeItem;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class LoadTreeItem extends BodyTagSupport {
    private String name;
    private String text;
    private String value;
    /**
     * Passed as a quoted string like the other attributes, not as a boolean.
     */
    private String disable;
    private String src;
    private String action;
    /**
     * When set, it is passed as the sixth constructor argument and the automatic add to the
     * enclosing tag is skipped.
     */
    private String parentNode;
    private String icon;
    private String openIcon;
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

    public void setDisable(String disable) {
        this.disable = disable;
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

    public String getText() {
        return this.text;
    }

    public String getValue() {
        return this.value;
    }

    public String getDisable() {
        return this.disable;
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

    private static String escapeScript(String value) {
        StringBuffer out = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '"': out.append("\\\""); break;
                case '\r': out.append("\\r"); break;
                case '\n': out.append("\\n"); break;
                case '\t': out.append("\\t"); break;
                case '\f': out.append("\\f"); break;
                case '<': out.append("\\u003c"); break;
                case '>': out.append("\\u003e"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    public int doStartTag() {
        // Clears any buffer left from an earlier use of this handler, so when the container
        // supplies no new buffer for an empty body, doEndTag appends nothing.
        bodyContent = null;
        return EVAL_BODY_BUFFERED;
    }

    public int doEndTag() throws JspException {
        StringBuffer sb = new StringBuffer();
        sb.append("var ").append(name).append(" = new CoralLoadTreeItem(");

        if (text != null) {
            sb.append("'").append(escapeScript(text)).append("',");
        } else {
            sb.append("null,");
        }

        if (value != null) {
            sb.append("'").append(escapeScript(value)).append("',");
        } else {
            sb.append("null,");
        }

        if (disable != null) {
            sb.append("'").append(escapeScript(disable)).append("',");
        } else {
            sb.append("null,");
        }

        if (src != null) {
            sb.append("'").append(escapeScript(src)).append("',");
        } else {
            sb.append("null,");
        }


        // For example action="function(){go()}" is emitted as is, while action="go()" becomes the
        // string 'go()'.
        if (action != null) {
            // a JavaScript function literal is passed through unquoted
            if (action.startsWith("function")) {
                sb.append(action).append(",");
            } else {
                sb.append("'").append(escapeScript(action)).append("',");
            }
        } else {
            sb.append("null,");
        }

        if (parentNode != null) {
            sb.append("'").append(escapeScript(parentNode)).append("',");
        } else {
            sb.append("null,");
        }

        if (icon != null) {
            sb.append("'").append(escapeScript(icon)).append("',");
        } else {
            sb.append("null,");
        }

        if (openIcon != null) {
            sb.append("'").append(escapeScript(openIcon)).append("',");
        } else {
            sb.append("null,");
        }

        if (target != null) {
            sb.append("'").append(escapeScript(target)).append("',");
        } else {
            sb.append("null,");
        }

        // Last argument, so both branches close the call; no line break follows, unlike LoadTree's
        // output.
        if (title != null) {
            sb.append("'").append(escapeScript(title)).append("');");
        } else {
            sb.append("null);");
        }

        if (bodyContent != null) {
            sb.append(bodyContent.getString());
        }

        // The add call is built only when parentNode is unset and a parent tag exists; an
        // enclosing tag of any other class gets no add call. With nodes a inside b, the output
        // reads var b ...; var a ...; b.add(a); followed by the add of b to its own parent.
        if ((this.getParentNode() == null) && (this.getParent() != null)) {
            if (getParent() instanceof LoadTreeItem) {
                LoadTreeItem parent = (LoadTreeItem) getParent();
                sb.append(parent.getName()).append(".add(").append(getName()).append(");");
            } else if (getParent() instanceof LoadTree) {
                LoadTree parent = (LoadTree) getParent();
                sb.append(parent.getName()).append(".add(").append(getName()).append(");");
            } else if (getParent() instanceof Tree) {
                Tree parent = (Tree) getParent();
                sb.append(parent.getName()).append(".add(").append(getName()).append(");");
            } else if (getParent() instanceof TreeItem) {
                TreeItem parent = (TreeItem) getParent();
                sb.append(parent.getName()).append(".add(").append(getName()).append(");");
            }
        }

        try {
            // print adds no line break, so consecutive item statements run together on one line.
            pageContext.getOut().print(sb.toString());
            return EVAL_PAGE;
        } catch (IOException ioexception) {
            throw new JspException("tree: 不能输出数据到浏览器！");
        }
    }

    @Override
    public void release() {

    }
}

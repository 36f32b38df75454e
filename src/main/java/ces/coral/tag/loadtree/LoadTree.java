/*
 * Renders a load-tree tag as one script block. The tag buffers its body, and at the end tag writes
 * a JavaScript variable named by the name attribute, holding a new CoralLoadTree built from eleven
 * positional arguments, each either a single-quoted literal run through escapeScript or the bare
 * word null. The buffered body is appended right after that declaration, so statements from nested
 * tags that refer to this variable run once it exists (LoadTreeItem adds itself to it by name).
 * Optional flag attributes then become setter calls, and a closing document.write call places the
 * tree at the tag's position.
 */
package ces.coral.tag.loadtree;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class LoadTree extends BodyTagSupport {
    /**
     * Written verbatim as the JavaScript variable name in every emitted statement, so it has to be
     * a valid script identifier; nested LoadTreeItem tags read it through getName to build their
     * add calls.
     */
    private String name;
    private String text;
    private String value;
    private String src;
    private String action;
    private String behavior;
    private String icon;
    private String openIcon;
    private String display;
    private String title;
    /**
     * halfSelect, parentChild, recursionChecked, parentSelect and initLevel are emitted unquoted
     * and unescaped, so their text becomes a script expression as written; for example
     * halfSelect="true" yields name.setHalfselect(true);.
     */
    private String halfSelect;
    private String target;
    private String parentChild;
    private String recursionChecked;

    private String parentSelect;
    private String initLevel;   //展开的层次
    /**
     * Becomes the eleventh and final constructor argument.
     */
    private String blankImg;

    public void setName(String name) {
        this.name = name;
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

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOpenIcon(String openIcon) {
        this.openIcon = openIcon;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHalfSelect(String halfSelect) {
        this.halfSelect = halfSelect;
    }

    public void setTarget(String target) {
        this.target = target;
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

    public String getSrc() {
        return this.src;
    }

    public String getAction() {
        return this.action;
    }

    public String getBehavior() {
        return this.behavior;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getOpenIcon() {
        return this.openIcon;
    }

    public String getDisplay() {
        return this.display;
    }

    public String getTitle() {
        return this.title;
    }

    public String getHalfSelect() {
        return this.halfSelect;
    }

    public String getTarget() {
        return this.target;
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

    /**
     * Asks the container to buffer the body into bodyContent instead of writing it out, so
     * doEndTag can place that text after the constructor statement.
     */
    public int doStartTag() {
        return EVAL_BODY_BUFFERED;
    }

    public int doEndTag() throws JspException {
        StringBuffer sb = new StringBuffer("");
        sb.append("<script language='javascript'>\n");
        // Argument order is text, value, src, action, behavior, icon, openIcon, display, target,
        // title, blankImg; target comes before title here, so moving a block shifts which value
        // fills which constructor position.
        sb.append("var ").append(name).append(" = new CoralLoadTree(");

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

        if (src != null) {
            sb.append("'").append(escapeScript(src)).append("',");
        } else {
            sb.append("null,");
        }

        if (action != null) {
            sb.append("'").append(escapeScript(action)).append("',");
        } else {
            sb.append("null,");
        }

        if (behavior != null) {
            sb.append("'").append(escapeScript(behavior)).append("',");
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

        if (display != null) {
            sb.append("'").append(escapeScript(display)).append("',");
        } else {
            sb.append("null,");
        }

        if (target != null) {
            sb.append("'").append(escapeScript(target)).append("',");
        } else {
            sb.append("null,");
        }

        if (title != null) {
            sb.append("'").append(escapeScript(title)).append("',");
        } else {
            sb.append("null,");
        }

        // Both branches close the constructor call, since this is the last argument.
        if (blankImg != null) {
            sb.append("'").append(escapeScript(blankImg)).append("');");
        } else {
            sb.append("null);\n");
        }

        // Nested tag output lands between the declaration and the setter calls; the null check
        // covers a tag that had no buffered body.
        if (bodyContent != null) {
            sb.append(bodyContent.getString());
        }
        // Each flag adds a call only when its attribute was set; the script method here is spelled
        // setHalfselect.
        if (halfSelect != null) {
            sb.append(name).append(".setHalfselect(").append(halfSelect).append(");\n");
        }

        if (parentChild != null) {
            sb.append(name).append(".setParentChild(").append(parentChild).append(");\n");
        }

        if (recursionChecked != null) {
            sb.append(name).append(".setRecursionChecked(").append(recursionChecked).append(");\n");
        }

        if (parentSelect != null) {
            sb.append(name).append(".setParentSelect(").append(parentSelect).append(");\n");
        }

        if (initLevel != null) {
            sb.append(name).append(".setInitDisplayLevel(").append(initLevel).append(");\n");
        }
        // Comes after every setter so the tree is fully configured; document.write receives the
        // tree object itself and writes its string conversion into the page.
        sb.append("document.write(").append(name).append(");\n");
        sb.append("</script>\n");
        try {
            // An IOException is rethrown as a JspException that keeps the original cause.
            pageContext.getOut().println(sb.toString());
        } catch (IOException ioe) {
            throw new JspException("loadTree: 不能输出信息", ioe);
        }
        return EVAL_PAGE;
    }

    @Override
    public void release() {
    }

    /**
     * @return 返回 parentChild。
     */
    public String getParentChild() {
        return parentChild;
    }

    /**
     * @return 返回 recursionChecked。
     */
    public String getRecursionChecked() {
        return recursionChecked;
    }

    /**
     * @return 返回 parentSelect。
     */
    public String getParentSelect() {
        return parentSelect;
    }

    /**
     * @return 返回 initLevel。
     */
    public String getInitLevel() {
        return initLevel;
    }

    /**
     * @param parentChild 要设置的 parentChild。
     */
    public void setParentChild(String parentChild) {
        this.parentChild = parentChild;
    }

    /**
     * @param recursionChecked 要设置的 recursionChecked。
     */
    public void setRecursionChecked(String recursionChecked) {
        this.recursionChecked = recursionChecked;
    }

    /**
     * @param parentSelect 要设置的 parentSelect。
     */
    public void setParentSelect(String parentSelect) {
        this.parentSelect = parentSelect;
    }

    /**
     * @param initLevel 要设置的 initLevel。
     */
    public void setInitLevel(String initLevel) {
        this.initLevel = initLevel;
    }

    /**
     * @return 返回 blankImg。
     */
    public String getBlankImg() {
        return blankImg;
    }

    /**
     * @param blankImg 要设置的 blankImg。
     */
    public void setBlankImg(String blankImg) {
        this.blankImg = blankImg;
    }


}

/*
 * Renders an outlook bar as one script block. It declares a JavaScript CoralOutlookBar variable
 * named after the name attribute and emits setter calls for the optional width, height, resource
 * directory and fade attributes. Nested OutlookTag handlers do not write their script directly:
 * they append it to folderCode through setFolderCode and draw div numbers from getSeqId, and
 * doEndTag splices the collected folderCode in before setExpand and the final write call. After
 * output, release resets the fields, so the next use starts with empty folder code and a sequence
 * of zero.
 */
package ces.coral.tag.outlook;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.regexp.RE;
import org.apache.regexp.RECompiler;
import org.apache.regexp.RESyntaxException;

public class OutlookBarTag extends BodyTagSupport {
    private String name;
    private String width;
    private String height;
    private String resourceDir;
    private String expand;
    private String fade;
    private int seqId = 0; //用于命名<div>
    /**
     * Starts empty and grows as each nested panel appends its statements.
     */
    private String folderCode = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public String getResourceDir() {
        return resourceDir;
    }

    public void setResourceDir(String resourceDir) {
        this.resourceDir = resourceDir;
    }

    public String getFade() {
        return fade;
    }

    public void setFade(String fade) {
        this.fade = fade;
    }

    /**
     * Post-increment: the first call returns 0 and leaves 1, the next returns 1, so each call
     * gives a new number and reading it changes state.
     */
    public int getSeqId() {
        return seqId++;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public String getFolderCode() {
        return folderCode;
    }

    public void setFolderCode(String folderCode) {
        this.folderCode = folderCode;
    }

    /**
     * Applies a series of single-character substitutions using Jakarta Regexp; backslash is
     * handled first so the backslashes added by later steps are not doubled again. For example He
     * said "hi" becomes He said \"hi\". A pattern syntax error is ignored and the value is
     * returned as processed so far.
     */
    private String filteString(String value) {
        try {
            RE re = new RE();
            RECompiler compiler = new RECompiler();
            re.setProgram(compiler.compile("\\\\"));
            value = re.subst(value, "\\\\");
            re.setProgram(compiler.compile("\\\r"));
            value = re.subst(value, "\\r");
            re.setProgram(compiler.compile("\\\n"));
            value = re.subst(value, "\\n");
            re.setProgram(compiler.compile("\\\t"));
            value = re.subst(value, "\\t");
            re.setProgram(compiler.compile("\\\f"));
            value = re.subst(value, "\\f");
            re.setProgram(compiler.compile("\""));
            value = re.subst(value, "\\\"");
            re.setProgram(compiler.compile("'"));
            value = re.subst(value, "\\'");
            re.setProgram(compiler.compile("<"));
            value = re.subst(value, "\\u003c");
        } catch (RESyntaxException error) {
            //ignore
        }
        return value;
    }

    public int doStartTag() {
        return EVAL_BODY_BUFFERED;
    }

    public int doEndTag() throws JspException {
        StringBuffer sb = new StringBuffer();
        sb.append("<script language='javascript'>\n");
        sb.append("var ").append(name).append(" = new CoralOutlookBar('").append(name).append("');\n");

        if (width != null)
            sb.append(name).append(".setWidth('").append(filteString(width)).append("');\n");

        if (height != null)
            sb.append(name).append(".setHeight('").append(filteString(height)).append("');\n");

        // Without the attribute, the path is a script expression built from Coral_Library_path, a
        // variable the page has to define.
        if (resourceDir != null)
            sb.append(name).append(".setResourceDir('").append(filteString(resourceDir)).append("');\n");
        else
        	sb.append(name).append(".setResourceDir(Coral_Library_path + 'images/outlookImages');\n");

        // Only the exact strings true and false are accepted; they are emitted unquoted, as
        // boolean literals.
        if ((fade != null) && (fade.equals("true") || fade.equals("false"))) {
            sb.append(name).append(".setFade(").append(filteString(fade)).append(");\n");
        }

        //处理子folder的配置代码
        sb.append(getFolderCode());

        // Emitted unquoted after the folder code, so a panel name stored by OutlookTag refers to a
        // variable already declared in that code.
        if (expand != null)
            sb.append(name).append(".setExpand(").append(filteString(expand)).append(");\n");

        sb.append(name).append(".write();\n");

        sb.append("</script>\n");

        try {
            pageContext.getOut().println(sb.toString());
        } catch (IOException ioe) {
            throw new JspException("不能输出信息", ioe);
        }

        // Resets state here so folder code and sequence numbers do not carry into the next use of
        // this handler.
        release();
        return EVAL_PAGE;
    }

    @Override
    public void release() {
        name = null;
        width = null;
        height = null;
        resourceDir = null;
        fade = null;
        expand = "";
        seqId = 0;
        folderCode = "";
    }
}

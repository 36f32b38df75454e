/*
 * Builds the script for one panel of an outlook bar and hands it to the enclosing OutlookBarTag
 * instead of writing it. The title comes from the title attribute or, failing that, from a Struts
 * message looked up by key. Content is chosen in order: a url, else a content string, else the
 * buffered body, which is written straight to the page as a hidden div whose id goes into the
 * script. The statements, ending with an add call on the bar variable, are appended to the bar's
 * folderCode, and the fields are then cleared.
 */
package ces.coral.tag.outlook;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.regexp.RE;
import org.apache.regexp.RECompiler;
import org.apache.regexp.RESyntaxException;
import org.apache.struts.util.RequestUtils;

public class OutlookTag extends BodyTagSupport {
    private String name;
    private String width;
    private String height;
    private String title;
    private String key;
    private String content;
    private String url;
    private String allowTransparency;
    private String expand;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAllowTransparency() {
        return allowTransparency;
    }

    public void setAllowTransparency(String allowTransparency) {
        this.allowTransparency = allowTransparency;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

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
        // An enclosing OutlookBarTag is required, since father is dereferenced below without a
        // check.
        OutlookBarTag father = (OutlookBarTag) TagSupport.findAncestorWithClass(this, ces.coral.tag.outlook.OutlookBarTag.class);
        StringBuffer sb = new StringBuffer();

        sb.append("var ").append(name).append(" = new CoralOutlook('").append(name).append("'");

        String v = title;
        // A literal title takes precedence; key is looked up in the Struts message resources for
        // the request locale only when title is absent.
        if (v == null && key != null) {
            v = RequestUtils.message(pageContext, org.apache.struts.Globals.MESSAGES_KEY, org.apache.struts.Globals.LOCALE_KEY, key);
        }

        //输出title
        if (v != null) {
            // When neither source yields text, the title argument is null.
            sb.append(", '").append(filteString(v)).append("'");
        } else {
            sb.append(", null");
        }

        if (url != null) {
            // The url is followed by the literal true; allowTransparency, when given, is appended
            // unquoted as a fifth argument, e.g. , 'page.jsp', true, false.
            sb.append(", '").append(filteString(url)).append("', true");
            if (allowTransparency != null)
                sb.append(", ").append(filteString(allowTransparency));
        } else {
            if (content != null) {
                sb.append(", '").append(filteString(content)).append("'");
            } else {
                if (getBodyContent() != null) {
                    String content = getBodyContent().getString();
                    // With a bar named bar1 whose counter is at 0, the id is _outlook_bar1_0_id
                    // and the counter moves to 1.
                    String id = new StringBuffer("_outlook_").append(father.getName()).append("_").append(String.valueOf(father.getSeqId())).append("_id").toString();
                    content = new StringBuffer("<div id='").append(id).append("' style='display:none;'>").append(content).append("</div>").toString();
                    
                    // The id is passed without quotes, so the script argument is the bare
                    // identifier.
                    sb.append(", ").append(id);
                    try {
                        // getPreviousOut is the writer outside the bar's body buffer, so the
                        // hidden div goes into the page ahead of the bar's script, which is
                        // written only at the bar's end tag.
                        father.getPreviousOut().println(content);
                    } catch (IOException ioe) {
                    	ioe.printStackTrace();
                        throw new JspException("不能输出信息", ioe);
                    }
                }
                // Drops this tag's reference to its body buffer once the text has been copied out.
                setBodyContent(null);
            }
        }

        sb.append(");\n");

        // Stores this panel's variable name as the bar's expand value; if several panels set
        // expand="true", the last one to end wins.
        if (expand != null && expand.equals("true")) {
            father.setExpand(name);
        }

        sb.append(father.getName()).append(".add(").append(name).append(");\n");
        //把代码传递到父节点
        father.setFolderCode(father.getFolderCode() + sb.toString());
        // Clearing the fields keeps values from this panel out of the next use of the handler.
        release();

        return EVAL_PAGE;
    }

    @Override
    public void release() {
        name = null;
        title = null;
        key = null;
        content = null;
        url = null;
        allowTransparency = null;
        expand = null;
    }
}

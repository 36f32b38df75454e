/*
 * Wraps its buffered body in the nested DIV and TABLE frame of a popup menu and writes it when the
 * tag ends. The menu DIV starts hidden with display none and takes its id and CSS class from the
 * id and className attributes. The body text, such as the TR rows MenuItemTag writes, is placed
 * inside the TABLE.
 */
package ces.coral.tag.popupmenu;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class PopupMenuTag extends BodyTagSupport {

    /**
     * Defaults used when the tag has no id or className attribute; both are written without
     * quotes, so each must be a single token.
     */
    private String id="popupmenu";
    private String className = "outer-border";

    /**
     * 实现javax.servlet.jsp.tagext.IterationTag接口的doAfterBody()方法。
     */
    @Override
	public int doAfterBody() throws JspException {
        BodyContent bodycontent = getBodyContent();
        if (bodycontent != null) {
            this.setBodyContent(bodycontent);
        }
        return SKIP_BODY;
    }

    /**
     * 实现javax.servlet.jsp.tagext.Tag接口的doEndTag()方法。
     */
    @Override
	public int doEndTag() throws JspException {
        StringBuffer buf = new StringBuffer();
        buf.append("<div  class=\"menu-body\">");
        buf.append("<DIV");
        buf.append(" id=");
        buf.append(getId());
        buf.append(" style=\"DISPLAY: none\"");
        buf.append(" class=");
        buf.append(getClassName());
        buf.append(">\n");
        buf.append("<DIV class=\"inner-border\">");
        // The scroll-container id here and the haspopup id below are fixed strings, unlike the
        // menu id, so each menu on a page writes the same two ids.
        buf.append("<div id=\"scroll-container\">");
        buf.append("<TABLE cellspacing=\"0\">");
        if (bodyContent != null) {
            buf.append(bodyContent.getString());
        }
        buf.append("</TABLE></div></DIV></div>\n");

        buf.append("<input type=\"hidden\" id=\"haspopup\">");

        JspWriter jspwriter = super.pageContext.getOut();
        try {
            jspwriter.print(buf.toString());
            return EVAL_PAGE;
        }
        catch (IOException ioexception) {
            throw new JspException("ToolbarTag: 不能输出信息", ioexception);
        }
    }

    /**
     * 实现javax.servlet.jsp.tagext.Tag接口的release()方法。
     */
    @Override
	public void release() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassName(){
        return className;
    }

    public void setClassName(String className){
        this.className=className;
    }



}

/*
 * Renders one popup menu row as an HTML table row and writes it to the page when the tag ends.
 * Attribute setters fill the fields, and doAfterBody keeps the evaluated body. doEndTag then
 * writes that body text followed by the TR markup, so anything from the body comes just before the
 * row. The row switches its CSS class on mouse over and out, and carries icon, label, optional
 * shortcut and arrow cells.
 */
package ces.coral.tag.popupmenu;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MenuItemTag extends BodyTagSupport {
    //菜单项的键值
    private String id;
    //菜单项的显示值
    private String value;
    //菜单项的活动动作
    private String action;
    //onclick事件
    private String onclick = null;
    //ondblclick事件
    private String ondblclick = null;
    //菜单项的可用类型:active - 激活;inactive - 未激活;rule - 分隔线
    private String type = "r";
    //菜单项的状态:0：默认状态,1：划过状态；2：点击选中状态；3：未激活状态
    private String statusType = "0";
    //菜单项的样式
    private String className = "label-cell";
    //菜单项的图标图片
    private String icon;
    //菜单项的快捷键
    private String shortCut;

    /**
     * 实现javax.servlet.jsp.tagext.IterationTag接口的doAfterBody()方法。
     */
    @Override
	public int doAfterBody() throws JspException {
        // Keeps the buffered body and returns SKIP_BODY so the body is evaluated only once;
        // doEndTag then reads it through the inherited bodyContent field.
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
	public int doEndTag() throws JspException{
        StringBuffer buf = new StringBuffer();
        if (bodyContent != null) {
            buf.append(bodyContent.getString());
        }

        buf.append("<TR id=\"" + id + "\"");
        buf.append(" onmouseover=\"{this.className='hover'}\"" );
        buf.append(" onmouseout=\"{this.className=''}\"" );
        // An onclick attribute wins over action: when both are set, onclick replaces the action
        // field and is written as the row's single onclick handler.
        if (onclick != null)
            action = onclick;
        if(action != null ){
            buf.append(" onclick=\"");
            buf.append(action);
            buf.append("\"");
        }
        if (ondblclick != null) {
            buf.append(" ondblclick=\"");
            buf.append(ondblclick);
            buf.append("\"");
        }
        // statusType is written without quotes, so it must be a single token such as the default
        // 0; type is quoted and defaults to r.
        buf.append(" statusType="+statusType);
        buf.append(" type=\""+type+"\">");

        buf.append("<td  class=\"icon-cell\"><span>");
        // Without an icon, the cell is padded with six non-breaking spaces instead of an image, so
        // the icon cell still takes up width.
        if(icon != null ){
            buf.append("<img src=\"" + icon +"\">");
            buf.append("&nbsp;</span></td>");
        }else{
            buf.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span></td>");
        }

        buf.append("<td class=\""+className+"\" nowrap=\"nowrap\">"+value+"</td>");
        // The shortcut cell is written only when a shortcut is set, so rows with and without a
        // shortcut have different cell counts.
        if(shortCut != null){
          buf.append("<td class=\"shortcut-cell\" nowrap=\"nowrap\">");
          buf.append("<span>&nbsp;"+shortCut+"</span></td>");
        }

        buf.append("<td class=\"arrow-cell\">&nbsp;</td>");

        buf.append("</TR>");
        JspWriter jspwriter = super.pageContext.getOut();
        // Any Throwable from writing, not only IOException, is wrapped in a JspException.
        try {
            jspwriter.print(buf.toString());
        }
        catch (Throwable ioexception) {
            throw new JspException("MenuItemTag: 不能输出信息", ioexception);
        }
        if (getParent() != null)
            return EVAL_BODY_AGAIN;
        else
            return EVAL_PAGE;
    }

    /**
     * 实现javax.servlet.jsp.tagext.Tag接口的release()方法。
     */
    @Override
	public void release() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setShortCut(String shortCut) {
        this.shortCut = shortCut;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public void setOndblclick(String ondblclick) {
        this.ondblclick = ondblclick;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}

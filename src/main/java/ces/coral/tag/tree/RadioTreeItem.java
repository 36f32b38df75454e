/*
 * Emits one JavaScript statement that builds a CoralRadioTreeItem node from this tag's attributes,
 * followed by whatever nested item tags wrote into the buffered body. The node then adds itself to
 * the enclosing tag. The setters store raw attribute text, and doEndTag quotes and escapes each
 * value into a fixed ten-argument constructor call. If parentNode is not set and the enclosing tag
 * is a TreeItem, Tree or RadioTreeItem, doEndTag also writes parentName.add(thisName). The
 * parent's own declaration is written before its buffered body, so that add call runs after the
 * parent variable exists.
 */
package ces.coral.tag.tree;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 
 * 带radio的树节点，输出CoralRadioTreeItem的JS语句
 *
 */
public class RadioTreeItem
    extends BodyTagSupport
{

    //节点名 
    private String name;
    //节点标题 
    private String text;
    //节点值 
    private String value;
    //动作
    private String action;
    //选中 
    private String checked;
    //父节点 
    private String parentNode;
    //图标值 
    private String icon;
    //当父节点为开放状态时的图标
    private String openIcon;
    //radio 名称
    private String radioName;
    //disable
    private String disable;
    //title 
    private String title;
    
    public RadioTreeItem()
    {
        super();
    }
    /**
     * 设定此属性，表示该节点为叶子或树枝的名字 
     * @param name
     */
    public void setName(final String name)
    {
        this.name = name;
    }

    /**
     * 设定树的节点的标题 
     * @param text
     */
    public void setText(final String text)
    {
        this.text = text;
    }


    /**
     * 设定节点断识值 
     * @param value
     */
    public void setValue(final String value)
    {
        this.value = value;
    }

    public void setAction(final String action)	{
    	this.action = action;
    }

    /**
     * 设定节点的选中状态
     * @param checked
     */
    public void setChecked(final String checked)    {
        // Kept as text and passed as a quoted string argument, not a JavaScript boolean;
        // checked="true" becomes the literal 'true'.
        this.checked = checked;
    }


    /**
     * 设定父节点
     * 指定节点的父节点
     * 也可以省略此属性，此时节点被添加到外层的树或节点标签中
     * @param parentNode
     */
    public void setParentNode(final String parentNode)
    {
        // When set, it is passed as the fifth constructor argument, and doEndTag skips the
        // automatic add to the enclosing tag.
        this.parentNode = parentNode;
    }

    public void setIcon(final String icon)
    {
        this.icon = icon;
    }
    
    /**
     * @param openIcon The openIcon to set.
     */
    public void setOpenIcon(String openIcon) {
        this.openIcon = openIcon;
    }
    
    /**
     * @param radioName The radioName to set.
     */
    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }
    
    /**
     * @param disable The disable to set.
     */
    public void setDisable(String disable) {
        this.disable = disable;
    }
    
    /**
     * @param title The title to set.
     */
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * 取得该节点为叶子或树枝的名字 
     */
    public String getName()
    {
        return this.name;
    }

    public String getText()
    {
        return this.text;
    }


    public String getValue()
    {
        return this.value;
    }

    public String getAction()	{
    	return this.action;
    }

    public String getChecked()    {
        return this.checked;
    }

    public String getParentNode()
    {
        return this.parentNode;
    }

    public String getIcon()
    {
        return this.icon;
    }

    /**
     * @return Returns the openIcon.
     */
    public String getOpenIcon() {
        return openIcon;
    }
    
    /**
     * @return Returns the radioName.
     */
    public String getRadioName() {
        return radioName;
    }
    
    /**
     * @return Returns the disable.
     */
    public String getDisable() {
        return disable;
    }
    
    /**
     * @return Returns the title.
     */
    public String getTitle() {
        return title;
    }

    @Override
	public int doStartTag()
    {
        // Buffering the body captures the statements of nested item tags in bodyContent, so
        // doEndTag can place them after this node's var declaration.
        return EVAL_BODY_BUFFERED;
    }

    /**
     * 输出完成JS语句
     * @return
     * @throws javax.servlet.jsp.JspException
     */
    @Override
	public int doEndTag() throws JspException
    {
        // Each absent attribute becomes a literal null so argument positions never shift; with
        // only name="n1" and text="A" the call is var n1 = new
        // CoralRadioTreeItem('A',null,null,null,null,null,null,null,null,null);
        StringBuffer sb = new StringBuffer();

        // The name goes in unescaped as the variable name, so it has to be a valid JavaScript
        // identifier for the generated script to parse.
        sb.append("var " + name + " = new CoralRadioTreeItem(");

        if(text != null)//节点标题 
            sb.append("'" + escapeJs(text) + "',");
        else
            sb.append("null,");//此参数不能缺省，如果没有此值的话，设定为null

        if(value != null)//节点断识值 
            sb.append("'" + escapeJs(value) + "',");
        else
            sb.append("null,");

        // A value beginning exactly with "function" is written raw as a script expression. It is
        // not trimmed, so " function(){}" with a leading space is quoted as a plain string
        // instead.
        if(action != null)	{
        	if(action.startsWith("function"))
        		sb.append(action + ",");
        	else
        		sb.append("'" + escapeJs(action) + "',");
        }
        else
        	sb.append("null,");

        if(checked != null) //选中 
            sb.append("'" + escapeJs(checked) + "',");
        else
            sb.append("null,");

        //父节点 

        if(parentNode != null)
            sb.append("'" + escapeJs(parentNode) + "',");
        else
            sb.append("null,");

        //图标值 

        if(icon != null)
           sb.append("'" + escapeJs(icon) + "',");
        else
           sb.append("null,");
        
        //打开关闭时的图标值 
        
        if(openIcon != null)
           sb.append("'" + escapeJs(openIcon) + "',");
        else
           sb.append("null,");
        
        //radio 名称
        
        if(radioName != null)
           sb.append("'" + escapeJs(radioName) + "',");
        else
           sb.append("null,");
           
        //disable  

        if(disable != null)
           sb.append("'" + escapeJs(disable) + "',");
        else
           sb.append("null,");
        
        //title  

        if(title != null)
           sb.append("'" + escapeJs(title) + "');");
        else
           sb.append("null);");
           
        // The children's statements follow this node's declaration, so their n1.add(child) calls
        // find n1 already defined.
        if (bodyContent != null)
        {
            sb.append(bodyContent.getString());
        }
        
        //此句不是用户写的，是组件内部自带的
        if(getParentNode() == null && getParent() != null)//在根节点时，没有父节点 
        {
            // An enclosing tag of any other type, or a null parent, produces no add statement,
            // leaving the node unattached in the script.
            if(getParent() instanceof TreeItem)
            {
                TreeItem parent = (TreeItem)getParent();
                sb.append(parent.getName() + ".add(" + getName() + ");");
            }
            else if(getParent() instanceof Tree)
            {
                Tree parent = (Tree)getParent();
                sb.append(parent.getName() + ".add(" + getName() + ");");
            }
            //父节点可为Radio节点
            else if(getParent() instanceof RadioTreeItem)
            {
                RadioTreeItem parent = (RadioTreeItem)getParent();
                sb.append(parent.getName() + ".add(" + getName() + ");");
            }
        }

        try
        {
            // Uses print with no trailing newline, so consecutive item statements run together on
            // one line inside the enclosing script block.
            pageContext.getOut().print(sb.toString());
        }
        catch(IOException ioexception)
        {
            throw new JspException("tree: 不能输出数据到浏览器！");
        }

        return EVAL_PAGE;
    }

    @Override
	public void release()
    {
        // Nulls every stored attribute when the container releases the handler.
        name = null;
        text = null;
        value = null;
        action = null;
        checked = null;
        parentNode = null;
        icon = null;
        openIcon = null;
        radioName = null;
        disable = null;
        title = null;
    }

    private static String escapeJs(String s)
    {
        // The result is for use inside a single-quoted JS literal; for example a'b<c becomes
        // a\'b\x3Cc.
        StringBuffer out = new StringBuffer(s.length() + 16);
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch(c)
            {
                case '\\': out.append("\\\\"); break;
                case '\'': out.append("\\'"); break;
                case '"': out.append("\\\""); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                // Encoding angle brackets keeps a value containing </script> from ending the
                // surrounding script element early.
                case '<': out.append("\\x3C"); break;
                case '>': out.append("\\x3E"); break;
                // U+2028 and U+2029 count as line terminators in older JavaScript string literals,
                // so they are written as escapes.
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}

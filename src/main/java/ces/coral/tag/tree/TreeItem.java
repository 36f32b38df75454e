/*
 * Emits one JavaScript statement that builds a CoralTreeItem node from this tag's attributes,
 * followed by the buffered statements of nested item tags. The node then adds itself to an
 * enclosing TreeItem or Tree unless parentNode was given. The setters store raw attribute text,
 * and doEndTag quotes and escapes each value into a fixed nine-argument constructor call. The
 * parent writes its own declaration before its body, so each child's add call refers to a defined
 * variable.
 */
package ces.coral.tag.tree;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p>Title: 树的节点 </p>
 */
public class TreeItem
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
    //父节点 
    private String parentNode;
    //图标值 
    private String icon;
    //当父节点为开放状态时的图标
    private String openIcon;
    //disable
    private String disable;
    //目标
    private String target;
    //title 
    private String title;
    
    public TreeItem()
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
     * 设定父节点
     * 指定节点的父节点
     * 也可以省略此属性，此时节点被添加到外层的树或节点标签中
     * @param parentNode
     */
    public void setParentNode(final String parentNode)
    {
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
     * @param disable The disable to set.
     */
    public void setDisable(String disable) {
        this.disable = disable;
    }
    
    /**
     * @param target The target to set.
     */
    public void setTarget(String target) {
        this.target = target;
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
     * @return Returns the disable.
     */
    public String getDisable() {
        return disable;
    }
    
    /**
     * @return Returns the target.
     */
    public String getTarget() {
        return target;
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

        // Buffering captures nested item output in bodyContent so it can follow this node's
        // declaration.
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
        // Absent attributes become null to keep the nine positions fixed; name="n2" with text="B"
        // gives var n2 = new CoralTreeItem('B',null,null,null,null,null,null,null,null);
        StringBuffer sb = new StringBuffer();

        sb.append("var " + name + " = new CoralTreeItem(");

        if(text != null)//节点标题 
            sb.append("'" + escapeJs(text) + "',");
        else
            sb.append("null,");//此参数不能缺省，如果没有此值的话，设定为null

        if(value != null)//节点断识值 
            sb.append("'" + escapeJs(value) + "',");
        else
            sb.append("null,");

        // The match is tested on the trimmed text but the untrimmed value is written. "function
        // (n) { go(n); }" goes in as a raw expression, while "showNode" becomes 'showNode'.
        if(action != null)	{
        	// Like RadioTreeItem, only a value that starts with a function expression is written
        	// as a raw JS expression. Otherwise it is quoted and escaped.
        	if(action.trim().matches("(?s)function\\s*[\\w$]*\\s*\\(.*"))
        		sb.append(action + ",");
        	else
        		sb.append("'" + escapeJs(action) + "',");
        }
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
        
        //disable  

        if(disable != null)
           sb.append("'" + escapeJs(disable) + "',");
        else
           sb.append("null,");
        
        //target  
        if(target != null)
           sb.append("'" + escapeJs(target) + "',");
        else
           sb.append("null,");

        //title  

        if(title != null)
           sb.append("'" + escapeJs(title) + "');");
        else
           sb.append("null);");
           
        // Placing the children's statements after this declaration lets their n2.add(child) calls
        // find n2 defined.
        if (bodyContent != null)
        {
            sb.append(bodyContent.getString());
        }

        //此句不是用户写的，是组件内部自带的
        if(getParentNode() == null && getParent() != null)//在根节点时，没有父节点 
        {
            // Only TreeItem and Tree parents are recognised here, so a TreeItem nested directly in
            // a RadioTreeItem gets no add statement.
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
        }

        try
        {
            // Written with print and no newline, matching RadioTreeItem, so sibling statements
            // share a line inside the tree's script.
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
    {}

    private static String escapeJs(String s)
    {
        // Makes text fit a single-quoted JS literal; for example x"y\z becomes x\"y\\z.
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
                case '<': out.append("\\x3C"); break;
                case '>': out.append("\\x3E"); break;
                case '\u2028': out.append("\\u2028"); break;
                case '\u2029': out.append("\\u2029"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}

/*
 * Writes a whole client-side tree as one script block. doEndTag first declares a CoralTree from
 * the tag's attributes, then appends the buffered output of nested item tags, then optional setter
 * calls, and finally document.write of the tree variable. Nested TreeItem and RadioTreeItem tags
 * reach this handler through getParent and emit name.add(child) statements, so name has to be a
 * JavaScript identifier unique on the page. String attributes become escaped single-quoted
 * literals, while the flag and level attributes are inserted unquoted as raw script.
 */
package ces.coral.tag.tree;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p>Title: 树型组件</p>
 * 
 *
 */
public class Tree
    extends BodyTagSupport
{

	//树的属性值 
    private String text;  //树的title 
    private String value; //树的值，真实的根节点 
    private String action; //树的节点的动作，如果有值
    private String behavior; //组件行为限定
    private String icon; //树的图标 
    private String openIcon; //打开或被选中时的树图标 
    private String display; //树的展开层数 
    private String title; //树的TITLE，鼠标在树上的提示信息，如果此参数为空，则没有此功能 
    private String name; //树的组件名，此属性必须有，系统在生成JS时也生成了在VAR定义的时候，直接生成了 
    /**
     * Inserted unquoted, so initLevel="2" produces name.setInitDisplayLevel(2); and the text must
     * itself be valid script.
     */
    private String initLevel; //树被初始化显示时的层数，必须不小于零，缺省的情况为零 
    /**
     * Also inserted unquoted into setHalfselect, so "true" arrives in the script as a boolean, not
     * a string.
     */
    private String halfSelect; //树为半选效果，值为true且COMM的效果与CHECKBOX一致，值为false或其他值且COMM的效果为下拉框 
    private String target; //点击节点时，节点作为HTML文件打开的窗口，值为_blank,即打开一个新窗口 
    private String parentChild; //点击节点时，是否让所有子节点都被选中时，让父节点也选中 
    private String recursionChecked; //点击节点时，是否让下面的子节点都选中 
    private String parentSelect; //在本组件中选中父节点时，同时选中其所下的子节点 
    private String dropAble; //拖拽事件
    private String dropFunName; //拖拽事件函数
    private String checkFunName; //复选框点击动作，多值以“，”分隔
    private String dragGroup;//Draggable Group 
    private String treeBlankIcon;//树干间显示用图标
    public Tree()
    {
        super();
    }


    /**
     * 设定树的标题 
     * @param text
     */
    public void setText(final String text)
    {
        this.text = text;
    }


    /**
     * 树中每个节点的值，真实的根节点 
     * @param value
     */
    public void setValue(final String value)
    {
        this.value = value;
    }

    public void setAction(final String action)    {
        this.action = action;
    }
    
    public void setBehavior(String behavior) {
        this.behavior = behavior;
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
     * 树在主窗口中显示时父窗口的名字，主窗口有可能是IFRAME
     * @param display
     */
    public void setDisplay(final String display)
    {
        this.display = display;
    }

    /**
     * 树在主窗口中显示时父窗口的TITLE
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 树的内部JS名，不能有重复的名字需要保证唯一
     * @param name 不能缺省
     */
    public void setName(final String name)
    {
        this.name = name;
    }


    /**
     * 树被初始化显示时的层数，必须不小于零，缺省的情况为零
     * @param initLevel
     */
    public void setInitLevel(final String initLevel)
    {
        this.initLevel = initLevel;
    }


    /**
     * 设定树为半选效果 
     * @param halfSelect
     */
    public void setHalfSelect(final String halfSelect)
    {
        this.halfSelect = halfSelect;
    }
    
    public void setTarget(final String target)
    {
        this.target = target;
    }
    
    /**
     * @param parentChild The parentChild to set.
     */
    public void setParentChild(String parentChild) {
        this.parentChild = parentChild;
    }
    
    /**
     * @param recursionChecked The recursionChecked to set.
     */
    public void setRecursionChecked(String recursionChecked) {
        this.recursionChecked = recursionChecked;
    }
    
    /**
     * @param parentSelect The parentSelect to set.
     */
    public void setParentSelect(String parentSelect) {
        this.parentSelect = parentSelect;
    }

    /**
     * 取得树的标题 
     */
    public String getText()
    {
        return this.text;
    }

    /**
     * 树中每个节点的值，真实的根节点 
     */

    public String getValue()
    {
        return this.value;
    }

    public String getAction()    {
        return this.action;
    }

    public String getBehavior()    {
        return this.behavior;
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
     * 树在主窗口中显示时父窗口的名字，主窗口有可能是IFRAME
     */

    public String getDisplay()
    {
        return this.display;
    }

    /**
     * 树在主窗口中显示时父窗口的TITLE
     */
    public String getTitle() {
        return title;
    }


    /**
     * 树的内部JS名，不能有重复的名字需要保证唯一
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * 树被初始化显示时的层数，必须不小于零，缺省的情况为零
     */
    public String getInitLevel()
    {
        return this.initLevel;
    }

    /**
     * 取得树为半选效果
     */
    public String getHalfSelect()
    {
        return this.halfSelect;
    }

    public String getTarget()
    {
        return this.target;
    }

    /**
     * @return Returns the parentChild.
     */
    public String getParentChild() {
        return parentChild;
    }
    
    /**
     * @return Returns the recursionChecked.
     */
    public String getRecursionChecked() {
        return recursionChecked;
    }

    /**
     * @return Returns the parentSelect.
     */
    public String getParentSelect() {
        return parentSelect;
    }

    @Override
	public int doStartTag()
    {
        // Buffering lets nested item tags write into bodyContent, so their declarations and add
        // calls land inside this tag's script element.
        return EVAL_BODY_BUFFERED;
    }

    @Override
	public int doEndTag()
        throws JspException
    {
        //输出 
        StringBuffer sb = new StringBuffer("");

        // The opening and closing script tags wrap both this tree's statements and every nested
        // item's statements.
        sb.append("<script language='javascript'>\n");
        // The name is used raw as the variable name and again as the receiver of each later setter
        // and add call.
        sb.append("var " + name + " = new CoralTree("); //JS函数名，表达对象 
        //title  
        if(text != null)
            sb.append("'" + escapeJs(text) + "',");
        else
            sb.append("null,");
        
        //value 
        if(value != null)
            sb.append("'" + escapeJs(value) + "',");
        else
           sb.append("null,");

        // Unlike the item tags, the tree always quotes its action, even when it starts with
        // "function".
        if(action != null)
        	sb.append("'" + escapeJs(action) + "',");
        else
        	sb.append("null,");

        if(behavior != null)
            sb.append("'" + escapeJs(behavior) + "',");
        else
           sb.append("null,");

        //icon 
        if(icon != null)
           sb.append("'" + escapeJs(icon) + "',");
        else
           sb.append("null,");

        //openIcon 
        if(openIcon != null)
           sb.append("'" + escapeJs(openIcon) + "',");
        else
           sb.append("null,");

        //display 
        if(display != null)
           sb.append("'" + escapeJs(display) + "',");
        else
           sb.append("null,");

        //target 
        if(target != null)
           sb.append("'" + escapeJs(target) + "',");
        else
           sb.append("null,");

        //addtitle 
        if(title != null)
           sb.append("'" + escapeJs(title) + "');");
        else
           sb.append("null);\n");

        //存在子树 
        if (bodyContent != null)
        {
            // The body sits after the CoralTree declaration, so child name.add(...) calls refer to
            // a variable that already exists.
            sb.append(bodyContent.getString());
        }

        //存在初始化树显示层数
        if(initLevel != null)
            sb.append(name + ".setInitDisplayLevel(" + initLevel + ");\n");

        //存在半选属性，不缺省就一定存在值 
        if(halfSelect != null)
            sb.append(name + ".setHalfselect(" + halfSelect + ");\n");

        //存在父与子结点的联动事件，不缺省就一定存在值 
        if(parentChild != null)
            sb.append(name + ".setParentChild(" + parentChild + ");\n");
        
        //存在递归选中同级结点事件，不缺省就一定存在值 
        if(recursionChecked != null)
            sb.append(name + ".setRecursionChecked(" + recursionChecked + ");\n");

        //存在选中父点，其所有子结点选中事件，不缺省就一定存在值 
        if(parentSelect != null)
            sb.append(name + ".setParentSelect(" + parentSelect + ");\n");
       
        //treeBlankIcon
        if(treeBlankIcon != null)
            sb.append(name + ".setTreeBlankIcon(\"" + escapeJs(treeBlankIcon) + "\");\n");
        
        // Runs after the setters, so the tree is written out with its display options already
        // applied.
        sb.append("document.write(" + name + ");\n");

        sb.append("</script>\n");

        //输出 
        try
        {
            pageContext.getOut().println(sb.toString());
        }
        catch(IOException ioe)
        {
            // The IOException is kept as the cause of the JspException.
            throw new JspException("tree: 不能输出信息", ioe);
        }

        return EVAL_PAGE;
    }

    @Override
	public void release()
    {
        // Nulls the stored attributes when the container releases the handler.
        text = null;
        value = null;
        action = null;
        behavior = null;
        icon = null;
        openIcon = null;
        display = null;
        title = null;
        name = null;
        halfSelect = null;
        initLevel = null;
    }


	public String getCheckFunName() {
		return checkFunName;
	}
	public void setCheckFunName(String checkFunName) {
		this.checkFunName = checkFunName;
	}
	public String getDragGroup() {
		return dragGroup;
	}
	public void setDragGroup(String dragGroup) {
		this.dragGroup = dragGroup;
	}
	public String getDropFunName() {
		return dropFunName;
	}
	public void setDropFunName(String dropFunName) {
		this.dropFunName = dropFunName;
	}
	public String getDropAble() {
		return dropAble;
	}
	public void setDropAble(String dropAble) {
		this.dropAble = dropAble;
	}
	
    /**
     * @return Returns the treeBlankIcon.
     */
    public String getTreeBlankIcon() {
        return treeBlankIcon;
    }
    
    /**
     * @param treeBlankIcon The treeBlankIcon to set.
     */
    public void setTreeBlankIcon(String treeBlankIcon) {
        this.treeBlankIcon = treeBlankIcon;
    }

    private static String escapeJs(String s)
    {
        // Same escaping as the item tags. The treeBlankIcon value is placed in double quotes, and
        // this escaping also covers " so it works there too.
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

/*
 * Generates JavaScript that creates one CoralTabPage object for a tab and adds it to the tab page
 * code collected by the enclosing TabTag. The body is buffered; at the end tag the title comes
 * from the title attribute or a Struts message key, and the content comes from url (shown in a
 * frame), from content, or from the body HTML written into a div on the parent's earlier writer.
 * Quoted strings pass through filteString for JavaScript string escaping. Optional state,
 * function, event and status calls follow, then the add call; wrap and active are reported to the
 * parent, and release clears the fields.
 */
package ces.coral.tag.tab;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.regexp.RE;
import org.apache.regexp.RECompiler;
import org.apache.regexp.RESyntaxException;
import org.apache.struts.util.RequestUtils;

/**
 * Render a tab page named by "name" attribute.
 * 
 * <p>
 * This tag should be nested inside a TabTag.
 */
public class TabPageTag extends BodyTagSupport
{
	/**
	 * Used unescaped as a JavaScript variable name and as the page id, so it must be a valid
	 * identifier.
	 */
	private String name;

	/**
	 * The title of tab page.
	 */
	private String title;

	/**
	 * The key to find message string from Message Resources.
	 * used when title is null.
	 */
	private String key;
	
	/**
	 * Literal HTML or text content, used only when url is null.
	 */
	private String content;
	private String url;
	private String allowTransparency;
	/**
	 * Emitted only when exactly "true" or "false", as a bare JavaScript boolean; the same holds
	 * for disabled.
	 */
	private String hidden;
	private String disabled;
	/**
	 * Only the exact value "true" has an effect for wrap and active.
	 */
	private String wrap;
	private String active;
	
	/**
	 * Function and event values are inserted as JavaScript expressions, not as quoted strings.
	 */
	private String activeFunction;
	private String inactiveFunction;
	private String onDblClick;
	private String onMouseDown;
	private String onMouseUp;
	private String onMouseEnter;
	private String onMouseOut;
	private String onMouseOver;
	private String pageStatus;
	private String activeStatus;
		
	public String getName()
	{
		return name;
	}

	public void setName(String string)
	{
		name = string;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String string)
	{
		title = string;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key){
		this.key = key;
	}
	
	public String getContent()
	{
		return content;
	}

	public void setContent(String string)
	{
		content = string;
	}


	public String getUrl()
	{
		return url;
	}

	public void setUrl(String string)
	{
		url = string;
	}

	public String getAllowTransparency()
	{
		return allowTransparency;
	}

	public void setAllowTransparency(String string)
	{
		allowTransparency = string;
	}

	public String getHidden()
	{
		return hidden;
	}

	public void setHidden(String string)
	{
		hidden = string;
	}

	public String getDisabled()
	{
		return disabled;
	}

	public void setDisabled(String string)
	{
		disabled = string;
	}

	public String getWrap()
	{
		return wrap;
	}

	public void setWrap(String string)
	{
		wrap = string;
	}
	
	public String getActive(){
		return active;
	}
	
	public void setActive(String active){
		this.active = active;
	}
	
	// 转义字符串，使其可放入JS字符串字面量中
	private String filteString(String input){
		// Backslashes are doubled first, so the backslashes added by later steps are not doubled
		// again; e.g. a"b becomes a\"b and "</" becomes "<\/". On a regex syntax error the
		// partially substituted text is returned.
		String output=input;
		try{
			RE re = new RE();
			RECompiler reCompiler = new RECompiler();
			re.setProgram(reCompiler.compile("\\\\"));
			output=re.subst(input, "\\\\");	
			re.setProgram(reCompiler.compile("\\\r"));
			output=re.subst(output, "\\r");	
			re.setProgram(reCompiler.compile("\\\n"));
			output=re.subst(output, "\\n");	
			re.setProgram(reCompiler.compile("\\\t"));
			output=re.subst(output, "\\t");
			re.setProgram(reCompiler.compile("\\\f"));
			output=re.subst(output, "\\f");
			re.setProgram(reCompiler.compile("\""));
			output=re.subst(output, "\\\"");	
			re.setProgram(reCompiler.compile("'"));
			output=re.subst(output, "\\'");										
			re.setProgram(reCompiler.compile("</"));
			output=re.subst(output, "<\\/");
		}
		catch(RESyntaxException ex){}
		return output;
	}
	public int doStartTag(){
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspException
	{
		// The tag must sit inside a TabTag, which collects the page names, the script code, the
		// active page and the row breaks.
		TabTag father=(TabTag)TagSupport.findAncestorWithClass(this,TabTag.class);
		StringBuffer sb=new StringBuffer();

		//添加页对象
		father.addTabPage(name);		
		
		//生成页对象JS脚本
		sb.append("var " + name + " = new CoralTabPage('" + name + "'");

		//标题
		String v=title;
		// The Struts message is looked up only when no literal title is given; without either,
		// JavaScript null is passed.
		if ((v==null) && (key!=null))
			v=RequestUtils.message(pageContext, "org.apache.struts.action.MESSAGE",
							   "org.apache.struts.action.LOCALE", key);
		if(v!=null)
			sb.append(", '" + filteString(v) + "'");
		else
			sb.append(", " + "null");
		
		//内容
		if (url != null)
		{
			//内容以链接方式作为框架窗口嵌入
			sb.append(", '" + filteString(url) + "', true");
			
			//添加内容以链接方式作为框架窗口嵌入的属性设置
			if (allowTransparency != null)
				sb.append(", " + filteString(allowTransparency));
		}
		else 
		{
			if (content != null)
			{
				//内容是简单的字符串/文本/HTML源代码
				sb.append(", '" + filteString(content) + "'");
			}
			else
			{				
				// The body HTML is wrapped in a div whose id joins the parent name and sequence
				// number, e.g. parent "tabs" with seq 3 gives "_tab_tabs3_id"; the id is passed as
				// a bare identifier, not a string.
				if(this.getBodyContent()!=null)
				{
					String tmp=this.getBodyContent().getString();
					String id="_tab_"+father.getName()+String.valueOf(father.getSeqId())+"_id";
					tmp="<div id='" + id + "'>" + tmp + "</div>";
					sb.append(", " + id);
					try {
						// Written to the parent's earlier writer, not to this tag's buffer.
						father.getPreviousOut().println(tmp);
					} catch (IOException ioe) {
						ioe.printStackTrace();
						throw new JspException("TabPageTag: 不能输出信息",ioe);
					}						
				}				
			} 
			// Drops the buffered body after it has been used; this only runs when url is null.
			setBodyContent(null);
		}
		sb.append(");\n");
		
		//設置标签为隐藏或中止状态
		if ((hidden != null) && (hidden.equals("true") || hidden.equals("false")))
			sb.append(name + ".setHidden(" + filteString(hidden) + ");\n");
		if ((disabled != null) && (disabled.equals("true") || disabled.equals("false")))
			sb.append(name + ".setDisabled(" + filteString(disabled) + ");\n");

		//激活和反激活后执行函数
		if ((activeFunction != null) && (activeFunction.trim().length() != 0))
			sb.append(name + ".setActiveFunction(" + filteString(activeFunction) + ");\n");
		if ((inactiveFunction != null) && (inactiveFunction.trim().length() != 0))
			sb.append(name + ".setInactiveFunction(" + filteString(inactiveFunction) + ");\n");
		
		//事件
		if ((onDblClick != null) && (onDblClick.trim().length() != 0)){sb.append(name + ".onDblClick=" + filteString(onDblClick) + ";\n");}
		if ((onMouseOver != null) && (onMouseOver.trim().length() != 0)){sb.append(name + ".onMouseOver=" + filteString(onMouseOver) + ";\n");}
		if ((onMouseDown != null) && (onMouseDown.trim().length() != 0)){sb.append(name + ".onMouseDown=" + filteString(onMouseDown) + ";\n");}
		if ((onMouseUp != null) && (onMouseUp.trim().length() != 0)){sb.append(name + ".onMouseUp=" + filteString(onMouseUp) + ";\n");}
		if ((onMouseEnter != null) && (onMouseEnter.trim().length() != 0)){sb.append(name + ".onMouseEnter=" + filteString(onMouseEnter) + ";\n");}
		if ((onMouseOut != null) && (onMouseOut.trim().length() != 0)){sb.append(name + ".onMouseOut=" + filteString(onMouseOut) + ";\n");}
		
		if ((pageStatus != null) && (pageStatus.trim().length() != 0)){sb.append(name + ".setPageStatus(" + filteString(pageStatus) + ");\n");}
			
		//添加代码
		sb.append(father.getName()+".add("+name+");\n");
		// Appending keeps the pages in the order their end tags run.
		father.setTabPagesCode(father.getTabPagesCode() + sb.toString());

		//添加换行属性
		if ((wrap != null) && (wrap.equals("true")))
			father.addTabPageRow();
		
		//是否为激活页
		if ((active != null) && (active.equals("true")))
		{
			father.setActive(name);
		}
		
		//cleans this flyweight instance
		release();
		return EVAL_PAGE;
	}

	/**
	 * Sets the attributes listed here back to null.
	 */
	public void release()
	{
		name = null;
		title = null;
		key = null;
		content = null;
		url = null;
		allowTransparency = null;
		hidden = null;
		disabled = null;
		wrap = null;
		active = null;
		inactiveFunction=null;
		activeFunction=null;
	}

	public String getActiveFunction() {
		return activeFunction;
	}

	public void setActiveFunction(String activeFunction) {
		this.activeFunction = activeFunction;
	}

	public String getInactiveFunction() {
		return inactiveFunction;
	}

	public void setInactiveFunction(String inactiveFunction) {
		this.inactiveFunction = inactiveFunction;
	}

	public String getActiveStatus() {
		return activeStatus;
	}

	public void setActiveStatus(String activeStatus) {
		this.activeStatus = activeStatus;
	}

	public String getPageStatus() {
		return pageStatus;
	}

	public void setPageStatus(String pageStatus) {
		this.pageStatus = pageStatus;
	}

	public String getOnDblClick() {
		return onDblClick;
	}

	public void setOnDblClick(String onDblClick) {
		this.onDblClick = onDblClick;
	}

	public String getOnMouseDown() {
		return onMouseDown;
	}

	public void setOnMouseDown(String onMouseDown) {
		this.onMouseDown = onMouseDown;
	}

	public String getOnMouseEnter() {
		return onMouseEnter;
	}

	public void setOnMouseEnter(String onMouseEnter) {
		this.onMouseEnter = onMouseEnter;
	}

	public String getOnMouseOut() {
		return onMouseOut;
	}

	public void setOnMouseOut(String onMouseOut) {
		this.onMouseOut = onMouseOut;
	}

	public String getOnMouseUp() {
		return onMouseUp;
	}

	public void setOnMouseUp(String onMouseUp) {
		this.onMouseUp = onMouseUp;
	}

	public String getOnMouseOver() {
		return onMouseOver;
	}

	public void setOnMouseOver(String onMouseOver) {
		this.onMouseOver = onMouseOver;
	}
}

/*
 * Renders one coralUI:Button element into the page, unless the enclosing form's state hides it.
 * doStartTag finds the nearest FormTag ancestor, checks its po and display status against the
 * matching hidden flag, and writes nothing when that flag hides the button. Otherwise each
 * non-null attribute is written as name="value". The tag body is never evaluated.
 */
package ces.coral.formdefine.tag;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ButtonTag extends TagSupport
{
	/**
	 * Written as the id attribute of the generated element.
	 */
	private String bid;
	
	/**
	 * 按钮提示
	 */
	private String title;
	
	/**
	 * 按钮的文本标题
	 */
	private String value;

	/**
	 * 按钮上的文件标题
	 */
	private String name;

	/**
	 * 按钮上的图标
	 */
	private String icon;

	/**
	 * 按钮图标颜色
	 */
	private String iconColor = "white";

	/**
	 * 是否可用，默认为true
	 */
	private String enable = "true";

	/**
	 * Defaults to "true", so hasFocus is emitted unless it is set to null.
	 */
	private String hasFocus = "true";

	/**
	 * 如果是true，那么当是插入状态的时候，将会被隐藏，就可以节约界面的空间
	 */
	private String insertHidden;
	
	/**
	 * 如果是true，那么当是更新状态的时候，将会被隐藏，就可以节约界面的空间
	 */
	private String updateHidden;
	
	/**
	 * 如果是true，那么当是报表状态的时候，将会被隐藏
	 */
	private String reportHidden;	
	/**
	 * 如果是true，那么当是只读状态的时候，将会被隐藏
	 */
	private String readonlyHidden;
	
	private String key;

	private String action;

	/**
	 * 指定按钮宽度
	 */
	private String width;

	/**
	 * 指定按钮高度
	 */
	private String height;

	/**
	 * 指定按钮的显示条件
	 */
	private String statusType;
	
	/* ------------------------------------------------------ */

	public int doStartTag() throws JspException
	{

		// Only the nearest FormTag is consulted; without one, the button is always rendered.
		ITagContainer form = (ITagContainer) TagSupport.findAncestorWithClass(
				this, FormTag.class);

		if (form != null)
		{
			// States are checked in this order and only the first match is tested, so an insert
			// form ignores updateHidden, reportHidden and readonlyHidden. A flag hides the button
			// only when it is exactly "true".
			if (form.getPo().isForInsert())
			{
				if ("true".equals(insertHidden))
					return SKIP_BODY;
			} else if (form.getPo().isEdit())
			{
				if ("true".equals(updateHidden))
					return SKIP_BODY;
			}else if ("report".equals(form.getShowStatus())){				
				if ("true".equals(reportHidden))
					return SKIP_BODY;
			}else if("readonly".equals(form.getShowStatus())){
				if ("true".equals(readonlyHidden))
					return SKIP_BODY;
			}
		}

		try
		{
			pageContext.getOut().print("<coralUI:Button id=\"" + bid + "\" ");
			
			// Each optional attribute is written only when non-null; iconColor, enable and
			// hasFocus have defaults and so appear unless cleared.
			if (title != null)
				pageContext.getOut().print(" title=\"" + title + "\"");
			
			if (value != null)
				pageContext.getOut().print(" value=\"" + value + "\" ");
			
			if (name != null)
				pageContext.getOut().print("name=\"" + name + "\" ");
			
			if (icon != null)
				pageContext.getOut().print("icon=\"" + icon + "\" ");
			
			if (iconColor != null)
				pageContext.getOut().print(
						" iconColor=\"" + iconColor + "\" ");
			
			if (enable != null)
				pageContext.getOut().print("enable=\"" + enable + "\" ");
			
			if (hasFocus != null)
				pageContext.getOut().print(" hasFocus=\"" + hasFocus + "\" ");
			
			if (key != null)
				pageContext.getOut().print(" key=\"" + key + "\" ");
			
			if (action != null)
				pageContext.getOut().print(" action=\"" + action + "\" ");
			
			// A width of 0px in any case counts as unset, so "0PX" is omitted; height follows the
			// same rule.
			if (width != null && !"0px".equalsIgnoreCase(width))
				pageContext.getOut().print(" width=\"" + width + "\" ");
			
			if (height != null && !"0px".equalsIgnoreCase(height))
				pageContext.getOut().print(" height=\"" + height + "\" ");
			
			if(statusType!=null)
				pageContext.getOut().print(" statusType=\""+statusType+"\" ");
						
			pageContext.getOut().print("></coralUI:Button>");
		} catch (IOException ex)
		{
			throw new JspException(ex);
		}
		// The element is written whole, so the tag body is skipped in every case.
		return SKIP_BODY;
	}

	/**
	 * Page processing always continues after the button.
	 */
	public int doEndTag() throws JspException
	{
		return EVAL_PAGE;
	}

	public String getAction()
	{
		return action;
	}

	public String getEnable()
	{
		return enable;
	}

	public String getHasFocus()
	{
		return hasFocus;
	}

	public String getHeight()
	{
		return height;
	}

	public String getIcon()
	{
		return icon;
	}

	public String getIconColor()
	{
		return iconColor;
	}

	public String getKey()
	{
		return key;
	}

	public String getName()
	{
		return name;
	}

	public String getStatusType()
	{
		return statusType;
	}

	public String getWidth()
	{
		return width;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public void setEnable(String enable)
	{
		this.enable = enable;
	}

	public void setHasFocus(String hasFocus)
	{
		this.hasFocus = hasFocus;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	public void setIconColor(String iconColor)
	{
		this.iconColor = iconColor;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setStatusType(String statusType)
	{
		this.statusType = statusType;
	}

	public void setWidth(String width)
	{
		this.width = width;
	}

	public String getReadonlyHidden() {
		return readonlyHidden;
	}

	public String getReportHidden() {
		return reportHidden;
	}

	public void setReadonlyHidden(String readonlyHidden) {
		this.readonlyHidden = readonlyHidden;
	}

	public void setReportHidden(String reportHidden) {
		this.reportHidden = reportHidden;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getBid() {
		return bid;
	}

	/**
	 * The value set here is written as the element's id.
	 */
	public void setBid(String id) {
		this.bid = id;
	}

	public String getInsertHidden() {
		return insertHidden;
	}

	public void setInsertHidden(String insertHidden) {
		this.insertHidden = insertHidden;
	}

	public String getUpdateHidden() {
		return updateHidden;
	}

	public void setUpdateHidden(String updateHidden) {
		this.updateHidden = updateHidden;
	}

}

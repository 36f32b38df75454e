/*
 * Holds the attributes of one tab as plain strings and flags: labels, icon, size, content source,
 * event handlers, styling, the image names for its selected and unselected states, and whether it
 * is selected. Each tab also keeps a back reference to the tabs model that owns it. The two id
 * builders combine that model's id with this tab's id, so the back reference must be set before
 * either of them is called.
 */
package ces.coral.tag.imgtab;

/**
 * TabModel描述了一个Tab,除了描述tab的lable、图标、宽度、右边的请求外，
 * 还描述了其tab状态——选择或取消。
 * 
 */
public class TabModel
{

	/**
	 * Local id of the tab; the id builders below prefix it with the group id.
	 */
	private String tabId;
	private String tabName;
	private String tabTitle;
	private String tabTip;
	private String tabImage;
	private int tabNum;
	private String width;
	private String height;
	private String includeSrc;
	private String onClick;
	private String onChange;
	private String styleClass;
	private String style;
	// images
	private String tabSelLeft;
	private String tabSelRight;
	private String tabSelBg;
	private String tabDisLeft;
	private String tabDisRight;
	private String tabDisBg;
	/**
	 * Owning tabs model, set by TabsModel.addTab; the id builders read its tabsId, so a null here
	 * makes them throw NullPointerException.
	 */
	private TabsModel tabsModel;
	/**
	 * Controls visibility: TabTag renders the content rows with an empty display value when true
	 * and display:none when false.
	 */
	private boolean selected;

	/**
	 * Builds "TAB_" + group id + "_" + tabId; for group "main" and tab "t1" this gives
	 * "TAB_main_t1". A null part is appended as the text "null".
	 */
	public String getFullTabId()
	{
		String fullTabId = new StringBuilder("TAB_").append(tabsModel.getTabsId()).append("_")
				.append(tabId).toString();
		return fullTabId;
	}
	/**
	 * Same pattern with the prefix "TABTITLE_", for example "TABTITLE_main_t1"; TabTag prefixes
	 * this value again to name its content rows.
	 */
	public String getFullTabTitleId()
	{
		String fullTabId = new StringBuilder("TABTITLE_").append(tabsModel.getTabsId()).append("_")
				.append(tabId).toString();
		return fullTabId;
	}

	public String getHeight()
	{
		return height;
	}

	public void setHeight(String string)
	{
		height = string;
	}

	public String getIncludeSrc()
	{
		return includeSrc;
	}

	public void setIncludeSrc(String string)
	{
		includeSrc = string;
	}

	public String getOnClick()
	{
		return onClick;
	}

	public void setOnClick(String string)
	{
		onClick = string;
	}

	public String getTabImage()
	{
		return tabImage;
	}

	public void setTabImage(String string)
	{
		tabImage = string;
	}

	public int getTabNum()
	{
		return tabNum;
	}

	public void setTabNum(int i)
	{
		tabNum = i;
	}

	public String getTabTitle()
	{
		return tabTitle;
	}

	public void setTabTitle(String string)
	{
		tabTitle = string;
	}

	public String getWidth()
	{
		return width;
	}

	public void setWidth(String string)
	{
		width = string;
	}

	public TabsModel getTabsModel()
	{
		return tabsModel;
	}

	public void setTabsModel(TabsModel tabsModel)
	{
		this.tabsModel = tabsModel;
	}

	public String getOnChange()
	{
		return onChange;
	}

	public void setOnChange(String string)
	{
		onChange = string;
	}

	public String getStyle()
	{
		return style;
	}

	public void setStyle(String string)
	{
		style = string;
	}

	public String getStyleClass()
	{
		return styleClass;
	}

	public void setStyleClass(String string)
	{
		styleClass = string;
	}

	public String getTabId()
	{
		return tabId;
	}

	public void setTabId(String string)
	{
		tabId = string;
	}

	public String getTabName()
	{
		return tabName;
	}

	public void setTabName(String string)
	{
		tabName = string;
	}

	public String getTabTip()
	{
		return tabTip;
	}

	public void setTabTip(String string)
	{
		tabTip = string;
	}

	public String getTabDisBg()
	{
		return tabDisBg;
	}

	public void setTabDisBg(String string)
	{
		tabDisBg = string;
	}

	public String getTabDisLeft()
	{
		return tabDisLeft;
	}

	public void setTabDisLeft(String string)
	{
		tabDisLeft = string;
	}

	public String getTabDisRight()
	{
		return tabDisRight;
	}

	public void setTabDisRight(String string)
	{
		tabDisRight = string;
	}

	public String getTabSelBg()
	{
		return tabSelBg;
	}

	public void setTabSelBg(String string)
	{
		tabSelBg = string;
	}

	public String getTabSelLeft()
	{
		return tabSelLeft;
	}

	public void setTabSelLeft(String string)
	{
		tabSelLeft = string;
	}

	public String getTabSelRight()
	{
		return tabSelRight;
	}

	public void setTabSelRight(String string)
	{
		tabSelRight = string;
	}

	/**
	 * @return Returns the selected.
	 */
	public boolean isSelected()
	{
		return selected;
	}
	/**
	 * @param selected
	 *           The selected to set.
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
}

/*
 * Holds the state of a group of tabs: its id, name and title, the tab models in the order they
 * were added, a list of action models, selection data, size, display kind and position, plus a set
 * of image paths. addTab links each tab back to this model, so that tabs can build their ids from
 * tabsId. The image paths are per-instance fields, so changeResourceDir rewrites them only for
 * this group.
 */
package ces.coral.tag.imgtab;

import java.util.LinkedList;
import java.util.List;

/**
 * <code>TabsModel</code>:提供的tabs的模型。包含了tab的一组属性。
 * 
 */
public class TabsModel
{
	// 默认的图片
	public  String DEFAULT_TAB_FIRST_SEL = "images/frame/tab/tabFL.gif";
	/**
	 * Despite their constant-style names, these paths are ordinary mutable instance fields, which
	 * changeResourceDir rewrites in place.
	 */
	public  String DEFAULT_TAB_LEFT_SEL = "images/frame/tab/tabL.gif";
	public  String DEFAULT_TAB_BG_SEL = "images/frame/tab/tabSg.gif";
	public  String DEFAULT_TAB_RIGHT_SEL = "images/frame/tab/tabR.gif";
	public  String DEFAULT_TAB_LAST_SEL = "images/frame/tab/tabLR.gif";
	public  String DEFAULT_TAB_FIRST_DIS = "images/frame/tab/tabDisFL.gif";
	public  String DEFAULT_TAB_LEFT_DIS = "images/frame/tab/tabDisL.gif";
	public  String DEFAULT_TAB_BG_DIS = "images/frame/tab/tabDg.gif";
	public  String DEFAULT_TAB_RIGHT_DIS = "images/frame/tab/tabDisR.gif";
	public  String DEFAULT_TAB_LAST_DIS = "images/frame/tab/tabDisLR.gif";

	public  String DEFAULT_TAB_FSL = "images/frame/tab/tabFSL.gif"; // 第一个选择，左侧丅个选
	public  String DEFAULT_TAB_FDL = "images/frame/tab/tabFDL.gif"; // 第一个选择，左侧丅个为取消
	public  String DEFAULT_TAB_DSL = "images/frame/tab/tabDSL.gif"; // 第一个未选择，左侧丅个选
	public  String DEFAULT_TAB_SDL = "images/frame/tab/tabSDL.gif"; // 左侧为未选择，右侧丅个为取消
	public  String DEFAULT_TAB_DDL = "images/frame/tab/tabDDL.gif"; // 第为未选择，左侧丅个为取消

	public  String DEFAULT_TAB_SR = "images/frame/tab/tabSR.gif"; // 左侧为选择，右侧丅个为取消
	public  String DEFAULT_TAB_DR = "images/frame/tab/tabDR.gif"; // 左侧为选择，右侧丅个为选择
	/**
	 * Values for tabPosition; this class itself never reads them.
	 */
	public static final String TAB_POSITION_TOP = "top";
	public static final String TAB_POSITION_BUTTOM = "buttom";
	/**
	 * Values for dispKind; TabTag writes its per-tab title row only when dispKind equals
	 * DISP_KIND_CLASS.
	 */
	public static final String DISP_KIND_TAB = "tab";
	public static final String DISP_KIND_CLASS = "class";

	private String tabsId;
	private String tabsName;
	private String tabsTitle;

	/**
	 * Tab models in registration order; these are raw lists, so callers must cast elements back to
	 * TabModel.
	 */
	private List tabs = new LinkedList();
	/**
	 * Action models added through addAction, kept in insertion order.
	 */
	private List actions = new LinkedList();
	private String selectedTabId;
	private String selectedTabName;
	private String selectedTabNameProp;
	private String width;
	private String height;
	private String dispKind;
	private String tabPosition;

	private boolean clientFlag;
	
	/**
	 * Prepends resourceDir to every image path of this instance. The prefix is added to the
	 * current value, so a second call stacks it: with "ctx/" passed twice, the first-tab path
	 * becomes "ctx/ctx/images/frame/tab/tabFL.gif". A null resourceDir is turned into the text
	 * "null" by String.valueOf and prepended as such.
	 */
	public void changeResourceDir(String resourceDir)
	{
		DEFAULT_TAB_FIRST_SEL = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_FIRST_SEL).toString();
		DEFAULT_TAB_LEFT_SEL = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_LEFT_SEL).toString();
		DEFAULT_TAB_BG_SEL = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_BG_SEL).toString();
		DEFAULT_TAB_RIGHT_SEL = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_RIGHT_SEL).toString();
		DEFAULT_TAB_LAST_SEL = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_LAST_SEL).toString();
		DEFAULT_TAB_FIRST_DIS = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_FIRST_DIS).toString();
		DEFAULT_TAB_LEFT_DIS = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_LEFT_DIS).toString();
		DEFAULT_TAB_BG_DIS = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_BG_DIS).toString();
		DEFAULT_TAB_RIGHT_DIS = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_RIGHT_DIS).toString();
		DEFAULT_TAB_LAST_DIS = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_LAST_DIS).toString();

		DEFAULT_TAB_FSL = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_FSL).toString(); // 第一个选择，左侧丅个选
		DEFAULT_TAB_FDL = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_FDL).toString(); // 第一个选择，左侧丅个为取消
		DEFAULT_TAB_DSL = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_DSL).toString(); // 第一个未选择，左侧丅个选
		DEFAULT_TAB_SDL = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_SDL).toString(); // 左侧为未选择，右侧丅个为取消
		DEFAULT_TAB_DDL = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_DDL).toString(); // 第为未选择，左侧丅个为取消

		DEFAULT_TAB_SR = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_SR).toString(); // 左侧为选择，右侧丅个为取消
		DEFAULT_TAB_DR = new StringBuilder(String.valueOf(resourceDir)).append(DEFAULT_TAB_DR).toString(); // 左侧为选择，右侧丅个为选择
	}
	/**
	 * 返回tab组的js脚本存放名字
	 * 
	 * @return String 对应tabsTag的属性
	 */
	public String getToolId()
	{
		// Builds "TOOL_TAB_" plus tabsId, for example "TOOL_TAB_main"; a null tabsId yields
		// "TOOL_TAB_null".
		return new StringBuilder("TOOL_TAB_").append(tabsId).toString();
	}

	/**
	 * Appends the tab, allowing duplicates, then sets its back reference so its id builders can
	 * read tabsId.
	 */
	public void addTab(TabModel tabModel)
	{
		tabs.add(tabModel);
		tabModel.setTabsModel(this);
	}

	public void addAction(TabActionModel actionModel)
	{
		actions.add(actionModel);
	}

	/**
	 * Returns the live list, not a copy, so changes made by the caller alter this model.
	 */
	public List getActions()
	{
		return actions;
	}

	/**
	 * Replaces the list reference; later addAction calls append to the given list, and a null list
	 * makes them throw.
	 */
	public void setActions(List list)
	{
		actions = list;
	}

	/**
	 * @return Returns the clientFlag.
	 */
	public boolean isClientFlag()
	{
		return clientFlag;
	}

	/**
	 * @param clientFlag
	 *           The clientFlag to set.
	 */
	public void setClientFlag(boolean clientFlag)
	{
		this.clientFlag = clientFlag;
	}

	/**
	 * @return Returns the dispKind.
	 */
	public String getDispKind()
	{
		return dispKind;
	}

	/**
	 * @param dispKind
	 *           The dispKind to set.
	 */
	public void setDispKind(String dispKind)
	{
		this.dispKind = dispKind;
	}

	public String getHeight()
	{
		return height;
	}

	public void setHeight(String string)
	{
		height = string;
	}

	public String getSelectedTabName()
	{
		return selectedTabName;
	}

	public void setSelectedTabName(String string)
	{
		selectedTabName = string;
	}

	/**
	 * Returns the list as stored, so callers see and can change the tabs directly.
	 */
	public List getTabs()
	{
		return tabs;
	}

	/**
	 * Replaces the list wholesale; tabs in the new list keep whatever back reference they had,
	 * since only addTab sets it.
	 */
	public void setTabs(List list)
	{
		tabs = list;
	}

	public String getTabsId()
	{
		return tabsId;
	}

	public void setTabsId(String string)
	{
		tabsId = string;
	}

	public String getTabsName()
	{
		return tabsName;
	}

	public void setTabsName(String string)
	{
		tabsName = string;
	}

	public String getWidth()
	{
		return width;
	}

	public void setWidth(String string)
	{
		width = string;
	}

	/**
	 * @return Returns the selectedTabNameProp.
	 */
	public String getSelectedTabNameProp()
	{
		return selectedTabNameProp;
	}
	/**
	 * @param selectedTabNameProp
	 *           The selectedTabNameProp to set.
	 */
	public void setSelectedTabNameProp(String selectedTabNameProp)
	{
		this.selectedTabNameProp = selectedTabNameProp;
	}
	/**
	 * @return 得到 tabsTitle
	 */
	public String getTabsTitle() {
		return tabsTitle;
	}
	/**
	 * @param 对tabsTitle进行赋值
	 */
	public void setTabsTitle(String tabTitle) {
		this.tabsTitle = tabTitle;
	}
	
	/**
	 * @return 得到 selectedTabId
	 */
	public String getSelectedTabId() {
		return selectedTabId;
	}
	/**
	 * @param selectedTabId:根据这个id判断是否选中
	 */
	public void setSelectedTabId(String selectedTabId) {
		
		// Stored as given, with no check that a tab with this id exists.
		this.selectedTabId = selectedTabId;
	}
	
	public String getTabPosition() {
		return tabPosition;
	}
	public void setTabPosition(String tabPosition) {
		this.tabPosition = tabPosition;
	}
	
}

package ces.coral.tag.imgtab;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.ResponseUtils;

/**
 * Renders a tab strip: the opening table in doStartTag, then tab cells built from the collected
 * TabModels and injected by script in doEndTag.
 */
public class TabsTag extends TagSupport {

	protected Log log = LogFactory.getLog(TabsTag.class);

	public static final int POSITION_START = 1;

	public static final int POSITION_END = 99;

	public static final int POSITION_MID = 0;

	/**
	 * each tabs' attributes are store in the tabsModel;
	 */
	private TabsModel tabsModel;

	private String styleClass;

	private String style;

	public void setPageContext(PageContext pageContext) {
		super.setPageContext(pageContext);

		// A fresh model per page context, so attribute setters and child tabs called afterwards
		// write into it; release() sets it to null, so setters then fail until the next
		// setPageContext.
		tabsModel = new TabsModel();

	}

	/**
	 * write out the opening html of the tabs
	 */
	public int doStartTag() throws JspException {
		StringBuffer tabBuff = new StringBuffer();

		tabBuff.append("<div widht=\"" + tabsModel.getWidth() + "\"");
		tabBuff.append(" height=\"" + tabsModel.getHeight() + "\"");
		tabBuff.append(">");

		tabBuff.append("<TABLE border=\"0\" cellSpacing=\"0\" cellPadding=\"0\" >");
		// add the tool tag or not
		if ("top".equalsIgnoreCase(tabsModel.getDispKind())
				|| tabsModel.getDispKind() == null) {
			tabBuff.append(getToolTag());
		}

		ResponseUtils.write(pageContext, tabBuff.toString());
		// EVAL_BODY_INCLUDE is returned from doStartTag, so the tag body is evaluated through this
		// value.
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * create the tool from the tabs collected in the body
	 */

	public int doEndTag() throws JspException {

		StringBuffer tabBuff = new StringBuffer();
		// add the tool tag or not
		if ("buttom".equalsIgnoreCase(tabsModel.getDispKind()))
			tabBuff.append(getToolTag());
		tabBuff.append("</TABLE>");
		tabBuff.append("<script language=\"JavaScript\">");
		String ids = getToolIds();
		// The tab markup is assigned as a single-quoted script string, so popTab escapes its own
		// quotes in the onClick handler and tab titles are escaped; a quote in a tab id would still end the string.
		tabBuff.append("document.getElementById(" + "'" + tabsModel.getToolId()
				+ "').innerHTML=" + "'" + getToolContent(ids) + "'");
		tabBuff.append("</script>");
		tabBuff.append("</div>");
		ResponseUtils.write(pageContext, tabBuff.toString());
		return super.doEndTag();
	}

	/**
	 * get the tool tag
	 */
	public String getToolTag() {
		// Both the top and bottom rows use the same cell id, which the script in doEndTag fills
		// with getToolContent.
		return "<tr><td id=\"" + tabsModel.getToolId()
				+ "\" colspan=\"3\"></td><tr>";

	}

	/**
	 * get the div's ids string
	 */
	public String getToolIds() {
		StringBuffer idsBuff = new StringBuffer();
		List tabs = tabsModel.getTabs();
		for (int i = 0; i < tabs.size(); i++) {
			TabModel tabModel = (TabModel) tabs.get(i);
			if (i > 0)
				idsBuff.append(",");
			idsBuff.append(tabModel.getFullTabTitleId());
		}
		return idsBuff.toString();
	}

	/**
	 * create the tool string
	 */
	public String getToolContent(String ids) {
		StringBuffer toolBuff = new StringBuffer();
		toolBuff
				.append("<table border=\"0\"  cellspacing=\"0\"  cellpadding=\"0\">");
		List tabs = tabsModel.getTabs();
		toolBuff.append("<tr>");
		// walk the tabs and decide each tab's position (first, middle, last)
		boolean preSelected = false;
		// For one tab, index 0 is START and never END, so no right-edge cell is written; for two
		// tabs the second is END.
		for (int i = 0; i < tabs.size(); i++) {
			TabModel tabModel = (TabModel) tabs.get(i);
			int positionType = POSITION_MID;
			if (i == 0)
				positionType = POSITION_START;
			else if (i == tabs.size() - 1)
				positionType = POSITION_END;
			else
				positionType = POSITION_MID;

			// The first tab is selected when no selected tab id was set; the match ignores case.
			if (tabsModel.getSelectedTabId() == null ? i == 0
					: tabsModel.getSelectedTabId().equalsIgnoreCase(
					tabModel.getTabId())) {
				this.popTab(tabModel, toolBuff, preSelected, true, ids,
						positionType, this.tabsModel);
				// preSelected carries only to the next tab, so it picks the left-edge image of the
				// tab right after the selected one.
				preSelected = true;
			} else {
				this.popTab(tabModel, toolBuff, preSelected, false, ids,
						positionType, this.tabsModel);
				preSelected = false;
			}
		}

		toolBuff.append("</tr>");
		toolBuff.append("</table>");
		return toolBuff.toString();
	}

	/**
	 * Appends a left-edge cell and a title cell for every tab, and a right-edge cell only after
	 * the END tab.
	 */
	public void popTab(TabModel tabModel, StringBuffer toolBuffer,
			boolean preSelected, boolean selected, String ids,
			int positionType, TabsModel tabsModel) {
		// tl
		toolBuffer.append("<td nowrap  ");
		toolBuffer.append(" kind=\"" + "L" + "\"");
		toolBuffer.append(">");
		toolBuffer.append("<img src=\"");
		// The first tab uses its own left-edge images, which do not depend on preSelected.
		if (positionType == POSITION_START) {
			if (selected)
				toolBuffer.append(tabsModel.DEFAULT_TAB_FSL);
			else
				toolBuffer.append(tabsModel.DEFAULT_TAB_FDL);

		} else {// middle and end
			if (selected)
				toolBuffer.append(tabsModel.DEFAULT_TAB_DSL);
			else if (preSelected)
				toolBuffer.append(tabsModel.DEFAULT_TAB_SDL);
			else
				toolBuffer.append(tabsModel.DEFAULT_TAB_DDL);
		}
		toolBuffer.append("\"");
		toolBuffer.append(" id=\"tl" + tabModel.getFullTabTitleId() + "\"");
		toolBuffer.append(">");
		toolBuffer.append("</td>");

		// tc
		toolBuffer.append("<td nowrap ");
		toolBuffer.append(" id=\"" + tabModel.getFullTabTitleId() + "\"");
		// positionType holds the raw constant (1, 0 or 99) for the client script.
		toolBuffer.append(" positionType=\"" + positionType + "\"");
		toolBuffer.append(" kind=\"" + "c" + "\"");
		// if selected the dispay different style of center title
		if (selected) {
			toolBuffer.append(" background=\"" + tabsModel.DEFAULT_TAB_BG_SEL
					+ "\"");
		} else {
			toolBuffer.append(" background=\"" + tabsModel.DEFAULT_TAB_BG_DIS
					+ "\"");
		}

		// The escaped quotes become \' inside the script string, so the ids list reaches selectTab
		// as a quoted argument.
		toolBuffer.append(" onClick=\"JavaScript:selectTab(this,\\\'" + ids
				+ "\\\');\" ");
		toolBuffer.append(">");
		toolBuffer.append(StringEscapeUtils.escapeJavaScript(tabModel.getTabTitle()));
		toolBuffer.append("</td>");
		// add tr
		if (positionType == POSITION_END) {
			toolBuffer.append("<td nowrap  ");
			toolBuffer
					.append(" kind=\"" + "R" + "\">");
			toolBuffer.append("<img src=\"");
			if (selected) {
				toolBuffer.append(tabsModel.DEFAULT_TAB_SR);

			} else {
				toolBuffer.append(tabsModel.DEFAULT_TAB_DR);

			}
			toolBuffer.append("\"");
			toolBuffer.append(" id=\"tr" + tabModel.getFullTabTitleId() + "\"");
			toolBuffer.append(">");
			toolBuffer.append("</td>");

		}

	}

	public void release() {
		super.release();
		tabsModel = null;
	}

	public void addAction(TabActionModel actionModel) {
		tabsModel.addAction(actionModel);
	}

	public void addTab(TabModel tabModel) {
		tabsModel.addTab(tabModel);
		// the tab whose id is selectedTabId is selected; the first one when none is given
		if (tabsModel.getSelectedTabId() == null ? tabsModel.getTabs().size() == 1
				: tabsModel.getSelectedTabId().equalsIgnoreCase(tabModel.getTabId()))
			tabModel.setSelected(true);
	}

	public void setDispKind(String dispKind) {
		tabsModel.setDispKind(dispKind);
	}

	public void setHeight(String height) {
		tabsModel.setHeight(height);
	}

	public void setSelectedTabName(String selectedTabName) {
		tabsModel.setSelectedTabName(selectedTabName);
	}

	public void setTabsId(String tabsId) {
		tabsModel.setTabsId(tabsId);
	}

	public void setTabsName(String tabsName) {
		tabsModel.setTabsName(tabsName);
	}

	public void setWidth(String width) {
		tabsModel.setWidth(width);
	}

	public void setSelectedTabNameProp(String selectedTabNameProp) {
		tabsModel.setSelectedTabNameProp(selectedTabNameProp);
	}

	public void setSelectedTabId(String selectedTabId) {
		tabsModel.setSelectedTabId(selectedTabId);
	}

	public void setTabPosition(String tabPosition) {
		tabsModel.setTabPosition(tabPosition);
	}

	public void setTabsTitle(String tabTitle) {
		tabsModel.setTabsTitle(tabTitle);
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

}

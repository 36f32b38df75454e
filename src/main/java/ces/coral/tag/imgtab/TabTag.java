/*
 * JSP tag for a single tab: attribute setters fill a TabModel, the start tag registers that model
 * with the enclosing TabsTag and writes the opening table markup, the tag body is written in
 * place, and the end tag closes the markup. getTop leaves a table cell open that getButtom closes,
 * so their outputs form valid rows only as a pair around the body. The model is created anew for
 * each page context and dropped on release.
 */
package ces.coral.tag.imgtab;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 该类描述了tab-label的tag
 * 
 */
public class TabTag extends TagSupport
{
	protected Log log = LogFactory.getLog(TabTag.class);
	/**
	 * Every attribute setter writes into this model, so it must exist before the container calls
	 * any setter; setPageContext, which the container calls first, creates it.
	 */
	private TabModel tabModel;

	public void setPageContext(PageContext pageContext)
	{
		super.setPageContext(pageContext);
		tabModel = new TabModel();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspException
	{
		// 输出tab初始的表格
		TabsTag tabsTag = (TabsTag) TagSupport.findAncestorWithClass(this, TabsTag.class);
		// Looks up the nearest enclosing TabsTag and hands it this model; with no such ancestor
		// the lookup yields null and this call throws NullPointerException. getTop, called next,
		// reads the model's tabs model, which must be set by this point.
		tabsTag.addTab(tabModel);
		String topContent = getTop();
		JspWriter jspWriter = pageContext.getOut();
		try
		{
			jspWriter.write(topContent);
		}
		catch (IOException ioE)
		{
			// Logs the write failure and wraps it, so it surfaces as the JspException that the tag
			// methods may throw.
			log.error(ioE);
			JspException jspE = new JspException(ioE);
			throw jspE;
		}

		// EVAL_BODY_INCLUDE evaluates the body, whose output falls between the top and bottom
		// markup.
		return TagSupport.EVAL_BODY_INCLUDE;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() throws JspException
	{
		String buttomStr = getButtom();
		JspWriter jspWriter = pageContext.getOut();
		try
		{
			jspWriter.write(buttomStr);
		}
		catch (IOException ioE)
		{
			log.error(ioE);
			JspException jspE = new JspException(ioE);
			throw jspE;
		}
		return TagSupport.EVAL_PAGE;
	}

	public String getTop()
	{
		StringBuffer topBuffer = new StringBuffer();
		TabsModel tabsModel = tabModel.getTabsModel();
		// Only the "class" display kind writes a title row here: an optional icon and an optional
		// span carrying the title with its class and style.
		if (TabsModel.DISP_KIND_CLASS.equals(tabsModel.getDispKind()))
		{
			topBuffer.append("<tr><td>");
			if (tabModel.getTabImage() != null)
			{
				topBuffer.append(new StringBuilder("<img src=\"").append(tabModel.getTabImage())
						.append("\" border=\"0\" >").toString());
			}
			if (tabModel.getTabTitle() != null)
			{
				topBuffer.append("<span ");
				if (tabModel.getStyleClass() != null)
				{
					topBuffer.append(" class=\"").append(tabModel.getStyleClass()).append("\"");
				}
				if (tabModel.getStyle() != null)
				{
					topBuffer.append(" style=\"").append(tabModel.getStyle()).append("\"");
				}
				topBuffer.append(">");
				topBuffer.append(tabModel.getTabTitle());
				topBuffer.append("</span>");
			}
			topBuffer.append("</td></tr>");
		}
		String tabId = new StringBuilder("TAB_").append(tabsModel.getTabsId()).append("_").append(
				tabModel.getFullTabId()).toString();
		// Selected tabs get an empty display value, so the browser shows them; all others get none
		// and stay hidden.
		String display = tabModel.isSelected() ? "" : "none";
		// Top border row; with group "main" and tab "t1" its id is "contenttTABTITLE_main_t1".
		topBuffer.append(new StringBuilder("<tr height=\"1\" id=\"contentt").append(
				tabModel.getFullTabTitleId()).append("\" style=\"display:").append(display).append(
				"\" ><td background=\"images/frame/tab/tabBg.gif\" colspan=\"3\" hight=\"1\"></td></tr>")
				.toString());
		// Content row with an id like "contentTABTITLE_main_t1"; it ends with an open cell that
		// holds the tag body until getButtom closes it.
		topBuffer.append(new StringBuilder("<tr id=\"content").append(tabModel.getFullTabTitleId())
				.append("\" style=\"display:").append(display).append(
						"\" ><td background=\"images/frame/tab/tabBg.gif\" repeat width=\"1\"></td><td>")
				.toString());
		return topBuffer.toString();
	}
	public String getButtom()
	{
		StringBuffer buttomBuff = new StringBuffer();
		String display = tabModel.isSelected() ? "" : "none";
		// Closes the cell and row opened at the end of getTop, then adds a right-hand edge cell.
		buttomBuff
				.append("</td><td background=\"images/frame/tab/tabBg.gif\" repeat width=\"1\"></td></tr>");
		// Bottom border row with an id like "contentbTABTITLE_main_t1"; it uses the same display
		// value as the top rows, so all three show or hide together.
		buttomBuff.append(new StringBuilder("<tr height=\"1\" id=\"contentb").append(tabModel.getFullTabTitleId()).append("\" style=\"display:").append(display).append("\" ><td background=\"images/frame/tab/tabBg.gif\" colspan=\"3\" width=\"1\"></td></tr>").toString());
		return buttomBuff.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.Tag#release()
	 */
	public void release()
	{
		super.release();
		// Drops the model; a later use gets a fresh one from setPageContext.
		tabModel = null;
	}

	public void setHeight(String string)
	{
		tabModel.setHeight(string);
	}

	public void setIncludeSrc(String string)
	{
		tabModel.setIncludeSrc(string);
	}

	public void setOnClick(String string)
	{
		tabModel.setOnClick(string);
	}

	public void setTabImage(String string)
	{
		tabModel.setTabImage(string);
	}

	public void setTabNum(int i)
	{
		tabModel.setTabNum(i);
	}

	public void setTabTitle(String string)
	{
		tabModel.setTabTitle(string);
	}

	public void setWidth(String string)
	{
		tabModel.setWidth(string);
	}

	public void setOnChange(String string)
	{
		tabModel.setOnChange(string);
	}

	public void setStyle(String string)
	{
		tabModel.setStyle(string);
	}

	public void setStyleClass(String string)
	{
		tabModel.setStyleClass(string);
	}

	public void setTabDisBg(String string)
	{
		tabModel.setTabDisBg(string);
	}

	public void setTabDisLeft(String string)
	{
		tabModel.setTabDisLeft(string);
	}

	public void setTabDisRight(String string)
	{
		tabModel.setTabDisRight(string);
	}

	public void setTabId(String string)
	{
		tabModel.setTabId(string);
	}

	public void setTabName(String string)
	{
		tabModel.setTabName(string);
	}

	public void setTabSelBg(String string)
	{
		tabModel.setTabSelBg(string);
	}

	public void setTabSelLeft(String string)
	{
		tabModel.setTabSelLeft(string);
	}

	public void setTabSelRight(String string)
	{
	
		tabModel.setTabSelRight(string);
	}

	public void setTabsModel(TabsModel tabsModel)
	{
		tabModel.setTabsModel(tabsModel);
	}

	public void setTabTip(String string)
	{
		tabModel.setTabTip(string);
	}

	

}

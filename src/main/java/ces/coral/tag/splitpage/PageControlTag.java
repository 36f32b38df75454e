/*
 * Reads the current page number from the request and clamps it to the page count. It stores the
 * 1-based first and last record numbers of that page as page attributes for the list to use. It
 * then prints a hidden page field, plus a link for every other page that rewrites that field and
 * submits the owner's form.
 */
package ces.coral.tag.splitpage;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 列表的分页控件(设计器的ListPageControlConverter生成): 按请求参数"owner_page"给出的当前页和每页记录数,
 * 把本页首末记录号(从1起)存为页面属性idFirst/idLast, 即PageControlExtraInfo声明的Integer变量,
 * 列表以它们作from/to; 并为列表的表单form_owner写出页码链接.
 */
public class PageControlTag extends TagSupport {
	private int numOfRcds;
	private String owner;
	private String idFirst = "first";
	private String idLast = "last";
	private int pageSize = 10;

	public int doStartTag() throws JspException {
		// Rounds up: 25 records at 10 per page give 3 pages. With no records pages is 0, and the
		// clamp below still yields page 1, first 1 and last 0.
		int pages = (numOfRcds + pageSize - 1) / pageSize;
		String param = pageContext.getRequest().getParameter(owner + "_page");
		int page = param == null ? 1 : Integer.parseInt(param);
		// 超出范围的页码取最近的一页
		page = Math.max(1, Math.min(page, pages));
		// For 25 records, pageSize 10 and a requested page 5, the clamp gives page 3, so first is
		// 21 and last is min(30, 25) = 25.
		pageContext.setAttribute(idFirst, new Integer((page - 1) * pageSize + 1));
		pageContext.setAttribute(idLast, new Integer(Math.min(page * pageSize, numOfRcds)));
		String form = "document.form_" + owner;
		StringBuffer b = new StringBuffer("<input type=\"hidden\" name=\"" + owner + "_page\" value=\"" + page + "\">");
		for (int i = 1; i <= pages; i++) {
			if (i == page)
				b.append(i).append(' ');
			else
				b.append("<a href=\"javascript:" + form + "." + owner + "_page.value=" + i + ";" + form + ".submit()\">"
						+ i + "</a> ");
		}
		try {
			pageContext.getOut().print(b.toString());
		} catch (IOException e) {
			throw new JspException("PageControlTag: " + e.toString());
		}
		return SKIP_BODY;
	}

	public void setNumOfRcds(int numOfRcds) {
		this.numOfRcds = numOfRcds;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setIdFirst(String idFirst) {
		this.idFirst = idFirst;
	}

	public void setIdLast(String idLast) {
		this.idLast = idLast;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}

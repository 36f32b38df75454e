/*
 * Repeats its body once per element of a collection found by name in any scope, exposing each
 * element as the page attribute rowData; a missing collection skips the body.
 */
package ces.coral.tag.table;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * 设计器列表表格(listKind)的遍历行(TrConverter生成的coral:iterator): 对name所指属性(任一范围)中集合的每条记录
 * 重复输出标签体, 当前记录存为页面属性rowData(与数据列表的行变量同名); 没有该属性时不输出.
 */
public class IteratorTag extends TagSupport {
	private String name;
	private Iterator rows;

	public int doStartTag() {
		Collection c = (Collection) pageContext.findAttribute(name);
		if (c == null)
			return SKIP_BODY;
		rows = c.iterator();
		// Loads the first element before the first pass, so an empty collection also skips the
		// body.
		return doAfterBody() == EVAL_BODY_AGAIN ? EVAL_BODY_INCLUDE : SKIP_BODY;
	}

	public int doAfterBody() {
		if (!rows.hasNext())
			return SKIP_BODY;
		pageContext.setAttribute("rowData", rows.next());
		return EVAL_BODY_AGAIN;
	}

	public void setName(String name) {
		this.name = name;
	}
}

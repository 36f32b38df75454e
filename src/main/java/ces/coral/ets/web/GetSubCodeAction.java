/*
 * Struts action that returns one level of a lazily loaded tree as GBK XML. While level is below
 * initLevel it asks the engine for the children of parentCode one level down and writes each child
 * as a node whose src calls this action again with that child as parent, so the client fetches
 * deeper levels only on demand. Otherwise it writes an empty tree element.
 */
package ces.coral.ets.web;

import ces.coral.ets.EtsCode;
import ces.coral.ets.EtsEngine;
import ces.coral.ets.EtsEngineFactory;
import ces.coral.ets.EtsException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetSubCodeAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws NumberFormatException, EtsException, IOException {

		/**
		 * 任务1：从request对象中获取参数。这些参数包括：上级代码集合名称：etsKindName
		 * 上级代码：parentCode 当前级别：level 初始级别：initLevel
		 */
		String etsKindName = request.getParameter("etsKindName"); // 代码集合
		String parentCode = request.getParameter("parentCode"); // 上级代码
		String initLevel = request.getParameter("initLevel"); // 初始级别
		String level = request.getParameter("level"); // 当前级别
		String path = request.getContextPath();// 项目路径
		/**
		 * 任务2：根据获取的参数数据组织出TreeView的数据。
		 */
		StringBuffer subTree = new StringBuffer();
		subTree = subTree.append("<?xml version=\"1.0\" encoding=\"gbk\" ?> \n");// 树型结构的XML文件头
		subTree.append("<tree>\n");
		/**
		 * 如果当前级别小于初始级别，则取出下一级代码。
		 */
		EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
		// Integer.valueOf throws NumberFormatException if either parameter is missing or is not a
		// number. For level "1" and initLevel "3", the children at level 2 are fetched, and a
		// later request with level 3 gets an empty tree.
		if (Integer.valueOf(level) < Integer.valueOf(initLevel)) {
			// 获取指定上级代码的下级代码。其中参数：level为上级代码的级别
			List subCodes = etsEngine.getEtsCodes(etsKindName, parentCode,
					Integer.valueOf(level) + 1);
			Iterator iteSubCodes = subCodes.iterator();
			/**
			 * 组织每个节点的相关属性。如：节点值、节点内容、节点级别（包含在
			 * src属性中）等。src中的&在XML中为特殊字符，因此写作&amp;。
			 */
			while (iteSubCodes.hasNext()) {
				EtsCode etsCode = (EtsCode) iteSubCodes.next();
				// Code, name, kind name and initLevel pass through escapeXml before they go into
				// single-quoted attributes. The child's getLevel() becomes the level of the
				// request that its node triggers.
				subTree.append("<tree value='"
						+ escapeXml(etsCode.getEtsCode())
						+ "' text='"
						+ escapeXml(etsCode.getEtsName())
						+ "' src='"
						+ path
						+ "/coral/ets/getSubCodes.do?method=execute"
						+ "&amp;etsKindName="
						+ escapeXml(etsKindName)
						+ "&amp;parentCode="
						+ escapeXml(etsCode.getEtsCode())
						+ "&amp;level="
						+ etsCode.getLevel()
						+ "&amp;initLevel="
						+ escapeXml(initLevel)
						+ " '/>" + "\n");
			}
		}
		subTree.append("</tree>\n");
		/**
		 * 任务3：将获取的数据发送到客户端，以实现树型下拉列表的构建。
		 */
		String content = subTree.toString();
		// Matches the gbk encoding declared in the XML header.
		response.setContentType("text/xml;charset=GBK");// 设置http响应头中的Content-Type,以表明输出的内容的性质
		PrintWriter pw = response.getWriter();
		pw.write(content);
		pw.flush();
		pw.close();
		return null;
	}

	// 转义XML属性值中的特殊字符
	private static String escapeXml(Object value) {
		// String.valueOf turns null into the text "null" rather than failing.
		String text = String.valueOf(value);
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '\'':
				escaped.append("&apos;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}
}

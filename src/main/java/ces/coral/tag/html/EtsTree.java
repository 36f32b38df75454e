/*
 * Renders a sized div holding a script that builds a browser tree of one kind's codes, with
 * checkbox or radio items chosen by selectKind. When actionTree is set to anything but "false",
 * only level-1 codes are emitted, and each carries a URL from which its children are loaded later.
 * Otherwise level-1 codes are emitted and their descendants down to initLevel are fetched now,
 * through createSubTree or createSubRadioTree and getSubCodes. Script text goes through jsString
 * or jsText, and variable names come from itemVar. doEndTag builds all of it in one buffer and
 * writes it once.
 */
package ces.coral.tag.html;

import ces.coral.ets.EtsCode;
import ces.coral.ets.EtsEngine;
import ces.coral.ets.EtsEngineFactory;
import ces.coral.ets.EtsException;
import ces.coral.tag.tree.MutilTreeTag;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.ResponseUtils;

/**
 * 生成部品树标签的标签类
 * 
 * @struts.tag name = "ets-tree";
 */
public class EtsTree extends BodyTagSupport {

	/**
	 * The logger is looked up under MutilTreeTag's class, so this tag's errors are filed under
	 * that logger's category.
	 */
	protected Log log = LogFactory.getLog(MutilTreeTag.class);

	/**
	 * 部品类型key
	 */
	private String etsKindName;

	/**
	 * 初始显示级数
	 */
	private String initLevel;

	/**
	 * 选择方式check or radio
	 */
	private String selectKind;

	/**
	 * 返回值
	 */
	private String inputName;

	/**
	 * 树的标题
	 */
	private String rootName;

	/**
	 * Action实现懒加载
	 */
	private String actionTree;

	/**
	 * 懒加载的URL地址
	 */
	private String loadURL;

	/**
	 * Appended to the div style with "px", so a bare number is expected: divHight "300" gives
	 * "height:300px".
	 */
	private String divHight;

	private String divWidth;

	/**
	 * @return Returns the etsKindName.
	 */
	public String getEtsKindName() {
		return etsKindName;
	}

	/**
	 * @param etsKindName
	 *            The etsKindName to set.
	 * @struts.tag-attribute required="true"
	 */
	public void setEtsKindName(String etsKindName) {
		this.etsKindName = etsKindName;
	}

	/**
	 * @return Returns the initLevel.
	 */
	public String getInitLevel() {
		return initLevel;
	}

	/**
	 * @param initLevel
	 *            The initLevel to set.
	 * @struts.tag-attribute required="false"
	 */
	public void setInitLevel(String initLevel) {
		this.initLevel = initLevel;
	}

	/**
	 * @return Returns the inputName.
	 */
	public String getInputName() {
		return inputName;
	}

	/**
	 * @param inputName
	 *            The inputName to set.
	 * @struts.tag-attribute required="true"
	 */
	public void setInputName(String inputName) {
		this.inputName = inputName;
	}

	/**
	 * @return Returns the selectKind.
	 */
	public String getSelectKind() {
		return selectKind;
	}

	/**
	 * @param selectKind
	 *            The selectKind to set.
	 * @struts.tag-attribute required="true"
	 */
	public void setSelectKind(String selectKind) {
		this.selectKind = selectKind;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() throws JspException {

		StringBuffer treeBuff = new StringBuffer();
		// The div id is fixed, so two of these tags on one page produce the same id.
		treeBuff.append("<div id='treediv' style='width:")
				.append(ResponseUtils.filter(this.divWidth)).append("px;").append(" height:").append(
						ResponseUtils.filter(this.divHight)).append("px'>");

		// Any non-null value other than exactly "false" picks lazy loading, so "true" and "False"
		// both take this branch.
		if (null != actionTree && !actionTree.equals("false")) {

			// 传Action实现懒加载
			treeBuff = treeBuff.append("<SCRIPT language=\"JavaScript\">").append(
					"\r\n");

			// In lazy mode the root is a loading tree, and its title is HTML-filtered and then
			// script-escaped.
			treeBuff = treeBuff.append("var tree = new CoralLoadTree('"
					+ jsText(this.rootName) + "','bmwh');").append("\r\n");

			// If selectKind is null or neither "check" nor "radio", no items are added, and an
			// empty tree is still written below.
			if ((selectKind != null) && selectKind.equals("check")) {

				EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
				try {

					// This call returns every code of the kind, and the level check below keeps
					// only the top-level ones as roots.
					List etsCodes = etsEngine.getEtsCodes(this.etsKindName);

					Iterator iteCode = etsCodes.iterator();

					String itemName;

					int level = 2;

					EtsCode etsCode;

					
					HttpServletRequest htp= (HttpServletRequest)pageContext.getRequest();  
			        
				    // The context path prefixes the default children URL when no loadURL is given.
				    String path = htp.getContextPath();  
					while (iteCode.hasNext()) {
						etsCode = (EtsCode) iteCode.next();
						if (etsCode.getLevel() == 1) {

							itemName = itemVar(etsCode.getEtsCode());
							// A custom loadURL must already contain a query string, because
							// parameters are joined with "&". For example "/x.do?m=1" becomes
							// "/x.do?m=1&etsKindName=K&parentCode=C&level=1&initLevel=3". A null
							// initLevel appears as "initLevel=null".
							if (null != this.loadURL) {
								treeBuff
								.append("var "
										+ itemName
										+ " = new CoralLoadCheckBoxTreeItem('','false','"
										+ jsText(etsCode.getEtsName())
										+ "','"
										+ jsString(etsCode.getEtsCode())
										+ "','"
										+ jsString(this.loadURL) + "&etsKindName="
										+ jsString(this.etsKindName)
										+ "&parentCode="
										+ jsString(etsCode.getEtsCode()) + "&level="
										+ etsCode.getLevel() + "&initLevel="
										+ jsString(this.initLevel) + "');").append("\r\n");
							}else { 
								// The default loader is the getSubCodes.do action under the
								// application context, given the same parameters as a custom URL.
								treeBuff
								.append("var "
										+ itemName
										+ " = new CoralLoadCheckBoxTreeItem('','false','"
										+ jsText(etsCode.getEtsName())
										+ "','"
										+ jsString(etsCode.getEtsCode())
										+ "','"
										+ jsString(path)
										+"/coral/ets/getSubCodes.do?method=execute"

										+ "&etsKindName="
										+ jsString(this.etsKindName)
										+ "&parentCode="
										+ jsString(etsCode.getEtsCode())
										+ "&level="
										+ etsCode.getLevel() + "&initLevel="
										+ jsString(this.initLevel) + "');").append(
												"\r\n");
							}
							// Each top-level item is attached directly to the root tree. Deeper
							// levels come later from the URL built above.
							treeBuff.append("tree.add(" + itemName + ");")
									.append("\r\n");
						}
					}

				} catch (EtsException e) {
					// An engine failure is only logged. The script is still closed and written, so
					// the page shows whatever items were built before the failure.
					log.error(e.getMessage(), e);
				}
			} else if ((selectKind != null) && selectKind.equals("radio")) {
				// This mirrors the check branch but creates radio items, so only the item
				// constructor differs.
				EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
				try {

					List etsCodes = etsEngine.getEtsCodes(this.etsKindName);

					Iterator iteCode = etsCodes.iterator();

					String itemName;

					int level = 2;

					EtsCode etsCode;

					HttpServletRequest htp = (HttpServletRequest) pageContext.getRequest();

					String path = htp.getContextPath();
					while (iteCode.hasNext()) {
						etsCode = (EtsCode) iteCode.next();
						if (etsCode.getLevel() == 1) {

							itemName = itemVar(etsCode.getEtsCode());
							if (null != this.loadURL) {

								treeBuff
										.append("var "
												+ itemName
												+ " = new CoralLoadRadioTreeItem('','false','"
												+ jsText(etsCode.getEtsName())
												+ "','"
												+ jsString(etsCode.getEtsCode())
												+ "','"
												+ jsString(this.loadURL)
												+ "&etsKindName="
												+ jsString(this.etsKindName)
												+ "&parentCode="
												+ jsString(etsCode.getEtsCode())
												+ "&level="
												+ etsCode.getLevel()
												+ "&initLevel="
												+ jsString(this.initLevel)
												+ "');").append("\r\n");
							} else {
								treeBuff
										.append("var "
												+ itemName
												+ " = new CoralLoadRadioTreeItem('','false','"
												+ jsText(etsCode.getEtsName())
												+ "','"
												+ jsString(etsCode.getEtsCode())
												+ "','"
												+ jsString(path)
												+ "/coral/ets/getSubCodes.do?method=execute"

												+ "&etsKindName="
												+ jsString(this.etsKindName)
												+ "&parentCode="
												+ jsString(etsCode.getEtsCode())
												+ "&level="
												+ etsCode.getLevel()
												+ "&initLevel="
												+ jsString(this.initLevel)
												+ "');").append("\r\n");
							}

							treeBuff.append("tree.add(" + itemName + ");")
									.append("\r\n");
						}
					}

				} catch (EtsException e) {
					log.error(e.getMessage(), e);
				}
			}

			// The tree is written only after all items are added, so every item variable exists
			// when the browser renders it.
			treeBuff.append("document.write(tree);\n");
			treeBuff = treeBuff.append("</SCRIPT>");
			treeBuff.append("</div>");

		} else {

			// In eager mode the tree is built in full on the server up to initLevel, with no
			// loader URLs.
			treeBuff = treeBuff.append("<SCRIPT language=\"JavaScript\">").append(
					"\r\n");

			treeBuff = treeBuff.append("var tree = new CoralTree('"
					+ jsText(this.rootName) + "','bmwh');").append("\r\n");

			if ((selectKind != null) && selectKind.equals("check")) {

				EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
				try {

					List etsCodes = etsEngine.getEtsCodes(this.etsKindName);

					Iterator iteCode = etsCodes.iterator();

					String itemName;

					int level = 2;

					// initLevel is parsed here, and a null or non-numeric value throws
					// NumberFormatException. That exception is not caught by the EtsException
					// handler and leaves doEndTag, so this mode needs a numeric initLevel.
					int initLevelInt = Integer.valueOf(initLevel).intValue();

					EtsCode etsCode;

					while (iteCode.hasNext()) {
						etsCode = (EtsCode) iteCode.next();
						if (etsCode.getLevel() == 1) {

							itemName = itemVar(etsCode.getEtsCode());

							treeBuff.append(
									"var " + itemName
											+ " = new CoralCheckBoxTreeItem('"
											+ jsText(etsCode.getEtsName()) + "','"
											+ jsString(etsCode.getEtsCode()) + "');")
									.append("\r\n");
							treeBuff.append("tree.add(" + itemName + ");")
									.append("\r\n");
							// Children are fetched only when initLevel exceeds 2. With initLevel
							// 3, a root calls createSubTree at level 2, which emits level-2
							// children and then recurses once for level 3. With initLevel 1 or 2,
							// only the roots appear.
							if (initLevel != null
									&& initLevelInt > etsCode.getLevel()) {
								if (Integer.valueOf(initLevel).intValue() > level) {
									String parentCode = etsCode.getEtsCode();
									if (level <= Integer.valueOf(initLevel)
											.intValue()) {
										createSubTree(etsKindName, parentCode,
												level, initLevelInt, treeBuff);
									}
								}
							}
						}
					}

				} catch (EtsException e) {
					log.error(e.getMessage(), e);
				}
			} else if ((selectKind != null) && selectKind.equals("radio")) {
				// This mirrors the eager check branch, using radio items and createSubRadioTree
				// for the descendants.
				EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
				try {

					List etsCodes = etsEngine.getEtsCodes(this.etsKindName);

					Iterator iteCode = etsCodes.iterator();

					String itemName;

					int level = 2;

					int initLevelInt = Integer.valueOf(initLevel).intValue();

					EtsCode etsCode;

					while (iteCode.hasNext()) {
						etsCode = (EtsCode) iteCode.next();
						if (etsCode.getLevel() == 1) {

							itemName = itemVar(etsCode.getEtsCode());

							treeBuff.append(
									"var " + itemName
											+ " = new CoralRadioTreeItem('"
											+ jsText(etsCode.getEtsName()) + "','"
											+ jsString(etsCode.getEtsCode()) + "');")
									.append("\r\n");
							treeBuff.append("tree.add(" + itemName + ");")
									.append("\r\n");
							if (initLevel != null
									&& initLevelInt > etsCode.getLevel()) {
								if (Integer.valueOf(initLevel).intValue() > level) {
									String parentCode = etsCode.getEtsCode();
									if (level <= Integer.valueOf(initLevel)
											.intValue()) {
										createSubRadioTree(etsKindName,
												parentCode, level,
												initLevelInt, treeBuff);
									}
								}
							}
						}
					}

				} catch (EtsException e) {
					log.error(e.getMessage(), e);
				}
			}

			treeBuff.append("document.write(tree);\n");
			treeBuff = treeBuff.append("</SCRIPT>");
			treeBuff.append("</div>");
		}

		// Output is written once at the end, so an exception thrown earlier leaves nothing from
		// this tag in the response.
		ResponseUtils.write(pageContext, treeBuff.toString());

		return EVAL_PAGE;
	}

	/**
	 * 设置Check树的下级
	 * 
	 * @param etsKindName
	 * @param parentCode
	 * @param level
	 * @param initLevel
	 * @param treeBuff
	 */
	private void createSubTree(String etsKindName, String parentCode,
			int level, int initLevel, StringBuffer treeBuff) {
		// getSubCodes yields null when the engine throws, and calling iterator on that null raises
		// NullPointerException out of doEndTag.
		List subCodes = getSubCodes(etsKindName, parentCode, level);
		Iterator iteSubCodes = subCodes.iterator();

		String itemName;

		String parentItemName;

		EtsCode subCode;
		while (iteSubCodes.hasNext()) {
			subCode = (EtsCode) iteSubCodes.next();

			itemName = itemVar(subCode.getEtsCode());

			// The parent's variable was declared before this call, because a parent is always
			// emitted before its children. Its name is recomputed from the code with the same
			// itemVar mapping.
			parentItemName = itemVar(parentCode);

			treeBuff.append(
					"var " + itemName + " = new CoralCheckBoxTreeItem('"
							+ jsText(subCode.getEtsName()) + "','"
							+ jsString(subCode.getEtsCode()) + "');").append("\r\n");

			treeBuff.append(parentItemName + ".add(" + itemName + ");").append(
					"\r\n");
			// Recursion stops once level reaches initLevel, so the deepest emitted level equals
			// initLevel.
			if (level < initLevel) {
				String subParentCode = subCode.getEtsCode();
				int subLevel = level + 1;
				createSubTree(etsKindName, subParentCode, subLevel, initLevel,
						treeBuff);
			}
		}
	}

	/**
	 * 设置Radio树的下级
	 * 
	 * @param etsKindName
	 * @param parentCode
	 * @param level
	 * @param initLevel
	 * @param treeBuff
	 */
	private void createSubRadioTree(String etsKindName, String parentCode,
			int level, int initLevel, StringBuffer treeBuff) {
		// This is the same recursion as createSubTree, emitting radio items instead of checkbox
		// items.
		List subCodes = getSubCodes(etsKindName, parentCode, level);
		Iterator iteSubCodes = subCodes.iterator();

		String itemName;

		String parentItemName;

		EtsCode subCode;
		while (iteSubCodes.hasNext()) {
			subCode = (EtsCode) iteSubCodes.next();

			itemName = itemVar(subCode.getEtsCode());

			parentItemName = itemVar(parentCode);

			treeBuff.append(
					"var " + itemName + " = new CoralRadioTreeItem('"
							+ jsText(subCode.getEtsName()) + "','"
							+ jsString(subCode.getEtsCode()) + "');").append("\r\n");

			treeBuff.append(parentItemName + ".add(" + itemName + ");").append(
					"\r\n");
			if (level < initLevel) {
				String subParentCode = subCode.getEtsCode();
				int subLevel = level + 1;
				createSubRadioTree(etsKindName, subParentCode, subLevel,
						initLevel, treeBuff);
			}
		}
	}

	/**
	 * 获取指定部品类型的特定级数的下级部品
	 * 
	 * @param etsKindName
	 *            部品类型key
	 * @param typeName
	 *            上级部品代码
	 * @param level
	 *            级数
	 * @return 部品的下级,出错时为null
	 */
	protected List getSubCodes(String etsKindName, String typeName, int level) {

		EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();

		List subCodes = null;
		try {
			// Unlike doEndTag's single-argument call, this one asks the engine for the children of
			// one parent code at the given level.
			subCodes = etsEngine.getEtsCodes(etsKindName, typeName, level);
		} catch (EtsException e) {
			log.error(e.getMessage(), e);
		}
		return subCodes;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.jsp.tagext.BodyTagSupport#release()
	 */
	@Override
	public void release() {

		// Only four attributes are cleared here. rootName, actionTree, loadURL and the div sizes
		// keep their last values until they are set again.
		super.release();

		this.etsKindName = null;

		this.initLevel = null;

		this.selectKind = null;

		this.inputName = null;

	}

	public String getRootName() {
		return rootName;
	}

	/**
	 * 树的标题
	 * 
	 * @param rootName
	 * @struts.tag-attribute required="True"
	 */
	public void setRootName(String rootName) {
		this.rootName = rootName;
	}

	public String getActionTree() {
		return actionTree;
	}

	/**
	 * 使用Action实现时
	 * 
	 * @param actionTree
	 * @struts.tag-attribute required="False" default="False"
	 */
	public void setActionTree(String actionTree) {
		this.actionTree = actionTree;
	}

	public String getLoadURL() {
		return loadURL;
	}

	/**
	 * 指定懒加载时的URL
	 * 
	 * @param loadURL
	 * @struts.tag-attribute required="False"
	 */
	public void setLoadURL(String loadURL) {
		this.loadURL = loadURL;
	}

	public String getDivHight() {
		return divHight;
	}

	/**
	 * 指定div的Hight属性值
	 * 
	 * @param divHight
	 * @struts.tag-attribute required="True"
	 */
	public void setDivHight(String divHight) {
		this.divHight = divHight;
	}

	public String getDivWidth() {
		return divWidth;
	}

	/**
	 * 指定div的Width属性值
	 * 
	 * @param divWidth
	 * @struts.tag-attribute required="True"
	 */
	public void setDivWidth(String divWidth) {
		this.divWidth = divWidth;
	}

	/**
	 * 生成树节点的脚本变量名
	 */
	private static String itemVar(String code) {
		// String.valueOf turns a null code into "null", so such a code gets the name "itemnull".
		String value = String.valueOf(code);
		StringBuilder sb = new StringBuilder("item");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '_') {
				sb.append(c);
			} else {
				// Each other character becomes its unpadded hex value wrapped in dollar signs. For
				// example "A-1" gives "itemA$2d$1", and since '$' in a code is escaped too, the
				// delimiters stay unambiguous.
				sb.append('$').append(Integer.toHexString(c)).append('$');
			}
		}
		return sb.toString();
	}

	/**
	 * 转义为脚本字符串内容
	 */
	private static String jsString(String value) {
		// Returning null makes the calling concatenations insert the text "null".
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '\'':
				sb.append("\\'");
				break;
			case '"':
				sb.append("\\\"");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '<':
			case '>':
			case '&':
			case '\u2028':
			case '\u2029':
				sb.append(String.format("\\u%04x", Integer.valueOf(c)));
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 显示文本转义后作为脚本字符串内容
	 */
	private static String jsText(String value) {
		// HTML filtering runs first, so markup shows as text. For example "a<b" becomes "a&lt;b",
		// the & is then escaped inside the literal, and the script receives "a&lt;b".
		return jsString(ResponseUtils.filter(value));
	}

}

/*
 * Renders a conditional image link inside a table cell of an enclosing DataListTag, either as HTML
 * written on the server or as JavaScript that builds the same image in the browser. doStartTag
 * finds the ancestor list tag and, when that tag asks for record or load script, hands it the
 * statement from popJs. Unless the list wants script only, it then writes the HTML from
 * createLinkHtml. On the server path canLink tests a property of the named page bean and
 * getLinkParamContent turns bean properties into quoted call arguments. On the script path
 * createJsCondition and getLinkParamJsContent emit references to rowObj, which are resolved in the
 * browser.
 */
package ces.coral.tag.table;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.RequestUtils;

/**
 * 单元格上的操作连接
 * <p>可以控制条件是否执行链接
 */
public class CellLinkTag extends TagSupport{
	/**
	 * 该field用于代表rowObj
	 */
	public static final String ROW_OBJ = "rowObj";
	public static final String COMPARE_OP_NULL = "NU";
	public static final String COMPARE_OP_NOT_NULL = "NN";
	//与字符串比较
	public static final String COMPARE_OP_LIKE = "LK";
	public static final String COMPARE_OP_START = "ST";
	public static final String COMPARE_OP_END = "EN";
	/**
	 * GE, GT, LT, LE and BT compare String properties lexicographically and Number properties
	 * numerically in canLink, and are written as JavaScript relational tests by createJsCondition.
	 */
	public static final String COMPARE_OP_GE = "GE";
	public static final String COMPARE_OP_GT = "GT";
	public static final String COMPARE_OP_EQUAL = "EQ";
	public static final String COMPARE_OP_NOT_EQUAL = "NE";
	public static final String COMPARE_OP_LT = "LT";
	public static final String COMPARE_OP_LE = "LE";
	public static final String COMPARE_OP_BT = "BT";

	/**
	 * Log
	 */
	protected Log log = LogFactory.getLog(CellLinkTag.class);
	
	/**
	 * 链接title
	 */
	private String linkTitle;
	/**
	 * 链接的图标名称
	 */
	private String normalIcon;
	/**
	 * 鼠标浮动上的图片名称
	 */
	private String overIcon;
	/**
	 * 禁用时的图标名称
	 */
	private String disabledIcon;
	/**
	 * 图标的宽
	 */
	private String iconWidth;
	/**
	 * 图标的高
	 */
	private String iconHeight;
	/**
	 * 图标style中的id值，如果不设置，则不使用
	 */
	private String styleId;
	/**
	 * 图片的style
	 */
	private String style;
	/**
	 * 图片的styleClass
	 */
	private String styleClass;
	/**
	 * 页面变量名
	 */
	private String elementName;
	/**
	 * 比较的属性值
	 */
	private String compareProp;
	/**
	 * 比较类型
	 */
	private String compareOp;
	/**
	 * 用于比较的值
	 */
	private String compareValue;
	/**
	 * 用于比较的最大值值
	 */
	private String compareMaxValue;
	/**
	 * 链接操作名称
	 */
	private String linkAction;
	/**
	 * 操作参数名称列表，中间使用","分隔
	 */
	private String paramNames;
	/**
	 * 具体的操作参数属性，与paramNames属性对应，使用","分隔
	 */
	private String paramValues;
	/**
	 * 链接前的HTML
	 */
	private String cellPrefix;
	/**
	 * 链接后的HTML
	 */
	private String cellSuffix;
	
	/**
	 * Copied from the enclosing DataListTag in doStartTag, and only when that tag requests record
	 * or load script; otherwise it keeps whatever value it had before. When true, no link HTML is
	 * written.
	 */
	private boolean onlyPopJs;
	/**
	 * 是否动态添加一行，默认为否
	 */
	private boolean appendRow;

	/**
	 * @param pageContext
	 * @see javax.servlet.jsp.tagext.Tag#setPageContext(javax.servlet.jsp.PageContext)
	 */
	public void setPageContext(PageContext pageContext) {
		super.setPageContext(pageContext);
	}

	public int doStartTag() throws JspException {
		// The tag must be nested inside a DataListTag; without one, dataList is null and the next
		// line throws a NullPointerException.
		DataListTag dataList = (DataListTag) findAncestorWithClass(this, DataListTag.class);
		// Both script checks can pass in one call, so the same statement can go into the record
		// script and into the load script.
		if (dataList.isNeedPopJs()){
			StringBuffer popJsBuff = new StringBuffer();
			popJs(popJsBuff);
			dataList.addRecordJsContent(popJsBuff.toString());
			popJsBuff.setLength(0);
			popJsBuff = null;
			this.onlyPopJs = dataList.isOnlyPopJs();
		}
		if (dataList.isNeedLoadJs()){
			StringBuffer popJsBuff = new StringBuffer();
			popJs(popJsBuff);
			dataList.addJsContent(popJsBuff.toString());
			popJsBuff.setLength(0);
			popJsBuff = null;
			this.onlyPopJs = dataList.isOnlyPopJs();			
		}
		//只输出JS时不再生成链接HTML
		if (this.onlyPopJs){
			return EVAL_PAGE;
		}
		String linkHtml = createLinkHtml();
		try {
			// A write failure is logged and not rethrown, so page rendering continues without this
			// link.
			pageContext.getOut().write(linkHtml);
		} catch (IOException ioE) {
			log.error(ioE.getMessage(),ioE);
		}
		// TagSupport's default return skips the tag body.
		return super.doStartTag();
	}

	public int doEndTag() throws JspException {
		return super.doEndTag();
	}

	public String createLinkHtml() throws JspException{
		// With no compareProp the link is rendered unconditionally. A failed condition yields an
		// empty string, so neither cellPrefix nor cellSuffix is written either.
		if (compareProp != null && ! canLink()){
			return "";
		}
		StringBuffer htmlBuff = new StringBuffer();
		if(cellPrefix!=null){
			String jsCellPrefix = JsUtil.processJS(cellPrefix);
			htmlBuff.append(jsCellPrefix);
		}
		htmlBuff.append("<img src=\"").append(normalIcon).append("\"");
		if (iconWidth != null){
			htmlBuff.append(" width=\"").append(iconWidth).append("\"");
		}
		if (iconHeight != null){
			htmlBuff.append(" height=\"").append(iconHeight).append("\"");
		}
		if (iconHeight != null){
			htmlBuff.append(" height=\"").append(iconHeight).append("\"");
		}
		if (styleId != null) {
			htmlBuff.append(" id=\"").append(styleId).append("\"");
		}
		if (styleClass != null) {
			htmlBuff.append(" class=\"").append(styleClass).append("\"");
		}
		if (style != null) {
			htmlBuff.append(" style=\"").append(style).append("\"");
		}
		String linkParamContent = getLinkParamContent();
		// The attribute is single-quoted and each argument is double-quoted and escaped, so a
		// value can't end the attribute early. For example, linkAction "edit" and one parameter
		// valued 7 give onClick='JavaScript:edit("7")'.
		htmlBuff.append(" onClick='JavaScript:").append(linkAction)
				.append("(").append(linkParamContent).append(")'");
		htmlBuff.append("/>");
		if (cellSuffix != null) {
			htmlBuff.append(JsUtil.processJS(cellSuffix));
		}
		return htmlBuff.toString();
	}

	public boolean canLink(){
		Object propValue = null;
		try {
			// The bean is named by elementName and the property by compareProp; the null scope
			// means every scope is searched. A failed lookup is logged and leaves propValue null.
			propValue = RequestUtils
					.lookup(pageContext, elementName, compareProp, null);
		} catch (JspException jspE) {
			log.error(jspE.getMessage(), jspE);
		}
		boolean linkPass = false;
		// Only the literal operators "null" and "notnull" are tested here. Every other operator
		// starts from false.
		if("null".equals(compareOp)) {
			linkPass = (propValue == null);
		}else if ("notnull".equals(compareOp)){
			linkPass = (propValue != null);
		}
		//如果属性为空，则只匹配null和notnull检查
		if (propValue == null) {
			// A null property can pass only the "null" test, because the typed comparisons below
			// are never reached.
			return linkPass;
		}
		// A value that is neither a String nor a Number keeps the result of the null checks, so
		// only "notnull" passes for it.
		if (propValue instanceof String) {
			String propStrValue = (String) propValue;
			// With a null compareValue, EQ is false and NE is true.
			if (COMPARE_OP_EQUAL.equals(compareOp)) {
				linkPass = propStrValue.equals(compareValue);
			}else if (COMPARE_OP_NOT_EQUAL.equals(compareOp)){
				linkPass = ! propStrValue.equals(compareValue);
			}
			if (COMPARE_OP_LIKE.equals(compareOp)){
				linkPass = propStrValue.indexOf(compareValue)>=0;
			}
			if (COMPARE_OP_START.equals(compareOp)){
				linkPass = propStrValue.startsWith(compareValue);
			}
			if (COMPARE_OP_END.equals(compareOp)){
				linkPass = propStrValue.endsWith(compareValue);
			}
			if (COMPARE_OP_GE.equals(compareOp)){
				// The comparison is by characters, not by number. For example, "9" compared with
				// "10" gives a positive result, so GT passes and LT fails.
				linkPass = propStrValue.compareTo(compareValue) >= 0;
			}
			if (COMPARE_OP_GT.equals(compareOp)){
				linkPass = propStrValue.compareTo(compareValue) > 0;
			}
			if (COMPARE_OP_LT.equals(compareOp)){
				linkPass = propStrValue.compareTo(compareValue) < 0;
			}
			if (COMPARE_OP_LE.equals(compareOp)){
				linkPass = propStrValue.compareTo(compareValue) <= 0;
			}
			if (COMPARE_OP_BT.equals(compareOp)){
				// Both bounds are inclusive here: with bounds "b" and "d", "b", "c" and "d" all
				// pass.
				linkPass = (propStrValue.compareTo(compareValue) >= 0 )
						&& (propStrValue.compareTo(compareMaxValue) <= 0);
			}
		}else if (propValue instanceof java.lang.Number){
			double propDoubleValue = ((Number) propValue).doubleValue();
			// compareValue must parse as a double. A null skips the numeric comparisons and
			// non-numeric text throws a NumberFormatException, even for operators that never use
			// it.
			if (compareValue == null) {
				return linkPass;
			}
			double compareDoubleValue = Double.parseDouble(compareValue);
			// The comparison is on double values, so Integer 5 equals compareValue "5.0".
			if (COMPARE_OP_EQUAL.equals(compareOp)) {
				linkPass = propDoubleValue == compareDoubleValue;
			}else if (COMPARE_OP_NOT_EQUAL.equals(compareOp)){
				linkPass = propDoubleValue != compareDoubleValue;
			}
			if (COMPARE_OP_GE.equals(compareOp)){
				linkPass = propDoubleValue >= compareDoubleValue;
			}
			if (COMPARE_OP_GT.equals(compareOp)){
				linkPass = propDoubleValue > compareDoubleValue;
			}
			if (COMPARE_OP_LT.equals(compareOp)){
				linkPass = propDoubleValue < compareDoubleValue;
			}
			if (COMPARE_OP_LE.equals(compareOp)){
				linkPass = propDoubleValue <= compareDoubleValue;
			}
			if (COMPARE_OP_BT.equals(compareOp)){
				// When compareMaxValue is null, the upper bound falls back to compareValue.
				double compareDoubleMaxValue = Double.parseDouble(
						compareMaxValue == null ? compareValue : compareMaxValue);
				// The lower bound is inclusive and the upper bound exclusive. For example, with
				// bounds "1" and "5", 1 and 4.9 pass and 5 fails.
				linkPass = (propDoubleValue >= compareDoubleValue)
						&& (propDoubleValue < compareDoubleMaxValue);
			}
		}
		return linkPass;
	}

	public String getLinkParamContent() throws JspException{
		// paramNames must be non-null. Names are split on commas without trimming, so "id, name"
		// looks up the property " name".
		String[] paramNameArray = paramNames.split(",");
		StringBuffer paramContentBuff = new StringBuffer();
		for (int i = 0; i < paramNameArray.length; i++) {
			String paramProp = paramNameArray[i];
			if (i > 0)
				paramContentBuff.append(",");
			Object paramValue;
			try {
				paramValue = RequestUtils.lookup(pageContext, elementName,
						paramProp, null);
			} catch (JspException jspException) {
				log.error(jspException.getMessage(), jspException);
				// A failed lookup is rethrown after logging, which aborts createLinkHtml and
				// doStartTag.
				throw jspException;
			}
			String paramStrValue=null;
			if (paramValue!=null){
				paramStrValue = "\""+escapeJsString(paramValue.toString())+"\"";
			}else{
				// A null property becomes an empty string argument, so the argument count always
				// matches the number of names. For example, "id,name" with id 7 and name null
				// gives "7","".
				paramStrValue = "\"\"";
			}
			paramContentBuff.append(paramStrValue);
		}
		return paramContentBuff.toString();
	}

	private static String escapeJsString(String value) {
		StringBuffer buff = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| (c >= 0x80 && Character.isLetterOrDigit(c))) {
				buff.append(c);
			} else {
				String hex = Integer.toHexString(c);
				buff.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					buff.append('0');
				}
				buff.append(hex);
			}
		}
		return buff.toString();
	}

	/**
	 * @param JsBuff
	 */
	public void popJs(StringBuffer JsBuff) {
		// Builds a statement that appends an img tag to currentCell.innerHTML. currentCell,
		// rowIndex and rowObj are browser-side names that must exist where the script runs. The
		// statement is built in a local buffer and copied into the caller's buffer at the end.
		StringBuffer jsBuff = new StringBuffer();
		if (compareProp != null){
			String jsCondition = createJsCondition();
			// When compareProp is set, the append is wrapped in an if-block whose test comes from
			// createJsCondition and is checked in the browser for each row.
			jsBuff.append("if (").append(jsCondition).append("){");
		}
		jsBuff.append("currentCell.innerHTML=currentCell.innerHTML");
		jsBuff.append("+'<img src=\"").append(normalIcon).append("\"");
		if (iconWidth != null){
			jsBuff.append(" width=\"").append(iconWidth).append("\"");
		}
		if (iconHeight != null){
			jsBuff.append(" height=\"").append(iconWidth).append("\"");
		}
		if (iconHeight != null){
			jsBuff.append(" height=\"").append(iconWidth).append("\"");
		}
		if (styleId != null) {
			// The id leaves the JavaScript string, appends rowIndex and reopens it, so each row
			// gets its own id. For example, styleId "del" in row 3 gives id="del3".
			jsBuff.append(" id=\"").append(styleId).append("'+rowIndex+'")
					.append("\"");
		}
		if (styleClass != null) {
			jsBuff.append(" class=\"").append(styleClass).append("\"");
		}
		if (style != null) {
			jsBuff.append(" style=\"").append(style).append("\"");
		}
		String linkParamJsContent = getLinkParamJsContent();
		jsBuff.append(" onclick=\"JavsScript:").append(linkAction).append("(")
				.append(linkParamJsContent).append(")\"");
		// Closes the tag and the single-quoted JavaScript string literal opened before <img.
		jsBuff.append(">';");
		if (compareProp != null){
			jsBuff.append(" }");
		}
		JsBuff.append(jsBuff.toString());
	}

	public String createJsCondition() {
		Object propValue = null;
		StringBuffer conditionBuff = new StringBuffer();
		// Every condition starts with the row property, e.g. rowObj.status. With an operator that
		// matches no branch, only this bare reference is returned and the browser tests it for
		// truthiness.
		conditionBuff.append(ROW_OBJ).append(".").append(compareProp);
		if("null".equals(compareOp)) {
			conditionBuff.append("==null");
		}else if ("notnull".equals(compareOp)){
			conditionBuff.append("!=null");
		}
		String propStrValue = (String) propValue;
		if (COMPARE_OP_EQUAL.equals(compareOp)) {
			// EQ with status and "1" gives rowObj.status=='1'.
			conditionBuff.append("=='").append(compareValue).append("'");
		}else if (COMPARE_OP_NOT_EQUAL.equals(compareOp)){
			conditionBuff.append("!='").append(compareValue).append("'");
		}
		if (COMPARE_OP_LIKE.equals(compareOp)){
			conditionBuff.append(".indexOf('").append(compareValue).append("')>=0");
		}
		if (COMPARE_OP_START.equals(compareOp)){
			// The order of the closing characters matches the LK branch above.
			conditionBuff.append(".indexOf('").append(compareValue).append("')==0");
		}
		if (COMPARE_OP_END.equals(compareOp)){
			// For example, EN with name and "x" gives
			// rowObj.name.lastIndexOf('x')==rowObj.name.length-'x'.length, which tests that the
			// value ends with "x".
			conditionBuff.append(".lastIndexOf('").append(compareValue).append("')==")
					.append(ROW_OBJ).append(".").append(compareProp).append(".length-")
					.append("'").append(compareValue).append("'.length");
		}
		if (COMPARE_OP_GE.equals(compareOp)){
			// The bound is written as a quoted string. JavaScript compares a number with it
			// numerically and a string with it character by character.
			conditionBuff.append(">='").append(compareValue).append("'");
		}
		if (COMPARE_OP_GT.equals(compareOp)){
			conditionBuff.append(">'").append(compareValue).append("'");
		}
		if (COMPARE_OP_LT.equals(compareOp)){
			conditionBuff.append("<'").append(compareValue).append("'");
		}
		if (COMPARE_OP_LE.equals(compareOp)){
			conditionBuff.append("<='").append(compareValue).append("'");
		}
		if (COMPARE_OP_BT.equals(compareOp)){
			// BT writes a lower-bound test, plus an upper-bound test when compareMaxValue is set.
			conditionBuff.append(">'").append(compareValue).append("'");
			if (compareMaxValue != null){
				conditionBuff.append("&&").append(ROW_OBJ).append(".").append(compareProp)
						.append("<='").append(compareMaxValue).append("'");
			}
		}
		return conditionBuff.toString();
	}

	public String getLinkParamJsContent() {
		String[] paramNameArray = paramNames.split(",");
		StringBuffer jsParamBuff = new StringBuffer();
		for (int i = 0; i < paramNameArray.length; i++) {
			String paramProp = paramNameArray[i];
			if (i > 0){
				jsParamBuff.append(",");
			}
			// The arguments are unquoted property references read in the browser. For example,
			// "id,name" gives rowObj.id,rowObj.name.
			jsParamBuff.append(ROW_OBJ).append(".").append(paramProp);
		}
		return jsParamBuff.toString();
	}

	/**
	 * @return Returns the linkAction.
	 */
	public String getLinkAction() {
		return linkAction;
	}

	/**
	 * @param actionName
	 *            The linkAction to set.
	 */
	public void setLinkAction(String actionName) {
		this.linkAction = actionName;
	}

	/**
	 * @return Returns the compareOp.
	 */
	public String getCompareOp() {
		return compareOp;
	}

	/**
	 * @param compareOp
	 *            The compareOp to set.
	 */
	public void setCompareOp(String compareOp) {
		// The value is matched against the COMPARE_OP_* codes and the literals "null" and
		// "notnull". An unmatched code fails canLink and yields a bare truthiness test in
		// createJsCondition.
		this.compareOp = compareOp;
	}

	/**
	 * @return Returns the compareProp.
	 */
	public String getCompareProp() {
		return compareProp;
	}

	/**
	 * @param comparePop
	 *            The compareProp to set.
	 */
	public void setCompareProp(String comparePop) {
		// Setting this turns on conditional rendering in both createLinkHtml and popJs.
		this.compareProp = comparePop;
	}

	/**
	 * @return Returns the compareValue.
	 */
	public String getCompareValue() {
		return compareValue;
	}

	/**
	 * @param compareValue
	 *            The compareValue to set.
	 */
	public void setCompareValue(String compareValue) {
		this.compareValue = compareValue;
	}

	/**
	 * @return Returns the disabledIcon.
	 */
	public String getDisabledIcon() {
		return disabledIcon;
	}

	/**
	 * @param disabledIcon
	 *            The disabledIcon to set.
	 */
	public void setDisabledIcon(String disabledIcon) {
		this.disabledIcon = disabledIcon;
	}

	/**
	 * @return Returns the iconHeight.
	 */
	public String getIconHeight() {
		return iconHeight;
	}

	/**
	 * @param iconHeight
	 *            The iconHeight to set.
	 */
	public void setIconHeight(String iconHeight) {
		this.iconHeight = iconHeight;
	}

	/**
	 * @return Returns the iconWidth.
	 */
	public String getIconWidth() {
		return iconWidth;
	}

	/**
	 * @param iconWidth
	 *            The iconWidth to set.
	 */
	public void setIconWidth(String iconWidth) {
		this.iconWidth = iconWidth;
	}

	/**
	 * @return Returns the linkTitle.
	 */
	public String getLinkTitle() {
		return linkTitle;
	}

	/**
	 * @param linkTitle
	 *            The linkTitle to set.
	 */
	public void setLinkTitle(String linkTitle) {
		this.linkTitle = linkTitle;
	}

	/**
	 * @return Returns the normalIcon.
	 */
	public String getNormalIcon() {
		return normalIcon;
	}

	/**
	 * @param normalIcon
	 *            The normalIcon to set.
	 */
	public void setNormalIcon(String normalIcon) {
		this.normalIcon = normalIcon;
	}

	/**
	 * @return Returns the overIcon.
	 */
	public String getOverIcon() {
		return overIcon;
	}

	/**
	 * @param overIcon
	 *            The overIcon to set.
	 */
	public void setOverIcon(String overIcon) {
		this.overIcon = overIcon;
	}


	/**
	 * @return Returns the paramNames.
	 */
	public String getParamNames() {
		return paramNames;
	}

	/**
	 * @param paramNames
	 *            The paramNames to set.
	 */
	public void setParamNames(String paramNames) {
		// Used by both the HTML and script argument builders, so it must be set before the tag
		// renders.
		this.paramNames = paramNames;
	}

	/**
	 * @return Returns the paramValues.
	 */
	public String getParamValues() {
		return paramValues;
	}

	/**
	 * @param paramValues
	 *            The paramValues to set.
	 */
	public void setParamValues(String paramValues) {
		this.paramValues = paramValues;
	}

	/**
	 * @return Returns the elementName.
	 */
	public String getElementName() {
		return elementName;
	}

	/**
	 * @param sourceName
	 *            The elementName to set.
	 */
	public void setElementName(String sourceName) {
		// Used as the bean name for every RequestUtils.lookup, for both the condition property and
		// the parameters.
		this.elementName = sourceName;
	}

	public String getCompareMaxValue() {
		return compareMaxValue;
	}

	public void setCompareMaxValue(String compareMaxValue) {
		// Read only by the BT operator.
		this.compareMaxValue = compareMaxValue;
	}

	public String getCellPrefix() {
		return cellPrefix;
	}

	public void setCellPrefix(String cellPrefix) {
		this.cellPrefix = cellPrefix;
	}

	public String getCellSuffix() {
		return cellSuffix;
	}

	public void setCellSuffix(String cellSuffix) {
		this.cellSuffix = cellSuffix;
	}

	public boolean isAppendRow() {
		return appendRow;
	}

	public void setAppendRow(boolean appendRow) {
		this.appendRow = appendRow;
	}
	
}

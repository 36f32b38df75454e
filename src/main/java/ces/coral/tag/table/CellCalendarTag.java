/*
 * Renders a coralUI:Calendar element for one cell of a data list, in one of two ways. doStartTag
 * writes the finished markup to the response for a server-rendered row. popJsContent instead
 * appends JavaScript statements that build the same element into curCell.innerHTML, leaving
 * rowIndex and rowObj to be filled in by the browser. Both paths walk the optional attributes in
 * the same order and emit each one only when its field is non-null. Before rendering, doStartTag
 * copies flags from an enclosing DataListTag that decide whether it writes anything and where the
 * value comes from.
 */
package ces.coral.tag.table;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * DataColumnタグ内のカレンダー(coralUI:Calendar)タグのHTML出力を行う。<br>
 */
public class CellCalendarTag extends CellBaseFieldTag {
	/**
	 * ラベル
	 */
	private String label;
	/**
	 * デフォルト値
	 */
	private String defaultValue;
	
	/**
	 * 是否自动补齐
	 */
	private String auto;
	/**
	 * 控件的宽度
	 */
	private String width;
	
	/**
	 * Passed through unchanged as the enable attribute whenever it is non-null.
	 */
	private String enable;
	
	/**
	 * Passed through unchanged as the fixed attribute whenever it is non-null.
	 */
	private String fixed;
	
	/**
	 * 日期的类型
	 */
	private String datetype;
	/**
	 * 失去焦点时的方法
	 */
	private String onblur;
	/**
	 * 值改变时的方法
	 */
	private String onchange;
	
	/**
	 * Emitted as the confirm attribute in both render paths when set.
	 */
	private String confirm;
	
	/**
	 * Emitted as the show attribute in both render paths when set.
	 */
	private String show;
	
	/**
	 * 范围之前的设置
	 */
	private String beforeNow;
	
	/**
	 * 展开方式
	 */
	private String showDirection;
	
	/**
	 * 请求参数method与此值相同时设为只读
	 */
	private String condReadOnly;
	/**
	 * 比较对象的id
	 */
	private String compareId;
	/**
	 * 比较操作符
	 */
	private String compareOp;
	
	/**
	 * 比较的最大值
	 */
	private String compareMaxValue;
	
	
	/**
	 * 范围之后的设置
	 */
	private String afterNow;
	
	/**
	 * 設置ラベルのプロパティー
	 * 
	 * @jsp.attribute required = "false"
	 *                rtexprvalue = "true"
	 */
	public void setLabel(String label) {
		this.label = label;
	}
	/**
	 * ラベルのプロパティー
	 * 
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * デフォルト値のプロパティー
	 * 
	 */
	public String getDefaultValue() {
		return defaultValue;
	}
	/**
	 * 設置デフォルト値のプロパティー
	 * 
	 * @jsp.attribute required = "false"
	 *                rtexprvalue = "true"
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	/**
	 * @return 获取出 auto
	 */
	public String getAuto() {
		return auto;
	}
	/**
	 * @param auto 设置 auto
	 */
	public void setAuto(String auto) {
		this.auto = auto;
	}
	/**
	 * @return 获取出 width
	 */
	public String getWidth() {
		return width;
	}
	/**
	 * @param width 设置 width
	 */
	public void setWidth(String width) {
		this.width = width;
	}
	/**
	 * @return 获取出 enable
	 */
	public String getEnable() {
		return enable;
	}
	/**
	 * @param enable 设置 enable
	 */
	public void setEnable(String enable) {
		this.enable = enable;
	}
	/**
	 * @return 获取出 fixed
	 */
	public String getFixed() {
		return fixed;
	}
	/**
	 * @param fixed 设置 fixed
	 */
	public void setFixed(String fixed) {
		this.fixed = fixed;
	}
	/**
	 * @return 获取出 datetype
	 */
	public String getDatetype() {
		return datetype;
	}
	/**
	 * @param datetype 设置 datetype
	 */
	public void setDatetype(String datetype) {
		this.datetype = datetype;
	}
	/**
	 * @return 获取出 onblur
	 */
	public String getOnblur() {
		return onblur;
	}
	/**
	 * @return 获取出 onchange
	 */
	public String getOnchange() {
		return onchange;
	}
	/**
	 * @return 获取出 confirm
	 */
	public String getConfirm() {
		return confirm;
	}
	/**
	 * @return 获取出 show
	 */
	public String getShow() {
		return show;
	}
	
	/**
	 * @param onblur 设置 onblur
	 */
	public void setOnblur(String onblur) {
		this.onblur = onblur;
	}
	/**
	 * @param onchange 设置 onchange
	 */
	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}
	/**
	 * @param confirm 设置 confirm
	 */
	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}
	/**
	 * @param show 设置 show
	 */
	public void setShow(String show) {
		this.show = show;
	}
	
 
	/**
	 * Builds the whole element in one StringBuffer and writes it to the response once, at the end.
	 * It returns EVAL_PAGE early, with nothing written, when the list is in JS-only mode;
	 * otherwise it returns EVAL_BODY_TAG.
	 */
	public int doStartTag() throws JspException {
		DataListTag dataList =(DataListTag)findAncestorWithClass(this, DataListTag.class);
		// The list's flags are copied only inside this branch. Outside such a list, onlyPopJs and
		// appendRow keep whatever values the instance already holds.
		if(null != dataList && dataList.isNeedPopJs()){
			this.onlyPopJs = dataList.isOnlyPopJs();
			if(this.onlyPopJs)
				return EVAL_PAGE;
			this.appendRow = dataList.isAppendRow();
		}
		
		//check page from method.
		String method = this.pageContext.getRequest().getParameter("method");
		StringBuffer results = new StringBuffer("<coralUI:Calendar ");
		if (property != null) {
			results.append(" name=\"");
			// prepareIndex writes into the buffer ahead of property, so the final name is whatever
			// it adds followed by the property.
			prepareIndex(results, name);
			results.append(property);
			results.append("\"");
		}
		if (id != null) {
			results.append(" id=\"");
			results.append(id);
			results.append("\"");
		}

		if (onblur != null) {
			results.append(" blur=\"");
			results.append(onblur);
			results.append("\"");
		}
		if (onchange != null) {
			results.append(" change=\"");
			results.append(onchange);
			results.append("\"");
		}
		if (datetype != null) {
			results.append(" datetype=\"");
			results.append(datetype);
			results.append("\"");
		}
		if (confirm != null) {
			results.append(" confirm=\"");
			results.append(confirm);
			results.append("\"");
		}
		if (show != null) {
			results.append(" show=\"");
			results.append(show);
			results.append("\"");
		}
		// The readonly boolean comes from the base class, and when true it is written as
		// readOnly="true".
		if (readonly) {
			results.append(" readOnly=\"");
			results.append(readonly);
			results.append("\"");
		}
		
		if (compareId != null) {
			results.append(" compareId=\"");
			results.append(compareId);
			results.append("\"");
		}
		
		if (compareOp != null) {
			results.append(" compareOp=\"");
			results.append(compareOp);
			results.append("\"");
		}
		
		if (beforeNow != null) {
			results.append(" beforeNow=\"");
			results.append(beforeNow);
			results.append("\"");
		}
		
		if (afterNow != null) {
			results.append(" afterNow=\"");
			results.append(afterNow);
			results.append("\"");
		}
		
		if (showDirection != null) {
			results.append(" showDirection=\"");
			results.append(showDirection);
			results.append("\"");
		}
		

		// 请求的method参数与condReadOnly一致时设为只读
		if (!readonly && condReadOnly != null && method != null && condReadOnly.equals(method)) {
			results.append(" readOnly=\"");
			results.append(true);
			results.append("\"");

		}

		// 디폴트 값 추가
		if (defaultValue != null) {
			results.append(" defaultValue=\"");
			results.append(defaultValue);
			results.append("\"");
		}

		// 구분자 추가
		if (separator != null) {
			results.append(" separator=\"");
			results.append(separator);
			results.append("\"");
		}
		if (format != null) { // 포멧 속성 추가
			results.append(" format=\"");
			results.append(format);
			results.append("\"");
		}
		if (mindate != null) {
			results.append(" mindate=\"");
			results.append(mindate);
			results.append("\"");
		}
		if (maxdate != null) {
			results.append(" maxdate=\"");
			results.append(maxdate);
			results.append("\"");
		}
		if (auto != null) {
			results.append(" auto=\"");
			results.append(auto);
			results.append("\"");
		}
		if (width != null) {
			results.append(" width=\"");
			results.append(width);
			results.append("\"");
		}
		if (enable != null) {
			results.append(" enable=\"");
			results.append(enable);
			results.append("\"");
		}
		if (fixed != null) {
			results.append(" fixed=\"");
			results.append(fixed);
			results.append("\"");
		}
		if (noempty != null) {
			results.append(" noempty=\"");
			results.append(noempty);
			results.append("\"");
		}
		
		if (compareMaxValue != null) {
			results.append(" compareMaxValue=\"");
			results.append(compareMaxValue);
			results.append("\"");
		}
		
		if (label != null) {
			results.append(" label=\"");
			results.append(label);
			results.append("\"");
		}
		
		results.append(" value=\"");
		// Starts empty and is later set to the same filtered text as value, then written as its
		// own originalValue attribute.
		String originalValue = "";
		// For an appended row the instance's value field is overwritten with defaultValue, and a
		// null default becomes the empty string.
		if(appendRow){
			//此时默认为后台数据为空，加载默认值。
			this.value = defaultValue;
			if(this.value == null)
				this.value = "";
			// ResponseUtils.filter escapes HTML-sensitive characters such as <, >, & and quotes
			// before they go inside the attribute.
			results.append(ResponseUtils.filter(this.value.toString()));
			originalValue = ResponseUtils.filter(this.value.toString());
		}
		else{
			if (this.value != null) {
				results.append(ResponseUtils.filter(this.value));
				originalValue = ResponseUtils.filter(this.value);
			} else if (name != null && property != null) {
				// Any exception from the bean lookup is swallowed, and both a failed lookup and a
				// null result render as an empty value.
				Object value = null;
				try {
					value = RequestUtils.lookup(pageContext, name, property,
							null);
				} catch (Exception se) {
					value = null;
				}
				if (value == null)
					value = "";
	
				// Date values are formatted as a four-digit year, two-digit month and two-digit
				// day, joined by hyphens. Every other type is rendered with toString().
				if (value instanceof Date) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					results.append(ResponseUtils.filter(sdf
							.format((Date) value)));
					originalValue = ResponseUtils.filter(sdf
							.format((Date) value));
				} else {
					results.append(ResponseUtils.filter(value.toString()));
					originalValue = ResponseUtils.filter(value.toString());
				}
			}
		}
		
		results.append("\"");
		/*
		 * 加入一個隱藏屬性
		 */
		results.append(" originalValue=\"").append(originalValue).append("\" ");

		results.append("/>");
		// Print the beginning of this HTML field element
		ResponseUtils.write(pageContext, results.toString());

		// Only an empty value attribute is written when neither value nor the name and property
		// pair is set.
		return (EVAL_BODY_TAG);
	}
	
	/**
	 * Appends JavaScript rather than writing to the response. Each statement concatenates a
	 * single-quoted string onto curCell.innerHTML, and '+rowIndex+' closes that literal, inserts
	 * the row index at runtime, and reopens it.
	 */
	public void popJsContent(StringBuffer results) throws JspException{
		// The prefix and suffix are each added by a separate innerHTML statement, placed before
		// and after the calendar element.
		if(this.cellPrefix != null){
	    results.append("curCell.innerHTML=curCell.innerHTML+")
	    	.append("'").append(cellPrefix).append("'")
	    	.append(";\r\n");
	    }
	    results.append("curCell.innerHTML=curCell.innerHTML+")
	    		.append("'");
		
		//check page from method.
		String method = this.pageContext.getRequest().getParameter("method");
		results.append("<coralUI:Calendar ");
		if (property != null) {
			// Example: name "list", property "date" and rowIndex 3 produce name="list[3]date" in
			// the browser.
			results.append(" name=\"").append(name).append("['+rowIndex+']").append(property).append("\"");
		}
		if (id != null) {
			results.append(" id=\"");
			//增加rowIndex变量用以区别通过coralUI:Calendar生成的多个对象
			results.append(id).append("'+rowIndex+'");
			results.append("\"");
		}

		if (onblur != null) {
			results.append(" blur=\"");
			// Handler text goes through processJS here, whereas doStartTag writes onblur and
			// onchange unchanged.
			results.append(this.processJS(onblur));
			results.append("\"");
		}
		if (onchange != null) {
			results.append(" change=\"");
			results.append(this.processJS(onchange));
			results.append("\"");
		}
		if (datetype != null) {
			results.append(" datetype=\"");
			results.append(datetype);
			results.append("\"");
		}
		if (confirm != null) {
			results.append(" confirm=\"");
			results.append(confirm);
			results.append("\"");
		}
		if (show != null) {
			results.append(" show=\"");
			results.append(show);
			results.append("\"");
		}
		if (readonly) {
			results.append(" readOnly=\"");
			results.append(readonly);
			results.append("\"");
		}
		
		if (compareId != null) {
			results.append(" compareId=\"");
			results.append(compareId);
			results.append("\"");
		}
		
		if (compareOp != null) {
			results.append(" compareOp=\"");
			results.append(compareOp);
			results.append("\"");
		}
		
		if (beforeNow != null) {
			results.append(" beforeNow=\"");
			results.append(beforeNow);
			results.append("\"");
		}
		
		if (afterNow != null) {
			results.append(" afterNow=\"");
			results.append(afterNow);
			results.append("\"");
		}
		
		if (showDirection != null) {
			results.append(" showDirection=\"");
			results.append(showDirection);
			results.append("\"");
		}
		

		// 请求的method参数与condReadOnly一致时设为只读
		if (condReadOnly != null && method != null && condReadOnly.equals(method)) {
			readonly = true;
			results.append(" readOnly=\"");
			results.append(readonly);
			results.append("\"");

		}

		// 디폴트 값 추가
		if (defaultValue != null) {
			results.append(" defaultValue=\"");
			results.append(defaultValue);
			results.append("\"");
		}

		// 구분자 추가
		if (separator != null) {
			results.append(" separator=\"");
			results.append(separator);
			results.append("\"");
		}
		if (format != null) { // 포멧 속성 추가
			results.append(" format=\"");
			results.append(format);
			results.append("\"");
		}
		if (mindate != null) {
			results.append(" mindate=\"");
			results.append(mindate);
			results.append("\"");
		}
		if (maxdate != null) {
			results.append(" maxdate=\"");
			results.append(maxdate);
			results.append("\"");
		}
		if (auto != null) {
			results.append(" auto=\"");
			results.append(auto);
			results.append("\"");
		}
		if (width != null) {
			results.append(" width=\"");
			results.append(width);
			results.append("\"");
		}
		if (enable != null) {
			results.append(" enable=\"");
			results.append(enable);
			results.append("\"");
		}
		if (fixed != null) {
			results.append(" fixed=\"");
			results.append(fixed);
			results.append("\"");
		}
		if (noempty != null) {
			results.append(" noempty=\"");
			results.append(noempty);
			results.append("\"");
		}
		
		if (compareMaxValue != null) {
			results.append(" compareMaxValue=\"");
			results.append(compareMaxValue);
			results.append("\"");
		}
		
		if (label != null) {
			results.append(" label=\"");
			results.append(label);
			results.append("\"");
		}
		// The only server-side value here is defaultValue, because the row's data exists on the
		// client.
		if (defaultValue != null) {
			results.append(" value=\"").append(defaultValue).append("\"");
		}
		/*
		 * 加入一個隱藏屬性
		 */ 
		results.append(" originalValue=\"")
			.append("'+rowObj.").append(property).append("+'").append("\" ");
		// Event handlers and styles built by the base class come after all calendar-specific
		// attributes and before the tag closes.
		results.append(this.prepareJsEventHandlers());

  
		results.append(prepareStyles());

		results.append("/>");
		// Closes the string literal opened above, along with the statement, and ends it with CRLF
		// so the next statement starts on a new line.
		results.append("'").append(";\r\n");
		
		if(this.cellSuffix != null){
	    results.append("curCell.innerHTML=curCell.innerHTML+")
	    	.append("'").append(cellSuffix).append("'")
	    	.append(";\r\n");
	    }
	}
	
	 
	/**
	 * Resets the fields listed here and the inherited onlyPopJs and appendRow flags after
	 * super.release(), so a reused instance starts from those defaults.
	 */
	public void release() {
		super.release();
		defaultValue = null;
		separator = null;
		format = null;
		mindate = null;
		maxdate = null;
		auto = null;
	    width = null;
	    enable = null;
	    fixed = null;
	    datetype = null;
	    beforeNow = null;
	    compareId = null;
	    compareOp = null;
	    onlyPopJs = false;
	    appendRow = false;
	}
	public String getBeforeNow() {
		return beforeNow;
	}
	public void setBeforeNow(String beforeNow) {
		this.beforeNow = beforeNow;
	}
	public String getShowDirection() {
		return showDirection;
	}
	public void setShowDirection(String showDirection) {
		this.showDirection = showDirection;
	}
	/**
	 * Compared with the request's method parameter in both render paths to force read-only mode.
	 */
	public String getCondReadOnly() {
		return condReadOnly;
	}
	public void setCondReadOnly(String condReadOnly) {
		this.condReadOnly = condReadOnly;
	}
	/**
	 * @return 获取出 compareId
	 */
	public String getCompareId() {
		return compareId;
	}
	/**
	 * @param compareId 设置 compareId
	 */
	public void setCompareId(String compareId) {
		this.compareId = compareId;
	}
	/**
	 * @return 获取出 compareOp
	 */
	public String getCompareOp() {
		return compareOp;
	}
	/**
	 * @param compareOp 设置 compareOp
	 */
	public void setCompareOp(String compareOp) {
		this.compareOp = compareOp;
	}
	/**
	 * @return 获取出 compareMaxValue
	 */
	public String getCompareMaxValue() {
		return compareMaxValue;
	}
	/**
	 * @param compareMaxValue 设置 compareMaxValue
	 */
	public void setCompareMaxValue(String compareMaxValue) {
		this.compareMaxValue = compareMaxValue;
	}
	/**
	 * Emitted as the afterNow attribute when non-null, alongside beforeNow.
	 */
	public String getAfterNow() {
		return afterNow;
	}
	public void setAfterNow(String afterNow) {
		this.afterNow = afterNow;
	}
}

/*
 * Renders a combobox cell as a coralUI:Combobox element, either written straight to the page by
 * doEndTag or, through popJsTag, as JavaScript that appends the same element to curCell for a row
 * added on the client. The tag's attributes become the element's attributes. The option list comes
 * from getSource, which takes a literal "text$=code;..." string or a request attribute, or builds
 * one from a bean collection (getDataSource) or from ETS codes (getEtsSource). getSource, the
 * read-only check and appendRow rendering all write back into fields, and doEndTag ends by calling
 * release, so the tag's state lasts for only one rendering.
 */
package ces.coral.tag.table;

import ces.coral.ets.EtsCode;
import ces.coral.ets.EtsEngine;
import ces.coral.ets.EtsEngineFactory;
import ces.coral.ets.EtsException;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * <p>
 * Title: 组合框标签
 * </p>
 */
public class CellComboxTag extends CellBaseFieldTag {
	/**
	 * 日志
	 */
	protected static Log log = LogFactory.getLog(CellComboxTag.class);

	/**
	 * 数据源
	 */
	private String source = "";

	/**
	 * 下拉框内容文本的代码值
	 */
	private String displayValue;

	/**
	 * 值
	 */
	private String defaultValue;

	/**
	 * 内容文本和代码值映射表
	 */
	private String mapValue;

	/**
	 * 类型
	 */
	private String mode;

	/**
	 * URL连接
	 */
	private String url;

	/**
	 * 加载下拉框时是否作第一个选项
	 */
	private String index;

	/**
	 * 加载下拉框时是否可以自动字段提示
	 */
	private String auto;

	/**
	 * 文本框的宽度
	 */
	private String width;

	/**
	 * 加载下拉框的选项是否可用
	 */
	private String enable;

	/**
	 * 是否锁定表头
	 */
	private String fixed;

	/**
	 * 下拉框的主体宽度，<i>默认宽度</i>
	 */
	private String bodyWidth;

	/**
	 * 下拉框的主体高度，<i>默认高度</i>
	 */
	private String bodyHeight;

	/**
	 * onblur事件
	 */
	private String onblur;

	/**
	 * onchange事件
	 */
	private String onchange;

	/**
	 * 标签
	 */
	private String label;

	/**
	 * 显示方式
	 */
	private String display;

	/**
	 * readOnly
	 */
	private String readOnly;

	/**
	 * 弹出方向
	 */
	private String showDirection;

	/**
	 * 当前控件的名称 值存放其中
	 */
	private String linkIds;

	/**
	 * 调用外部的url
	 */
	private String loadURL;

	/**
	 * 条件只读
	 */
	private String condReadOnly;

	/**
	 * 集合数据的名字
	 */
	private String collectionDataName;

	/**
	 * 集合数据的property包含所有单条记录的对象
	 */
	private String collectionDataProp;

	/**
	 * 单挑记录中VALUE 的取值
	 */
	private String valueProperty;

	/**
	 * 单条记录中TITLE 的取值
	 */
	private String titleProperty;

	/**
	 * 从从数据字典中读取值的ets Kind
	 */
	private String etsKindName;

	/**
	 * 调用的方法名称
	 */
	private String methodName;

	/**
	 * 设置显示的标签
	 * @param s
	 */
	@Override
	public void setLabel(String s) {
		label = s;
	}

	/**
	 * 获取设置的标签
	 * @return
	 */
	@Override
	public String getLabel() {
		return label;
	}

	/**
	 * 获取数据源
	 * @return String source
	 */
	public String getSource() {
		// The source string is normalized in place: one leading and one trailing ";" are stripped,
		// so ";A$=1;B$=2;" becomes "A$=1;B$=2". Text that then has no "=" is taken as a request
		// attribute name, and source is replaced by that attribute's value, which may be null.
		// Because the field is overwritten, the repeated calls in doEndTag and popJsTag give the
		// same result only when the resolved text contains "=" or is null or empty.
		if (source != null && !source.equals("")) {
			if (source.startsWith(";")) {
				source = source.substring(1);
			}
			if (source.endsWith(";")) {
				source = source.substring(0, source.length() - 1);
			}
			if (source.indexOf("=") < 0) {
				source = (String) pageContext.getRequest().getAttribute(source);
			}
		} else if (collectionDataName != null) {
			source = getDataSource();
		} else if (etsKindName != null && !etsKindName.equals("")) {
			source = getEtsSource();
		}
		return source;
	}

	/**
	 * 从数据集合字符创数据源
	 * 
	 * @return
	 */
	protected String getDataSource() {
		// Each item becomes "title$=code", joined by ";". Two beans with title "Male" and code
		// "1", and "Female" and "2", give "Male$=1;Female$=2". Only an Iterator or a List is read;
		// any other object, or a failed lookup (logged), gives an empty string.
		StringBuffer sourceBuff = new StringBuffer();
		Iterator collectionData = null;
		if (collectionDataName != null) {
			try {
				Object collectionObj = RequestUtils.lookup(pageContext, collectionDataName, collectionDataProp, null);
				if (collectionObj instanceof Iterator) {
					collectionData = (Iterator) collectionObj;
				} else if (collectionObj instanceof List) {
					List collectionList = (List) collectionObj;
					// An Iterator from the lookup is consumed by this loop, so a second build over
					// the same object finds no items.
					collectionData = collectionList.iterator();
				}
			} catch (JspException e) {
				log.error(e.getMessage(), e);
			}
		}
		if (collectionData != null) {
			Object optionObject;
			String codeValue;
			String titleValue;
			while (collectionData.hasNext()) {
				optionObject = collectionData.next();
				// codeValue and titleValue are reset for each item, so a failed read does not
				// reuse the previous item's text. A failed read leaves null, and a null property
				// value goes through String.valueOf. In both cases the entry text reads "null".
				codeValue = null;
				try {
					codeValue = String.valueOf(PropertyUtils.getProperty(optionObject, valueProperty));
				} catch (IllegalAccessException e) {
					log.error(e.getMessage(), e);
				} catch (InvocationTargetException e) {
					log.error(e.getMessage(), e);
				} catch (NoSuchMethodException e) {
					log.error(e.getMessage(), e);
				}
				titleValue = null;
				try {
					titleValue = String.valueOf(PropertyUtils.getProperty(optionObject, titleProperty));
				} catch (IllegalAccessException e) {
					log.error(e.getMessage(), e);
				} catch (InvocationTargetException e) {
					log.error(e.getMessage(), e);
				} catch (NoSuchMethodException e) {
					log.error(e.getMessage(), e);
				}
				// The ";" goes before every entry except the first, so the result never starts or
				// ends with a separator.
				if (sourceBuff.length() > 0) {
					sourceBuff.append(";");
				}
				sourceBuff.append(titleValue).append("$=").append(codeValue);
			}
		}
		return sourceBuff.toString();
	}

	/**
	 * 从EtsKind 设置源
	 * 
	 * @return
	 */
	protected String getEtsSource() {
		// Builds the same "name$=code;..." format from the codes of the ETS kind, in the order the
		// engine returns them. An EtsException is logged, and whatever was built before it is
		// returned, possibly an empty string.
		StringBuffer sourceBuff = new StringBuffer();
		EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
		try {
			Iterator etsCodeIterator = etsEngine.getEtsCodes(etsKindName).iterator();
			while (etsCodeIterator.hasNext()) {
				if (sourceBuff.length() > 0) {
					sourceBuff.append(";");
				}
				EtsCode etsCode = (EtsCode) etsCodeIterator.next();
				sourceBuff.append(etsCode.getEtsName()).append("$=").append(etsCode.getEtsCode());
			}
		} catch (EtsException e) {
			log.error(e.getMessage(), e);
		}
		return sourceBuff.toString();
	}

	/**
	 * 设置数据源
	 * @param String source
	 */
	public void setSource(String source) {
		// A value without "=" is later taken by getSource as a request attribute name, not as an
		// option list.
		this.source = source;
	}

	/**
	 * 显示代码值，默认为源代码值
	 * @return
	 */
	public String getDisplayValue() {
		return displayValue;
	}

	/**
	 * 设置显示代码值为真
	 * @param displayValue
	 */
	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	/**
	 * @return 返回 defaultValue。
	 */
	@Override
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param defaultValue
	 *            要设置的 defaultValue。
	 */
	@Override
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * 内容文本和代码值映射表
	 * @return
	 */
	public String getMapValue() {
		return mapValue;
	}

	/**
	 * 设置内容文本和代码值映射表
	 * @param mapValue
	 */
	public void setMapValue(String mapValue) {
		this.mapValue = mapValue;
	}

	/**
	 * 获取设置的下拉框的主题宽度
	 * @return
	 */
	public String getBodyWidth() {
		return bodyWidth;
	}

	/**
	 * 设置下拉框的主题宽度
	 * @param bodyWidth
	 */
	public void setBodyWidth(String bodyWidth) {
		this.bodyWidth = bodyWidth;
	}

	/**
	 * 获取下拉框的主题高度
	 * @return
	 */
	public String getBodyHeight() {
		return bodyHeight;
	}

	/**
	 * 设置下拉框的主题高度
	 * @param bodyHeight
	 */
	public void setBodyHeight(String bodyHeight) {
		this.bodyHeight = bodyHeight;
	}

	/**
	 * 类型
	 * @return String
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * 设置类型
	 * @param String mode
	 */
	public void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * url链接
	 * @return String
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 设置链接
	 * @param String
	 *            url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 是否需要第一个选项
	 * @return
	 */
	public String getIndex() {
		return index;
	}

	/**
	 * 设置需要第一个选项
	 * @param index
	 */
	public void setIndex(String index) {
		this.index = index;
	}

	/**
	 * 获取是否需要自动提示
	 * @return
	 */
	public String getAuto() {
		return auto;
	}

	/**
	 * 设置自动提示
	 * @param auto
	 */
	public void setAuto(String auto) {
		this.auto = auto;
	}

	/**
	 * 获取文本框的宽度，<i>默认宽度</i>
	 * @return
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * 设置文本框宽度
	 * @param width
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * 获取选项中是否可用
	 * @return
	 */
	public String getEnable() {
		return enable;
	}

	/**
	 * 设置选项中可用
	 * @param enable
	 */
	public void setEnable(String enable) {
		this.enable = enable;
	}

	/**
	 * 是否锁定表头
	 * @return
	 */
	public String getFixed() {
		return fixed;
	}

	/**
	 * 设置是否锁定表头
	 * @param fixed
	 */
	public void setFixed(String fixed) {
		this.fixed = fixed;
	}

	/**
	 * 获取onblur事件
	 * @return
	 */
	@Override
	public String getOnblur() {
		return onblur;
	}

	/**
	 * 设置onblur事件
	 * @param onblur
	 */
	@Override
	public void setOnblur(String onblur) {
		this.onblur = onblur;
	}

	/**
	 * 获取onchange事件
	 * @return
	 */
	@Override
	public String getOnchange() {
		return onchange;
	}

	/**
	 * 设置onchange事件
	 * @param onchange
	 */
	@Override
	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	/**
	 * 开始编辑标签
	 * @return
	 */
	@Override
	public int doStartTag() {
		// doEndTag also returns 2, but there it is a bare code, not a doEndTag constant.
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * 结束编辑标签
	 * @return
	 * @throws JspException
	 */
	@Override
	public int doEndTag() throws JspException {
		// Create an appropriate "input" element based on our parameters
		StringBuffer results = new StringBuffer("<coralUI:Combobox ");
		// Optional "property" attribute
		if (property != null) {
			// The bean property, not the id, becomes the element's name attribute.
			results.append(" name=\"");
			results.append(property);
			results.append("\"");
		}
		if (id != null) {
			results.append(" id=\"");
			results.append(id);
			results.append("\"");
		}
		// Optional "mode" attribute
		if (mode != null) {
			results.append(" mode=\"");
			results.append(mode);
			results.append("\"");
		}
		// Optional "source" attribute
		if (getSource() != null && !getSource().equals("")) {
			// Only the source text is passed through ResponseUtils.filter, which escapes
			// HTML-special characters such as & < > and " so it can sit inside the quoted
			// attribute. The other attribute values are written as given.
			results.append(" source=\"");
			results.append(ResponseUtils.filter(getSource()));
			results.append("\"");
		}
		// 设置显示代码值为真
		if (displayValue != null) {
			results.append(" displayValue=\"");
			results.append(displayValue);
			results.append("\"");
		}
		// 设置默认值
		if (defaultValue != null) {
			results.append(" defaultValue=\"");
			results.append(defaultValue);
			results.append("\"");
		}
		// 设置代码值和内容值的映射表
		if (mapValue != null) {
			results.append(" mapValue=\"");
			results.append(mapValue);
			results.append("\"");
		}
		// Optional "bodyWidth" attribute
		if (bodyWidth != null) {
			results.append(" bodyWidth=\"");
			results.append(bodyWidth);
			results.append("\"");
		}
		// Optional "bodyHeight" attribute
		if (bodyHeight != null) {
			results.append(" bodyHeight=\"");
			results.append(bodyHeight);
			results.append("\"");
		}
		// Optional "url" attribute
		if (url != null) {
			results.append(" url=\"");
			results.append(url);
			results.append("\"");
		}
		// Optional "index" attribute
		if (index != null) {
			results.append(" index=\"");
			results.append(index);
			results.append("\"");
		}
		// Optional "auto" attribute
		if (auto != null) {
			results.append(" auto=\"");
			results.append(auto);
			results.append("\"");
		}
		// Optional "width" attribute
		if (width != null) {
			results.append(" width=\"");
			results.append(width);
			results.append("\"");
		}
		// Optional "enable" attribute
		if (enable != null) {
			results.append(" enable=\"");
			results.append(enable);
			results.append("\"");
		}
		// Optional "fixed" attribute
		if (fixed != null) {
			results.append(" fixed=\"");
			results.append(fixed);
			results.append("\"");
		}
		// display has no setter side effects and is copied as it stands when non-null.
		if (display != null) {
			results.append(" display=\"");
			results.append(display);
			results.append("\"");
		}

		// readonly视条件(读写视条件)
		if (condReadOnly != null && condReadOnly.length() > 0) {
			// A non-empty condReadOnly takes precedence over an explicit readOnly. If the method
			// does not match, no readOnly attribute is written at all, even when readOnly was set.
			pageContext.getRequest();
			String method = methodName;
			// With no methodName, the method is the request's method parameter; with none, the
			// field is not made read-only.
			if (method == null) {
				method = pageContext.getRequest().getParameter("method");
			}
			// The match is a plain substring test. Method "edit" matches condReadOnly "add,edit",
			// and so does method "dit". On a match, readOnly is stored as "true" and stays so
			// until release.
			if (method != null && condReadOnly.indexOf(method) >= 0) {
				readOnly = "true";
				results.append("readOnly=\"");
				results.append(readOnly);
				results.append("\"");
			}
		} else if (readOnly != null) {
			results.append("readOnly=\"");
			results.append(readOnly);
			results.append("\"");
		}

		if (showDirection != null) {
			results.append("showDirection=\"");
			results.append(showDirection);
			results.append("\"");
		}

		if (linkIds != null) {
			results.append("linkIds=\"");
			results.append(linkIds);
			results.append("\"");
		}
		if (loadURL != null) {
			results.append("loadURL=\"");
			results.append(loadURL);
			results.append("\"");
		}
		//noempty
		if (noempty != null) {
			results.append(" noempty=\"");
			results.append(noempty);
			results.append("\"");
		}

		// The handlers are written under the attribute names blur and change, not onblur and
		// onchange.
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
		//向JS添加扩展属性
		if (label != null) {
			results.append(" label=\"");
			results.append(label);
			results.append("\"");
		}
		// Optional "value" attribute
		results.append(" value=\"");
		// The value attribute is always written. Outside appendRow, an explicit value wins.
		// Otherwise the bean property name.property is looked up, and any lookup exception or null
		// result becomes "". With neither a value nor a name and property, the value is empty.
		String originalValue = "";
		if (!appendRow) {
			// 如果有强制指定的值则使用,否则将从HttpServletRequest中声明的bean中查询属性值
			if (this.value != null) {
				results.append(ResponseUtils.filter(this.value));
				originalValue = ResponseUtils.filter(this.value);
			} else if (name != null && property != null) {
				Object value = null;
				try {
					value = RequestUtils.lookup(pageContext, name, property, null);
				} catch (Exception se) {
					value = null;
				}
				if (value == null) {
					value = "";
				}
				results.append(ResponseUtils.filter(value.toString()));
				originalValue = ResponseUtils.filter(value.toString());
			}
		} else {
			// For an appended row, this.value is replaced by defaultValue, or by "" when there is
			// none.
			this.value = defaultValue;
			if (this.value == null) {
				this.value = "";
			}
			results.append(ResponseUtils.filter(this.value.toString()));
			originalValue = ResponseUtils.filter(this.value.toString());
		}
		// originalValue holds the same filtered text as value, so the two start out equal.
		results.append("\"");
		/**
		 * 增加original属性,保存originalValue
		 */
		//以下是新增的特殊属性只能供内部javascript调用,造成的影响将由开发者自己负责
		results.append(" originalValue=\"").append(originalValue).append("\"");
		results.append("/>");
		// Print this field to our output writer
		ResponseUtils.write(pageContext, results.toString());
		// release clears this tag's attributes after output, so a reused tag instance starts
		// without them.
		release();
		return 2;
	}

	/**
	 * 生成动态添加行时输出组合框的脚本
	 * @param results
	 */
	@Override
	public void popJsTag(StringBuffer results) throws JspException {
		//单元格的前置信息
		if (cellPrefix != null) {
			// Each piece becomes a statement "curCell.innerHTML=curCell.innerHTML+'...';".
			// cellPrefix, cellSuffix, onblur and onchange are passed through processJS before
			// being placed inside the single-quoted script literal. The other values are inserted
			// as they are.
			results.append("curCell.innerHTML=curCell.innerHTML+").append("'").append(processJS(cellPrefix)).append("'").append(";\r\n");
		}
		results.append("curCell.innerHTML=curCell.innerHTML+").append("'");
		results.append("<coralUI:Combobox ");
		// Optional "property" attribute
		if (property != null) {
			// The quote pairs close the script literal around rowIndex, so the row index is filled
			// in when the script runs. With name "form" and property "age", row 3 gets the name
			// form[3].age.
			results.append(" name=\"").append(name).append("['+rowIndex+'].").append(property).append("\"");
		}
		if (id != null) {
			results.append(" id=\"");
			// The id gets the row index appended, so id "sex" becomes "sex3" in row 3.
			results.append(id).append("'+rowIndex+'");
			results.append("\"");
		}
		// Optional "mode" attribute
		if (mode != null) {
			results.append(" mode=\"");
			results.append(mode);
			results.append("\"");
		}
		// Optional "source" attribute
		if (getSource() != null && !getSource().equals("")) {
			// getSource is evaluated when the script is generated, so every added row gets the
			// same option list.
			results.append(" source=\"");
			results.append(ResponseUtils.filter(getSource()));
			results.append("\"");
		}
		// 设置显示代码值为真
		if (displayValue != null) {
			results.append(" displayValue=\"");
			results.append(displayValue);
			results.append("\"");
		}
		// 设置默认值
		if (defaultValue != null) {
			results.append(" defaultValue=\"");
			results.append(defaultValue);
			results.append("\"");
		}
		// 设置代码值和内容值的映射表
		if (mapValue != null) {
			results.append(" mapValue=\"");
			results.append(mapValue);
			results.append("\"");
		}
		// Optional "bodyWidth" attribute
		if (bodyWidth != null) {
			results.append(" bodyWidth=\"");
			results.append(bodyWidth);
			results.append("\"");
		}
		// Optional "bodyHeight" attribute
		if (bodyHeight != null) {
			results.append(" bodyHeight=\"");
			results.append(bodyHeight);
			results.append("\"");
		}
		// Optional "url" attribute
		if (url != null) {
			results.append(" url=\"");
			results.append(url);
			results.append("\"");
		}
		// Optional "index" attribute
		if (index != null) {
			results.append(" index=\"");
			results.append(index);
			results.append("\"");
		}
		// Optional "auto" attribute
		if (auto != null) {
			results.append(" auto=\"");
			results.append(auto);
			results.append("\"");
		}
		// Optional "width" attribute
		if (width != null) {
			results.append(" width=\"");
			results.append(width);
			results.append("\"");
		}
		// Optional "enable" attribute
		if (enable != null) {
			results.append(" enable=\"");
			results.append(enable);
			results.append("\"");
		}
		// Optional "fixed" attribute
		if (fixed != null) {
			results.append(" fixed=\"");
			results.append(fixed);
			results.append("\"");
		}
		if (display != null) {
			results.append(" display=\"");
			results.append(display);
			results.append("\"");
		}

		// readonly视条件(读写视条件)
		if (condReadOnly != null && condReadOnly.length() > 0) {
			// The method check runs on the server when the script is built, so the outcome applies
			// to every row the script later adds.
			pageContext.getRequest();
			String method = methodName;
			if (method == null) {
				method = pageContext.getRequest().getParameter("method");
			}
			if (method != null && condReadOnly.indexOf(method) >= 0) {
				readOnly = "true";
				results.append("readOnly=\"");
				results.append(readOnly);
				results.append("\"");
			}
		} else if (readOnly != null) {
			results.append("readOnly=\"");
			results.append(readOnly);
			results.append("\"");
		}

		if (showDirection != null) {
			results.append("showDirection=\"");
			results.append(showDirection);
			results.append("\"");
		}

		if (linkIds != null) {
			results.append("linkIds=\"");
			results.append(linkIds);
			results.append("\"");
		}
		if (loadURL != null) {
			results.append("loadURL=\"");
			results.append(loadURL);
			results.append("\"");
		}
		if (noempty != null) {
			results.append(" noempty=\"");
			results.append(noempty);
			results.append("\"");
		}
		if (onblur != null) {
			results.append(" blur=\"");
			results.append(processJS(onblur));
			results.append("\"");
		}
		if (onchange != null) {
			results.append(" change=\"");
			results.append(processJS(onchange));
			results.append("\"");
		}
		//向JS添加扩展属性
		if (label != null) {
			results.append(" label=\"");
			results.append(label);
			results.append("\"");
		}
		/**
		 * 增加original属性,保存originalValue
		 */
		if (defaultValue != null) {
			results.append(" originalValue=\"").append(defaultValue).append("\"");
		}
		results.append("/>");
		// The closing quote ends the script literal and the semicolon ends the statement that
		// appends the element.
		results.append("'").append(";\r\n");
		//后置位置
		if (cellSuffix != null) {
			results.append("curCell.innerHTML=curCell.innerHTML+").append("'").append(processJS(cellSuffix)).append("'").append(";\r\n");
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	public void release() {
		// super.release runs first, then this class's fields are cleared. onlyPopJs and appendRow
		// are inherited flags reset here. label, display, collectionDataName, collectionDataProp,
		// valueProperty, titleProperty, etsKindName and methodName are not touched here and keep
		// their values until set again.
		super.release();
		// source goes back to "" rather than null, so a later getSource can fall through to the
		// collection or ETS branches.
		source = "";
		displayValue = null;
		defaultValue = null;
		mapValue = null;
		bodyWidth = null;
		bodyHeight = null;
		mode = null;
		url = null;
		index = null;
		auto = null;
		width = null;
		enable = null;
		fixed = null;
		onblur = null;
		onchange = null;
		readOnly = null;
		showDirection = null;
		condReadOnly = null;
		linkIds = null;
		loadURL = null;
		onlyPopJs = false;
		appendRow = false;
	}

	/**
	 * 获取显示模式
	 * @return
	 */
	public String getDisplay() {
		return display;
	}

	/**
	 * 设置显示模式
	 * @param display
	 */
	public void setDisplay(String display) {
		this.display = display;
	}

	/**
	 * 获取是否只读
	 * @return
	 */
	public String getReadOnly() {
		return readOnly;
	}

	/**
	 * 设置是否只读
	 * @param readOnly
	 */
	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * 获取弹出方向
	 * @return
	 */
	public String getShowDirection() {
		return showDirection;
	}

	/**
	 * 设置弹出方向
	 * @param showDirection
	 */
	public void setShowDirection(String showDirection) {
		this.showDirection = showDirection;
	}

	/**
	 * condReadOnly is text searched for the current method name in doEndTag and popJsTag.
	 */
	@Override
	public String getCondReadOnly() {
		return condReadOnly;
	}

	@Override
	public void setCondReadOnly(String condReadOnly) {
		this.condReadOnly = condReadOnly;
	}

	/**
	 * 获取连接ids
	 * @return
	 */
	public String getLinkIds() {
		return linkIds;
	}

	/**
	 * 设置连接IDs
	 * @param linkIds
	 */
	public void setLinkIds(String linkIds) {
		this.linkIds = linkIds;
	}

	/**
	 * 获得loadURL
	 * @return
	 */
	public String getLoadURL() {
		return loadURL;
	}

	/**
	 * 设置loadURL
	 * @param loadURL
	 */
	public void setLoadURL(String loadURL) {
		this.loadURL = loadURL;
	}

	/**
	 * @return the collectionDataName
	 */
	public String getCollectionDataName() {
		return collectionDataName;
	}

	/**
	 * @param collectionDataName
	 *            the collectionDataName to set
	 */
	public void setCollectionDataName(String collectionDataName) {
		// When non-null and source is empty, this names the request bean that RequestUtils.lookup
		// reads, together with collectionDataProp.
		this.collectionDataName = collectionDataName;
	}

	/**
	 * @return the collectionDataProp
	 */
	public String getCollectionDataProp() {
		return collectionDataProp;
	}

	/**
	 * @param collectionDataProp
	 *            the collectionDataProp to set
	 */
	public void setCollectionDataProp(String collectionDataProp) {
		// May be null, in which case the bean named by collectionDataName is itself expected to be
		// the List or Iterator.
		this.collectionDataProp = collectionDataProp;
	}

	/**
	 * @return the titleProperty
	 */
	public String getTitleProperty() {
		return titleProperty;
	}

	/**
	 * @param titleProperty
	 *            the titleProperty to set
	 */
	public void setTitleProperty(String titleProperty) {
		// This is a property name read from each collection item with PropertyUtils.getProperty,
		// and it gives the option text before "$=".
		this.titleProperty = titleProperty;
	}

	/**
	 * @return the valueProperty
	 */
	public String getValueProperty() {
		return valueProperty;
	}

	/**
	 * @param valueProperty
	 *            the valueProperty to set
	 */
	public void setValueProperty(String valueProperty) {
		// This is the item property giving the code after "$=". A name that does not resolve is
		// logged and shows as "null".
		this.valueProperty = valueProperty;
	}

	/**
	 * @return the etsKindName
	 */
	public String getEtsKindName() {
		return etsKindName;
	}

	/**
	 * @param etsKindName
	 *            the etsKindName to set
	 */
	public void setEtsKindName(String etsKindName) {
		// The ETS kind is consulted only when source is empty and collectionDataName is null.
		this.etsKindName = etsKindName;
	}

	/**
	 * @return the methodName
	 */
	public String getMethodName() {
		return methodName;
	}

	/**
	 * @param methodName
	 *            the methodName to set
	 */
	public void setMethodName(String methodName) {
		// When set, this replaces the request's "method" parameter in the conditional read-only
		// check.
		this.methodName = methodName;
	}
}

/*
 * Describes one display style for a query field and converts it to and from a field-style JDOM
 * element. initElement reads the id, title, kind, start and end values, field name, style, colour,
 * background and font attributes, and builds a CondModel from an optional nested cond-model child.
 * createElement writes back the non-null values, adds the condition only when it has a compare
 * operator, and always writes font-size. The rest of the class is plain accessors over these
 * fields.
 */
package ces.coral.busi.model;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class QueryFieldStyle {
	protected Log log = LogFactory.getLog(QueryFieldStyle.class);

	// 在field-styles节点下的属性
	public static final String QUERY_FIELD_STYLE = "field-style";
	/**
	 * These names serve both initElement and createElement, so changing one changes the element
	 * format in both directions.
	 */
	public static final String QUERY_FIELD_STYLES = "field-styles";
	public static final String STYLE_ID = "style-id";
	public static final String STYLE_TITLE = "style-title";
	public static final String STYLE_KIND = "style-kind";

	public static final String START_VALUE = "start-value";
	public static final String END_VALUE = "end-value";

	public static final String FIELD_NAME = "field-name";
	public static final String STYLE = "style";
	public static final String STYLE_CLASS = "style-class";
	public static final String BG_COLOR = "bg-color";
	public static final String BACK_GROUND = "back-ground";
	public static final String FONT_COLOR = "font-color";

	public static final String FONT_FAMILY = "font-family";
	public static final String FONT_SIZE = "font-size";

	private String styleId;
	private String styleTitle;
	private String styleKind;

	/**
	 * Kept as raw strings; neither this class nor its XML methods parse them or check them against
	 * a field type.
	 */
	private String startValue;
	private String endValue;

	private String fieldName;

	/**
	 * Null unless set through the setter or read from a cond-model child; CondModel itself parses
	 * and writes its content.
	 */
	private CondModel condModel;

	private String style;
	private String styleClass;

	private String bgColor;
	/**
	 * bg-color and back-ground are separate attributes, each read and written on its own, so
	 * setting one leaves the other unchanged.
	 */
	private String backGround;

	private String fontColor;
	private String fontFamily;
	/**
	 * Defaults to 0, which is what createElement writes when no size was read or set.
	 */
	private int fontSize;

	/**
	 * 载入节点<field-style/>属性
	 * 
	 * @param confElement
	 *            : 节点元素(<field-style/>)
	 */
	public void initElement(Element confElement) {
		// Each absent attribute becomes null, and createElement skips nulls, so those attributes
		// stay absent after a read and a write.
		styleId = confElement.getAttributeValue(STYLE_ID);
		styleTitle = confElement.getAttributeValue(STYLE_TITLE);
		styleKind = confElement.getAttributeValue(STYLE_KIND);

		startValue = confElement.getAttributeValue(START_VALUE);
		endValue = confElement.getAttributeValue(END_VALUE);

		fieldName = confElement.getAttributeValue(FIELD_NAME);

		// Only the first child named cond-model is read. Without one, condModel keeps whatever
		// value it already had, which is null on a new object.
		Element condElement = confElement.getChild("cond-model");
		if (condElement != null) {
			condModel = new CondModel();
			condModel.initElement(condElement);
		}

		style = confElement.getAttributeValue(STYLE);
		styleClass = confElement.getAttributeValue(STYLE_CLASS);

		bgColor = confElement.getAttributeValue(BG_COLOR);
		backGround = confElement.getAttributeValue(BACK_GROUND);
		fontColor = confElement.getAttributeValue(FONT_COLOR);

		fontFamily = confElement.getAttributeValue(FONT_FAMILY);

		// Integer.parseInt throws NumberFormatException when font-size is not numeric;
		// when the attribute is absent, fontSize keeps its default value.
		String fontSizeValue = confElement.getAttributeValue(FONT_SIZE);
		if (fontSizeValue != null) fontSize = Integer.parseInt(fontSizeValue);

	}

	/**
	 * 添加<field-style/> 节点元素
	 * 
	 * @param parentElement
	 */
	public void addElement(Element parentElement) {
		Element styleElement = this.createElement(parentElement);
		// Appending to the parent's live child list attaches the new element to the parent as its
		// last child.
		parentElement.getChildren().add(styleElement);
	}

	/**
	 * 创建 <field-style/> 节点元素
	 * 
	 * @param parentElement
	 *            : 父节点
	 * @return <field-style/> 节点元素
	 */
	public Element createElement(Element parentElement) {
		Element styleElement = new Element(QUERY_FIELD_STYLE);
		if (styleId != null) styleElement.setAttribute(STYLE_ID, styleId);
		if (styleTitle != null) styleElement.setAttribute(STYLE_TITLE, styleTitle);
		if (styleKind != null) styleElement.setAttribute(STYLE_KIND, styleKind);
		if (startValue != null) styleElement.setAttribute(START_VALUE, startValue);
		if (endValue != null) styleElement.setAttribute(END_VALUE, endValue);
		if (fieldName != null) styleElement.setAttribute(FIELD_NAME, fieldName);
		// A condModel whose getCompareOp returns null is left out of the output, so such a
		// condition read by initElement is not written back. With an operator,
		// CondModel.addElement receives the style element as its parent.
		if ((condModel != null) && (condModel.getCompareOp() != null)) {
			condModel.addElement(styleElement);
		}

		if (style != null) styleElement.setAttribute(STYLE, style);
		if (styleClass != null) styleElement.setAttribute(STYLE_CLASS, styleClass);

		if (bgColor != null) styleElement.setAttribute(BG_COLOR, bgColor);
		if (backGround != null) styleElement.setAttribute(BACK_GROUND, backGround);
		if (fontColor != null) styleElement.setAttribute(FONT_COLOR, fontColor);

		if (fontFamily != null) styleElement.setAttribute(FONT_FAMILY, fontFamily);

		// Written even when 0, so the element always has a numeric font-size that initElement
		// parses back without error. For example, a size that was never set round-trips as "0".
		styleElement.setAttribute(FONT_SIZE, String.valueOf(fontSize));

		return styleElement;
	}

	/**
	 * 获取背景图片
	 * 
	 * @return 背景图片
	 */
	public String getBackGround() {
		return backGround;
	}

	/**
	 * 设置背景图片
	 * 
	 * @param backGround
	 *            背景图片
	 */
	public void setBackGround(String backGround) {
		this.backGround = backGround;
	}

	/**
	 * 获取背景颜色
	 * 
	 * @return 背景颜色
	 */
	public String getBgColor() {
		return bgColor;
	}

	/**
	 * 设置背景颜色
	 * 
	 * @param bgColor
	 *            : 背景颜色
	 */
	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}

	/**
	 * 获取 <cond-model/> 节点(类型:CondModel)
	 * 
	 * @return : <cond-model/> 节点信息组成的类
	 */
	public CondModel getCondModel() {
		return condModel;
	}

	/**
	 * 设置<cond-model/> 节点信息
	 * 
	 * @param condModel
	 *            <cond-model/> 节点信息组成的类
	 */
	public void setCondModel(CondModel condModel) {
		this.condModel = condModel;
	}

	/**
	 * 获取样式结束值
	 * 
	 * @return 样式结束值 (由字段定义的数据类型决定)
	 */
	public String getEndValue() {
		return endValue;
	}

	/**
	 * 设置样式结束值
	 * 
	 * @param endValue
	 *            : 样式结束值 (由字段定义的数据类型决定)
	 */
	public void setEndValue(String endValue) {
		this.endValue = endValue;
	}

	/**
	 * 获取字段名
	 * 
	 * @return 字段名
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * 设置字段名
	 * 
	 * @param fieldName
	 *            : 字段名
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * 获取字体颜色
	 * 
	 * @return 字体颜色
	 */
	public String getFontColor() {
		return fontColor;
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param fontColor
	 */
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	/**
	 * 获取字体家族
	 * 
	 * @return 字体家族
	 */
	public String getFontFamily() {
		return fontFamily;
	}

	/**
	 * 设置字体家族
	 * 
	 * @param fontFamily
	 */
	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	/**
	 * 获取字体大小（字号)
	 * 
	 * @return 字体大小(字号)
	 */
	public int getFontSize() {
		return fontSize;
	}

	/**
	 * 设置字体大小(字号)
	 * 
	 * @param fontSzie
	 *            : 字体大小(字号)
	 */
	public void setFontSize(int fontSzie) {
		// Any int is accepted, including zero or negative values, and createElement writes it
		// unchanged.
		this.fontSize = fontSzie;
	}

	/**
	 * 获取开始值
	 * 
	 * @return 开始值
	 */
	public String getStartValue() {
		return startValue;
	}

	/**
	 * 设置开始值
	 * 
	 * @param startValue
	 *            : 开始值
	 */
	public void setStartValue(String startValue) {
		this.startValue = startValue;
	}

	/**
	 * 获取样式ID
	 * 
	 * @return 样式ID
	 */
	public String getStyleId() {
		return styleId;
	}

	/**
	 * 设置样式ID
	 * 
	 * @param styleId
	 *            : 设置样式ID
	 */
	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	/**
	 * 获取样式种类
	 * 
	 * @return 样式种类
	 */
	public String getStyleKind() {
		return styleKind;
	}

	/**
	 * 设置样式种类
	 * 
	 * @param styleKind
	 *            : 样式种类
	 */
	public void setStyleKind(String styleKind) {
		this.styleKind = styleKind;
	}

	/**
	 * 获取样式标题
	 * 
	 * @return 样式标题
	 */
	public String getStyleTitle() {
		return styleTitle;
	}

	/**
	 * 设置样式标题
	 * 
	 * @param styleTitle
	 *            : 样式标题
	 */
	public void setStyleTitle(String styleTitle) {
		this.styleTitle = styleTitle;
	}

	/**
	 * 获取样式样式
	 * 
	 * @return 样式类型
	 */
	public String getStyle() {
		return style;
	}

	/**
	 * 设置样式类型
	 * 
	 * @param style
	 *            : 样式类型
	 */
	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * 获取样式类别
	 * 
	 * @return 样式类别
	 */
	public String getStyleClass() {
		return styleClass;
	}

	/**
	 * 设置样式类别
	 * 
	 * @param styleClass
	 *            : 样式类别
	 */
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
}

package ces.coral.tag.html;

import ces.coral.ets.EtsEngine;
import ces.coral.ets.EtsEngineFactory;
import ces.coral.ets.EtsException;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * Struts-style checkbox tag with two modes: it renders a single checkbox, or, when
 * collectionDataName or etsKindName is set, a table of checkboxes in doEndTag. Only one of these
 * paths writes markup.
 */
public class CheckboxTag extends BaseHandlerTag {

    /**
     * package apache logging facility.
     */
    protected static Log log = LogFactory.getLog(CheckboxTag.class);

    /**
     * The message resources for this package.
     */
    protected static MessageResources messages = MessageResources.getMessageResources(
        "org.apache.struts.taglib.html.LocalStrings");
    /**
     * The name of the bean containing our underlying data.
     */
    protected String name = Constants.BEAN_KEY;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /** 换行.
     */
    public static String RETURN_STR = "\r\n";

    /**
     * ETS分级名称.
     */
    private String etsKindName;

    /**
     * The name of the bean property holding the checked values.
     */
    protected String property = null;

    /**
     * The text to be displayed next to this checkbox, if any.
     */
    protected String text = null;

    /**
     * The value to be returned to the server if this checkbox is checked.
     */
    protected String value = null;

    /**
     * The table width of checkbox.如果是列则是总共的列宽
     */
    protected String width = null;

    /** 表格背景.
     */
    protected String bgcolor = null;

    /** 单位表格Id.
     */
    protected String tableStyleId = null;

    /** 单位表格 style class.
     */
    protected String tableStyleClass = null;

    /** 单位表格 style属性.
     */
    protected String tableStyle = null;

    /**
     * 集合值.
     */
    protected String collectionDataName = null;

    /**
     * 集合值对象属性名称.
     */
    protected String collectionDataProp = null;

    /**
     * 设置checkbox的值属性 例如 a.id a是value属性.
     */
    protected String valueProperty = null;

    /**
     * 设置checkbox的title属性 例如 a.mc a是title属性.
     */
    protected String titleProperty = null;

    /** 排成几列.
     * 默认一列.
     */
    protected int colNum = 1;

    /** style id.
     */
    private String styleId;

    /** style class.
     */
    private String styleClass;

    /** style.
     */
    private String style;

    /** click.
     */
    private String onClick;

    /** onchange.
     */
    private String onChange;

    /** onblue.
     */
    private String onBlue;

    /** onfocus.
     */
    private String onFocus;

    /** checkbox名称前缀.
     */
    private String checkProp;

    /**
     * Condition read only.
     * based on method parameter of current request
     */
    private String condReadOnly;

    /**
     * readOnly.
     */
    private String readOnly;

    /**
     * Request's method parameter.
     */
    private String methodName;

    /**
     * Return the property name.
     *
     * @return String return property
     */
    public String getProperty() {
        return (this.property);
    }


    /**
     * Set the property name.
     *
     * @param property The new property
     */
    public void setProperty(String property) {
        this.property = property;
    }


    /**
     * Return the value to be returned to the server if this checkbox is checked.
     *
     * @return String return value
     */
    public java.lang.String getValue() {
        return (this.value);
    }


    /**
     * Set the value to be returned to the server if this checkbox is checked.
     *
     * @param value The new value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Render the checkbox field specified by the
     * current property value.
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {

        // Create an appropriate input element
        StringBuffer results = new StringBuffer(
             "<input type=\"checkbox\"");

        // Render the "name=" attribute
        results.append(" name=\"");

        // In indexed mode the index prefix built from name goes into the name attribute ahead of
        // the property.
        if (indexed) {
            prepareIndex(results, name);
        }

        results.append(property);
        results.append("\"");

        // Render the "accesskey" attribute
        if (accesskey != null) {
            results.append(" accesskey=\"");
            results.append(accesskey);
            results.append("\"");
        }

        // Render the "tabindex" attribute
        if (tabindex != null) {
            results.append(" tabindex=\"");
            results.append(tabindex);
            results.append("\"");
        }

        // condReadOnly takes over from readOnly: when it is set, readOnly is written only if the
        // request method matches.
        if (null != condReadOnly && condReadOnly.length() > 0) {
                    pageContext.getRequest();
                    String method = methodName;
                    if (null == method) {
                        // Without methodName, the request's method parameter is used; with none,
                        // the field is not made read-only.
                        method = pageContext.getRequest().getParameter("method");
                    }
                    // This is a substring test, not an equality test. For example, a condReadOnly
                    // of "view,edit" matches the methods "view", "edit" and also "e".
                    if (null != method && condReadOnly.indexOf(method) >= 0) {
                        // This sets the field, so it stays "true" after this call. release() does
                        // not reset readOnly.
                        readOnly = "true";
                        // No leading space is written before readOnly, so it runs straight into
                        // the previous attribute's closing quote.
                        results.append("readOnly=\"");
                        results.append(readOnly);
                        results.append("\"");
                    }
        } else {
        // Render the "readOnly=" attribute
                    if(null != readOnly) {
                        results.append("readOnly=\"");
                        results.append(readOnly);
                        results.append("\"");
                    }
        }
        // Render the "value=" attribute
        results.append(" value=\"");
        // "on" is the value browsers submit for a checkbox that has no value attribute.
        if (value == null) {
            results.append("on");
        } else {
            results.append(value);
        }
        results.append("\"");

        // Should we render a "checked" attribute?
        Object result = RequestUtils.lookup(pageContext, name, property, null);
        if (result == null) {
            result = "";
        }
        if (!(result instanceof String)) {
            result = result.toString();
        }
        String checked = (String) result;
        
        boolean originalValue = false;
        // A match is case-insensitive against the tag value or any of "true", "yes" or "on". When
        // value is null the first test is false, so only those three words check the box.
        if (checked.equalsIgnoreCase(value) ||
            checked.equalsIgnoreCase("true") ||
            checked.equalsIgnoreCase("yes") ||
            checked.equalsIgnoreCase("on")) {
            results.append(" checked=\"checked\"");
             originalValue = true;
        }

        //原始值
        results.append(" originalVlaue=\"").append(originalValue).append("\" "); 
        // Render the checkbox tag and return
        results.append(prepareEventHandlers());
        results.append(prepareStyles());
        results.append(getElementClose());


        // Print this field to our output writer
        if (collectionDataName != null || etsKindName != null) {
            // In collection or ETS mode the single checkbox is suppressed and doEndTag writes the
            // table instead. The element built above is discarded.
            ResponseUtils.write(pageContext, "");
        } else {
            ResponseUtils.write(pageContext, results.toString());
        }

        // Set up to handle the afterBody call
        text = null;

        return EVAL_BODY_BUFFERED;

    }


    /**
     * Process the body text of this tag (if any).
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doAfterBody() throws JspException {

        if (bodyContent != null) {
            // An all-whitespace body leaves text as null.
            String value = bodyContent.getString().trim();
            if (value.length() > 0) {
                text = value;
            }
        }

        return (SKIP_BODY);

    }


    /**
     * Render the table of checkboxes for the collection or ETS codes.
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doEndTag() throws JspException {

        // 输出复选框
        if ((collectionDataName != null && valueProperty != null && titleProperty != null)
                || etsKindName != null) {
            int index = 0;

            Object propObj = RequestUtils.lookup(pageContext, name, property, null);
            // 在struts action中指定的值
            String[] checkValues = null;
            // The bound property is normalised to a String array of checked codes. null gives an
            // empty array, a String gives a single entry, and any other non-array type gives its
            // toString().
            if (propObj == null) {
                checkValues = new String[0];
            } else if (propObj instanceof String) {
                checkValues = new String[]{(String) propObj};
            } else if (propObj instanceof String[]) {
                checkValues = (String[]) propObj;
            } else {
                checkValues = new String[]{propObj.toString()};
            }

            // 输出表格
            StringBuffer checkBuff = new StringBuffer();
            checkBuff.append("<table border =\"0\" ");

            if (width != null) {
                checkBuff.append(" width=\"").append(width).append("\"");
            } else {
                checkBuff.append(" width=\"100%\"");
            }

            if (bgcolor != null) {
                // No leading space is written before bgcolor, so it sits directly after the width
                // attribute's closing quote.
                checkBuff.append("bgcolor=\"").append(bgcolor).append("\"");
            }

            if (tableStyleId != null) {
                checkBuff.append(" id=\"").append(tableStyleId).append("\"");
            }

            if (tableStyleClass != null) {
                checkBuff.append(" class=\"").append(tableStyleClass).append("\"");
            }


            if (tableStyle != null) {
                checkBuff.append(" style=\"").append(tableStyle).append("\"");
            }
            checkBuff.append(">");
            // 构造表格

            checkBuff.append("<tr>");
            // 得到复选框的值

            List listEtsCode = new ArrayList();
            Iterator collectionData = null;
            if (collectionDataName != null) {
                Object collectionObj = RequestUtils.lookup(
                    pageContext, collectionDataName, collectionDataProp, null);
                // Only an Iterator or a List is accepted. Any other type, or null, leaves
                // collectionData null, and then no rows are rendered.
                if (collectionObj instanceof Iterator) {
                    collectionData = (Iterator) collectionObj;
                } else if (collectionObj instanceof List) {
                    List collectionList = (List) collectionObj;
                    collectionData = collectionList.iterator();
                }

            } else if (etsKindName != null) {
                EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
                try {
                    // If getEtsCodes throws, the error is logged and the table renders with no
                    // checkboxes.
                    listEtsCode = etsEngine.getEtsCodes(etsKindName);
                   if(listEtsCode!=null){ listEtsCode.size();}
                    collectionData = listEtsCode.iterator();
                } catch (EtsException e) {
                    log.error(e.getMessage(), e);
                }

                // ETS entries are read through their etsCode and etsName properties. Note that
                // this overwrites the tag's field values for later uses of the tag.
                valueProperty = "etsCode";
                titleProperty = "etsName";
            }

            if (collectionData != null) {

                while (collectionData.hasNext()) {
                    Object optionObject = collectionData.next();
                    String codeValue = null;
                    try {
                        // If a property read fails, it is logged and the value is left null, so
                        // popCheckBox omits the value attribute. A value that is not a String
                        // is converted with toString().
                        Object codeObj = PropertyUtils.getProperty(optionObject, valueProperty);
                        codeValue = codeObj == null ? null : codeObj.toString();
                    } catch (IllegalAccessException e) {
                        log.error(e.getMessage(), e);
                    } catch (InvocationTargetException e) {
                        log.error(e.getMessage(), e);
                    } catch (NoSuchMethodException e) {
                        log.error(e.getMessage(), e);
                    }

                    String titleValue = null;
                    try {
                        Object titleObj = PropertyUtils.getProperty(optionObject, titleProperty);
                        titleValue = titleObj == null ? null : titleObj.toString();
                    } catch (IllegalAccessException e) {
                        log.error(e.getMessage(), e);
                    } catch (InvocationTargetException e) {
                        log.error(e.getMessage(), e);
                    } catch (NoSuchMethodException e) {
                        log.error(e.getMessage(), e);
                    }
                    popCheckBox(checkValues, index, codeValue, titleValue, checkBuff);
                    // The row is closed after every colNum-th cell. For example, with colNum 3
                    // this happens at indexes 2, 5 and so on. A colNum of 0 makes the modulo throw
                    // ArithmeticException.
                    if ((index % colNum) == (colNum - 1)) {
                        checkBuff.append("</tr><tr>");
                    }
                    index++;
                }

            }
            // This message is shown only in ETS mode, when the lookup returned no codes.
            if ((listEtsCode == null || listEtsCode.size() == 0)
                && (collectionDataName == null || collectionDataName.trim().length()==0)) {
                checkBuff.append("<tr><td>编码 " + etsKindName + " 不存在, 或者没有子编码！"
                    + "</td></tr>");
            }

            String checkStr = checkBuff.toString();
            // The loop leaves a trailing "<tr>" when the cell count is a multiple of colNum. That
            // empty row is cut off here; otherwise the partly filled row is closed.
            if (checkStr.endsWith("<tr>")) {
                checkStr = checkStr.substring(0, checkStr.length() - 4);
            } else {
                checkStr += "</tr>";
            }

            checkStr += "</table>";
            ResponseUtils.write(pageContext, checkStr);

        }
        return (EVAL_PAGE);

    }


    // ------------------------------------------------------ Protected Methods

    /**
     * Populate the checkbox.
     *
     * @param checkedValues Values be used
     * @param checkNum checkbox的名称尾标
     * @param value 值
     * @param label checkbox The text label
     * @param checkBuff The buffer we are accumulating into
     */
    protected void popCheckBox(String[] checkedValues,
                               int checkNum,
                               String value,
                               String label,
                               StringBuffer checkBuff) {

        checkBuff.append("<td");
        if (styleClass != null) {
            checkBuff.append(" class=\"").append(styleClass).append("\"");
        }


        if (style != null) {
            checkBuff.append(" style=\"").append(style).append("\"");
        }

        checkBuff.append(">");


        // Begin the checkbox input
        checkBuff.append("<input type=\"checkbox\" ");


        // If checkProp is null, the names come out as "null[0]", "null[1]" and so on.
        String checkName = checkProp + "[" + checkNum + "]";
        checkBuff.append(" name=\"").append(checkName).append("\"");

        if (onClick != null) {
            checkBuff.append(" onClick=\"JavaScript:").append(onClick).append(";\"");
        }

        if (StringUtils.isNotEmpty(onChange)) {
            checkBuff.append(" onChange=\"JavaScript:").append(onChange).append(";\"");
        }
        if (StringUtils.isNotEmpty(onBlue)) {
            checkBuff.append(" onBlue=\"JavaScript:").append(onBlue).append(";\"");

        }

        if (StringUtils.isNotEmpty(onFocus)) {
            checkBuff.append(" onFocus=\"JavaScript:").append(onFocus).append(";\"");

        }
        if (value != null) {
            // Only the value and the label are filtered for HTML. Style and handler text is
            // written as given.
            checkBuff.append(" value=\"").append(ResponseUtils.filter(value)).append("\"");
        }

        // A box is checked when its value exactly equals one of the bound values. This test is
        // case-sensitive, unlike the single-checkbox test.
        if (checkSelect(value, checkedValues)) {
            checkBuff.append(" checked=\"checked\"");
        }


        if (styleId != null) {
            checkBuff.append(" id=\"").append(styleId).append("\"");
        }

        if (styleClass != null) {
            checkBuff.append(" class=\"").append(styleClass).append("\"");
        }


        if (style != null) {
            checkBuff.append(" style=\"").append(style).append("\"");
        }


        checkBuff.append(">");
        // The label's place in the markup follows the input element, inside the same cell.
        checkBuff.append(ResponseUtils.filter(label));
        checkBuff.append("</td>");
        checkBuff.append(RETURN_STR);

    }

    /**
     * 判断value值是否选中.
     * @param value 值
     * @param checkedValues 传入值
     * @return 是否选中
     */

    protected boolean checkSelect(String value, String[] checkedValues) {
        boolean checked = false;
        if (value != null && checkedValues != null) {
            for (int i = 0; i < checkedValues.length; i++) {
                if (value.equals(checkedValues[i])) {
                    checked = true;
                }
            }

            return checked;
        } else {
            return checked;
        }

    }

    /**
     * Release all allocated resources.
     */
    public void release() {

        super.release();
        // The default bean is the request-scope form bean stored under BEAN_KEY.
        name = Constants.BEAN_KEY;
        property = null;
        text = null;
        value = null;

    }


    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getCollectionDataName() {
        return collectionDataName;
    }

    public void setCollectionDataName(String collectionDataName) {
        this.collectionDataName = collectionDataName;
    }

    public String getCollectionDataProp() {
        return collectionDataProp;
    }

    public void setCollectionDataProp(String collectionDataProp) {
        this.collectionDataProp = collectionDataProp;
    }

    public int getColNum() {
        return colNum;
    }

    public void setColNum(int colNum) {
        this.colNum = colNum;
    }

    public String getStyle() {

        return this.style;
    }

    /**
     * Set the CSS styles for this element.
     *
     * @param style The new style attribute
     */
    public void setStyle(String style) {

        this.style = style;

    }

    public String getStyleClass() {

        return this.styleClass;

    }

    /**
     * Set the CSS stylesheet class for this element.
     *
     * @param styleClass The new style class attribute
     */
    public void setStyleClass(String styleClass) {

        this.styleClass = styleClass;

    }

    public String getStyleId() {

        return this.styleId;

    }

    /**
     * Set the identifier (unique within this document) of the
     * style element.
     *
     * @param styleId The new style identifier
     */
    public void setStyleId(String styleId) {

        this.styleId = styleId;

    }

    public String getOnBlue() {
        return onBlue;
    }

    public void setOnBlue(String onBlue) {
        this.onBlue = onBlue;
    }

    public String getOnChange() {
        return onChange;
    }

    public void setOnChange(String onChange) {
        this.onChange = onChange;
    }

    public String getOnClick() {
        return onClick;
    }

    public void setOnClick(String onClick) {
        this.onClick = onClick;
    }

    public String getOnFocus() {
        return onFocus;
    }

    public void setOnFocus(String onFocus) {
        this.onFocus = onFocus;
    }

    public String getCheckProp() {
        return checkProp;
    }

    public void setCheckProp(String checkProp) {
        this.checkProp = checkProp;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getTableStyle() {
        return tableStyle;
    }

    public void setTableStyle(String tableStyle) {
        this.tableStyle = tableStyle;
    }

    public String getTableStyleClass() {
        return tableStyleClass;
    }

    public void setTableStyleClass(String tableStyleClass) {
        this.tableStyleClass = tableStyleClass;
    }

    public String getTableStyleId() {
        return tableStyleId;
    }

    public void setTableStyleId(String tableStyleId) {
        this.tableStyleId = tableStyleId;
    }

    public String getTitleProperty() {
        return titleProperty;
    }

    public void setTitleProperty(String titleProperty) {
        this.titleProperty = titleProperty;
    }

    public String getValueProperty() {
        return valueProperty;
    }

    public void setValueProperty(String valueProperty) {
        this.valueProperty = valueProperty;
    }

    /**
     * @return Returns the etsKindName.
     */
    public String getEtsKindName() {
        return etsKindName;
    }

    /**
     * @param etsKindName The etsKindName to set.
     */
    public void setEtsKindName(String etsKindName) {
        this.etsKindName = etsKindName;
    }

    /**
     * @return Returns the condReadOnly.
     */
    public String getCondReadOnly() {
        return condReadOnly;
    }

    /**
     * @param condReadOnly The condReadOnly to set.
     */
    public void setCondReadOnly(String condReadOnly) {
        this.condReadOnly = condReadOnly;
    }

    /**
     * @return Returns the methodName.
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * @param methodName The methodName to set.
     */
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

}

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
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class RadioTag extends BaseHandlerTag {

    protected static MessageResources messages = MessageResources.
        getMessageResources("org.apache.struts.taglib.html.LocalStrings");

    public static final String RETURN_STR = "\r\n";

    /**
     * [CDATA[默认列数]]
     */
    public static final int DEFAULT_COL_NUM = 8;

    /**
     * The request attribute key for our form bean.
     */
    protected String name = "org.apache.struts.taglib.html.BEAN";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name of the underlying property of the bean.
     */
    protected String property = null;

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * The text to be displayed after this radio button.
     */
    protected String text = null;

    /**
     * The server value for this radio button.
     */
    protected String value = null;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The name of the bean containing server value for the radio tag.
     * 绑定到的字段。
     */
    protected String idName = null;

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    protected String checked = null;

    protected String collectionDataName;

    protected String collectionDataProp;

    protected String codeProp;

    protected String labelProp;

    protected String readOnly;

    protected String condReadOnly;

    public RadioTag() {
    }

    protected String styleId;

    protected String styleClass;

    protected String style;

    protected int colNum = 1;

    protected boolean allFlag;

    //为了表的样式对齐的属性。
    protected String width;

    protected String bgcolor;

    protected String tableStyleId;

    protected String tableStyleClass;

    protected String tableStyle;

    /**
     * 代码泛型标签名称
     */
    protected String etsKindName;

    protected String methodName;

    /**
     * 处理逻辑，是以id为判定线标准，显示不相同的Radio按钮。
     * <p>
     * The tag body is buffered and stored as text in <code>doAfterBody()</code>.
     * <p>
     *
     * @return The status value...<code>EVAL_BODY_BUFFERED</code>
     * @exception JspException if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {

        // Render the starting tag for this radio button
        String radioTag = renderRadioElement(serverValue(), currentValue());

        // Render the component tag
        ResponseUtils.write(pageContext, radioTag);

        // Initialize the processed tag body
        text = null;

        // Continue body processing
        return EVAL_BODY_BUFFERED;
    }

    /**
     * Retrieve server value.
     *
     * @exception JspException if a JSP exception has occurred
     */
    private String serverValue() throws JspException {

        if (idName == null) {
            return (value);
        }

        // Retrieve the component bean
        String serverValue = lookupProperty(idName, value);
        if (serverValue == null) {
            return ("");
        }

        return (serverValue);

    }

    /**
     * 发回或初始一个字段的当前值。<br>
     * Lookup errors are ignored and yield an empty value.
     */
    private String currentValue() throws JspException {
        // Look up the property value of our currently selected bean
        String current = null;

        try {
            current = lookupProperty(name, property);
        } catch (Exception e) {
            current = null; // 初始化。
        }

        if (current == null) {
            current = "";//对象属性为空。
        }
        return (current);

    }

    /**
     * Render an input element of type "radio" with the specified
     * characteristics.
     * <p>
     *
     * @param serverValue The server value for this radio input
     * @param checkedValue 发回或是初始化的值。
     * @exception JspException if a JSP exception has occurred
     */
    protected String renderRadioElement(String serverValue, String checkedValue)
        throws JspException {

        StringBuffer results = new StringBuffer("<input type=\"radio\"");

        // Render all of the standard input field tag attributes
        results.append(" name=\"");
        if (indexed) {
            prepareIndex(results, name);
        }
        results.append(property);
        results.append("\"");

        if (accesskey != null) {
            results.append(" accesskey=\"");
            results.append(accesskey);
            results.append("\"");
        }

        if ((condReadOnly != null) && (condReadOnly.length() > 0)) {

            pageContext.getRequest();
            String method = methodName;

            if (method == null) {

                method = pageContext.getRequest().getParameter("method");
            }

            if ((method != null) && (condReadOnly.indexOf(method) >= 0)) {
            readOnly = "true";
            results.append("readOnly=\"");
            results.append(readOnly);
            results.append("\"");
            }
        } else {

            if (readOnly != null) {
                results.append("readOnly=\"");
                results.append(readOnly);
                results.append("\"");
            }

        }

        if (tabindex != null) {
            results.append(" tabindex=\"");
            results.append(tabindex);
            results.append("\"");
        }

        results.append(" value=\"");
        results.append(ResponseUtils.filter(serverValue));
        results.append("\"");

        // 应该是已经给出是否点选。
        boolean originalValue = false;

        if (serverValue.equals(checkedValue)) { // id == currentValue
            results.append(" checked=\"checked\"");
            originalValue = true;
        }

        results.append(" originalValue=\"").append(originalValue).append("\" ");

        results.append(prepareEventHandlers());

        results.append(prepareStyles());

        results.append(this.getElementClose());

        if ((collectionDataName == null) && (etsKindName == null)) {
            return results.toString();
        } else {
            return "";
        }

    }

    /**
     * Evaluate the body content of the processed tag as the
     * text to be displayed after this radio button.
     * <p>
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doAfterBody() throws JspException {

        // Store the current body content (if any)
        if (bodyContent != null) {
            String value = bodyContent.getString().trim();
            if (value.length() > 0) {
                text = value;
            }
        }

        return (SKIP_BODY);

    }

    /**
     * Render the radio buttons for the collection or code kind as a table.
     * <p>
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doEndTag() throws JspException {
        //代码泛型支持
        if ((((collectionDataName != null) && (codeProp != null)) &&
            (labelProp != null)) || (etsKindName != null)) {

            // Render a text element to constitute a label
            StringBuffer resultVal = new StringBuffer();

            resultVal.append("<table border=\"0\" align=\"left\"");

            // 默认是100%
            if (width == null) {
                width = "100%";
            }
            resultVal.append(" width=\"").append(width).append("\"");

            if (bgcolor != null) {
                resultVal.append(" bgcolor=\"").append(bgcolor).append("\"");
            }

            if (tableStyleId != null) {
                resultVal.append(" id=\"").append(tableStyleId).append("\"");
            }

            if (tableStyleClass != null) {
                resultVal.append(" class=\"").append(tableStyleClass).
                    append("\"");
            }

            if (tableStyle != null) {
                resultVal.append(" style=\"").append(tableStyle).append("\"");
            }

            resultVal.append(">");

            resultVal.append("<tr>");

            String checkValue = null;
            Object checkObj = RequestUtils.lookup(pageContext, name,property, null);
            if (checkObj != null) {
                checkValue = checkObj.toString();
            }

            //有全部选项。
            if (allFlag) {
                popRadio(checkValue, "A", "全部", resultVal);
            }

            int index = 0;
            Iterator collectionData = null;
            List listEtsCode = new ArrayList();

            if (collectionDataName != null) {
                // Get the collection of options

                Object collectionObj = RequestUtils.lookup(pageContext, collectionDataName,
                        collectionDataProp, null);

                if (collectionObj instanceof Iterator) {
                    collectionData = (Iterator) collectionObj;
                } else if (collectionObj instanceof List) {
                    collectionData = ((List) collectionObj).iterator();
                }
            }
            //代码泛型数据
            else if (etsKindName != null) {
                // get ets code
                EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
                try {
                    listEtsCode = etsEngine.getEtsCodes(etsKindName);

                    collectionData = listEtsCode.iterator();
                } catch (EtsException e) {
                    e.printStackTrace();
                }

                this.codeProp = "etsCode";
                this.labelProp = "etsName";

            }

            if (collectionData != null) {
                // Create and save the string representations of the available check
                //计数器，用于最后是否换行。
                while (collectionData.hasNext()) {
                    Object optionObject = collectionData.next();

                    String codeValue = "";
                    try {
                        Object codeObj = PropertyUtils.getProperty(optionObject, codeProp);
                        codeValue = codeObj == null ? null : codeObj.toString();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    String labelValue = "";
                    try {
                        Object labelObj = PropertyUtils.getProperty(optionObject, labelProp);
                        labelValue = labelObj == null ? null : labelObj.toString();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }

                    popRadio(checkValue, codeValue, labelValue, resultVal);

                    if ((index % colNum) == (colNum - 1)) {
                        resultVal.append("</tr>").append(RETURN_STR).append("<tr>");
                    }

                    index++;
                }
            }

            if (((listEtsCode == null) || (listEtsCode.size() == 0)) &&
                ((collectionDataName == null) ||
                 (collectionDataName.trim().length() == 0))) {

                resultVal.append("<td>编码 " + etsKindName + " 不存在, 或者没有子编码！" +
                                 "</td>");
            }

            resultVal.append("</tr></table>");

            if (text != null) {
                ResponseUtils.write(pageContext, text);
            }

            // Render the text element for this label
            ResponseUtils.write(pageContext, resultVal.toString());
        }

        return (EVAL_PAGE);

    }

    /**
     * @param checkValue
     * @param codeValue
     * @param labelValue
     * @param resultVal
     */
    private void popRadio(String checkValue, String codeValue,
                          String labelValue, StringBuffer resultVal) {
        //代码相关处理  增加每个输出开头的换行问题。
        resultVal.append("<td");

        if (styleClass != null)
            resultVal.append(" class=\"").append(styleClass).append("\"");

        resultVal.append(">");

        // Create and save the string representation of this option
        resultVal.append("<input type=\"radio\"");

        resultVal.append(" name=\"").append(property).append("\"");

        // 先比较
        if ((checkValue != null) && checkValue.equals(codeValue)) {
            resultVal.append(" checked=\"checked\"");
        }

        resultVal.append(" value=\"").append(ResponseUtils.filter(codeValue)).append("\"");
        if (getOnclick() != null) {
            resultVal.append(" onClick=\"JavaScript:").append(getOnclick()).
                append(";\"");
        }

        if (styleId != null) {
            resultVal.append(" id=\"").append(styleId).append("\"");
        }

        if (styleClass != null) {
            resultVal.append(" class=\"").append(styleClass).append("\"");
        }

        if (style != null) {
            resultVal.append(" style=\"").append(style).append("\"");
        }

        resultVal.append(">");

        //label形象的问题。
        resultVal.append(ResponseUtils.filter(labelValue));

        resultVal.append("</td>");

        resultVal.append(RETURN_STR);
    }

    /**
     * Release all allocated resources for this tag.
     */
    @Override
    public void release() {

        super.release();
        name = "org.apache.struts.taglib.html.BEAN";
        property = null;
        text = null;
        value = null;
        checked = null;
        collectionDataName = null;
        collectionDataProp = null;
        codeProp = null;
        labelProp = null;
        styleId = null;
        styleClass = null;
        style = null;
        colNum = DEFAULT_COL_NUM;

    }

    /**
     * @return Returns the checked.
     */
    public String getChecked() {
        return checked;
    }

    /**
     * @param checked The checked to set.
     */
    public void setChecked(String checked) {
        this.checked = checked;
    }

    /**
     * @return Returns the bgcolor.
     */
    public String getBgcolor() {
        return bgcolor;
    }

    /**
     * @param bgcolor The bgcolor to set.
     */
    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    /**
     * @return Returns the codeProp.
     */
    public String getCodeProp() {
        return codeProp;
    }

    /**
     * @param codeProp The codeProp to set.
     */
    public void setCodeProp(String codeProp) {
        this.codeProp = codeProp;
    }

    /**
     * @return Returns the collectionDataName.
     */
    public String getCollectionDataName() {
        return collectionDataName;
    }

    /**
     * @param collectionDataName The collectionDataName to set.
     */
    public void setCollectionDataName(String collectionDataName) {
        this.collectionDataName = collectionDataName;
    }

    /**
     * @return Returns the collectionDataProp.
     */
    public String getCollectionDataProp() {
        return collectionDataProp;
    }

    /**
     * @param collectionDataProp The collectionDataProp to set.
     */
    public void setCollectionDataProp(String collectionDataProp) {
        this.collectionDataProp = collectionDataProp;
    }

    /**
     * @param colNumStr The colNum to set.
     */
    public void setColNum(String colNumStr) {
        try {

            this.colNum = Integer.parseInt(colNumStr);
        } catch (Exception genE) {
            this.colNum = DEFAULT_COL_NUM;
        }
    }

    /**
     * @return Returns the labelProp.
     */
    public String getLabelProp() {
        return labelProp;
    }

    /**
     * @param labelProp The labelProp to set.
     */
    public void setLabelProp(String labelProp) {
        this.labelProp = labelProp;
    }

    /**
     * @return Returns the style.
     */
    @Override
    public String getStyle() {
        return style;
    }

    /**
     * @param style The style to set.
     */
    @Override
    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * @return Returns the styleClass.
     */
    @Override
    public String getStyleClass() {
        return styleClass;
    }

    /**
     * @param styleClass The styleClass to set.
     */
    @Override
    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    /**
     * @return Returns the styleId.
     */
    @Override
    public String getStyleId() {
        return styleId;
    }

    /**
     * @param styleId The styleId to set.
     */
    @Override
    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    /**
     * @return Returns the tableStyle.
     */
    public String getTableStyle() {
        return tableStyle;
    }

    /**
     * @param table The tableStyle to set.
     */
    public void setTableStyle(String table) {
        this.tableStyle = table;
    }

    /**
     * @return Returns the tableStyleClass.
     */
    public String getTableStyleClass() {
        return tableStyleClass;
    }

    /**
     * @param tableStyleClass The tableStyleClass to set.
     */
    public void setTableStyleClass(String tableStyleClass) {
        this.tableStyleClass = tableStyleClass;
    }

    /**
     * @return Returns the tableStyleId.
     */
    public String getTableStyleId() {
        return tableStyleId;
    }

    /**
     * @param tableStyleId The tableStyleId to set.
     */
    public void setTableStyleId(String tableStyleId) {
        this.tableStyleId = tableStyleId;
    }

    /**
     * @return Returns the width.
     */
    public String getWidth() {
        return width;
    }

    /**
     * @param width The width to set.
     */
    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * @param allFlagStr 为 "true" 时增加"全部"选项。
     */
    public void setAllFlag(String allFlagStr) {
        this.allFlag = "true".equals(allFlagStr);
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

    public int getColNum() {
        return colNum;
    }

    public void setColNum(int colNum) {
        this.colNum = colNum;
    }

    public String getCondReadOnly() {
        return condReadOnly;
    }

    public void setCondReadOnly(String condReadOnly) {
        this.condReadOnly = condReadOnly;
    }

    public String getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(String readOnly) {
        this.readOnly = readOnly;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }


}

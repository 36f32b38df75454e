package ces.coral.tag.table;

import ces.coral.ets.EtsEngine;
import ces.coral.ets.EtsEngineFactory;
import ces.coral.ets.EtsException;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * JSP tag that renders either one radio button, or a table of radio buttons built from a
 * collection or from ETS codes. Inside a DataListTag that needs pop JS, it also emits JavaScript
 * that appends the same markup to curCell.innerHTML for rows added on the client.
 */
public class CellRadioTag extends CellBaseHandlerTag {
    /**
     * The message resources for this package.
     */
    protected static MessageResources messages =
            MessageResources.getMessageResources(
                "org.apache.struts.taglib.html.LocalStrings");

    public static final String RETURN_STR = "\r\n";
    /**
     * Default col Num
     */
    public static final int DEFAULT_COL_NUM = 8;
    /**
     * The name of the bean containing our underlying data.
     */
    protected String name = "org.apache.struts.taglib.html.BEAN";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The property name for this tag.
     */
    protected String property = null;

    /**
     * The body text after this tag, if any.
     */
    protected String text = null;

    /**
     * The value returned to the server if our radio button is selected.
     */
    protected String value = null;

    /**
     * The name of the bean that contains our input value.
     */
    protected String idName = null;

    /**
     * The radio button checked attribute
     */
    protected String checked = null;

    /**
     * Collection Data's Name which is Used to populate list Data
     */
    protected String collectionDataName;

    /**
     * Collection Data's Prop which is Used to populate list Data
     */
    protected String collectionDataProp;

    /**
     * code prop name which is used to retrive message from Collection
     */
    protected String codeProp;

    /**
     * Label Prop which is used to display label of select option
     */
    protected String labelProp;

    /**
     * Is readOnly
     */
    protected String readOnly;

    /**
     * cond readOnly
     */
    protected String condReadOnly;


    /**
     * onClick Javascript Method
     */
    protected String onClick;

    /**
     * styleId
     */
    protected String styleId;

    /**
     * styleClass
     */
    protected String styleClass;

    /**
     * style
     */
    protected String style;

    /**
     * col Num
     */
    protected int colNum = 1;

    /**
     * Whether radios row add All radio.
     */
    protected boolean allFlag;

    /**
     * table's width
     */
    protected String width;

    /**
     * table's bgcolor
     */
    protected String bgcolor;
    /**
     * table's tableStyleId
     */
    protected String tableStyleId;
    /**
     * table's tableStyleClass
     */
    protected String tableStyleClass;
    /**
     * table's Style
     */
    protected String tableStyle;

    /**
     * ets kind name
     */
    protected String etsKindName;
    /**
     * method name
     */
    protected String methodName;
    /**
     * default value
     */
    protected String defaultValue;
    /**
     * only pop Js code
     */
    protected boolean onlyPopJs;
    /**
     * process append row
     */
    protected boolean appendRow;

    //---------------------------------------------------------
    // Public Methods
    //---------------------------------------------------------

    /**
     * Return the property name.
     */
    public String getProperty() {

        return (this.property);

    }

    /**
     * Set the property name.
     *
     * @param property The new property name
     */
    public void setProperty(String property) {

        this.property = property;

    }

    /**
     * Return the value to be submitted.
     */
    public String getValue() {

        return (this.value);

    }

    /**
     * Set the value to be submitted.
     *
     * @param value The new value
     */
    public void setValue(String value) {

        this.value = value;

    }

    /**
     * Return the name of the bean containing a value for the value
     * attribute.
     */
    public String getIdName() {

        return (this.idName);

    }

    /**
     * Set the name of the bean containing a value for the value attribute.
     *
     * @param idName The new idName
     */
    public void setIdName(String idName) {

        this.idName = idName;

    }

    /**
     * Process the start of this tag.
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {
        int result = EVAL_BODY_INCLUDE;
        //do pop js thing start
        DataListTag dataList = (DataListTag) findAncestorWithClass(
                this, ces.coral.tag.table.DataListTag.class);
        if (dataList != null && dataList.isNeedPopJs()) {

            StringBuffer popJsBuff = new StringBuffer();

            // The JS fragment is handed to the enclosing data list before any HTML is written.
            // serverValue() and currentValue() run here with the appendRow value the field held
            // before this call, because appendRow is only refreshed from the data list further
            // down.
            renderRadioElement(popJsBuff, serverValue(), currentValue());

            dataList.addRecordJsContent(popJsBuff.toString());

            popJsBuff.setLength(0);

            popJsBuff = null;

            this.onlyPopJs = dataList.isOnlyPopJs();

            // In only-pop-JS mode the JS fragment is the whole output, and no HTML radio is
            // written.
            if (this.onlyPopJs) {
                return result;   //Not Render text
            }
            this.appendRow = dataList.isAppendRow();
        }
        //do pop js thing end
        String radioTag = renderRadioElement(serverValue(), currentValue());

        // Render this element to our writer
        ResponseUtils.write(pageContext, radioTag);

        // Continue processing this page
        text = null;
        return (EVAL_BODY_INCLUDE);
    }

    private String serverValue() throws JspException {

        // A client-appended row has no bean data, so both values are "". Since "".equals("")
        // holds, the rendered radio comes out checked.
        if (this.appendRow) {
            return "";
        }

        if (this.idName == null) {
            // Without idName the literal value attribute is submitted as given.
            return value;
        }

        String serverValue = lookupProperty(idName, value);

        // A missing property on the idName bean yields "" rather than null.
        return (serverValue == null) ? "" : serverValue;
    }

    private String currentValue() throws JspException {

        if (this.appendRow) {
            return "";
        }

        String current = lookupProperty(name, property);

        // A missing form property yields "", so the radio is checked only when its value is also
        // "".
        return (current == null) ? "" : current;
    }

    protected String renderRadioElement(String serverValue, String checkedValue) throws JspException {

        // In group mode (collection or ETS kind) the single radio is not rendered. doEndTag
        // renders the whole group instead.
        if (this.collectionDataName != null || this.etsKindName != null) {
            return "";
        }

        StringBuffer results = new StringBuffer("<input type=\"radio\"");
        // Add field name
        results.append(" name=\"");
        if (this.indexed) {
            // For indexed tags the parent bean's index prefix goes in front of the property, so
            // the submitted name binds to the current row.
            prepareIndex(results, name);
        }
        results.append(property);
        results.append("\"");
        if (accesskey != null) {
            results.append(" accesskey=\"");
            results.append(accesskey);
            results.append("\"");
        }

        if (this.condReadOnly != null && this.condReadOnly.length() > 0) {

            pageContext.getRequest();
            String method = this.methodName;
            if (method == null) {
                method = pageContext.getRequest().getParameter("method");

            }

            // The match is a substring test. For example, with condReadOnly "add,edit" and a
            // method of "edit", the radio is made read-only. The result is also stored in the
            // readOnly field, so it carries over to later renders by this tag instance.
            if (method != null && this.condReadOnly.indexOf(method) >= 0) {
                this.readOnly = "true";
                results.append("readOnly=\"");
                results.append(this.readOnly);
                results.append("\"");
            }
        } else if (this.readOnly != null) {
            results.append("readOnly=\"");
            results.append(this.readOnly);
            results.append("\"");
        }

        // Add field tabindex
        if (tabindex != null) {
            results.append(" tabindex=\"");
            results.append(tabindex);
            results.append("\"");
        }
        // Add field value attribute
        results.append(" value=\"");
        // The value is HTML-escaped because it sits inside a double-quoted attribute.
        results.append(ResponseUtils.filter(serverValue));
        results.append("\"");
        // Add "checked" attribute if appropriate
        boolean originalValue = false;
        if (serverValue.equals(checkedValue)) {//current value
            results.append(" checked=\"checked\"");
            originalValue = true;
        }

        // add original value
        results.append(" originalValue=\"").append(originalValue).append("\" ");

        // Add field default event handlers
        results.append(prepareEventHandlers());
        // Add field default styles
        results.append(prepareStyles());
        // Add the tag terminator
        results.append(this.getElementClose());

        return results.toString();

    }

    /**
     * Render radio button at client.
     */
    protected void renderRadioElement(StringBuffer results, String serverValue, String checkedValue) throws JspException {

        // Same group-mode rule as the HTML variant: no single-radio JS is produced when a
        // collection or ETS kind is set.
        if (this.collectionDataName != null || this.etsKindName != null) {
            return;
        }

        // Each emitted statement appends markup to curCell.innerHTML. The markup is wrapped in a
        // single-quoted JS string literal that is closed at the end of this method.
        results.append("curCell.innerHTML=curCell.innerHTML+").append("'");

        results.append("<input type=\"radio\"");

        // Add field name
        results.append(" name=\"").append(name).append("['+rowIndex+'].").append(property).append("\"");

        if (accesskey != null) {
            results.append(" accesskey=\"");
            results.append(accesskey);
            results.append("\"");
        }

        if (this.condReadOnly != null && this.condReadOnly.length() > 0) {

            pageContext.getRequest();
            String method = this.methodName;
            if (method == null) {
                method = pageContext.getRequest().getParameter("method");

            }

            if (method != null && this.condReadOnly.indexOf(method) >= 0) {
                this.readOnly = "true";
                results.append("readOnly=\"");
                results.append(this.readOnly);
                results.append("\"");
            }
        } else if (this.readOnly != null) {
            results.append("readOnly=\"");
            results.append(this.readOnly);
            results.append("\"");
        }

        // Add field tabindex
        if (tabindex != null) {
            results.append(" tabindex=\"");
            results.append(tabindex);
            results.append("\"");
        }
        // Add field value attribute
        results.append(" value=\"");
        // Escaped with filterJs rather than plain HTML filtering, so backslashes and line breaks
        // cannot end the surrounding JS string literal.
        results.append(filterJs(serverValue));
        results.append("\"");
        // Add "checked" attribute if appropriate
        boolean originalValue = false;
        if (serverValue.equals(checkedValue)) {//current value
            results.append(" checked=\"checked\"");
            originalValue = true;
        }

        // add original value
        results.append(" originalValue=\"").append(originalValue).append("\" ");

        // Add field default event handlers
        results.append(prepareJsEventHandlers());
        // Add field default styles
        results.append(prepareStyles());
        // Add the tag terminator
        results.append(this.getElementClose());
        // Closes the JS string literal and the statement, and puts each append on its own line.
        results.append("'").append(";").append(RETURN_STR);

    }


    /**
     * Save the body text after this tag (if any), and continue processing.
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doAfterBody() throws JspException {

        // Save the body text (if appropriate)
        if (bodyContent != null) {
            // Body text is trimmed. A blank body leaves text null, so nothing is printed before
            // the table.
            String value = bodyContent.getString().trim();
            if (value.length() > 0) {
                this.text = value;
            }
        }
        // Continue processing this page
        return (SKIP_BODY);
    }

    /**
     * Process the end of this tag.
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doEndTag() throws JspException {

        // The end tag only renders in group mode. That means a collection name together with both
        // code and label props, or an ETS kind name. Otherwise the single radio was already
        // written in doStartTag.
        if (!((this.collectionDataName != null && this.codeProp != null && this.labelProp != null) || this.etsKindName != null)) {
            return EVAL_PAGE;
        }
        //do pop js thing start
        DataListTag dataList = (DataListTag) findAncestorWithClass(
                this, ces.coral.tag.table.DataListTag.class);
        if (dataList != null && dataList.isNeedPopJs()) {

            StringBuffer popJsBuff = new StringBuffer();

            // The group's JS goes to the data list first. In only-pop-JS mode the method returns
            // before any HTML table is written.
            this.popRadioGroup(popJsBuff);

            dataList.addRecordJsContent(popJsBuff.toString());

            popJsBuff.setLength(0);

            popJsBuff = null;

            this.onlyPopJs = dataList.isOnlyPopJs();

            if (this.onlyPopJs) {
                return EVAL_PAGE;   //Not Render text
            }
            // appendRow comes from the data list only after the JS group is built. It controls
            // whether the HTML table below preselects a radio.
            this.appendRow = dataList.isAppendRow();
        }
        //do pop js thing end

        StringBuffer resultVal = new StringBuffer();

        resultVal.append("<table border=\"0\" align=\"left\"");

        //width
        if (this.width == null) {
            // The default width is written back into the field, so it stays "100%" for later uses
            // of this instance.
            this.width = "100%";
        }
        resultVal.append(" width=\"").append(this.width).append("\"");

        // Add table bgcolor
        if (this.bgcolor != null) {
            resultVal.append(" bgcolor=\"").append(this.bgcolor).append("\"");
        }

        // Add table id
        if (this.tableStyleId != null) {
            resultVal.append(" id=\"").append(this.tableStyleId).append("\"");
        }

        // Add table class
        if (this.tableStyleClass != null) {
            resultVal.append(" class=\"").append(this.tableStyleClass).append("\"");
        }

        // Add table class
        if (this.tableStyle != null) {
            // tableStyle is emitted through a class attribute as written here.
            resultVal.append(" class=\"").append(this.tableStyle).append("\"");
        }

        resultVal.append(">");

        // radios first <tr>
        resultVal.append("<tr>");

        String checkValue = null;
        // Client-appended rows get no preselection, so checkValue stays null and no radio is
        // checked.
        if (!this.appendRow) {
            Object checkObj = RequestUtils.lookup(pageContext, this.name, this.property, null);
            if (checkObj != null) {
                checkValue = checkObj.toString();
            }
        }

        //处理全部Select Option
        if (this.allFlag) {
            // The "all" choice always submits the code "A". It is rendered before the collection
            // items and is not counted in index, so it does not shift the row breaks.
            this.popRadio(checkValue, "A", "全部", resultVal);
        }

        int index = 0;
        Iterator collectionData = null;
        if (this.collectionDataName != null) {
            Object collectionObj = RequestUtils.lookup(pageContext, this.collectionDataName, this.collectionDataProp, null);
            // Only an Iterator or a List is used. Any other value, or null, produces a table with
            // no item radios.
            if (collectionObj instanceof Iterator) {
                collectionData = (Iterator) collectionObj;
            } else if (collectionObj instanceof List) {
                collectionData = ((List) collectionObj).iterator();
            }
        } else if (this.etsKindName != null) {
            EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
            try {
                collectionData = etsEngine.getEtsCodes(this.etsKindName).iterator();
            } catch (EtsException e) {
                // If the ETS lookup fails, the stack trace is printed and the table renders with
                // no item radios. The code and label props are still switched below.
                e.printStackTrace();
            }
            // ETS code beans are always read through the etsCode and etsName properties, which
            // replace any configured codeProp and labelProp. The replacement stays on the
            // instance.
            this.codeProp = "etsCode";
            this.labelProp = "etsName";
        }

        if (collectionData != null) {

            while (collectionData.hasNext()) {
                Object optionObject = collectionData.next();

                //prepare codeValue
                String codeValue = "";
                try {
                    // The property value is converted to its string form. Reflection failures
                    // are printed and leave the code as "".
                    Object codeObj = PropertyUtils.getProperty(optionObject, this.codeProp);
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
                    Object labelObj = PropertyUtils.getProperty(optionObject, this.labelProp);
                    labelValue = labelObj == null ? null : labelObj.toString();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }

                this.popRadio(checkValue, codeValue, labelValue, resultVal);

                // The row is closed after every colNum-th item. For example, with colNum 3 a new
                // row starts after the items at index 2, 5 and 8.
                if ((index % this.colNum) == (this.colNum - 1) ) {
                    resultVal.append("</tr>").append(RETURN_STR).append("<tr>");
                }

                index++;
            }
        }

        resultVal.append("</tr></table>");

        // Print this field to our output writer
        if (text != null) {
            ResponseUtils.write(pageContext, text);
        }
        ResponseUtils.write(pageContext, resultVal.toString());
        return EVAL_PAGE;
    }

    /**
     * pop radio
     *
     * @param checkValue
     * @param resultVal  StringBuffer
     */
    private void popRadio(String checkValue, String codeValue, String labelValue, StringBuffer resultVal) {
        // the first radio cell
        resultVal.append("<td");
        if (this.styleClass != null) {
            resultVal.append(" class=\"").append(this.styleClass).append("\"");
        }
        resultVal.append(">");

        resultVal.append("<input type=\"radio\"");
        // Add field name
        resultVal.append(" name=\"").append(this.property).append("\"");

        // Add checked status
        if (checkValue != null && checkValue.equals(codeValue)) {
            resultVal.append(" checked=\"checked\"");
        }

        // Add field value attribute
        resultVal.append(" value=\"").append(ResponseUtils.filter(codeValue)).append("\"");

        // Add the onClick JavaScript handler if requested
        if (this.onClick != null) {
            resultVal.append(" onClick=\"JavaScript:").append(this.onClick).append(";\"");
        }
        // Add the id if requested
        if (this.styleId != null) {
            resultVal.append(" id=\"").append(this.styleId).append("\"");
        }
        // Add the class if requested
        if (this.styleClass != null) {
            resultVal.append(" class=\"").append(this.styleClass).append("\"");
        }
        // Add the style if requested
        if (this.style != null) {
            resultVal.append(" style=\"").append(this.style).append("\"");
        }

        resultVal.append(">");

        resultVal.append(ResponseUtils.filter(labelValue));

        resultVal.append("</td>");

        // Add NewLine
        resultVal.append(RETURN_STR);
    }

    /**
     * pop JavaScript Radio Group
     *
     * @param resultBuff
     * @throws javax.servlet.jsp.JspException
     */
    public void popRadioGroup(StringBuffer resultBuff) throws JspException {

        if (this.collectionDataName == null && this.etsKindName == null) {
            return;
        }
        StringBuffer resultVal = new StringBuffer();

        // add cellPrefix
        if (this.cellPrefix != null) {
            // cellPrefix is placed raw inside a single-quoted JS string, so it must not contain
            // unescaped single quotes or line breaks.
            resultVal.append("curCell.innerHTML=curCell.innerHTML+").append("'").append(this.cellPrefix).append("'").append(";").append(RETURN_STR);
        }

        resultVal.append("curCell.innerHTML=curCell.innerHTML+");
        resultVal.append("'<table border=\"0\" align=\"left\"");

        //width
        if (this.width == null) {
            this.width = "100%";
        }
        if (this.width != null) {
            resultVal.append(" width=\"").append(this.width).append("\"");
        }

        // Add table bgcolor
        if (this.bgcolor != null) {
            resultVal.append(" bgcolor=\"").append(this.bgcolor).append("\"");
        }

        // Add table id
        if (this.tableStyleId != null) {
            resultVal.append(" id=\"").append(this.tableStyleId).append("\"");
        }

        // Add table class
        if (this.tableStyleClass != null) {
            resultVal.append(" class=\"").append(this.tableStyleClass).append("\"");
        }

        // Add table class
        if (this.tableStyle != null) {
            resultVal.append(" class=\"").append(this.tableStyle).append("\"");
        }

        resultVal.append(">");


        // Ends the JS statement that opens the table. Rows and cells follow as separate append
        // statements.
        resultVal.append("'").append(";").append(RETURN_STR);

        String checkValue = null;
        // This value is not used to check any radio in the JS group. The radios in the JS group
        // are checked against defaultValue instead.
        Object checkObj = RequestUtils.lookup(pageContext, this.name, this.property, null);
        if (checkObj != null) {
            checkValue = checkObj.toString();
        }

        //处理全部Select Option
        if (this.allFlag) {
            this.popJsRadio("A", "全部", resultVal);
        }

        int index = 0;
        Iterator collectionData = null;
        if (this.collectionDataName != null) {
            Object collectionObj = RequestUtils.lookup(pageContext, this.collectionDataName, this.collectionDataProp, null);
            if (collectionObj instanceof Iterator) {
                collectionData = (Iterator) collectionObj;
            } else if (collectionObj instanceof List) {
                collectionData = ((List) collectionObj).iterator();
            }
        } else if (this.etsKindName != null) {
            EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
            try {
                collectionData = etsEngine.getEtsCodes(this.etsKindName).iterator();
            } catch (EtsException e) {
                e.printStackTrace();
            }
            this.codeProp = "etsCode";
            this.labelProp = "etsName";
        }

        boolean appendTr = false;

        if (collectionData != null) {

            while (collectionData.hasNext()) {
                Object optionObject = collectionData.next();

                //prepare codeValue
                String codeValue = "";

                try {
                    Object codeObj = PropertyUtils.getProperty(optionObject, this.codeProp);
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
                    Object labelObj = PropertyUtils.getProperty(optionObject, this.labelProp);
                    labelValue = labelObj == null ? null : labelObj.toString();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }

                // The JS variant opens a row explicitly at the start of each group of colNum
                // items. For example, with colNum 3 rows open at index 0, 3 and 6.
                if ((index % this.colNum) == 0) {
                    resultVal.append("curCell.innerHTML=curCell.innerHTML+").append("'<tr>'").append(";").append(RETURN_STR);
                }

                this.popJsRadio(codeValue, labelValue, resultVal);

                //the last
                if ((index % this.colNum) == (this.colNum - 1)) {
                    resultVal.append("curCell.innerHTML=curCell.innerHTML+").append("'</tr>'").append(";").append(RETURN_STR);
                }

                index++;
            }
        }

        // appendTr is never set in this method, so a closing </tr> is always appended after the
        // items.
        if (!appendTr) {
            resultVal.append("curCell.innerHTML=curCell.innerHTML+").append("'</tr>'").append(";").append(RETURN_STR);
        }
        resultVal.append("curCell.innerHTML=curCell.innerHTML+").append("'</table>'").append(";").append(RETURN_STR);

        // add cellSuffix
        if (this.cellSuffix != null) {
            resultVal.append("curCell.innerHTML=curCell.innerHTML+").append("'").append(this.cellSuffix).append("'").append(";").append(RETURN_STR);
        }

        resultBuff.append(resultVal);
    }

    /**
     * pop JavaScript Option
     *
     * @param codeValue
     * @param labelValue
     * @param resultVal  StringBuffer
     */
    private void popJsRadio(String codeValue, String labelValue, StringBuffer resultVal) {

        // the first radio cell

        resultVal.append("curCell.innerHTML=curCell.innerHTML+");
        resultVal.append("'");
        resultVal.append("<td");

        if (this.styleClass != null) {
            resultVal.append(" class=\"").append(this.styleClass).append("\"");
        }
        resultVal.append(">");

        resultVal.append("<input type=\"radio\"");
        // Add field name
        resultVal.append(" name=\"").append(this.property).append("\"");

        // Add checked status
        if (this.defaultValue != null && this.defaultValue.equals(codeValue)) {
            // Client-side rows have no bean value, so preselection uses the defaultValue
            // attribute.
            resultVal.append(" checked=\"checked\"");
        }

        // Add field value attribute
        resultVal.append(" value=\"").append(filterJs(codeValue)).append("\"");

        // Add the onClick JavaScript handler if requested
        if (this.onClick != null) {
            // onClick is passed through processJS before being embedded in the JS string literal.
            String onClickJs = this.processJS(this.onClick);
            resultVal.append(" onClick=\"JavaScript:").append(onClickJs).append(";\"");
        }
        // Add the id if requested
        if (this.styleId != null) {
            // The code is appended to the id so each radio in the group gets its own id. For
            // example, styleId "r" with code "1" gives "r1".
            resultVal.append(" id=\"").append(this.styleId).append(filterJs(codeValue)).append("\"");
        }
        // Add the class if requested
        if (this.styleClass != null) {
            resultVal.append(" class=\"").append(this.styleClass).append("\"");
        }
        // Add the style if requested
        if (this.style != null) {
            resultVal.append(" style=\"").append(this.style).append("\"");
        }

        resultVal.append(">");

        resultVal.append(filterJs(labelValue));

        resultVal.append("</td>");
        resultVal.append("'").append(";").append(RETURN_STR);
    }

    /**
     * Encode a value for use inside a single-quoted JavaScript string
     * holding HTML markup.
     */
    private static String filterJs(String value) {
        // HTML-escaping comes first, and then backslash, CR and LF are escaped for the JS string
        // literal. For example, a\b becomes a\\b, and a line break becomes the two characters \n.
        String filtered = ResponseUtils.filter(value);
        // A null input yields null.
        if (filtered == null) {
            return null;
        }
        StringBuffer buff = new StringBuffer(filtered.length());
        for (int i = 0; i < filtered.length(); i++) {
            char c = filtered.charAt(i);
            if (c == '\\') {
                buff.append("\\\\");
            } else if (c == '\r') {
                buff.append("\\r");
            } else if (c == '\n') {
                buff.append("\\n");
            } else {
                buff.append(c);
            }
        }
        return buff.toString();
    }

    /**
     * Release all allocated resources for this tag.
     */
    public void release() {

        // Only these fields are reset. Other attributes, such as readOnly, width, etsKindName and
        // allFlag, keep their values across release.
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
        onClick = null;
        styleId = null;
        styleClass = null;
        style = null;
        // Release resets colNum to 8, while a freshly constructed tag starts at 1.
        colNum = DEFAULT_COL_NUM;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getCodeProp() {
        return codeProp;
    }

    public void setCodeProp(String codeProp) {
        this.codeProp = codeProp;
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


    /**
     * A value that cannot be parsed falls back to DEFAULT_COL_NUM (8).
     */
    public void setColNum(String colNumStr) {
        try {
            this.colNum = Integer.parseInt(colNumStr);
        } catch (Exception genE) {
            this.colNum = DEFAULT_COL_NUM;
        }
    }

    public String getLabelProp() {
        return labelProp;
    }

    public void setLabelProp(String labelProp) {
        this.labelProp = labelProp;
    }

    public String getOnClick() {
        return onClick;
    }

    public void setOnClick(String onClick) {
        this.onClick = onClick;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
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

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setAllFlag(String allFlagStr) {
        // Only the exact string "true" enables the "all" radio. "TRUE" or null leave it off.
        this.allFlag = "true".equals(allFlagStr);
    }

    public String getEtsKindName() {
        return etsKindName;
    }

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

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isAppendRow() {
        return appendRow;
    }

    public void setAppendRow(boolean appendRow) {
        this.appendRow = appendRow;
    }

    public boolean isOnlyPopJs() {
        return onlyPopJs;
    }

    public void setOnlyPopJs(boolean onlyPopJs) {
        this.onlyPopJs = onlyPopJs;
    }
}

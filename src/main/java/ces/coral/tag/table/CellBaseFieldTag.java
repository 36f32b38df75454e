/*
 * Writes an HTML input element into a data-list cell and, when the enclosing DataListTag asks for
 * it, also produces JavaScript that builds the same input in cells the client adds later.
 * doStartTag first looks up the ancestor DataListTag; if that list needs popJs, popJsTag fills a
 * buffer that is handed to addRecordJsContent, and the list's onlyPopJs and appendRow flags are
 * copied into this tag. The server-side markup then takes its value from the value attribute, a
 * bean property lookup, or defaultValue for appended rows. release calls the superclass first and
 * then resets some of this class's fields to their defaults.
 */
package ces.coral.tag.table;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/*
 * Generates an HTML input tag of the configured type inside a data list cell,
 * and the script that creates the same input for rows added on the client.
 */
public abstract class CellBaseFieldTag extends CellBaseInputTag {

    /*
     * the accept type.
     */
    protected String accept = null;

    /*
     * the name of the bean in which the field is expected.
     */
    protected String name = "org.apache.struts.taglib.html.BEAN";

    /*
     * should redisplay the already existing value or not.
     */
    protected boolean redisplay = true;
    /*
     * the condition of setting to readOnly.
     */
    protected String condReadOnly = null;

    /*
     * the type of the tag
     */
    protected String type = null;

    /**
     * Written as an alert attribute by both doStartTag and popJsTag when non-null. Unlike the
     * other fields it is private, so subclasses reach it through getAlert and setAlert.
     */
    private String alert;

    /*
     * the type of tag onblur compare method
     */
    protected String compareOp;

    /*
     * one param of the onblur compare method
     */
    protected String compareValue;

    /*
     * one param of the onblur compare method
     */
    protected String compareMaxValue;

    /*
     * one param of the onblur compare error promt
     */
    protected String compareErrorTip;

    /*
     * one param of the onblur compare tip
     */
    protected String compareTip;

    /*
     * whether the field belongs to an appended row and takes the default value
     */
    protected boolean appendRow;

    /*
     * flag that the tag only generates popJs and writes no input element.
     */
    protected boolean onlyPopJs;

    // ------------------------------------------------------------- Properties

    /**
     * Return the comma-delimited set of accept types.
     */
    public String getAccept() {
        return (this.accept);
    }

    /**
     * Set the comma-delimited set of accept types.
     *
     * @param accept
     *          The new set
     */
    public void setAccept(String accept) {
        this.accept = accept;
    }

    public String getName() {
        return (this.name);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The redisplay flag.
     */
    public boolean getRedisplay() {
        return (this.redisplay);
    }

    /**
     * The redisplay flag.
     *
     * @param redisplay
     *          The new flag value
     */
    public void setRedisplay(boolean redisplay) {
        this.redisplay = redisplay;
    }

    /**
     * Returns the type of tag.
     */
    public String getType() {
        return type;
    }

    /**
     * return the alert.
     * 
     * @return java.lang.String
     */
    public String getAlert() {
        return alert;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * set alert.
     * 
     * @param newAlert
     *          java.lang.String
     */
    public void setAlert(String newAlert) {
        alert = newAlert;
    }

    // --------------------------------------------------------- Public Methods

    /**
     * Render the input element opening tag.
     *
     * @exception JspException
     *              if a JSP exception occurs
     */
    public int doStartTag() throws JspException {

        // generate popJs.
        ServletRequest request = pageContext.getRequest();

        // The tag must sit inside a DataListTag. With no such ancestor this is null, and the
        // isNeedPopJs call below throws.
        DataListTag dataList =
            (DataListTag) findAncestorWithClass(this, DataListTag.class);
        if (dataList.isNeedPopJs()) {
            StringBuffer popJsBuff = new StringBuffer();

            // popJsTag only appends to the buffer it is given, so the finished script text goes to
            // the list as one record-script fragment.
            this.popJsTag(popJsBuff);
            dataList.addRecordJsContent(popJsBuff.toString());

            popJsBuff.setLength(0);
            popJsBuff = null;

            // The list's onlyPopJs flag is copied only when popJs is needed. When it is true, the
            // method returns here, before any input markup is written.
            this.onlyPopJs = dataList.isOnlyPopJs();

            if (this.onlyPopJs) {
                return EVAL_PAGE;
            }

            // appendRow is refreshed only on this branch. Otherwise it keeps whatever the setter
            // or the last release left, which is false after release.
            this.appendRow = dataList.isAppendRow();
        }

        // The request's method parameter is read once here and is compared against condReadOnly
        // further down.
        String method = request.getParameter("method");

        StringBuffer results = new StringBuffer("<input type=\"");
        results.append(this.type);
        results.append("\"");
        // Append the required input tag attributes
        if (property != null) {
            results.append(" name=\"");
            // prepareIndex, from the superclass, receives the buffer and the bean name before the
            // property is appended, so any index text it adds comes before the property name.
            prepareIndex(results, name);
            results.append(property);
            results.append("\"");
        }

        if (id != null) {
            results.append(" id=\"");
            results.append(this.id);
            results.append("\"");
        }

        if (datatype != null) {
            results.append(" datatype=\"");
            results.append(this.datatype);
            results.append("\"");
        }

        // The boolean is written unquoted, as readOnly=true. If condReadOnly also matches below,
        // the element gets a second, quoted readOnly attribute.
        if (this.readonly) {
            results.append(" readOnly=");
            results.append(this.readonly);
            results.append("");
        }

        if (this.alert != null) {
            results.append(" alert=\"");
            results.append(this.alert);
            results.append("\"");
        }

        // Append optional attributes
        if (this.format != null) {
            results.append(" format=\"");
            results.append(this.format);
            results.append("\"");
        }

        // The match is exact and case-sensitive. For example, condReadOnly "view" with a request
        // carrying method=view adds readOnly="true". A request without a method parameter never
        // matches.
        if (this.condReadOnly != null
            && method != null
            && this.condReadOnly.equals(method)) {
            results.append(" readOnly=\"");
            results.append("true");
            results.append("\"");
        }

        if (this.pattern != null) {
            results.append(" pattern=\"");
            results.append(this.pattern);
            results.append("\"");
        }

        if (this.compareOp != null) {
            results.append(" compareOp=\"");
            results.append(this.compareOp);
            results.append("\"");
        }

        if (this.compareValue != null) {
            results.append(" compareValue=\"");
            results.append(this.compareValue);
            results.append("\"");
        }

        if (this.compareErrorTip != null) {
            results.append(" compareErrorTip=\"");
            results.append(this.compareErrorTip);
            results.append("\"");
        }

        if (this.compareTip != null) {
            results.append(" compareTip=\"");
            results.append(this.compareTip);
            results.append("\"");
        }

        if (this.compareMaxValue != null) {
            results.append(" compareMaxValue=\"");
            results.append(this.compareMaxValue);
            results.append("\"");
        }

        if (this.minlength != null) {
            results.append(" minlength=\"");
            results.append(this.minlength);
            results.append("\"");
        }

        if (this.maxlength != null) {
            // maxlength is written under the attribute name max, not maxlength.
            results.append(" max=\"");
            results.append(this.maxlength);
            results.append("\"");
        }

        if (this.filterchar != null) {
            results.append(" filterchar=\"");
            results.append(this.filterchar);
            results.append("\"");
        }

        // Written as a bare attribute, only when the value equals "true" ignoring case. So "TRUE"
        // adds noempty, but "yes" adds nothing.
        if (this.noempty != null && this.noempty.equalsIgnoreCase("true")) {
            results.append(" noempty");
        }

        if (this.validateBlur != null) {
            results.append(" validateBlur=\"");
            results.append(this.validateBlur);
            results.append("\"");
        }

        if (this.accesskey != null) {
            results.append(" accesskey=\"");
            results.append(this.accesskey);
            results.append("\"");
        }

        if (this.tabindex != null) {
            results.append(" tabindex=\"");
            results.append(this.tabindex);
            results.append("\"");
        }

        if (this.accept != null) {
            results.append(" accept=\"");
            results.append(this.accept);
            results.append("\"");
        }

        // cols is rendered as the HTML size attribute.
        if (this.cols != null) {
            results.append(" size=\"");
            results.append(this.cols);
            results.append("\"");
        }

        // Append value (from tag attribute if present)
        results.append(" value=\"");

        // add orginalValue
        String originalValue = null;

        // There are three ways to get the value. For normal rows, an explicit value attribute is
        // used first and then a bean lookup by elementName and property. Appended rows always use
        // defaultValue. Each path is HTML-escaped through ResponseUtils.filter, and the same
        // escaped text is also kept in originalValue.
        if (!this.appendRow) {
            if (this.value != null) {
                originalValue = ResponseUtils.filter(this.value);
                results.append(originalValue);
            } else if (this.name != null && this.property != null) {

                // The lookup is skipped only for a password input with redisplay set to false. In
                // that case value stays empty and originalValue stays null. Every other type, or
                // redisplay true, is looked up.
                if (this.redisplay == true || !"password".equals(this.type)) {
                    Object value = null;
                    try {
                        // The lookup key is elementName, from the superclass, not the name field
                        // used for the input's name attribute.
                        value =
                            RequestUtils.lookup(
                                pageContext,
                                this.elementName,
                                this.property,
                                null);
                    } catch (Exception se) {
                        // Any exception from the lookup is swallowed, so a missing bean or
                        // property renders the same as a null property: an empty value.
                        value = null;
                    }

                    if (value == null) {
                        value = "";
                    }

                    originalValue = ResponseUtils.filter(value.toString());
                    results.append(originalValue);

                }
            }
        } else {
            // Appended rows take defaultValue. A null defaultValue gives an empty value.
            Object defValue = this.defaultValue;
            // For example, a defaultValue of 0 renders value="0", and a null defaultValue renders
            // value="".
            originalValue = ResponseUtils.filter(defValue == null ? "" : defValue.toString());
            results.append(originalValue);

        }

        // This closes the value attribute. The orginalValue attribute that follows repeats the
        // exact text just written, spelled as it stands.
        results.append("\"");

        // add orginalValue
        results.append(" orginalValue=\"").append(originalValue).append("\" ");

        // Finish up this tag
        results.append(prepareEventHandlers());
        // prepareStyles and getElementClose come from the superclass. The server markup and the
        // popJs script both end with them, so both versions close the element the same way.
        results.append(prepareStyles());
        results.append(getElementClose());

        // Print this field to our output writer
        ResponseUtils.write(pageContext, results.toString());

        // Evaluate the tag body into a buffer
        return EVAL_BODY_BUFFERED;

    }

    /**
     * Produces JavaScript statements that append markup to curCell.innerHTML. The script relies on
     * curCell, rowIndex and rowObj being defined where it runs. The whole input is a single-quoted
     * JavaScript string. Only cellPrefix and cellSuffix pass through processJS; the other
     * attribute values are inserted as they are.
     */
    public void popJsTag(StringBuffer results) throws JspException {
        // generate popJs.
        ServletRequest request = pageContext.getRequest();

        // The request parameter is read here as well, so the script version applies condReadOnly
        // the same way the server markup does.
        String method = request.getParameter("method");
        if (this.cellPrefix != null) {
            results.append("curCell.innerHTML=curCell.innerHTML+").append("'").append(
                processJS(this.cellPrefix)).append("'").append(";\r\n");
        }
        results.append("curCell.innerHTML=curCell.innerHTML+");
        results.append("'<input type=\"");
        results.append(this.type);
        results.append("\"");
        // Append the required input tag attributes
        if (property != null) {
            // The string is broken open around rowIndex so the index is filled in at run time. For
            // example, name "items" and property "qty" with rowIndex 3 give name="items[3].qty".
            results.append(" name=\"").append(this.name + "['+rowIndex+'].")
                .append(property).append("\"");
        }

        if (id != null) {
            results.append(" id=\"").append(this.id).append("\"");
        }

        if (datatype != null) {
            results.append(" datatype=\"").append(this.datatype).append("\"");
        }

        // The unquoted readOnly=true is placed inside the single-quoted script string and reaches
        // the cell as-is.
        if (this.readonly) {
            results.append(" readOnly=").append(this.readonly).append("");
        }

        if (this.alert != null) {
            results.append(" alert=\"").append(this.alert).append("\"");
        }

        // Append optional attributes
        if (this.format != null) {
            results.append(" format=\"").append(this.format).append("\"");
        }

        // The result is fixed when the page is generated. Every client-added row uses the method
        // parameter of the request that rendered this page.
        if (this.condReadOnly != null
            && method != null
            && this.condReadOnly.equals(method)) {
            results.append(" readOnly=\"").append("true").append("\"");
        }

        if (this.pattern != null) {
            results.append(" pattern=\"").append(this.pattern).append("\"");
        }

        if (this.compareOp != null) {
            results.append(" compareOp=\"").append(this.compareOp).append("\"");
        }

        if (this.compareValue != null) {
            results.append(" compareValue=\"").append(this.compareValue).append(
                "\"");
        }

        if (this.compareErrorTip != null) {
            results.append(" compareErrorTip=\"").append(
                this.compareErrorTip).append("\"");
        }

        if (this.compareTip != null) {
            results.append(" compareTip=\"").append(this.compareTip).append(
                "\"");
        }

        if (this.compareMaxValue != null) {
            results.append(" compareMaxValue=\"").append(
                this.compareMaxValue).append("\"");
        }

        if (this.minlength != null) {
            results.append(" minlength=\"").append(this.minlength).append("\"");
        }

        if (this.maxlength != null) {
            results.append(" max=\"").append(this.maxlength).append("\"");
        }

        if (this.filterchar != null) {
            results.append(" filterchar=\"").append(this.filterchar).append(
                "\"");
        }

        if (this.noempty != null && this.noempty.equalsIgnoreCase("true")) {
            results.append(" noempty");
        }

        if (this.validateBlur != null) {
            results.append(" validateBlur=\"").append(this.validateBlur).append(
                "\"");
        }

        if (this.accesskey != null) {
            results.append(" accesskey=\"").append(this.accesskey).append("\"");
        }

        if (this.tabindex != null) {
            results.append(" tabindex=\"").append(this.tabindex).append("\"");
        }

        if (this.accept != null) {
            results.append(" accept=\"").append(this.accept).append("\"");
        }

        if (this.cols != null) {
            results.append(" size=\"").append(this.cols).append("\"");
        }

        // A value attribute is emitted only when defaultValue is set. The value then comes from
        // the row object at run time: property qty gives value="'+rowObj.qty+'". The defaultValue
        // text itself is not used.
        if (this.defaultValue != null) {
            results.append(" value=\"'+").append("rowObj.").append(
                this.property).append("+'\"");
        }

        // add orginalValue
        results.append(" orginalValue=\"'+rowObj.").append(this.property)
            .append("+'\" ");

        // Finish up this tag
        results.append(prepareJsEventHandlers());
        // The event handlers come from prepareJsEventHandlers rather than prepareEventHandlers,
        // because the markup is written inside a script string literal.
        results.append(prepareStyles());
        results.append(getElementClose());
        // This closes the single-quoted string literal and the statement, ending each generated
        // line with CRLF.
        results.append("'").append(";\r\n");

        // The suffix is a separate statement appended after the input, and it is escaped through
        // processJS the same way as the prefix.
        if (this.cellSuffix != null) {
            results.append("curCell.innerHTML=curCell.innerHTML+").append("'").append(
                processJS(this.cellSuffix)).append("'").append(";\r\n");
        }

    }

    /**
     * Release all allocated resources.
     */
    public void release() {

        // The superclass resets its own state first. This class then restores the fields it gives
        // defaults to; the type, alert and compare fields are not touched here.
        super.release();
        this.accept = null;
        // This restores the same default bean key the field starts with.
        this.name = "org.apache.struts.taglib.html.BEAN";
        this.redisplay = true;
        this.condReadOnly = null;
        // Clearing the two flags copied from the list stops a reused instance from carrying the
        // previous list's onlyPopJs or appendRow state.
        this.onlyPopJs = false;
        this.appendRow = false;

    }

    /**
     * return the condition of setting the current field to readOnly.
     */
    public String getCondReadOnly() {
        return condReadOnly;
    }

    /**
     * set the condition of setting the current field to readOnly.
     *
     * @param newReadOnly
     *          java.lang.String
     */
    public void setCondReadOnly(String newReadOnly) {
        condReadOnly = newReadOnly;
    }

    public String getCompareMaxValue() {
        return compareMaxValue;
    }

    public void setCompareMaxValue(String compareMaxValue) {
        this.compareMaxValue = compareMaxValue;
    }

    public String getCompareOp() {
        return compareOp;
    }

    public void setCompareOp(String compareOp) {
        this.compareOp = compareOp;
    }

    public String getCompareValue() {
        return compareValue;
    }

    public void setCompareValue(String compareValue) {
        this.compareValue = compareValue;
    }

    public String getCompareErrorTip() {
        return compareErrorTip;
    }

    public void setCompareErrorTip(String compareErrorTip) {
        this.compareErrorTip = compareErrorTip;
    }

    public String getCompareTip() {
        return compareTip;
    }

    public void setCompareTip(String compareTip) {
        this.compareTip = compareTip;
    }

    /**
     * True when the field renders defaultValue instead of the value attribute or a bean lookup.
     * doStartTag overwrites it from the list whenever popJs is needed.
     */
    public boolean isAppendRow() {
        return appendRow;
    }

    public void setAppendRow(boolean appendRow) {
        this.appendRow = appendRow;
    }

    /**
     * When true after doStartTag, this instance produced only the record script and wrote no input
     * element.
     */
    public boolean isOnlyPopJs() {
        return onlyPopJs;
    }

    public void setOnlyPopJs(boolean onlyPopJs) {
        this.onlyPopJs = onlyPopJs;
    }
}

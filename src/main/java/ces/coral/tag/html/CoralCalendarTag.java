/*
 * Renders a date field as a single coralUI:Calendar element with a self-closing tag, built in
 * doStartTag from this tag's attributes and from inherited fields such as property, id, readonly,
 * format and value. Each attribute is appended in a fixed order, and only when its field is
 * non-null. Read-only output depends on the boolean readonly or on matching condReadOnly against
 * the request's "method" parameter. The value comes from the explicit value or from a bean lookup,
 * with Date values formatted according to datetype. The same text is repeated in an originalValue
 * attribute. release clears most of these fields so that a pooled instance starts fresh.
 */
package ces.coral.tag.html;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class CoralCalendarTag extends CoralBaseFieldTag {

    /**
     * Written as the defaultValue attribute when non-null, separately from value, which holds the
     * current field content.
     */
    private String defaultValue;

    private String auto;

    private String width;

    private String enable;


    private String fixed;


    /**
     * Has two roles: it is written as the datetype attribute, and it selects the format for a Date
     * bean value (YEARMONTH, DATE or DATETIME, matched ignoring case).
     */
    private String datetype;


    /**
     * Emitted as a "blur" attribute, not "onblur", on the calendar element.
     */
    private String onblur;

    /**
     * Emitted as a "change" attribute, not "onchange".
     */
    private String onchange;

    private String confirm;

    /**
     * 属性名称
     */
    private String label;

    /**
     * Written unchanged as the show attribute when non-null.
     */
    private String show;

    private String beforeNow;

    private String showDirection;

    /**
     * Condition read only.
     * based on method parameter of current request
     */
    private String condReadOnly;

    /**
     * Compare with property peer value. Id parameter.
     */
    private String compareId;

    /**
     * Compare type.
     */
    private String compareOp;

    /**
     * Compare with property peer value. Then do compare.
     * Max range value.
     */
    private String compareMaxValue;

    /**
     * After Time Now
     *
     */
    private String afterNow;

    /**
     * strict Validate
     */
    private String strictValidate;

    /**
     * range Validate
     */
    private String rangeValidate;

    /**
     * Set the label.
     *
     * @param label - String
     */
    public void setLabel(String label) {
        // The label is copied unchanged into the label attribute of the rendered element.
        this.label = label;
    }

    /**
     * Get label.
     *
     * @return label
     */
    public String getLabel() {
        return label;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getAuto() {
        return auto;
    }

    public void setAuto(String auto) {
        this.auto = auto;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getFixed() {
        return fixed;
    }

    public void setFixed(String fixed) {
        this.fixed = fixed;
    }

    public String getDatetype() {
        return datetype;
    }

    public String getOnblur() {
        return onblur;
    }

    public String getOnchange() {
        return onchange;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getShow() {
        return show;
    }

    public void setDatetype(String datetype) {
        this.datetype = datetype;
    }

    public void setOnblur(String onblur) {
        this.onblur = onblur;
    }

    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setShow(String show) {
        this.show = show;
    }

    /**
     * Reder the beginning of a Calendar field. 该方法在逻辑标签中可以仿照输出.
     *
     * @return EVAL_BODY_BUFFERED
     * @throws javax.servlet.jsp.JspException - if an error occurs
     */
    public int doStartTag() throws JspException {
        // 得到页面期望方法
        // 用于只读属性，值根据传过来的方法进行确定，如果只读则增加只读属性，否则不增加
        String method = pageContext.getRequest().getParameter("method");
        // Prepare appropriate tag for a calendar element
        StringBuffer results = new StringBuffer("<coralUI:Calendar ");

        // Render the "name=" attribute
        if (property != null) {
            // Without a property, no name attribute is written. Without both name and property,
            // the value falls back to the explicit value or to empty text.
            results.append(" name=\"");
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

        // readonly is the inherited boolean, so this always writes readOnly="true". Setting it
        // also turns off the condReadOnly check further down, which keeps readOnly from being
        // written twice.
        if (readonly) {
            results.append(" readOnly=\"");
            results.append(readonly);
            results.append("\"");
        }

        // compareId and compareOp are passed through as plain attributes, and no comparison
        // happens on the server side.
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

        // This is an exact, case-sensitive match against the request's method parameter, which was
        // read at the top of the method. For example, condReadOnly "view" with ?method=view makes
        // the field read-only, but ?method=viewAll does not. With no method parameter, the field
        // stays editable.
        if (!readonly && condReadOnly != null && method != null && condReadOnly.equals(method)) {
            // No leading space is written here.
            results.append("readOnly=\"");
            results.append(true);
            results.append("\"");
        }

        if (defaultValue != null) {
            results.append(" defaultValue=\"");
            results.append(defaultValue);
            results.append("\"");
        }

        if (separator != null) {
            results.append(" separator=\"");
            results.append(separator);
            results.append("\"");
        }

        if (format != null) {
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

        // Like the other optional attributes, this is written only when set, after noempty and
        // before label.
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

        // The value source is chosen in order: an explicit value wins, then a bean lookup when
        // both name and property are set, and otherwise the attribute is left empty.
        results.append(" value=\"");
        // Stays empty unless one of the branches below fills it. It always matches the filtered
        // text written into value.
        String originalValue = "";
        if (this.value != null) {
            results.append(ResponseUtils.filter(this.value));
            originalValue = ResponseUtils.filter(this.value);
        } else if (name != null && property != null) {
            Object value = null;
            try {
                // Any exception from the lookup is swallowed, and a null result is treated the
                // same way. Either case renders as an empty value instead of failing the page.
                value = RequestUtils.lookup(pageContext, name, property, null);
            } catch (Exception se) {
                value = null;
            }
            if (value == null) {
                value = "";
            }

            // Only Date values are formatted. YEARMONTH gives yyyy-MM, DATE and any other or
            // missing datetype give yyyy-MM-dd, and DATETIME adds hours and minutes as yyyy-MM-dd
            // HH:mm.
            if (value instanceof Date) {
                // The three formatters are built on each call, and only the one chosen by datetype
                // is used.
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM");
                if (datetype != null && datetype.equalsIgnoreCase("YEARMONTH")) {
                    results.append(ResponseUtils.filter(sdf3.format((Date) value)));
                    originalValue = ResponseUtils.filter(sdf3.format((Date) value));
                } else if (datetype != null && datetype.equalsIgnoreCase("DATE")) {
                    results.append(ResponseUtils.filter(sdf1.format((Date) value)));
                    originalValue = ResponseUtils.filter(sdf1.format((Date) value));
                } else if (datetype != null && datetype.equalsIgnoreCase("DATETIME")) {
                    results.append(ResponseUtils.filter(sdf2.format((Date) value)));
                    originalValue = ResponseUtils.filter(sdf2.format((Date) value));
                } else {
                    // An unrecognised or null datetype falls back to the plain date pattern, the
                    // same output as DATE.
                    results.append(ResponseUtils.filter(sdf1.format((Date) value)));
                    originalValue = ResponseUtils.filter(sdf1.format((Date) value));
                }

            } else {
                // A value that is not a Date, such as a String already set on the form, is written
                // using toString(). Its HTML special characters are filtered first.
                results.append(ResponseUtils.filter(value.toString()));
                originalValue = ResponseUtils.filter(value.toString());
            }
        }
        results.append("\"");
        // 增加一个原始值的属性
        results.append(" originalValue=\"").append(originalValue).append("\" ");

        // The element is closed as self-closing, so the tag body is not placed inside the rendered
        // calendar element.
        results.append("/>");

        // Print this field to our output writer
        ResponseUtils.write(pageContext, results.toString());
        // Continue processing this page
        return (EVAL_BODY_BUFFERED);
    }

    /**
     * Release all allocated resources.
     */
    public void release() {

        // The superclass release runs first, then calendar-specific fields are reset to null. This
        // includes inherited ones such as separator, format, mindate and maxdate, so a reused tag
        // instance does not render leftover attributes.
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
    }

    public String getBeforeNow() {
        return beforeNow;
    }

    public void setBeforeNow(String beforeNow) {
        // doStartTag writes this unchanged as the beforeNow attribute when it is non-null.
        this.beforeNow = beforeNow;
    }

    public String getShowDirection() {
        return showDirection;
    }

    public void setShowDirection(String showDirection) {
        // When non-null, it is written unchanged as the showDirection attribute.
        this.showDirection = showDirection;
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
     * @return Returns the compareId.
     */
    public String getCompareId() {
        return compareId;
    }

    /**
     * @param compareId The compareId to set.
     */
    public void setCompareId(String compareId) {
        // This is the value written as the compareId attribute in doStartTag.
        this.compareId = compareId;
    }

    /**
     * @return Returns the compareOp.
     */
    public String getCompareOp() {
        return compareOp;
    }

    /**
     * @param compareOp The compareOp to set.
     */
    public void setCompareOp(String compareOp) {
        this.compareOp = compareOp;
    }

    /**
     * @return Returns the compareMaxValue.
     */
    public String getCompareMaxValue() {
        return compareMaxValue;
    }

    /**
     * @param compareMaxValue The compareMaxValue to set.
     */
    public void setCompareMaxValue(String compareMaxValue) {
        // When non-null, it is written as the compareMaxValue attribute, next to noempty and
        // label.
        this.compareMaxValue = compareMaxValue;
    }

    /**
     * @return Returns the afterNow.
     */
    public String getAfterNow() {
        return afterNow;
    }

    /**
     * @param afterNow The afterNow to set.
     */
    public void setAfterNow(String afterNow) {
        // doStartTag writes this unchanged as the afterNow attribute when it is non-null.
        this.afterNow = afterNow;
    }

    /**
     * @return gets strict validate value.
     */

    public String getStrictValidate() {
        return strictValidate;
    }

    /**
     * @param strictValidate to set.
     */
    public void setStrictValidate(String strictValidate) {
        this.strictValidate = strictValidate;
    }

    /**
     * @return gets range validate value.
     */

    public String getRangeValidate() {
        return rangeValidate;
    }

    /**
     * @param rangeValidate to set.
     */
    public void setRangeValidate(String rangeValidate) {
        this.rangeValidate = rangeValidate;
    }
}

/*
 * Represents one form field and renders it as an HTML fragment inside a JSP page. getHtml combines
 * request parameters, a one-shot status set through setStatus, and the string attribute map to
 * choose what to emit: nothing, the bare value, a "_<status>" template, escaped report text, or an
 * input, textarea or custom tag. getAttribString turns the non-"system-" attributes into that
 * tag's attribute text. Code lists and default values come from the ETS engine, and empty combobox
 * sources come from a ComBoxDataSource. getHtml works on the value field in place and restores the
 * saved copy before it returns the markup.
 */
package ces.coral.formdefine.pojo;

import ces.coral.ets.EtsCode;
import ces.coral.ets.EtsEngine;
import ces.coral.ets.EtsEngineFactory;
import ces.coral.ets.EtsException;
import ces.coral.formdefine.db.ComBoxDataSource;
import ces.coral.formdefine.db.NullComBoxDataSource;
import ces.coral.lang.LString;
import ces.coral.lang.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.PageContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title: 表单字段对象</p>
 * <p>Description: 表单中每一个字段在后台的对象的表示</p>
 */
public class FieldPo {
    protected Log log = LogFactory.getLog(FieldPo.class);
    /**
     * Attribute key read by isQuery; the field counts as a query field only when its value is
     * "true", ignoring case.
     */
    public final static String QUERY = "queryFlag";
    /**
     * Attribute key read by isMain, which compares its value with "MAIN" ignoring case.
     */
    public final static String MAIN = "main";
    public final static String DATA_ATTRIBUTE = "coflowField";
    public final static String INPUT_FIELD = "input-filed"; //可输入字段
    public final static String RULE_KIND_NODATAOP = "rule-kind-nodataop";
    private DataSourcePo datasource;    //数据源
    private String name;            //页面对象的名称
    private String dbfield;         //和数据库中字段映射的名称
    private String value;           //字段的值
    private String fieldtype;       //字段的类型，String,Number,Date等
    private String calculator;      //计算公式
    private String defaultValue;
    private boolean queryField;
    /**
     * Attribute name to string value; keys starting with "system-" steer rendering in getHtml but
     * are skipped by getAttribString, while all others are written into the tag. HashMap order is
     * unspecified, so attribute order in the output is not fixed.
     */
    private HashMap attribList = new HashMap();
    private boolean _readonly;
    /**
     * Pending status from setStatus; getHtml uses it in place of its argument and then clears it,
     * so it affects a single render.
     */
    private String status;
    private String ruleKind;
    private String ruleParamName;
    private String busiGroupName;
    private String gatherKind; //汇总方式,用于汇总统计
    private boolean batchField;
    private boolean notDisplay;
    /**
     * Also read and written through isAuthOnlyDispplay and setAuthOnlyDispplay.
     */
    private boolean onlyValue;
    private boolean authReadonly;

    public String getRuleParamName() {
        return ruleParamName;
    }

    public void setRuleParamName(String ruleParamName) {
        this.ruleParamName = ruleParamName;
    }

    public String getRuleKind() {
        return ruleKind;
    }

    public void setRuleKind(String ruleKind) {
        this.ruleKind = ruleKind;
    }

    /**
     * Returns the field's markup for the given status, or an empty string when notDisplay is set.
     * The readonly status recurses once as "edit", and report mode with system-always "true" on a
     * hidden field also renders as "edit".
     */
    public String getHtml(String status, PageContext pageContext) {
        if (notDisplay)
            return "";
        String nextTag = pageContext.getRequest().getParameter("next");
        String operation = pageContext.getRequest().getParameter("operation");
        String neednotClearCols = pageContext.getRequest().getParameter("neednotClearCols");
        // With request parameter next set to "on", a non-hidden field loses its value unless its
        // id attribute is listed in the comma-separated neednotClearCols. For example, "a,b" keeps
        // the field with id "b". This happens before oldValue is saved, so the cleared value stays
        // cleared.
        if (nextTag != null && nextTag.equals("on")) {
            boolean shouidClear = true;
            if (!"hidden".equalsIgnoreCase(getAttrib("type"))) {
                //换页面时，清除不需要的字段的值
                if (neednotClearCols != null && !(neednotClearCols.trim().equals(""))) {
                    String[] eles = LString.split(neednotClearCols, ",");
                    for (int i = 0; i < eles.length; i++) {
                        if (eles[i].equals(getAttrib("id"))) {
                            shouidClear = false;
                        }

                    }
                }
                if (shouidClear) {
                    value = "";
                }
            }

        }
        // Only runs when a system-reset-status attribute exists and a pending status was set. For
        // call status "reset" or "edit", the pending status is replaced by system-reset-status or
        // system-edit-status respectively. A replacement of "hidden" turns the field into a hidden
        // input instead.
        if (getAttrib("system-reset-status") != null && this.status != null) {
            if ("reset".equalsIgnoreCase(status)) {
                if ("hidden".equalsIgnoreCase(getAttrib("system-reset-status")))
                    setAttrib("type", "hidden");
                else
                    this.status = getAttrib("system-reset-status");
            } else if ("edit".equalsIgnoreCase(status)) {
                if ("hidden".equalsIgnoreCase(getAttrib("system-edit-status")))
                    setAttrib("type", "hidden");
                else
                    this.status = getAttrib("system-edit-status");

            }
        }
        // Saved so the rewrites below only shape this one rendering and can be undone before
        // returning.
        String oldValue = this.value;
        // A value such as "$$userName" names a page attribute; it is replaced by pageContext
        // attribute "userName", which may be null and then triggers the default-value logic
        // further down.
        if (value != null && value.trim().indexOf("$$") == 0) {
            value = (String) pageContext.getAttribute(value.trim().substring(2));
        }

        // Trims stored text by datetype. "date" keeps the text before the first space. "datetime"
        // cuts at the first "." and then at the last ":", which removes the fraction and the last
        // colon-separated part. "yearmonth" keeps the text before the second "-", so "A-B-C"
        // becomes "A-B".
        if ("date".equals(getAttrib("datetype"))) {
            if (value != null && value.indexOf(' ') != -1) {
                value = value.substring(0, value.indexOf(' '));
            }
        } else if ("datetime".equals(getAttrib("datetype"))) {
            if (value != null && value.indexOf(".") != -1) {
                value = value.substring(0, value.indexOf("."));
                value = value.substring(0, value.lastIndexOf(":"));
            }
        } else if ("yearmonth".equals(getAttrib("datetype"))) {
            if (value != null && value.indexOf("-") != -1 && value.indexOf("-", value.indexOf("-") + 1) != -1) {
                value = value.substring(0, value.indexOf("-", value.indexOf("-") + 1));
            }

        }
        // Only-value mode returns the processed value without any tag or HTML escaping.
        if (onlyValue) {
            String onlyV = value;
            this.value = oldValue;
            return onlyV;
        }
        // The pending status wins over the argument and is consumed here.
        if (this.status != null) {
            status = this.status;
            this.status = null;
        }
        if ("disabled".equals(status)) {
            this.value = oldValue;
            return "";
        }
        // With no value and no source attribute, the defaultvalue attribute or "" is used. With a
        // source, the ETS default is stored as defaultValue_ and the text after its first "$="
        // becomes the value, so "Yes$=1" gives "1"; a default without "$=" gives "".
        if (value == null) {
            String seedName = getAttrib("source");
            if (seedName == null || seedName.equals("")) {
                if (getAttrib("defaultvalue") != null) {
                    System.out.println("aaaaa" + this.defaultValue);
                    value = getAttrib("defaultvalue");
                } else {
                    value = "";
                }
            } else {
                String defaultVal = getSourceDefaultValue(getAttrib("source"));
                setAttrib("defaultValue_", defaultVal);
                value = defaultVal.indexOf("$=") == -1 ? "" : defaultVal.substring(defaultVal.indexOf("$=") + 2);
            }
        }

        // An attribute named "_" plus the status, for example "_view", is a ready-made template:
        // every "$value" becomes the unescaped value and the result is returned as it is.
        String returnV = getAttrib("_" + status);
        if (returnV != null) {
            returnV = StringUtil.replaceAll(returnV, "$value", value);
            this.value = oldValue;
            return returnV;
        }

        // Readonly is rendered as edit with readonly flags set and datatype, onblur and max
        // blanked; these attribute changes remain on the object for later calls.
        if ("readonly".equalsIgnoreCase(status)) {
            setAttrib("readonly", "true");
            setAttrib("readOnly", "true");
            setAttrib("datatype", "");
            setAttrib("onblur", "");
            setAttrib("max", "");
            this.value = oldValue;
            return getHtml("edit", pageContext);
        }

        // Permission-based readonly is applied to the object itself, not just to this rendering.
        if (authReadonly) {
            this._readonly = true;
            setAttrib("readonly", "true");
        }

        // For datatype_ "date", at most the first 10 characters of the value are shown.
        if ("date".equals(getAttrib("datatype_"))) {
            String oldCalValue = value;
            if (oldCalValue != null && oldCalValue.length() > 10)
                value = oldCalValue.substring(0, 10);
            else
                value = oldCalValue;
        }
        // Tag choice: input by default, system-begintag and system-endtag override it for
        // non-hidden fields, and type "textarea" forces a textarea. Textarea content has < and >
        // escaped because it is placed between the tags.
        String begintag = "<input";
        String endtag = "</input>";
        if ((!"hidden".equalsIgnoreCase(getAttrib("type"))) && getAttrib("system-begintag") != null)
            begintag = "<" + getAttrib("system-begintag");
        if ((!"hidden".equalsIgnoreCase(getAttrib("type"))) && getAttrib("system-endtag") != null)
            endtag = "</" + getAttrib("system-endtag") + ">";

        if ((!"hidden".equalsIgnoreCase(getAttrib("type"))) && "textarea".equals(getAttrib("type"))) {
            begintag = "<textarea";
            endtag = "</textarea>";
        }
        if ("<textarea".equals(begintag)) {
            value = StringUtil.replaceAll(value, "<", "&lt;");
            value = StringUtil.replaceAll(value, ">", "&gt;");
        }
        // Statuses starting with edit, reset, keep or calculate, and every status that is neither
        // these nor report, produce the same three shapes. For custom tags this branch puts value
        // before name.
        if (status != null && (status.startsWith("edit") ||
                status.startsWith("reset") ||
                status.startsWith("keep") ||
                status.startsWith("calculate"))) {
            // Plain input form: a single open tag with the value attribute-quoted and no closing
            // tag appended.
            returnV = begintag
                    + " name=\"" + name + "\" value=\"" + formatQuot(value) + "\""
                    + getAttribString(status, pageContext) + " >";
            // A textarea carries its value as element content rather than as a value attribute.
            if ("</textarea>".equals(endtag)) {
                returnV = begintag
                        + " name=\"" + name + "\" "
                        + getAttribString(status, pageContext) + " >";
                returnV += value + endtag;
            } else if (!"</input>".equals(endtag)) {
                returnV = begintag + " value=\"" + formatQuot(value) + "\" "
                        + " name=\"" + name + "\" "
                        + getAttribString(status, pageContext) + " >";
                returnV += endtag;
            }
        }
        else if (status != null && status.startsWith("report")) {
            // Report mode shows escaped text instead of a control. Hidden fields show nothing
            // unless system-always is "true", and textarea line breaks (CRLF) become <br>.
            returnV = formatHtml(value);
            if ("hidden".equalsIgnoreCase(getAttrib("type"))) {
                if ("true".equals(getAttrib("system-always"))) {
                    returnV = getHtml("edit", pageContext);
                }
                else returnV = "";
            }
            if ("textarea".equalsIgnoreCase(getAttrib("type")))
                returnV = StringUtil.replaceAll(formatHtml(value), "\r\n", "<br>");
        } else {
            returnV = begintag
                    + " name=\"" + name + "\" value=\"" + formatQuot(value) + "\""
                    + getAttribString(status, pageContext) + " >";
            if ("</textarea>".equals(endtag)) {
                returnV = begintag
                        + " name=\"" + name + "\" "
                        + getAttribString(status, pageContext) + " >";
                returnV += value + endtag;
            } else if (!"</input>".equals(endtag)) {
                returnV = begintag
                        + " name=\"" + name + "\" "
                        + " value=\"" + formatQuot(value) + "\""
                        + getAttribString(status, pageContext) + " >";
                returnV += endtag;
            }
        }
        // Restores the value saved at the start so later renders begin from the stored value.
        this.value = oldValue;
        return returnV;
    }

    public boolean isQuery() {
        return "true".equalsIgnoreCase((String) this.attribList.get(QUERY));
    }

    public boolean isMain() {
        return "MAIN".equalsIgnoreCase((String) this.attribList.get(MAIN));
    }


    public String getDbfield() {
        return dbfield;
    }

    public String getName() {
        return name;
    }

    /**
     * Stored upper-cased; a null argument throws NullPointerException.
     */
    public void setDbfield(String dbfield) {
        this.dbfield = dbfield.toUpperCase();
    }

    public void setName(String name) {
        this.name = name;
    }

    public DataSourcePo getDatasource() {
        return datasource;
    }

    public void setDatasource(DataSourcePo datasource) {
        this.datasource = datasource;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return fieldtype;
    }

    public void setType(String fieldtype) {
        this.fieldtype = fieldtype;
    }

    public String getCalculator() {
        return calculator;
    }

    public void setCalculator(String calculator) {
        this.calculator = calculator;
    }

    public String getAttrib(String attribname) {
        return (String) attribList.get(attribname);
    }

    public void setAttrib(String attribname, String value) {
        attribList.put(attribname, value);
    }

    /**
     * Builds a leading-space string of name="value" pairs from the attribute map. Before output,
     * each value has "$$value" substituted. "$$true" emits just the name (e.g. a bare flag
     * attribute) and "$$false" omits it. Values starting with "ek:" expand to ETS code lists, and
     * "$$name" values are read from page attributes. Values are not HTML-escaped here.
     */
    public String getAttribString(String state, PageContext pageContext) {
        if (attribList.keySet() == null)
            return "";
        String attribString = " ";
        String etsKindName = "";
        boolean tagFlag = false, sourceInsertFlag = false;
        for (Iterator it = attribList.keySet().iterator(); it.hasNext();) {

            String attribName = (String) it.next();
            if (attribName.startsWith("system-")) {
                continue;
            }
            String value = (String) attribList.get(attribName);
            if ("system-begintag".equals(attribName) && "coralUI:Combobox".equals(value)) {
                tagFlag = true;
            }
            if ("source".equals(attribName)) {
                sourceInsertFlag = true;
            }

            if (value == null) {
                continue;
            }

            value = formatValue(value);
            if ("$$true".equals(value)) {
                attribString += attribName + " ";
                continue;
            } else if ("$$false".equals(value))
                continue;

            // For "ek:Kind", the value becomes the code list of ETS kind "Kind" in the form
            // produced by getSourceCode.
            if (pageContext != null && value != null && value.startsWith("ek:")) {
                etsKindName = value.substring(3);
                value = getSourceCode(etsKindName);
            }
            // defaultValue is emitted literally; any other value starting with "$$" is swapped for
            // the named page attribute, which may be null.
            if (pageContext != null && attribName.equals("defaultValue")) {
                //defaultValue 保持原值，不从页面属性中取值
            } else if (pageContext != null && value != null && value.trim().indexOf("$$") == 0) {
                value = (String) pageContext.getAttribute(value.trim().substring(2));
            }
            // An empty source attribute is filled from the combobox data source for this field's
            // table and upper-cased column.
            if (attribName == "source" && (value == null || value.trim().length() == 0)) {
                String tableName = datasource.getTablename();
                String fieldName = this.dbfield;
                value = getComBoxDataSource(tableName, fieldName);

            }
            attribString += attribName + "=\"" + value + "\" ";

        }
        if (tagFlag && !sourceInsertFlag) {
            String attribName = "source";
            String tableName = datasource.getTablename();
            String fieldName = this.dbfield;
            String value = getComBoxDataSource(tableName, fieldName);
            attribString += attribName + "= \"" + value + "\" ";
        }
        return attribString;
    }

    /**
     * Exceptions are logged and yield null, which getAttribString then writes into the tag text.
     */
    private String getComBoxDataSource(String tableName, String fieldName) {
        String source = null;
        try {
            ComBoxDataSource comBox = new NullComBoxDataSource();
            source = comBox.getDataSourceContent(tableName, fieldName);
        } catch (Exception e) {
            e.printStackTrace();
            log.error(e.getMessage(), e);
        }

        return source;
    }


    /**
     * Substitutes the field's current value, HTML-escaped, for every "$$value" in an attribute
     * value; a value of a<b appears as a&lt;b.
     */
    protected String formatValue(String value) {
        //replace $$value
        String rValue = StringUtil.replaceAll(value, "$$value", formatHtml(this.getValue()));
        return rValue;
    }

    /**
     * Only double quotes are escaped, enough to keep the value inside a double-quoted attribute;
     * null becomes "".
     */
    private String formatQuot(String text) {
        if (text == null)
            return "";
        return StringUtil.replaceAll(text, "\"", "&quot;");
    }

    /**
     * Escapes < and > and then double quotes; null becomes "".
     */
    private String formatHtml(String text) {
        if (text == null)
            return "";
        String rValue = StringUtil.replaceAll(text, "<", "&lt;");
        rValue = StringUtil.replaceAll(rValue, ">", "&gt;");
        return formatQuot(rValue);
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void removeAttrib(String name) {
        attribList.remove(name);
    }

    /**
     * The attribute map is copied into a new HashMap, but datasource is shared. status, _readonly,
     * notDisplay, onlyValue, authReadonly and the remaining flags and strings are not copied and
     * start with their defaults.
     */
    public Object clone() {
        FieldPo po = new FieldPo();
        po.attribList = new HashMap(attribList);
        po.calculator = this.calculator;
        po.datasource = this.datasource;
        po.dbfield = this.dbfield;
        po.defaultValue = this.defaultValue;
        po.fieldtype = this.fieldtype;
        po.name = this.name;
        po.value = this.value;
        return po;
    }

    /**
     * Joins the codes of an ETS kind as name$=code pairs separated by ";", so two codes give
     * "A$=1;B$=2". The getHtml default logic reads the part after "$=". Engine errors are logged
     * and rethrown unchecked.
     */
    public String getSourceCode(String etsKindName) {
        try {
            EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
            StringBuffer sourceBuff = new StringBuffer();
            List etsCodes = etsEngine.getEtsCodes(etsKindName);
            for (int i = 0; i < etsCodes.size(); i++) {
                EtsCode etsCode = (EtsCode) etsCodes.get(i);
                if (i > 0)
                    sourceBuff.append(";");
                sourceBuff.append(etsCode.getEtsName()).append("$=").append(etsCode.getEtsCode());
            }
            return sourceBuff.toString();
        } catch (EtsException etsE) {
            log.error(etsE.getMessage(), etsE);
            throw new RuntimeException(etsE.getMessage(), etsE);
        }
    }

    /**
     * Accepts either a bare kind name or one prefixed with "ek:", because getHtml passes the raw
     * source attribute. Engine errors are logged and rethrown unchecked.
     */
    public String getSourceDefaultValue(String etsKindName) {
        try {
            EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
            if (etsKindName != null && etsKindName.startsWith("ek:")) {
                etsKindName = etsKindName.substring(3, etsKindName.length());
            }
            return etsEngine.getEtsDefaultValue(etsKindName);
        } catch (EtsException etsE) {
            log.error(etsE.getMessage(), etsE);
            throw new RuntimeException(etsE.getMessage(), etsE);
        }
    }

    /**
     * Returns an empty string for every action.
     */
    public String getHTML(int action) {
        return "";
    }

    public boolean is_readonly() {
        return _readonly;
    }

    public void set_readonly(boolean _readonly) {
        this._readonly = _readonly;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isQueryField() {
        return queryField;
    }

    public void setQueryField(boolean queryField) {
        this.queryField = queryField;
    }

    public String getBusiGroupName() {
        return this.busiGroupName;
    }


    public void setBusiGroupName(String busiGroupName) {
        this.busiGroupName = busiGroupName;
    }


    public String getGatherKind() {
        return gatherKind;
    }

    public void setGatherKind(String gatherKind) {
        this.gatherKind = gatherKind;
    }

    /**
     * Shares the onlyValue flag with isOnlyValue and setOnlyValue.
     */
    public boolean isAuthOnlyDispplay() {
        return onlyValue;
    }

    public void setAuthOnlyDispplay(boolean authOnlyDispplay) {
        this.onlyValue = authOnlyDispplay;
    }

    public boolean isAuthReadonly() {
        return authReadonly;
    }

    public void setAuthReadonly(boolean authReadonly) {
        this.authReadonly = authReadonly;
    }

    public boolean isNotDisplay() {
        return notDisplay;
    }

    public void setNotDisplay(boolean notDisplay) {
        this.notDisplay = notDisplay;
    }

    public boolean isOnlyValue() {
        return onlyValue;
    }

    public void setOnlyValue(boolean onlyValue) {
        this.onlyValue = onlyValue;
    }

    public boolean isBatchField() {
        return batchField;
    }

    public void setBatchField(boolean batchField) {
        this.batchField = batchField;
    }
}

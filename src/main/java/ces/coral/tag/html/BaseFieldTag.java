/*
 * JSP tag base that writes one HTML input element in a single pass. doStartTag assembles the tag
 * text in a buffer, from type, name, id and value through the validation, dropdown, event and
 * style attributes, then writes it out and asks for the body to be buffered. Subclasses supply
 * type. release restores the defaults of the fields declared here, so a reused tag instance starts
 * from them.
 */
package ces.coral.tag.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * Renders an input element of the subclass's type, with its value from the value attribute or
 * the bean property and the validation attributes of BaseInputTag.
 */
public abstract class BaseFieldTag extends BaseInputTag {

    /**
     * 输入框类型, 由子类的构造函数设定
     */
    protected String type = null;

    /**
     * bean的名称
     */
    protected String name = Constants.BEAN_KEY;

    /**
     * 可接受的文件类型
     */
    protected String accept = null;

    /**
     * 是否重新显示已有的值
     */
    protected boolean redisplay = true;

    public int doStartTag() throws JspException {
        StringBuffer results = new StringBuffer("<input type=\"");
        results.append(type).append("\"");
        // Without a property no name attribute is written at all.
        if (property != null) {
            results.append(" name=\"");
            // For indexed tags, prepareIndex writes into the buffer before the property, using the
            // bean name.
            if (indexed) {
                prepareIndex(results, name);
            }
            results.append(property).append("\"");
        }
        attribute(results, "id", id);
        results.append(" value=\"");
        // An explicit value wins and is HTML-filtered.
        if (value != null) {
            results.append(ResponseUtils.filter(value));
        } else if (redisplay || !"password".equals(type)) {
            Object bean = RequestUtils.lookup(pageContext, name, property, null);
            results.append(ResponseUtils.filter(bean == null ? "" : bean.toString()));
        }
        results.append("\"");
        attribute(results, "datatype", datatype);
        // readOnly is written only when readonly is set.
        if (readonly) {
            results.append(" readOnly=\"true\"");
        }
        attribute(results, "alert", alert);
        attribute(results, "format", format);
        attribute(results, "minlength", minlength);
        // maxlength is written under the attribute name max, and cols is written under size.
        attribute(results, "max", maxlength);
        attribute(results, "filterchar", filterchar);
        // noempty becomes a bare attribute only when its text is true in any letter case; other
        // values write nothing.
        if (noempty != null && noempty.equalsIgnoreCase("true")) {
            results.append(" noempty");
        }
        attribute(results, "validateBlur", validateBlur);
        attribute(results, "separator", separator);
        attribute(results, "mindate", mindate);
        attribute(results, "maxdate", maxdate);
        attribute(results, "accesskey", accesskey);
        attribute(results, "tabindex", tabindex);
        attribute(results, "accept", accept);
        attribute(results, "size", cols);
        // Name and value pairs written in this order, each skipped when its value is null.
        String[][] dropdown = { { "dropdown_mode", dropdown_mode }, { "dropdown_sql", dropdown_sql },
                { "dropdown_fixed", dropdown_fixed }, { "dropdown_defaultvalue", dropdown_defaultvalue },
                { "dropdown_mapvalue", dropdown_mapvalue }, { "autodropdown", autodropdown },
                { "dropdown_items", dropdown_items }, { "dropdown_index", dropdown_index },
                { "dropdown_connname", dropdown_connname }, { "displayfields", displayfields },
                { "dropdown_pagesize", dropdown_pagesize }, { "haspilotbar", haspilotbar },
                { "dropdown_url", dropdown_url } };
        for (int i = 0; i < dropdown.length; i++) {
            attribute(results, dropdown[i][0], dropdown[i][1]);
        }
        results.append(prepareEventHandlers());
        results.append(prepareStyles());
        results.append(getElementClose());
        ResponseUtils.write(pageContext, results.toString());
        // EVAL_BODY_BUFFERED has the container evaluate the tag body into a buffer.
        return EVAL_BODY_BUFFERED;
    }

    /**
     * 输出属性, 值为空时不输出
     */
    protected void attribute(StringBuffer results, String attrName, String attrValue) {
        // Only null skips the attribute, so an empty string still writes name="".
        if (attrValue != null) {
            results.append(" ").append(attrName).append("=\"").append(attrValue).append("\"");
        }
    }

    /**
     * type is left as it is, since it is fixed per subclass.
     */
    public void release() {
        super.release();
        name = Constants.BEAN_KEY;
        accept = null;
        redisplay = true;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccept() {
        return accept;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    public boolean getRedisplay() {
        return redisplay;
    }

    public void setRedisplay(boolean redisplay) {
        this.redisplay = redisplay;
    }
}

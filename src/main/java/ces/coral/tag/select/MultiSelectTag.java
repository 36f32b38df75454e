/*
 * Builds a checkbox multi-select list from one or more data sources and writes it as a div of
 * MultiSelectOptionTag renders. The setSource overloads store an array, an Enumeration, an
 * Iterator or Collection, and a ResultSet. doStartTag turns each stored source into options in
 * that fixed order and checks one option by its 1-based position; doEndTag writes the result
 * through getMultiSelectBuffer. Each option's click handlers call selectOptions and selectAll with
 * the list id, the option's value or position, and the size field. release puts every field back
 * to a default and drops all sources.
 */
package ces.coral.tag.select;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class MultiSelectTag extends BodyTagSupport {

    // 存储每一个加到多选下拉菜单的OptionTag
    private Vector options = null;
    // 存储结果集里的记录数
    private int size = 0;
    private String className = "mselect";
    private String style = null;
    // 数据库或集合中值字段在结果集ResultSet或集合中的位置（值字段对应于OptionTag的value属性）
    // 值字段在结果集的第一列,实际上下标从0开始
    private int valueColumn = 0;
    // 数据库或集合中显示字段在结果集ResultSet或集合中的位置（显示行对应于OptionTag的option属性）
    // 显示字段在结果集的第二列,实际上下标从0开始
    private int showColumn = 1;

    // 标识select属性是否选中
    private int selected = 1;

    // 多个checkbox的id
    private String id = "mselect0";

    // 设置mselect组件的高度和宽度
    private String width = "50%";
    private String height = "50%";

    //模型
    private Iterator iterator = null;
    /**
     * There is one field per kind of source; setSource(Collection) and setSource(Iterator) share
     * the iterator field, so the later of those calls wins, while sources of different kinds are
     * all loaded.
     */
    private Enumeration enumer = null;
    private Object[] arrayObj = null;
    private ResultSet res = null;

    /**
     * 实现javax.servlet.jsp.tagext.Tag接口的doStartTag()方法。
     */
    @Override
	public int doStartTag() throws JspException {
        // Starts from a new empty options Vector on each call, so options from an earlier run
        // never carry over.
        Object obj = null;
        // 创建OptionTag的容器对象options
        options = new Vector();
        // 若存在静态文本并存在select属性，则将存在的项先加载到容器中
        if (arrayObj != null) {
            // Array elements are cast to String, so a non-String element throws
            // ClassCastException; they get only their text, with value and handlers left null.
            for (int i = 0; i < arrayObj.length; i++) {
                addOption((String)arrayObj[i], null, null, null, false);
            }
        }
        // An Object[] element supplies value and text from valueColumn and showColumn, which are
        // 0-based with defaults 0 and 1. Any other element becomes its toString text with its
        // 0-based position as value. The counter i also advances for null elements, so positions
        // still match the source.
        if (enumer != null) {
            int i = 0;
            while (enumer.hasMoreElements()) {
                obj = enumer.nextElement();
                // 装载select属性的值
                if (obj != null) {
                    if (obj instanceof Object[]) {
                        Object[] arrObj = (Object[]) obj;

                        Object value = arrObj[valueColumn];
                        Object option = arrObj[showColumn];

                        // The id is quoted and the value goes through jsValue; for value 7 in list
                        // mselect0 with size 3 this gives selectOptions('mselect0',7) and
                        // selectAll('mselect0',7,3).
                        String onclick =
                            "selectOptions('" + id + "'," + jsValue(value)
                                + ")";
                        String ondblclick =
                            "selectAll('" + id + "'," + jsValue(value) + ","
                                + size + ")";
                        addOption( option == null ? null : option.toString(), value == null ? null : value.toString(),
                                onclick, ondblclick,
                                false);

                    }
                    else {
                        // Non-array items pass their 1-based position to the handlers while their
                        // value is 0-based: the third item gets value 2 but
                        // selectOptions('mselect0',3).
                        String onclick =
                            "selectOptions('" + id + "',"
                                + Integer.toString(i + 1) + ")";
                        String ondblclick =
                            "selectAll('" + id + "',"
                                + Integer.toString(i + 1) + ","
                                + size + ")";
                        addOption(obj.toString(),
                                Integer.toString(i), onclick,
                                ondblclick, false);
                    }
                }
                i++;
            }
        }

        // Handled like the Enumeration loop, with its own counter starting again at 0; this loop
        // uses up the iterator.
        if (iterator != null) {
            int i = 0;
            while (iterator.hasNext()) {
                obj = iterator.next();
                // 装载select属性的值
                if (obj != null) {
                    if (obj instanceof Object[]) {
                        Object[] arrObj = (Object[]) obj;

                        Object value = arrObj[valueColumn];
                        Object option = arrObj[showColumn];

                        String onclick =
                            "selectOptions('" + id + "'," + jsValue(value)
                                + ")";
                        String ondblclick =
                            "selectAll('" + id + "'," + jsValue(value) + ","
                                + size + ")";
                        addOption( option == null ? null : option.toString(), value == null ? null : value.toString(),
                                onclick, ondblclick,
                                false);

                    }
                    else {
                        String onclick =
                            "selectOptions('" + id + "',"
                                + Integer.toString(i + 1) + ")";
                        String ondblclick =
                            "selectAll('" + id + "',"
                                + Integer.toString(i + 1) + ","
                                + size + ")";
                        addOption(obj.toString(),
                                Integer.toString(i), onclick,
                                ondblclick, false);
                    }
                }
                i++;
            }
        }

        // 若存在数据集合，则将其装载到容器中
        if (res != null) {
            try {
                int i = 0;
                while (res.next()) {
                    // JDBC columns are 1-based, so the 0-based valueColumn and showColumn are
                    // shifted by one; with the defaults, column 1 gives the value and column 2 the
                    // text. A SQL NULL reaches addOption as null, leaves that option field unset,
                    // and makes jsValue produce the string 'null'.
                    String value = res.getString(this.valueColumn + 1);
                    String option = res.getString(this.showColumn + 1);

                    String onclick =
                        "selectOptions('" + id + "'," + jsValue(value)
                            + ")";
                    String ondblclick =
                        "selectAll('" + id + "'," + jsValue(value) + ","
                            + size + ")";
                    addOption(option,
                            value, onclick, ondblclick,
                            false);

                    i++;
                }
            }
            catch (SQLException sex) {
                throw new JspException("调用数据集ResultSet的next()或getString()方法出错！", sex);
            }
        }
        // selected is a 1-based position across all sources in load order. With an array of two
        // and a collection of three, selected 3 checks the first collection item. Zero, negative
        // or too large values check nothing, and the default 1 checks the first option.
        if (options != null && selected > 0
            && selected <= options.size()) {
            MultiSelectOptionTag mOptiontag =
                (MultiSelectOptionTag) options.elementAt(selected - 1);
            mOptiontag.setSelected(true);
        }
        return EVAL_BODY_BUFFERED;
    }

    /**
     * 实现javax.servlet.jsp.tagext.IterationTag接口的doAfterBody()方法。
     */
    @Override
	public int doAfterBody() throws JspException {
        BodyContent bodycontent = getBodyContent();
        if (bodycontent != null) {
            this.setBodyContent(bodycontent);
        }
        return SKIP_BODY;
    }

    /**
     * 实现javax.servlet.jsp.tagext.Tag接口的doEndTag()方法。
     */
    @Override
	public int doEndTag() throws JspException {
        try {
            // Writes the whole list in one call; any exception is turned into a JspException
            // carrying only its text.
            pageContext.getOut().write(getMultiSelectBuffer());
            return EVAL_PAGE;
        }
          catch (Exception exception) {
            throw new JspException("不能输出数据到浏览器！"+ exception.toString());
        }
    }

    /**
     * 实现javax.servlet.jsp.tagext.Tag接口的release()方法。
     */
    @Override
	public void release() {
        options = null;
        size = 1;
        className = "mselect";
        style = null;
        valueColumn = 0;
        showColumn = 1;
        selected = 1;
        id = "mselect0";
        width = "50%";
        height = "50%";
        iterator = null;
        enumer = null;
        arrayObj = null;
        res = null;

    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId(){
        return this.id;
    }

    public void setClassName(String className){
        this.className = className;
    }

    public void setSelected(int selected){
        this.selected = selected;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return this.size;
    }

    public void setStyle(String style){
        this.style = style;
    }

    public String getStyle(){
        return this.style;
    }

    /**
     * Collection is the only source that also sets size, which the ondblclick handlers carry; for
     * other sources size keeps whatever setSize gave, 0 for a new tag. Calling setSize after
     * setSource(Collection) overrides the count.
     */
    public void setSource(Collection collection) {
        this.iterator = collection.iterator();
        this.size = collection.size();
    }

    public void setSource(Enumeration enumer) {
        this.enumer = enumer;
    }

    public void setSource(Iterator iterator) {
        this.iterator = iterator;
    }

    public void setSource(Object[] arrayObj) {
        this.arrayObj = arrayObj;
    }

    public void setSource(ResultSet res) {
        this.res = res;
    }

    public void setValueColumn(int valueColumn) {
        this.valueColumn = valueColumn;
    }

    public int getValueColumn() {
        return this.valueColumn;
    }

    public void setShowColumn(int showColumn) {
        this.showColumn = showColumn;
    }

    public int getShowColumn() {
        return this.showColumn;
    }

    public void setWidth(String width){
        this.width = width;
    }

    public String getWidth(){
        return this.width;
    }

    public void setHeight(String height){
        this.height = height;
    }

    public String setHeight(){
        return this.height;
    }


    /**
     * Sets only the option fields whose arguments are non-null, so a null text, value or handler
     * keeps the MultiSelectOptionTag default of null; the options Vector is created if doStartTag
     * has not already done so.
     */
    protected void addOption(String option, String value,
            String onclick, String ondblclick, boolean selected) {
        MultiSelectOptionTag mOptiontag = new MultiSelectOptionTag();
        if (option != null)
            mOptiontag.setOption(option);
        if (value != null)
            mOptiontag.setValue(value);
        if (onclick != null)
            mOptiontag.setOnclick(onclick);
        if (ondblclick != null)
            mOptiontag.setOndblclick(ondblclick);
        mOptiontag.setSelected(selected);
        if (options == null)
            options = new Vector();
        options.addElement(mOptiontag);
    }

    private static String jsValue(Object v) {
        String s = String.valueOf(v);
        if (s.matches("-?\\d+(\\.\\d+)?"))
            return s;
        StringBuffer out = new StringBuffer("'");
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '\'' || c == '\\' || c == '"' || c == '<' || c == '>'
                || c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                String hex = Integer.toHexString(c);
                out.append("\\u").append("0000".substring(hex.length())).append(hex);
            }
            else {
                out.append(c);
            }
        }
        return out.append('\'').toString();
    }

    /**
     * Wraps each option's render output, plus a newline, in a div carrying the list id and
     * className; with no options the div is empty.
     */
    private String getMultiSelectBuffer() {
        StringBuffer buf = new StringBuffer("");
        buf.append("<div id=\"");
        buf.append(id);
        buf.append("\"");
        buf.append(" class=\"");
        buf.append(className);
        buf.append("\">\n");
        if (options != null) {
            for (int i = 0; i < options.size(); i++) {
                buf.append(((MultiSelectOptionTag) options
                        .elementAt(i)).render());
                buf.append("\n");
            }
        }
        buf.append("</div>");
        return buf.toString();
    }
}

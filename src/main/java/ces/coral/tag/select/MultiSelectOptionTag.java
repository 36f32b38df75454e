/*
 * Holds one checkbox option of a multi-select list and renders it as HTML. MultiSelectTag creates
 * one per option through addOption and fills in the option text, value and two click handlers. It
 * later joins each render result inside its own div.
 */
package ces.coral.tag.select;

public class MultiSelectOptionTag {
    private String option = null;
    private String value  = null;
    private boolean selected = false;
    /**
     * Defaults for the checkbox and label ids; addOption in MultiSelectTag sets neither, so every
     * option it builds renders with these same two ids.
     */
    private String inputId = "mselect0Option";
    private String spanId = "mselect0Label";
    private String onclick = null;
    private String ondblclick = null;



    public void setInputId(String id) {
        this.inputId = id;
    }

    /**
     * Returns the checkbox id, inputId; there is no separate id field.
     */
    public String getId(){
        return this.inputId;
    }

    public void setSpanId(String id) {
        this.spanId = id;
    }

    public String getSpanId(){
        return this.spanId;
    }

    /**
     * 设置onclick
     * @param onclick
     */
    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    /**
     * 取得onclick
     *
     */
    public String getOnclick(){
        return this.onclick;
    }
    /**
     * 设置ondblclick
     * @param ondblclick
     */
    public void setOndblclick(String ondblclick){
        this.ondblclick = ondblclick;
    }

    /**
     * 取得ondblclick
     *
     */
    public String getOndblclick(){
        return this.ondblclick;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getOption() {
        return this.option;
    }

    public void setSelected(boolean flag) {
        this.selected = flag;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Builds a checkbox input followed by a span label. Every attribute and the label text pass
     * through escapeHtml, and checked is added only when selected is true. A field that was never
     * set renders as the text null, for example onclick="null".
     */
    public String render() {
        StringBuffer buf = new StringBuffer("");
        buf.append("<input type=\"");
        buf.append("checkbox");
        buf.append("\"");
        buf.append(" id=\"");
        buf.append(escapeHtml(this.inputId));
        buf.append("\"");

        buf.append(" onclick=\"");
        buf.append(escapeHtml(this.onclick));
        buf.append("\"");

        buf.append(" ondblclick=\"");
        buf.append(escapeHtml(this.ondblclick));
        buf.append("\"");

        buf.append(" value=\"");
        buf.append(escapeHtml(this.value));
        buf.append("\"");
        if (this.selected)
            buf.append(" checked");
        buf.append(">\n");

        buf.append("<span id=\"");
        buf.append(escapeHtml(this.spanId));
        buf.append("\">");
        buf.append("&nbsp;" + escapeHtml(this.option));
        buf.append("<br></span>");
        buf.append("\n");
        return buf.toString();
    }

    /**
     * Replaces the five HTML-special characters with entities and returns a null input as the
     * string null. Browsers decode entities in attribute values before use, so
     * selectOptions('a',1) written as selectOptions(&#39;a&#39;,1) still runs with its quotes.
     */
    private static String escapeHtml(String s) {
        if (s == null)
            return "null";
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }



}

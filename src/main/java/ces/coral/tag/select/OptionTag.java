/*
 * Holds the text, value and selected flag of one select option and renders them as an HTML option
 * element.
 */
package ces.coral.tag.select;

import javax.servlet.jsp.tagext.TagSupport;

@SuppressWarnings("serial")
public class OptionTag extends TagSupport {
    private String option = null;
    private String value = null;
    private boolean selected = false;

    public void setOption(String option) {
        this.option = option;
    }

    public String getOption(){
        return this.option ;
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
     * The value attribute is left out when value is null, while a null option text renders as the
     * word null. For value a&b and text A<B, the result has value="a&amp;b" and the text A&lt;B.
     */
    public String render() {
        String html = "<option";
        if(this.value != null) {
            html += " value=\"" + escapeHtml(this.value) + "\"";
        }
        if(this.selected) html += " selected";
        html += ">";
        html += escapeHtml(this.option);
        html += "</option>";
        return html;
    }

    /**
     * Uses the same entity mapping as MultiSelectOptionTag: the five HTML-special characters
     * become entities and null becomes the string null.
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

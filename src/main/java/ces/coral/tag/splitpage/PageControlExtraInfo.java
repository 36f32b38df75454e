/*
 * Declares two Integer page variables for a page-control tag, taking their names from idFirst and
 * idLast and falling back to "first" and "last".
 */
package ces.coral.tag.splitpage;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class PageControlExtraInfo extends TagExtraInfo {
	public VariableInfo[] getVariableInfo(TagData data) {
		String idFirst = data.getAttributeString("idFirst");
		String idLast = data.getAttributeString("idLast");
		if (idFirst == null) {
			idFirst = "first";
		}
		if (idLast == null) {
			idLast = "last";
		}
        // Both variables are newly declared and come into scope after the tag's end, never inside
        // its body.
        VariableInfo v1 =
            new VariableInfo(idFirst,
			     "java.lang.Integer",
			     true,             // declare
			     VariableInfo.AT_END);
		VariableInfo v2 =
            new VariableInfo(idLast,
			     "java.lang.Integer",
			     true,             // declare
			     VariableInfo.AT_END);
		VariableInfo[] result = { v1,v2 };
		return result;
	}
}

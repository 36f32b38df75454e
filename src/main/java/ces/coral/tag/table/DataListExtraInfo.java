/*
 * Declares a scripting variable named by the idRowData attribute, whose type comes from the type
 * attribute and defaults to String[]. No variable is declared when idRowData is missing.
 */
package ces.coral.tag.table;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class DataListExtraInfo extends TagExtraInfo {
	public VariableInfo[] getVariableInfo(TagData tagdata) {
		String name = tagdata.getAttributeString("idRowData");
		String type = tagdata.getAttributeString("type");
		if (name == null)
			return null;
		if (type == null)
			type = "java.lang.String[]";
		// true declares a new variable; scope 0 is VariableInfo.NESTED, so the variable exists
		// only inside the tag body.
		return new VariableInfo[] { new VariableInfo(name, type, true, 0) };
	}
}

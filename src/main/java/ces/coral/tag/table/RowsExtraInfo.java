/*
 * Declares, at page translation, the scripting variables for a rows tag body. The row data is
 * named by idRowData (default rowData) and typed by type (default String[]). The Integer row
 * number is named by idRowNumber (default rowNumber).
 */
package ces.coral.tag.table;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class RowsExtraInfo extends TagExtraInfo
{
    public VariableInfo[] getVariableInfo(TagData tagdata)
    {
        String idRowNumber = tagdata.getAttributeString("idRowNumber");
        String idRowData = tagdata.getAttributeString("idRowData");
        String type = tagdata.getAttributeString("type");
        if(idRowNumber == null) {
            idRowNumber = "rowNumber";
        }
        if(idRowData == null) {
            idRowData = "rowData";
        }
        if(type == null) {
            type = "java.lang.String[]";
        }
        // The value true declares new variables, and scope 0 is VariableInfo.NESTED, so they exist
        // only within the tag body.
        return (new VariableInfo[] {
                new VariableInfo(idRowData, type, true, 0),
                new VariableInfo(idRowNumber, "java.lang.Integer", true, 0)
        });
    }
}

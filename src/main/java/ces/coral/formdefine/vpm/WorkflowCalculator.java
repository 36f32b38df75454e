/*
 * Marks a field read-only when the current workflow activity, read from the WFActivityId request
 * parameter, appears in the field's comma-separated activity list. The field's value is returned
 * unchanged in every case.
 */
package ces.coral.formdefine.vpm;

import ces.coral.exception.CESException;
import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FormDocumentPo;

import java.util.StringTokenizer;

/**
 *
 * <p>Title: WorkflowCalculator</p>
 *
 * <p>Description: 根据字段的环节列表判断当前环节是不是在列表范围内，
 * 如果是则设置字段为只读，否则不做处理。
 * </p>
 *
 */
public class WorkflowCalculator
        implements ICalculator {

    /**
     * 根据传入的字段，环节名称等对字段进行处理
     *
     * @param po FormDocumentPo 文档根
     * @param field FieldPo 当前字段
     * @param code String 需要计算的环节名称列表
     * @return String 处理后的字段域值
     */
    public String calculate(FormDocumentPo po, FieldPo field, String code) throws
            CESException {
        // A null or empty list skips the request lookup entirely.
        if ((code == null) || "".equals(code)) {
            return field.getValue();
        }

        String currActyInstId = "";
        currActyInstId = po.getRequest().getParameter("WFActivityId");

        StringTokenizer st = new StringTokenizer(code, ",");
        while (st.hasMoreTokens()) {
           String acty = st.nextToken();
           // Tokens are compared exactly, without trimming, so the list 'a, b' contains ' b'; a
           // missing WFActivityId parameter matches nothing.
           if (acty.equals(currActyInstId)) {
               field.setAttrib("readonly", "$true");
               return field.getValue();
           }
        }
        return field.getValue();
    }
}

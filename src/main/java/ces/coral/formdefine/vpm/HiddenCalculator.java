package ces.coral.formdefine.vpm;

import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FormDocumentPo;

/**
 *
 * <p>Title: HiddenCalculator</p>
 *
 * <p>Description: 隐藏字段需要的计算方法，将字段状态设置为report，值设为*，并且根据条件返回空值 </p>
 *
 */
public class HiddenCalculator
        implements ICalculator {

    /**
     * calculate
     *
     * @param fdp FormDocumentPo
     * @param filed FieldPo
     * @param code String
     * @return String
     */
    public String calculate(FormDocumentPo fdp, FieldPo filed, String code) {
        // Every call marks the field report with value "*". The result is "" when the document's
        // show status equals code ignoring case, otherwise "*". Show status must be non-null.
        filed.setStatus("report");
        filed.setValue("*");
        if (fdp.getShowStatus().equalsIgnoreCase(code)) {
            return "";
        }
        return filed.getValue();
    }

}

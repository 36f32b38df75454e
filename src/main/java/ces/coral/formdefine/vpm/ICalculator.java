/*
 * Contract for plugins that compute a field's value from an expression code, given the form
 * document and the field itself.
 */
package ces.coral.formdefine.vpm;

import ces.coral.exception.CESException;
import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FormDocumentPo;

/**
 *
 * <p>Title: ICalculator</p>
 *
 * <p>Description: 需要计算对象接口 </p>
 *
 */
public interface ICalculator {
    public String calculate(FormDocumentPo po, FieldPo field, String code) throws CESException;
}

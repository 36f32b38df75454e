/*
 * Resolves a field expression into a string value. A $$seq(...) expression yields a Sequence ID,
 * $input(name) copies another field of the document, and $field(source.name) copies the field
 * bound to a data source. Any other text passes through unchanged. The checks run in that order,
 * so an expression containing several markers is handled by the first one matched. Any failure is
 * printed and rethrown as a new CESException that carries only the message.
 */
package ces.coral.formdefine.vpm;

import ces.coral.exception.CESException;
import ces.coral.formdefine.db.Sequence;
import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FormDocumentPo;

import java.util.StringTokenizer;

/**
 *
 * <p>Title: DefaultCalculator</p>
 *
 * <p>Description: 默认计算插件，这个插件不对数据进行任何处理 </p>
 *
 */
public class DefaultCalculator
        implements ICalculator {

    public String calculate(FormDocumentPo po, FieldPo field, String code)
            throws CESException {
        String returnv = "";
        try {
            // 当表达式包含序列信息时，解析后获得数据
            if ((code != null) && (code.indexOf("$$seq(") >= 0)) {
                // Assumes the expression starts with the six characters $$seq( and keeps
                // everything up to the last ')'. For example, $$seq(ORDER,100,5) becomes
                // ORDER,100,5, giving name ORDER, value 100 and step 5, while $$seq(ORDER,100)
                // keeps the default step 1.
                code = code.substring(6, code.lastIndexOf(")"));
                StringTokenizer st = new StringTokenizer(code, ",");
                if (st.countTokens() > 1) {
                    String name = "";
                    int step = 1;
                    long value = 1;
                    if (st.hasMoreTokens()) {
                        name = st.nextToken();
                    }
                    if (st.hasMoreTokens()) {
                        value = Long.parseLong(st.nextToken());
                    }
                    if (st.hasMoreTokens()) {
                        step = Integer.parseInt(st.nextToken());
                    }
                    returnv = String.valueOf(Sequence.getID(name, value, step));
                } else {
                    // A single argument, as in $$seq(ORDER), goes to the one-argument
                    // Sequence.getID.
                    returnv = String.valueOf(Sequence.getID(code));
                }
            }
            // 当表达式包含文档关联的字段数据时，解析后获得数据
            else if ((code != null) && (code.indexOf("$input(") >= 0)) {
                String input = "";
                input = code.substring(code.indexOf("$input(") + 7, code.lastIndexOf(")"));
                FieldPo f = po.getField(input);
                if (f != null) {
                    returnv = f.getValue();
                } else {
                    throw new CESException("INPUT: " + input + "没有找到！");
                }
            }
            // 当表达式包含数据源的字段数据时，解析后获得数据
            else if ((code != null) && (code.indexOf("$field(") >= 0)) {
                String datasourcename = "";
                String fieldname = "";
                // The source name runs up to the first '.' and the field name from there to the
                // last ')', so $field(ds.amount) gives ds and amount.
                datasourcename = code.substring(code.indexOf("$field(") + 7, code.indexOf("."));
                fieldname = code.substring(code.indexOf(".") + 1, code.lastIndexOf(")"));
                FieldPo f = po.getFieldByDataSource(datasourcename, fieldname);
                if (f != null) {
                    returnv = f.getValue();
                } else {
                    throw new CESException("datasource: " + datasourcename + "fieldname:" + fieldname +
                                           " 没有找到！");
                }
            }
            // 当都不包含时表示不用处理，直接返回即可。
            else {
                // A null code also ends here and is returned as null.
                returnv = code;
            }
            return returnv;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new CESException(ex.getMessage());
        }
    }
}

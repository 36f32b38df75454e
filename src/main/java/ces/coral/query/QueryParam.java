/*
 * Query field plus a comparison operator and a value; needSetParam is true only when the value is
 * non-null.
 */
package ces.coral.query;

/**
 * 查询参数: 在查询字段上加比较符和参数值
 */
public class QueryParam extends QueryField {
    private String compareOp;
    private Object paramValue;

    public String getCompareOp() {
        return compareOp;
    }

    public void setCompareOp(String compareOp) {
        this.compareOp = compareOp;
    }

    public Object getParamValue() {
        return paramValue;
    }

    public void setParamValue(Object paramValue) {
        this.paramValue = paramValue;
    }

    //有参数值时用预留参数?绑定, 否则把值直接写入语句
    public boolean needSetParam() {
        return paramValue != null;
    }
}

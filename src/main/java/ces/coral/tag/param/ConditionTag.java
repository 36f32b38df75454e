/*
 * Holds the settings of one comparison condition as plain string bean properties, with no logic of
 * its own. These are a parameter name and value, a key and property to compare, an operator, a
 * comparison value and an upper bound. The value and the bound can each be given as a literal
 * (compareValue, compareMaxValue), as a parameter name (compareValueParam, compareMaxValueParam)
 * or as a key name (compareValueKey, compareMaxKey), each with a matching property field. Every
 * accessor only reads or writes its field, so nothing checks that one of the three sources is set
 * or that they agree.
 */
package ces.coral.tag.param;

public class ConditionTag
{
    /**
     * Has no description of its own; like every other field here it starts null and is read or
     * written only through its accessor pair.
     */
    private String paramValue ;

    //传入的参数名称
    private String paramName ;

    //比较的字段名称
    private String compareKey ;

    //和查询语句中比较的属性进行比较
    private String compareProp = null;

    //比较的操作方式
    private String compareOp ;

    //用于比较的对比值
    private String compareValue ;

    //如果要取对比值的参数,这为参数名称
    private String compareValueParam ;

    //如果要取值的字段正式对比值,此字段为对比字段的名称
    private String compareValueKey  ;

    //和查询语句中比较值的属性进行比较
    private String compareVlaueProp ;

    //用于比较的数字的最大值
    private String compareMaxValue ;

    //如果要取对比值的参数,这为最大参数名称
    private String compareMaxValueParam ;

    //如果要取值的字段正式最大对比值,此字段为最大对比字段的名称
    private String compareMaxKey  ;

    //和查询语句中的比较日期的最大值属性进行比较
    private String comapreMaxProp ;

    /**
     * Accessor names copy the field spellings comapreMaxProp and compareVlaueProp, so bean
     * property names derived from them carry the same spelling; renaming a field means renaming
     * its accessors too.
     */
    public String getComapreMaxProp() {
        return comapreMaxProp;
    }

    public void setComapreMaxProp(String comapreMaxProp) {
        this.comapreMaxProp = comapreMaxProp;
    }

    public String getCompareKey() {
        return compareKey;
    }

    public void setCompareKey(String compareKey) {
        this.compareKey = compareKey;
    }

    public String getCompareMaxKey() {
        return compareMaxKey;
    }

    public void setCompareMaxKey(String compareMaxKey) {
        this.compareMaxKey = compareMaxKey;
    }

    public String getCompareMaxValue() {
        return compareMaxValue;
    }

    public void setCompareMaxValue(String compareMaxValue) {
        this.compareMaxValue = compareMaxValue;
    }

    public String getCompareMaxValueParam() {
        return compareMaxValueParam;
    }

    public void setCompareMaxValueParam(String compareMaxValueParam) {
        this.compareMaxValueParam = compareMaxValueParam;
    }

    public String getCompareOp() {
        return compareOp;
    }

    public void setCompareOp(String compareOp) {
        this.compareOp = compareOp;
    }

    public String getCompareProp() {
        return compareProp;
    }

    public void setCompareProp(String compareProp) {
        this.compareProp = compareProp;
    }

    public String getCompareValue() {
        return compareValue;
    }

    public void setCompareValue(String compareValue) {
        this.compareValue = compareValue;
    }

    public String getCompareValueKey() {
        return compareValueKey;
    }

    public void setCompareValueKey(String compareValueKey) {
        this.compareValueKey = compareValueKey;
    }

    public String getCompareValueParam() {
        return compareValueParam;
    }

    public void setCompareValueParam(String compareValueParam) {
        this.compareValueParam = compareValueParam;
    }

    public String getCompareVlaueProp() {
        return compareVlaueProp;
    }

    public void setCompareVlaueProp(String compareVlaueProp) {
        this.compareVlaueProp = compareVlaueProp;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

}

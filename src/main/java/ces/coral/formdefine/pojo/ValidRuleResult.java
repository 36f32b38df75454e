/*
 * Carries the outcome of a rule check: an int code that starts as success, a cause text for the
 * null case, and the list of rule items checked. isFail counts both the fail and the null codes as
 * failure, so success, or any other int passed to setValidResult, counts as passing.
 */
package ces.coral.formdefine.pojo;

import java.util.LinkedList;
import java.util.List;

/**
 * 此类用于规则验证的返回值
 */
public class ValidRuleResult
{
    public static final int VALID_RESULT_SUCCESS = 1;       //验证成功
    public static final int VALID_RESULT_FAIL    = 0;       //验证失败
    public static final int VALID_RESULT_NULL    = -1;      //验证点为空

    private int validResult = ValidRuleResult.VALID_RESULT_SUCCESS;//验证信息=====>0 验证失败；1 验证通过；-1 验证无此验证信息，不作处理
    private String nullCause;       //当验证结果为null时，说明原因
    /**
     * A LinkedList by default; setValueRuleItems replaces it, and the getter returns the live
     * list.
     */
    private List valueRuleItems = new LinkedList();  //校验规则项集合

    public boolean isFail(){
        // Example: -1 or 0 gives true, while 1 or an unlisted value such as 5 gives false.
        if (validResult == ValidRuleResult.VALID_RESULT_FAIL || ValidRuleResult.VALID_RESULT_NULL == validResult){
            return true;
        }
        return false;
    }

    public String getNullCause(){
        return this.nullCause;
    }
    public void setNullCause(String nullCause){
        this.nullCause = nullCause;
    }

    public int getValidResult() {
        return this.validResult;
    }
    public void setValidResult(int validResult) {
        this.validResult = validResult;
    }

    public List getValueRuleItems(){
        return this.valueRuleItems;
    }

    public void setValueRuleItems(List valueRuleItems){
        this.valueRuleItems = valueRuleItems;
    }
}

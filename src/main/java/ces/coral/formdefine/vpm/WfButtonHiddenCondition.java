/*
 * Decides whether a workflow button is hidden, based on the WFActionMask request parameter, a
 * character mask in which each button action checks one position.
 */
package ces.coral.formdefine.vpm;

import javax.servlet.ServletRequest;

/**
 *
 * <p>Title: WfButtonHiddenCondition</p>
 *
 * <p>Description: 按钮的隐藏条件，根据工作流当前的动作掩码决定按钮的隐藏条件。
 * 当其传递的参数在掩码中对应的位为1时，说明这个动作可以，不隐藏了。
 * 掩码长度不足18位时隐藏。
 * </p>
 *
 */
public class WfButtonHiddenCondition
        implements IHiddenCondition {

    public boolean isHide(ServletRequest request, String params) {
        String tmp = request.getParameter("WFActionMask");
        if (tmp == null) {
            return true;
        }
        // A missing or short mask hides every button; a length of 18 covers the highest index
        // read, which is 16.
        if (tmp.length() < 18) {
            System.out.println("action mask is wrong!");
            return true;
        }

        // Positions checked are sign 3, transact 5, next 7, grant 9, back 10 and transmit 16. A
        // '1' at that position shows the button, and any other character hides it.
        if ("transact".equals(params)) {
            if ('1' == tmp.charAt(5)) {
                return false;
            }
            return true;
        } else if ("transmit".equals(params)) {
            if ('1' == tmp.charAt(16)) {
                return false;
            }
            return true;
        } else if ("grant".equals(params)) {
            if ('1' == tmp.charAt(9)) {
                return false;
            }
            return true;
        } else if ("sign".equals(params)) {
            if ('1' == tmp.charAt(3)) {
                return false;
            }
            return true;
        } else if ("back".equals(params)) {
            if ('1' == tmp.charAt(10)) {
                return false;
            }
            return true;
        } else if ("next".equals(params)) {
            if ('1' == tmp.charAt(7)) {
                return false;
            }
            return true;
        }

        // A parameter other than the six action names is not hidden, once the mask has passed the
        // checks above.
        return false;
    }
}

/*
 * Hides a field unless the WFActivityId request parameter equals one of the comma-separated
 * activity IDs in params. A null or empty list, or an absent parameter, hides it.
 */
package ces.coral.formdefine.vpm;

import java.util.StringTokenizer;

import javax.servlet.ServletRequest;

/**
 *
 * <p>Title: WorkflowHiddenCondition</p>
 *
 * <p>Description: 工作流中判断字段是否隐藏的条件为
 * 如果当前环节属于参数列出的范围，则不隐藏。默认隐藏。
 * </p>
 *
 */
public class WorkflowHiddenCondition
        implements IHiddenCondition {
    public boolean isHide(ServletRequest request, String params) {
        if (params == null) {
            return true;
        }
        String currActyInstId = "";
        currActyInstId = request.getParameter("WFActivityId");
        StringTokenizer st = new StringTokenizer(params, ",");
        while (st.hasMoreTokens()) {
           String acty = st.nextToken();
           // Tokens are not trimmed, so spaces after commas become part of the ID.
           if (acty.equals(currActyInstId)) {
               return false;
           }
        }
        return true;
    }
}

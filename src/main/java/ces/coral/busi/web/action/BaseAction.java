package ces.coral.busi.web.action;

import org.apache.struts.actions.DispatchAction;

/**
 * <p>
 * Title : BaseAction.java
 * </p>
 * <p>
 * Description : *_disp方法转向detail页面 *方法转向pop页面 *_tree方法转向tree页面
 * </p>
 */

public class BaseAction extends DispatchAction
{

    /**
     * Forward names that struts mappings must define for subclasses to resolve.
     */
    public final static String FORWARD_DETAIL = "detail";

    public final static String FORWARD_POP = "pop";

    public final static String FORWARD_TREE = "tree";

    public final static String FORWARD_QUERY = "query";

}

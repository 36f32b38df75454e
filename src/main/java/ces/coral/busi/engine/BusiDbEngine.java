/*
 * Gives the database-facing operations, each taking a step, the context, the target business
 * object model and an invoke bean. In this class the query, add and update methods return null and
 * the delete methods return at once, without using their arguments. invoke calls
 * step.getShortMethodName() before returning null, so a null step throws NullPointerException
 * there.
 */
package ces.coral.busi.engine;

import ces.coral.busi.bean.BusiInvokeBean;
import ces.coral.busi.model.BusiObjModel;
import ces.coral.busi.model.CommandStep;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BusiDbEngine {
    /**
     * Keyed to BusiDbEngine.class, not getClass(), so subclasses log under this class's name.
     */
    protected Log log = LogFactory.getLog(BusiDbEngine.class);

    public BusiDbEngine() {
        super();
    }

    public Object invoke(CommandStep step, BusiContext busiContext, BusiObjModel invokeBusiObj, BusiInvokeBean busiInvokeBean) {
        step.getShortMethodName();
        return null;
    }

    public Object getBusiObjByPrimaryKey(CommandStep step, BusiContext busiContext, BusiObjModel invokeBusiObj, BusiInvokeBean busiInvokeBean) {
        return null;
    }

    public Object addBusiObj(CommandStep step, BusiContext busiContext, BusiObjModel invokeBusiObj, BusiInvokeBean busiInvokeBean) {
        return null;
    }

    public Object updateBusiObj(CommandStep step, BusiContext busiContext, BusiObjModel invokeBusiObj, BusiInvokeBean busiInvokeBean) {
        return null;
    }

    public void deleteBusiObj(CommandStep step, BusiContext busiContext, BusiObjModel invokeBusiObj, BusiInvokeBean busiInvokeBean) {
        return;
    }

    public void deleteBusiObjByBusiObj(CommandStep step, BusiContext busiContext, BusiObjModel invokeBusiObj, BusiInvokeBean busiInvokeBean) {
        return;
    }


    public List queryBusiObjByBusiObj(CommandStep step, BusiContext busiContext, BusiObjModel invokeBusiObj, BusiInvokeBean busiInvokeBean) {
        return null;
    }
}

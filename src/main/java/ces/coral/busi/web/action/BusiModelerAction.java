/*
 * Dispatch action on the BaseAction forward names whose two handlers each return null, so Struts
 * does no forwarding and nothing is written to the response.
 */
package ces.coral.busi.web.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class BusiModelerAction extends BaseAction
{
    /**    
     * Commons Logging instance.    
     */   
    protected Log log = LogFactory.getLog(BusiModelerAction.class);
    
    public ActionForward getVarObjsTree(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        return null;
    }
    
    /**
     * Ignores all its arguments and returns null, just as getVarObjsTree does.
     */
    public ActionForward getVarProps(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws Exception
    {
        return null;
    }
}

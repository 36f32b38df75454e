/*
 * Struts DispatchAction base for the code generator's actions: the request parameter named in the
 * action mapping picks which public method runs.
 */
package ces.coral.codegen.web.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * coral代码生成器
 *
 */
public class BaseCodeGenAction extends DispatchAction {
    
    public ActionForward query(
                                ActionMapping mapping,
                                ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response) throws Exception{               
        // A null forward tells Struts not to forward anywhere, and query writes nothing to the
        // response itself.
        return null;
    }
}

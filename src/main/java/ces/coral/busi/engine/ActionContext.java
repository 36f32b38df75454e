/*
 * Groups a servlet request, response and session as private fields, with no constructor or
 * accessors.
 */
package ces.coral.busi.engine;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ActionContext {

    private HttpServletRequest request;

    private HttpServletResponse response;

    private HttpSession session;
}

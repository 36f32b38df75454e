/*
 * Contract for reporting an exception raised while serving a request, given its request and
 * response.
 */
package ces.coral.formdefine.errorreport;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public interface IErrorReport {
    public boolean catchError(Exception exp,ServletRequest p_req,ServletResponse p_rep);
}

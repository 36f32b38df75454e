/*
 * Page-level error type with no state of its own; each constructor passes its code, message and
 * cause straight to the matching DesignerException constructor.
 */
package ces.coral.designer.pojo;

import ces.coral.designer.DesignerException;

public class PageException extends DesignerException
{
    public PageException(String code, String msg, Throwable exce)
    {
        super(code, msg, exce);
    }

    public PageException(String code, String msg)
    {
        super(code, msg);
    }

    public PageException(String msg, Throwable exce)
    {
        super(msg, exce);
    }

    public PageException(String msg)
    {
        super(msg);
    }

    public PageException(Throwable exce)
    {
        super(exce);
    }
}

/*
 * Abstract PagePo base giving subclasses a logger named after BasePagePo.
 */
package ces.coral.designer.pojo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BasePagePo implements PagePo{
    //日志类
    protected Log log=LogFactory.getLog(BasePagePo.class);
}

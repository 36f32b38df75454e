/*
 * Holds an entity alias and a BusiEntityModel reference in private fields, alongside a
 * per-instance logger.
 */
package ces.coral.busi.model;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueryEntityRefModel {
	protected Log log = LogFactory.getLog(QueryEntityRefModel.class);

	private String entityAlias;
	private BusiEntityModel busiEntity;

}

/*
 * Holds a layer name and a layer model as private strings, with a logger.
 */
package ces.coral.tag.tree;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TreeLayerConfModel {
	
	protected Log log = LogFactory.getLog(TreeLayerConfModel.class);
	
	private String layerName;
	
	private String layerModel;
}

/*
 * Holds a name and two maps in private fields that nothing here reads or sets.
 */
package ces.coral.designer.pojo;

import java.util.Map;

public class DesignerConf { 
	private String pagePoName;
	private Map pageNoModels;//页码信息
	private Map dataDictModels;//数据字段信息
}

/*
 * Bean holding a tree name and title, with accessors for both, plus three private maps kept in
 * insertion order.
 */
package ces.coral.designer.tree;

import java.util.LinkedHashMap;
import java.util.Map;

public class TreeModel {
	//树名
	private String treeName;
	//树标题 
	private String treeTitle;
	
	/**
	 * Each instance starts with its own empty map, and iteration follows insertion order.
	 */
	private Map treeLayerInfos=new LinkedHashMap();
	private Map treeStyles=new LinkedHashMap();
	private Map treeActions=new LinkedHashMap();
	
	public String getTreeName() {
		return treeName;
	}
	
	public void setTreeName(String treeName) {
		this.treeName = treeName;
	}
	
	public String getTreeTitle() {
		return treeTitle;
	}
	
	public void setTreeTitle(String treeTitle) {
		this.treeTitle = treeTitle;
	}
	
	
}

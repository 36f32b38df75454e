package ces.coral.tool.tree;

import ces.coral.sql.LoggerAdapter;
import ces.coral.sql.RegexpUtil;
import ces.coral.sql.StringHandle;

import java.util.HashMap;
import java.util.Vector;

/**
 * Builds a lazily loaded tree. Nodes are kept under two keys: registry by a sequential id, and
 * allNodes by database node id. Level 1 renders as script calls; deeper levels render as an XML
 * fragment.
 */
public class Tree extends DataControl {
	public ModifyTree modifyTree = null;
	/**
	 * The hashmap. Holds nodes for easier referencing.
	 *
	 */
	private HashMap registry;

	/**
	 * Keyed by database node id. When ids repeat, the first node added keeps the key.
	 */
	private HashMap allNodes;

	private Vector vTreeLayer = null;

	private TreeNode selected = null;

	/**
	 * The root node of the tree.
	 */
	private TreeNode root = null;

	public Tree(PageManager pm, String id) {
		super(pm, id);
		registry = new HashMap();
		allNodes = new HashMap();
		root = new TreeNode(this, null, "");

		selected = root;
	}
	
	/**
	 * counter used as the registry key of the next added node
	 */
	private int nodeId = 0;

	/**
	 * Marks the registry id where the next incremental output begins, so that each toString after
	 * level 1 emits only nodes added since the last output.
	 */
	private int currentId = 0;
	
	private int level = 1;
	private int levelCount = 1;

	/**
	 * connects checkboxes to the nodes in this tree
	 */
	private boolean checkbox;

	/**
	 * indicates whether set the checkbox selected
	 */
	private boolean checked;

	/**
	 * text in the sql of a derived layer that is replaced by strWhere2
	 */
	private String strWhere1;
	
	/**
	 * replacement for strWhere1 in the sql of a derived layer
	 */
	private String strWhere2;
	
	/**
	 * stores the target of the node links
	 */
	private String target;
	
	/**
	 * stores the url
	 */
	private String targetUrl;
	
	/**
	 * Adds a tree layer to the layer list.
	 *
	 */
	public void addTreeLayer(TreeLayer treeLayer) {
		// Layers are 1-based: layer n is stored at vector index n-1.
		if (vTreeLayer == null) {
			vTreeLayer = new Vector();
		}

		//如果树上设定了url及target属性,而treeLayer没有设定,那么由树上来设定url与target.
		if (getTargetUrl() != null && treeLayer.getUrl() == null) {
			treeLayer.setUrl(getTargetUrl());
		}
		if (getTarget() != null && treeLayer.getTarget() == null) {
			treeLayer.setTarget(getTarget());
		}
		vTreeLayer.add(treeLayer);
	}

	/**
	 * Get the treeLayer at treeLayerList.
	 * @param   index  the number of treeLayer at treeLayerList.
	 * @return  the treeLayer of index.
	 */
	public TreeLayer getTreeLayer(int index) {
		// Level 0 (the root) and negative levels have no layer. TreeNode relies on this null to
		// give the root no icons.
		if (index < 1) {
			return null;
		}

		//the treeLayer not exist
		if (vTreeLayer.size() < index) {
			//add a newlayer to Vector
			TreeLayer treeLayer = new TreeLayer(index);
			System.out.println("treeLayer is " + (treeLayer == null));

			// A missing layer below the top is derived from the previous one, so at most one layer
			// past the end can be created per call. vTreeLayer.add at index-1 needs the vector to
			// be exactly index-1 long.
			if (index > 1) {
				//get the treeLayer of last layer
				TreeLayer tmp = (TreeLayer) vTreeLayer.get(index - 2);
                System.out.println("tmp is "+tmp);
				try {
					if (tmp != null) {
						treeLayer = (TreeLayer) tmp.clone();

						//clear the cloned dataSet and its parameters
						treeLayer.getDataSet().clear();
						((DBDataSet) treeLayer.getDataSet()).dBStatement.clearParam();
                        
						//link to the dataSet of the previous layer
						treeLayer.getDataSet().setMasterDataSet(
							tmp.getDataSet());
						// Each row of the new layer is tied to the previous layer's row through
						// the node id field.
						treeLayer.getDataSet().setReferences(
							tmp.getNodeIdField());

						String sql = ((DBDataSet) (treeLayer.getDataSet())).getSql();
						// The where substitution is skipped when the sql already holds a '#'
						// placeholder outside single quotes at a position above 0.
						if (RegexpUtil.getWordIndexNotIn(sql, TreeConstants.preDigital,
								true, false, '\'', '\'') > 0) {
						} else {
							sql = StringHandle.replace(sql, strWhere1, strWhere2);
						}

						LoggerAdapter.info("after set sql is " + sql, this.getClass());

						((DBDataSet) (treeLayer.getDataSet())).setSql(sql);
					}
				} catch (CloneNotSupportedException ex) {
					LoggerAdapter.log(ex,this.getClass());
				}
			}

			vTreeLayer.add(index - 1, treeLayer);

			return treeLayer;
		} else {
			TreeLayer treeLayer = (TreeLayer) vTreeLayer.get(index - 1);

			return treeLayer;
		}
	}

	public String getComponentType() {
		return "Tree";
	}

	/**
	 * @return the root node of the tree
	 */
	public TreeNode getRoot() {
		return root;
	}

	/**
	 * Sets the root.
	 * 
	 * @param root
	 *            The root to set
	 */
	protected void setRoot(TreeNode root) {
		this.root = root;
	}

	protected int getWidth() {
		return 0;
	}
	/**
	 * Finds a node by it's key/
	 * 
	 * @param name
	 *            The key to find the node with
	 * @return The TreeNode
	 */
	public TreeNode findNode(String name) {

		if (allNodes.containsKey(name)) {
			return (TreeNode) allNodes.get(name);
		}
		LoggerAdapter.log("havenot node for key " + name,this.getClass());
		return null;
	}

	private void selectNode(String name) {
	}
	/**
	 * Adds a node to the tree
	 * 
	 */
	private void addNode(TreeNode node) {
		// The same counter value is used as both node id and registry key, so registry keys run
		// 0..nodeId-1 in insertion order.
		node.setId(new StringBuilder(String.valueOf(nodeId)).toString());
		registry.put(new StringBuilder(String.valueOf(nodeId)).toString(), node);
		// The database id is indexed only once. A later duplicate stays in registry and is
		// rendered, but findNode cannot reach it.
		if (allNodes.containsKey(node.getNodeId())) {
			LoggerAdapter.log("already have key "+node.getNodeId(),this.getClass());
		} else {
			allNodes.put(node.getNodeId(), node);
		}
		nodeId++;
	}
	/**
	 * Deletes the specified node from the tree
	 * 
	 */
	protected void delNode(TreeNode node) {
		// Removes only the registry entry. allNodes and the parent's children list keep the node.
		if (registry.containsValue(node)) {
			registry.remove(node.getId());
		}
	}

	private void getWidth(TreeNode node) {

	}
	/**
	 * Removes a node from the tree.
	 * 
	 * @param node
	 *            TreeNode to be removed.
	 */
	private void removeNode(TreeNode node) {
		// Children are removed first, depth-first, before the node is detached from its parent and
		// the tree.
		synchronized (registry) {
			TreeNode children[] = node.findChildren();
			for (int i = 0; i < children.length; i++)
				removeNode(children[i]);

			TreeNode parent = node.getParent();
			if (parent != null)
				parent.removeChild(node);
			node.setParent(null);
			node.setTree(null);
			if (node == root)
				root = null;
			registry.remove(node.getId());
		}
	}

	/**
	 * Adds one child under the selected node for each added record of the layer at the current
	 * level. Only that single level is loaded per call.
	 */
	public void create() {
		levelCount = vTreeLayer.size();

		TreeLayer treeLayer = (TreeLayer) vTreeLayer.get(level - 1);

		DBDataSet dataSet = (DBDataSet) treeLayer.getDataSet();
		int count = dataSet.getAddedCount();
		LoggerAdapter.info("count is "+count,this.getClass());
		// With no added records no child is created, and selected keeps whatever children it
		// already has.
		if (count > 0) {
		    LoggerAdapter.info("in count>0",this.getClass());
			String test = dataSet.getRecordModel().getCurrentRecord()
					.getString(treeLayer.getDataField());
			LoggerAdapter.info("test is "+test,this.getClass());
			// The cursor is advanced once and then moved backwards, one record per child. The loop
			// also stops early once bof is reached, so fewer than count nodes may be created.
			dataSet.moveNext();
			LoggerAdapter.info("current is eof? "+dataSet.eof(),this.getClass());
			for (int i = 0; i < count; i++) {
				selected.setChildCount(count);
				TreeNode tn = new TreeNode(this, selected, "");

				String value = dataSet.getString(treeLayer.getDataField());
				tn.setLabel(value);
				tn.setNodeId(dataSet.getString(treeLayer.getNodeIdField()));

                // Each field written as $name# in the url is replaced by that field's value in the
                // current record. For example, "a.jsp?id=$id#" with id 5 gives "a.jsp?id=5".
                if (null != treeLayer.getUrl()) {
					String url = treeLayer.getUrl();
					//fields written as $field# in the url are replaced by their values
					Vector vecParam = TreeUtil.splitString(url, "$",
							TreeConstants.preDigital);

					LoggerAdapter.info("vecParam is :" + vecParam,this.getClass());
					if (vecParam != null && !vecParam.toString().trim().equals("")) {

						for (int j = 0; j < vecParam.size(); j++) {
							url = StringHandle.replace(url,"$"
																+ vecParam.get(j) + TreeConstants.preDigital,
																dataSet.getString((String) vecParam.get(j)));
						}

					}
					LoggerAdapter.info("after set url is " + url, this.getClass());
					tn.setTargetUrl(url);

				}
                
				if (treeLayer.getChkField() != null) {			
					tn.setCheckbox(true);
					tn.setChecked(treeLayer.isChecked());
					tn.setCValue(dataSet.getString(treeLayer.getChkField()));
				}
                tn.setCDisable(treeLayer.isCDisable());
                tn.setDisable(treeLayer.isDisable());

                tn.setHasChild(treeLayer.isHasChild());

                // Nodes of the last configured layer never get a load action, whatever the layer
                // says.
                if (level == levelCount) {
                    tn.setHasChild(false);
                }

                // Level 1 output is script text, so a plain '&' is used. Deeper levels go into
                // XML, so the separators are written as &amp; and the value is escaped.
                if (level == 1) {
                    tn.setAction("loadTree.jsp?pmNo=" + getPmNo()
                                 + "&level=" + (level + 1) + "&"
                                 + treeLayer.getNodeIdField() + "="
                                 + dataSet.getString(
                            	treeLayer.getNodeIdField()));
                } else {
                    tn.setAction("loadTree.jsp?pmNo=" + getPmNo()
                                 + "&amp;level=" + (level + 1) + "&amp;"
                                 + treeLayer.getNodeIdField() +
                                 "="
                                 + xmlText(dataSet.getString(
                            	treeLayer.getNodeIdField())));
                }
                tn.setTarget(treeLayer.getTarget());

                selected.addChild(tn);
                addNode(tn);
				dataSet.movePrev();
				if (dataSet.bof()) break;
			}
			LoggerAdapter.info("after create ,nodeId is " + nodeId,this.getClass());
		}
	}

	/**
	 * Escapes text for an XML attribute. A null value becomes the text "null".
	 */
	private static String xmlText(String value) {
		String s = String.valueOf(value);
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Renders every registered node, in id order, as one script statement per line. It then marks
	 * everything as output.
	 */
	protected String getOutPut() {
		StringBuffer sb=new StringBuffer("");
		
		if (registry.size() > 0) {
			for (int i = 0; i < nodeId; i++) {
				TreeNode tn = (TreeNode) registry
						.get(new StringBuilder(String.valueOf(i)).toString());
				sb.append(tn);
				sb.append("\n");
			}
		}			
		currentId=nodeId;
		LoggerAdapter.info("after getoutput currentId is "+currentId,this.getClass());
		
		return sb.toString();
	}
	
	/**
	 * Level 1 yields the script form of the whole tree. Other levels yield an XML document holding
	 * only the nodes added since the previous output.
	 */
	public String toString(){
		if (level == 1) {
			return getOutPut();
		}
		
		StringBuffer sb=new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"gb2312\"?>");
		sb.append("<tree>");		
		if (registry.size() > 0) {
			LoggerAdapter.info("befor toString currentId is "+currentId,this.getClass());
			for (int i = currentId; i < nodeId; i++) {
				TreeNode tn = (TreeNode) registry
						.get(new StringBuilder(String.valueOf(i)).toString());
				if (tn != null) {
					sb.append(tn.getOutPut());
				}
			}
		}

		sb.append("</tree>");
		
		currentId=nodeId;
		LoggerAdapter.info("after toString currentId is "+currentId,this.getClass());
		System.out.println(sb.toString());
		return sb.toString();
	}
	public int getLevel() {
		return level;
	}
	protected void setLevel(int level) {
		this.level = level;
	}
	public TreeNode getSelected() {
		return selected;
	}
	protected void setSelected(TreeNode selected) {
		this.selected = selected;
	}
	public boolean isCheckbox() {
		return checkbox;
	}
	public void setCheckbox(boolean checkbox) {
		this.checkbox = checkbox;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	protected String getStrWhere1() {
		return strWhere1;
	}
	protected void setStrWhere1(String strWhere1) {
		this.strWhere1 = strWhere1;
	}
	protected String getStrWhere2() {
		return strWhere2;
	}
	protected void setStrWhere2(String strWhere2) {
		this.strWhere2 = strWhere2;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getTargetUrl() {
		return targetUrl;
	}
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

}

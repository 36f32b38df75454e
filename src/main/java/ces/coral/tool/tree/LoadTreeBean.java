/*
 * Builds a tree response from request parameters: pmNo picks the PageManager, level picks the
 * layer of component "tree1", and the layer's node-id parameter is bound to that layer's DBDataSet
 * before it is opened. The matching node is then selected and optionally checked, an optional
 * modifyTree hook may replace the tree, and create runs. toString does all of this and also
 * applies modifyTreeNode.
 */
package ces.coral.tool.tree;

import ces.coral.sql.LoggerAdapter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>根据前台传过来的参数查询数据库并组装成Tree对象。如查询根节点，查询下一个层节点</p>
 */
public class LoadTreeBean {
	private PageManager pm = null;
    private HttpServletRequest request;
    private HttpServletResponse response;

    public LoadTreeBean(PageManager pm,
						HttpServletRequest request,
                        HttpServletResponse response) {
		this.pm = pm;
        this.response = response;
        this.request = request;
    }

    public LoadTreeBean(HttpServletRequest request,
                        HttpServletResponse response) {
        this.response = response;
        this.request = request;
    }

	// 根据前台传过来的参数查询数据库并组装成Tree对象
	public Tree getTree() {
		String strPmNo = null;
		int pmNo = 0;

        strPmNo = request.getParameter("pmNo");
        if (strPmNo == null) {
        	LoggerAdapter.log("can't get pmno from request object,use current pm",this.getClass());
            // Without pmNo the current number from ObjectNo is used.
            pmNo = ObjectNo.currentNo();
        }
		else {
			// A non-numeric pmNo throws NumberFormatException from Integer.valueOf.
			pmNo = Integer.valueOf(strPmNo).intValue();
		}
		// A PageManager passed to the constructor wins; the lookup by pmNo happens only when none
		// was given.
		if(pm==null){
			pm = (PageManager) ObjectFactory.getObject(String.valueOf(pmNo));
		}

        int level = 0;
		String strLevel = request.getParameter("level");
		if (strLevel == null) {
			// Missing level means the first layer.
			level = 1;
		}
		else {
			level = Integer.valueOf(strLevel).intValue();
        }
		LoggerAdapter.info("level is "+level,this.getClass());
		LoggerAdapter.info("pm is "+pm,this.getClass());
		Tree tree = (Tree) pm.getComponent("tree1");
		LoggerAdapter.info("tree is "+tree.getComponentType(),this.getClass());
		tree.setLevel(level);
		LoggerAdapter.info("test",this.getClass());
		TreeLayer treeLayer = tree.getTreeLayer(level);
		LoggerAdapter.info("test",this.getClass());
        DBDataSet dataSet = (DBDataSet)treeLayer.getDataSet();
        LoggerAdapter.info("after get dataset",this.getClass());
        // The parameter name is the layer's node id field; param is null when the request lacks
        // it, and that null is passed on as the value.
        String param = request.getParameter(treeLayer.getNodeIdField());
		LoggerAdapter.info("param is "+param,this.getClass());
		if(param==null){
			dataSet.getDBStatement().setParameter(dataSet.getReferences(), null);	
		}else{
			dataSet.getDBStatement().setParameter(dataSet.getReferences(), param);	
		}
        
        String checked = request.getParameter("checked");
		LoggerAdapter.info("checked is "+checked,this.getClass());
		dataSet.open();
        LoggerAdapter.info("after dataset open",this.getClass());
        TreeNode tn = tree.findNode(param);
        LoggerAdapter.info("after findNode",this.getClass());
        LoggerAdapter.info("tn.src is " + (tn == null ? null : tn.getAction()), this.getClass());
		if (tn != null) {
            // A trimmed "true" checks the node, any other value unchecks it, and a missing
            // parameter leaves it as it was.
            if (checked != null) {
				if (checked.trim().equals("true"))
					tn.setChecked(true);
				else
					tn.setChecked(false);
            }
            tree.setSelected(tn);
        }
        LoggerAdapter.info("after setselected",this.getClass());
        
		// modifyTree may return a different Tree, and that one is created and returned.
		if (tree.modifyTree != null) {
			tree = tree.modifyTree.modifyTreeLayer(tree);
		}
		LoggerAdapter.info("after modify",this.getClass());
		tree.create();
		return tree;
	}


	public String toString() {
        Tree tree =  getTree();
		// getTree has already applied modifyTreeLayer, so both hooks run here, layer first.
		if (tree.modifyTree != null) {
			tree = tree.modifyTree.modifyTreeNode(tree);
		}
		return tree.toString();
	}

}

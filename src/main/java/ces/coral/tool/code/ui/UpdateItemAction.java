/*
 * Prepares the edit page for one code item. A single pass over the cached code tree takes the code
 * rule from the parent node and the current code and name from the matching child. All three go
 * into request attributes before the forward to updateItem.
 */
package ces.coral.tool.code.ui;

import ces.coral.tool.code.CodeTreeInfo;
import ces.coral.tool.code.TreeNode;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Description: 更新编码
 */
public class UpdateItemAction extends Action {

	public ActionForward execute(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		String parentNodeId = request.getParameter("parentNodeId");
		String updateNodeId = request.getParameter("updateNodeId");
		
		List allNodeList = CodeTreeInfo.getTreeNodeList();
		String codeRule = "";
		String updateNodeCode = "";
		String updateNodeName = "";
		for (int i = 0; i < allNodeList.size(); i++) {
			TreeNode node = (TreeNode) allNodeList.get(i);
			
			// 根据parentNodeId得到其下级的编码规则
			if (node.getId().equals(parentNodeId)) {
				codeRule = node.getCodeRule();
			}
			
			// The updateNodeId parameter is compared with node codes, not ids. If several nodes
			// match, the last one wins; with none, the attributes stay empty strings.
			if (node.getCode() != null &&	// 编码不为空
				node.getCode().equals(updateNodeId) &&	// 得到该编码
				node.getParentId().equals(parentNodeId) ) { // 该编码的父节点id等于parentNodeId
				updateNodeCode = node.getCode();
				updateNodeName = node.getName();
			}
		}
		request.setAttribute("codeRule", codeRule);
		request.setAttribute("updateNodeCode", updateNodeCode);
		request.setAttribute("updateNodeName", updateNodeName);
		
		return actionMapping.findForward("updateItem");
	}

}

/*
 * Prepares the tree page by loading every node from CodeTreeInfo and keeping those whose isLeaf()
 * is false. It stores them as the request attribute "nodeInfoList" and forwards to "codeTree".
 */
package ces.coral.tool.code.ui;

import ces.coral.tool.code.CodeTreeInfo;
import ces.coral.tool.code.TreeNode;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 展现树型结构的处理Action类
 */
public class CodeTreeAction extends Action {

  public ActionForward execute(ActionMapping actionMapping,
                               ActionForm actionForm,
                               HttpServletRequest httpServletRequest,
                               HttpServletResponse httpServletResponse) {

    List allNodeInfoList = CodeTreeInfo.getTreeNodeList();
    List nodeInfoList = new ArrayList();
    for (int i = 0; i < allNodeInfoList.size(); i++) {
      // Row nodes that CodeTreeInfo flagged as leaves are dropped, leaving only nodes that may
      // have children.
      if (((TreeNode) allNodeInfoList.get(i)).isLeaf() == false) {
        nodeInfoList.add(allNodeInfoList.get(i));
      }
    }
    httpServletRequest.setAttribute("nodeInfoList", nodeInfoList);
    return actionMapping.findForward("codeTree");
  }
}

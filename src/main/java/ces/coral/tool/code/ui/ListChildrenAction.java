/*
 * Lists the direct children of the node named by the request parameter "nodeId". It rebuilds the
 * whole tree, keeps the nodes whose parentId matches, and hands their code and name pairs to the
 * "codeList" view as the Vector attribute "childrenNodeList".
 */
package ces.coral.tool.code.ui;

import ces.coral.tool.code.CodeTreeInfo;
import ces.coral.tool.code.TreeNode;

import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListChildrenAction extends Action
{
  public ActionForward execute(ActionMapping actionMapping,
                               ActionForm actionForm,
                               HttpServletRequest request,
                               HttpServletResponse response)
  {
    String nodeId = request.getParameter("nodeId");
    List allNodeList = CodeTreeInfo.getTreeNodeList();
    Vector rs = new Vector();
    for (int i = 0; i < allNodeList.size(); i++) {
      TreeNode treeNode = (TreeNode) allNodeList.get(i);
     if (treeNode.getId().equals(nodeId)) {
      }
      // A missing nodeId never matches, because equals(null) is false, so the view gets an empty
      // Vector.
      if (treeNode.getParentId().equals(nodeId)) {
        // Each entry is a two-element array, code first and name second, the same layout as a
        // database row.
        String[] perRecord = new String[2];
        perRecord[0]=treeNode.getCode();
        perRecord[1]=treeNode.getName();
        rs.add(perRecord);
      }
    }
    request.setAttribute("childrenNodeList",rs);
    return actionMapping.findForward("codeList");
  }
}

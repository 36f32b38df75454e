/*
 * Deletes one or more codes from the table that holds a chosen node, and refuses the whole request
 * if any of them still has children. The "deleteNodeCode" parameter is a comma-separated code
 * list, and "parentNodeId" names the node whose table and id prefix are used. The child check
 * rebuilds the tree from the database once per code. Only when no code has children is a single
 * prepared delete run for each code. The outcome is reported as a request message with a
 * "saveSuccess" or "saveFailure" forward.
 */
package ces.coral.tool.code.ui;

import ces.coral.dbo.DBOperation;
import ces.coral.dbo.DBOperationFactory;
import ces.coral.dbo.ERDBOperationFactory;
import ces.coral.tool.code.CodeTreeInfo;
import ces.coral.tool.code.CommonUtil;
import ces.coral.tool.code.TreeNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveDeleteAction extends Action {

  public ActionForward execute(ActionMapping actionMapping,
                               ActionForm actionForm,
                               HttpServletRequest request,
                               HttpServletResponse response) {
    String parentNodeId = request.getParameter("parentNodeId");
    String deleteNodeCode = request.getParameter("deleteNodeCode");
    String[] deleteNodeCodeArr = CommonUtil.stringParse(deleteNodeCode, ",");
    List allNodeList = CodeTreeInfo.getTreeNodeList();
    String tableName = "";
    String idPrefix = "";
    for (int i = 0; i < allNodeList.size(); i++) {
      TreeNode treeNode = (TreeNode) allNodeList.get(i);
      if (treeNode.getId().equals(parentNodeId)) {
        tableName = treeNode.getTableName();
        // The prefix is the id minus its code suffix. For example, id "2_10200" with code "10200"
        // gives "2_", so any code can be turned back into a node id of the same table.
        idPrefix = treeNode.getId().substring(0,
            treeNode.getId().length() - treeNode.getCode().length());
        break;
      }
    }
    List hasChildCode = new ArrayList();
    int i=0;
    for (i = 0; i < deleteNodeCodeArr.length; i++) {
      String deleteId = idPrefix + deleteNodeCodeArr[i];
      List children = CodeTreeInfo.getChildrenTreeNodeList(deleteId);
      if (children.size() > 0) {
        hasChildCode.add(deleteNodeCodeArr[i]);
      }
    }
    // One blocked code stops the batch before any delete runs, and the message lists all blocked
    // codes joined by commas.
    if (hasChildCode.size()>0) {
      String hasChildCodeStr = "";
      for (i=0; i < hasChildCode.size(); i++) {
        if (i != 0) {
          hasChildCodeStr += ","+(String)hasChildCode.get(i);
        } else {
          hasChildCodeStr = (String) hasChildCode.get(i);
        }
      }
      request.setAttribute("errorMessage", "删除编码失败"+"\n"+"不允许删除有子节点的编码:"+hasChildCodeStr);
      return actionMapping.findForward("saveFailure");
    }


    String sql = "";
    int result = 0;
    DBOperation dbo = null;
    DBOperationFactory factory = new ERDBOperationFactory();
    PreparedStatement stmt = null;
    Connection conn = null;
    boolean success = true;
    try {
      dbo = factory.createDBOperation("codeManageProvider");
      conn = dbo.getConnection();
      sql = "delete from " + tableName + " where code = ?";
      stmt = conn.prepareStatement(sql);

      // The same statement is reused with a new parameter for each code. A code that matches no
      // row returns 0 and still counts as success; only -1 or an exception marks failure.
      for (i = 0; i < deleteNodeCodeArr.length; i++) {
        stmt.setString(1, deleteNodeCodeArr[i]);
        result = stmt.executeUpdate();
        if (result == -1) {
          success = false;
        }
      }
    } catch (Exception ex) {
      success = false;
      ex.printStackTrace();
    } finally {
      try {
        if (stmt != null) {
          stmt.close();
        }
        if(conn!= null) {
          conn.close();
        }
        if (dbo != null) {
          dbo.close();
        }
      }
      catch (SQLException e) {
           System.out.println("关闭数据库连接时出错:" + e.getMessage());
      }
    }
    if (success) {
      request.setAttribute("successMessage", "删除编码成功");
      return actionMapping.findForward("saveSuccess");
    } else {
      request.setAttribute("errorMessage", "删除编码失败");
      return actionMapping.findForward("saveFailure");
    }
  }
}

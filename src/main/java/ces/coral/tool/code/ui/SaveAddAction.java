/*
 * Inserts one code row under a chosen tree node. The form's code and name are re-decoded first.
 * The table is then found by matching the "parentNodeId" request parameter against node ids from
 * CodeTreeInfo. A parameterised insert runs on a connection from the "codeManageProvider"
 * operation, and the request gets a success or error message and forwards to "saveSuccess" or
 * "saveFailure".
 */
package ces.coral.tool.code.ui;

import ces.coral.dbo.DBOperation;
import ces.coral.dbo.DBOperationFactory;
import ces.coral.dbo.ERDBOperationFactory;
import ces.coral.tool.code.CodeTreeInfo;
import ces.coral.tool.code.TreeNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveAddAction extends Action {

  public ActionForward execute(ActionMapping actionMapping,
                               ActionForm actionForm,
                               HttpServletRequest request,
                               HttpServletResponse response) {
    String nodeId = request.getParameter("parentNodeId");
    AddItemForm addItemForm = (AddItemForm) actionForm;
    String code = addItemForm.getCode();
    String name = addItemForm.getName();
    try {
      // The characters are turned back into their ISO-8859-1 bytes and read again as GB2312. If
      // that throws, the values are kept as they arrived.
      code = new String(code.getBytes("iso8859-1"), "GB2312");
      name = new String(name.getBytes("iso8859-1"), "GB2312");
    } catch (Exception e) {
      e.printStackTrace();
    }
    List allNodeList = CodeTreeInfo.getTreeNodeList();
    String tableName = "";
    // Every node id carries the table index, so either a table node or any row node of that table
    // resolves to the same table name.
    for (int i = 0; i < allNodeList.size(); i++) {
      TreeNode treeNode = (TreeNode) allNodeList.get(i);
      if (treeNode.getId().equals(nodeId)) {
        tableName = treeNode.getTableName();
      }
    }
    String sql = "insert into " + tableName +
        "(code, name) values(?,?)";
    int result=0;
    DBOperation dbo = null;
    DBOperationFactory factory = new ERDBOperationFactory();
    PreparedStatement stmt = null;
    Connection conn = null;
    try {
      dbo = factory.createDBOperation("codeManageProvider");
      conn = dbo.getConnection();
      stmt = conn.prepareStatement(sql);
      stmt.setString(1, code);
      stmt.setString(2, name);
      result = stmt.executeUpdate();
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      // Resources are closed in the reverse order of opening: statement, then connection, then the
      // operation object.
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
    // Only exactly one inserted row counts as success. An exception leaves result at 0 and so
    // reports failure.
    if (result == 1) {
      request.setAttribute("successMessage", "增加编码成功");
      return actionMapping.findForward("saveSuccess");
    } else {
      request.setAttribute("errorMessage", "增加编码失败");
      return actionMapping.findForward("saveFailure");
    }
  }
}

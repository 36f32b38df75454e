/*
 * Handles a Struts request that renames one code record. It re-decodes the submitted code and
 * name, finds the target table in the cached code tree, and runs one parameterized UPDATE keyed by
 * the old code. It then forwards to saveSuccess or saveFailure with a message attribute for the
 * page.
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

/**
 * Description: 更新编码记录
 */
public class SaveUpdateAction extends Action {

	public ActionForward execute(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) {
		String nodeId = request.getParameter("parentNodeId");
		String originalNodeCode = request.getParameter("originalNodeCode");
		AddItemForm addItemForm = (AddItemForm) actionForm;
		String code = addItemForm.getCode();
		String name = addItemForm.getName();
		
		try {
			// Re-reads the bytes of the ISO-8859-1 decoded form value as GB2312. If code is null
			// or the conversion throws, the exception is only printed, and name is then left
			// unconverted too.
			code = new String(code.getBytes("iso8859-1"), "GB2312");
			name = new String(name.getBytes("iso8859-1"), "GB2312");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String tableName = "";
		// The last node whose id equals parentNodeId supplies the table. With no match tableName
		// stays empty, the statement cannot run, and result stays 0.
		List allNodeList = CodeTreeInfo.getTreeNodeList();
		for (int i = 0; i < allNodeList.size(); i++) {
			TreeNode node = (TreeNode) allNodeList.get(i);
			if (node.getId().equals(nodeId)) {
				tableName = node.getTableName(); // 得到表名
			}
		}
		
		// Only the table name is spliced into the text, since JDBC binds values and not
		// identifiers; the three values are bound below.
		String sql = "update " + tableName + " set code=?,name=? where code=?";
		
		// 创建数据库操作
		DBOperation dbo = null;
		DBOperationFactory dboFactory = new ERDBOperationFactory();
		// 更新数据
		PreparedStatement stmt = null;
		Connection conn = null;
		int result = 0;
		
		try {
			dbo = dboFactory.createDBOperation("codeManageProvider");

			conn = dbo.getConnection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, code);
			stmt.setString(2, name);
			// The old code, not the edited one, selects the row to change.
			stmt.setString(3, originalNodeCode);
			result = stmt.executeUpdate();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
				if (conn != null) {
					conn.close();
				}
				if (dbo != null) {
					dbo.close();
				}
			} catch (SQLException e) {
				System.out.println("关闭数据库连接时出错:" + e.getMessage());
			}
		}
		
		// 更新成功
		if (result == 1) {
			request.setAttribute("successMessage", "修改编码成功");
			return actionMapping.findForward("saveSuccess");
		
		} else { 
			// 更新失败
			request.setAttribute("errorMessage", "修改编码失败");
			return actionMapping.findForward("saveFailure");
			
		}
	}

}

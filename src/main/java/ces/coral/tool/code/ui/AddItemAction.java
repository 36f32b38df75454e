/*
 * Computes the code for a new child of the tree node named by the request's parentNodeId and
 * passes it, with the parent's code rule, to the "addItem" forward. One scan of the CodeTreeInfo
 * list finds the parent's code and rule and a child's code. Those codes are cut into segments
 * whose widths the rule gives, and the first zero segment gets the next number.
 */
package ces.coral.tool.code.ui;

import ces.coral.tool.code.CodeTreeInfo;
import ces.coral.tool.code.CommonUtil;
import ces.coral.tool.code.TreeNode;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddItemAction extends Action {

  public ActionForward execute(ActionMapping actionMapping,
                               ActionForm actionForm,
                               HttpServletRequest request,
                               HttpServletResponse response) {
    String nodeId = request.getParameter("parentNodeId");
    List allNodeList = CodeTreeInfo.getTreeNodeList();
    String parentNodeCode = "";
    String lastChildNodeCode = "";
    String codeRule = "";
    for (int i = 0; i < allNodeList.size(); i++) {
      TreeNode treeNode = (TreeNode) allNodeList.get(i);
      if (treeNode.getId().equals(nodeId)) {
        codeRule = treeNode.getCodeRule();
        parentNodeCode = treeNode.getCode();
      }
      // Each match overwrites the previous one, so the child that comes last in list order is
      // numbered from, not necessarily the highest code.
      if (treeNode.getParentId().equals(nodeId)) {
        lastChildNodeCode = treeNode.getCode();
      }
    }
    // The rule lists decimal segment widths separated by "+", e.g. "2+2+3" gives segments of 2, 2
    // and 3 characters.
    String[] codeRuleArr = CommonUtil.stringParse(codeRule, "+");
    String[] parentNodeCodeArr = new String[codeRuleArr.length];
    String[] lastChildNodeCodeArr = new String[codeRuleArr.length];
    String[] nextChildNodeCodeArr = new String[codeRuleArr.length];
    // With no existing child, the new segment starts at 1, zero-padded to its width.
    if (lastChildNodeCode.equals("")) {
      int beginIndex = 0;
      int endIndex = 0;
      boolean matched = false;
      for (int i = 0; i < codeRuleArr.length; i++) {
        endIndex = beginIndex + (new Integer(codeRuleArr[i])).intValue();
        while (parentNodeCode.length() < endIndex) parentNodeCode += "0";
        parentNodeCodeArr[i] = parentNodeCode.substring(beginIndex, endIndex);
        // Only the first segment that isZeroString accepts takes the new number; the other
        // segments are copied from the parent.
        if (!matched && CommonUtil.isZeroString(parentNodeCodeArr[i])) {
          String nextNodeString = "1";
          for (int j = nextNodeString.length();
               j < (new Integer(codeRuleArr[i])).intValue(); j++) {
            nextNodeString = "0" + nextNodeString;
          }
          nextChildNodeCodeArr[i] = nextNodeString;
          matched = true;
        } else {
          nextChildNodeCodeArr[i] = parentNodeCodeArr[i];
        }
        beginIndex = endIndex;
      }
    } else {
      int beginIndex = 0;
      int endIndex = 0;
      boolean matched = false;
      for (int i = 0; i < codeRuleArr.length; i++) {
        endIndex = beginIndex + (new Integer(codeRuleArr[i])).intValue();
        while (parentNodeCode.length() < endIndex) parentNodeCode += "0";
        while (lastChildNodeCode.length() < endIndex) lastChildNodeCode += "0";
        parentNodeCodeArr[i] = parentNodeCode.substring(beginIndex, endIndex);
        lastChildNodeCodeArr[i] = lastChildNodeCode.substring(beginIndex,
            endIndex);
        if (!matched && CommonUtil.isZeroString(parentNodeCodeArr[i])) {
          // The last child's segment is read as a decimal and incremented, e.g. "07" under parent
          // "01" becomes "08", giving "0108".
          int nextNodeNumber = (new Integer(lastChildNodeCodeArr[i])).intValue() +
              1;
          String nextNodeString = (new Integer(nextNodeNumber)).toString();
          for (int j = nextNodeString.length();
               j < (new Integer(codeRuleArr[i])).intValue(); j++) {
            nextNodeString = "0" + nextNodeString;
          }
          nextChildNodeCodeArr[i] = nextNodeString;
          matched = true;
        } else {
          nextChildNodeCodeArr[i] = parentNodeCodeArr[i];
        }
        beginIndex = endIndex;
      }

    }

    // With last child "0199", the segment becomes "100" and the joined code "01100" is one
    // character longer than the padded parent.
    String nextChildNodeCode = "";
    for (int i = 0; i < nextChildNodeCodeArr.length; i++) {
      nextChildNodeCode += nextChildNodeCodeArr[i];
    }
    // parentNodeCode is padded to the rule's length: a longer code means the segment is full.
    if (nextChildNodeCode.length() > parentNodeCode.length()) {
      nextChildNodeCode = "";
    }
    // The value is empty when the numbered segment has overflowed.
    request.setAttribute("nextChildNodeCode", nextChildNodeCode);
    request.setAttribute("codeRule", codeRule);
    return actionMapping.findForward("addItem");
  }
}

/*
 * Builds a flat list of TreeNode objects that forms one tree: a root, one node per code table from
 * BizTable's dictionary list, and one node per row of that table. A row's parent is derived from
 * its code and the table's segment-length rule alone. Node ids join the table's list index and the
 * code with an underscore, which keeps equal codes in different tables apart.
 */
package ces.coral.tool.code;

import ces.coral.dbo.DBHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CodeTreeInfo {
  public CodeTreeInfo() {
  }

  /**
   * 计算编码的上一级编码,编码规则格式为由1~9的数字和+号组成的字符串
   * 如 1+4+2+2
   *
   * @param id 编码
   * @param codeRule 按段拆分后的编码规则
   * @return 上一级编码
   */
  private static String getParentId(String id,String[] codeRule){
    //find the last non-zero position
    int lastNoZeroIndex = id.length()-1;
    // If every digit is '0' the index stays at the last position, so the parent comes out all
    // zeros.
    for (int i=id.length()-1; i >=0 ; i--) {
      String snip = id.substring(i,i+1);
      if (!snip.equals("0")) {
        lastNoZeroIndex = i;
        break;
      }
    }
    //calc parent code
    int fragmentFirstIndex=0;
    int fragmentLastIndex=0;
    String parentId = "";
    // Segments wholly before the last non-zero digit are copied, and that segment and all later
    // ones become zeros. With rule 1+2+2, "10203" gives "10200", "10200" gives "10000" and "10000"
    // gives "00000".
    for (int i=0; i < codeRule.length; i++) {
      int fragmentLength = new Integer(codeRule[i]).intValue();
      fragmentFirstIndex = fragmentLastIndex;
      fragmentLastIndex += fragmentLength;
      if (lastNoZeroIndex < fragmentLastIndex) {
        for (int l=0; l < fragmentLength; l++) {
          parentId += "0";
        }
      } else {
        parentId += id.substring(fragmentFirstIndex,fragmentLastIndex);
      }
    }
    return parentId;
  }
  /**
   * 判断编码是否为子节点
   *
   * @param code 编码
   * @param codeRule 按段拆分后的编码规则
   */
  private static boolean isLeaf(String code, String[] codeRule) {
    // Only the final segment decides, and the result is the negation of CommonUtil.isZeroString
    // for that segment.
    int lastPartLength = new Integer(codeRule[codeRule.length - 1]).intValue();
    int beginIndex = code.length() - lastPartLength;
    String lastPartCode = code.substring(beginIndex);
    if (CommonUtil.isZeroString(lastPartCode)) {
      return false;
    } else {
      return true;
    }

  }

  /**
   * @return List Element TreeNode
   */
  public static List getTreeNodeList() {
    DBHandle dbHandle = null;
    dbHandle = new DBHandle("codeManageProvider");
    List allTreeNode = new ArrayList();
    TreeNode root = new TreeNode();
    root.setName("根节点");
    root.setId("root");
    root.setParentId("0");
    allTreeNode.add(root);
    List test = BizTable.getCommTableDictList();
    for (int i = 0; i < test.size(); i++) {
      CommTableDictVO vo = (CommTableDictVO) test.get(i);
      TreeNode tableTreeNode = new TreeNode();
      String[] codeRule = CommonUtil.stringParse(vo.getCodeRule(),
          "+");
      String nodeId = "";
      // The table node's code is all zeros, e.g. "00000" for rule 1+2+2. That is the parent
      // getParentId yields for top-level rows, so those rows attach here.
      for (int l = 0; l < codeRule.length; l++) {
        for (int m = 0; m < (new Integer(codeRule[l])).intValue(); m++) {
          nodeId += "0";
        }
      }
      tableTreeNode.setId(i + "_" + nodeId);
      tableTreeNode.setCode(nodeId);
      tableTreeNode.setName(vo.getTableComment());
      tableTreeNode.setParentId("root");
      tableTreeNode.setTableName(vo.getTableName());
      tableTreeNode.setCodeRule(vo.getCodeRule());
      allTreeNode.add(tableTreeNode);
      String sql = "select * from " + vo.getTableName() + " order by code";
      Vector results = dbHandle.select(sql);
      for (int j = 0; j < results.size(); j++) {
        // Each row is read with the code in column 0 and the name in column 1.
        String[] perRecord = (String[]) results.get(j);
        TreeNode node = new TreeNode();
        node.setId(i + "_" + perRecord[0]);
        node.setCode(perRecord[0]);
        node.setName(perRecord[1]);
        node.setTableName(vo.getTableName());
        node.setParentId(i + "_" + getParentId(perRecord[0], codeRule));
        node.setCodeRule(vo.getCodeRule());
        node.setLeaf(isLeaf(perRecord[0], codeRule));
        allTreeNode.add(node);
      }
    }
    return allTreeNode;
  }

  /**
   * @param parentNodeId String
   * @return List Element TreeNode
   */
  public static List getChildrenTreeNodeList(String parentNodeId) {
    // Rebuilds the whole tree from the database on each call, and an unknown id gives an empty
    // list.
    List childrenTreeNodeList = new ArrayList();
    List allTreeNodeList = getTreeNodeList();
    for (int i=0; i < allTreeNodeList.size(); i++) {
      if (((TreeNode)allTreeNodeList.get(i)).getParentId().equals(parentNodeId)) {
        childrenTreeNodeList.add(allTreeNodeList.get(i));
      }
    }
    return childrenTreeNodeList;
  }



  public static void main(String[] args) {
    CodeTreeInfo.getChildrenTreeNodeList("0_000");
  }
}

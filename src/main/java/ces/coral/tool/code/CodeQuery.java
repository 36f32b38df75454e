/*
 * Builds a display tree from database tables whose records carry hierarchical codes split by a
 * code rule such as 3+2+2, and answers queries over that tree. getCodeTableInfo reads which tables
 * have a rule. getTreeInfo turns each such table and its records into a flat list of Object[8]
 * node entries linked by parent id. The query methods (children, descendants, node lookups, next
 * free codes) scan that list. Every query rebuilds the whole list from the database through the
 * shared dbHandle, so a node id only means the same node across results built from the same data
 * and the same map iteration order.
 */
package ces.coral.tool.code;

import ces.coral.dbo.DBHandle;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class CodeQuery 
{
  /**
   * Shared by all queries; created once in the constructor with the provider name below.
   */
  public DBHandle dbHandle=null;
  /**
   * Reached only through getNodeID and setNodeID; the nodeID parameters and the local counter in
   * getTreeInfo shadow it and never read it.
   */
  public String nodeID;
  private static final String DATABASE_PROVIDER="demo";


  public CodeQuery() 
  {
    dbHandle = new DBHandle(DATABASE_PROVIDER);
  }
  
  public Map getCodeTableInfo()
  {
  	return getCodeTableInfo("");
  }
  
  /**
   * Joins the code-rule and table dictionaries and maps each table name to a three-element list:
   * the rule string, the table comment, and the column rows getColumnInfo returns for the table
   * id. p_sSql is appended verbatim after the join condition, so a non-empty filter must start
   * with a connective such as and. A null select result gives an empty map, and a repeated table
   * name keeps only its last row.
   */
  public Map getCodeTableInfo(String p_sSql)
  {
      Vector l_v = null;
      String l_sSql="";
      Map tableInfo = new HashMap();
      List perTable = new ArrayList();

      l_sSql=new StringBuilder("select t_comm_table_dict.table_id,t_comm_code_rule.code_rule, ")
      .append(" t_comm_table_dict.table_comment, t_comm_table_dict.table_name from")
      .append(" t_comm_code_rule, t_comm_table_dict where t_comm_code_rule.table_id = t_comm_table_dict.table_id ")
      .append(p_sSql).toString();
      l_v=dbHandle.select(l_sSql);
      Vector v =null;
      if(l_v==null)
      {
        return tableInfo;
      }
      else
      {
      	for(int i=0;i<l_v.size();i++)
        {
        	perTable = new ArrayList();
        	v = new Vector();
        	// Columns arrive in select order: table id, rule, comment, table name.
        	String[] tmp = (String[])l_v.elementAt(i);
          v = getColumnInfo(tmp[0]);
          perTable.add(tmp[1]);
        	perTable.add(tmp[2]);
          perTable.add(v);
          tableInfo.put(tmp[3],perTable);
        }
        return tableInfo;
      }
  }

  /**
   * Returns Object[8] nodes: [0] id, [1] label, [2] parent id, [3] leaf flag Y or N, [4] the
   * record's column values as String[], [5] table name, [6] level index, [7] code segments. Ids
   * come from one counter: 1 for the root, then one per table and per record in creation order.
   * Table order follows HashMap iteration, which is not fixed.
   */
  public List getTreeInfo()
  {
    Map map = getCodeTableInfo();
    Iterator it = map.keySet().iterator();
    List value = null;
    Object[] perNodeInfo = null;
    List nodesInfo = new ArrayList();
    int nodeID = 1;
    perNodeInfo = new Object[8];
    Vector columnInfo = null;
    String[] strArrColumnInfo = null;
/************************************************************/
    perNodeInfo[0]="1";
    // Root entry: id 1, parent 0; its [4] is null and [5] to [7] stay unset.
    perNodeInfo[1]="编码树";
    perNodeInfo[2]="0";
    perNodeInfo[3]="Y";
    perNodeInfo[4]=columnInfo;
    nodesInfo.add(perNodeInfo);
/************************************************************/
    int[] tableRule = null;
    String strSql = null;
    int intTableID = 0;
    Vector fieldInfo = new Vector();
    while(it.hasNext())
    {
    	// Table node: parent 1, level -1, no [4], so lookups by record value skip it.
    	perNodeInfo = new Object[8];
    	String tableName = (String)it.next();
    	nodeID++;
    	Integer tmp = new Integer(nodeID);
    	perNodeInfo[0]=tmp.toString();//nodeID
    	// Top-level records of this table hang under this id.
    	intTableID = nodeID;
    	perNodeInfo[1] = (String)((List)map.get(tableName)).get(1);//表说明,作为树节点名称
    	tmp = new Integer(1);
    	perNodeInfo[2] = tmp.toString();//表节点，类别ID
    	perNodeInfo[3]="Y";//叶子标志，默认为叶子
    	perNodeInfo[5] = tableName;//表名
    	perNodeInfo[6] = "-1";//表节点，分级为-1
    	perNodeInfo[7] = new String[1];//该类表内各分类级别编码的长度
    	nodesInfo.add(perNodeInfo);
    	int tableNodeIndex = nodesInfo.size()-1;//表节点在列表树中的位置
    	value = new ArrayList();
    	value = (List)map.get(tableName);
    	tableRule = ruleParse((String)value.get(0));//把编码规则转化成数组
    	strSql = new StringBuilder("select ").append(tableName).append(".code,").append(tableName).append(".name from ")
        .append(tableName).append(" order by ").append(tableName).append(".code").toString();
    	// Rows sorted by code, so the writes into code[j] below end with the segment of the last
    	// row long enough for that level.
    	fieldInfo = dbHandle.select(strSql);
    	String strCode = null;
    	String strName = null;
    	int intStartPos = 0;
    	// Holds, for each node created, its code prefix through its level and its node id, so the
    	// next level's records can find their parent by prefix.
    	List subCodeList = new ArrayList();
    	String[] code = new String[tableRule.length];
    	for(int j=0;j<code.length;j++){
    		String s ="";
    		for(int l=0;l<tableRule[j];l++){
    			s = new StringBuilder(String.valueOf(s)).append("0").toString();
    		}
    		code[j] = s;// 每个分级编码部分的编码值，如XXX+YY+ZZ，对应{000,00,00}
    	}
    	((Object[])nodesInfo.get(tableNodeIndex))[7] = code;
    	//获取类表的最大编码值，每个部分分别保存，如 X:'009'作为'009'保存，XXX+YY，最大编码为009XX，存为{009,XX}
    	for(int j=0;j<tableRule.length;j++)
    	{
    		// Levels form the outer loop so every level j-1 entry is already in subCodeList before
    		// level j looks for parents.
    		for(int i=0;i<fieldInfo.size();i++)
    		{
    			strCode = ((String[])fieldInfo.elementAt(i))[0];
    			strName = ((String[])fieldInfo.elementAt(i))[1];
    			String[] subCode = new String[2];
    			intStartPos = 0;
    			// intStartPos is the end of level j; for {3,2,2} and j=1 it is 3+2=5.
    			for(int k=0;k<=j;k++){
    				intStartPos = intStartPos + tableRule[k];
    			}
    		    // Codes shorter than the end of this level are ignored at this level.
    		    if(intStartPos<=strCode.length())
    		    {
    			code[j]=strCode.substring(intStartPos-tableRule[j],intStartPos);//最大编码值转存，按分级编码规则取值
    		      // A record belongs to level j when nothing or only zeros follow the level, and
    		      // the part from the level start onward is not zero; isZeroString gives false for
    		      // non-numeric text. Under 3+2+2: 0090000 qualifies at level 0; 0090100 qualifies
    		      // at level 1 but not level 0; 0090000 fails at level 1 because 0000 is zero.
    		      if((strCode.substring(intStartPos)==null||
    		         strCode.substring(intStartPos).equals("")||
    		         isZeroString(strCode.substring(intStartPos)))&&
    		         isZeroString(strCode.substring(intStartPos-tableRule[j]))==false)
    		      {
    		      	//当code中intStartPos及之后位全为0，且本层编码不为0时，code为该层的节点
    		      	if(j==0){
    		      		// Top-level records attach directly to their table node.
    		      		nodeID++;
        	        perNodeInfo = new Object[8];
        	        perNodeInfo[0] = new Integer(nodeID).toString();//nodeID
        	        perNodeInfo[1] = ((String[])fieldInfo.get(i))[1];//name
        	        perNodeInfo[2] = new Integer(intTableID).toString();//表节点ID
        	        // Fetches the record's full row; its values become [4] in the order sel
        	        // returns them.
        	        String sql = new StringBuilder("select * from ").append(tableName).append(" where ")
                    .append(" code = '").append(escapeSql(strCode)).append("'").toString();      
              	  columnInfo = new Vector();
        	        columnInfo = dbHandle.sel(sql);
        	        if(columnInfo!=null){
        	        	strArrColumnInfo = new String[columnInfo.size()];
        	        }
        	        else{
        	        	strArrColumnInfo = new String[0];
        	        }
        	        
        	        for(int l=0;l<strArrColumnInfo.length;l++){
        	        	strArrColumnInfo[l] = (String)columnInfo.get(l);
        	        }
        	        perNodeInfo[3] = "Y";//是否为叶子
        	        perNodeInfo[4] = strArrColumnInfo;//字段信息
        	        perNodeInfo[5] = tableName;//表名
        	        perNodeInfo[6] = new Integer(j).toString();//分级编码分级
        	        String[] tmpCode = new String[tableRule.length];
        	        int intStart = 0;
        	        String fullCode = strCode;
        	        // Codes shorter than the full rule are right-padded with zeros before
        	        // splitting, so 009 becomes 0090000.
        	        for(int l=0;l<tmpCode.length;l++){
        	        	while(fullCode.length()<intStart+tableRule[l]) fullCode = fullCode + "0";
        	        	tmpCode[l] = fullCode.substring(intStart,intStart+tableRule[l]) ;//保存分级编码信息，如(009+00+00):{009,00,00}
        	        	intStart = intStart+tableRule[l];
        	        }
        	        perNodeInfo[7] = tmpCode;
        	        nodesInfo.add(perNodeInfo);
    		      	}
    		      	//j大于0时
    		      	else{
    			        // A parent is any earlier entry whose prefix equals this code without
    			        // level j. One node is added per matching entry, with that entry's id as
    			        // parent.
    			        for(int k=0;k<subCodeList.size();k++)
    			        {
    			          if(strCode.substring(0,intStartPos-tableRule[j]).equals(((String[])subCodeList.get(k))[0]))
    			          {
    			          	nodeID++;
    			          	perNodeInfo = new Object[8];
    			          	perNodeInfo[0] = new Integer(nodeID).toString();
    			          	perNodeInfo[1] = ((String[])fieldInfo.get(i))[1];
    			          	perNodeInfo[2] = ((String[])subCodeList.get(k))[1];
    			            String sql = new StringBuilder("select * from ").append(tableName).append(" where ")
    			            .append(" code = '").append(escapeSql(strCode)).append("'").toString();
          	            columnInfo =new Vector();
    			            columnInfo=dbHandle.sel(sql);
    			            perNodeInfo[3]="Y";
    			            perNodeInfo[4]=columnInfo;
    			            if(columnInfo!=null){
    			            	strArrColumnInfo = new String[columnInfo.size()];
    			            }
    			            else{
    			            	strArrColumnInfo = new String[0];
    			            }
    			            for(int l=0;l<strArrColumnInfo.length;l++){
            	        	strArrColumnInfo[l] = (String)columnInfo.get(l);
    			            }
                      perNodeInfo[4] = strArrColumnInfo;
                      perNodeInfo[5] = tableName;
                      perNodeInfo[6] = new Integer(j).toString();
                      String[] tmpCode = new String[tableRule.length];
                      int intStart = 0;
                      String fullCode = strCode;
                      for(int m=0;m<tmpCode.length;m++){
                      	while(fullCode.length()<intStart+tableRule[m]) fullCode = fullCode + "0";
                      	tmpCode[m] = fullCode.substring(intStart,intStart+tableRule[m]) ;
                      	intStart = intStart+tableRule[m];
                      }
                      perNodeInfo[7] = tmpCode;
    			            nodesInfo.add(perNodeInfo);
    			          }
    		          }
    		      	}
              // Added for every record passing the level test, paired with the latest id, which is
              // the node just created when one was.
              subCode[0] = strCode.substring(0,intStartPos);
    		      subCode[1] = new Integer(nodeID).toString();
    		      subCodeList.add(subCode);
    		      }
    		    }
    		}
    	}
    }
//设定树节点的叶子性质
  	 Set parentNode = new HashSet();
     // Any id that appears as some node's parent marks that node N; all others keep Y.
     for (int i = 0; i < nodesInfo.size(); i++)
     {
       parentNode.add(((Object[])nodesInfo.get(i))[2] );
     }
     it = parentNode.iterator();
     for(int i=0;i<nodesInfo.size();i++)
     {
       String s1 = (String)(((Object[])nodesInfo.get(i))[0]);
       String s2 = null;
       it = parentNode.iterator();
       while(it.hasNext())
       {
         s2 = (String)it.next();
         if(s1.equals(s2))
           ((Object[])nodesInfo.get(i))[3]="N";
       }
     }     
    return nodesInfo;
  }

  /**
   * Gathers the [4] values of nodeID's direct children; for the root's children these are null
   * because table nodes carry no [4].
   */
  public Vector getShownNodeInfo(String nodeID)
  {
    Vector shownNodeInfo = new Vector();
    List treeInfo = getTreeInfo();
    Object[] perNode = null;
    for(int i=0;i<treeInfo.size();i++)
    {
      perNode = (Object[])treeInfo.get(i);
      if(((String)perNode[2]).equals(nodeID))
        shownNodeInfo.add(perNode[4]);
    }
    return shownNodeInfo;
  }

  /**
   * Direct children only, matched on parent id [2], in tree order; each call rebuilds the tree.
   */
  public List getChildNodeInfo(String nodeID)
  {
    List childNodeInfo = new ArrayList();
    List treeInfo = getTreeInfo();
    Object[] perNode = null;
    for(int i=0;i<treeInfo.size();i++)
    {
      perNode = (Object[])treeInfo.get(i);
     if(((String)perNode[2]).equals(nodeID))
        childNodeInfo.add(perNode);
    }
    return childNodeInfo;
  }

  /**
   * Turns 3+2+2 into {3,2,2}; StringTokenizer drops empty parts, and a part that is not an integer
   * throws NumberFormatException.
   */
  private int[] ruleParse(String strRule)//按“+”拆分有规则编码生成数组
  {
    StringTokenizer stk = new StringTokenizer(strRule,"+");
    List listRule = new ArrayList();
    String tmp;
    Integer integerTmp;
    while(stk.hasMoreTokens())
      listRule.add(stk.nextToken());
    int[] arrayRule = new int[listRule.size()];
    for(int i=0;i<arrayRule.length;i++)
    {
      tmp = (String)listRule.get(i);
      integerTmp = new Integer(tmp);
      arrayRule[i] = integerTmp.intValue();
    }
    return arrayRule;
  }

  /**
   * Each character of splitFlag separates and empty tokens are dropped, so a,,b split on a comma
   * gives {a,b}.
   */
  public String[] stringParse(String s,String splitFlag)
  {
    StringTokenizer stk = new StringTokenizer(s,splitFlag);
    List splitList = new ArrayList();
    while(stk.hasMoreTokens())
      splitList.add(stk.nextToken());
    String[] splitArray = new String[splitList.size()];
    for(int i=0;i<splitArray.length;i++)
      splitArray[i]=(String)splitList.get(i);
    return splitArray;
  }

  /**
   * Returns, comma-joined in input order, those of the comma-separated ids that have at least one
   * child, or an empty string; each id costs a full tree rebuild.
   */
  public String getHasChildNode(String codeId)//判断有无子代节点
  {
    String[] arrCodeId = this.stringParse(codeId,",");
    List childNodeInfo;
    String hasChildNode = "";
    for(int i=0;i<arrCodeId.length;i++)
    {
      childNodeInfo = getChildNodeInfo(arrCodeId[i]);
      if(childNodeInfo.size()>0)
      {
        if(hasChildNode.equals(""))
          hasChildNode = arrCodeId[i];
        else
          hasChildNode = hasChildNode + "," + arrCodeId[i];
      }
    }
    return hasChildNode;
  }

  /**
   * Finds each checked record by its first column value and table, collects it and all its
   * descendants, then returns the first column value of each collected node. Results follow tree
   * order, not input order. A code with no match adds an empty id that matches nothing, leaving a
   * null slot at the end of the array.
   */
  public String[] getCascadeNodeCode(String[] checkedCode,String tableName)//取选中节点及其全部下级节点的编码
  {
    String[] cascadeNodeCode=null;
    List allNodeId = new ArrayList();
    for(int i=0;i<checkedCode.length;i++)
    {
    	String nodeId="";
    	nodeId = getTreeNodeId(checkedCode[i],tableName);
    	allNodeId.add(nodeId);
    	getChildId(nodeId,allNodeId);
    }
    cascadeNodeCode = new String[allNodeId.size()];

    List treeInfo = getTreeInfo();
    int m=0;
    for(int i=0;i<treeInfo.size();i++)
    	for(int j=0;j<allNodeId.size();j++){
    		if(((String)((Object[])treeInfo.get(i))[0]).equals((String)allNodeId.get(j))){
    			cascadeNodeCode[m] = ((String[])((Object[])treeInfo.get(i))[4])[0];
    			m++;
    		}
    	}
	  
    return cascadeNodeCode;
  }

  /**
   * Depth-first: appends each child id and then that child's descendants to childId, and returns
   * the same list.
   */
  private List getChildId(String nodeId,List childId)
  {
      String strChildId = "";
      List childNodeInfo = getChildNodeInfo(nodeId);
      for(int i=0;i<childNodeInfo.size();i++){
      	strChildId = (String)((Object[])childNodeInfo.get(i))[0];
      	childId.add(strChildId);
      	getChildId(strChildId,childId);
      }
      return childId;
  }

  /**
   * True only for text that parses as an int equal to zero, such as 000. Null or empty gives
   * false; non-numeric or out-of-range text prints a message and gives false.
   */
  public boolean isZeroString(String s)
  {
    if(s==null||s.equals("")||s==""||s.length()==0)
      return false;
    boolean tmp = false;
    try
    {
      Integer i = new Integer(s);
      if(i.intValue()==0)
        tmp = true;
      else
        tmp = false;
    }
    catch(NumberFormatException nfe)
    {
      System.err.println("ces.coral.tools.codemanage.CodeQuery:isZeroString() 无效的数字类型！"+nfe.toString());
    }
    return tmp;
  }

  /**
   * Uses a default instance to load the column rows registered for T_CODE_COUNTRY.
   */
  public static void main(String[] args) {
    CodeQuery codeQuery = new CodeQuery();
    Vector columnInfo = codeQuery.getColumnInfoByTableName("T_CODE_COUNTRY");
    for(int i=0;i<=columnInfo.size()-1;i++){
    }
  }
  
  /**
   * Proposes five new child codes for nodeID and returns {codes, template segments, level, rule
   * string, table name}. With children, the level is the first child's, numbering continues after
   * the largest child segment at that level, and the other segments come from the last child
   * scanned. Without children, the level is the node's plus one, numbering starts at 1, and the
   * other segments come from the node.
   */
  public Object[] getAddedItem(String nodeID){
  	List childNodeInfo = getChildNodeInfo(nodeID);
  	List treeInfo = getTreeInfo();
    String[] codeOriginalArr=null;
    String[] addedCode = new String[5];
    int rank = 0;
    int codeLength = 0;
    String tableName = "";
    Object[] addedItem;
    
    // Precondition: the node exists and is not at the deepest level; otherwise codeOriginalArr
    // stays null or the level index passes the segment array, and an exception follows.
    if(childNodeInfo==null || childNodeInfo.size()==0){
    	if(treeInfo!=null){
    		for(int i=0;i<treeInfo.size();i++){
    			String lNodeId = (String)((Object[])treeInfo.get(i))[0];
    			if(lNodeId.equals(nodeID)){
    				tableName = (String)((Object[])treeInfo.get(i))[5];
    				String s = (String)((Object[])treeInfo.get(i))[6];
    				rank = (new Integer(s)).intValue();
    				rank = rank+1;
    				String rankValue = ((String[])((Object[])treeInfo.get(i))[7])[rank];
    				codeLength = rankValue.length();
    				codeOriginalArr = (String[])((Object[])treeInfo.get(i))[7];
    				
    				String[][] addedCodeArr = new String[5][codeOriginalArr.length];
    				int max = 0;
    				// Example: node {009,00,00} at level 0 gives level 1 with width 2, so the
    				// codes are 0090100 through 0090500.
    				for(int m=0;m<5;m++){
    					for(int j=0;j<codeOriginalArr.length;j++){
    						if(j==rank){
    							String temp = new Integer(++max).toString();
    				    	// A number wider than the segment gets no padding and is not cut, so
    				    	// 100 in a two-digit segment stays three digits.
    				    	int offset = codeLength-temp.length();
    				    	for(int l=0;l<offset;l++){
    				    		temp = "0" + temp;
    				    	}
    				    	addedCodeArr[m][j]=temp;
    						}
    						else{
    							addedCodeArr[m][j] = codeOriginalArr[j];//得到下属节点的编码增量
    						}
    					}
    				}
    				
    				for(int l=0;l<5;l++){
    					addedCode[l]= "";
    					for(int j=0;j<addedCodeArr[l].length;j++){
    						addedCode[l] = new StringBuilder(String.valueOf(addedCode[l])).append(addedCodeArr[l][j]).toString();
    					}
    				}
    				break;
    			}
    		}
    	}
    }
    else{
      tableName = (String)((Object[])childNodeInfo.get(0))[5];
      String s = (String)((Object[])childNodeInfo.get(0))[6];
      rank = (new Integer(s)).intValue();
      String rankValue = ((String[])((Object[])childNodeInfo.get(0))[7])[rank];
      codeLength = rankValue.length();
      int base=0;
      int max = 0;
      // Example: child segments 01 and 03 give max 3, so the five codes use 04 through 08.
      for(int i=0;i<childNodeInfo.size();i++){//得到最大值
        codeOriginalArr =(String[])((Object[])childNodeInfo.get(i))[7];
        base=(new Integer(codeOriginalArr[rank])).intValue();//最大值获得的的新的编码的基值
        if(base>=max) max = base;
      }
      String[][] addedCodeArr = new String[5][codeOriginalArr.length];
      for(int i=0;i<5;i++){
        for(int j=0;j<codeOriginalArr.length;j++){
          if(j==rank){
       	    String temp = new Integer(++max).toString();
            int offset = codeLength-temp.length();
            for(int l=0;l<offset;l++){
             	temp = "0" + temp;
            }
          	addedCodeArr[i][j]=temp;
          }
          else{
        	 addedCodeArr[i][j]=codeOriginalArr[j];
          
          }
        }
      }
      for(int i=0;i<5;i++){
        addedCode[i]= "";
        for(int j=0;j<addedCodeArr[i].length;j++){
          addedCode[i] = new StringBuilder(String.valueOf(addedCode[i])).append(addedCodeArr[i][j]).toString();
        }
      }
    }
    addedCode[0].length();
    String strCodeRule = "";
    // Rebuilds the rule from segment widths: {009,00,00} gives 3+2+2.
    for(int i=0;i<codeOriginalArr.length;i++){
    	if(strCodeRule.equals("")){
    		strCodeRule = new StringBuilder().append(codeOriginalArr[i].length()).toString();
    	}
    	else{
    		strCodeRule = new StringBuilder(String.valueOf(strCodeRule)).append("+").append(codeOriginalArr[i].length()).toString();
    	}
    }
    
    for(int i=0;i<addedCode.length;i++){
    }
    
    addedItem = new Object[5];
    addedItem[0] = addedCode;
    addedItem[1] = codeOriginalArr;
    addedItem[2] = new Integer(rank);
    addedItem[3] = strCodeRule;
    addedItem[4] = tableName;
    
    
  	return addedItem;
  }
  
  /**
   * Returns {level of the node, index of its last segment}; level 1 with three segments gives
   * {1,2}, and an unknown id gives {0,-1}.
   */
  public int[] getRankInfo(String nodeId){
  	List treeInfo = getTreeInfo();
  	String id = "";
  	int rank=0;
  	int rankLength=0;
  	for(int i=0;i<treeInfo.size();i++){
  		id = (String)((Object[])treeInfo.get(i))[0];
  		if(nodeId.equals(id)){
  		  rank = (new Integer((String)((Object[])treeInfo.get(i))[6])).intValue();
  		  rankLength = ((String[])((Object[])treeInfo.get(i))[7]).length;
  		  break;
  		}
  	}
  	int[] rankInfo = new int[2];
  	rankInfo[0]=rank;
  	rankInfo[1]=rankLength-1;
  	return rankInfo;
  }

  /**
   * Finds the first record node whose first column value equals code within tableName; the root
   * and table nodes have no [4] and are skipped. Returns an empty string when nothing matches.
   */
  public String getTreeNodeId(String code,String tableName)
  {
  	String treeNodeId="";
  	List treeInfo = getTreeInfo();
  	String strCode = "";
  	String strTableName = "";
  	for(int i=0;i<treeInfo.size();i++){
  		if(((Object[])treeInfo.get(i))[4]!=null){
  		  strCode = ((String[])((Object[])treeInfo.get(i))[4])[0];
  		  strTableName = (String)((Object[])treeInfo.get(i))[5];
  		  if(strCode.equals(code)&&strTableName.equals(tableName)){
  		  	treeNodeId=(String)((Object[])treeInfo.get(i))[0];
  		  	break;
  		  }
  	  }
  	}
  	return treeNodeId;
  }

  public Vector getColumnInfo(String p_sTable)
  {
  	return getColumnInfo(p_sTable,"");
  }
  
  /**
   * Reads column name and comment rows from the column dictionary for one table id, with its
   * quotes doubled before embedding.
   */
  public Vector getColumnInfo(String p_sTable, String p_sSql)
  {
      Connection conn = null;
      Statement stmt = null;
      Vector l_v = new Vector();
      ResultSet l_rs = null;
      String l_sSql="";
      String l_sDb = "";
      StringTokenizer l_stkDb = null;

      l_sSql=new StringBuilder("select a.column_name,a.column_comment from t_comm_column_dict a where a.table_id='")
      .append(escapeSql(p_sTable))
      .append("'")
      .toString();
      l_v=dbHandle.select(l_sSql);
      return l_v;
  }
  
  /**
   * Same lookup as getColumnInfo, but keyed on table_name instead of table_id.
   */
  public Vector getColumnInfoByTableName(String tableName){
    Vector l_v = new Vector();
    String l_sSql=new StringBuilder("select a.column_name,a.column_comment from t_comm_column_dict a where a.table_name='")
    .append(escapeSql(tableName))
    .append("'")
    .toString();
    l_v=dbHandle.select(l_sSql);
    return l_v;
  }

  // 转义单引号，防止拼接到SQL字符串常量中的值破坏语句
  private static String escapeSql(String s)
  {
    return s==null ? null : s.replace("'","''");
  }

  /**
   * Returns [5] of the node with id pId: an empty string when no node matches, and null for the
   * root, which has no table name.
   */
  public String getTableNameByNodeId(String pId)
  {
  	List treeInfo = getTreeInfo();
  	String tableName="";
  	String id="";
  	for(int i=0;i<treeInfo.size();i++){
  		Object[] perNodeInfo = (Object[])treeInfo.get(i);
  		id = (String)perNodeInfo[0];
  		if(id.equals(pId))
  		  return (String)perNodeInfo[5];
  	}
  	return tableName;
  }

  public String getNodeID()
  {
      return nodeID;
  }
  
  public void setNodeID(String id)
  {
      nodeID=id;
  }
}

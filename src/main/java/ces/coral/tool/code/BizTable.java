/*
 * Loads a dictionary of code tables once, during class initialisation, from the
 * "codeManageProvider" data source. One query returns each table joined with its code rule. A
 * further query per table row then fetches that table's columns. getCommTableDictList returns this
 * same list object on every call. Any failure during loading surfaces as an
 * ExceptionInInitializerError on first use of the class.
 */
package ces.coral.tool.code;

import ces.coral.dbo.DBHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 
 * <p>业务代码表常量</p>
 *
 */
public class BizTable {
	private static final String SQL_TABLE_NAMES = "select t_dict.table_id,t_dict.table_name,t_dict.table_comment,t_rule.code_rule from t_comm_table_dict t_dict, t_comm_code_rule t_rule where t_rule.table_id=t_dict.table_id";
	/**
	 * Static scratch field holding the most recent per-table column query.
	 */
	private static String strSql="";
	
	private static List commTableDictList;
	static{
		init();
	}
	
	@SuppressWarnings("unchecked")
	private static void init() {
		//利用编码管理数据源查询
		DBHandle dbHandle = new DBHandle("codeManageProvider");
		// Each row is a String[] in select order: table id, name, comment, code rule. Because of
		// the inner join, a table with several rule rows appears once per rule, and a table with
		// no rule row does not appear.
		Vector tableVector = dbHandle.select(SQL_TABLE_NAMES);
		commTableDictList = new ArrayList();
			for(int i=0;i<tableVector.size();i++){
				CommTableDictVO commTableDic = new CommTableDictVO();
				String[] perRecord = (String[]) tableVector.get(i);
				commTableDic.setTableId(perRecord[0]);
				commTableDic.setTableName(perRecord[1]);
				commTableDic.setTableComment(perRecord[2]);
				commTableDic.setCodeRule(perRecord[3]);
				strSql = new StringBuilder("select tt.column_name, tt.column_comment, tt.column_order from t_comm_column_dict tt where tt.table_id=").append(perRecord[0]).toString();
				Vector columnInfo = dbHandle.select(strSql);
				List commColumnDicList = new ArrayList();
				for(int j=0;j<columnInfo.size();j++){
					CommColumnDictVO commColumnDic = new CommColumnDictVO();
					// perRecord is reused for the column row. The table row's values have already
					// been copied into commTableDic above.
					perRecord = (String[]) columnInfo.get(j);
					commColumnDic.setColumnName(perRecord[0]);
					commColumnDic.setColumnComment(perRecord[1]);
					// column_order must parse as an integer. A non-numeric value throws
					// NumberFormatException while the class is being initialised.
					commColumnDic.setColumnOrder(new Integer(perRecord[2]));
					commColumnDicList.add(commColumnDic);
				}
				commTableDic.setColumns(commColumnDicList);
				commTableDictList.add(commTableDic);
		}
	}
	
	private BizTable(){}
	
	public static List getCommTableDictList(){
		return commTableDictList;
	}
}

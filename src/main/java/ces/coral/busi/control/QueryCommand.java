package ces.coral.busi.control;

import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;

/**
 * 代表查询语句，原型：<pap:query statement="findXXX" return="userId" returnType="long"/>
 *		  <pap:query return="userId" statement="findXXX" returnType="long" id="YYYY"> 
 * @see ces.coral.busi.engine.BusiCommand#doProcess(ces.coral.busi.engine.BusiContext)
 * 该节点有以下抽象步:
 * QueryCommand
 * 	STATEMENT节点		（statement=findUser方式）对应QueryStatementStep
 *  RETURN节点			（return="xx" returnType="long"方式）对应QueryReturnStep
 *  IBATIS节点 			（</[CDATA[SQL语句]]>方式）对应InnerStatementStep(未实现)
 *  QueryCondition节点  (<pap:condition>....</pap:condition>方式) 对应QueryConditionStep
 */
public class QueryCommand extends BaseCommand
{

	/**
	 * Executes nothing and returns false; the query is only described by its child steps.
	 */
	public boolean doProcess(BusiContext busiContext) throws BusiEngineException
	{
		return false;
	}
	 
	/**
	 * 该句子有几种可能
	 * 要么是语句的形式，要么是 <pap:ibatistatment<![CDATA[ XXX]]>  </pap:ibatistatement>这种形式，def面因为复杂的情况后者只支持第一种
	 * 考虑以步的形式记录该语句：StatementStep记录本句
	 */
    public String getQueryName()
    {
    	String queryName = super.getParamValue("QueryName");
    	return queryName;
    }

	public String deploy(BusiContext busiContext) throws BusiEngineException
	{
		return "";
	}
	
}

/*
 * Splits a SQL statement into parts held in a SQLBean. doParse reads the leading word up to the
 * first whitespace as the method, then factoryMethod loads the matching Impl subclass by
 * reflection and runs its doParse. The package fields sql, cc, index and sqlBean are the handoff:
 * the subclass copies them, resumes at index, and writes into the same SQLBean object that
 * getSqlBean returns. Separately, getConditionColumns walks a condition string word by word and
 * keeps the words that are neither reserved words, numbers nor quoted literals.
 */
package ces.coral.sql;

import ces.coral.lang.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：SQL语句解析
 */
public class SQLParser
{
	/**
	 * select,insert,delete,update.
	 */
	String[] words = {"select","insert","delete","update"};
	/**
	 * 解析方法模式.
	 */
	String methodPattern = "[sidu]";
	/**
	 * 不作为拆分条件的标识，用于拆分时，不会把通配符‘单引号内的空格看成正常的空格，不会因为‘单引号内的空格而把本该是一个字段或变量当成多个字段或变量。 .
	 */
	String pattern = "['(]";
	/**
	* 说明：保留字序列
	 * sql中的保留字供程序解析时使用的，如select语句解析过程中，看到了where就认为后面的是条件，看到了order认为后面的是排序.
	 */
	public static String [] reserveWords={	"and"
			,"or"
			,"between"
			,"by"
			,"group"
			,"having"
			,"in"
			,"like"
			,"<"
			,">"
			,">="
			,"<="
			,"="
			,"order"
			,"not"
			,"is"
			,"null"
			,"starting"
			,"with"
			,"where"
			,","
	};
	
	/**
	 * Trimmed statement, package-visible so the Impl subclasses can copy it.
	 */
	String sql = null;
	// sql 字符数组.
	char[] cc = null;
	
	/**
	 * Created in doParse once the method word is known. The Impl copies this reference, so what it
	 * stores there is what getSqlBean returns.
	 */
	SQLBean sqlBean = null;
	/**
	 * Read position in cc. After the base doParse it points at the first character following the
	 * method word and its separator.
	 */
	int index = 0;

	/**
	 * 默认空构造函数.
	 */
	public SQLParser()
	{
	}

	/**
	 * 构造函数，传入sql语句.
	 * @param aSql sql语句.
	 */
	public SQLParser(String aSql)
	{
		// Trimming lets text with leading spaces start at its first letter. A null aSql fails
		// here, before doParse's null check. An all-blank one leaves an empty sql, on which
		// charAt(0) throws.
		sql = aSql.trim();
		// Parsing runs in the constructor, so getSqlBean is filled once construction returns.
		doParse();
	}

	/**
	 * 获得一个已经解析过的SQLParser.
	 * @param aSql sql语句.
	 * @return SQLParser.
	 */
	public static SQLParser getParsed(String aSql)
	{
		return new SQLParser(aSql);
	}

	/**
	 * 工厂模式，由具体实现类（Impl）控制 .
	 */
	void doParse()
	{
		// 如果sql语句为空，则不做任何解析工作.
		if (sql == null)
		{
			return;
		}
		StringBuffer sbTmp = new StringBuffer();
		cc = sql.toCharArray();
		
		// 取首字母.
		char c = sql.charAt(index);
		
		// Example: "delete from t" starts with 'd', so the loop below builds "delete", stops at
		// the space at index 6, and leaves index at 7.
		if (ParserUtil.match(c + "", methodPattern))
		{
			// c代表的是首字母select,insert,delete,update.
			// append c.
			sbTmp.append(c);
			// 滑至下个字母.
			index++;
			// Collects characters up to the first whitespace as the method word; if none follows,
			// the whole statement is taken as the method word.
			for (;index < cc.length;)
			{
				// c代表的是取sql中的每个字母.
				c = cc[index];
				if (!Character.isWhitespace(c))
				{
					sbTmp.append(c);
					index++;
				}
				else
				{
					if (sqlBean == null)
					{
						sqlBean = new SQLBean();
					}
					// select,insert,delete,update.
					sqlBean.setMethod(sbTmp.toString());
					// 清除字符串.
					sbTmp.delete(0, sbTmp.length());
					// Steps past the single separating whitespace character so the subclass starts
					// at the first character after the method word.
					index++;
					break;
				}
			
			}
			if (sqlBean == null)
			{
				sqlBean = new SQLBean();
				sqlBean.setMethod(sbTmp.toString());
			}
			// 取得sqlbean的method(select,insert,delete,update).
			SQLParser parser = factoryMethod(sqlBean.getMethod());
			// 具体实现类.
			parser.doParse();
			return;
		}
		// sql语句不正确.
		LoggerAdapter.log("input sql is wrong: " + sql,getClass());
	}

	/**
	 * 工厂方法.
	 * @param method sql方法.
	 * @return SQLParser.
	 */
	private SQLParser factoryMethod(String method)
	{
		// Every reflection failure is logged and turned into a null result rather than thrown.
		try
		{
			// 组装一个className，完整类名为：ces.coral.sql.(SelectImpl,InsertImpl,DeleteImpl,UpdateImpl).
			String className = new SqlTransferUtil().up1AddPrefix(method + "Impl","",null);
			LoggerAdapter.info("className is " + className,getClass());
			// 获取类的class.
			Class clazz = Class.forName("ces.coral.sql." + className);
			// 将方法参数赋给参数数组.
			Class[] param = {getClass()};
			// getConstructor looks for a constructor whose single parameter type is exactly this
			// object's runtime class, which is SQLParser when called from the base doParse. this
			// is passed so the Impl can copy its state.
			Object[] objParam = {this};
			try 
			{   // 获取类的构造方法，并实例化这个类.
				// Any exception thrown inside the Impl constructor arrives wrapped as
				// InvocationTargetException.
				return (SQLParser)clazz.getConstructor(param).newInstance(objParam);
			}
            catch (SecurityException ex)
            {
				LoggerAdapter.log("异常：" + ex.getMessage(),ex,getClass());
				return null;
            }
			catch (NoSuchMethodException ex)
			{
				LoggerAdapter.log("异常：" + ex.getMessage(),ex,getClass());
				return null;
			}
			catch (InvocationTargetException ex)
			{
				LoggerAdapter.log("异常：" + ex.getMessage(),ex,getClass());
				return null;
			}
			catch (IllegalArgumentException ex)
			{
				LoggerAdapter.log("异常：" + ex.getMessage(),ex,getClass());
				return null;
			}
			catch (IllegalAccessException ex)
			{
				LoggerAdapter.log("异常：" + ex.getMessage(),ex,getClass());
				return null;
			}
			catch (InstantiationException ex)
			{
				LoggerAdapter.log("异常：" + ex.getMessage(),ex,getClass());
				return null;
			}

		}
		catch (ClassNotFoundException ex)
		{
			LoggerAdapter.log("异常：" + ex.getMessage(),ex,getClass());
		}
		// Reached after ClassNotFoundException, when Class.forName finds no class for the derived
		// name.
		return null;
	}

	/**
	 * 主方法.
	 * @param args
	 */
	public static void main(String[] args)
	{
		String sql = "select * from table where 1=1";
		sql = " select t1.a,t1.b ,t2.c from t_table t1,t_table_t t2 where t1.a='1' and t1.b=t2.b order by t2.c";
		sql = " select * from (select * from t1 union selct * from t2) ";
		sql = "select * from table order by code";
		sql = " select 'select '||code||' from '||table_name from table";
		sql =  " select payee,sum(amount) from checks group by payee";
		sql =  " select payee,sum(amount) from checks group by payee,remarks";
		sql =  " select team,avg(salary) from orgchart group by team having avg(salary)<38000";
		sql = " update t_table t1 set t1.t_code='1' , t1.t_int=2 where t1.t_pk=3";
		sql = " update t_table t1 set t1.t_code=(select t2.t_cde from t_table2 t2 where t2.t_pk=3) , t1.t_int=3 where t1.t_pk=3";
		sql = " insert into t_table values('1','2',3)";
		sql = " insert into t_table@dblink(t_code,t_int)values('1',2)";
		sql = " insert into t_table values('1',to_date('2003-10-10','yyyy-mm-dd'))";
		sql = " insert into t_table (t_code,t_date) values('1',to_date('2003-10-10','yyyy-mm-dd'))";
		sql = "delete from t_table t1 where t1.t_code='1'";
		sql = "delete from t_table t1 where t1.t_code in(select t2.t_code from t_table2 t2 where t2.t_pk='4')";
		// getColumn parses and prints the last statement assigned above and lists its condition
		// columns. The timed parse below prints the same fields again.
		SQLParser.getColumn(sql);
		long time = System.currentTimeMillis();
		SQLParser sp = new SQLParser(sql);
		LoggerAdapter.info("解析所需时间为：" + (System.currentTimeMillis() - time) + "毫秒",SQLParser.class);
		System.out.println("method is "+sp.getSqlBean().getMethod());
		System.out.println("column is "+sp.getSqlBean().getColumn());
		System.out.println("table is "+sp.getSqlBean().getTable());
		System.out.println("condition is "+sp.getSqlBean().getStrCondition());
		System.out.println("value is "+sp.getSqlBean().getValues());
	}

	/**
	 * 测试方法.
	 * @param sql	sql语句.
	 * @return List.
	 */
	private static List getColumn(String sql)
	{
		// SQL解析.
		long time = System.currentTimeMillis();
		SQLParser sp = new SQLParser(sql);
		LoggerAdapter.info("解析所需时间为：" + (System.currentTimeMillis() - time) + "毫秒",SQLParser.class);
		String con = sp.getSqlBean().getStrCondition();
		System.out.println("method is "+sp.getSqlBean().getMethod());
		System.out.println("column is "+sp.getSqlBean().getColumn());
		System.out.println("table is "+sp.getSqlBean().getTable());
		System.out.println("con is "+con);
		System.out.println("value is "+sp.getSqlBean().getValues());
		ArrayList list = new ArrayList();
		// A statement whose parser set no condition gives an empty list.
		if (con == null)
		{
			return list;
		}
		String sTemp = "";
		String word = "";
		// Each pass removes as many characters as getFirstWord returned, so the loop ends once con
		// is used up. A column used twice is listed twice.
		while(!con.equals(""))
		{
			try
			{
				// 取得con中的第一个单词.
				sTemp = StringHandle.getFirstWord(con,true);
				// 将第一个单词赋给word.
				word = sTemp;
				// 去掉word中的“\n”等.
				word = StringHandle.ltrim(word.trim());
				// 打印所得到的第一个单词.
				System.out.println("word is ("+word + ")");
				// word中是否有'字符,如果没有,并且不为""那么处理word.
				if (word.indexOf("'") < 0 && !word.trim().equals(""))
				{
					// Lowercased so upper-case keywords can match the lowercase entries of
					// reserveWords.
					word = word.toLowerCase();
					// 如果不是保留字或数字,那么将word装入list中.
					if (isColumn(word))
					{
						list.add(word);
					}
				}
				// 将con中的第一个单词截掉.
				con = con.substring(sTemp.length());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}
		System.out.println(list);
		return list;
	}

	/**
	 * 取得条件字符串中的字段.
	 * @param strCon   条件字符串.
	 * @return List.
	 */
	public static List getConditionColumns(String strCon)
	{
		ArrayList list = new ArrayList();
		if (strCon == null)
		{
			return list;
		}
		String sTemp = "";
		String word = "";
		// This is the same walk as getColumn, without printing. Words containing a quote (literals
		// such as '1') or empty after trimming are skipped. The rest are lowercased and kept when
		// isColumn accepts them, with order and duplicates kept.
		while(!strCon.equals(""))
		{
			try
			{
				// 取得strCon中的第一个单词.
				sTemp = StringHandle.getFirstWord(strCon,true);
				// 将第一个单词赋给word.
				word = sTemp;
				// 去掉word中的“\n”等.
				word = StringHandle.ltrim(word.trim());
				// word中是否有'字符,如果没有,并且不为""那么处理word.
				if (word.indexOf("'") < 0 && !word.trim().equals(""))
				{
					// Lowercased so upper-case keywords can match the lowercase entries of
					// reserveWords.
					word = word.toLowerCase();
					// 如果不是保留字或数字,那么将word装入list中.
					if (isColumn(word))
					{
						list.add(word);
					}
				}
				// 将strCon中的第一个单词截掉.
				strCon = strCon.substring(sTemp.length());
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}
		return list;
	}
	/**
	 * 获取解析好的bean.
	 * @return SQLBean.
	 */
	public SQLBean getSqlBean()
	{
		// Null if the first letter failed methodPattern or the no-argument constructor was used,
		// since only doParse creates the bean.
		return sqlBean;
	}

	/**
	 * 设置sql语句
	 * @param sql sql语句
	 */
	public void setSql(String sql)
	{
		// Only stores the text: it neither trims nor reparses, so getSqlBean still reflects the
		// earlier parse.
		this.sql = sql;
	}
	
	public String getSql()
	{
		return sql;
	}
	/**
	 * 判断word是否SQL语句的保留字.
	 * @param word	判断word.
	 * @return boolean.
	 */
	private static boolean isReservedWord(String word)
	{
		// A null word counts as not reserved.
		if (word == null)
		{
			return false;
		}
		return StringUtil.contains(reserveWords,word);	
	}
	
	/**
	 * judge a string is column or not.
	 * @param word the judged word.
	 * @return true or false.
	 */
	private static boolean isColumn(String word)
	{
		// A word is a column unless it is in reserveWords or ParserUtil.isDigit accepts it, so
		// words such as "where", "=" or "," are excluded.
		boolean blReturn = true;
		if (isReservedWord(word))
		{
			blReturn = false;
		}
		else if (ParserUtil.isDigit(word))
		{
			blReturn = false;
		}
		return blReturn;
	}

}

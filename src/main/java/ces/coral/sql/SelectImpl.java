/*
 * Continues a select parse from where SQLParser stopped. It calls ParserUtil.parse twice to fill
 * the column and table parts of the shared SQLBean and stores any remainder as the condition
 * string.
 */
package ces.coral.sql;

/**
 * select子类.
 */
public class SelectImpl extends SQLParser
{
	/** SQLParser. */
	private SQLParser sqlParser;
	
	/**
	 * 构造函数（封装父类）.
	 * @param	sqlParser 父类.
	 */
	public SelectImpl(SQLParser sqlParser)
	{
		// Copies field by field, so index starts just after "select " and sqlBean is the same
		// object the caller reads.
		this.sqlParser = sqlParser;
		// 设置父类的cc.
		this.cc = sqlParser.cc;
		// 设置父类的sql.
		this.sql = sqlParser.sql;
		// 设置父类的index.
		this.index = sqlParser.index;
		// 设置父类的sqlBean.
		this.sqlBean = sqlParser.sqlBean;
	}

	/**
	 * 私有构造函数.
	 */
	private SelectImpl()
	{
	}

	/** 需要跟条件的字符. */
	private char[] conWords = {'w','o','g'};
	/** 需要跟字段的字符. */
	private char fieWord = 'f';
	
	/**
	 * select的解析就是从select到from前解析的是字段,
	 * 从from到where、order、group前解析的是表，
	 * 从where、order、group之后所有的都是条件.
	 *
	 */
	@Override
	void doParse()
	{
		index = ParserUtil.parse(sqlBean,cc,index,fieWord,pattern,"column");
		index = ParserUtil.parse(sqlBean,cc,index,conWords,pattern,"table");
		// When the table part ran to the end, as in "select a from t", no condition is set.
		if (index < sql.length())
		{
			sqlBean.setStrCondition(sql.substring(index));
		}
	}

	/**
	 * 主方法，用于单元测试.
	 * @param args	args.
	 */
	public static void main(String[] args)
	{
		SelectImpl si = new SelectImpl();
		si.doParse();
	}
}

package ces.coral.sql;

import java.util.Vector;

/**
 * 描述： 序列转换类.
 */
public class SequenceSqlTransfer implements SqlTransfer
{

	/** string型的xml名. */
	private String xmlName;

	/**
	 * 直接返回原sql.
	 * @param strSql  sql语句.
	 * @param strToken  column名.
	 * @return string
	 */
	public String transferSql(String strSql,String strToken)
	{
		return strSql;
	}

	/**
	 * 将vWord中index处的序列nextval/currval替换为序列值.
	 * @param vWord	vWord
	 * @param index		index
	 */
	public void transferSql(Vector vWord,int index)
	{
		String word = vWord.elementAt(index).toString();
		// A word such as "values(seq.nextval,'a')" holds the sequence inside it: str keeps its
		// "seq.nextval" part, which alone is replaced below.
		String str = word.trim().toLowerCase().replaceAll("(?s)^.*?([\\w$#.]+\\.(nextval|currval)).*$", "$1");
		int at = word.toLowerCase().indexOf(str);
			LoggerAdapter.info("vWord.elementAt(" + index + ") is " + str,getClass());
			// Everything before the last dot is the sequence name, e.g. "seq_a.nextval" gives
			// "seq_a"; a word without a dot makes lastIndexOf return -1 and substring throws.
			String col = str.substring(0,str.lastIndexOf("."));
			if (str.endsWith(".nextval"))
			{
				try
				{
					new XmlDigester();
					int id=0;
					id = XmlDigester.getNextvalSequence(xmlName,col);
					LoggerAdapter.info("nextval sequence is " + id,getClass());
					// The rest of the word, its trailing space too, stays around the number.
					vWord.setElementAt(word.substring(0, at) + id + word.substring(at + str.length()),index);
				}
				catch(Exception ex)
				{
					// On failure the element is left as it was, so the nextval text stays in the
					// statement.
					LoggerAdapter.log("can't get nextval sequence in xml",ex,getClass());
				}
			}
			
			else if (str.endsWith(".currval"))
			{
				try
				{
					System.out.println("this.xmlName is " + xmlName);
					int id=0;
					// Unlike nextval, this reads the current value without advancing it.
					id = XmlDigester.getCurrentSequence(xmlName,col);
					LoggerAdapter.info("current sequence is " + id,getClass());
					vWord.setElementAt(word.substring(0, at) + id + word.substring(at + str.length()),index);
				}
				catch(Exception ex)
				{
					LoggerAdapter.log("can't get current sequence in xml",ex,getClass());
				}
			}
	}

	
	protected String getXmlName()
	{
		return xmlName;
	}

	/**
	 * 设置xml名.
	 * @param xmlName
	 */
	protected void setXmlName(String xmlName)
	{
		this.xmlName = xmlName;
	}

}

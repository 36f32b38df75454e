/*
 * Keeps SequenceBean objects in the inherited map keyed by name, with add, lookup, remove and a
 * listing of names.
 */
package ces.coral.sql;

import java.util.Vector;

/**
 * 描述：序列类型bean的集合.
 */

public class SequenceBeans extends ParentBeans
{
	
	/**
	 * 添加序列的bean到SequenceBeans.
	 * @param sequenceBean
	 */
	public void addSequenceBean(SequenceBean sequenceBean)
	{
		// Keyed by getName(), so adding a bean with an existing name replaces the old one.
		getFastHashMap().put(sequenceBean.getName(),sequenceBean);
	}
	
	/**
	 * 根据序列名取得对应的bean.
	 * @param name	序列名.
	 * @return sequenceBean.
	 */
	public SequenceBean findSequenceBean(String name)
	{
		if (name == null)
		{
			return null;
		}
		return (SequenceBean)getFastHashMap().get(name);
	}
	
	/**
	 * 返回SequenceBeans里的所有结点名.
	 * @return Vector.
	 */
	public Vector findSequenceBeans()
	{
		// Names are copied into a fresh Vector in the map's key order, so changing the Vector
		// leaves the collection untouched.
		String[] strTmp=  (String[])getFastHashMap().keySet().toArray(new String[getFastHashMap().size()]);
		Vector vecReturn=new Vector();
		for (int i=0;i<strTmp.length;i++)
		{
			vecReturn.add(strTmp[i]);
		}
		return vecReturn;
		
	}
	
	/**
	 * 从SequenceBeans中删除SequenceBean.
	 * @param sequenceBean
	 */
	public void removeSequenceBean(SequenceBean sequenceBean)
	{
		getFastHashMap().remove(sequenceBean.getName());
	}
}

/*
 * Holds one business group's data as a current map plus a list of earlier maps. Each addGroupData
 * call moves the current map into the history, but only if it is non-empty, and then makes the new
 * map current. Both constructors start with an empty map and list, so the first add stores nothing
 * in the history.
 */
package ces.coral.formdefine.pojo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BusiGroupBean
{
	private String busiGroupKey;
	private Map currentData;// 分组的当前数据
	private List groupDatas;// 分组的以前的数据

	public BusiGroupBean()
	{
		currentData = new HashMap();
		groupDatas = new LinkedList();
	}

	public BusiGroupBean(String busiGroupKey)
	{
		this.busiGroupKey = busiGroupKey;
		currentData = new HashMap();
		groupDatas = new LinkedList();
	}

	/**
	 * Example: adding A and then B gives groupDatas [A] and current B. A null or empty current map
	 * is dropped, not archived, and a null argument becomes the current map.
	 */
	public void addGroupData(Map groupData) {
		if ((currentData != null) && (currentData.size() > 0)) {// 将当前的更细后的数据加入到以前的数据组中
			groupDatas.add(currentData);
		}
		currentData = groupData;// 设置当前的是最新的数据
	}

	public String getBusiGroupKey()
	{
		return busiGroupKey;
	}

	public void setBusiGroupKey(String busiGroupKey)
	{
		this.busiGroupKey = busiGroupKey;
	}

	public Map getCurrentData()
	{
		return currentData;
	}

	public void setCurrentData(Map currentData)
	{
		this.currentData = currentData;
	}

	public List getGroupDatas()
	{
		return groupDatas;
	}

	public void setGroupDatas(List groupDatas)
	{
		this.groupDatas = groupDatas;
	}
}

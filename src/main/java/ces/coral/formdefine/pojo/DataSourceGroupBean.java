/*
 * Collects a data source's grouped business data by group key. add creates a BusiGroupBean the
 * first time a key is seen and then hands each map to it, so every key has exactly one bean
 * holding its current and earlier maps.
 */
package ces.coral.formdefine.pojo;

import java.util.HashMap;
import java.util.Map;

public class DataSourceGroupBean
{
	private String dataSourceName;
	private Map busiGroups;// 相关的分组业务数据

	public DataSourceGroupBean(String dataSourceName)
	{
		this.dataSourceName = dataSourceName;
		busiGroups = new HashMap();
	}

	/**
	 * Example: add("k", m1) and then add("k", m2) leave one bean for "k" with current data m2 and
	 * history [m1].
	 */
	public void add(String busiGroupKey, Map groupData) {
		BusiGroupBean busiGroupBean = null;
		busiGroupBean = (BusiGroupBean) busiGroups.get(busiGroupKey);
		if (busiGroupBean == null) {
			busiGroupBean = new BusiGroupBean(busiGroupKey);
			busiGroups.put(busiGroupKey, busiGroupBean);
		}
		busiGroupBean.addGroupData(groupData);
	}

	/***
	 * 根据分组名称获得相关的分组对象
	 * 
	 * @param busiGroupKey
	 * @return BusiGroupBean
	 */
	public BusiGroupBean getBusiGroupBean(String busiGroupKey) {
		// Returns null for a key never passed to add; no bean is created here.
		BusiGroupBean busiGroupBean = (BusiGroupBean) busiGroups.get(busiGroupKey);
		return busiGroupBean;
	}

	public String getDataSourceName()
	{
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName)
	{
		this.dataSourceName = dataSourceName;
	}

	public Map getBusiGroups()
	{
		return busiGroups;
	}

	public void setBusiGroups(Map busiGroups)
	{
		this.busiGroups = busiGroups;
	}

}

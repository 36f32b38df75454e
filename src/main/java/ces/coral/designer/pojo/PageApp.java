package ces.coral.designer.pojo;

import java.util.Map;

/**
 * 定制动态表单的控制接口
 */
public interface PageApp {
	/**
	 * 设置参数表
	 * @param paramMap Map
	 */
	public void setParamMap(Map paramMap);

	/**
	 * 取得真正处理的表名
	 * @param paramMap Map
	 */
	public String getTableName(Map paramMap);

	/**
	 * 创建动态表单所需的MetaData
	 * @return PageMetaData
	 */
	public PageMetaData createPageMetaData(PageMetaData labelMetaData, Map appParamMap);

	/**
	 * 创建动态表单所需的MetaData
	 * @return PageMetaData
	 */
	public PageMetaData getPageMetaData(String userid, String tableName, String recordid, String httpFlag) throws PageException;
    
    /**
     * 创建动态表单所需的MetaData
     * @return PageMetaData
     */
    public PageMetaData getPageMetaData(String userid, String tableName) throws PageException;
    
    /**
     * 创建动态表单所需的MetaData
     * @return PageMetaData
     */
    public PageMetaData getPageMetaData(String userid, String tableName, String recordid) throws PageException;

	/**
	 * 动态表单保存的数据放到相应的表中
	 */
	public void savePage(PageMetaData pageMetaData);
    
    /**
     * 资源撤回接口
     */
    public void popPageMetaData(PageMetaData pageMetaData, PageAppContext appContext) throws PageException ;
}

package ces.coral.designer.pojo;

/**
 * 数据访问接口
 */

public interface IData {
	/**
	 * 设置数据
	 */
	public void setData(String dataName, Object data);

	/**
	 * 得到数据
	 */
	public Object getData(String dataName);
}

package ces.coral.designer.bo;

import ces.coral.designer.pojo.DesignerDataPo;

/**
 * 接口：MakeJspBP<br>
 * MakeJSP扩充功能接口<br>
 * MAKEJSPBP提供manager在执行MAKEJSP请求之前和之后的接口，实现SPI扩充功能。<br>
 * <p>
 * 成员：<br>
 * 
 * <li>beforeConvertProcess(DesignerDataPo po) 执行在转换之前：解析XML数据</li>
 * <li>beforeJspSaveProcess(DesignerDataPo po) 执行在保存jsp之前：</li>
 * <li>afterJspSaveProcess(DesignerDataPo po) 执行在保存jsp之后：</li>
 * <li>beforeXmlSaveProcess(DesignerDataPo po) 执行在保存xml之前:</li>
 * <li>afterXmlSaveProcess(DesignerDataPo po) 执行在保存xml之后:</li>
 * <p>
 */
public interface MakeJspBP {

	/**
	 * <li>在解析XML数据前执行.</li>
	 * @param po
	 *            业务对象
	 * @exception MakeJspException
	 */
	public void beforeConvertProcess(DesignerDataPo po)
			throws MakeJspException;

	/**
	 * <li>在转换并保存jsp之前执行.</li>
	 * @param po
	 *            业务对象
	 * @exception MakeJspException
	 */
	public void beforeJspSaveProcess(DesignerDataPo po)
			throws MakeJspException;

	/**
	 * <li>在转换并保存jsp之后执行.</li>
	 * @param po
	 *            业务对象
	 * @exception MakeJspException
	 */
	public void afterJspSaveProcess(DesignerDataPo po)
			throws MakeJspException;

	/**
	 * <li>在转换并保存xml之前执行.</li>
	 * @param po
	 *            业务对象
	 * @exception MakeJspException
	 */
	public void beforeXmlSaveProcess(DesignerDataPo po)
			throws MakeJspException;

	/**
	 * <li>在转换并保存xml之后执行.</li>
	 * @param po
	 *            业务对象
	 * @exception MakeJspException
	 */
	public void afterXmlSaveProcess(DesignerDataPo po)
			throws MakeJspException;

}

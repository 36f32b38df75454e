/*
 * Hooks a form's plugin implements so BusiBo can veto or extend each data action and supply field
 * permissions. BusiBo aborts an action when a BusiValid result reports failure or a PreProcess
 * hook returns false, and ignores the boolean returned by the PostProcess hooks. BusiBo creates a
 * fresh instance per request through the no-argument constructor.
 */
package ces.coral.formdefine.bo;

import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.pojo.ValidRuleResult;

import java.util.List;
import java.util.Map;

/**
 * 对于影响运行时表单业务流程的接口统一定义到该接口中
 * 包括如下几点
 * 1、业务规则（非客户端）信息校验处理、业务处理
 * 2、字段权限过滤处理
 * 并将相关pojo设置展现到相应接口中
 * 
 */
public interface CustomerBP {

	/**
	 * 获得用户名及角色相应的字段权限
	 * @param formDocumentPo
	 * @param boContext
	 * @return
	 * @throws BoException
	 */
	public Map getFontAuthInfos(FormDocumentPo formDocumentPo,
			BoContext boContext) throws BoException;

	/**
	 * 用户自定义的业务对象校验
	 * @param formDocumentPo
	 * @return ValidRuleResult 
	 */
	public ValidRuleResult busiValid(String type,FormDocumentPo formDocumentPo,BoContext boContext) throws BoException;
	
	/**
	 * 后处理,单据保存入库后处理，如动作完成后的消息发送、邮件发送等
	 * @param formDocumentPo
	 * @param boContext
	 * @return List
	 * @throws BoException
	 */
	public List postProcess(String type, FormDocumentPo formDocumentPo, BoContext boContext)
			throws BoException;
	
	
	
	/**
	 * Called by BusiBo.insert before any database write; the result must not be null, since isFail
	 * is called on it directly.
	 */
	public ValidRuleResult insertBusiValid(FormDocumentPo formDocumentPo,
				BoContext boContext) throws BoException ;
	
	public boolean insertPreProcess(FormDocumentPo formDocumentPo,
				BoContext boContext) throws BoException;
	
	public boolean insertPostProcess(FormDocumentPo formDocumentPo,
				BoContext boContext) throws BoException;
	
	public ValidRuleResult updateBusiValid(FormDocumentPo formDocumentPo,
				BoContext boContext) throws BoException;
	
	public boolean updatePreProcess(FormDocumentPo formDocumentPo,
				BoContext boContext) throws BoException;
	
	public boolean updatePostProcess(FormDocumentPo formDocumentPo,
				BoContext boContext) throws BoException;
	
	public ValidRuleResult deleteBusiValid(FormDocumentPo formDocumentPo,
				BoContext boContext) throws BoException;
	
	public boolean deletePreProcess(FormDocumentPo formDocumentPo,
				BoContext boContext) throws BoException;
	
	public boolean deletePostProcess(FormDocumentPo formDocumentPo,
				BoContext boContext) throws BoException;
	
	public ValidRuleResult otherBusiValid(FormDocumentPo formDocumentPo,
				BoContext boContext) throws BoException ;
	
	public boolean otherPreProcess(FormDocumentPo formDocumentPo,
				BoContext boContext) throws BoException;
	
	public boolean otherPostProcess(FormDocumentPo formDocumentPo,
				BoContext boContext) throws BoException;
	
	public ValidRuleResult loadBusiValid(FormDocumentPo formDocumentPo,
				BoContext boContext) throws BoException ;
	
	/**
	 * Called by BusiBo.select after queryBusiValid passes; returning false aborts the query before
	 * the load.
	 */
	public boolean loadPreProcess(FormDocumentPo formDocumentPo,
				BoContext boContext) throws BoException;
	
	/**
	 * Called by BusiBo.load after its database load, where select calls queryPostProcess instead.
	 */
	public boolean loadPostProcess(FormDocumentPo formDocumentPo,
				BoContext boContext) throws BoException;
	
	/**
	 * Used by both BusiBo.select and BusiBo.load, so one implementation covers validation for
	 * query requests and direct loads.
	 */
	public ValidRuleResult queryBusiValid(FormDocumentPo formDocumentPo,
			BoContext boContext) throws BoException;
	
	/**
	 * Called after the database load in BusiBo.select; its boolean result is not checked.
	 */
	public boolean queryPostProcess(FormDocumentPo formDocumentPo,BoContext boContext) throws BoException;

}

/*
 * Runs one form request inside a single BoContext: execute(String, Object) builds the context and
 * an optional CustomerBP plugin, dispatches on the document's request status to insert, update,
 * delete or select, then on its show status to a reset, recalculation or edit step, and commits
 * the context's connection if there is one. Each data action follows one pattern: plugin
 * validation, plugin pre-process hook, a ContextDbo call on the shared BoContext, then the plugin
 * post-process hook. A failed validation or a false pre-process result throws a BoException before
 * the database call. The context is destroyed in a finally block on success and failure alike.
 */
package ces.coral.formdefine.bo;

import ces.coral.busi.plugin.PluginManager;
import ces.coral.busi.plugin.PluginModel;
import ces.coral.exception.CESException;
import ces.coral.formdefine.db.ContextDbo;
import ces.coral.formdefine.db.DboException;
import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.pojo.ValidRuleResult;
import ces.coral.formdefine.tag.RepeatMonitor;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 运行时表单的业务层，包含了一般动作的默认方法，并定义了所有对外接口
 * 默认动作的自定义，通过复写相应的方法来自定义
 * 事务的跨动作及跨表单控制，通过子类中复写doMonitor方法来实现
 * 
 */
public class BusiBo extends BaseBo implements CommonBo, RepeatMonitor {
	/**
	 * Instance logger created with BusiBo.class, so subclasses also log under the BusiBo category.
	 */
	protected Log log = LogFactory.getLog(BusiBo.class);
	/**
	 * Empty implementation of the RepeatMonitor method; nothing in this class calls it.
	 */
	public void doMonitor(FormDocumentPo po) {}
	
	/**
	 * The pojo must be a FormDocumentPo, or the cast throws ClassCastException before any context
	 * exists. Every step below shares the one BoContext, so the single commit at the end covers
	 * whatever was done through that context's connection.
	 */
	public void execute(String status,Object pojo) throws CESException{
		FormDocumentPo fdPo = (FormDocumentPo)pojo;
		BoContext boContext = null;
		try{
			boContext = this.createBoContext();
			CustomerBP customerBP = this.createCustomerBP(fdPo,boContext);
			this.execute(status,fdPo,boContext,customerBP);
			// The commit is reached only after every step of the four-argument execute returned
			// normally; a null connection means nothing is committed.
			Connection conn = boContext.getConn();
			if(conn != null)
				conn.commit();
		}catch(SQLException sqlE){
			log.error(sqlE.getMessage(),sqlE);
			sqlE.printStackTrace();
			throw new CESException(sqlE.getMessage(),sqlE);
		}catch(CESException cesE){
			log.error(cesE.getMessage(),cesE);
			cesE.printStackTrace();
			// On a CESException the connection is rolled back if one exists; a rollback failure is
			// only logged, so the original exception is still the one rethrown.
			if(boContext != null && boContext.getConn() != null){
				try{
					boContext.getConn().rollback();
				}catch(SQLException rbE){
					log.error(rbE.getMessage(),rbE);
				}
			}
			throw cesE;
		}finally{	
			try{
				// Any exception from destory is printed and swallowed, so it cannot replace an
				// exception already propagating.
				this.destory(boContext);
			}catch(Exception genE){
				genE.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Two independent dispatches in fixed order: first the data action from the request status,
	 * then the display step from the show status. A null or unrecognised request status skips the
	 * data action, but the display step still runs, and a null or unmatched show status goes to
	 * do_else.
	 */
	public void execute(String status, FormDocumentPo fdPo,BoContext boContext,CustomerBP customerBP) throws CESException {
		if(fdPo.getRequestStatus() != null && fdPo.getRequestStatus().startsWith("insert")){
			try {
				this.insert(fdPo,boContext,customerBP);
			} catch (CESException ex3) {
				ex3.printStackTrace();
				// The rethrown exception carries only the message of the one raised by insert.
				throw new CESException(ex3.getMessage());
			}
		}else if(fdPo.getRequestStatus() != null && fdPo.getRequestStatus().startsWith("update")) {
			this.update(fdPo,boContext,customerBP);
		} else if(fdPo.getRequestStatus() != null && fdPo.getRequestStatus().startsWith("delete")) {
			this.delete(fdPo,boContext,customerBP);
		} else if(fdPo.getRequestStatus() != null && fdPo.getRequestStatus().startsWith("query")) {
			this.select(fdPo,boContext,customerBP);
		}


		// Order matters because these are prefix tests: edit-reset2 and edit-allreset must be
		// checked before edit-reset, which is itself a prefix of edit-reset2, and plain edit comes
		// last since it prefixes all of them. For example 'edit-reset2' reaches reset2,
		// 'edit-resetX' reaches reset, and 'edit-view' reaches do_edit.
		if(fdPo.getShowStatus() != null && fdPo.getShowStatus().startsWith("reset")){
			this.reset(fdPo,boContext,customerBP);
		} else if(fdPo.getShowStatus() != null && fdPo.getShowStatus().startsWith("edit-reset2")){
			this.reset2(fdPo,boContext,customerBP);
		} else if(fdPo.getShowStatus() != null && fdPo.getShowStatus().startsWith("edit-allreset")){
			this.allreset(fdPo,boContext,customerBP);
		} else if(fdPo.getShowStatus() != null && fdPo.getShowStatus().startsWith("edit-reset")){
			this.reset(fdPo,boContext,customerBP);
		} else if(fdPo.getShowStatus() != null && fdPo.getShowStatus().startsWith("keep")){
			this.calculate(fdPo,boContext,customerBP);
		} else if(fdPo.getShowStatus() != null && fdPo.getShowStatus().startsWith("edit")){
			this.do_edit(fdPo,boContext,customerBP);
		} else {
			this.do_else(fdPo,boContext,customerBP);
		}

		// Field permissions are fetched only when a plugin exists, after the display step and
		// right before _default; with no plugin the document's permission map is left as it was.
		if(customerBP != null){
			Map fontAuthInfos = customerBP.getFontAuthInfos(fdPo,boContext); 
			fdPo.setFontAuthInfos(fontAuthInfos);
		}
		// before this function must be execute the customer methods
		this._default(fdPo,boContext,customerBP);
	}
	
	
	/**
	 * 创建BoContext
	 * @return
	 */
	public BoContext createBoContext(){
		BoContext boContext = new BoContext();
		return boContext;
	}
	
	/**
	 * 创建用户自定义的接口业务处理类对象
	 * 只有在用户自定义时才现实所需的类对象
	 * 否则返回null
	 * @param formDocumentPo
	 * @return
	 */
	public CustomerBP createCustomerBP(FormDocumentPo formDocumentPo,BoContext boConext)
				throws CESException {
		//获得用户的自定义业务(动作)处理类对象
		String pluginName = formDocumentPo.getBusiPluginName();
		// No plugin name means no customisation; each caller in this class checks for the returned
		// null before using the plugin.
		if(pluginName == null)
			return null;
		String pluginClassName = null;
		// A name with a dot after its first character is taken as a class name by itself, and a
		// registered plugin of the same name overrides it below. For example 'pkg.MyBP' with no
		// registration is loaded directly, while 'myPlugin' with no registration leaves
		// pluginClassName null and the method returns null.
		if(pluginName.indexOf(".") > 0){
			pluginClassName = pluginName;
		}
		PluginManager pluginManager = PluginManager.getInstance();
		CustomerBP customerBP = null;
		PluginModel pluginModel = pluginManager.getPluginModel(pluginName);
		if(pluginModel != null){
			pluginClassName = pluginModel.getPluginClassName();
		}

		if(pluginClassName != null){
			try {
				// A new plugin instance is created on each call through the no-argument
				// constructor; a class that does not implement CustomerBP fails with an unchecked
				// ClassCastException, which the catches below do not convert.
				customerBP = (CustomerBP)Class.forName(pluginClassName).newInstance();
			} catch (InstantiationException instE) {
				log.error(instE.getMessage(),instE);
				instE.printStackTrace();
				throw new CESException(instE.getMessage(),instE);
			} catch (IllegalAccessException accessE) {
				log.error(accessE.getMessage(),accessE);
				accessE.printStackTrace();
				throw new CESException(accessE.getMessage(),accessE);
			} catch (ClassNotFoundException classE) {
				log.error(classE.getMessage(),classE);
				classE.printStackTrace();
				throw new CESException(classE.getMessage(),classE);
			}
		}
		return customerBP;
	}
	
	/**
	 * 供外部调用的新增方法
	 * @param formDocumentPo
	 * @throws CESException
	 */
	public void insert(FormDocumentPo formDocumentPo,BoContext boContext,CustomerBP custBP) throws CESException {
		//用户自定义业务校验
		if(custBP != null){
			//校验
			ValidRuleResult validRuleResult = custBP.insertBusiValid(formDocumentPo,boContext);	
			//如果需要显示错误信息是需要显示哪个字段  那么这个校验返回的ValidRuleResult对象就需要限定业务类型的,
			//虽然在后续的service中需要进行业务类型的限定.但是在这里还需要修改
			if(validRuleResult.isFail()){
				// The failed rule items are copied onto the document before throwing so the caller
				// can report them; nothing has been written to the database at this point.
				String errorMsg = "新增时业务规则校验失败!";
				//设置业务错误信息并将异常出来
				log.error(errorMsg);
				formDocumentPo.setBusiRuleInfos(validRuleResult.getValueRuleItems());
				throw new BoException(errorMsg);
			}
			//业务相关处理
			boolean preProcessResult = custBP.insertPreProcess(formDocumentPo,boContext);
			//--是否需要捕获BoException异常?
			//业务前相关处理失败
			if(preProcessResult == false){
				String errorMsg = "新增前业务处理错误!";
				log.error(errorMsg);
				throw new BoException(errorMsg);
			}
		}
		
		//业务校验通过,新增入库
		ContextDbo contextDbo = new ContextDbo();
		contextDbo.insert(formDocumentPo,boContext);
		
		//后处理
		if(custBP != null){
			// Runs only after the database insert returned normally; its boolean result is not
			// checked.
			custBP.insertPostProcess(formDocumentPo,boContext);
		}
	}
	
	public void save(FormDocumentPo po) {
		
	}
	
	/**
	 * 根据所给出的formDocumentPo对象进行数据的修改
	 * 
	 * 
	 * @param formDocumentPo
	 * @throws CESException
	 */
	public void update(FormDocumentPo formDocumentPo,BoContext boContext,CustomerBP custBP) throws CESException {
		//修改前业务规则校验以及业务处理
		if(custBP != null){
			//规则校验
			ValidRuleResult validRuleResult = custBP.updateBusiValid(formDocumentPo,boContext);

			// Same order as insert: validate, pre-process, ContextDbo update on the shared
			// context, then post-process; either plugin rejection throws before the update.
			if(validRuleResult.isFail()){
				String errorMsg = "修改时业务规则校验失败!";

				formDocumentPo.setBusiRuleInfos(validRuleResult.getValueRuleItems());
				//设置业务错误信息并将异常出来
				log.error(errorMsg);
				throw new BoException(errorMsg);
			}
			//修改作前的业务处理
			boolean preProcessResult = custBP.updatePreProcess(formDocumentPo,boContext);
			if(preProcessResult == false){
				String errorMsg = "修改业务前处理失败!";
				log.error(errorMsg);
				throw new BoException(errorMsg);
			}
		}
		//提交入库
		ContextDbo contextDbo = new ContextDbo();
		contextDbo.update(formDocumentPo,boContext);
		
		if(custBP != null){
			custBP.updatePostProcess(formDocumentPo,boContext);
		}
	}
	
	/**
	 * The plugin's validation runs before ContextDbo.delete and its post-process hook after it,
	 * both on the shared context.
	 */
	public void delete(FormDocumentPo formDocumentPo,BoContext boContext,CustomerBP custBP) throws CESException {
		if(custBP != null){
			//规则校验
			ValidRuleResult validRuleResult = custBP.deleteBusiValid(formDocumentPo,boContext);
			//业务检验
			if(validRuleResult.isFail()){
				String errorMsg = "删除时业务规则校验失败!";
				//设置业务错误信息并将异常出来
				formDocumentPo.setBusiRuleInfos(validRuleResult.getValueRuleItems());
				log.error(errorMsg);
				throw new BoException(errorMsg);
			}
		}
		
		//删除数据
		ContextDbo contextDbo = new ContextDbo();
		contextDbo.delete(formDocumentPo,boContext);
		if(custBP != null){
			custBP.deletePostProcess(formDocumentPo,boContext);
		}
	}
	
	/**
	 * Used by execute for query requests: validation uses queryBusiValid, the pre-process hook is
	 * loadPreProcess and the post-process hook is queryPostProcess.
	 */
	public void select(FormDocumentPo formDocumentPo,BoContext boContext,CustomerBP custBP) throws CESException {
		//数据提取前的相关业务处理
		if(custBP != null){
			//提取前规则校验
			ValidRuleResult validRuleResult = custBP.queryBusiValid(formDocumentPo,boContext);
			//业务检验
			if(validRuleResult.isFail()){
				String errorMsg = "数据提取时业务规则校验失败!";
				//设置业务错误信息并将异常出来
				formDocumentPo.setBusiRuleInfos(validRuleResult.getValueRuleItems());
				log.error(errorMsg);
				throw new BoException(errorMsg);
			}
			
			boolean preProcessResult = custBP.loadPreProcess(formDocumentPo,boContext);  
	//		业务前相关处理失败
			if(preProcessResult == false){
				String errorMsg = "数据提取前处理失败!";
				log.error(errorMsg);
				throw new BoException(errorMsg);
			}
		}
		
		//数据提取处理
		ContextDbo singleDsDbo = new ContextDbo();
		singleDsDbo.load(formDocumentPo,boContext);
		
		//数据提取的后处理
		if(custBP != null){
			custBP.queryPostProcess(formDocumentPo,boContext);
		}
	}
	
	/**
	 * Not called by execute; it runs the query validation, loads through ContextDbo and then calls
	 * loadPostProcess, returning the same document object it was given. DboException and
	 * CESException from any step are wrapped in BoException, so callers see only that type.
	 */
	public FormDocumentPo load(FormDocumentPo formDocumentPo,BoContext boContext,CustomerBP custBP) throws BoException {
		try{ 
			if(custBP != null){
				//规则校验
				ValidRuleResult validRuleResult = custBP.queryBusiValid(formDocumentPo,boContext);
				//业务检验
				if(validRuleResult.isFail()){
					String errorMsg = "数据提取时业务规则校验失败!";
					//设置业务错误信息并将异常出来
					formDocumentPo.setBusiRuleInfos(validRuleResult.getValueRuleItems());
					log.error(errorMsg);
					throw new BoException(errorMsg);
				}
			}
			
			ContextDbo contextDbo = new ContextDbo();
			contextDbo.load(formDocumentPo,boContext);
			
			//对于数据提取的后处理的
			if(custBP != null){
				custBP.loadPostProcess(formDocumentPo,boContext);
			}
		}catch(DboException dboE){
			log.error(dboE.getMessage(),dboE);
			throw new BoException(dboE.getMessage(),dboE);
		}catch(CESException cesE){
			log.error(cesE.getMessage(),cesE);
			throw new BoException(cesE.getMessage(),cesE);
		}
		return formDocumentPo;
	}
	
	
	/**
	 * 默认业务处理
	 */
	public void  _default(FormDocumentPo po,BoContext boContext,CustomerBP custBP) throws CESException {
		//TODO:现在缺省状态下的处理????
		
	}
	
	/**
	 * 功能:编辑动作处理
	 * 包括编辑、编辑出错保持、新增调用的编辑、编辑出错重设
	 * 自定义watch-var字段变化，super.do_edit()
	 * po
	 */
	public void do_edit(FormDocumentPo po,BoContext boContext,CustomerBP custBP) throws CESException {
		// The edit show status only recalculates, through the inherited calculate, with the same
		// context and plugin.
		this.calculate(po,boContext,custBP);
	}
	
	/**
	 * 功能:定义非基本定义外的处理,缺省不作处理 
	 * po
	 */
	public  void do_else(FormDocumentPo po,BoContext boContext,CustomerBP custBP) throws CESException 
	{
	}
	
	/**
	 * 功能:清楚bo对象
	 * po
	 */
	public void destory(BoContext boContext){
		// boContext must not be null here; execute calls this from its finally block.
		boContext.destory();
	}
}

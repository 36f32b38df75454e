/*
 * Struts dispatch action that runs a configured business transaction instead of a hand-written
 * handler. trans looks up the BusiTransModel for this action and the request's formOp, gets a
 * BusiContext from the engine built by BusiEngineFactory, and puts the Struts mapping, form,
 * request and response on its value stack. It then builds and processes each command step in the
 * order given by getCommandStepsBypPosition. The ActionForward is the context's return value,
 * taken as soon as a step sets the return flag or else after the last step.
 */
package ces.coral.busi.web.action;

import ces.coral.busi.control.BaseCommand;
import ces.coral.busi.engine.BusiCommand;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngine;
import ces.coral.busi.engine.ValueStack;
import ces.coral.busi.manager.AppManager;
import ces.coral.busi.manager.BusiEngineFactory;
import ces.coral.busi.manager.CommandFactory;
import ces.coral.busi.model.BusiTransModel;
import ces.coral.busi.model.CommandStep;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class BusiFascadeAction extends DispatchAction
{
	/**
	 * A request with an unknown method falls back to the model-driven trans path, as one with no
	 * method does through unspecified; a dispatched method's own error is passed on.
	 */
	@Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		try
		{
			// DispatchAction picks the handler from the request parameter named in the mapping and
			// calls it when such a method exists.
			return super.execute(mapping, form, request, response);
		}
		catch(NoSuchMethodException genE)
		{
			// 分派失败时按业务模型执行
			return this.trans(mapping, form, request, response);
		}
	}

	@Override
	protected ActionForward unspecified(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		return this.trans(mapping, form, request, response);
	}
	
	public ActionForward trans(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		String formOp = request.getParameter("formOp");
		
		// 取出业务模型
		BusiTransModel busiTransModel = AppManager.getBusiTransModelByAction(this, formOp);
		
		//创建业务引擎
		BusiEngine busiEngine = BusiEngineFactory.createBusiEngine();
		BusiContext busiContext = busiEngine.createBusiContext();
		busiEngine.initBusiContext(busiContext);
		// The transaction and its business object are set only after initBusiContext has run on
		// the new context.
		busiContext.setBusiTrans(busiTransModel);
		busiContext.setBusiObj(busiTransModel.getBusiObjModel());
		
		//添加Struts值对象
		ValueStack valueStack = busiContext.getValueStack();
		// Commands can read these four objects from the value stack under the names mapping, form,
		// request and response.
		valueStack.addVar("mapping", mapping);
	    valueStack.addVar("form", form);
	    valueStack.addVar("request", request);
	    valueStack.addVar("response", response);	
		
		//获取命令集合
		List commandList = busiTransModel.getCommandStepsBypPosition();
		for(int i = 0; i < commandList.size(); i++)
		{
			CommandStep commandStep = (CommandStep)commandList.get(i);
			
			//创建命令
			BusiCommand busiCommand = CommandFactory.createCommand(commandStep);
			
			//执行命令
			busiCommand.process(busiContext);
			// processFinally runs after every step with the full list and current index, before
			// the return flag is checked.
			BaseCommand.processFinally(busiContext, commandList, i);
			
			// A step that sets the return flag ends the loop; later steps are neither created nor
			// run.
			if(busiContext.isRunturnBusi())
			{
				ActionForward actionForward = (ActionForward)busiContext.getReturnValue();
				return actionForward;
			}
		  }
		  // With no early return, the forward is whatever return value the steps left; the cast
		  // fails if that value is not an ActionForward.
		  ActionForward actionForward = (ActionForward)busiContext.getReturnValue();
		  return actionForward;
	}
}

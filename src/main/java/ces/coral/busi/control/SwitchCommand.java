package ces.coral.busi.control;

import ces.coral.busi.engine.BusiCommand;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.engine.ValueStack;
import ces.coral.busi.model.CommandStep;
import ces.coral.busi.model.StepParamModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * 保存Case的状态
 * 可以推测而知，该模块下需要实现switch的逻辑结构，判断在该语句中，只只有case通过了后面的所有语句才执行
 * 否则不执行，但和java中不同的是，参数有全局性而不是switch块中独有。
 * eg：
 * <pap:case expr="xxx">
 * 		<java:return>....
 * </case>
 * expr可以是bebean bena 的熟悉也可以是确切的值
 * FIXME 注意后续需要支持外部实现所有的值。
 */
public class SwitchCommand extends BaseCommand
{

	/**
	 * Evaluates the case property once and keeps it on the context, where doProcess reads it back.
	 */
	public boolean canBegin(BusiContext busiContext) throws BusiEngineException
	{
		boolean canBegin = super.canBegin(busiContext);
		if(canBegin == true)
		{
			String caseProp = getCommandStep().getCaseProp();
			Object caseValue = super.getPropValue(busiContext, caseProp);
			busiContext.setSwitchCaseValue(caseValue);
		}
		return super.canBegin(busiContext);
	}

	public boolean doProcess(BusiContext busiContext) throws BusiEngineException
	{
		CommandStep switchStep = getCommandStep();
		List childSteps = switchStep.getChildStepsByPosition();
		Object switchCaseValue = busiContext.getSwitchCaseValue();
		ValueStack valueStack = busiContext.getValueStack();
		// Once a case passes, the value stack's case-pass flag lets every later child run too,
		// giving fall-through as in Java, until a case-break; default passes when reached.
		for(int i=0;i<childSteps.size();i++)
		{
			CommandStep childStep = (CommandStep)childSteps.get(i);
			String caseValue = childStep.getCaseValue();
			// 如果之前的CASE已通过，或者本CASE匹配，则执行
			if((valueStack.isCasePass() == true) || 
					CommandStep.COMMAND_KIND_DEFAULT.equals(childStep.getStepKind()) ||
					(casePass(childStep,switchCaseValue,caseValue) == true))
			{
				valueStack.setCasePass(true);
				BusiCommand busiCommand = createBusiCommand(childStep);
				busiCommand.process(busiContext);
				if(busiContext.isBreakCase())
				{
					break;
				}
			}
		}
		// The pass, break and continue flags are cleared on exit, so they do not leak into steps
		// after the switch.
		valueStack.setCasePass(false);
		busiContext.setBreakCase(false);
		busiContext.setContinueCase(false);
		return true;
	}

    /**
     * <pap:case expr="1" test="common"> </pap:case>
     * caseValue=1,
     * switchCaseValue=busiContext.getAttribute("common");
     * 如果相等则返回通过。
     * 该方法有很多边界条件可以推测，具体，检测其是否为数字型，是的话按照数字比较
     * 如果不是数字型，按照字符串比较
     * 注意：这里一定要求case value的值与正式的值完全相等。<pap:case expr="fdsa" test="3" 这样的是不可能有值的
     * @param commandStep
     * @param switchCaseValue
     * @param caseValue
     * @return
     * 如果通过返回true
     */
    public boolean casePass(CommandStep commandStep,Object switchCaseValue,String caseValue)
    {
    	boolean condPass = false;
    	// Only String and Number values can match; any other type, including null, never passes.
    	if(switchCaseValue instanceof String)
    	{
    		String switchCaseStr = (String)switchCaseValue;
    		if(switchCaseStr != null)
    		{
    			condPass  = switchCaseStr.equals(caseValue);
    		}
    	}
    	else if(switchCaseValue instanceof Number)
    	{
    		// Both sides are compared as decimal numbers; a non-numeric caseValue never passes.
    		try
    		{
    			condPass = caseValue != null && new BigDecimal(switchCaseValue.toString()).compareTo(new BigDecimal(caseValue)) == 0;
    		}
    		catch(NumberFormatException e)
    		{
    			condPass = false;
    		}
    	}
    	return condPass;
    }

	public String deploy(BusiContext busiContext) throws BusiEngineException
	{
		StringBuffer codeBuff = new StringBuffer();
		String stepLevelContent = busiContext.getStepLevelContent();
		StepParamModel caseParam = new StepParamModel();
		caseParam.setParamValue(getCommandStep().getCaseProp());
		codeBuff.append(stepLevelContent)
			.append("switch (")
			.append(super.getStepParamContent(busiContext, caseParam))
			.append("){")
			.append(NEW_LINE);
		busiContext.addLevel();
		List childSteps = getCommandStep().getChildStepsByPosition();
		for(int i=0;i<childSteps.size();i++)
		{
			BusiCommand busiCommand = createBusiCommand((CommandStep)childSteps.get(i));
			codeBuff.append(busiCommand.deploy(busiContext));
		}
		busiContext.subLevel();
		codeBuff.append(stepLevelContent)
			.append("}")
			.append(NEW_LINE);
		return codeBuff.toString();
	}
}

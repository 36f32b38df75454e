/*
 * Runs and deploys a while loop over the child steps. canBegin checks the loop condition through
 * the context's CondEngine before the first pass. doProcess runs the body, then re-checks the
 * condition after each pass until a break or a false condition. It clears the loop flags on exit.
 * deploy writes a while statement whose condition text comes from CondEngine.deployCond.
 */
package ces.coral.busi.control;

import ces.coral.busi.engine.BusiCommand;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.engine.CondEngine;
import ces.coral.busi.manager.CommandFactory;
import ces.coral.busi.model.CommandStep;
import ces.coral.busi.model.CondModel;

import java.util.List;

/**
 * @see ces.coral.busi.engine.BusiCommand#doProcess(ces.coral.busi.engine.BusiContext)
 */
public class WhileCommand extends BaseCommand
{

	/**
	 * The condition is evaluated only when the base checks pass, so a false base result skips
	 * condition evaluation entirely.
	 */
	public boolean canBegin(BusiContext busiContext) throws BusiEngineException
	{
		boolean canBegin = super.canBegin(busiContext);
		CommandStep whileStep = getCommandStep();
		
		if(canBegin == true)
		{
			CondModel condModel = whileStep.getCondModel();
			CondEngine condEngine = busiContext.getCondEngine();
			canBegin = condEngine.processCond(busiContext, condModel);
		}
		return canBegin;
	}

	public boolean doProcess(BusiContext busiContext) throws BusiEngineException
	{
		CommandStep whileStep = getCommandStep();
		List commandSteps = whileStep.getChildStepsByPosition();
		
		CondEngine condEngine = busiContext.getCondEngine();
		CondModel condModel = whileStep.getCondModel();
		// A do-while form is used because canBegin has already tested the condition, so re-testing
		// it before the first pass would evaluate it twice.
		do
		{
			for(int i=0;i<commandSteps.size();i++)
			{
				CommandStep childStep = (CommandStep)commandSteps.get(i);
				BusiCommand busiCommand = CommandFactory.createCommand(childStep);
				busiCommand.process(busiContext);
				processFinally(busiContext, commandSteps, i);
				
				// This ends the current pass. The loop condition below then sees the same break
				// and stops without evaluating the condition again, because && short-circuits.
				if(isBreakBlock(busiContext))
				{
					/**
					 * 跳出break循环，其上一级循环讲检测是否已经运行了break语句
					 */
					break;
				}
			}
			// a continue ends this pass only
			busiContext.setContinueLoop(false);
		}
		while((isBreakBlock(busiContext) == false) && (condEngine.processCond(busiContext, condModel) == true));
		// 跳出循环时清除循环控制标志位，否则会影响后续命令
		busiContext.setBreakLoop(false);
		busiContext.setContinueLoop(false);
		return true;
	}

	/**
	 * For a condition deployed as "i<10" this writes "while (i<10){", then the children one level
	 * deeper, then "}", each line ending with a CRLF.
	 */
	public String deploy(BusiContext busiContext) throws BusiEngineException
	{
		CommandStep whileStep = getCommandStep();
		CondModel condModel = whileStep.getCondModel();
		CondEngine condEngine = busiContext.getCondEngine();
		String condContent = condEngine.deployCond(busiContext, condModel);
		
		StringBuffer codeBuff = new StringBuffer();
		String stepLevelContent = busiContext.getStepLevelContent();
		codeBuff
			.append(stepLevelContent)
			.append("while (")
			.append(condContent)
			.append( "){")
			.append("\r\n");
		busiContext.addLevel();
		
		List childSteps = whileStep.getChildStepsByPosition();
		for(int i=0;i<childSteps.size();i++)
		{
			CommandStep commandStep = (CommandStep)childSteps.get(i);
			BusiCommand busiCommand = CommandFactory.createCommand(commandStep);
			String childCodeContent = busiCommand.deploy(busiContext);
			codeBuff.append(childCodeContent);
		}
		busiContext.subLevel();
		codeBuff
			.append(stepLevelContent)
			.append("}")
			.append("\r\n");
		return codeBuff.toString();
	}

}

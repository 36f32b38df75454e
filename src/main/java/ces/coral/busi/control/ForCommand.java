/*
 * Executes and generates a for loop from one step holding init, condition, next and child steps.
 * doProcess opens a level and runs the init steps once. It then repeats: test the CondModel
 * through CondEngine, run the children, run the next steps. It leaves on a false condition, a
 * break or a return, clearing the loop flags and closing the level. deploy builds the header from
 * the deployed init, condition and next fragments, then writes the body one level deeper.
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
 * 对应for循环语句块,其实是while循环语句的一种，只是在调用时将循环参数一并带了过来
 * 所以代码为for(int i=0,j=0;i<100,当j>100;i++)
 * for(初始化1,初始化2；条件1 ,条件2；后续执行1，后续执行2)
 */
public class ForCommand extends BaseCommand{
	
	
	@Override public boolean doProcess(BusiContext busiContext)
			throws BusiEngineException {
		
		//建立新的层次
		busiContext.addLevel();
		
		//执行初始化命令块
		CommandStep forStep = this.getCommandStep();
		List initSteps = forStep.getInitStepsByPosition();
		for (int i = 0; i < initSteps.size(); i++) {

			CommandStep initStep = (CommandStep) initSteps.get(i);
			BusiCommand initCommand = CommandFactory.createCommand(initStep);
			initCommand.process(busiContext);
			
			//如果当前的执行需要跳出当前输入的块，则中断执行
			if(this.isBreakBlock(busiContext)){
				// When an init step breaks the block, false is returned at once, before the flag
				// clearing and subLevel done at the end.
				return false;
			}
		}
		
		//获取循环条件信息
		CondModel condModel = forStep.getCondModel();
		CondEngine condEngine = busiContext.getCondEngine();
		boolean condFlag = false;
		//判断条件背景是否满足条件要求
		while (true) {
			// The condition is tested before every pass, including the first, so a condition that
			// is false at the start runs no child step.
			condFlag = condEngine.processCond(busiContext, condModel);
			//只要不能满足条件便跳出while循环
			if(condFlag == false){
				break;
			}
			//总共分为三种块组:一是执行子块,二则执行后续块,三则获取下一次判断条件

			//执行子块
			List childStepList = forStep.getChildStepsByPosition();
			for (int i = 0; i < childStepList.size(); i++) {

				CommandStep childStep = (CommandStep) childStepList.get(i);	
				BusiCommand childCommand = CommandFactory.createCommand(childStep);
				childCommand.process(busiContext);
				processFinally(busiContext, childStepList, i);
				//当出现BreakFor、ContinueFor或者return时，跳出子块的执行
				if (busiContext.isBreakLoop() ||busiContext.isContinueLoop() || busiContext.isRunturnBusi()) {
					break;
				}
			}

			//如果当前的循环块状态为BreakFor则不执行后续块 
			if(busiContext.isBreakLoop() || busiContext.isRunturnBusi()){
				// A break or a return skips the next steps; continue does not, so the update steps
				// still run, as with a Java for loop.
				break;
			}
			
			// a continue ends the body only: the next steps and the next pass run
			busiContext.setContinueLoop(false);
			//执行后续块
			List nextStepList = forStep.getNextStepByPosition();
			for (int i = 0; i < nextStepList.size(); i++) {

				CommandStep nextStep = (CommandStep) nextStepList.get(i);
				BusiCommand nextCommand = CommandFactory.createCommand(nextStep);
				nextCommand.process(busiContext);
				
				//如果当前的执行需要跳出当前输入的块，则跳出当前的块
				if(this.isBreakBlock(busiContext)){
					break;
				}
			}

			// Reached only if a next step set continue again; either way the while loop goes on to
			// the next condition test.
			if(busiContext.isContinueLoop()){
				continue;
			}
		}
		//跳出循环时需要清除循环控制标志位，否则会影响后续命令
		busiContext.setBreakLoop(false);
		busiContext.setContinueLoop(false);
		busiContext.subLevel();
		return true;
	}
	
	@Override public String deploy(BusiContext busiContext)
			throws BusiEngineException {
		
		StringBuffer codeBuff = new StringBuffer();
		String stepLevelContent = busiContext.getStepLevelContent();
		
		CommandStep forStep = this.getCommandStep();

		CondModel condModel = forStep.getCondModel();
		CondEngine condEngine = busiContext.getCondEngine();
		String condContent = condEngine.deployCond(busiContext,condModel);
		
		List initSteps = forStep.getInitStepsByPosition();
		// The in-for flag is set only while the header's init and next fragments are deployed, and
		// it is cleared before the body is deployed.
		busiContext.setInForStep(true);
		codeBuff
				.append(stepLevelContent)
				.append("for (");
		// Each init or next fragment ends with the for separator ","; the last one is dropped.
		for (int i = 0; i < initSteps.size(); i++) {
			
			CommandStep initStep = (CommandStep) initSteps.get(i);
			
			BusiCommand initCommand = CommandFactory.createCommand(initStep);
			
			String initCommandContent = initCommand.deploy(busiContext);
			codeBuff.append(initCommandContent);
		}
		// Example: with init fragments for i and j, the separator after j is cut so the header
		// reads for (i..., j...; with none, the size check keeps this from cutting into "for ("
		// itself.
		if (initSteps.size() > 0) codeBuff.setLength(codeBuff.length() - BusiContext.LINE_END_FOR.length());
		codeBuff.append(";");
		
		codeBuff.append(condContent);
		codeBuff.append(";");
		
		List nextSteps = forStep.getNextStepByPosition();
		for (int i = 0; i < nextSteps.size(); i++) {
			
			CommandStep nextStep = (CommandStep) nextSteps.get(i);
			BusiCommand busiCommand = CommandFactory.createCommand(nextStep);
			String nextCommandContent = busiCommand.deploy(busiContext);
			codeBuff.append(nextCommandContent);
		}
		if (nextSteps.size() > 0) codeBuff.setLength(codeBuff.length() - BusiContext.LINE_END_FOR.length());
		codeBuff.append(")").append("{").append("\r\n");

		busiContext.setInForStep(false);

		// Unlike the run path, which opens its level before the init steps, deploy opens its level
		// only for the body, after the header is complete.
		busiContext.addLevel();
		
		List childSteps = forStep.getChildStepsByPosition();
		for (int i = 0; i < childSteps.size(); i++) {
			
			CommandStep childStep = (CommandStep) childSteps.get(i);			
			BusiCommand busiCommand = CommandFactory.createCommand(childStep);
			String childCommandContent = busiCommand.deploy(busiContext);
			codeBuff.append(childCommandContent);
		}
		
		busiContext.subLevel();
		
		// The closing brace gets no line break here, unlike the if and else blocks.
		codeBuff
				.append(stepLevelContent)
				.append("}");
		
		return codeBuff.toString();
	}
}

/*
 * Handles one case of a switch step. doProcess runs the child steps in position order, gives each
 * a chance to run a pending finally through processFinally, and stops after the first child that
 * leaves a break, continue or return flag set. deploy writes "case value:{", then the children one
 * level deeper, then a closing brace, quoting the value when the context says the switch is on a
 * string.
 */
package ces.coral.busi.control;

import ces.coral.busi.engine.BusiCommand;
import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.manager.CommandFactory;
import ces.coral.busi.model.CommandStep;

import java.util.List;

public class CaseCommand extends BaseCommand {

    public boolean doProcess(BusiContext busiContext) throws BusiEngineException {
        CommandStep caseStep = this.getCommandStep();
        List childSteps = caseStep.getChildStepsByPosition();
        for (int i = 0; i < childSteps.size(); i++) {
            CommandStep childStep = (CommandStep) childSteps.get(i);
            BusiCommand busiCommand = CommandFactory.createCommand(childStep);
            busiCommand.process(busiContext);
            // Called after every child, but it acts only when that child was a try or catch left
            // by a break, continue or return.
            processFinally(busiContext, childSteps, i);

            if (this.isBreakBlock(busiContext)) {
                break;
            }
        }

        return true;
    }

    public String deploy(BusiContext busiContext) throws BusiEngineException {
        StringBuffer codeBuff = new StringBuffer();
        String stepLevelContent = busiContext.getStepLevelContent();

        String valueStep = "";
        if (busiContext.isDataTypeString()) {
            valueStep = "\"";
        }
        CommandStep caseStep = this.getCommandStep();
        String caseValue = new StringBuilder(String.valueOf(valueStep)).append(caseStep.getCaseValue()).append(valueStep).toString();

        codeBuff.append(stepLevelContent)
                .append("case ")
                .append(caseValue)
                .append(":{");

        // Raising the level before the children and lowering it after keeps their step level
        // content one deeper than the case line.
        busiContext.addLevel();

        List childSteps = caseStep.getChildStepsByPosition();
        for (int i = 0; i < childSteps.size(); i++) {
            CommandStep childStep = (CommandStep) childSteps.get(i);
            BusiCommand busiCommand = CommandFactory.createCommand(childStep);
            String childCodeContent = busiCommand.deploy(busiContext);
            codeBuff.append(childCodeContent);
        }

        busiContext.subLevel();

        codeBuff.append(stepLevelContent)
                .append("}");

        return codeBuff.toString();
    }
}

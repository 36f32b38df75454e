/*
 * Ends the enclosing case: at run time it sets the case break flag that stops CaseCommand's child
 * loop, and when deployed it writes a break statement.
 */
package ces.coral.busi.control;

import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;

public class CaseBreakCommand extends BaseCommand {

    public boolean doProcess(BusiContext busiContext) throws BusiEngineException {

        busiContext.setBreakCase(true);
        return true;
    }

    public String deploy(BusiContext busiContext) throws BusiEngineException {
        StringBuffer codeBuff = new StringBuffer();
        String stepLevelContent = busiContext.getStepLevelContent();

        codeBuff.append(stepLevelContent)
                .append("break")
                .append(LINE_END)
                .append(NEW_LINE);
        return codeBuff.toString();
    }
}

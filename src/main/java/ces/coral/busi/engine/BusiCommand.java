/*
 * Declares the operations of a command bound to a CommandStep and a CommandModel. Each operation
 * takes the shared BusiContext. The boolean checks and process may throw BusiEngineException, and
 * deploy returns a String.
 */
package ces.coral.busi.engine;

import ces.coral.busi.model.CommandModel;
import ces.coral.busi.model.CommandStep;

public interface BusiCommand {
    public boolean canBegin(BusiContext busiContext) throws BusiEngineException;

    public boolean process(BusiContext busiContext) throws BusiEngineException;

    public boolean canContinue(BusiContext busiContext) throws BusiEngineException;

    public String deploy(BusiContext busiContext) throws BusiEngineException;

    public CommandStep getCommandStep();

    public void setCommandStep(CommandStep commandStep);

    public CommandModel getCommandModel();

    public void setCommandModel(CommandModel commandModel);


}

/*
 * Orders CommandStep objects by ascending step position, with a null placed before any step.
 */
package ces.coral.busi.util;

import ces.coral.busi.model.CommandStep;

import java.util.Comparator;

/**
 * 环节(CommandStep)比较器
 */
public class CommandStepComparator implements Comparator
{

    public int compare(Object obj, Object otherObj)
    {
        if ((obj == null) && (otherObj == null))
            return 0;
        else if ((obj != null) && (otherObj == null))
            return 1;
        else if ((obj != null) && (otherObj != null))
        {
            CommandStep commandStep = (CommandStep) obj;
            CommandStep otherCommandStep = (CommandStep) otherObj;

            // For positions 3 and 1 the result is 2, so the step at 3 sorts after the one at 1.
            return commandStep.getStepPosition()
                    - otherCommandStep.getStepPosition();
        }
        else
            return -1;
    }
}

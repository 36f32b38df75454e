/*
 * Stores ActionTransferBean objects under their names in the inherited map;
 * ActionBean.findTransferBean reads from it by action name.
 */
package ces.coral.sql;

import java.util.Vector;

public class ActionTransferBeans extends ParentBeans
{
    public void addActionTransferBean(ActionTransferBean transferBean)
    {
        // Null beans are ignored rather than stored, and removal skips null the same way.
        if (transferBean != null)
        {
            getFastHashMap().put(transferBean.getName(), transferBean);
        }
    }

    public ActionTransferBean findActionTransferBean(String name)
    {
        return (ActionTransferBean) getFastHashMap().get(name);
    }

    public Vector findActionTransferBeans()
    {
        String[] strTmp = (String[]) getFastHashMap().keySet()
                                                     .toArray(new String
                    [getFastHashMap().size()]);

        // Builds a fresh Vector of the names, so changing it leaves the stored beans alone.
        Vector vecReturn = new Vector();

        for (int i = 0; i < strTmp.length; i++)
        {
            vecReturn.add(strTmp[i]);
        }

        return vecReturn;
    }

    /**
     * 删除一个动作
     */
    public void removeActionTransferBean(ActionTransferBean transferBean)
    {
        if (transferBean != null)
        {
            getFastHashMap().remove(transferBean.getName());
        }
    }
}

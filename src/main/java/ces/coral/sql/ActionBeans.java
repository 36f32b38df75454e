/*
 * Keeps ActionBean objects keyed by their names in the inherited map, with add, lookup, removal
 * and a listing of all names.
 */
package ces.coral.sql;

import java.util.Vector;

public class ActionBeans extends ParentBeans
{
    //元素设置
    public void addActionBean(ActionBean actionBean)
    {
        getFastHashMap().put(actionBean.getName(), actionBean);
    }

    //选择动作
    public ActionBean findActionBean(String name)
    {
        // A null name returns null without reading the map.
        if (name == null)
        {
            return null;
        }

        return (ActionBean) getFastHashMap().get(name);
    }

    //所有动作的名称
    public Vector findActionBeans()
    {
        String[] strTmp = (String[]) getFastHashMap().keySet()
                                                     .toArray(new String
                    [getFastHashMap().size()]);

        // The keys are copied into a new Vector, so callers can change the list without affecting
        // the stored beans.
        Vector vecReturn = new Vector();

        for (int i = 0; i < strTmp.length; i++)
        {
            vecReturn.add(strTmp[i]);
        }

        return vecReturn;
    }

    //删除一个动作
    public void removeActionBean(ActionBean actionBean)
    {
        getFastHashMap().remove(actionBean.getName());
    }


}

/*
 * Collects ActionWordBean objects keyed by name, the set DoTransfer consults for each matched
 * word, and keeps a name for the set itself.
 */
package ces.coral.sql;

import java.util.Vector;

/**
 *
 * 状态动作的集合
 *
 *
 */
public class ActionWordBeans extends ParentBeans
{
    private String name;

    public ActionWordBean findActionWordBean(String name)
    {
        // A null name returns null before the map is read.
        if (name == null)
        {
            return null;
        }

        return (ActionWordBean) getFastHashMap().get(name);
    }

    public void addActionWordBean(ActionWordBean wordBean)
    {
        // Null beans are skipped here and in removeActionWordBean.
        if (wordBean != null)
        {
            getFastHashMap().put(wordBean.getName(), wordBean);
        }
    }

    public Vector findActionWordBeans()
    {
        String[] strTmp = (String[]) getFastHashMap().keySet()
                                                     .toArray(new String
                    [getFastHashMap().size()]);

        // The names are copied into a new Vector, so edits to it do not change the stored beans.
        Vector vecReturn = new Vector();

        for (int i = 0; i < strTmp.length; i++)
        {
            vecReturn.add(strTmp[i]);
        }

        return vecReturn;
    }

    public void removeActionWordBean(ActionWordBean wordBean)
    {
        if (wordBean != null)
        {
            getFastHashMap().remove(wordBean.getName());
        }
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}

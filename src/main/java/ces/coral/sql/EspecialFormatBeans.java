/*
 * Stores EspecialFormatBean objects under their names in the inherited map; DoTransfer passes this
 * set to XmlDigester and to the SqlTransferUtil methods it calls by reflection.
 */
package ces.coral.sql;

import java.util.Vector;

public class EspecialFormatBeans extends ParentBeans
{
    public EspecialFormatBean findEspecialFormatBean(String name)
    {
        return (EspecialFormatBean) getFastHashMap().get(name);
    }

    public void addEspecialFormatBean(EspecialFormatBean formatBean)
    {
        getFastHashMap().put(formatBean.getName(), formatBean);
    }

    public Vector findEspecialFormatBeans()
    {
        String[] strTmp = (String[]) getFastHashMap().keySet()
                                                     .toArray(new String
                    [getFastHashMap().size()]);

        // The names are copied into a new Vector, so changing it leaves the stored beans alone.
        Vector vecReturn = new Vector();

        for (int i = 0; i < strTmp.length; i++)
        {
            vecReturn.add(strTmp[i]);
        }

        return vecReturn;
    }

    public void removeEspecialFormatBean(EspecialFormatBean formatBean)
    {
        getFastHashMap().remove(formatBean.getName());
    }
}

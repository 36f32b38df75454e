/*
 * Describes the target side of an action: the Java class named by object, a Vector of parameters,
 * and a parameter count kept as a string. Its name is the key under which ActionTransferBeans
 * stores it and ActionBean.findTransferBean finds it.
 */
package ces.coral.sql;

import java.util.Vector;

public class ActionTransferBean extends ParentBean
{
    //目标的java类的名称
    private String object;

    //param类。
    private Vector oparams;

    //param的个数
    private String paramCount;

    private String name;

    public String getObject()
    {
        return object;
    }

    public Vector getOparams()
    {
        return oparams;
    }

    public String getParamCount()
    {
        return paramCount;
    }

    public void setObject(String object)
    {
        this.object = object;
    }

    public void setOparams(Vector oparams)
    {
        this.oparams = oparams;
    }

    public void setParamCount(String paramCount)
    {
        this.paramCount = paramCount;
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

/*
 * Holds the attributes of one action read from the rule file: its name, the SqlTransfer class
 * named by type, and a parameter count and source kept as strings. It also holds a Vector of
 * sub-parameters. findTransferBean pairs the action with the ActionTransferBean stored under the
 * same name in the ActionTransferBeans set on it.
 */
package ces.coral.sql;

import java.util.Vector;

/**
 * State类，存放action里的属性及属性值
 */
public class ActionBean extends ParentBean
{
    //动作名称 name，内部的名称
    private String name;

    //转换类的java类名称
    private String type;

    //param的个数
    private String paramCount;

    //layer节点对应的transferBeans
    private ActionTransferBeans transferBeans;

    //所在的java类的名称
    private String source;

    //subSourceBean
    private Vector sparams;

    /**
     * 找到对应的ActionTransferBean
     */
    public ActionTransferBean findTransferBean()
    {
        // The lookup uses this action's own name, so setTransferBeans must be called first; the
        // result is whatever that collection holds under the name.
        ActionTransferBean transferBean = this.getTransferBeans()
                                              .findActionTransferBean(this
                                .getName());

        return transferBean;
    }

    public String getName()
    {
        return name;
    }

    public String getParamCount()
    {
        return paramCount;
    }

    public String getSource()
    {
        return source;
    }

    public ActionTransferBeans getTransferBeans()
    {
        return transferBeans;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setTransferBeans(ActionTransferBeans transferBeans)
    {
        this.transferBeans = transferBeans;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setParamCount(String paramCount)
    {
        this.paramCount = paramCount;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Vector getSparams()
    {
        return sparams;
    }

    public void setSparams(Vector sparams)
    {
        this.sparams = sparams;
    }
}

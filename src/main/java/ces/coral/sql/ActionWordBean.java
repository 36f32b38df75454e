/*
 * Describes how one SQL word is handled. DoTransfer trims type to choose common, especial or nvl,
 * uses mode as the SqlTransferUtil method or the Vector form, and checks perior for an immediate
 * transfer. createSubSqlTransferInstance turns the action in its ActionBeans that carries this
 * word's name into a SqlTransfer.
 */
package ces.coral.sql;

/**
 *
 * 具体的属性状态表
 *
 *
 */
public class ActionWordBean extends ParentBean
{
    //具体动作的名称
    private String name;

    //处理的类型：common、especial或nvl
    private String type;

    //处理的模式，common时对应处理方法名，especial时可为Vector
    private String mode;

    //处理的优先级，为0时立即处理
    private String perior;

    //具体的动作的集合
    private ActionBeans actionBeans;

    /**
     * 选择动作
     */
    public ActionBean findActionBean(String name)
    {
        if (name == null)
        {
            return null;
        }

        ActionBean actionBean = this.getActionBeans().findActionBean(name);

        return actionBean;
    }

    /**
     * 按名称对应的动作创建SqlTransfer实例
     *
     * @throws java.lang.Exception
     */
    public SqlTransfer createSubSqlTransferInstance()
        throws Exception
    {
        // The action is looked up under this word's own name, not one given by the caller; with no
        // such action the method returns null.
        ActionBean actionBean = this.getActionBeans()
                                    .findActionBean(this.getName());

        if (actionBean == null)
        {
            return null;
        }

        try
        {
            Class clazz = Class.forName(actionBean.getType());

            // Loads the class named by the action's type and builds it through its no-argument
            // constructor, so that class needs an accessible one and must implement SqlTransfer,
            // or the exception reaches the caller.
            return (SqlTransfer) clazz.newInstance();
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    public ActionBeans getActionBeans()
    {
        return actionBeans;
    }

    public String getMode()
    {
        return mode;
    }

    public String getName()
    {
        return name;
    }

    public String getPerior()
    {
        return perior;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setPerior(String perior)
    {
        this.perior = perior;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setMode(String mode)
    {
        this.mode = mode;
    }

    public void setActionBeans(ActionBeans actionBeans)
    {
        this.actionBeans = actionBeans;
    }


}

/*
 * ParentBean holding one sequence's name, value and increment as unparsed strings, each null until
 * set.
 */
package ces.coral.sql;

/**
 * 序列bean: sequences下sequence结点的name、value及incrementBy
 */
public class SequenceBean extends ParentBean
{
    private String name;

    private String value;

    private String incrementBy;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public void setIncrementBy(String incrementBy)
    {
        this.incrementBy = incrementBy;
    }
}

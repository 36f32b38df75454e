/*
 * ParentBean holding one format entry's name and value, both null until set.
 */
package ces.coral.sql;

/**
 * 特殊格式bean: especial-format下format结点的name与value
 */
public class EspecialFormatBean extends ParentBean
{
    private String name;

    private String value;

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
}

/*
 * Gives converters a common type with two doTransferSql forms, with and without a rule file, and
 * stores SQL text and a rule file path; OracleToMysql reads the stored path as its default.
 */
package ces.coral.sql;

/**
 * 为了实现多态的需要
 *
 */
public abstract class OracleToOther
{
    private String strSql;
    private String xmlName;

    public abstract String doTransferSql(String strSql, String xmlName);

    public abstract String doTransferSql(String strSql);

    public void setStrSql(String strSql)
    {
        this.strSql = strSql;
    }

    public void setXmlName(String xmlName)
    {
        this.xmlName = xmlName;
    }

    public String getXmlName()
    {
        return this.xmlName;
    }

    public String getStrSql()
    {
        return this.strSql;
    }
}

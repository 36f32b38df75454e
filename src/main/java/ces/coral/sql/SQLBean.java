/*
 * Holds the pieces of one parsed SQL statement: its kind, the column, table and value token lists
 * filled by ParserUtil's scanners, the condition text, and whether an insert names its columns.
 */
package ces.coral.sql;

import java.util.ArrayList;

/**
 * <p>Title: 存放SQL语句解析后的各部分</p>
 */

public class SQLBean {
    private String method;//SQL语句类型，如select update delete insert
    private ArrayList column;//列名
    private ArrayList table;//表名，select语句和update表名只有一个，
    //而insert和delete表名多余一个
    private String strCondition;//条件部分
    private Condition condition;//条件解析
    /**
     * Value tokens from a parse call whose type contains values; setters store the given lists by
     * reference.
     */
    private ArrayList alValues;
    private String values;
    /**
     * Starts true; parseInsertTable sets it false when values is met while the table part is read.
     */
    private boolean haveColumn=true;
    /**
     * Protected, so only the package and subclasses create beans; the three assignments keep the
     * fields at null.
     */
    protected SQLBean() {
        column=null;
        table=null;
        condition=null;
    }
    /**
     * SQL的条件，需要进行一次解析，因为条件部分构成比较复杂
     */
    private class Condition
    {
        private String column;
        private String method;

        public String toString()
        {
            return null;
        }
    }


    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public ArrayList getColumn() {
        return column;
    }

    public void setColumn(ArrayList column) {
        this.column = column;
    }

    public ArrayList getTable() {
        return table;
    }

    public void setTable(ArrayList table) {
        this.table = table;
    }

    public String getStrCondition() {
        return strCondition;
    }

    public void setStrCondition(String strCondition) {
        this.strCondition = strCondition;
    }

    public ArrayList getAlValues()
    {
        return alValues;
    }

    public void setAlValues( ArrayList alValues )
    {
        this.alValues = alValues;
    }

    public String getValues()
    {
        return values;
    }

    public void setValues( String values )
    {
        this.values = values;
    }

    public boolean isHaveColumn()
    {
        return haveColumn;
    }

    public void setHaveColumn( boolean haveColumn )
    {
        this.haveColumn = haveColumn;
    }
}

/*
 * Holds a SQL text whose parameters are written as #name and keeps a ?-form copy for JDBC.
 * userParams maps lower-cased names to Parameter objects, and sqlParams lists the same objects in
 * marker order, with repeats. A value set by name therefore reaches every marker with that name,
 * while a value set by index reaches the Parameter at that position. The no-argument constructor
 * leaves both collections null, so setSql and the parameter methods need the one-argument form.
 */
package ces.coral.tool.tree;

import ces.coral.dbo.DBOperation;

import java.util.HashMap;
import java.util.Vector;

public class  DBStatement {
    private String sql;
    private DBOperation dbo;
    private String translatedSql;
    private HashMap userParams;
    private Vector sqlParams;
    private ces.coral.tool.tree.DataSet dataSet;

    public DBStatement(ces.coral.tool.tree.DataSet _dataSet) {
        userParams = new HashMap();
        sqlParams = new Vector();
        sql = "";
        dbo = null;
        translatedSql = "";
        dataSet = _dataSet;
    }

    public DBStatement(){
    }

    protected void clearParam() {
        sqlParams = new Vector();
    }

    /**
     * 将sql中的#参数名替换为?，并按出现顺序登记参数
     */
    public void setSql(String aSql) {
        // Example: "a=#x and b=#y and c=#x" becomes "a=? and b=? and c=?" with sqlParams [x, y,
        // x], where both x entries are one object. A name runs to the next space or to the end of
        // the string. A # at index 0 is not replaced. Calling setSql again appends to the existing
        // collections, and clearParam resets only sqlParams.
        sql = aSql;
        translatedSql = aSql;
        int i = 0;
        for (i = 0; i < translatedSql.length(); i++) {
            if (translatedSql.charAt(i) == '#') {
                String token = "#";
                if (i > 0) {
                    // indexOf returns -1 when no space follows, which makes endInx equal to i - 1;
                    // the next check then turns it into the string length.
                    int endInx = i + translatedSql.substring(i).indexOf(" ");
                    if (endInx < i)
                        endInx = translatedSql.length();
                    String param = translatedSql.substring(i + 1, endInx);
                    addParameter(param);
                    StringBuilder sbIn = new StringBuilder("?");
                    translatedSql = translatedSql.substring(0,i)+sbIn.toString()+translatedSql.substring(endInx);
                }
            }
        }
    }

    public String getSql() {
        return sql;
    }


    public void setDbo(DBOperation dbo) {
        this.dbo = dbo;
    }

    public DBOperation getDbo() {
        return dbo;
    }

    /**
     * Reuses an existing Parameter of the same name and resets its value to an empty string, so a
     * repeated name shares one object.
     */
    private Parameter addParameter(String name) {
        Parameter p = this.setParameter(name, "");
        if (p == null) {
            p = new Parameter(name);
            userParams.put(name.toLowerCase(), p);
        }

        sqlParams.add(p);
        return p;
    }


    public String getParameter(String name) {
        String sResult = "";
        Parameter p = (Parameter) userParams.get(name.toLowerCase());
        if (p != null) {
            sResult = p.getValue();
        }
        return sResult;
    }

    public String getParameter(int index) {
        String sResult = "";
        Parameter p = (Parameter) sqlParams.get(index);
        if (p != null) {
            sResult = p.getValue();
        }
        return sResult;
    }

    public String getParameterName(int index) {
        String sResult = "";
        Parameter p = (Parameter) sqlParams.get(index);
        if (p != null) {
            sResult = p.getName();
        }
        return sResult;
    }


    public Parameter setParameter(String name, String value) {
        Parameter p = (Parameter) userParams.get(name.toLowerCase());
        if (p != null) {
            p.setValue(value);
        }

        return p;
    }

    public Parameter setParameter(int index, String value) {
        Parameter p = (Parameter) sqlParams.get(index);
        if (p != null) {
            p.setValue(value);
        }

        return p;
    }

    public int getParameterCount() {
        return sqlParams.size();
    }

    protected String getTranslatedSql(){
        return translatedSql;
    }

    public static void main(String[] args) {
        DBStatement dbstmt=new DBStatement();
        dbstmt.setSql("select column from tab where id=#id and row=#id");


    }
}

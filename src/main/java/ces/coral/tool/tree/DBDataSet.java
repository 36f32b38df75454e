/*
 * Data set filled from a SQL query. Its DBStatement holds the SQL, with #name parameters
 * translated to ?, and the DBOperation that supplies the connection. doOpen binds the parameters,
 * runs the query and hands the rows to DataGetter, which fills the inherited field and record
 * models for the requested page. The SQL and parameter accessors delegate to the statement.
 * Without a DBOperation, doOpen's NullPointerException is caught and logged.
 */
package ces.coral.tool.tree;

import ces.coral.dbo.DBOperation;
import ces.coral.sql.LoggerAdapter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 *DBDataSet代表一个数据库记录集合
 */

public class DBDataSet extends DataSet {
    private int pageSize;
    private int pageIndex;
    public DBStatement dBStatement;
    /**
     * This count is separate from the statement's own count: getParameterCount returns this field,
     * which only setParameterCount sets, not the number of ? markers in the SQL.
     */
    private int parameterCount;
    private int pageCount;
    private boolean autoLoadPage;
    /**
     * Set from DataGetter.getMax after each successful open.
     */
    private int addedCount = 0;
    private String pkConstraint;

    protected int getAddedCount() {
        return addedCount;
    }

    protected DBDataSet(PageManager pm, String objectId) {
        super(pm, objectId);
        dBStatement = new DBStatement(this);
        // Unless changed, page size 0 and page index 1 are what DataGetter.setData receives on
        // open; how it reads a zero size is up to DataGetter.
        setPageSize(0);
        setPageIndex(1);
    }

    public void setDbo(DBOperation dbo) {
        dBStatement.setDbo(dbo);
    }

    public DBOperation getDbo() {
        return dBStatement.getDbo();
    }

    protected int getPageSize() {
        return pageSize;
    }

    protected void setPageSize(int _pageSize) {
        pageSize = _pageSize;
    }

    protected int getPageIndex() {
        return pageIndex;
    }

    protected void setPageIndex(int _pageIndex) {
        pageIndex = _pageIndex;
    }

    protected int getPageCount() {
        return pageCount;
    }

    protected boolean isAutoLoadPage() {
        return autoLoadPage;
    }

    protected void setAutoLoadPage(boolean _autoLoadPage) {
        autoLoadPage = _autoLoadPage;
    }

    protected void doOpen() {
        ResultSet rs = null;
        try {
            java.sql.Connection con = dBStatement.getDbo().getConnection();
            
            // The statement is opened scrollable and read-only. Each parameter is bound as a
            // string at JDBC index i + 1, in the order its # marker appeared in the SQL.
            PreparedStatement ps = con.prepareStatement(dBStatement.getTranslatedSql(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            for (int i = 0; i < dBStatement.getParameterCount(); i++) {
                LoggerAdapter.info("i is " + i + " dBStatement.getParameter(i) is " + dBStatement.getParameter(i), this.getClass());
                ps.setString(i + 1, dBStatement.getParameter(i));
            }
            rs = ps.executeQuery();
            DataGetter dataGetter = new DataGetter(rs);
            // setData returns the page count, which becomes pageCount.
            pageCount = dataGetter.setData(super.fieldModel, super.recordModel, pageSize, pageIndex);
            addedCount = dataGetter.getMax();
        } catch (SQLException se) {
            LoggerAdapter.log(se, getClass());
        } catch (NullPointerException ne) {
            LoggerAdapter.log("请检查数据库连接是否正常，是否有数据。" + ne, getClass());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException se) {
                LoggerAdapter.log(se, getClass());
            }

            try {
                // The connection is fetched again from the DBOperation and closed, and any
                // exception here is ignored. This method does not close the DBOperation itself;
                // CloseDbo does that by data set name.
                if (dBStatement.getDbo().getConnection() != null)
                    dBStatement.getDbo().getConnection().close();
            } catch (Exception e) {
            }

        }
    }

    public void open() {
        super.open();
    }

    protected void loadProperties() {
    }

    public String getParameter(String parameterName) {
        return this.dBStatement.getParameter(parameterName);
    }

    public String getParameter(int parameterIndex) {
        return this.dBStatement.getParameter(parameterIndex);
    }

    public void setParameter(String parameterName, String value) {
        this.dBStatement.setParameter(parameterName, value);
    }

    public void setParameter(int parameterIndex, String value) {
        this.dBStatement.setParameter(parameterIndex, value);
    }

    public int getParameterCount() {
        return parameterCount;
    }

    public String getParameterName(int parameterIndex) {
        return dBStatement.getParameterName(parameterIndex);
    }

    public String toString() {
        return super.toString();
    }

    public String getSql() {
        return dBStatement.getSql();
    }

    public void setSql(String aSql) {
        dBStatement.setSql(aSql);
    }

    public DBStatement getDBStatement() {
        return dBStatement;
    }

    protected void setDBStatement(DBStatement dBStatement) {
        this.dBStatement = dBStatement;
    }

    protected void setParameterCount(int parameterCount) {
        this.parameterCount = parameterCount;
    }

    protected void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public static void main(String[] args) {
    }

    private String getPkConstraint() {
		return pkConstraint;
	}

	private void setPkConstraint(String pkConstraint) {
		this.pkConstraint = pkConstraint;
	}
}

/*
 * Holds the state one query passes through. That state covers the main table, the ordered query
 * fields and parameters, and SQL fragments such as the select part, the ? condition part and join
 * conditions. It also keeps the final prepared query, the paging numbers, and a connection or pool
 * name. It has no logic of its own beyond appending to its two lists.
 */
package ces.coral.query;

import java.sql.Connection;
import java.util.LinkedList;
import java.util.List;

/**
 * QueryContext是查询引擎处理查询时的上下文，保存查询的表、字段、参数、
 * 拼装出的查询语句片段和分页信息。
 */
public class QueryContext {
    //引用的主表
    private String tableName;
    //引用的字段列表
    private List queryFields;
    //查询参数列表
    private List queryParams = new LinkedList();
    //传入的连接池
    private String poolName;
    //传入的数据库连接
    private Connection conn;

    //查询的SELECT段字符串
    private String selectPart;
    //预编译的查询语句
    private String psQuery;

    //带预留参数的条件字串
    private String condPsPart;
    //Join条件字串
    public String joinCondPart;
    //查询的页码
    private int queryPage;
    //每页记录数
    private int pageSize;
    //实际处在的页面
    private int currentPage;

    /**
     * Both lists are LinkedList, so fields and parameters keep the order they were added in.
     */
    public QueryContext() {
        queryFields = new LinkedList();
    }

    //增加查询参数
    public void addQueryParam(QueryParam queryParam) {
        // Appends, so adding the same parameter twice keeps both entries.
        queryParams.add(queryParam);
    }

    //增加查询字段
    public void addQueryField(QueryField queryField) {
        queryFields.add(queryField);
    }

    /**
     * The paging ints default to 0 until set.
     */
    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getPoolName() {
        return poolName;
    }

    public void setPoolName(String poolName) {
        this.poolName = poolName;
    }

    public String getPsQuery() {
        return psQuery;
    }

    public void setPsQuery(String psQuery) {
        this.psQuery = psQuery;
    }

    public int getQueryPage() {
        return queryPage;
    }

    public void setQueryPage(int queryPage) {
        this.queryPage = queryPage;
    }

    public String getSelectPart() {
        return selectPart;
    }

    public void setSelectPart(String selectPart) {
        this.selectPart = selectPart;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List getQueryParams() {
        return queryParams;
    }

    /**
     * Replaces the list reference outright, so parameters added earlier are no longer reachable
     * through this context.
     */
    public void setQueryParams(List queyParams) {
        this.queryParams = queyParams;
    }

    public String getCondPsPart() {
        return condPsPart;
    }

    public void setCondPsPart(String condPsPart) {
        this.condPsPart = condPsPart;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List getQueryFields() {
        return queryFields;
    }

    public void setQueryFields(List queryFields) {
        this.queryFields = queryFields;
    }

    public String getJoinCondPart() {
        return joinCondPart;
    }

    /**
     * joinCondPart is also a public field, so it can be changed without going through this setter.
     */
    public void setJoinCondPart(String joinCondPart) {
        this.joinCondPart = joinCondPart;
    }

    public Connection getConn() {
        return conn;
    }

    public void setConn(Connection conn) {
        this.conn = conn;
    }
}

/*
 * Page window for a query: set page size, current page and row count, then call calc to derive the
 * 1-based start and end rows, which stay 0 until calc runs.
 */
package ces.coral.query;

import java.util.List;

/**
 * 分页结果: 按每页记录数、当前页和总记录数算出本页的首末行(从1开始), 并保存本页数据
 */
public class CoralPage {
    private int pageSize;
    private int currentPage;
    private int rowCount;
    private int startRow;
    private int endRow;
    private List pageDatas;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void calc() {
        startRow = (currentPage - 1) * pageSize + 1;
        // Example: size 10, page 3 and 25 rows give start 21 and end 25; a page past the last one
        // gives an end below its start.
        endRow = Math.min(currentPage * pageSize, rowCount);
    }

    public int getStartRow() {
        return startRow;
    }

    public int getEndRow() {
        return endRow;
    }

    public void setPageDatas(List pageDatas) {
        this.pageDatas = pageDatas;
    }

    public List getPageDatas() {
        return pageDatas;
    }

    public int getRowCount() {
        return rowCount;
    }
}

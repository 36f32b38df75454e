/*
 * Closes the database operation objects behind the data sets named in a request. It takes a
 * PageManager from the constructor or looks one up by the request's pmNo. It then splits the
 * dataset parameter on semicolons into component ids and calls close on the DBOperation of each
 * one that is a DBDataSet.
 */
package ces.coral.tool.tree;

import ces.coral.sql.LoggerAdapter;
import ces.coral.sql.SqlTransferUtil;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *关闭请求中指定数据集的数据库操作对象
 */

public class CloseDbo {
    private HttpServletRequest request;
    private HttpServletResponse response;
    private PageManager pm;

    public CloseDbo(PageManager _pm, HttpServletRequest _request, HttpServletResponse _response) {
        pm = _pm;
        request = _request;
        response = _response;
    }

    /**
     * Without a PageManager, closeDbo must find one through ObjectFactory using the pmNo.
     */
    public CloseDbo(HttpServletRequest _request, HttpServletResponse _response) {
        request = _request;
        response = _response;
    }

    public void closeDbo() {
        try {
            int pmNo = 0;
            String strPmNo = request.getParameter("pmNo");
            // A missing pmNo falls back to ObjectNo.currentNo(). A non-numeric value throws
            // NumberFormatException, which is logged and ends the call.
            if (strPmNo == null) {
                LoggerAdapter.log("can't get pmno from request object,use current pm", this.getClass());
                pmNo = ObjectNo.currentNo();
            } else {
                pmNo = Integer.valueOf(strPmNo).intValue();
            }
            LoggerAdapter.info("pmNo is " + pmNo, getClass());
            if (pm == null) {
                // The page manager is looked up with pmNo as a string key; for example, 3 becomes
                // "3".
                pm = (PageManager) ObjectFactory.getObject(pmNo + "");
            }
            if (pm == null) {
                LoggerAdapter.log("can't get pm for pmNo " + pmNo, getClass());
                return;
            }
            String strDataSet = request.getParameter("dataset");
            if (strDataSet == null) {
                LoggerAdapter.log("strDataSet is null", getClass());
                return;
            }
            LoggerAdapter.info("strDataSet is " + strDataSet, getClass());
            Vector vecDataSet = SqlTransferUtil.splitString(strDataSet, ";");
            for (int i = 0; i < vecDataSet.size(); i++) {
                Object objTmp = pm.getComponent(vecDataSet.get(i).toString());
                // If getComponent returns null or a component of another type, that id is skipped
                // without logging.
                if (objTmp instanceof DBDataSet) {
                    DBDataSet dataSet = (DBDataSet) objTmp;
                    LoggerAdapter.log("begin close dbo for dataset " + vecDataSet.get(i).toString(), getClass());
                    dataSet.getDbo().close();
                }
            }
        } catch (NumberFormatException e) {
            LoggerAdapter.log("error in closeDbo.java", e, getClass());
        } catch (Exception e) {
            LoggerAdapter.log("error in closeDbo.java", e, getClass());
        }
    }
}

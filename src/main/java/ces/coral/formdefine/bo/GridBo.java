/*
 * Loads and saves the child-table (grid) rows that belong to a form document. execute picks the
 * work from the request status: insert, update and delete requests all go through update, and
 * query requests go through load. update copies each grid's submitted insert, update and delete
 * content from the form's input values onto the GridPo. It passes each grid to Dbo.batchMain on
 * its own connection, then calls load so that every grid's row vector is re-read from the table.
 * doMonitor is a separate step that sets the form's show status from request parameters.
 */
package ces.coral.formdefine.bo;

import ces.architect.util.bo.CommBo;
import ces.coral.exception.CESException;
import ces.coral.formdefine.db.Dbo;
import ces.coral.formdefine.db.IDataSource;
import ces.coral.formdefine.pojo.DataSourcePo;
import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.pojo.GridFieldPo;
import ces.coral.formdefine.pojo.GridPo;
import ces.coral.formdefine.tag.RepeatMonitor;
import ces.coral.grid.GridField;
import ces.coral.grid.GridRecord;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 子表相关数据操作类，负责子表数据加载、更新等操作。
 */
public class GridBo extends CommBo implements RepeatMonitor, CommonBo {

    /**
     * The request status is matched by prefix, so a status such as "update-x" still counts as an
     * update. A null status, or one with any other prefix, calls neither update nor load.
     */
    public void execute(String oType, Object pojo) throws CESException {
        FormDocumentPo po = (FormDocumentPo) pojo;
        if (po.getRequestStatus() != null && po.getRequestStatus().startsWith("insert")) {
            update(po);
        } else if (po.getRequestStatus() != null && po.getRequestStatus().startsWith("update")) {
            update(po);
        } else if (po.getRequestStatus() != null && po.getRequestStatus().startsWith("delete")) {
            update(po);
        } else if (po.getRequestStatus() != null && po.getRequestStatus().startsWith("query")) {
            load(po);
        }
        if ((po.getShowStatus() == null || !po.getShowStatus().startsWith("reset"))
                && (po.getShowStatus() == null || !po.getShowStatus().startsWith("edit-reset2"))
                && (po.getShowStatus() == null || !po.getShowStatus().startsWith("edit-allreset"))
                && (po.getShowStatus() == null || !po.getShowStatus().startsWith("edit-reset"))
                && (po.getShowStatus() == null || !po.getShowStatus().startsWith("keep")) && po.getShowStatus() != null
                && po.getShowStatus().startsWith("edit")) {
        }
    }

    /**
     * Runs one query per grid and replaces that grid's row vector. The column list follows the
     * grid's field order, so fields id,name,qty give "SELECT id,name,qty FROM <tablename> where
     * 1=1". The form-level fields marked as query fields with a non-empty value each add " and
     * <dbfield>=?".
     */
    public Object load(final Object pojo) {
        FormDocumentPo formDocumentPo = (FormDocumentPo) pojo;
        DataSourcePo gridDsPo = null;
        List gridPos = formDocumentPo.getGridPos();
        String tableName = "";
        IDataSource ds = null;
        for (int i = 0; i < gridPos.size(); i++) {
            GridPo gridPo = (GridPo) gridPos.get(i);
            gridDsPo = gridPo.getDataSource();
            ds = gridDsPo.getDatasource();
            List gridFieldPos = gridPo.getGridFieldPos();
            tableName = gridPo.getDataSource().getParameter("tablename");
            String gridName = gridPo.getGridName();
            String columns = "";
            for (int j = 0; j < gridFieldPos.size(); j++) {
                GridFieldPo gridFieldPo = (GridFieldPo) gridFieldPos.get(j);
                // Only the last column goes without a trailing comma, so that the select list is
                // valid SQL.
                if (j == gridFieldPos.size() - 1) {
                    columns += gridFieldPo.getDbField();
                } else {
                    columns += gridFieldPo.getDbField() + ",";
                }
            }
            String cond = "";
            // query values are bound as statement parameters
            List condValues = new ArrayList();
            List fieldList = formDocumentPo.getFieldList();
            for (int j = 0; j < fieldList.size(); j++) {
                FieldPo fpo = (FieldPo) fieldList.get(j);
                if (fpo.isQuery() && fpo.getValue() != null && !"".equals(fpo.getValue())) {
                    cond += " and " + fpo.getDbfield() + "=?";
                    condValues.add(String.valueOf(fpo.getValue()));
                }
            }
            // "where 1=1" lets every condition start with " and ", so a form with no query values
            // still produces valid SQL that returns all rows.
            String sql = "SELECT " + columns + " FROM " + tableName + " where 1=1 " + cond;
            Connection conn = null;
            PreparedStatement ps = null;
            Vector vtDataRow = new Vector();
            ResultSet rs = null;
            try {
                conn = ds.getConnection(gridDsPo);
                ps = conn.prepareStatement(sql);
                // Parameters are bound in the order the conditions were appended, starting at
                // index 1, always as strings.
                for (int k = 0; k < condValues.size(); k++) {
                    ps.setString(k + 1, (String) condValues.get(k));
                }
                rs = ps.executeQuery();
                ResultSetMetaData metadata = rs.getMetaData();
                int intColumns = metadata.getColumnCount();
                String strTemp = "";
                // Each row becomes a String[] as long as the result's column count. A SQL NULL is
                // stored as "", so readers of the vector never get a null cell.
                while (rs.next()) {
                    String[] rowData = new String[intColumns];
                    for (int k = 0; k < intColumns; k++) {
                        strTemp = rs.getString(k + 1);
                        if (strTemp == null) {
                            strTemp = "";
                        }
                        rowData[k] = strTemp;
                    }
                    vtDataRow.addElement(rowData);
                }
            } catch (CESException e1) {
                e1.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                    if (conn != null) {
                        conn.close();
                        conn = null;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            // The vector is assigned even after a failure, so an earlier row set for this grid is
            // always replaced.
            gridPo.setGridDataSourceVector(vtDataRow);
        }
        return pojo;
    }

    /**
     * Saves the submitted changes for every grid and then re-reads all grids. A failure in one
     * grid does not stop the grids after it.
     */
    public void update(Object pojo) {
        Dbo dbo = new Dbo();
        CESException failure = null;
        FormDocumentPo formPo = (FormDocumentPo) pojo;
        DataSourcePo gridDsPo = null;
        List gridPos = formPo.getGridPos();
        String tableName = "";
        IDataSource ds = null;
        for (int i = 0; i < gridPos.size(); i++) {
            GridPo gridPo = (GridPo) gridPos.get(i);
            gridDsPo = gridPo.getDataSource();
            ds = gridDsPo.getDatasource();
            tableName = gridPo.getDataSource().getParameter("tablename");
            String gridName = gridPo.getGridName();
            // Keys are built from the grid name, so grid "items" reads INPUT_itemsInsertContent.
            // Concatenating with "" turns a missing input into the text "null".
            Object insertContent = formPo.getObject("INPUT_" + gridName + "InsertContent");
            Object updateContent = formPo.getObject("INPUT_" + gridName + "UpdateContent");
            Object deleteContent = formPo.getObject("INPUT_" + gridName + "DeleteContent");
            gridPo.setInsertContent(insertContent + "");
            gridPo.setUpdateContent(updateContent + "");
            gridPo.setDeleteContent(deleteContent + "");
            Connection conn = null;
            try {
                // Each grid gets its own connection from its own data source, and the finally
                // block closes it whether batchMain succeeds or not.
                conn = ds.getConnection(gridDsPo);
                dbo.batchMain(conn, gridDsPo, formPo, gridPo);
            } catch (CESException e) {
                e.printStackTrace();
                // Only the first CESException is kept for rethrowing, and later ones are only
                // printed.
                if (failure == null) {
                    failure = e;
                }
            } finally {
                try {
                    if (conn != null) {
                        conn.close();
                        conn = null;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        // The reload runs even after a failure, so the grids show what the database holds after
        // whatever parts succeeded.
        load(pojo);
        if (failure != null) {
            // The first failure is rethrown unchecked, because update declares no checked
            // exceptions.
            throw new RuntimeException(failure);
        }
    }

    /**
     * Copies values from a grid record into the form fields with the same name. Fields the record
     * does not have keep their current value.
     */
    protected void popGrid(FormDocumentPo po, GridRecord record) {

        for (int i = 0; i < po.getFieldCount(); i++) {
            FieldPo field = (FieldPo) po.getFieldList().get(i);
            GridField fieldNameGF = record.getField(field.getName());
            if (fieldNameGF != null) {
                field.setValue(fieldNameGF.getFieldValue());
            }
        }
    }

    /**
     * Chooses the form's show status by comparing a submitted id with a form field. The defaults
     * are c_status = current show status, o_status = "report" and f_name = "id". For example, with
     * f_name absent, f_id=42 and the field mapped to column id holding "42", the status becomes
     * c_status; any other value gives o_status.
     */
    public void doMonitor(FormDocumentPo po) {
        String oldStatus = po.getShowStatus();
        String cStatus = po.getRequest().getParameter("c_status");
        if (cStatus == null) {
            cStatus = oldStatus;
        }
        String oStatus = po.getRequest().getParameter("o_status");
        if (oStatus == null) {
            oStatus = "report";
        }
        String dbfield = po.getRequest().getParameter("f_name");
        if (dbfield == null) {
            dbfield = "id";
        }
        FieldPo fpo = po.getFieldByDb(dbfield);
        if (fpo != null) {
            String value = po.getRequest().getParameter("f_id");
            // An empty or missing f_id parameter falls back to the request attribute of the same
            // name.
            if (value == null || "".equals(value)) {
                value = (String) po.getRequest().getAttribute("f_id");
            }
            if (value != null && value.equals(fpo.getValue())) {
                po.setShowStatus(cStatus);
                boolean editing = "edit".equals(cStatus);
            } else {
                po.setShowStatus(oStatus);
            }
        } else {
            // When no field maps to the named db column, the form is switched to report mode
            // whatever the other parameters say.
            po.setReport();
        }
    }
}

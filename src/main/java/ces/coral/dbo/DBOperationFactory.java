/*
 * Builds DBOperation objects from a connection parameter string.
 */
package ces.coral.dbo;

public interface DBOperationFactory {

		public DBOperation createDBOperation(String strParam);
		public DBOperation createDBOperation(String strParam,boolean blnSingleConn);
		}

/*
 * Builds a transfer object by reflection from a source name and a target name. Each name is
 * lowercased, trimmed and passed through up1AddPrefix, and the two results are joined as
 * ces.coral.sql.<head>To<tail>. That class must exist in this package, have an accessible
 * no-argument constructor and be an OracleToOther.
 */
package ces.coral.sql;

public class TransferFactory {

	
	public static OracleToOther getInstance(String strSource, String strObj,String xmlName) {
		// A null name yields null. A class that cannot be found, accessed or instantiated is
		// logged and also yields null.
		if (strSource == null || strObj == null)
			return null;

		SqlTransferUtil stu = new SqlTransferUtil();
		String tmpHead = stu.up1AddPrefix(strSource.toLowerCase().trim(), "", null);
		String tmpTail = stu.up1AddPrefix(strObj.toLowerCase().trim(), "", null);
		String strClassName = new StringBuilder("ces.coral.sql.").append(tmpHead).append("To").append(
				tmpTail).toString();
		OracleToOther transfer = null;
		try {
			transfer = (OracleToOther) Class.forName(strClassName).newInstance();
			transfer.setXmlName(xmlName);
		} catch (ClassNotFoundException ex) {			
			LoggerAdapter.log(new StringBuilder("cannot find class").append(strClassName).toString(), ex, 
					TransferFactory.class);
		} catch (IllegalAccessException ex) {
			LoggerAdapter.log(new StringBuilder("illegal access").append(strClassName).toString(), ex, 
					TransferFactory.class);
		} catch (InstantiationException ex) {
			LoggerAdapter.log(new StringBuilder("instantiate error for ").append(strClassName).toString(), ex, 
					TransferFactory.class);
		}

		return transfer;
	}
}

/*
 * Converts SQL by passing it and a rule file path to DoTransfer; the one-argument form first sets
 * a missing path to oracletosql-transfer-config.xml under the CES home.
 */
package ces.coral.sql;

import ces.coral.file.CesGlobals;

/**
 * <p>Title: Oracle转换为SQL</p>
 */

public class OracleToSql extends OracleToOther {
  OracleToSql() {
  }

  public String doTransferSql(String strSql) {
    if(this.getXmlName() == null) {
      this.setXmlName(CesGlobals.getCesHome() + "/oracletosql-transfer-config.xml");
    }
    return this.doTransferSql(strSql,this.getXmlName());
  }

  public String doTransferSql(String strSql,String xmlName) {
    DoTransfer dot = new DoTransfer(strSql,xmlName);
    return dot.doTransfer();
  }
}

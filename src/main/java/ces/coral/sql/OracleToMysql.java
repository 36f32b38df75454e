/*
 * Turns Oracle SQL into MySQL form by handing it to a new DoTransfer along with a rule file; only
 * code in this package can construct it.
 */
package ces.coral.sql;

import ces.coral.file.CesGlobals;

/**
 * oracle向mysql转换的总接口
 *
 *  在oracle向mysql转换过程中，有两类sql转换问题需要处理：
 *  1，oracle特有的关键字，这部分关键字可以顺利运行
 *  2，普通操作可以通过底层优化后顺利转换，但有的函数没有预先判断，最后有可能
 *  虽然转换成功，结果却是不同的。
 */
public class OracleToMysql extends OracleToOther
{
    OracleToMysql()
    {
    }

    @Override
    public String doTransferSql(String strSql)
    {
        // The default path is stored, so later calls on this object reuse it.
        if (this.getXmlName() == null)
        {
            // 默认为CES home下的转换规则文件
            this.setXmlName(CesGlobals.getCesHome() + "/oracletomysql-transfer-config.xml");
        }

        return doTransferSql(strSql, this.getXmlName());
    }

    @Override
    public String doTransferSql(String strSql, String xmlName)
    {
        DoTransfer dot = new DoTransfer(strSql, xmlName);

        return dot.doTransfer();
    }
}

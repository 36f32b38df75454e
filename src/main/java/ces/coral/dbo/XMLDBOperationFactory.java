package ces.coral.dbo;

/**
 * XML数据库操作工厂（由DBOperationFactory衍生）
 *
 */
public class XMLDBOperationFactory implements DBOperationFactory{
	/**
	 * 生成一个DBOperation
	 *
	 * @param pstrConnectString -- 连接池或连接参数
	 * @return 实例化后的DBOperation
	 */
	@SuppressWarnings("static-access")
	public DBOperation createDBOperation(String pstrConnectString)	{
		// XMLDBOperation does not use the connect string, so no connection is made.
		return new XMLDBOperation(pstrConnectString);
    }


    /**
     * 生成一个DBOperation
     *
     * @param pstrConnectString -- 连接池或连接参数
     * @param pblnAutoCommit -- 是否自动提交
     * @return 实例化后的DBOperation
     */
    @SuppressWarnings("static-access")
	public DBOperation createDBOperation(String pstrConnectString, boolean pblnAutoCommit){
		// The auto-commit flag is ignored by XMLDBOperation as well.
		return new XMLDBOperation(pstrConnectString, pblnAutoCommit);
	}
}

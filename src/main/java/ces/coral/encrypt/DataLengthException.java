package ces.coral.encrypt;

/*
 * 数据长度异常
 */
public class DataLengthException extends Exception {
    /**
     * Constructor for DataLengthException.
     */
    public DataLengthException() {
        super();
    }

    /**
     * Constructor for DataLengthException.
     * 
     * @param msg
     */
    public DataLengthException(String msg) {
        // CRsa supplies a message naming the failed length or format check.
        super(msg);
    }
}

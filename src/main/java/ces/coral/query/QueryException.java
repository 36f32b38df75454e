/*
 * Query-layer exception whose constructors pass their arguments unchanged to GeneralException;
 * QueryEngine uses the message-and-cause form to wrap SQLException.
 */
package ces.coral.query;

import ces.coral.GeneralException;

public class QueryException extends GeneralException {

	public QueryException(String code, String msg, Throwable exce){
		super(code,msg,exce);
	}
	
	public QueryException(String code, String msg){
		super(code,msg);
	}
	
	public QueryException(String msg, Throwable exce){
		super(msg,exce);
	}
	
	public QueryException(String msg){
		super(msg);
	}
	
	public QueryException(Throwable exce){
		super(exce);
	}
}

/*
 * Checked exception carrying a message; only this package can construct it.
 */
package ces.coral.upload;

public class SmartUploadException extends Exception
{	
	SmartUploadException(String msg)
	{
		super(msg);
	}
}

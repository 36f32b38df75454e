/*
 * An empty class whose only member is a no-argument constructor.
 */
package ces.coral.busi.manager;

public class BusiCaseCommand{
	public BusiCaseCommand(){
	}
}

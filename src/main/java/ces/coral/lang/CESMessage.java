/*
 * Contract for objects that supply their message as text.
 */
package ces.coral.lang;

public interface CESMessage {
	public String getText();
}

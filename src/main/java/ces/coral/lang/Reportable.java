/*
 * Single-callback contract that Reporter invokes when it reports.
 */
package ces.coral.lang;

public interface Reportable{
    public void doReaction();
}

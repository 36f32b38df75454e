/*
 * Holds one listener, replaced by each add, that report calls; report fails while none is set.
 */
package ces.coral.lang;

public abstract class Reporter{
    public Reportable reportable=null;
    public void report(){
        reportable.doReaction();
    }
    public void addReportable(Reportable listener){
        reportable=listener;
    }
}

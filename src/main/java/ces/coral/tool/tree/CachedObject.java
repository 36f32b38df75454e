/*
 * Wraps a cached value and records when it was created or last read; each getObject call refreshes
 * that time.
 */
package ces.coral.tool.tree;

import java.util.Date;

class CachedObject {
    private Object object;
    private Date lastAcessingTime;

    protected CachedObject(Object o) {
        object = o;
        lastAcessingTime = new Date();
    }

    protected Object getObject() {
        lastAcessingTime = new Date();
        return object;
    }

    protected Date getLastAcessingTime() {
        return lastAcessingTime;
    }
}

/*
 * Generic value object that stores arbitrary values under string keys, so callers need no
 * dedicated VO class. DocumentVpm reads the NAME, STATUS, SHOW_STATUS and CONFIGFILE_PATH keys
 * from it, plus one entry per form field name.
 */
package ces.coral.formdefine.vo;

import ces.architect.util.form.GeneralDynaForm;
import ces.coral.formdefine.util.LinkedHashMap;

import java.util.Iterator;

/**
 *
 * <p>Title: CommonVo</p>
 *
 * <p>Description: 通用VO，不需要写实际的VO就可以简单的使用 </p>
 *
 */
public class CommonVo extends GeneralDynaForm {

    private LinkedHashMap propertieslist = null;

    public final String NAME = "_NAME_";

    public final String STATUS = "_STATUS_";

    public final String SHOW_STATUS = "_SHOW_STATUS_";

    public final String CONFIGFILE_PATH = "_CONFIGFILE_";

    public CommonVo() {
        propertieslist = new LinkedHashMap();
    }

    public void setProperties(String key, Object object) {
        this.propertieslist.put(key, object);
    }

    public Object getProperties(String key) {
        return this.propertieslist.get(key);
    }

    /**
     * Returns the key at position i by advancing a fresh key iterator i times; i must lie between
     * 0 and getCount()-1.
     */
    public String getKey(int i) {
        Iterator it = this.propertieslist.keySet().iterator();
        for (; i > 0; i --) {
            it.next();
        }
        return (String) it.next();
    }

    public int getCount() {
        return this.propertieslist.size();
    }
}

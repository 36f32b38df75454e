/*
 * Keeps one lazily created shared settings object whose only setting, dictSyn, starts as true.
 */
package ces.coral.designer.system;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SystemConf {
    protected Log log = LogFactory.getLog(SystemConf.class);
   
    private String confFileName;
    
    private boolean dictSyn = true;
    
    private static SystemConf instance;
    
    /**
     * Creates the shared object on the first call and returns that same object afterwards.
     */
    public static SystemConf getInstance(){
        if(instance == null){
            instance = new SystemConf();
        }
        return instance;
    }
    
    /**
     * Returns the current shared object, which stays null until getInstance has run; the file name
     * argument is not used.
     */
    public SystemConf createInstance(String confFileName){
        return instance;
    }
    
    public  boolean isDictSyn() {
		return dictSyn;
	}

	public  void setDictSyn(boolean dictSyn) {
		this.dictSyn = dictSyn;
	}
}

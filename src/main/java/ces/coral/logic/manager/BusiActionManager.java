/*
 * Loads business-action definitions from an XML file into a map keyed by action name and shares
 * them through one lazily created instance. getInstance builds a manager and runs init, which
 * settles the file path, parses it with JDOM, takes the root's busi-actions child and passes it to
 * initElement. initElement turns each child into a BusiActionModel. The add, update and delete
 * methods change only the in-memory map; no method here writes it back to the file.
 */
package ces.coral.logic.manager;

import ces.coral.file.CesGlobals;
import ces.coral.logic.model.BusiActionModel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class BusiActionManager {
    protected static Log log =
        LogFactory.getLog(BusiActionManager.class);

    /**
     * Creates and loads the shared instance on first call. Calls are serialised, and the
     * instance is published only after it has loaded.
     */
    public static synchronized BusiActionManager getInstance(){
        // The instance is assigned only after init returns, so if init throws, instance stays null
        // and the next call tries again.
        if (instance==null){
            BusiActionManager manager=new BusiActionManager();
            manager.init();
            instance=manager;
        }
        return instance;
    }

    private String confFileName;
    /**
     * Keeps configuration order; putting an existing name replaces the value but keeps its
     * original position.
     */
    private Map busiActions=new LinkedHashMap();

    private static BusiActionManager instance;

    public void init() {
        SAXBuilder builder=new SAXBuilder();
        Document doc=null;
        try{
            // The shared instance runs init straight after construction, so it always uses this
            // default path; setConfFileName only affects managers built and initialised by hand.
            if (confFileName==null){
                confFileName=CesGlobals.getCesHome()+"/busiaction_config.xml";
            }
            doc=builder.build(confFileName);
        }catch(Exception genE){
            log.error(genE.getMessage(),genE);
            throw new RuntimeException(genE.getMessage(),genE);
        }
        Element confElement=doc.getRootElement();
        Element busiActionsElement=confElement.getChild(
                BusiActionModel.BUSI_ACTION_MODELS
                );
        initElement(busiActionsElement);
    }

    /**
     * Every child is parsed whatever its tag name; when two share an action name, the later one
     * replaces the earlier.
     */
    public void initElement(Element busiActionsElement) {
        List busiActionList=busiActionsElement.getChildren();
        for (int i=0;i<busiActionList.size();i++){
            Element busiActionElement=(Element)busiActionList.get(i);
            BusiActionModel busiAction=new BusiActionModel();
            busiAction.initElement(busiActionElement);
            busiActions.put(busiAction.getActionName(),busiAction);
        }
    }

    /**
     * Same as updateBusiAction: put adds a new name or replaces the existing entry.
     */
    public void addBusiAction(BusiActionModel busiAction){
        busiActions.put(busiAction.getActionName(),busiAction);
    }
    public void updateBusiAction(BusiActionModel busiAction){
        busiActions.put(busiAction.getActionName(),busiAction);
    }
    public Iterator getBusiActionIterator(){
        return busiActions.values().iterator();
    }
    /**
     * Returns null for a name that was never loaded or was deleted.
     */
    public BusiActionModel getBusiAction(String actionName){
        BusiActionModel busiAction=
            (BusiActionModel)busiActions.get(actionName);
        return busiAction;
    }
    public void deleteBusiAction(String actionName){
        busiActions.remove(actionName);
    }

    public String getConfFileName() {
        return confFileName;
    }

    public void setConfFileName(String confFileName) {
        this.confFileName = confFileName;
    }

    public static void main(String[] args) throws Exception{
    }
}

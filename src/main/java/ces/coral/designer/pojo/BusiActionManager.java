/*
 * Lazily loads one shared registry of business-action groups from an XML file. getInstance builds
 * the manager, and init parses the file with JDOM's SAXBuilder and hands the root to initElement.
 * initElement turns each busi-action-group child into a BusiActionGroup keyed by group name.
 * Callers then look up groups by name or iterate them in file order.
 */
package ces.coral.designer.pojo;

import ces.coral.file.CesGlobals;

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
    protected static Log log=LogFactory.getLog(BusiActionManager.class);
    private String confFileName;
    private Map busiActions=new LinkedHashMap();
    private Map actionGroups=new LinkedHashMap();
    private static BusiActionManager instance;
   
    /**
     * instance is assigned only after init succeeds, so a failed load leaves it null and the next
     * call tries the parse again.
     */
    public static BusiActionManager getInstance(){
       if (instance==null)
       {
           BusiActionManager manager=new BusiActionManager();
           manager.init();
           instance=manager;
       }
       return instance;
    }

    public void init() {
        SAXBuilder builder = new SAXBuilder();
        Document doc=null;
        try {
            //未指定配置文件时使用CES主目录下的action_config.xml
            if (confFileName==null)
               confFileName=CesGlobals.getCesHome()+"/action_config.xml";

            doc = builder.build(confFileName);
        } catch (Exception genE) {
            log.error(genE.getMessage(), genE);
            // Wrapping the error as unchecked lets parse failures pass out of getInstance without
            // a throws clause.
            throw new RuntimeException(genE.getMessage(), genE);
        }
        Element confElement=doc.getRootElement();
        initElement(confElement);
        
    }

    public void initElement(Element confElement) {
        // Repeat calls add into the same map. A group with a duplicate or missing group-name
        // replaces the earlier group stored under the same key, which is null when the name is
        // missing.
        List groupList = confElement.getChildren(BusiActionGroup.BUSI_ACTION_GROUP);
        for (int i = 0; i < groupList.size(); i++) {
            Element groupElement = (Element) groupList.get(i);
            BusiActionGroup busiActionGroup=new BusiActionGroup();
            busiActionGroup.initElement(groupElement);
            actionGroups.put(busiActionGroup.getGroupName(),busiActionGroup);
        }  
    }


    private BusiActionManager() {
    }
    
    public BusiActionGroup getBusiActionGroup(String groupName){
        BusiActionGroup busiActionGroup=(BusiActionGroup)actionGroups.get(groupName);
        return busiActionGroup;
    }
    
    public Iterator getBusiActionGroupIterator(){
        return actionGroups.values().iterator();
    }
    
    public static void main(String[] args){
        getInstance();
    }
}

/*
 * Loads logic applications from an XML file, then fills each application's modules with object
 * definitions read from .oxml files. getInstance creates a manager, runs init and publishes it
 * only once loading succeeds. init settles the config path, parses it and passes the root's
 * logic-apps child to initElement. For each application, initElement stores it by app name and
 * then calls initLogicObj, which scans a directory named after each module inside the config
 * file's directory. Because that directory is derived from confFileName, init must have set the
 * path before initLogicObj runs.
 */
package ces.coral.logic.manager;

import ces.coral.file.CesGlobals;
import ces.coral.logic.model.LogicApp;
import ces.coral.logic.model.LogicModule;
import ces.coral.logic.model.LogicObjModel;
import ces.coral.util.FileUtil;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class LogicAppManager {
    protected static Log log =
        LogFactory.getLog(LogicAppManager.class);

    /**
     * Creates and loads the shared instance on first call. Calls are serialized, and the
     * instance is published only after it has loaded.
     */
    public static synchronized LogicAppManager getInstance(){
        // The instance is assigned only after init returns, so a failed load leaves it null and a
        // later call retries.
        if (instance==null){
            LogicAppManager manager=new LogicAppManager();
            manager.init();
            instance=manager;
        }
        return instance;
    }

    private String confFileName;
    /**
     * Keyed by app name in configuration order; a repeated name replaces the value in its original
     * position.
     */
    private Map logicApps=new LinkedHashMap();

    private static LogicAppManager instance;

    public void init() {
        SAXBuilder builder=new SAXBuilder();
        Document doc=null;
        try{
            // getInstance calls init at once, so the shared manager uses this default;
            // setConfFileName matters only for managers initialised by hand.
            if (confFileName==null){
                confFileName=CesGlobals.getCesHome()+"/app_config.xml";
            }
            doc=builder.build(confFileName);
        }catch(Exception genE){
            log.error(genE.getMessage(),genE);
            throw new RuntimeException(genE.getMessage(),genE);
        }
        Element confElement=doc.getRootElement();
        Element logicAppsElement=confElement.getChild(
                "logic-apps"
                );
        initElement(logicAppsElement);
    }

    /**
     * The app is stored before its objects are loaded; if a later app has the same name it
     * replaces this one in the map, but both still have their modules scanned.
     */
    public void initElement(Element logicAppsElement) {
        List logicAppList=logicAppsElement.getChildren();
        for (int i=0;i<logicAppList.size();i++){
            Element logicAppElement=(Element)logicAppList.get(i);
            LogicApp logicApp=new LogicApp();
            logicApp.initElement(logicAppElement);
            logicApps.put(logicApp.getAppName(),logicApp);
            initLogicObj(logicApp);
        }
    }

    /**
     * Module directories sit next to the config file: if FileUtil.getDirName yields /opt/ces for
     * the config path, module "sales" is read from /opt/ces/sales.
     */
    public void initLogicObj(LogicApp logicApp){
        Iterator logicModuleIterator=logicApp.getLogicModuleIterator();
        while (logicModuleIterator.hasNext()){
            LogicModule logicModule=(LogicModule)logicModuleIterator.next();
            String confDirName=FileUtil.getDirName(confFileName);
            String moduleDirName=confDirName+"/"+logicModule.getModuleName();
            File moduleDir=new File(moduleDirName);
            // listFiles returns null when the directory is missing or unreadable: the module
            // then has no objects.
            File[] logicObjFiles=moduleDir.listFiles();
            for (int i=0;logicObjFiles!=null && i<logicObjFiles.length;i++){
                // The suffix test is case-sensitive, so a file named X.OXML is skipped; listFiles
                // gives no guaranteed order, so object order within a module follows the file
                // system.
                if (logicObjFiles[i].getName().endsWith(".oxml")){
                    String logicObjFileName=logicObjFiles[i].getPath();
                    LogicObjModel logicObj=new LogicObjModel();
                    logicObj.initFile(logicObjFileName);
                    logicModule.addLogicObj(logicObj);
                }
            }
        }
    }

    /**
     * Same as updateLogicApp: put adds a new app or replaces one with the same name.
     */
    public void addLogicApp(LogicApp logicApp){
        logicApps.put(logicApp.getAppName(),logicApp);
    }
    public void updateLogicApp(LogicApp logicApp){
        logicApps.put(logicApp.getAppName(),logicApp);
    }
    public Iterator getLogicAppIterator(){
        return logicApps.values().iterator();
    }
    /**
     * Returns null for an unknown name.
     */
    public LogicApp getLogicApp(String appName){
        LogicApp logicApp=
            (LogicApp)logicApps.get(appName);
        return logicApp;
    }
    public void deleteLogicApp(String appName){
        logicApps.remove(appName);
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

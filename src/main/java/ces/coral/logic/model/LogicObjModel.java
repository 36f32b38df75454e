/*
 * Holds one logic object's configuration in memory and moves it to and from JDOM XML. initFile
 * parses a file and hands its logic-obj-model element to initElement. initElement reads the name,
 * title and main entity attributes, then fills three insertion-ordered maps of business actions,
 * detail panels and logic queries, with each child model parsing its own element. createElement
 * walks the same maps to build the element back. Between load and save, the add, update, get and
 * delete methods edit the maps by each child's name; nothing here clears them, so a second
 * initElement call merges into what is already held.
 */
package ces.coral.logic.model;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class LogicObjModel {
    /**
     * Used only by initFile, to record a parse failure before it is rethrown.
     */
    protected Log log = LogFactory.getLog(LogicObjModel.class);

    //logic obj model
    public final static String LOGIC_OBJ_MODELS = "logic-obj-models";
    /**
     * Reading and writing both use these constants, so a tag changed here changes on both sides at
     * once.
     */
    public final static String LOGIC_OBJ_MODEL = "logic-obj-model";
    public final static String OBJ_NAME = "obj-name";
    public final static String OBJ_TITLE = "boj-title";
    public final static String MAIN_ENTITY_NAME = "main-entity-name";


    /**
     * objName, objTitle and mainEntityName are the only plain fields read from and written to XML.
     * confFileName is recorded by initFile, and the rest change only through their setters.
     */
    private String objName;
    private String objTitle;
    private String mainEntityName;
    private String logicApp;
    private String moudleName;
    private String confFileName;
    private InfoEntityModel mainEntity;
    /**
     * Starts as an empty model rather than null; neither initElement nor createElement touches it.
     */
    private LogicStatusModel logicStatus = new LogicStatusModel();

    /**
     * Each map is keyed by the child's own name. LinkedHashMap keeps insertion order, so
     * createElement writes children in the order they were read or added. Putting an existing key
     * replaces the value without moving it, so a duplicate name in the XML keeps only the last
     * element with that name, at the first one's position.
     */
    private Map busiActions = new LinkedHashMap();
    private Map detailPanels = new LinkedHashMap();
    private Map logicQuerys = new LinkedHashMap();


    ///////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////
    public void initRecord(Element recordElement) {
        // getAttributeValue returns null for an absent attribute, so a missing name or title
        // overwrites any earlier value with null.
        objName = recordElement.getAttributeValue(OBJ_NAME);
        objTitle = recordElement.getAttributeValue(OBJ_TITLE);
    }

    public void initFile(String confFileName) {
        // The path is stored before parsing, so it is kept even when the build below fails.
        this.confFileName = confFileName;
        SAXBuilder builder = new SAXBuilder();
        Document doc = null;
        //读取文件
        try {
            // build(String) takes a system ID such as a file path or URI. Any parse or I/O failure
            // is logged and rethrown unchecked, with the original exception as its cause.
            doc = builder.build(confFileName);
        } catch (Exception genE) {
            log.error(genE.getMessage(), genE);
            throw new RuntimeException(genE.getMessage(), genE);
        }
        //获取XML文档的根节点
        Element confElement = doc.getRootElement();
        // getChild returns null when the root has no logic-obj-model child, and initElement reads
        // attributes from its argument at once. The element must therefore sit directly under the
        // root.
        Element logicObjElement = confElement.getChild(LOGIC_OBJ_MODEL);
        initElement(logicObjElement);
    }

    public void save() throws IOException {
    }

    public void initElement(Element confElement) {
        initRecord(confElement);
        mainEntityName = confElement.getAttributeValue(MAIN_ENTITY_NAME);
        //busi actions
        Element busiActionsElement = confElement.getChild("busi-actions");
        if (busiActionsElement != null) {
            // getChildren returns every child element whatever its tag, so each one under
            // busi-actions is parsed as a BusiActionModel. A missing section leaves the map as it
            // was.
            List busiActionList = busiActionsElement.getChildren();
            for (int i = 0; i < busiActionList.size(); i++) {
                Element busiActionElement = (Element) busiActionList.get(i);
                BusiActionModel busiAction = new BusiActionModel();
                busiAction.initElement(busiActionElement);
                busiActions.put(busiAction.getActionName(), busiAction);
            }
        }
        //detail-panels
        Element panelsElement = confElement.getChild("detail-panels");
        if (panelsElement != null) {
            // Follows the same pattern as busi-actions: each child becomes a DetailPanelModel
            // keyed by getName().
            List detailPanelList = panelsElement.getChildren();
            for (int i = 0; i < detailPanelList.size(); i++) {
                Element detailPanelElement = (Element) detailPanelList.get(i);
                DetailPanelModel detailPanel = new DetailPanelModel();
                detailPanel.initElement(detailPanelElement);
                detailPanels.put(detailPanel.getName(), detailPanel);
            }
        }
        //logic querys
        Element logicQuerysElement = confElement.getChild(LogicQueryModel.LOGIC_QUERY_MODELS);
        if (logicQuerysElement != null) {
            List logicQueryList = logicQuerysElement.getChildren();
            for (int i = 0; i < logicQueryList.size(); i++) {
                Element logicQueryElement = (Element) logicQueryList.get(i);
                LogicQueryModel logicQuery = new LogicQueryModel();
                logicQuery.initElement(logicQueryElement);
                logicQuerys.put(logicQuery.getName(), logicQuery);
            }
        }

    }

    /**
     * Builds a new element and does not attach it to parentElement. Empty sections are left out,
     * so initElement on the result rebuilds the same maps. An attribute with a null value is left
     * out.
     */
    public Element createElement(Element parentElement) {
        Element objElement = new Element(LOGIC_OBJ_MODEL);
        if (objName != null) objElement.setAttribute(OBJ_NAME, objName);
        if (objTitle != null) objElement.setAttribute(OBJ_TITLE, objTitle);
        if (mainEntityName != null) objElement.setAttribute(MAIN_ENTITY_NAME, mainEntityName);

        //busi actions
        if (busiActions.size() > 0) {
            // Each section element is attached before its children are appended, and the children
            // add their own elements through addElement. The finished element holds busi-actions,
            // detail-panels and logic-querys in that order, with any empty one skipped.
            Element busiActionsElement = new Element("busi-actions");
            objElement.getChildren().add(busiActionsElement);
            Iterator busiActionIterator = busiActions.values().iterator();
            while (busiActionIterator.hasNext()) {
                BusiActionModel busiAction = (BusiActionModel) busiActionIterator.next();
                busiAction.addElement(busiActionsElement);
            }
        }
        //detail-panels
        if (detailPanels.size() > 0) {
            Element detailPanelsElement = new Element("detail-panels");
            objElement.getChildren().add(detailPanelsElement);
            Iterator detailPanelIterator = detailPanels.values().iterator();
            while (detailPanelIterator.hasNext()) {
                DetailPanelModel detailPanel = (DetailPanelModel) detailPanelIterator.next();
                detailPanel.addElement(detailPanelsElement);
            }
        }
        //logic querys
        if (logicQuerys.size() > 0) {
            Element logicQuerysElement = new Element(LogicQueryModel.LOGIC_QUERY_MODELS);
            objElement.getChildren().add(logicQuerysElement);
            Iterator logicQueryIterator = logicQuerys.values().iterator();
            while (logicQueryIterator.hasNext()) {
                LogicQueryModel logicQuery = (LogicQueryModel) logicQueryIterator.next();
                logicQuery.addElement(logicQuerysElement);
            }
        }
        return objElement;
    }

    /**
     * add and update do the same put. Adding a name already present replaces the old model in
     * place, and updating a name not present adds it at the end.
     */
    public void addBusiAction(BusiActionModel busiAction) {
        busiActions.put(busiAction.getActionName(), busiAction);
    }

    public void updateBusiAction(BusiActionModel busiAction) {
        busiActions.put(busiAction.getActionName(), busiAction);
    }

    /**
     * The iterator is a live view of the map, so removing through it deletes the entry. Adding a
     * new name or deleting while iterating makes the next call throw
     * ConcurrentModificationException.
     */
    public Iterator getBusiActionIterator() {
        return busiActions.values().iterator();
    }

    public BusiActionModel getBusiAction(String actionName) {
        // Returns null for an unknown name.
        BusiActionModel busiAction = (BusiActionModel) busiActions.get(actionName);
        return busiAction;
    }

    public void deleteBusiAction(String actionName) {
        // Removing a name that is not present does nothing.
        busiActions.remove(actionName);
    }


    public void addDetailPanel(DetailPanelModel detailPanel) {
        detailPanels.put(detailPanel.getName(), detailPanel);
    }

    public void updateDetailPanel(DetailPanelModel detailPanel) {
        detailPanels.put(detailPanel.getName(), detailPanel);
    }

    public Iterator getDetailPanelIterator() {
        return detailPanels.values().iterator();
    }

    public DetailPanelModel getDetailPanel(String panelName) {
        DetailPanelModel detailPanel = (DetailPanelModel) detailPanels.get(panelName);
        return detailPanel;
    }

    public void deleteDetailPanel(String panelName) {
        detailPanels.remove(panelName);
    }

    public void addLogicQuery(LogicQueryModel logicQuery) {
        logicQuerys.put(logicQuery.getName(), logicQuery);
    }

    public void updateLogicQuery(LogicQueryModel logicQuery) {
        logicQuerys.put(logicQuery.getName(), logicQuery);
    }

    public Iterator getLogicQueryIterator() {
        return logicQuerys.values().iterator();
    }

    public LogicQueryModel getLogicQuery(String queryName) {
        LogicQueryModel logicQuery = (LogicQueryModel) logicQuerys.get(queryName);
        return logicQuery;
    }

    public void deleteQuery(String queryName) {
        logicQuerys.remove(queryName);
    }

    ///////////////////////////////////////////////////
    // property function
    ///////////////////////////////////////////////////

    public String getMainEntityName() {
        return mainEntityName;
    }

    public void setMainEntityName(String mainEntityName) {
        this.mainEntityName = mainEntityName;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public String getObjTitle() {
        return objTitle;
    }

    public void setObjTitle(String objTitle) {
        this.objTitle = objTitle;
    }

    public LogicStatusModel getLogicStatus() {
        return logicStatus;
    }

    public void setLogicStatus(LogicStatusModel logicStatus) {
        this.logicStatus = logicStatus;
    }

    public InfoEntityModel getMainEntity() {
        return mainEntity;
    }

    public void setMainEntity(InfoEntityModel mainEntity) {
        this.mainEntity = mainEntity;
    }

    public String getLogicApp() {
        return logicApp;
    }

    public void setLogicApp(String logicApp) {
        this.logicApp = logicApp;
    }

    public String getMoudleName() {
        return moudleName;
    }

    public void setMoudleName(String moudleName) {
        this.moudleName = moudleName;
    }
}

/*
 * Loads id models from an XML configuration file into an ordered map keyed by id name, and lets
 * callers add, replace, look up and remove them in memory. getInstance creates one shared manager
 * on first use and loads the file through init. getConfFileName supplies the default path,
 * id-conf.xml under the CES home directory, unless a name was set first. Edits reach disk only
 * when save rewrites the whole file from the map.
 */
package ces.coral.busi.manager;

import ces.coral.busi.model.IdModel;
import ces.coral.file.CesGlobals;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * id模型管理器。
 */
public class IdModelManager {

	//获得日志实例
    protected static Log   log                 = LogFactory.getLog(IdModelManager.class);
    /**
     * Joined to the CES home directory by getConfFileName when no file name has been set.
     */
    public static final String DEFALUT_CONF_FILE_NAME = "id-conf.xml";

    public static IdModelManager getInstance(){
        if(instance==null){
            IdModelManager manager = new IdModelManager();
            // init throws RuntimeException when the file cannot be read or parsed; the
            // instance field is set only after init succeeds, so a later call loads again.
            manager.init();
            instance = manager;
        }
        return instance;
    }

    /**
     * The LinkedHashMap keeps file order, so save writes models back in the order they were read
     * or added. Putting an existing name replaces the value but keeps its original position.
     */
    private Map idModels = new LinkedHashMap();
    private static IdModelManager instance;
    private String confFileName;

    public IdModelManager() {
    }

    /**
     * When no file name is set, the default is resolved and remembered before building. Any
     * failure, such as a missing file or bad XML, is logged and rethrown unchecked, and it leaves
     * the map as it was.
     */
    public void init(){
        //从 xml文件中读文件
        SAXBuilder builder = new SAXBuilder();
        Document doc  =  null;
        try {
            if(confFileName==null){
                confFileName = getConfFileName();
            }
            doc = builder.build(confFileName);
        } catch (Exception genE) {
            log.error(genE.getMessage(),genE);
            throw new RuntimeException(genE.getMessage(),genE);
        }
        Element confElement = doc.getRootElement();
        initElement(confElement);
    }

    /**
     * Only direct children named id-model are read. Existing entries are not cleared, so a second
     * call merges into the map, and a repeated name replaces the earlier model.
     */
    public void initElement(Element confElement){
        List idModelList = confElement.getChildren("id-model");
        for (int i = 0; i < idModelList.size(); i++) {
            Element idModelElement = (Element) idModelList.get(i);
            IdModel idModel = new IdModel();
            idModel.initElement(idModelElement);
            idModels.put(idModel.getIdName(),idModel);
        }
    }

    /**
     * 将所有id模型保存到配置文件中。
     */
    public void save() throws IOException{
        // Each model appends its own element under a fresh conf root, so the file ends up holding
        // exactly what the map holds now.
        Document confDoc = new Document();
        Element rootElement = new Element("conf");
        confDoc.setRootElement(rootElement);
        for (Iterator idModelIterator=idModels.values().iterator();idModelIterator.hasNext();){
            IdModel idModel = (IdModel)idModelIterator.next();
            idModel.addElement(rootElement);
        }
        XMLOutputter xmlOut = new XMLOutputter();
        xmlOut.setFormat(Format.getPrettyFormat());
        FileOutputStream fos = null;
        try {
            // The whole file is rewritten from memory in insertion order. Open and write failures
            // are logged and passed on to the caller.
            fos = new FileOutputStream(getConfFileName());
            xmlOut.output(confDoc,fos);
        } catch (FileNotFoundException fnE) {
            log.error(fnE.getMessage(),fnE);
            throw fnE;
        }catch(IOException ioE){
            log.error(ioE.getMessage(),ioE);
            throw ioE;
        }finally{
        	 if(fos!=null){
        	     fos.close();
        	 }
        }
    }

    /**
     * The path is resolved once and kept, so a later change to the CES home is not picked up.
     */
    public String getConfFileName(){
        if(confFileName==null){
            confFileName = CesGlobals.getCesHome()+"/"+DEFALUT_CONF_FILE_NAME;
        }
        return confFileName;
    }

    public void addIdModel(IdModel idModel){
        idModels.put(idModel.getIdName(),idModel);
    }

    /**
     * Behaves exactly like addIdModel: a model with a name already present replaces the stored
     * one.
     */
    public void updateIdModel(IdModel idModel){
        idModels.put(idModel.getIdName(),idModel);
    }

    /**
     * Iterates the live map values; changing the map while this iterator is in use makes it throw
     * ConcurrentModificationException.
     */
    public Iterator getIdModelIterator(){
        return idModels.values().iterator();
    }

    /**
     * Returns null for an unknown name.
     */
    public IdModel getIdModel(String idName){
        IdModel idModel = (IdModel)idModels.get(idName);
        return idModel;
    }

    public void deleteIdModel(String idName){
        idModels.remove(idName);
    }

    public void setConfFileName(String confFileName) {
		this.confFileName = confFileName;
	}

	/**
	 * Loads the configuration and writes it straight back, which rewrites the file in
	 * pretty-printed form.
	 */
	public static void main(String[] args) throws Exception{
        getInstance().save();
    }

}

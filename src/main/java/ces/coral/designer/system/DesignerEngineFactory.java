/*
 * Loads page-object definitions from an XML file into a shared factory and builds PagePo objects
 * from them by reflection. createInstance parses the file with JDOM and runs initElement on the
 * root, which turns each child of page-po-models into a PagePoModel keyed by its page object name.
 * Only then is the factory published through getInstance. createPagePo makes a new object on each
 * call, either from a configured static factory method or from the named class. Any failure is
 * logged and wrapped in EngineException.
 */
package ces.coral.designer.system;

import ces.coral.designer.pojo.PagePo;
import ces.coral.designer.pojo.PagePoModel;
import ces.coral.designer.pojo.XmlPagePo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DesignerEngineFactory {
	protected static Log log = LogFactory.getLog(DesignerEngineFactory.class);
    private String confFileName;  
    /**
     * Maps page object name to model in file order; a repeated name replaces the earlier model but
     * keeps the earlier model's position.
     */
    private Map pagePoModels = new LinkedHashMap(); 

	public static DesignerEngineFactory getInstance(){
		return instance;
	}
	
	/**
	 * Every call replaces the shared instance; it is assigned once the file is read, so a parse
	 * failure keeps the previous one.
	 */
	public static DesignerEngineFactory createInstance(String confFileName) throws EngineException{
		DesignerEngineFactory factory = new DesignerEngineFactory();
		factory.confFileName = confFileName;
		SAXBuilder builder = new SAXBuilder(); 
		Document doc = null; 
		try{
			doc = builder.build(confFileName);
		}catch(Exception genE){
			log.error(genE.getMessage(), genE);
			throw new EngineException(genE.getMessage(), genE);
		}	
		Element confElement = doc.getRootElement();
        factory.initElement(confElement);
        instance = factory;
        return instance; 
	}
	
	 
    private static DesignerEngineFactory instance;
    
    /**
     * Requires a page-po-models child under the root; without one, getChild returns null and this
     * throws NullPointerException instead of EngineException. New entries are added to the
     * existing map, which is not cleared first.
     */
    private void initElement(Element confElement) throws EngineException{
        Element pagePoModelsElement = confElement.getChild("page-po-models");
        List pagePoModelList = pagePoModelsElement.getChildren();
        
        for(int i=0 ; i< pagePoModelList.size() ; i++){
            Element pagePoModelElement = (Element)pagePoModelList.get(i);
            PagePoModel pagePoModel = new PagePoModel();
            pagePoModel.initElement(pagePoModelElement);
            pagePoModels.put(pagePoModel.getPagePoName(), pagePoModel);
        }
    }
    
    /**
     * Builds a new list on each call in file order; the models in it are the same objects the map
     * holds.
     */
    public List getPagePoModelList(){
        List pagePoModelList = new ArrayList();
        Iterator DesignerEngineIterator = pagePoModels.values().iterator();
        while(DesignerEngineIterator.hasNext()){
            PagePoModel pagePo =(PagePoModel)DesignerEngineIterator.next();
            pagePoModelList.add(pagePo);
        }
        return pagePoModelList;
    }
     
    
    /**
     * An unknown name gives a null model, which the static overload turns into an EngineException.
     */
    public PagePo createPagePo(String pagePoName) throws EngineException{
        PagePoModel pagePoModel = (PagePoModel)pagePoModels.get(pagePoName);
        PagePo page = createPagePo(pagePoModel);
        
        return page;
    }
    
    /**
     * Returns a new XmlPagePo without using any loaded model, so it works even before
     * createInstance has run.
     */
    public static PagePo createPagePo(){
    	PagePo pagePo = new XmlPagePo();
    	return pagePo;
    }
    
    public static PagePo createPagePo(PagePoModel pagePoModel) throws EngineException{
        PagePo pagePo = null;
        try{
            // either call the configured static factory method or instantiate the class directly
            if(pagePoModel.isFactoryCreate()){
            	Class EngineFactoryClass=Class.forName(pagePoModel.getFactoryName());
               String createMethodName=pagePoModel.getCreateMethodName();
               // Finds only a no-argument method declared directly on that class, and the method
               // must be static because it is invoked with a null target.
               Method createMehtod=EngineFactoryClass.getDeclaredMethod(createMethodName);
               pagePo=(PagePo)createMehtod.invoke(null);
            }else{
			  Class engineClass=Class.forName(pagePoModel.getPagePoClassName());
			  pagePo=(PagePo)engineClass.newInstance();
            }
            // Nothing from the model is set on the result; it is returned exactly as built.
            return pagePo;
		}catch(Exception genE){
			log.error(genE.getMessage(), genE);
			throw new EngineException(genE.getMessage(), genE);
		}
    }

    public String getConfFileName() {
        return confFileName;
    }

    public void setConfFileName(String confFileName) {
        this.confFileName = confFileName;
    }
    
    /**
     * Manual check that every page object in the test file can be built; the results are
     * discarded.
     */
    public static void main(String[] args) throws Exception{
    	DesignerEngineFactory.createInstance("test/testdata/pagepo.xml");
    	DesignerEngineFactory designerEngine = DesignerEngineFactory.getInstance();
    	List pagePoList = designerEngine.getPagePoModelList();
    	for(int i=0;i<pagePoList.size();i++){
    		PagePoModel pagePoModel = (PagePoModel)pagePoList.get(i);
    		createPagePo(pagePoModel);
    	}
    }
}

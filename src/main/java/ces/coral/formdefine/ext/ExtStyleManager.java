/*
 * Loads ext-config.xml from the CES home into one shared map of ExtStyleModel keyed by style name,
 * and resolves inheritance after all styles are read. getInstance builds and loads the single
 * instance; initElement parses every ext-style child, then copies missing controls from each
 * style's parent style and, for those styles, fills control attributes from parent controls. The
 * add, update, get and delete methods then work directly on that map.
 */
package ces.coral.formdefine.ext;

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

public class ExtStyleManager {
    protected static Log log = LogFactory.getLog(ExtStyleManager.class);

    /**
     * Starts null and has no setter, so init builds the path from CesGlobals.getCesHome().
     */
    private String confFileName;

    private Map extStyles = new LinkedHashMap();

    /**
     * Lazy singleton, built and loaded once while holding the class lock.
     */
    private static ExtStyleManager instance;

    /**
     * Synchronized so concurrent first calls create and load only one instance.
     */
    public static synchronized ExtStyleManager getInstance() {
        if (instance == null) {
            instance = new ExtStyleManager();
            instance.init();
        }
        return instance;
    }

    private ExtStyleManager() {
    }

    public void init() {
        SAXBuilder builder = new SAXBuilder();
        Document doc = null;
        try {
            if (confFileName == null) {
				confFileName = CesGlobals.getCesHome()+"/ext-config.xml";
            }
            // Any read or parse failure is logged and rethrown unchecked, ending the getInstance
            // call that triggered it.
            doc = builder.build(confFileName);
        } catch (Exception genE) {
            log.error(genE.getMessage(), genE);
            throw new RuntimeException(genE.getMessage(), genE);
        }
        Element confElement = doc.getRootElement();
        initElement(confElement);
    }

    public void initElement(Element p_confElement) {
        // Only direct children named ext-style are read; a repeated style name keeps the later
        // model in the first one's position.
        List extStyleList = p_confElement.getChildren(ExtStyleModel.EXT_STYLE_MODEL);
        for (int i = 0; i < extStyleList.size(); i ++) {
            Element extStyleElement = (Element)extStyleList.get(i);
            ExtStyleModel extStyle = new ExtStyleModel();
            extStyle.initElement(extStyleElement);
            this.extStyles.put(extStyle.getStyleName(), extStyle);
        }

        // Inheritance runs only after every style is in the map, so a parent style may appear
        // after its child in the file.
        Iterator extStyleIterator = this.extStyles.values().iterator();
        while(extStyleIterator.hasNext()) {
            ExtStyleModel extStyle = (ExtStyleModel)extStyleIterator.next();
            String parentStyleName = extStyle.getParentStyleName();
            if(parentStyleName != null && this.extStyles.containsKey(parentStyleName)) {
                ExtStyleModel parentStyleModel = (ExtStyleModel)this.extStyles.get(parentStyleName);
                extStyle.popByParentStyle(parentStyleModel);
                // Control attribute inheritance runs after the style-level copy, so controls taken
                // from the parent style are included; styles whose parent is not found here skip
                // both steps.
                extStyle.popByParentControl();
            }
        }
    }

    public void addExtStyle(ExtStyleModel p_extStyle) {
        this.extStyles.put(p_extStyle.getStyleName(), p_extStyle);
    }

    public void updateExtStyle(ExtStyleModel p_extStyle) {
        this.extStyles.put(p_extStyle.getStyleName(), p_extStyle);
    }

    public Iterator getExtStyleIterator() {
        return this.extStyles.values().iterator();
    }

    public ExtStyleModel getExtStyle(String p_styleName) {
        ExtStyleModel extStyle = (ExtStyleModel)this.extStyles.get(p_styleName);
        return extStyle;
    }

    public void deleteExtStyle(String p_styleName) {
        this.extStyles.remove(p_styleName);
    }

    public static void main(String[] args){
        // Prints the title of the form control in the basic style, loading the configuration on
        // first use.
        System.out.println(ExtStyleManager.getInstance().getExtStyle("basic").getExtControl("form").getControlTitle());
    }
}

/*
 * Parsed ext-style: a name, a title and its controls as ExtControlModel entries keyed by control
 * name in document order. ExtStyleManager calls initElement, then popByParentStyle to add the
 * parent style's controls missing here, then popByParentControl to fill each control's attributes
 * from its named parent control within this style.
 */
package ces.coral.formdefine.ext;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class ExtStyleModel {
    protected Log log = LogFactory.getLog(ExtStyleModel.class);

    public static final String EXT_STYLE_MODEL = "ext-style";
    public static final String STYLE_NAME = "style-name";
    public static final String STYLE_TITLE = "style-title";

    private String styleName;
    private String styleTitle;
    /**
     * Name of the style to inherit controls from; initElement does not read it, only
     * setParentStyleName assigns it.
     */
    private String parentStyleName;
    private Map extControls = null;

    public ExtStyleModel() {
        this.extControls = new LinkedHashMap();
    }

    public void initElement(Element p_confElement) {
        this.styleName = p_confElement.getAttributeValue(STYLE_NAME);
        this.styleTitle = p_confElement.getAttributeValue(STYLE_TITLE);
        // Every child element becomes a control, whatever its tag name.
        List extControlList = p_confElement.getChildren();
        for (int i = 0; i < extControlList.size(); i ++) {
            Element controlElement = (Element)extControlList.get(i);
            ExtControlModel extControl = new ExtControlModel();
            extControl.initElement(controlElement);
            // Controls sharing a name: the later one replaces the earlier in the earlier's
            // position.
            this.extControls.put(extControl.getControlName(), extControl);
        }
    }

    /**
     * Copied controls are the parent style's own objects, so later changes to them, including
     * those made by popByParentControl, also show in the parent style.
     */
    public void popByParentStyle(ExtStyleModel p_parentStyleModel) {
        Iterator extControlIterator = p_parentStyleModel.getExtControlIterator();
        while(extControlIterator.hasNext()) {
            ExtControlModel extControl = (ExtControlModel)extControlIterator.next();
            if(!this.extControls.containsKey(extControl.getControlName())) {
                this.extControls.put(extControl.getControlName(), extControl);
            }
        }
    }

    /**
     * One pass in insertion order, one level per control: with A naming B as parent and B naming
     * C, A comes first and gets only B's own attributes, not those B later takes from C.
     */
    public void popByParentControl(){
        Iterator extControlIterator = this.extControls.values().iterator();
        while(extControlIterator.hasNext()){
            ExtControlModel extControl = (ExtControlModel)extControlIterator.next();
            String parentControlName = extControl.getParentControlName();
            // A blank parent name, or one not among this style's controls, is skipped.
            if(parentControlName != null && parentControlName.trim().length()>0
                    && this.extControls.containsKey(parentControlName)){
                ExtControlModel parentExtControl = (ExtControlModel)this.extControls.get(parentControlName);
                extControl.popByParent(parentExtControl);
            }
        }
    }

    public void addExtControl(ExtControlModel p_extControl) {
        this.extControls.put(p_extControl.getControlName(), p_extControl);
    }

    public void updateExtControl(ExtControlModel p_extControl) {
        this.extControls.put(p_extControl.getControlName(), p_extControl);
    }

    public Iterator getExtControlIterator() {
        return this.extControls.values().iterator();
    }

    public ExtControlModel getExtControl(String p_controlName) {
        ExtControlModel extControl = (ExtControlModel)this.extControls.get(p_controlName);
        return extControl;
    }

    public void deleteExtControl(String p_controlName) {
        this.extControls.remove(p_controlName);
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getStyleTitle() {
        return styleTitle;
    }

    public void setStyleTitle(String styleTitle) {
        this.styleTitle = styleTitle;
    }

    public String getParentStyleName() {
        return parentStyleName;
    }

    public void setParentStyleName(String parentStyleName) {
        this.parentStyleName = parentStyleName;
    }
}

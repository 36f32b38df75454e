/*
 * Models one control plugin: name, title, icon, editor-function text, a MappingModel and a map of
 * AttributeModel entries keyed by id. initElement reads name, title and icon from attributes, the
 * editor function from child text, and the mapping from a mapping-item child when one is present.
 * It also builds one AttributeModel per child of the attributes element. createElement writes the
 * name, the title and icon when set, and the editor function wrapped in CDATA. ControlPackModel
 * calls addElement to place each plugin under its plugin-models element.
 */
package ces.coral.designer.pojo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.CDATA;
import org.jdom.Element;

public class ControlPluginModel {
  
	public static final String CONTROL_PLUGIN_MODELS = "plugin-models";
	
	public static final String CONTROL_PLUGIN_MODEL = "plugin-model";

	public static final String PLUGIN_NAME = "plugin-name";
	
	public static final String PLUGIN_TITLE = "plugin-title";
	
	public static final String PLUGIN_ICON = "plugin-icon";
	
	public static final String EDITOR_FUNCTION = "editor-function";

	public static final String COMPILER_CLASS_NAME = "compiler-class-name";
	
	public static final String ATTRIBUTES = "attributes";
	
	private String pluginName;

	private String pluginTitle;
	
	private String pluginIcon;
	
	private String editorFunction;
	
	private String compilerClassName;
	
	/**
	 * Keyed by AttributeModel.getId, in insertion order.
	 */
	private Map attributeModels;
	
	/**
	 * Created in the constructor so it is never null after construction; initElement fills this
	 * instance in place instead of replacing it.
	 */
	private MappingModel mappingModel;
	
	public ControlPluginModel()
	{
		this.attributeModels = new LinkedHashMap();
		this.mappingModel = new MappingModel();
	}
	
	public void initElement(Element confElement)
	{
		this.pluginName = confElement.getAttributeValue(PLUGIN_NAME);
		this.pluginTitle = confElement.getAttributeValue(PLUGIN_TITLE);
		this.pluginIcon = confElement.getAttributeValue(PLUGIN_ICON);
		// getChildText gives null when there is no editor-function child, and createElement then
		// writes no such child.
		this.editorFunction = confElement.getChildText(EDITOR_FUNCTION);
		// Without a mapping-item child the empty MappingModel from the constructor stays.
		Element mappingElement = confElement.getChild("mapping-item");
		if(mappingElement!=null)
		{
			this.mappingModel.initElement(mappingElement);
		}
		// The attributes child is required: getChildren is called on it without a null check, so
		// an element lacking it raises a NullPointerException.
		Element attrsElement = confElement.getChild(ATTRIBUTES);
		List attrList = attrsElement.getChildren();
		for(int i=0;i<attrList.size();i++)
		{
			Element attrElement = (Element)attrList.get(i);
			AttributeModel attributeModel = new AttributeModel();
			attributeModel.initElement(attrElement);
			this.addAttributeModel(attributeModel);
		}
	}

	public void addElement(Element parentElement)
	{
		Element pluginElement = createElement(parentElement);
		parentElement.getChildren().add(pluginElement);
	}
	
	/**
	 * parentElement is not read; the element is returned detached for addElement to attach.
	 */
	public Element createElement(Element parentElement)
	{
		Element pluginElement = new Element(CONTROL_PLUGIN_MODEL);
		pluginElement.setAttribute(PLUGIN_NAME, this.pluginName);
		// Title and icon are written only when set, so a null field leaves the attribute out.
		if(pluginTitle!=null)
		{
			pluginElement.setAttribute(PLUGIN_TITLE, this.pluginTitle);
		}
		if(pluginIcon!=null)
		{
			pluginElement.setAttribute(PLUGIN_ICON, this.pluginIcon);
		}
		if(this.editorFunction!=null)
		{
			Element editorFucntionElement = new Element(EDITOR_FUNCTION);
			// CDATA keeps the function text literal, so characters such as < or & in it need no
			// escaping in the output.
			CDATA editorData = new CDATA(this.editorFunction);
			editorFucntionElement.addContent(editorData);
			pluginElement.getChildren().add(editorFucntionElement);
		}
		return pluginElement;
	}
	
	public void addAttributeModel(AttributeModel attributeModel)
	{
		// An attribute whose id is already present replaces the earlier one in place.
		this.attributeModels.put(attributeModel.getId(), attributeModel);
	}
	
	public void updateAttributeModel(AttributeModel attributeModel)
	{
		this.attributeModels.put(attributeModel.getId(), attributeModel);
	}
	
	public AttributeModel getAttributeModel(String id)
	{
		// Returns null for an unknown id.
		AttributeModel attributeModel = (AttributeModel)this.attributeModels.get(id);
		return attributeModel;
	}
	
	public Iterator getAttributeModelIterator()
	{
		return this.attributeModels.values().iterator();
	}
	
	public void deleteAttributeModel(String id)
	{
		this.attributeModels.remove(id);
	}

	public String getCompilerClassName() {
		return compilerClassName;
	}

	public void setCompilerClassName(String compilerClassName) {
		this.compilerClassName = compilerClassName;
	}

	public String getEditorFunction() {
		return editorFunction;
	}

	public void setEditorFunction(String editorFunction) {
		this.editorFunction = editorFunction;
	}

	public MappingModel getMappingModel() {
		return mappingModel;
	}

	public void setMappingModel(MappingModel mappingModel) {
		this.mappingModel = mappingModel;
	}

	public String getPluginIcon() {
		return pluginIcon;
	}

	public void setPluginIcon(String pluginIcon) {
		this.pluginIcon = pluginIcon;
	}

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public String getPluginTitle() {
		return pluginTitle;
	}

	public void setPluginTitle(String pluginTitle) {
		this.pluginTitle = pluginTitle;
	}
	
}

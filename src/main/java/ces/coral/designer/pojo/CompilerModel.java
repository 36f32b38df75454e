/*
 * Holds an ordered set of parameter models keyed by parameter name, loaded from a configuration
 * element and written back as a "target" element. initElement reads the tag text and turns each
 * child element into a ParamModel. createElement lets each stored param add itself under a new
 * element, in map order, and addElement attaches that result to the given parent. The add, update,
 * get and delete methods all act on the same map.
 */
package ces.coral.designer.pojo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class CompilerModel {
	
	public static final String COMPILER_MODEL = "target";
	
	public static final String TAG_NAME = "TAGNAME";
	
	private String tagName;
	
	/**
	 * Keyed by ParamModel.getParamName; LinkedHashMap keeps first-insertion order, which sets the
	 * order of the children createElement writes, and a later put with a known name replaces the
	 * value without moving it.
	 */
	private Map paramModels;
	
	public CompilerModel()
	{
		paramModels = new LinkedHashMap();
	}
	
	public void initElement(Element confElement)
	{
		this.tagName = confElement.getChildText(TAG_NAME);
		// All children are taken, with no filter by tag name; two children with the same parameter
		// name leave only the last one, at the position of the first.
		List paramList = confElement.getChildren();
		for(int i=0;i<paramList.size();i++)
		{
			Element paramElement = (Element)paramList.get(i);
			ParamModel paramModel = new ParamModel();
			paramModel.initElement(paramElement);
			this.paramModels.put(paramModel.getParamName(), paramModel);
		}
	}
	
	public void addElement(Element parentElement)
	{
		Element compilerElement = createElement(parentElement);
		parentElement.getChildren().add(compilerElement);
	}
	
	/**
	 * parentElement is not read here; the returned element is not yet in any tree, so callers who
	 * want it attached use addElement.
	 */
	public Element createElement(Element parentElement)
	{
		Element compilerElement = new Element(COMPILER_MODEL);
		Iterator paramModelIterator = this.paramModels.values().iterator();
		while(paramModelIterator.hasNext())
		{
			ParamModel paramModel = (ParamModel)paramModelIterator.next();
			paramModel.addElement(compilerElement);
		}
		return compilerElement;
	}
	
	public void addParam(ParamModel param)
	{
		this.paramModels.put(param.getParamName(), param);
	}
	
	/**
	 * Same put as addParam: a new name appends the param, a known name replaces the entry in
	 * place.
	 */
	public void updateParam(ParamModel param)
	{
		this.paramModels.put(param.getParamName(), param);
	}
	
	public Iterator getParamIterator()
	{
		return this.paramModels.values().iterator();
	}
	
	/**
	 * Returns null when no param has that name.
	 */
	public ParamModel getParam(String paramName)
	{
		ParamModel paramModel = (ParamModel)this.paramModels.get(paramName);
		return paramModel;
	}
	
	public void deleteParam(String paramName)
	{
		this.paramModels.remove(paramName);
	}

}

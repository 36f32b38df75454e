/*
 * Holds an ordered set of parameter models keyed by parameter name and writes them back under a
 * "source" element. initElement turns every child of the given element into a ParamModel.
 * createElement has each stored param add itself to a new element in map order, and addElement
 * attaches the result to the parent. Add, update, get and delete all work on the one map.
 */
package ces.coral.designer.pojo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class ConditionModel {
	
	public static final String CONDITION_MODEL = "source";
	
	private Map paramModels;
	
	public ConditionModel()
	{
		paramModels = new LinkedHashMap();
	}
	
	public void initElement(Element confElement)
	{
		// Children with the same parameter name collapse to the last one read, kept at the first
		// one's position.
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
	 * parentElement is not read; the element is returned detached.
	 */
	public Element createElement(Element parentElement)
	{
		Element compilerElement = new Element(CONDITION_MODEL);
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
	
	public void updateParam(ParamModel param)
	{
		this.paramModels.put(param.getParamName(), param);
	}
	
	public Iterator getParamIterator()
	{
		return this.paramModels.values().iterator();
	}
	
	/**
	 * Returns null for an unknown name.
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

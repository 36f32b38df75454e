/*
 * Describes a key: a name, a class name and a set of key parameters keyed by parameter name.
 * initElement reads the parameters from an id-params child and createElement writes them back
 * under a new id-params element, each parameter handling its own attributes through IdParamModel.
 */
package ces.coral.busi.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * 用于描述数据实体主键的数据结构
 * 
 *
 */
public class IdModel {
	//以下定义的是编译成XML文件时需要使用的XML文件标签和属性的定义
	public static final String ID_MODEL="id-model";
	public static final String ID_MODELS="id-models";
	public static final String ID_NAME="id-name";//主键名称
	public static final String ID_CLASS_NAME="id-class-name";//主键类名
	
	String idName;//主键名称
	private String idClassName;//主键类名
	/**
	 * HashMap, so createElement writes parameters in no fixed order; a repeated name keeps only
	 * the last parameter.
	 */
	private Map idParams=new HashMap();//主键参数,参数名称为键值,参数模型为值，有时主键的构成是来源于多个参数的综合
	
    /**
     * 初始化配置文件
     */
	public void initElement(Element confElement){
		this.idName=confElement.getAttributeValue(ID_NAME);
		this.idClassName=confElement.getAttributeValue(ID_CLASS_NAME);
		// Only the first id-params child is read, and every element inside it is taken as a
		// parameter whatever its tag name.
		Element paramsElement=confElement.getChild(IdParamModel.ID_PARAM_MODELS);
		if (paramsElement!=null){//如果存在主键参数的描述
			List idParamList=paramsElement.getChildren();
			for (int i=0;i<idParamList.size();i++){
				Element idParamElement=(Element)idParamList.get(i);
				IdParamModel idParam=new IdParamModel();
				idParam.initElement(idParamElement);
				this.idParams.put(idParam.getParamName(), idParam);
			}
		}
	}
	
	/**
	 * 添加主键模型为XML元素
	 * @param parentElement
	 */
	public void addElement(Element parentElement){
		Element idElement=this.createElement(parentElement);
		parentElement.getChildren().add(idElement);
	}
	
	/**
	 * 创建Jdom元素
	 * @param parentElement
	 * @return Element
	 */
	public Element createElement(Element parentElement){
		Element idElement=new Element(ID_MODEL);
		if (this.idName != null) idElement.setAttribute(ID_NAME, this.idName);
		if (this.idClassName != null) idElement.setAttribute(ID_CLASS_NAME, this.idClassName);
		// The wrapper is written only when at least one parameter exists, so an empty map
		// round-trips as no id-params element and reads back empty.
		if (idParams.size()>0){//如果该主键的参数大于0
			Element paramsElement=new Element(IdParamModel.ID_PARAM_MODELS);
			idElement.getChildren().add(paramsElement);
			Iterator paramIterator=this.idParams.values().iterator();
			while (paramIterator.hasNext()){
				IdParamModel idParam=(IdParamModel)paramIterator.next();
				idParam.addElement(paramsElement);
			}
		}
		return idElement;
	}
	
	/**
	 * 添加主键参数
	 * @param idParam
	 */
	public void addIdParam(IdParamModel idParam){
		// Replaces any parameter with the same name, so adding and updating behave alike.
		this.idParams.put(idParam.getParamName(), idParam);
	}
	
	/**
	 * 修改主键参数
	 * @param idParam
	 */
	public void updateIdParam(IdParamModel idParam){
		this.idParams.put(idParam.getParamName(), idParam);
	}
	
	/**
	 * 根据主键参数名获取主键参数
	 * @param paramName
	 * @return IdParamModel
	 */
	public IdParamModel getIdParam(String paramName){
		IdParamModel idParam=(IdParamModel)this.idParams.get(paramName);
		return idParam;
	}
	
	/**
	 * 根据主键参数名称删除主键参数
	 * @param paramName
	 */
	public void deleteIdParam(String paramName){
		// An absent name is ignored.
		this.idParams.remove(paramName);
	}
	
	/**
	 * 得到主键参数模型的迭代器
	 * @return
	 */
	public Iterator getIdParamIterator(){
		// The values view is live; removing through the iterator deletes the parameter.
		return this.idParams.values().iterator();
	}
	
	public String getIdClassName() {
		return idClassName;
	}

	public void setIdClassName(String idClassName) {
		this.idClassName = idClassName;
	}

	public String getIdName() {
		return idName;
	}

	public void setIdName(String idName) {
		this.idName = idName;
	}

}

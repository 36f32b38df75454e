/*
 * Models one method entry of an XML configuration. initElement fills it from a JDOM element, and
 * createElement/addElement write it back. It holds the method's attributes, an optional result
 * model, parameters keyed by name, and exceptions keyed by name. Parameters are stored in
 * insertion order but are written and resolved to classes in position order, through
 * getParamsByPosition and MethodParamModel.compareTo. The classModel reference is what
 * deleteFromClassModel works through, and addMethodParam detaches a parameter from its earlier
 * method before adopting it.
 */
package ces.coral.busi.model;

import ces.coral.busi.BusiRuntimeException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * 方法结点的Model对象
 */
public class MethodModel {

    /**
     * Used only by getParamClass, which logs a class-loading failure before rethrowing it.
     */
    protected Log log = LogFactory.getLog(MethodModel.class);

    /**
     * These names are shared by initElement and createElement, so changing one changes both the
     * read and the write format.
     */
    public static final String METHOD_MODEL = "method-model";

    public static final String METHOD_MODELS = "method-models";

    public static final String METHOD_ID = "method-id";

    public static final String METHOD_NAME = "method-name";

    public static final String SHORT_NAME = "short-name";

    public static final String METHOD_TITLE = "method-title";

    /** 方法Id */
    private String methodId;

    /** 短名字 */
    private String shortName;

    /** 方法名 */
    private String methodName;

    /** 方法说明 */
    private String methodTitle;

    /** 方法结果 */
    private MethodResultModel methodResult;

    /** 方法的参数 */
    private Map methodParams = new LinkedHashMap();

    /** 方法的异常 */
    private Map exceptions = new LinkedHashMap();
    
    /** 类对象 */
    private ClassModel classModel;
    
    
    /**
     * 根据配置元素初始化Model对象的属性值
     * @param confElement 配置元素
     */
    public void initElement(Element confElement) {
        // An attribute missing from the element leaves its field null. createElement then skips
        // it, so the attribute stays absent after a round trip.
        methodId = confElement.getAttributeValue(METHOD_ID);
        shortName = confElement.getAttributeValue(SHORT_NAME);
        methodName = confElement.getAttributeValue(METHOD_NAME);
        methodTitle = confElement.getAttributeValue(METHOD_TITLE);
        
        // An existing result model is reused rather than replaced. Its initElement overwrites all
        // three of its fields, and any attribute absent from this element becomes null.
        Element methodResultElement = confElement.getChild(MethodResultModel.METHOD_RESULT_MODEL);
        if (methodResultElement != null) {
            if (methodResult == null) {
                methodResult = new MethodResultModel();
            }
            methodResult.initElement(methodResultElement);
        }
        
        // The map is not cleared first, so calling initElement twice merges parameters. A
        // parameter with a name already present replaces the old one.
        Element methodParamsElement = confElement.getChild(MethodParamModel.METHOD_PARAM_MODELS);
        if (methodParamsElement!=null) {
            List methodParamList = methodParamsElement.getChildren();
            
            // getChildren returns every child element whatever its tag, so each child of the
            // params element is read as a parameter.
            for (int i=0;i<methodParamList.size();i++) {
                Element paramElement = (Element)methodParamList.get(i);
                
                MethodParamModel methodParam = new MethodParamModel();
                methodParam.initElement(paramElement);
                methodParams.put(methodParam.getParamName(),methodParam);
                
            }
        }
        
        // The literal tag "exceptions" must match the one createElement writes.
        Element exceptionsElement = confElement.getChild("exceptions");
        if (exceptionsElement!=null) {
            List exceptionList = exceptionsElement.getChildren();
            for (int i=0;i<exceptionList.size();i++) {
                Element exceptionElement = (Element)exceptionList.get(i);
                
                ExceptionModel exceptionModel = new ExceptionModel();
                exceptionModel.initElement(exceptionElement);
                this.exceptions.put(exceptionModel.getExceptionName(),exceptionModel);
            }
        }
    }
    
    /**
     * 将Model对象的属性添加到父配置元素中去
     * @param parentElement
     */
    public void addElement(Element parentElement) {
        // createElement does not use its parent argument, so the new element is attached only
        // here.
        Element methodElement = createElement(parentElement);
        parentElement.getChildren().add(methodElement);
    }
    
    /**
     * 根据MethodModel的属性创建元素
     * @param parentElement
     * @return Element对象
     */
    public Element createElement(Element parentElement) {
        // Fields that are null are omitted, not written as empty attributes.
        Element methodElement = new Element(METHOD_MODEL);
        if (methodId != null) methodElement.setAttribute(METHOD_ID,methodId);
        
        if (shortName != null) methodElement.setAttribute(SHORT_NAME,shortName);
        if (methodName != null) methodElement.setAttribute(METHOD_NAME,methodName);
        if (methodTitle != null) methodElement.setAttribute(METHOD_TITLE,methodTitle);
        
        if (methodResult!=null) {
            methodResult.addElement(methodElement);
        }
        
        // The params wrapper is written only when at least one parameter exists. initElement
        // treats a missing wrapper the same as an empty one.
        if (methodParams.size()>0) {
            Element methodParamsElement = new Element(MethodParamModel.METHOD_PARAM_MODELS);
            methodElement.getChildren().add(methodParamsElement);
            
            // Parameters are written by ascending position, not insertion order. For example, a
            // (position 2) added before b (position 1) is written as b, then a.
            List methodParamList = getParamsByPosition();
            for (int i=0;i<methodParamList.size();i++) {
                MethodParamModel methodParam = (MethodParamModel)methodParamList.get(i);
                methodParam.addElement(methodParamsElement);
                
            }
           
        }
        
        // Unlike params, the exceptions wrapper is always written, even when empty. initElement
        // reads an empty one as no exceptions.
        Element exceptionsElement = new Element("exceptions");
        methodElement.getChildren().add(exceptionsElement);
        
        Iterator exceptionIterator = exceptions.values().iterator();
        while (exceptionIterator.hasNext()) {
            ExceptionModel exceptionModel = (ExceptionModel)exceptionIterator.next();
            
            exceptionModel.addElement(exceptionsElement);
        }
        return methodElement;
    }
    
    /**
     * 将本方法从所属类删除
     *
     */
    public void deleteFromClassModel() {
        // The containsMethod check means deleteMethod is called only when the class actually holds
        // an entry under this methodId.
        if (classModel!=null && classModel.containsMethod(methodId)) {
            classModel.deleteMethod(methodId);
        }
    }

    /**
     * 将异常结点添加到方法中
     * @param exceptionModel
     */
    public void addException(ExceptionModel exceptionModel) {
        
        // Keyed by the exception's name, so an exception with the same name replaces the earlier
        // one and keeps its original iteration slot.
        exceptions.put(exceptionModel.getExceptionName(), exceptionModel);
    }

    /**
     * 将异常结点添加到方法中
     * @param exceptionModel
     */
    public void updateException(ExceptionModel exceptionModel) {
        
        // Behaves exactly like addException: a plain put by name.
        exceptions.put(exceptionModel.getExceptionName(), exceptionModel);
    }
    
    public Iterator getExceptionIterator() {
        // Iterates the live map values, so remove() on this iterator also removes the exception
        // from the method.
        return exceptions.values().iterator();
    }
    
    public ExceptionModel getException(String exceptionName) {
        // Returns null when no exception has that name.
        ExceptionModel exceptionModel = (ExceptionModel)exceptions.get(exceptionName);
        return exceptionModel;
    }

    /**
     * 将该异常从方法中删除
     * @param exceptionName
     */
    public void deleteExcpetion(String exceptionName) {
        // Does nothing if the name is absent.
        exceptions.remove(exceptionName);
        
    }

    /**
     * 将参数添加到方法结点中
     * @param methodParam
     */
    public void addMethodParam(MethodParamModel methodParam) {
        // The order matters here. deleteFromMethod still sees the old owner, so it removes the
        // entry there before the owner is replaced. If the old owner is this method, the entry is
        // removed and put again, moving it to the end of insertion order.
        methodParam.deleteFromMethod();
        methodParam.setMethodModel(this);
        methodParams.put(methodParam.getParamName(), methodParam);
    }

    /**
     * 将参数添加到方法结点中
     * @param methodParam
     */
    public void updateMethodParam(MethodParamModel methodParam) {
        // Unlike addMethodParam, this does not call deleteFromMethod, so any previous owner keeps
        // its entry.
        methodParam.setMethodModel(this);        
        methodParams.put(methodParam.getParamName(), methodParam);
    }
    
    public Iterator getMethodParamIterator() {
        return methodParams.values().iterator();
    }
    
    public List getParamsByPosition() {
        // Copies the values into a new list, so sorting or editing it leaves the map untouched.
        List methodParamList = new ArrayList();
        Iterator methodParamIterator = methodParams.values().iterator();
        while (methodParamIterator.hasNext()) {
            MethodParamModel methodParam = (MethodParamModel)methodParamIterator.next();
            
            methodParamList.add(methodParam);
        }
        
        // The sort uses MethodParamModel.compareTo, which orders by ascending position.
        // Collections.sort is stable, so parameters with equal positions keep their insertion
        // order.
        Collections.sort(methodParamList);
        return methodParamList;
    }
    
    /**
     * Resolves each parameter's type in position order, so the array matches the method's argument
     * order. For example, package "java.lang" with class "String" loads java.lang.String.
     */
    public Class[] getParamClass() {
        List paramList = getParamsByPosition();
        
        Class paramClasses[] = new Class[paramList.size()];
        
        for (int i=0;i<paramList.size();i++) {
            MethodParamModel methodParam = (MethodParamModel)paramList.get(i);
            
            // String concatenation turns a null package or class name into the text "null".
            String paramClassName = methodParam.getPackageName() 
                                    + "." 
                                    + methodParam.getClassName();
            try {
                paramClasses[i] = Class.forName(paramClassName);
            } catch(Exception genE) {
                log.error(genE.getMessage(),genE);
                // A single unresolvable class aborts the whole array with a BusiRuntimeException.
                throw new BusiRuntimeException(genE.getMessage(),genE);
            }
        }
        return paramClasses;
        
    }

    /**
     * 根据参数名获取参数Model对象
     * @param paramName
     * @return MethodParam对象
     */
    public MethodParamModel getMethodParam(String paramName) {
        // Returns null when no parameter has that name.
        MethodParamModel methodParam = (MethodParamModel)methodParams.get(paramName);
        return methodParam;
    }

    public boolean containParam(String paramName) {
        return methodParams.containsKey(paramName);
    }

    /**
     * 将参数从方法中删除
     * @param paramName
     */
    public void deleteMethodParam(String paramName) {

        // Does nothing if the name is absent.
        methodParams.remove(paramName);
        
    }

    public String getMethodId() {
        return methodId;
    }

    public void setMethodId(String methodId) {
        this.methodId = methodId;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public MethodResultModel getMethodResult() {
        return methodResult;
    }

    public void setMethodResult(MethodResultModel methodResult) {
        this.methodResult = methodResult;
    }

    public String getMethodTitle() {
        return methodTitle;
    }

    public void setMethodTitle(String methodTitle) {
        this.methodTitle = methodTitle;
    }

    public ClassModel getClassModel() {
        return classModel;
    }

    public void setClassModel(ClassModel classModel) {
        this.classModel = classModel;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}

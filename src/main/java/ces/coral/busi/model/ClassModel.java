/*
 * Holds one class definition, made of a name, a title and an insertion-ordered map of MethodModel
 * entries keyed by method id, and moves it between a ".cml" XML file, JDOM elements and the owning
 * PackageModel. Loading runs initFile, then initElement, then MethodModel.initElement for each
 * child of "method-models". Writing runs save or addElement, then popClassElement, then
 * MethodModel.addElement. When confFileName is unset it is derived from the package directory name
 * and the class name, so packageModel and className must be set before a path is resolved.
 */
package ces.coral.busi.model;

import ces.coral.busi.BusiRuntimeException;

import java.io.File;
import java.io.FileInputStream;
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
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class ClassModel {
	/**
	 * log
	 */
	protected Log log = LogFactory.getLog(ClassModel.class);
	
	/**
	 * 类型
	 */
	public static final String CLASS_MODELS = "class-models";
	/**
	 * CLASS_MODEL is both the root element that save writes and the element createElement builds,
	 * so files and embedded elements share one shape.
	 */
	public static final String CLASS_MODEL = "class-model";
	public static final String CLASS_NAME = "class-name";
	public static final String CLASS_TITLE = "class-title";
	
	/**
	 * 类名
	 */
	private String className;
	
	/**
	 * 类标题
	 */
	private String classTitle;
	
	/**
	 * 定义文件名
	 */
	private String confFileName;
	
	/**
	 * 所属的包
	 */
    private PackageModel packageModel;
    
    /**
     * 方法的Map
     */
    private Map methods = new LinkedHashMap();
	
	/**
     * 读文件，并设置属性值
     */
    public void initFile () {
        // The directory name is joined directly, so "/m/pkg/" and "Order" give "/m/pkg/Order.cml",
        // and any separator must come from getPackageDirName.
        if (confFileName == null) {
            confFileName = packageModel.getPackageDirName() + className + ".cml";
        }
        // The false argument turns off DTD validation, so a file without a DTD still parses.
        SAXBuilder saxBuilder = new SAXBuilder(false);
        // 不解析外部实体
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        FileInputStream fis = null;

        // fis is assigned only when the open succeeds, so the inner finally closes a real stream
        // whether or not parsing throws.
        try {
        	fis = new FileInputStream(confFileName);
        	Document confDoc;
        	try {
        		confDoc = saxBuilder.build(fis);
        	} finally {
        		fis.close();
        	}
			// The root element itself is the class element, matching the document that save
			// writes.
			Element classElement = confDoc.getRootElement();
			initElement(classElement);
		} catch (FileNotFoundException fnE) {
			log.error(fnE.getMessage(), fnE);
			throw new RuntimeException (fnE.getMessage(), fnE);
		} catch (JDOMException domE) {
			log.error(domE.getMessage(), domE);
			throw new RuntimeException (domE.getMessage(), domE);
		} catch (IOException ioE) {
			log.error(ioE.getMessage(), ioE);
			throw new RuntimeException (ioE.getMessage(), ioE);
		}
    }

    /**
     * 根据Element设置属性值
     * @param confElement
     */
    public void initElement (Element confElement) {
        // Absent attributes give null. The methods map is not cleared, so a second call merges
        // method entries with the earlier ones.
        className = confElement.getAttributeValue(CLASS_NAME);
        classTitle = confElement.getAttributeValue(CLASS_TITLE);
        // Only the first "method-models" child is read, and every child under it becomes a
        // MethodModel whatever its name. A repeated method id replaces the earlier entry but keeps
        // its first position.
        Element methodsElement = confElement.getChild("method-models");
        if (methodsElement != null) {
            List methodList = methodsElement.getChildren ();
            for (int i = 0; i < methodList.size (); ++i) {
                Element methodElement = (Element)methodList.get (i);
                MethodModel methodModel = new MethodModel ();
                methodModel.initElement(methodElement);
                methods.put(methodModel.getMethodId (), methodModel);
            }
        }
    }
    
    /**
     * 将自己放到父树节点中
     * @param parentElement
     */
    public void addElement (Element parentElement) {
    	// The new element is appended after any children parentElement already has.
    	Element classModellement = createElement (parentElement);
    	parentElement.getChildren ().add (classModellement);
    }
    
    /**
     * 创建Element放到父树中
     * @param confElement
     * @return
     */
    public Element createElement (Element confElement) {
    	Element classModelElement = new Element (CLASS_MODEL);
    	popClassElement (classModelElement);
    	return classModelElement;
    }
    
    /**
     * 将属性和方法定义写入Element
     * @param classModelElement
     */
    public void popClassElement (Element classModelElement) {
    	// Null fields are left out rather than written empty, so a round trip through initElement
    	// restores them as null.
    	if (className != null) classModelElement.setAttribute(CLASS_NAME, className);
    	if (classTitle != null) classModelElement.setAttribute(CLASS_TITLE, classTitle);
        // The wrapper is written only when there is at least one method, and initElement reads a
        // missing wrapper as no methods, so an empty map round-trips.
        if (methods.size () > 0) {
        	Element methodsElement = new Element ("method-models");
        	classModelElement.getChildren().add (methodsElement);
            Iterator methodIterator = methods.values ().iterator();
            while (methodIterator.hasNext ()) {
                MethodModel methodModel = (MethodModel)methodIterator.next ();
                methodModel.addElement (methodsElement);
            }
        }
    }
    
    /**
     * 保存到定义文件
     * 
     * @throws IOException
     */
    public void save () throws IOException {
        // createConfFileName applies the same path formula as initFile and also stores the result
        // in confFileName.
        if (confFileName == null) {
            confFileName = createConfFileName ();
        }
        XMLOutputter xmlOut = new XMLOutputter ();
        try {
         	Document confDoc = new Document ();
         	Element classElement = new Element (CLASS_MODEL);
         	popClassElement (classElement);
         	confDoc.setRootElement (classElement);
         	FileOutputStream fos = null;
         	// If the file cannot be opened, the exception goes straight to the outer catch; the
         	// inner finally only runs once the stream exists.
         	// A package added in the modeller has no directory yet.
         	new File (confFileName).getParentFile ().mkdirs ();
         	// Opening with this constructor replaces any existing file content.
         	fos = new FileOutputStream (confFileName);
         	try {
         		xmlOut.output (confDoc, fos);
         	} finally {
         		fos.close ();
         	}
        } catch (IOException ioE) {
            // Unlike initFile, save rethrows the checked IOException unchanged after logging it.
            log.error(ioE.getMessage(), ioE);
            throw ioE;
        }
    }
    
    /**
     * 删除自身定义文件
     */
    public void delete () {
        // The class leaves its package before the path is resolved, so it is gone from the package
        // even when no file exists; packageModel must be non-null here.
        packageModel.deleteClassModel (className);
        if (confFileName == null) {
        	confFileName = createConfFileName ();
        }
        File confFile = new File (confFileName);
        // A missing file is skipped, and the boolean returned by File.delete is not checked.
        if (confFile.exists ()) {
        	confFile.delete ();
        }
    }
    
    /**
     * 产生定义文件名
     * @return
     */
    public String createConfFileName () {
        // The path is cached on first use, so changing className later does not change the path
        // that is returned.
        if (confFileName == null) {
        	confFileName = packageModel.getPackageDirName () + className + ".cml";
        }
        return confFileName;
    }
    
    /**
     * 从所属PackageModel中删除自身，并没有删除对应的定义文件
     */
    public void deleteFromPackage () {
        // The guard makes the call a no-op with no package or when the class was already removed.
        if (packageModel != null && packageModel.containsClassModel (this.className)) {
            packageModel.deleteClassModel (this.className);
        }
    }
    
    /**
     * 添加MethodModel
     * @param method
     */
    public void addMethod (MethodModel method) {
        // The method is detached from its previous owner before being relinked here. An existing
        // entry with the same id is replaced.
        method.deleteFromClassModel ();
        method.setClassModel (this);
        methods.put (method.getMethodId (), method);
    }
    
    /**
     * 得到对应的Class类型
     * @return
     */
    public Class getRealClass () {
        try {
            // For package "com.x" and class "Order" this loads "com.x.Order", initializing it; a
            // missing class becomes a BusiRuntimeException.
            Class realClass = Class.forName (packageModel.getPackageName () + "." + className);
            return realClass;
        } catch (ClassNotFoundException classFE) {
            log.error(classFE.getMessage(), classFE);
            throw new BusiRuntimeException(classFE.getMessage(), classFE);
        }
    }
    
    /**
     * 更新MethodModel
     * @param method
     */
    public void updateMethod (MethodModel method) {
    	// Same steps as addMethod, so a method whose id is not yet present is simply added.
    	method.deleteFromClassModel ();
    	method.setClassModel (this);
        methods.put (method.getMethodId (), method);
    }
    
    /**
     * 得到Methods的Iterator
     * @return
     */
    public Iterator getMethodIterator () {
        // The iterator walks the live map in insertion order; adding or deleting methods during
        // iteration makes it fail.
        return methods.values ().iterator ();
    }
    
    /**
     * 判断是否有对应名称的MethodModel
     * @param methodId
     * @return
     */
    public boolean containsMethod (String methodId) {
        return methods.containsKey (methodId);
    }
    
    /**
     * 得到对应名称的MethodModel
     * @param methodId
     * @return
     */
    public MethodModel getMethod (String methodId) {
        // Returns null when no method has this id.
        MethodModel methodModel = (MethodModel)methods.get (methodId);
        return methodModel;
    }
    
    /**
     * 删除MethodModel
     * @param methodId
     */
    public void deleteMethod (String methodId) {
        // Only the map entry is removed; the method's own link to this class is left as it was.
        methods.remove (methodId);
    }
    
	/**
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}
	/**
	 * @param className the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}
	
	/**
	 * @return the classTitle
	 */
	public String getClassTitle() {
		return classTitle;
	}
	/**
	 * @param classTitle the classTitle to set
	 */
	public void setClassTitle(String classTitle) {
		this.classTitle = classTitle;
	}
	
	/**
	 * @return the confFileName
	 */
	public String getConfFileName() {
		return confFileName;
	}
	/**
	 * @param confFileName the confFileName to set
	 */
	public void setConfFileName(String confFileName) {
		// An explicit path takes precedence over the derived one in initFile, save and delete.
		this.confFileName = confFileName;
	}
	/**
	 * @return the packageModel
	 */
	public PackageModel getPackageModel() {
		return packageModel;
	}
	/**
	 * @param packageModel the packageModel to set
	 */
	public void setPackageModel(PackageModel packageModel) {
		this.packageModel = packageModel;
	}

}

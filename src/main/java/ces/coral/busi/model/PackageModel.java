/*
 * Models a package entry. Its name, title, relative directory and short name are read from and
 * written to a "package-model" element. The root directory, full configuration file name and
 * PackageManager are set only through setters and are not serialized. Classes keyed by class name
 * and sub-packages keyed by package name are kept in HashMaps, so their iteration order is
 * unspecified. save delegates to the PackageManager, and adding a class first runs the class's own
 * deleteFromPackage.
 */
package ces.coral.busi.model;

import ces.coral.busi.manager.PackageManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * 包结点对象
 */
public class PackageModel {
    
    /**
     * Used by save to record an IOException before rethrowing it.
     */
    protected Log log = LogFactory.getLog(PackageModel.class);

    public static final String PACKAGE_MODEL = "package-model";

    public static final String PACKAGE_MODELS = "package-models";

    public static final String PACKAGE_NAME = "package-name";

    public static final String PACKAGE_TITLE = "package-title";

    public static final String CONF_FILE_NAME = "conf-file-name";

    public static final String DIR_NAME = "dir-name";

    public static final String SHORT_NAME = "short-name";
    
    /** 包名 */
    private String packageName;
    
    /** 包标题 */
    private String packageTitle;
    
    /** 路径名 */
    private String rootDirName;
    
    /** 完整配置文件名 */
    private String fullConfFileName;
    
    /** 相对路径名 */
    private String dirName;
    
    /** 短名 */
    private String shortName;
    
    /** 包管理器*/
    private PackageManager packageManager;
    
    /** 类配置map */
    private Map classModels = new HashMap();
    
    /** 子包配置map */
    private Map packageModels = new HashMap();
    
    /**
     * 根据配置元素初始化Model对象的属性值
     * @param confElement 配置元素
     */
    public void initElement(Element confElement) {
        // Only the four serialized attributes are read. Root directory, configuration file name,
        // classes and sub-packages are left unchanged.
        packageName = confElement.getAttributeValue(PACKAGE_NAME);
        packageTitle = confElement.getAttributeValue(PACKAGE_TITLE);
        dirName = confElement.getAttributeValue(DIR_NAME);
        shortName = confElement.getAttributeValue(SHORT_NAME);
    }
    
    /**
     * 将Model对象的属性添加到父配置元素中去
     * @param parentElement
     */
    public void addElement(Element parentElement) {
        // createElement ignores the parent, so this is where the element is attached.
        Element packageElement = createElement(parentElement);
        parentElement.getChildren().add(packageElement);
    }
    
    /**
     * 根据PackageModel的属性创建元素
     * @param parentElement
     * @return Element对象
     */
    public Element createElement(Element parentElement) {
        // Only the four attributes are written. Classes and sub-packages are not included in this
        // element.
        Element packageElement = new Element(PACKAGE_MODEL);
        if (this.packageName != null) packageElement.setAttribute(PACKAGE_NAME,this.packageName);
        if (this.packageTitle != null) packageElement.setAttribute(PACKAGE_TITLE,this.packageTitle);    
        if (dirName != null) packageElement.setAttribute(DIR_NAME,dirName);
        if (shortName != null) packageElement.setAttribute(SHORT_NAME,shortName);
        
        return packageElement;
    }


    /**
     * 保存
     * @throws IOException
     */
    public void save() throws IOException {
        // Requires packageManager to be set, or the call throws NullPointerException. An
        // IOException is logged and rethrown unchanged, so callers still receive it.
        try {
            packageManager.save();
        } catch(IOException ioE) {
            log.error(ioE.getMessage(),ioE);
            throw ioE;
        }
        
    }
    
    public String getPackageDirName() {
        
        // Plain concatenation with no separator added. "/data/" + "pkg" gives "/data/pkg", but
        // "/data" + "pkg" gives "/datapkg". A null part appears as the text "null".
        return rootDirName + dirName;
    }
    
    /**
     * 将类添加到包中
     * @param classModel
     */
    public void addClassModel(ClassModel classModel) {
        // The order matters: deleteFromPackage runs while the class still refers to its old
        // package, before setPackageModel replaces that reference.
        classModel.deleteFromPackage();
        classModel.setPackageModel(this);
        // Keyed by class name, so a class with the same name replaces the previous entry.
        classModels.put(classModel.getClassName(), classModel);
    }


    /**
     * 更新包中的类
     * @param classModel
     */
    public void updateClassModel(ClassModel classModel) {
        // Performs the same steps as addClassModel.
        classModel.deleteFromPackage();
        classModel.setPackageModel(this);
        classModels.put(classModel.getClassName(), classModel);
        
    }

    public Iterator getClassModelIterator() {
        return classModels.values().iterator();
    }
    
    
    public boolean containsClassModel(String className) {
        return classModels.containsKey(className);
    }
    
    public ClassModel getClassModel(String className) {
        ClassModel classModel = (ClassModel)classModels.get(className);
        return classModel;
    }

    /**
     * 将该类从包中删除
     * @param className
     */
    public void deleteClassModel(String className) {
        // Does nothing if the name is absent. The removed class keeps its reference to this
        // package.
        classModels.remove(className);        
    }


    public void addPackageModel(PackageModel packageModel) {
        // Unlike classes, a sub-package gets no back-reference to this package. A sub-package with
        // the same name replaces the old one.
        packageModels.put(packageModel.getPackageName(),packageModel);
        
    }

    
    public void updatePackageModel(PackageModel packageModel) {
        packageModels.put(packageModel.getPackageName(),packageModel);
        
    }
    
    public Iterator getPackageModelIterator() {
        return packageModels.values().iterator();
    }
    
    public PackageModel getPackageModel(String packageName) {
        // Returns null when no sub-package has that name.
        PackageModel packageModel = (PackageModel)packageModels.get(packageName);
        return packageModel;
    }
    public void deletePackageModel(String packageName) {
        packageModels.remove(packageName);
        
    }
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getFullConfFileName() {
        return fullConfFileName;
    }

    public void setFullConfFileName(String fullConfFileName) {
        this.fullConfFileName = fullConfFileName;
    }

    public PackageManager getPackageManager() {
        return packageManager;
    }

    public void setPackageManager(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public String getRootDirName() {
        return rootDirName;
    }

    public void setRootDirName(String rootDirName) {
        this.rootDirName = rootDirName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
    
}

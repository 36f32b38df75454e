/*
 * Loads package models from an XML configuration file and, for each package, reads every file in
 * its directory under the CES home as a class configuration. Packages are kept in an ordered map
 * keyed by package name. getInstance builds and loads the shared manager on first use, with
 * control running init, initElement, initPackage, then addPackageModel. Every package stored gets
 * the root directory and a back-reference to this manager. Class and method lookups walk package,
 * then class, then method, and save writes all packages back to the same file.
 */
package ces.coral.busi.manager;

import ces.coral.busi.model.ClassModel;
import ces.coral.busi.model.MethodModel;
import ces.coral.busi.model.PackageModel;
import ces.coral.file.CesGlobals;

import java.io.File;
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
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class PackageManager {

    protected static Log   log                 = LogFactory.getLog(PackageManager.class);
    public static final String DEFALUT_CONF_FILE_NAME = "package-conf.xml";

    /**
     * This lazy singleton is not synchronized; a failure in init leaves no instance behind, so
     * a later caller tries again.
     */
    public static PackageManager getInstance(){
        if(instance==null){
            PackageManager newInstance = new PackageManager();
            newInstance.init();
            instance = newInstance;
        }
        return instance;
    }

    /**
     * Keyed by package name in insertion order, which is the order save writes them back; a
     * repeated name replaces the value in place.
     */
    private Map packageModels = new LinkedHashMap();
    private static PackageManager instance;
    private String confFileName;

    public PackageManager() {
    }

    /**
     * Resolves the default file name when none was set, then builds the document; any read or
     * parse failure is logged and rethrown unchecked before any package is loaded.
     */
    public void init(){
        //从 xml文件中读文件
        SAXBuilder builder = new SAXBuilder();
        Document doc  =  null;
        try {
            if(confFileName==null){
                confFileName = getConfFileName();
            }
            doc = builder.build(confFileName);
        } catch (Exception genE) {
            log.error(genE.getMessage(),genE);
            throw new RuntimeException(genE.getMessage(),genE);
        }
        Element confElement = doc.getRootElement();
        initElement(confElement);
    }

    /**
     * Only direct children named package-model are read. The map is not cleared first, so calling
     * this again merges packages, with later names replacing earlier ones.
     */
    public void initElement(Element confElement){
        List packageList = confElement.getChildren("package-model");
        for (int i = 0; i < packageList.size(); i++) {
            Element packageElement = (Element) packageList.get(i);
            PackageModel packageModel = new PackageModel();
            packageModel.initElement(packageElement);
            // The trailing slash matters because initPackage joins this root and the package
            // directory name with no separator of its own.
            String rootDirName = CesGlobals.getCesHome()+"/";
            // A missing or unreadable package directory holds no classes.
            initPackage(packageModel,rootDirName);
            // Stores the package through updatePackageModel, which also sets its root directory
            // and manager reference.
            addPackageModel(packageModel);
        }
    }

    /**
     * 将所有包模型保存到配置文件中。
     */
    public void save() throws IOException{
        Document confDoc = new Document();
        Element rootElement = new Element("conf");
        confDoc.setRootElement(rootElement);
        for (Iterator packageModelIterator=packageModels.values().iterator();packageModelIterator.hasNext();){
            PackageModel packageModel = (PackageModel)packageModelIterator.next();
            packageModel.addElement(rootElement);
        }
        XMLOutputter xmlOut = new XMLOutputter();
        xmlOut.setFormat(Format.getPrettyFormat());
        FileOutputStream fos = null;
        try {
            // The file is overwritten with the packages currently held in memory. IO failures are
            // logged and rethrown to the caller.
            fos = new FileOutputStream(getConfFileName());
            xmlOut.output(confDoc,fos);
        } catch (FileNotFoundException fnE) {
            log.error(fnE.getMessage(),fnE);
            throw fnE;
        }catch(IOException ioE){
            log.error(ioE.getMessage(),ioE);
            throw ioE;
        }finally{
        	if(fos!=null){
        	    fos.close();
        	}
        }
    }

    /**
     * Builds the directory path by plain string joining, so confDir must end with a separator. For
     * example, "/ces/" plus "pkg/a" gives "/ces/pkg/a". Classes are added in whatever order
     * File.listFiles returns, which Java does not specify.
     */
    public void initPackage(PackageModel packageModel,String confDir){
        String packageDirName = confDir+packageModel.getDirName();
        File packageDir = new File(packageDirName);
        File[] classFiles = packageDir.listFiles();
        // listFiles returns null when the path is not a readable directory; the null test in the
        // loop condition turns that into zero iterations.
        for(int i=0;classFiles!=null && i<classFiles.length;i++){
            File classFile = classFiles[i];
            // Every file in the directory is parsed as a class configuration, including non-class
            // files and subdirectories.
            ClassModel classModel = new ClassModel();
            // The absolute path lets each class model reopen its own file later regardless of the
            // working directory.
            classModel.setConfFileName(classFile.getAbsolutePath());
            classModel.initFile();
            packageModel.addClassModel(classModel);
        }
    }

    /**
     * Adding and updating are the same operation here.
     */
    public void addPackageModel(PackageModel packageModel){
        updatePackageModel(packageModel);
    }

    /**
     * Reattaches the root directory and this manager before storing, replacing any package of the
     * same name.
     */
    public void updatePackageModel(PackageModel packageModel){
        packageModel.setRootDirName(CesGlobals.getCesHome()+"/");
        packageModel.setPackageManager(this);
        packageModels.put(packageModel.getPackageName(),packageModel);
    }

    /**
     * Iterates the live map values, so it sees later additions and removals.
     */
    public Iterator getPackageModelIterator(){
        return packageModels.values().iterator();
    }

    /**
     * Returns null for an unknown package name.
     */
    public PackageModel getPackageModel(String packageName){
        PackageModel packageModel = (PackageModel)packageModels.get(packageName);
        return packageModel;
    }

    public void deletePackageModel(String packageName){
        packageModels.remove(packageName);
    }

    /**
     * Throws if the package is unknown; the class lookup result is returned as
     * PackageModel.getClassModel gives it.
     */
    public ClassModel getClassModel(String packageName,String className){
        PackageModel packageModel = (PackageModel)packageModels.get(packageName);
        if(packageModel==null){
            String errorMsg = "The packageModel("+packageName+") does not exist!";
            log.error(errorMsg);
            throw new RuntimeException(errorMsg);
        }
        ClassModel classModel = packageModel.getClassModel(className);

        return classModel;
    }

    /**
     * Stricter than getClassModel: a missing package or a missing class both log and throw, and
     * the method result comes straight from ClassModel.getMethod.
     */
    public MethodModel getMethodModel(String packageName,String className,String methodId){
        PackageModel packageModel = (PackageModel)packageModels.get(packageName);
        if(packageModel==null){
            String errorMsg = "The packageModel("+packageName+") does not exist!";
            log.error(errorMsg);
            throw new RuntimeException(errorMsg);
        }
        ClassModel classModel = packageModel.getClassModel(className);
        if(classModel==null){
            String errorMsg = "The ClassModel("+className+") in package("+packageName+")" +
                    "  does not exist!";
            log.error(errorMsg);
            throw new RuntimeException(errorMsg);
        }
        MethodModel methodModel = classModel.getMethod(methodId);
        return methodModel;
    }

    /**
     * The path is resolved once and then kept.
     */
    public String getConfFileName(){
        if(confFileName==null){
            confFileName = CesGlobals.getCesHome()+"/"+DEFALUT_CONF_FILE_NAME;
        }
        return confFileName;
    }

    public void setConfFileName(String confFileName) {
        this.confFileName = confFileName;
    }

    /**
     * Loads packages and their class files, then rewrites the package configuration file.
     */
    public static void main(String[] args) throws Exception{
        getInstance().save();

    }
}

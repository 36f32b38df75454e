/*
 * Holds one application's settings and its modules in two XML forms. The short entry form carries
 * name, title, directory and configuration file name; initEntry reads it and createEntryElement
 * writes it. The full per-app file is read by initFile and initElement and written by
 * saveSelfContent and popElement. Modules are kept in an ordered map by module name, each pointing
 * back to this app. Some getters cut configured fully qualified class names down to simple names.
 */
package ces.coral.busi.model;

import ces.coral.busi.manager.AppManager;
import ces.coral.lang.StringUtil;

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
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 应用实体
 */
public class AppModel {

	/**
	 * A per-instance logger that every load and save failure goes through before the exception is
	 * passed on.
	 */
	protected Log log = LogFactory.getLog(AppModel.class);
    /**
     * These attribute and element names are used both to read and to write, so changing one stops
     * existing files from loading that value.
     */
    public static final String APP_MODELS = "app-models";
    public static final String APP_MODEL = "app-model";
    public static final String APP_NAME = "app-name";
    public static final String APP_PACKAGE_NAME = "package-name";
    public static final String SOURCE_PACKAGE = "source-pckage";
    public static final String APP_TITLE = "app-title";
    public static final String DIR_NAME = "dir-name";
    public static final String USER_CLASS_NAME = "user-full-class-name";
    public static final String DATE_UTIL_CLASS_NAME = "date-util-class-name";
    public static final String STRING_UTIL_CLASS_NAME = "string-util-class-name";
    public static final String CONF_FILE_NAME = "conf-file-name";
    public static final String TRUE_VALUE = "true";
    public static final String DOT = ".";

    private String appName;
    private String appPackageName;
    private String appTitle;
    private String dirName;
    private boolean sourcePackage;
    private String confFileName;
    /**
     * confFileName is the value stored in the entry element, while fullConfFileName is the path
     * actually opened and written. This class never derives one from the other.
     */
    private String fullConfFileName;
    private String userClassName;
    private String dateUtilClassName;
    private String stringUtilClassName;
    /**
     * Keyed by module name in insertion order; popElement writes modules in this order.
     */
    private Map appModules = new LinkedHashMap();
    private AppManager appManager;

    public AppModel() {

    }


    /**
     * Reads only the four entry attributes; package name, utility classes, the source flag and
     * modules are left untouched. A missing attribute yields null.
     */
    public void initEntry(Element confElement){
        appName = confElement.getAttributeValue(APP_NAME);
        appTitle = confElement.getAttributeValue(APP_TITLE);
        dirName = confElement.getAttributeValue(DIR_NAME);
        confFileName = confElement.getAttributeValue(CONF_FILE_NAME);
    }

    /**
     * fullConfFileName must be set before this call. The stream is closed on either path.
     */
    public void initFile() throws IOException {
        // The false argument turns off DTD validation, so the file only needs to be well formed.
        SAXBuilder saxBuilder  = new SAXBuilder(false);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fullConfFileName);
            Document confDoc = saxBuilder.build(fis);
            Element confElement = confDoc.getRootElement();
            initElement(confElement);
        }catch (FileNotFoundException fnE) {
            log.error(fnE.getMessage(), fnE);
            throw fnE;
        } catch (JDOMException domE) {
            log.error(domE.getMessage(), domE);
            // The JDOM error is logged with its stack trace here because the new IOException
            // carries only its message.
            throw new IOException(domE.getMessage());
        }  catch (IOException ioE) {
            log.error(ioE.getMessage(), ioE);
            throw ioE;
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
    }
    /**
     * Does not read conf-file-name, which comes only from the entry form. Modules are taken from
     * every child of app-modules whatever its tag. The map is not cleared, so repeated calls
     * accumulate modules, and a later module of the same name replaces an earlier one.
     */
    public void initElement(Element confElement){
       appName = confElement.getAttributeValue(APP_NAME);
       appPackageName = confElement.getAttributeValue(APP_PACKAGE_NAME);
       appTitle = confElement.getAttributeValue(APP_TITLE);
       dirName = confElement.getAttributeValue(DIR_NAME);
       // The comparison is exact and case-sensitive, so a missing attribute or "TRUE" gives false.
       sourcePackage =TRUE_VALUE.equals(confElement.getAttributeValue(SOURCE_PACKAGE));
       userClassName = confElement.getAttributeValue(USER_CLASS_NAME);
       dateUtilClassName = confElement.getAttributeValue(DATE_UTIL_CLASS_NAME);
       stringUtilClassName = confElement.getAttributeValue(STRING_UTIL_CLASS_NAME);
       Element appModulesElement = confElement.getChild("app-modules");
       if(appModulesElement!=null){
            List appModuleList = appModulesElement.getChildren();
            for (int i = 0; i < appModuleList.size(); i++) {
                Element appModuleElement = (Element) appModuleList.get(i);
                AppModule appModule = new AppModule();
                appModule.initElement(appModuleElement);
                appModule.setAppModel(this);
                appModules.put(appModule.getModuleName(), appModule);
            }
       }
    }

    public void popElement(Element appElement){
        // JDOM rejects a null attribute value, so unset fields are left out.
        if (appName != null) appElement.setAttribute(APP_NAME, appName);
        if (appPackageName != null) appElement.setAttribute(APP_PACKAGE_NAME, appPackageName);
        if (appTitle != null) appElement.setAttribute(APP_TITLE, appTitle);
        if (dirName != null) appElement.setAttribute(DIR_NAME, dirName);
        if (userClassName != null) appElement.setAttribute(USER_CLASS_NAME, userClassName);
        if (dateUtilClassName != null) appElement.setAttribute(DATE_UTIL_CLASS_NAME,dateUtilClassName);
        if (stringUtilClassName != null) appElement.setAttribute(STRING_UTIL_CLASS_NAME,stringUtilClassName);
        // The source flag is always written, as "true" or "false", so a file saved here
        // round-trips through initElement.
        appElement.setAttribute(SOURCE_PACKAGE, String.valueOf(sourcePackage));

        // The app-modules element is written only when there are modules; initElement accepts its
        // absence.
        if(appModules.size()>0){
            Element appModulesElement = new Element("app-modules");
            appElement.getChildren().add(appModulesElement);
            for (Iterator appModuleIterator = appModules.values().iterator(); appModuleIterator.hasNext();) {
                AppModule appModule = (AppModule)appModuleIterator.next();
                appModule.addElement(appModulesElement);
            }
        }
    }

    public void addEntryElement(Element parentElement){
        Element appEntryElement = createEntryElement(parentElement);
        // JDOM's children list is live, so adding to it attaches the element to the parent.
        parentElement.getChildren().add(appEntryElement);
    }

    /**
     * Builds a detached element holding only the entry attributes; addEntryElement is the step
     * that attaches it.
     */
    public Element createEntryElement(Element parentElement){
        Element appEntryElement = new Element(APP_MODEL);
        if (appName != null) appEntryElement.setAttribute(APP_NAME, appName);
        if (appTitle != null) appEntryElement.setAttribute(APP_TITLE, appTitle);
        if (dirName != null) appEntryElement.setAttribute(DIR_NAME, dirName);
        if (confFileName != null) appEntryElement.setAttribute(CONF_FILE_NAME,confFileName);
        return appEntryElement;
    }

    public void save() throws IOException{
        try {
            // Writes the app's own file; the entry list is saved by AppManager. IOException is
            // logged and passed on to the caller.
            saveSelfContent();
        }  catch (IOException ioE) {
            log.error(ioE.getMessage(), ioE);
            throw ioE;
        }
    }
    
    /**
     * Overwrites the file at fullConfFileName with a conf root built by popElement; a null path
     * fails when the stream is opened.
     */
    public void saveSelfContent() throws IOException{
        Document confDoc = new Document();
        Element appElement = new Element("conf");
        confDoc.setRootElement(appElement);
        popElement(appElement);
        XMLOutputter xmlOut = new XMLOutputter();
        xmlOut.setFormat(Format.getPrettyFormat());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(getFullConfFileName());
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
     * 得到用户类的简单名称。
     */
    public String getUserOnlyClassName(){
        // lastIndexOf gives -1 when there is no dot, so substring(0) keeps the whole name. For
        // example, "a.b.User" gives "User" and "User" stays "User". A null userClassName throws
        // NullPointerException, and the same holds for the two utility getters below.
        int docIndex = userClassName.lastIndexOf(DOT);
        String onlyClassName = userClassName.substring(docIndex + 1);
        return onlyClassName;
    }

    /**
     * 得到用户方法参数的名称。
     */
    public String getUserMethodParamName(){
        String onlyClassName = getUserOnlyClassName();
        String methodParamName = StringUtil.highOnlyHeader(onlyClassName);
        return methodParamName;
    }

    public String getStringUtilOnlyClassName(){
        int docIndex = stringUtilClassName.lastIndexOf(DOT);
        String onlyClassName = stringUtilClassName.substring(docIndex + 1);
        return onlyClassName;
    }

    public String getDateUtilOnlyClassName(){
        int docIndex = dateUtilClassName.lastIndexOf(DOT);
        String onlyClassName = dateUtilClassName.substring(docIndex + 1);
        return onlyClassName;
    }
    
    /**
     * Detaches the module from its current app first, then attaches it here, replacing any module
     * with the same name.
     */
    public void addAppModule(AppModule appModule){
        appModule.deleteFromApp();
        appModule.setAppModel(this); 
        appModules.put(appModule.getModuleName(),appModule);
    }

    /**
     * When a module of that name exists, only its title is copied and the passed object is not
     * stored. Otherwise the passed module is attached and added.
     */
    public void updateAppModule(AppModule appModule){
        // The posted fields are copied onto the stored module, which keeps its objects.
        AppModule dbAppModule = getAppModule(appModule.getModuleName());
        if (dbAppModule != null) {
            dbAppModule.setModuleTitle(appModule.getModuleTitle());
            return;
        }
        appModule.setAppModel(this);
        appModules.put(appModule.getModuleName(),appModule);
    }

    public Iterator getAppModuleIterator() {
        return appModules.values().iterator();
    }

    public AppModule getAppModule(String moduleName) {
        AppModule appModule = (AppModule) appModules.get(moduleName);
        return appModule;
    }
    
    /**
     * Tests the key only, so a name mapped to a null module still counts as present.
     */
    public boolean contains(String moduleName) {
        return appModules.containsKey(moduleName);
    }

    
    public void deleteAppModule(String moduleName) {
        appModules.remove(moduleName);
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getConfFileName() {
        return confFileName;
    }

    public void setConfFileName(String confFileName) {
        this.confFileName = confFileName;
    }

    public String getFullConfFileName() {
        return fullConfFileName;
    }

    public void setFullConfFileName(String fullConfFileName) {
        this.fullConfFileName = fullConfFileName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    

    public boolean isSourcePackage() {
        return sourcePackage;
    }

    public void setSourcePackage(boolean sourcePackage) {
        this.sourcePackage = sourcePackage;
    }

    public String getDateUtilClassName() {
        return dateUtilClassName;
    }

    public void setDateUtilClassName(String dateUtilClassName) {
        this.dateUtilClassName = dateUtilClassName;
    }

    public String getStringUtilClassName() {
        return stringUtilClassName;
    }

    public void setStringUtilClassName(String stringUtilClassName) {
        this.stringUtilClassName = stringUtilClassName;
    }

    public String getUserClassName() {
        return userClassName;
    }

    public void setUserClassName(String userClassName) {
        this.userClassName = userClassName;
    }
}

/*
 * Turns a designer form object into a JSP page and a matching XML config file. The three public
 * entry points pick a converter config file under the home directory (convert.xml or
 * convertStruts.xml) and call saveJsp. saveJsp loads a ConvertFactory, gives it the page's JSP
 * template, JavaScript and tab text, and converts the HTML XML. save2File then merges the results
 * into the template and writes the .jsp and .xml files. An optional plugin from the plugin manager
 * gets hooks before conversion and around each file write. factory, po and makeJspBP are instance
 * fields shared across calls. Only save assigns makeJspBP, so saveFile and saveFileInterface reuse
 * whatever plugin an earlier save on this instance left, or null.
 */
package ces.coral.designer.bo;

import ces.architect.util.bo.CommBo;
import ces.coral.busi.plugin.PluginManager;
import ces.coral.busi.plugin.PluginModel;
import ces.coral.designer.compiler.ConvertFactory;
import ces.coral.designer.compiler.converters.FormConfigData;
import ces.coral.designer.pojo.DesignerDataPo;
import ces.coral.exception.CESException;
import ces.coral.file.CesGlobals;
import ces.coral.lang.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 表单保存时生成JSP页面及其xml配置文件的业务对象.
 */
public class MakeJspBo extends CommBo {

    /**
     * 生成JSP插件名.
     */
    public static final String MAKE_JSP_PLUGIN_NAME = "makeJsp";

    /**
     * commons-logging logger .
     */
    public static final Log log = LogFactory.getLog(MakeJspBo.class);

    /**
     * 生成JSP的业务逻辑所有者.
     */
    private MakeJspBP makeJspBP;

    /**
     * 创建转换工厂类
     */
    private ConvertFactory factory;

    /**
     * 持久层pojo对象，里面有生成JSP需要的各种信息.
     */
    private DesignerDataPo po;

    /**
     * 重载实现了插件机制的保存逻辑的保存方法.
     * 
     * @param formBean 持久层pojo对象.
     * @return 操作返回值.
     */
    public boolean save(Object formBean) {
        // Input of any other type returns false before the plugin is looked up or any file is
        // touched.
        if (!(formBean instanceof DesignerDataPo)) {
            return false;
        }
        try {
            // A plugin lookup failure is rethrown as a RuntimeException, while conversion and
            // write failures below only make the method return false.
            makeJspBP = createMakeJspBP();
        } catch (MakeJspException makeJspE) {
            log.error(makeJspE.getMessage(), makeJspE);
            makeJspE.printStackTrace();
            throw new RuntimeException(makeJspE.getMessage(), makeJspE);
        }
        String configfile = "";
        // Backslashes become forward slashes and one trailing slash is dropped, so "C:\ces\"
        // becomes "C:/ces" and the config path becomes "C:/ces/convert.xml"; an empty home string
        // makes charAt throw StringIndexOutOfBoundsException.
        String appHome = CesGlobals.getCesHome().replace('\\', '/');
        if (appHome.charAt(appHome.length() - 1) == '/') {
            appHome = appHome.substring(0, appHome.length() - 1);
        } else {
            // The else branch leaves the value unchanged.
            appHome = appHome.substring(0, appHome.length());
        }
        configfile = appHome + "/convert.xml";
        // 利用保存方法
        try {
            // Any exception from saveJsp, including the CESException raised when the generated XML
            // fails to parse, is printed and reported as false.
            return saveJsp(formBean, configfile);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 生成感性JSP的保存逻辑.
     * 
     * @param formBean 持久层pojo对象.
     * @return 感性JSP文件的绝对路径.
     */
    public String saveFileInterface(Object formBean) {
        // 判断参数是否在程序逻辑范围之内.
        if (!(formBean instanceof DesignerDataPo)) {
            // An empty string marks wrong input, unlike the error-message text returned for failed
            // generation.
            return "";
        }
        String configfile = "";
        String appHome = CesGlobals.getCesHome().replace('\\', '/');
        if (appHome.charAt(appHome.length() - 1) == '/') {
            appHome = appHome.substring(0, appHome.length() - 1);
        } else {
            appHome = appHome.substring(0, appHome.length());
        }
        // Uses convertStruts.xml instead of convert.xml; otherwise it matches saveFile.
        configfile = appHome + "/convertStruts.xml";
        // 利用保存方法
        try {
            // saveJsp has just assigned po from formBean, so getFilePath returns the path of the
            // page that was written.
            if (!saveJsp(formBean, configfile)) {
                return "生成页面出错!";
            } else {
                // Callers can tell success from failure only by whether the result is this path or
                // text starting with the error message.
                return po.getFilePath();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "生成页面出错!" + ex.getMessage();
        }
    }

    /**
     * 保存生成的JSP.
     * 
     * @param formBean 持久层pojo对象.
     * @return 感性JSP文件的绝对路径.
     */
    public String saveFile(Object formBean) {
        // 判断参数是否在程序逻辑范围之内.
        if (!(formBean instanceof DesignerDataPo)) {
            return "";
        }
        String configfile = "";
        String appHome = CesGlobals.getCesHome().replace('\\', '/');
        if (appHome.charAt(appHome.length() - 1) == '/') {
            appHome = appHome.substring(0, appHome.length() - 1);
        } else {
            appHome = appHome.substring(0, appHome.length());
        }
        configfile = appHome + "/convert.xml";
        // 利用保存方法
        try {
            if (!saveJsp(formBean, configfile)) {
                return "生成页面出错!";
            } else {
                return po.getFilePath();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "生成页面出错!" + ex.getMessage();
        }

    }

    /**
     * 使用生成程序生成JSP并保存.
     * 
     * @param article 传入参数，持久层对象.
     * @param configfile 配置文件.
     * @return 操作返回参数，成功true，失败false.
     * @throws CESException 操作异常.
     */
    private boolean saveJsp(Object article, String configfile) throws CESException {
        // Builds a new factory on each call and replaces the field that save2File later reads, so
        // the two must run in this order within one call.
        factory = new ConvertFactory(configfile);

        // po 赋值.
        po = (DesignerDataPo) article;

        // The HTML XML is read here, before the plugin's beforeConvertProcess hook runs.
        String htmlcode = po.getHtmlCodeXml();

        // For "/web/forms/a.jsp", the directory taken below is "/web/forms"; a path with no '/'
        // makes lastIndexOf return -1, and substring then throws.
        String jspPath = po.getFilePath();

        // 创建文件夹
        String dirs = jspPath.substring(0, jspPath.lastIndexOf("/"));
        File dd = new File(dirs);
        if (!dd.exists()) {
            // mkdir creates only the last directory level; save2File later calls mkdirs on the
            // file's parent.
            dd.mkdir();
        }

        po.getActicityId();
        po.getRelativeFilePath();
        // java,javasrcipt,htmlcode 初始化
        factory.setObject("FILETEXT", po.getJspCode());
        factory.setObject("JSTEXT", po.getJavascriptCode());
        factory.setObject("TABSTR", po.getTabXml());

        String jspcode = null;
        try {
            // Exceptions from the hook and from the conversion are both printed and turned into
            // false.
            if (makeJspBP != null) {
                makeJspBP.beforeConvertProcess(po);
            }
            jspcode = factory.convert(htmlcode);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        try {
            // Write and XML failures from save2File also end as false here.
            save2File(jspcode, jspPath);
            return true;
        } catch (Exception ex1) {
            ex1.printStackTrace();
            return false;
        }
    }

    /**
     * 将生成JSP的字符串保存为特定格式的JSP文件.
     * 
     * @param jspcode JSP主体字符串.
     * @param jspPath JSP文件页面绝对路径.
     * @return 保存操作返回值.
     * @throws Exception 抛出异常.
     */
    private boolean save2File(String jspcode, String jspPath) throws Exception {
        // 文件头
        String jspFileHead = (String) factory.getObject("FILETEXT");
        // Each script placeholder defaults to empty text; a .JAVA entry in the factory is wrapped
        // in scriptlet delimiters on their own lines.
        String javascriptcode = "";
        String javacode = "";
        if (factory.getObject(".JAVA") != null) {
            javacode = "\r\n<%\r\n" + factory.getObject(".JAVA") + "\r\n%>\r\n";
        }
        // JSTEXT always goes inside the script block, and any .JAVASCRIPT entry from the factory
        // is appended after it.
        if (factory.getObject(".JAVASCRIPT") != null) {
            javascriptcode = "\r\n<script language=javascript>\r\n"
                    + (String) factory.getObject("JSTEXT") + "\r\n"
                    + factory.getObject(".JAVASCRIPT") + "\r\n</script>\r\n";
        } else {
            javascriptcode = "\r\n<script language=javascript>\r\n"
                    + (String) factory.getObject("JSTEXT") + "\r\n</script>\r\n";
        }
        if (jspcode.indexOf("\r\n") == 0) {
            jspcode = jspcode.substring(1);
        }
        // 将生成JSP插入动态页面.
        jspFileHead = StringUtil.replaceAll(jspFileHead, "<!--JAVACODE-->", javacode);
        jspFileHead = StringUtil.replaceAll(jspFileHead, "<!--JAVASCRIPTCODE-->",
            javascriptcode);
        jspFileHead = StringUtil.replaceAll(jspFileHead, "<!--BODYCODE-->", jspcode);

        // 最终合成的jsp页面，包含静态页面和动态页面.
        po.setFullJspContent(jspFileHead);

        if (makeJspBP != null) {
            makeJspBP.beforeJspSaveProcess(po);
        }

        // 确保jsp页面文件所在目录存在.
        File jspFile = new File(jspPath);
        // mkdirs creates every missing parent level.
        File jspPageDir = jspFile.getParentFile();
        if (!jspPageDir.exists()) {
            jspPageDir.mkdirs();
        }
        // 更新原有的文件.
        if (jspFile.exists()) {
            // The old page is deleted before the new one is written.
            jspFile.delete();
        }
        OutputStream out = new FileOutputStream(jspPath);
        // The page is encoded as gb2312, the same encoding the XML header below declares.
        out.write(jspFileHead.getBytes("gb2312"));
        // afterJspSaveProcess runs after the bytes are written but before the stream is flushed
        // and closed.
        if (makeJspBP != null) {
            makeJspBP.afterJspSaveProcess(po);
        }
        out.flush();
        out.close();
        // 获得xml配置文件的路径.
        String xmlPath = StringUtil.replaceAll(jspPath, ".jsp", ".xml");
        // 更新原有xml配置文件
        File xmlFile = new File(xmlPath);
        // The XML path is the page path with ".jsp" replaced by ".xml", for example "/web/a.jsp"
        // becomes "/web/a.xml", and any old file there is removed first.
        if (xmlFile.exists()) {
            xmlFile.delete();
        }
        // 保存xml文件头信息及jsp页面与xml配置文件间对应信息.
        String xml = "";
        // A single ces root wraps the data-source XML and the form fragments, so the parts only
        // need to be well-formed together.
        xml += "<?xml version=\"1.0\" encoding=\"gb2312\"?><ces>";
        // 保存form和动态grid等组件的xml配置信息.
        if (po.getDataSourceXml() != null) {
            xml += po.getDataSourceXml();
        }
        // Factory entries are walked by index, each giving a key; only keys starting with __FORM__
        // or __REPEAT__ add their FormConfigData XML, in index order.
        for (int i = 0; i < factory.getObjSize(); i++) {
            String key = (String) factory.getObject(i);
            if (key.startsWith("__FORM__") || key.startsWith("__REPEAT__")) {
                FormConfigData fcd = (FormConfigData) factory.getObject(key);
                if (fcd != null) {
                    String formxml = ((FormConfigData) factory.getObject(key)).getXML();
                    if (formxml != null) {
                        xml += formxml;
                    }
                }
            }
        }
        xml = xml + "</ces>";
        Document doc;
        try {
            // The raw string is stored on po and shown to the hook before parsing.
            po.setFullXmlContent(xml);
            if (makeJspBP != null) {
                makeJspBP.beforeXmlSaveProcess(po);
            }
            SAXBuilder builder = new SAXBuilder();
            // If parsing or the hook fails, a CESException is thrown and no XML file is written.
            // By then the JSP has already been saved and the old XML deleted.
            doc = builder.build(new StringReader(xml));
        } catch (Exception ex) {
            System.err.println("在生成的配置文件中出现XML解析错误！");
            throw new CESException(ex);
        }
        FileOutputStream writer = new FileOutputStream(xmlPath);
        XMLOutputter xmlOut = new XMLOutputter();
        // JDOM rewrites the parsed document in pretty-printed form instead of writing the raw
        // string.
        xmlOut.setFormat(Format.getPrettyFormat());
        xmlOut.output(doc, writer);
        writer.close();
        // The last hook runs only after the XML stream is closed.
        if (makeJspBP != null) {
            makeJspBP.afterXmlSaveProcess(po);
        }
        return true;

    }

    /**
     * 获取控制生成JSP插件类.
     * 
     * @return 控制生成JSP插件类对象.
     * @throws MakeJspException 生成JSP异常类.
     */
    public MakeJspBP createMakeJspBP() throws MakeJspException {
        // The plugin is looked up by the name makeJsp. With no model the method returns null, and
        // each hook call in this class is guarded against that.
        PluginManager pluginManager = PluginManager.getInstance();
        MakeJspBP makeJspBP = null;
        PluginModel pluginModel =
                pluginManager.getPluginModel(MakeJspBo.MAKE_JSP_PLUGIN_NAME);
        try {
            // 插件配置文件中的内容为空时处理.
            if (pluginModel != null) {
                String pluginClassName = pluginModel.getPluginClassName();
                // The class needs a public no-argument constructor; a class that is not a
                // MakeJspBP fails with a ClassCastException, which is not caught here.
                makeJspBP = (MakeJspBP) Class.forName(pluginClassName).newInstance();
            }

        } catch (InstantiationException instE) {
            // Each reflection failure is logged, printed and wrapped in a MakeJspException with
            // the same message.
            log.error(instE.getMessage(), instE);
            instE.printStackTrace();
            throw new MakeJspException(instE.getMessage(), instE);
        } catch (IllegalAccessException accessE) {
            log.error(accessE.getMessage(), accessE);
            accessE.printStackTrace();
            throw new MakeJspException(accessE.getMessage(), accessE);
        } catch (ClassNotFoundException classE) {
            log.error(classE.getMessage(), classE);
            classE.printStackTrace();
            throw new MakeJspException(classE.getMessage(), classE);
        }
        // This returns a new plugin object; save stores it in the field that saveJsp and save2File
        // check.
        return makeJspBP;
    }
}

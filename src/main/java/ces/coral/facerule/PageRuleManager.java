/*
 * Keeps the page rules of one XML configuration file in memory, keyed by page name, and writes
 * them back. getInstance creates a shared manager whose init resolves the file path, parses the
 * file with SAXBuilder and turns each page-rule child of the root into a PageRuleModel. Callers
 * then add, replace, look up or delete rules in that map; nothing reaches the file until save
 * rebuilds a conf document from every PageRuleModel in map order and overwrites the same path.
 */
package ces.coral.facerule;

import ces.coral.file.CesGlobals;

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

/**
 * 页面规则管理器，负责读取与保存页面规则配置文件
 */
public class PageRuleManager {
    protected static Log log = LogFactory.getLog(PageRuleManager.class);
    public static final String DEFALUT_CONF_FILE_NAME = "page-rule-conf.xml";
    private String confFileName;

    /**
     * The instance is created lazily without synchronization, so two threads calling this at the
     * same time can each build and load an instance. When init throws, instance stays unset so a
     * later call loads again.
     */
    public static PageRuleManager getInstance() {
        if (null == instance) {
            PageRuleManager manager = new PageRuleManager();
            manager.init();
            instance = manager;
        }
        return instance;
    }

    /**
     * A LinkedHashMap keeps insertion order, so save writes pages in the order they were read or
     * first added; putting an existing page name replaces the value but keeps its place.
     */
    private Map pageRules = new LinkedHashMap();
    private static PageRuleManager instance;

    /**
     * 初始化本类,若具体应用可在此根据业务情况进行初始化扩展
     */
    public void init() {
        // init does not clear pageRules, so calling it again on the same instance merges the file
        // into what is already held, with same-named pages replaced.
        SAXBuilder builder = new SAXBuilder();
        Document doc = null;
        try {
            if (null == confFileName)
                confFileName = getConfFileName();
            doc = builder.build(confFileName);
        }
        catch (Exception genE) {
            // 当配置文件不符合规范时均会抛出 build Exception 异常
            log.error(genE.getMessage(), genE);
            // Any parse or read failure, such as a missing file or malformed XML, is logged and
            // rethrown unchecked, so getInstance passes it to its caller.
            throw new RuntimeException(genE.getMessage(), genE);
        }

        Element confElement = doc.getRootElement();
        initElement(confElement);
    }

    /**
     * 根据元素结点生成本实例
     */
    public void initElement(Element confElement) {
        // Only direct children named page-rule are read; other children of the root are ignored.
        List pageRuleList = confElement.getChildren("page-rule");
        for (int i = 0; i < pageRuleList.size(); i++) {
            Element pageRuleElement = (Element) pageRuleList.get(i);
            PageRuleModel pageRule = new PageRuleModel();
            pageRule.initElement(pageRuleElement);
            // Pages with the same name collapse to one entry, the later element winning; pages
            // with no page-name all share the null key.
            pageRules.put(pageRule.getPageName(), pageRule);
        }
    }

    /**
     * 存档相关规则
     */
    public void save() throws IOException {
        // 1、建立文档
        Document confDoc = new Document();
        // 2、建立根元素
        Element rootElement = new Element("conf");
        confDoc.setRootElement(rootElement);
        // 逐个保存页面规则
        Iterator pageRuleIterator = pageRules.values().iterator();
        while (pageRuleIterator.hasNext()) {
            PageRuleModel pageRule = (PageRuleModel) pageRuleIterator.next();
            pageRule.addElement(rootElement);
        }
        // 3、将内存数据输出到配置文件
        XMLOutputter xmlOut = new XMLOutputter();
        xmlOut.setFormat(Format.getPrettyFormat());
        FileOutputStream fos = null;
        try {
            // The file is truncated as soon as it is opened, so a failure in output leaves it
            // partly written. That error is logged and then thrown on to the caller.
            fos = new FileOutputStream(getConfFileName());
            xmlOut.output(confDoc, fos);
        }
        catch (FileNotFoundException fnE) {
            log.error(fnE.getMessage(), fnE);
            throw fnE;
        }
        catch (IOException ioE) {
            log.error(ioE.getMessage(), ioE);
            throw ioE;
        }
        finally {
            // 释放资源
            if (fos != null)
                fos.close();
        }
    }

    /** 添加页面规则 */
    public void addPageRule(PageRuleModel pageRule) {
        // Add and update both put by page name, so either one replaces a held page of the same
        // name.
        pageRules.put(pageRule.getPageName(), pageRule);
    }

    /** 更新页面规则 */
    public void updatePageRule(PageRuleModel pageRule) {
        pageRules.put(pageRule.getPageName(), pageRule);
    }

    /** 取迭代模型备forEach备用 */
    public Iterator getPageRuleIterator() {
        // The iterator runs over the live map values: remove on it deletes the rule, and changing
        // the map while iterating makes later next calls throw ConcurrentModificationException.
        return this.pageRules.values().iterator();
    }

    /** 根据页面名称取页面规则 */
    public PageRuleModel getPageRule(String pageName) {
        PageRuleModel pageRule = (PageRuleModel) this.pageRules.get(pageName);
        return pageRule;
    }

    /** 根据页面名称删除页面规则 */
    public void deletePageRule(String pageName) {
        this.pageRules.remove(pageName);
    }

    /** 取配置的完整路径文件名 */
    public String getConfFileName() {
        // 初始化文件路径
        if (null == confFileName)
            confFileName = CesGlobals.getCesHome() + "/" + DEFALUT_CONF_FILE_NAME;
        // The path is fixed on first use; later calls return the same string until setConfFileName
        // changes it.
        return confFileName;
    }

    /** 修改配置文件名称 */
    public void setConfFileName(String confFileName) {
        // Changing the name does not reload; it takes effect at the next init or save.
        this.confFileName = confFileName;
    }

    public static void main(String[] args) throws Exception {
        // Loads the configured file and writes it straight back, which rewrites it in
        // pretty-printed form.
        PageRuleManager inst = PageRuleManager.getInstance();
        inst.save();

    }
}

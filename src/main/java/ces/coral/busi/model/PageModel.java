/*
 * Models one page of a business object. Its name, title and forward key are read from and written
 * to a "page-model" element. The busiObj link is what save and deleteFromBusiObj work through, so
 * it must be set before either is called.
 */
package ces.coral.busi.model;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * 业务页面Model
 */
public class PageModel {

    protected Log log = LogFactory.getLog(PageModel.class);


    public static final String PAGE_MODELS = "page-models";

    public static final String PAGE_MODEL = "page-model";

    public static final String PAGE_NAME = "page-name";

    public static final String PAGE_TITLE = "page-title";

    public static final String FORWARD_KEY = "forward-key";


    /** 页面名称 */
    private String pageName;

    /** 页面标题 */
    private String pageTitle;

    /** 页面转向关键字 */
    private String forwardKey;
    
    /**业务对象Model */
    private BusiObjModel busiObj;
    
    
    /**
     * 根据配置元素初始化Model对象的属性值
     * @param confElement 配置元素
     */
    public void initElement(Element confElement) {
        // Each missing attribute sets its field to null.
        pageName = confElement.getAttributeValue(PAGE_NAME);
        pageTitle = confElement.getAttributeValue(PAGE_TITLE);
        forwardKey = confElement.getAttributeValue(FORWARD_KEY);
    }
    
    /**
     * 将Model对象的属性添加到父配置元素中去
     * @param parentElement
     */
    public void addElement(Element parentElement) {
        // The element is appended to the parent's children, because createElement does not use the
        // parent.
        Element pageElement = createElement(parentElement);
        parentElement.getChildren().add(pageElement);
    }
    
    /**
     * 根据PageModel的属性创建元素
     * @param parentElement
     * @return Element对象
     */
    public Element createElement(Element parentElement) {
        // Null fields are not written, so they stay absent when the element is read back.
        Element pageElement = new Element(PAGE_MODEL);
        if (pageName != null) pageElement.setAttribute(PAGE_NAME,pageName);
        if (pageTitle != null) pageElement.setAttribute(PAGE_TITLE,pageTitle);
        if (forwardKey != null) pageElement.setAttribute(FORWARD_KEY,forwardKey);
        
        return pageElement;
    }


    /**
     * 保存本页面的开发信息
     * @throws IOException ioE
     */
    public void save() throws IOException {
        // Saving is delegated to the owning business object's saveSelfContent. An IOException is
        // logged and rethrown unchanged.
        try {
            busiObj.saveSelfContent();
        } catch(IOException ioE) {
            log.error(ioE.getMessage(),ioE);
            throw ioE;
        }
    }
    
    /**
     * 将本页面从所属业务对象删除
     *
     */
    public void deleteFromBusiObj() {
        // The containsPage check means deletePageModel is called only when the owner holds this
        // page's name.
        if (busiObj!=null && busiObj.containsPage(pageName)) {
            busiObj.deletePageModel(pageName);
        }
    }

    public BusiObjModel getBusiObj() {
        return busiObj;
    }


    public void setBusiObj(BusiObjModel busiObjModel) {
        this.busiObj = busiObjModel;
    }


    public String getForwardKey() {
        return forwardKey;
    }


    public void setForwardKey(String forwardKey) {
        this.forwardKey = forwardKey;
    }


    public String getPageName() {
        return pageName;
    }


    public void setPageName(String pageName) {
        this.pageName = pageName;
    }


    public String getPageTitle() {
        return pageTitle;
    }


    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

}

/*
 * Carries one page's id and title together with the name and text content of four related files:
 * draft, XML, JSP and JavaScript. Every member is a plain getter or setter, so any name or content
 * that is not set stays null.
 */
package ces.coral.designer.pojo;

public class PageModel
{
    private String pageId;
    private String pageTitle;
    private String draftFileName;
    private String draftFileContent;
    private String xmlFileName;
    private String xmlFileContent;
    /**
     * The field and its accessors share the spelling jspFIleName, with a capital I, unlike the
     * other file-name members; code that calls them must use that spelling.
     */
    private String jspFIleName;
    private String jspFileContent;
    private String jsFileName;
    private String jsFileContent;
    
    
    
    /**
     * Content and name are separate fields: setting a file name does not load its content, and
     * setting content does not change the name.
     */
    public String getDraftFileContent()
    {
        return draftFileContent;
    }
    public void setDraftFileContent(String draftFileContent)
    {
        this.draftFileContent = draftFileContent;
    }
    public String getDraftFileName()
    {
        return draftFileName;
    }
    public void setDraftFileName(String draftFileName)
    {
        this.draftFileName = draftFileName;
    }
    public String getJsFileContent()
    {
        return jsFileContent;
    }
    public void setJsFileContent(String jsFileContent)
    {
        this.jsFileContent = jsFileContent;
    }
    public String getJsFileName()
    {
        return jsFileName;
    }
    public void setJsFileName(String jsFileName)
    {
        this.jsFileName = jsFileName;
    }
    public String getJspFileContent()
    {
        return jspFileContent;
    }
    public void setJspFileContent(String jspFileContent)
    {
        this.jspFileContent = jspFileContent;
    }
    public String getJspFIleName()
    {
        return jspFIleName;
    }
    public void setJspFIleName(String jspFIleName)
    {
        this.jspFIleName = jspFIleName;
    }
    /**
     * The page id is a free string; nothing here checks that it is set or unique.
     */
    public String getPageId()
    {
        return pageId;
    }
    public void setPageId(String pageId)
    {
        this.pageId = pageId;
    }
    public String getPageTitle()
    {
        return pageTitle;
    }
    public void setPageTitle(String pageTitle)
    {
        this.pageTitle = pageTitle;
    }
    public String getXmlFileContent()
    {
        return xmlFileContent;
    }
    public void setXmlFileContent(String xmlFileContent)
    {
        this.xmlFileContent = xmlFileContent;
    }
    public String getXmlFileName()
    {
        return xmlFileName;
    }
    public void setXmlFileName(String xmlFileName)
    {
        this.xmlFileName = xmlFileName;
    }
}

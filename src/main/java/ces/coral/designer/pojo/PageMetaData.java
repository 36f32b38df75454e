/*
 * Collects everything that describes one generated page: where its files go (directory, base path,
 * and file names for the page, draft and JSP), which pool, data source and table it is built on,
 * and its template, column count, title, action name, generated contents and a free-form custom
 * map. Field models are kept in an ordered list that addFieldModel and deleteFieldModel edit in
 * place. The other members only store and return values.
 */
package ces.coral.designer.pojo;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PageMetaData
{
    private String dirName;
    private String formPo;
    private String basePath;
    private String fileName;
    /**
     * Explicit null is the same as Java's default; the draft and JSP names stay null until they
     * are set.
     */
    private String draftFileName = null;
    private String jspFileName = null;
    private String poolName;
    private String dataSourceName;
    private String tableName;
    private String tableTitle;
    private String templateName;
    /**
     * Kept as text, not a number; nothing here parses or checks it.
     */
    private String columnNum;
    private String pageTitle;
    private String actionName;
    
    private String pageContent;
    private String pageDraftContent;
    private String pageXmlContent;
    
    private String archiveNoSymbol;
    
    
    

    /**
     * LinkedList keeps fields in the order they were added and allows duplicates.
     */
    private List fieldModels = new LinkedList();
    private Map customMap = new LinkedHashMap();
    
    /**
     * Appends to the end, even when an equal field model is already present.
     */
    public void addFieldModel(FieldModel fieldModel)
    {
        this.fieldModels.add(fieldModel);
    }
    
    /**
     * Finds the first element equal to the argument by equals and removes only that one. When none
     * matches, indexOf gives -1 and the list is left unchanged. With two equal entries, one call
     * removes the first and the second stays.
     */
    public void deleteFieldModel(FieldModel fieldModel)
    {
        int fieldIndex = fieldModels.indexOf(fieldModel);
        if(fieldIndex >= 0)
            fieldModels.remove(fieldIndex);
    }
    
    
    

    public String getDataSourceName()
    {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName)
    {
        this.dataSourceName = dataSourceName;
    }

    public String getDirName()
    {
        return dirName;
    }

    public void setDirName(String dirName)
    {
        this.dirName = dirName;
    }

    /**
     * Returns the live list, so callers that add or remove through it change this page's fields.
     */
    public List getFieldModels()
    {
        return fieldModels;
    }

    /**
     * The given list becomes the one addFieldModel and deleteFieldModel work on; it must be
     * non-null for them to run.
     */
    public void setFieldModels(List fieldModels)
    {
        this.fieldModels = fieldModels;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getFormPo()
    {
        return formPo;
    }

    public void setFormPo(String formPo)
    {
        this.formPo = formPo;
    }

    public String getPoolName()
    {
        return poolName;
    }

    public void setPoolName(String poolName)
    {
        this.poolName = poolName;
    }

    public String getTableName()
    {
        return tableName;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    public String getTemplateName()
    {
        return templateName;
    }

    public void setTemplateName(String templateName)
    {
        this.templateName = templateName;
    }

    public String getActionName()
    {
        return actionName;
    }

    public void setActionName(String actionName)
    {
        this.actionName = actionName;
    }

    public String getPageContent()
    {
        return pageContent;
    }

    public void setPageContent(String pageContent)
    {
        this.pageContent = pageContent;
    }

    public String getPageTitle()
    {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle)
    {
        this.pageTitle = pageTitle;
    }

    
    public String getPageDraftContent()
    {
        return pageDraftContent;
    }

    public void setPageDraftContent(String pageDraftContent)
    {
        this.pageDraftContent = pageDraftContent;
    }

    
    public String getPageXmlContent()
    {
        return pageXmlContent;
    }

    public void setPageXmlContent(String pageXmlContent)
    {
        this.pageXmlContent = pageXmlContent;
    }

    
    public String getTableTitle()
    {
        return tableTitle;
    }

    public void setTableTitle(String tableTitle)
    {
        this.tableTitle = tableTitle;
    }

    
    public String getColumnNum()
    {
        return columnNum;
    }

    public void setColumnNum(String columnNum)
    {
        this.columnNum = columnNum;
    }

    
    public String getBasePath()
    {
        return basePath;
    }

    /**
     * The value is stored as the base path whatever the parameter is called.
     */
    public void setBasePath(String corallDir)
    {
        this.basePath = corallDir;
    }

    
    public String getArchiveNoSymbol()
    {
        return archiveNoSymbol;
    }

    public void setArchiveNoSymbol(String archiveNoSymbol)
    {
        this.archiveNoSymbol = archiveNoSymbol;
    }

    
    public Map getCustomMap()
    {
        return customMap;
    }

    public void setCustomMap(Map customMap)
    {
        this.customMap = customMap;
    }

    
    public String getDraftFileName()
    {
        return draftFileName;
    }

    public void setDraftFileName(String draftFileName)
    {
        this.draftFileName = draftFileName;
    }

    
    public String getJspFileName()
    {
        return jspFileName;
    }

    public void setJspFileName(String jspFileName)
    {
        this.jspFileName = jspFileName;
    }
    
    

    
}

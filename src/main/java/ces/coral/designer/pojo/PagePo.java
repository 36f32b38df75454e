/*
 * Contract for storing a PageModel and for getting its draft file name and draft content, with
 * every failure reported as a PageException.
 */
package ces.coral.designer.pojo;

public interface PagePo
{

    String getDrafFileName(PageModel pageModel) throws PageException;

        
    String getDrafFileName(String fileName) throws PageException;

    

    void savePageModel(PageModel pageModel) throws PageException;

    String getDrafContent(PageModel pageModel) throws PageException;
    
    
}

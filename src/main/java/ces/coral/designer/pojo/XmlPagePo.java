/*
 * Extends BasePagePo: model-based content and file-name lookups return null, the lookup by page id
 * returns the id itself, and savePageModel has an empty body.
 */
package ces.coral.designer.pojo;

public class XmlPagePo extends BasePagePo implements PagePo {
	
	public String getDrafContent(PageModel pageModel) throws PageException {
		return null;
	}

	public String getDrafFileName(PageModel pageModel) throws PageException {
		return null;
	}

	public String getDrafFileName(String pageId) throws PageException {
		return pageId;
	}

	public void savePageModel(PageModel pageModel) throws PageException {

	}

}

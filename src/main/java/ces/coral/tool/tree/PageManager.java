/*
 * Per-request page holder that draws a number from ObjectNo and registers itself in ObjectFactory
 * under that number's text. It keeps its components in an ObjectList keyed by component id. It
 * stamps the same number on every Tree and DBDataSet it creates.
 */
package ces.coral.tool.tree;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

import org.jdom.Document;

public class PageManager {
	private HttpServletRequest request;
	private HttpServletResponse response;
	private JspWriter jspWriter;
	private ObjectList objectList;
	private Tree tree;
	private DataSet dataSet;
	/**
	 * Unique per instance; its decimal text is this manager's key in ObjectFactory.
	 */
	private int pmNo;

	protected PageManager() {
	}

	public PageManager(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
		this.objectList = new ObjectList();
		this.pmNo = ObjectNo.nextNo();
		// The key is a String, e.g. pmNo 7 is stored under "7", so lookups must pass the text
		// rather than an Integer.
		ObjectFactory.setObject(new String(new StringBuilder(String.valueOf(this.pmNo)).toString()), this);
	}

	protected HttpServletRequest getRequest() {
		return null;
	}

	protected HttpServletResponse getResponse() {
		return null;
	}

	protected Document getXmlDocument() {
		return null;
	}

	protected String getLibraryUrl() {
		return null;
	}

	protected void setLibraryUrl(String libraryUrl) {
	}

	protected String getResourceFile() {
		return null;
	}

	protected void setResourceFile(String resourceFile) {
	}

	protected String getStyleSheetFile() {
		return null;
	}

	protected void setStyleSheetFile(String styleSheetFile) {
	}

	protected boolean isNoCache() {
		return true;
	}

	protected void setNoCache(boolean noCache) {
	}

	protected PageManagerEventListener getEventListener() {
		return null;
	}

	protected void setEventListener(PageManagerEventListener eventListener) {
	}

	protected void init(JspWriter writer) throws IOException {
	}

	protected void init(JspWriter writer, String sharpUrl) throws IOException {
	}

	protected String getEntryScript() {
		return null;
	}

	protected void finish() throws IOException {
	}

	public void addComponent(CESComponent component) {
		// A repeated id makes ObjectList.add throw DuplicateObjectKeyException. Adding order is
		// the order getComponent(int) uses.
		this.objectList.add(component.getId(), component);
	}

	public int getComponentCount() {
		return this.objectList.size();
	}

	public CESComponent getComponent(int index) {
		return (CESComponent) this.objectList.get(index);
	}

	public CESComponent getComponent(String id) {
		return (CESComponent) this.objectList.get(id);
	}

	public DBDataSet createDBDataSet(String id) {
		DBDataSet dataSet = new DBDataSet(this, id);
		// The dataset is only stamped with the number; it is neither added as a component nor
		// stored in the dataSet field.
		dataSet.setPmNo(this.pmNo);

		return dataSet;
	}

	protected DBDataSet createDBDataSet(String id, String table, String key) {
		return null;
	}

	protected DBDataSet createDBDataSet(String id, String table, String key,
			int maxRows) {
		return null;
	}

	protected DBDataSet createDBDataSet(String id, String table, String key,
			int maxRows, int fetchSize) {
		return null;
	}

	public Tree createTree(String id) {
		Tree tree = new Tree(this, id);
		tree.setPmNo(this.pmNo);

		return tree;
	}

	protected Tree getTree() {
		return this.tree;
	}

	public void setTree(Tree tree) {
		this.tree = tree;
	}

	protected DataSet getDataSet() {
		return this.dataSet;
	}

	public void setDataSet(DataSet dataSet) {
		this.dataSet = dataSet;
	}

	public int getPmNo() {
		return this.pmNo;
	}

	/**
	 * Changes only the field; the ObjectFactory entry stays under the old number.
	 */
	protected void setPmNo(int pmNo) {
		this.pmNo = pmNo;
	}
}

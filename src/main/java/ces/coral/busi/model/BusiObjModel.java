/*
 * Holds one business object's configuration in memory and moves it between XML elements and model
 * objects. initElement reads the object's attributes and its busi-obj-fields, query-models,
 * page-models and busi-transes children into insertion-ordered maps keyed by each child's name,
 * and popElement writes them back out. initFile feeds initElement from the file named by
 * fullConfFileName, and saveSelfContent wraps popElement's output in a conf root and writes it.
 * The owning AppModule must be set before class names, the module-based file name or save are
 * used, since each of these reads it.
 */
package ces.coral.busi.model;

import ces.coral.busi.BusiRuntimeException;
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

//业务对象模型，对应busi-obj-model元素
public class BusiObjModel {
	/**
	 * One logger per instance; every catch block below logs through it before passing the error
	 * on.
	 */
	protected Log log = LogFactory.getLog(BusiObjModel.class);

	public static final String BUSI_OBJ_MODEL = "busi-obj-model";

	public static final String BUSI_OBJ_MODELS = "busi-obj-models";
	
	public static final String BUSI_OBJ_ID = "busi-obj-id";

	public static final String BUSI_OBJ_NAME = "busi-obj-name";

	public static final String BUSI_OBJ_TITLE = "busi-obj-title";

	public static final String REF_ENTITY_NAMES = "ref-entity-name";

	public static final String CONF_FILE_NAME = "conf-file-name";

	private String busiObjId;//业务对象ID

	private String busiObjName;//业务对象名称

	private String busiObjTitle;//业务对象抬头

	/**
	 * Kept as the single raw attribute string; nothing in this class splits it into separate
	 * names.
	 */
	private String refEntityNames;//业务对象引用实体模型名称列表

	private String confFileName;//业务对象配置信息文件名称
	
	/**
	 * Read only by initFile and filled only by setFullConfFileName; getFullConfFileName does not
	 * return this field but builds a path from the module.
	 */
	private String fullConfFileName;//业务对象配置信息文件全名称

	/**
	 * LinkedHashMap keeps the order children were read or added, so popElement writes them in that
	 * order; putting an existing name replaces the value but keeps its first position.
	 */
	private Map busiFields = new LinkedHashMap();//业务字段模型列表，键值为字段名称，每个元素是BusiObjFieldModel

	private Map pageModels = new LinkedHashMap();//页面模型列表，键值为页面名称，每个元素是PageModel

	/**
	 * Filled only through addBusiEntity, updateBusiEntity or setBusiEntitys; initElement and
	 * popElement never touch it, so entities are not read from or written to the XML.
	 */
	private Map busiEntitys = new LinkedHashMap();//业务实体模型列表,键值为实体名称,每个元素为BusiEntityModel
	
	private Map busiTranses = new LinkedHashMap();//业务功能模型列表,键值为功能名称,每个元素为BusiTransModel
	
	private Map queryModels = new LinkedHashMap();//业务查询模型列表,键值为查询名称,每个元素为QueryModel
	
	/**
	 * Null until setAppModule is called; getFullClassName, getFullConfFileName and save all
	 * dereference it, so calling them first throws NullPointerException.
	 */
	private AppModule appModule;//所属应用模块

	/**
	 * Reads only the four header attributes of a module-level entry, leaving ref-entity-name and
	 * all child maps untouched, so a header can be loaded without its content.
	 */
	public void initEntryElement(Element confElement) {
		this.busiObjId = confElement.getAttributeValue(BUSI_OBJ_ID);
		this.busiObjName = confElement.getAttributeValue(BUSI_OBJ_NAME);
		this.busiObjTitle = confElement.getAttributeValue(BUSI_OBJ_TITLE);
		this.confFileName = confElement.getAttributeValue(CONF_FILE_NAME);
	}
	
	/**
	 * Needs setFullConfFileName called first; parses that file and hands its root element to
	 * initElement, whatever the root's name.
	 */
	public void initFile() throws IOException {
		SAXBuilder saxBuilder = new SAXBuilder();
		//不解析外部实体
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fullConfFileName);
			Document confDoc = saxBuilder.build(fis);
			Element confElement = confDoc.getRootElement();
			initElement(confElement);
		} catch (FileNotFoundException fnE) {
			log.error(fnE.getMessage(), fnE);
			throw fnE;
		} catch (JDOMException domE) {
			log.error(domE.getMessage(), domE);
			// A parse error is turned into an IOException so callers handle one checked type; only
			// the message is carried over.
			throw new IOException(domE.getMessage());
		} catch (IOException ioE) {
			log.error(ioE.getMessage(), ioE);
			throw ioE;
		} finally {
			// Runs on both the success and the failure path; an IOException thrown by close itself
			// propagates to the caller.
			if(fis!=null){
				fis.close();
				fis = null;
			}
		}
		
		
	}

	/**
	 * Existing map entries are not cleared, so a second call merges: same-name entries are
	 * replaced and the rest stay. Every attribute is overwritten, and one absent from the element
	 * becomes null.
	 */
	public void initElement(Element confElement) {
		this.busiObjId = confElement.getAttributeValue(BUSI_OBJ_ID);
		this.busiObjName = confElement.getAttributeValue(BUSI_OBJ_NAME);
		this.busiObjTitle = confElement.getAttributeValue(BUSI_OBJ_TITLE);
		this.refEntityNames = confElement.getAttributeValue(REF_ENTITY_NAMES);
		this.confFileName = confElement.getAttributeValue(CONF_FILE_NAME);

		Element fieldsElement = confElement.getChild("busi-obj-fields");
		if (fieldsElement != null) {
			List fieldList = fieldsElement.getChildren();
			for (int i = 0; i < fieldList.size(); i++) {
				Element fieldElement = (Element) fieldList.get(i);
				BusiObjFieldModel busiField = new BusiObjFieldModel();
				busiField.initElement(fieldElement);
				busiField.setBusiObj(this);
				// The key is taken after the child's initElement, so it is the name read from XML;
				// two children with the same name leave only the later one.
				this.busiFields.put(busiField.getFieldName(), busiField);
			}
		}

		Element querysElement = confElement.getChild("query-models");
		if (querysElement != null) {
			List queryList = querysElement.getChildren();
			for (int i = 0; i < queryList.size(); i++) {
				Element queryElement = (Element) queryList.get(i);
				QueryModel queryModel = new QueryModel();
				queryModel.initElement(queryElement);
				// Query models, unlike fields, pages and transactions, get no back-reference to
				// this object.
				this.queryModels.put(queryModel.getQueryName(), queryModel);
			}
		}
		
		Element pagesElement = confElement.getChild("page-models");
		if (pagesElement != null) {
			List pageList = pagesElement.getChildren();
			for (int i = 0; i < pageList.size(); i++) {
				Element pageElement = (Element) pageList.get(i);
				PageModel pageModel = new PageModel();
				pageModel.initElement(pageElement);
				pageModel.setBusiObj(this);
				this.pageModels.put(pageModel.getPageName(), pageModel);
			}
		}

		Element transesElement = confElement.getChild("busi-transes");
		// Returning early is harmless only because transactions are the last section read; a
		// section added after this point must be placed before the check or it is skipped when
		// busi-transes is absent.
		if (transesElement == null) {
			return;
		}
		List transList = transesElement.getChildren();
		for (int i = 0; i < transList.size(); i++) {
			Element transElement = (Element) transList.get(i);
			BusiTransModel busiTransModel = new BusiTransModel();
			busiTransModel.initElement(transElement);
			busiTransModel.setBusiObjModel(this);
			this.busiTranses.put(busiTransModel.getTransName(), busiTransModel);
		}
	}

	/**
	 * Loads the class named by getFullClassName; a missing class is logged and rethrown as the
	 * unchecked BusiRuntimeException with the original as its cause.
	 */
	public Class getRealClass() {
		String fullClassName = getFullClassName();
		try {
			Class realClass = Class.forName(fullClassName);
			return realClass;
		} catch (ClassNotFoundException classE) {
			log.error(classE.getMessage(), classE);
			throw new BusiRuntimeException(classE.getMessage(), classE);
		}
	}

	/**
	 * Example: package com.x, source packaging on, module sales and class name Order give
	 * com.x.sales.bean.Order; with source packaging off the module part is left out, giving
	 * com.x.bean.Order.
	 */
	public String getFullClassName() {
		StringBuffer fullClassNameBuff = new StringBuffer();
		AppModel appModel = appModule.getAppModel();
		fullClassNameBuff.append(appModel.getAppPackageName());
		if (appModel.isSourcePackage()) {
			fullClassNameBuff.append(".").append(appModule.getModuleName());
		}
		fullClassNameBuff.append(".bean");
		fullClassNameBuff.append(".").append(getClassName());
		return fullClassNameBuff.toString();
	}

	public String getClassName() {
		// The conversion is done by StringUtil; getTempParamName and getReturnVarName reuse this
		// same class-name form as their suffix.
		return StringUtil.dbnameToClassName(this.busiObjName);
	}
	
	public String getMethodParamName() {
		return StringUtil.dbnameToFieldName(this.busiObjName);
	}
	
	/**
	 * If the class-name form is Order this returns tempOrder.
	 */
	public String getTempParamName() {
		return new StringBuilder("temp").append(StringUtil.dbnameToClassName(this.busiObjName)).toString();
	}
	
	public String getReturnVarName() {
		// If the class-name form is Order this returns varOrder.
		return new StringBuilder("var").append(StringUtil.dbnameToClassName(this.busiObjName)).toString();
	}
	
	public void addEntryElement(Element parentElement) {
		Element busiObjElement = createElement(parentElement);
		parentElement.getChildren().add(busiObjElement);
	}

	/**
	 * Builds a header-only element with id, name and title, skipping null values; parentElement is
	 * not used and the result is not attached, so the caller must add it.
	 */
	public Element createEntryElement(Element parentElement) {
		Element busiObjEntryElement = new Element(BusiObjModel.BUSI_OBJ_MODEL);
		if (this.busiObjId != null) busiObjEntryElement
				.setAttribute(BusiObjModel.BUSI_OBJ_ID, this.busiObjId);
		if (this.busiObjName != null) busiObjEntryElement.setAttribute(BusiObjModel.BUSI_OBJ_NAME,
				this.busiObjName);
		if (this.busiObjTitle != null) busiObjEntryElement.setAttribute(BusiObjModel.BUSI_OBJ_TITLE,
				this.busiObjTitle);
		return busiObjEntryElement;
	}

	/**
	 * Appends the full element, attributes and all child sections, as the last child of
	 * parentElement.
	 */
	public void addElement(Element parentElement) {
		Element busiObjElement = createElement(parentElement);
		parentElement.getChildren().add(busiObjElement);
	}
	
	public Element createElement(Element parentElement) {
		Element busiObjElement = new Element(BUSI_OBJ_MODEL);
		popElement(busiObjElement);
		return busiObjElement;
	}
	
	/**
	 * Fills the given element in place, which lets createElement use a busi-obj-model element and
	 * saveSelfContent a conf root. Null attributes are omitted, so reading the element back yields
	 * null again.
	 */
	public void popElement(Element busiObjElement) {
		if (this.busiObjId != null) busiObjElement.setAttribute(BUSI_OBJ_ID, this.busiObjId);
		if (this.busiObjName != null) busiObjElement.setAttribute(BUSI_OBJ_NAME, this.busiObjName);
		if (this.busiObjTitle != null) busiObjElement.setAttribute(BUSI_OBJ_TITLE, this.busiObjTitle);
		if (this.refEntityNames != null) busiObjElement
				.setAttribute(REF_ENTITY_NAMES, this.refEntityNames);
		
		// busi-obj-fields is always written, even when empty, while the other three sections
		// appear only when non-empty; initElement accepts both because it checks each section for
		// null.
		Element fieldsElement = new Element("busi-obj-fields");
		busiObjElement.getChildren().add(fieldsElement);
		Iterator fieldIterator = this.busiFields.values().iterator();
		while (fieldIterator.hasNext()) {
			BusiObjFieldModel busiField = (BusiObjFieldModel) fieldIterator
					.next();
			busiField.addElement(fieldsElement);
		}

		// Sections are written in a different order than initElement reads them; reading looks
		// each up by name with getChild, so their order in the XML does not matter.
		if(this.busiTranses.size()>0){
			Element busiTransesElement = new Element("busi-transes");
			busiObjElement.getChildren().add(busiTransesElement);
			Iterator busiTransIterator = this.busiTranses.values().iterator();
			while (busiTransIterator.hasNext()) {
				BusiTransModel busiTrans = (BusiTransModel) busiTransIterator
						.next();
				busiTrans.addElement(busiTransesElement);
			}
		}
		
		if(this.pageModels.size()>0){
			Element pagesElement = new Element("page-models");
			busiObjElement.getChildren().add(pagesElement);
			Iterator pageIterator = this.pageModels.values().iterator();
			while (pageIterator.hasNext()) {
				PageModel pageModel = (PageModel) pageIterator
						.next();
				pageModel.addElement(pagesElement);
			}
		}

		if(this.queryModels.size()>0){
			Element querysElement = new Element("query-models");
			busiObjElement.getChildren().add(querysElement);
			Iterator queryIterator = this.queryModels.values().iterator();
			while (queryIterator.hasNext()) {
				QueryModel queryModel = (QueryModel) queryIterator.next();
				queryModel.addElement(querysElement);
			}
		}
	}

	/**
	 * Delegates to the owning module's save and does not itself write this object's file, which is
	 * what saveSelfContent does; I/O failures are logged and rethrown unchanged.
	 */
	public void save() throws IOException{		
		try {
			appModule.save();
		} catch (IOException ioE) {
			log.error(ioE.getMessage(), ioE);
			throw ioE;
		}
	}
	
	public void saveSelfContent() throws IOException {
		Document confDoc = new Document();
		// The root is named conf rather than busi-obj-model, with this object's attributes and
		// sections placed directly on it; initFile reads any root, so such a file loads back
		// through initElement.
		Element busiObjElement = new Element("conf");
		confDoc.setRootElement(busiObjElement);
		this.popElement(busiObjElement);
		XMLOutputter xmlOut = new XMLOutputter();
		// Pretty format indents the output, so the written file is readable by hand.
		xmlOut.setFormat(Format.getPrettyFormat());
		FileOutputStream fos = null;
		// Open and write errors are logged and passed on to the caller, as is a failure in close.
		try {
			fos = new FileOutputStream(this.getConfFileName());
			xmlOut.output(confDoc, fos);
		} catch (FileNotFoundException fnE) {
			log.error(fnE.getMessage(), fnE);
			throw fnE;
		} catch (IOException ioE) {
			log.error(ioE.getMessage(), ioE);
			throw ioE;
		} finally{
			if(fos!=null){
				fos.close();
			}
		}
	}
	
	/**
	 * Does nothing when there is no owning module or the module does not contain this name; this
	 * object's own maps are left as they are.
	 */
	public void deleteFromModule() {
		if(appModule!=null && appModule.contains(this.busiObjName)){
			appModule.deleteBusiObj(this.busiObjName);
		}
	}
	
	/**
	 * The owner is set before the field is keyed by its name, so the stored field already points
	 * at this object.
	 */
	public void addBusiField(BusiObjFieldModel busiField) {
		busiField.setBusiObj(this);
		this.busiFields.put(busiField.getFieldName(), busiField);
	}
	
	public void updateBusiField(BusiObjFieldModel busiField) {
		this.busiFields.put(busiField.getFieldName(), busiField);
	}
	
	/**
	 * Iterates the live map: iterator remove deletes from this model, and changing the map any
	 * other way during iteration throws ConcurrentModificationException.
	 */
	public Iterator getBusiFieldIterator() {
		return this.busiFields.values().iterator();
	}
	
	/**
	 * Returns null for a name that is not present.
	 */
	public BusiObjFieldModel getBusiField(String fieldName) {
		BusiObjFieldModel busiField = (BusiObjFieldModel) this.busiFields
				.get(fieldName);
		return busiField;
	}
	
	public void deleteBusiField(String fieldName) {
		this.busiFields.remove(fieldName);
	}
	
	/**
	 * Joins the two parts with no separator, so the module's value must already end with one:
	 * conf/app/ plus order.xml gives conf/app/order.xml.
	 */
	public String getFullConfFileName() {
		return new StringBuilder()
		.append(appModule.getFullConfFileName())
		.append(confFileName).toString();
	}

	/**
	 * deleteFromBusiObj runs before setBusiObj, so it still sees the page's previous owner; the
	 * page is then keyed by its current name.
	 */
	public void addPageModel(PageModel pageModel) {
		pageModel.deleteFromBusiObj();
		pageModel.setBusiObj(this);
		this.pageModels.put(pageModel.getPageName(), pageModel);
	}

	public void updatePageModel(PageModel pageModel) {
		pageModel.deleteFromBusiObj();
		pageModel.setBusiObj(this);
		this.pageModels.put(pageModel.getPageName(), pageModel);
	}

	public Iterator getPageModelIterator() {
		return this.pageModels.values().iterator();
	}
	
	public boolean containsPage(String pageName) {
		return this.pageModels.containsKey(pageName);
	}
	
	public PageModel getPageModel(String pageName) {
		PageModel pageModel = (PageModel) this.pageModels
				.get(pageName);
		return pageModel;
	}
	
	public void deletePageModel(String pageName) {
		this.pageModels.remove(pageName);
	}
	
	/**
	 * Same order as for pages: the transaction's deleteFromBusiObj runs while it still refers to
	 * its previous owner, then the new owner is set and it is keyed by name.
	 */
	public void addBusiTrans(BusiTransModel busiTrans) {
		busiTrans.deleteFromBusiObj();
		busiTrans.setBusiObjModel(this);
		this.busiTranses.put(busiTrans.getTransName(), busiTrans);
	}
	
	public void updateBusiTrans(BusiTransModel busiTrans) {
		busiTrans.deleteFromBusiObj();
		busiTrans.setBusiObjModel(this);
		this.busiTranses.put(busiTrans.getTransName(), busiTrans);
	}

	public Iterator getBusiTransIterator() {
		return this.busiTranses.values().iterator();
	}
	
	public boolean containsTrans(String transName) {
		return this.busiTranses.containsKey(transName);
	}
	
	public BusiTransModel getBusiTrans(String transName) {
		BusiTransModel busiTrans = (BusiTransModel) this.busiTranses
				.get(transName);
		return busiTrans;
	}
	
	public void deleteBusiTrans(String transName) {
		this.busiTranses.remove(transName);
	}

	/**
	 * Keyed by entity name, replacing any entity with the same name; no owner is set on the
	 * entity.
	 */
	public void addBusiEntity(BusiEntityModel busiEntity) {
		this.busiEntitys.put(busiEntity.getEntityName(), busiEntity);
	}
	
	public void updateBusiEntity(BusiEntityModel busiEntity) {
		this.busiEntitys.put(busiEntity.getEntityName(), busiEntity);
	}

	public Iterator getBusiEntityIterator() {
		return this.busiEntitys.values().iterator();
	}

	public BusiEntityModel getBusiEntity(String entityName) {
		BusiEntityModel busiEntity = (BusiEntityModel) this.busiEntitys
				.get(entityName);
		return busiEntity;
	}

	public void deleteBusiEntity(String entityName) {
		this.busiEntitys.remove(entityName);
	}
	
	public void addQueryModel(QueryModel queryModel) {
		this.queryModels.put(queryModel.getQueryName(), queryModel);
	}

	public void updateQueryModel(QueryModel queryModel) {
		this.queryModels.put(queryModel.getQueryName(), queryModel);
	}

	public Iterator getQueryModelIterator() {
		return this.queryModels.values().iterator();
	}
	
	public QueryModel getQueryModel(String queryName) {
		QueryModel queryModel = (QueryModel) this.queryModels
				.get(queryName);
		return queryModel;
	}
	
	public void deleteQueryModel(String queryName) {
		this.queryModels.remove(queryName);
	}
	
	/**
	 * Returns the live map, so changes made through it change this model directly.
	 */
	public Map getBusiEntitys() {
		return busiEntitys;
	}

	public void setBusiEntitys(Map busiEntitys) {
		this.busiEntitys = busiEntitys;
	}

	public String getBusiObjName() {
		return busiObjName;
	}

	public void setBusiObjName(String busiObjName) {
		this.busiObjName = busiObjName;
	}

	public String getBusiObjTitle() {
		return busiObjTitle;
	}

	public void setBusiObjTitle(String busiObjTitle) {
		this.busiObjTitle = busiObjTitle;
	}

	public String getConfFileName() {
		return confFileName;
	}

	public void setConfFileName(String confFileName) {
		this.confFileName = confFileName;
	}

	public String getRefEntityNames() {
		return refEntityNames;
	}

	public void setRefEntityNames(String refEntityNames) {
		this.refEntityNames = refEntityNames;
	}

	public void setFullConfFileName(String fullConfFileName) {
		this.fullConfFileName = fullConfFileName;
	}

	public AppModule getAppModule() {
		return appModule;
	}

	public void setAppModule(AppModule appModule) {
		this.appModule = appModule;
	}

	public Map getBusiFields() {
		return busiFields;
	}

	/**
	 * Replaces the map outright; popElement writes fields in this map's own iteration order, so a
	 * map without a defined order loses the stable output order.
	 */
	public void setBusiFields(Map busiFields) {
		this.busiFields = busiFields;
	}
}

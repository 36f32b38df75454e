/*
 * Maps one datasource element to fields and back. initElement reads the name, title and class
 * attributes and the text of the pool, table, type and SQL child elements. It also reads every
 * field child into a DesignerFieldModel, kept in an insertion-ordered map by field name. toXml
 * writes the same tags using the shared constant names. Reading finds children by tag, so the
 * element order toXml emits does not have to match the order initElement reads them in.
 */
package ces.coral.designer.pojo;

import ces.coral.lang.StringUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

public class DesignerDataSource {
	protected Log log = LogFactory.getLog(DesignerDataSource.class);
	/**
	 * These constants are the exact tag and attribute names used both when reading and when
	 * writing, so renaming one changes the XML format in both directions.
	 */
	public static final String SOURCE = "datasource";
	public static final String SOURCE_NAME = "name";
	public static final String SOURCE_TITLE = "title";
	public static final String SOURCE_CLASS = "class";
	
	public static final String DS_TYPE = "dstype";
	public static final String MODEL_DS_TYPE = "modeldstype";
	public static final String POOL_NAME = "poolname";
	public static final String TABLE_NAME = "tablename";	
	public static final String INSERT_SQL = "insertsql";
	public static final String SELECT_SQL = "selectsql";
	public static final String UPDATE_SQL = "updatesql";
	public static final String DELETE_SQL = "deletesql";
	public static final String LIST_SQL = "listsql";
	public static final String GROUP_FIELD_NAME = "groupfieldname";
	/**
	 * Unlike the other child tags this one is camel case and must appear in the XML exactly so.
	 */
	public static final String DATA_SOURCE_KIND = "dataSourceKind";

	private String sourceName;
	private String sourceTitle;
	private String sourceClass;
	
	private String dsType;
	private String modelDsType;
	private String poolName;
	private String tableName;
	private String insertSql;
	private String selectSql;
	private String updateSql;
	private String deleteSql;
	private String listSql;	
	private String groupFieldName;
	private String dataSourceKind;
	/**
	 * Keyed by field name in the order fields were first added; setFields can swap in a map with
	 * another order.
	 */
	private Map fields = new LinkedHashMap();
	
	public DesignerDataSource() {
		
	}
	
	public Iterator getFieldIterator() {
		return fields.values().iterator();
	}
	
	/**
	 * Looks up a field, not a data source: the argument is used as a field name, exactly as in
	 * getField.
	 */
	public DesignerFieldModel getDesignerDataSource(String sourceName) {
		DesignerFieldModel designerFieldModel = (DesignerFieldModel)fields.get(sourceName);
		return designerFieldModel;
	}		
    /**
     * @param confElement
     */
    public void initElement(Element confElement) {
    	//基本信息
		sourceName = confElement.getAttributeValue(SOURCE_NAME);
		// A missing name, title or class attribute leaves that value null; a null name still
		// becomes the map key when this source is put into a DesignerDataDict.
		sourceTitle = confElement.getAttributeValue(SOURCE_TITLE);
		sourceClass = confElement.getAttributeValue(SOURCE_CLASS);
		
		// poolname, tablename, dstype and the five SQL elements are required: getChild returns
		// null when one is missing, and the getText call then throws NullPointerException.
		Element poolNameElement = confElement.getChild(POOL_NAME);
		// getText returns the raw text, untrimmed, so whitespace around a value in the file is
		// kept.
		poolName = poolNameElement.getText();
		
		Element tableNameElement = confElement.getChild(TABLE_NAME);
		tableName = tableNameElement.getText();
		
//		数据源类型
		Element dsTypeElement = confElement.getChild(DS_TYPE);
		dsType = dsTypeElement.getText();
		//业务类型
		Element modelDsTypeElement = confElement.getChild(MODEL_DS_TYPE);
		// modeldstype, groupfieldname and dataSourceKind are optional and stay null when absent.
		if (modelDsTypeElement != null) modelDsType = modelDsTypeElement.getText();
		
//		操作SQL
		Element insertElement = confElement.getChild(INSERT_SQL);
		insertSql = insertElement.getText();
		
		Element selectElement = confElement.getChild(SELECT_SQL);
		selectSql = selectElement.getText();
		
		Element updateElement = confElement.getChild(UPDATE_SQL);
		updateSql = updateElement.getText();
		
		Element deleteElement = confElement.getChild(DELETE_SQL);
		deleteSql = deleteElement.getText();
		
		Element listElement = confElement.getChild(LIST_SQL);
		listSql = listElement.getText();		
		
		Element groupFieldNameElement = confElement.getChild(GROUP_FIELD_NAME);
		if (groupFieldNameElement != null) groupFieldName = groupFieldNameElement.getText();
		Element dataSourceKindElement = confElement.getChild(DATA_SOURCE_KIND);
		if (dataSourceKindElement != null) dataSourceKind = dataSourceKindElement.getText();
		//字段信息
		List fieldList = confElement.getChildren("field");
		// Only direct children named field are read; nested elements are not searched.
		for (int i=0;i<fieldList.size();i++) {
			Element fieldElement = (Element)fieldList.get(i);
			DesignerFieldModel fieldModel = new DesignerFieldModel();
			fieldModel.initElement(fieldElement);
			// A repeated field name replaces the earlier model but keeps the first one's position.
			fields.put(fieldModel.getFieldName(), fieldModel);
		}
    }
   
    /**
     * Writes the reverse of initElement; modeldstype and dataSourceKind only when they are set.
     */
    public String toXml() {
    	StringBuffer xmlBuff = new StringBuffer();
    	xmlBuff.append("<").append(SOURCE);
    	// Attribute values pass through StringUtil.toXml, unlike the SQL text, which goes into
    	// CDATA unchanged.
    	xmlBuff.append(" ").append(SOURCE_NAME).append("=\"").append(StringUtil.toXml(sourceName)).append("\"");
    	xmlBuff.append(" ").append(SOURCE_TITLE).append("=\"").append(StringUtil.toXml(sourceTitle)).append("\"");
    	xmlBuff.append(" ").append(SOURCE_CLASS).append("=\"").append(StringUtil.toXml(sourceClass)).append("\"");
    	xmlBuff.append(">");
    	Iterator fieldIterator = fields.values().iterator();
    	while (fieldIterator.hasNext()) {
    		DesignerFieldModel field = (DesignerFieldModel)fieldIterator.next();
    		xmlBuff.append(field.toXml());
    	}
    	xmlBuff.append(getXmlContent(POOL_NAME, poolName));
    	xmlBuff.append(getXmlContent(DS_TYPE, dsType));
    	if (modelDsType != null) xmlBuff.append(getXmlContent(MODEL_DS_TYPE, modelDsType));
    	if (dataSourceKind != null) xmlBuff.append(getXmlContent(DATA_SOURCE_KIND, dataSourceKind));
    	// tablename is always written, as an empty element when null; reading that back gives an
    	// empty string rather than null, and the same holds for poolname and dstype.
    	xmlBuff.append(getXmlContent(TABLE_NAME, tableName));
    	xmlBuff.append(getXmlDataContent(INSERT_SQL, insertSql));
    	xmlBuff.append(getXmlDataContent(UPDATE_SQL, updateSql));
    	xmlBuff.append(getXmlDataContent(DELETE_SQL, deleteSql));
    	xmlBuff.append(getXmlDataContent(SELECT_SQL, selectSql));
    	xmlBuff.append(getXmlDataContent(LIST_SQL, listSql));
    	// groupfieldname is always written even though reading treats it as optional, so a null
    	// value comes back as an empty string after a round trip.
    	xmlBuff.append(getXmlDataContent(GROUP_FIELD_NAME, groupFieldName));
    	xmlBuff.append("</").append(SOURCE).append(">");
		return xmlBuff.toString();
    }
	/**
	 * Null gives a self-closing tag, for example (dstype, null) gives <dstype/>; otherwise the
	 * value passes through StringUtil.toXml between start and end tags.
	 */
	public String getXmlContent(String tagName, String elementValue) {
    	StringBuffer xmlBuff = new StringBuffer();
		if (elementValue == null) {	
			xmlBuff.append("<").append(tagName).append("/>");	
		} else {    		
			xmlBuff.append("<").append(tagName).append(">");
			xmlBuff.append(StringUtil.toXml(elementValue));
			xmlBuff.append("</").append(tagName).append(">");
		}
   		return xmlBuff.toString();	
	}   
	/**
	 * Same shape as getXmlContent, but a non-null value is wrapped in CDATA; an empty string gives
	 * <tag><![CDATA[]]></tag>, which reads back as an empty string.
	 */
	public String getXmlDataContent(String tagName, String elementValue) {
    	StringBuffer xmlBuff = new StringBuffer();
		if (elementValue == null) {	
			xmlBuff.append("<").append(tagName).append("/>");	
		} else {    		
			xmlBuff.append("<").append(tagName).append(">");
			// CDATA keeps the text as it is, so it is not escaped.
			xmlBuff.append("<![CDATA[");
			// The value must not itself contain ]]>, since that sequence closes the CDATA section.
			xmlBuff.append(elementValue);
			xmlBuff.append("]]>");
			xmlBuff.append("</").append(tagName).append(">");
		}
   		return xmlBuff.toString();	
	} 
    
    /**
     * @param field
     */
    public void addField(DesignerFieldModel field) {
    	// Keyed by the field's name at the time of adding; renaming the field afterwards leaves it
    	// under the old key.
    	fields.put(field.getFieldName(), field);
    }
    /**
     * @param field
     */
    public void moveField(DesignerFieldModel field) {
    	// Removes whatever model is stored under this name, whether or not it is the same object.
    	fields.remove(field.getFieldName());
    }
    /**
     * @param fieldName
     * @return
     */
    public DesignerFieldModel getField(String fieldName) {
    	// Null when no field has that name.
    	DesignerFieldModel field = (DesignerFieldModel)fields.get(fieldName);
		return field;
    }
	/**
	 * @return Returns the deleteSql.
	 */
	public String getDeleteSql() {
		return deleteSql;
	}
	/**
	 * @param deleteSql The deleteSql to set.
	 */
	public void setDeleteSql(String deleteSql) {
		this.deleteSql = deleteSql;
	}
	/**
	 * @return Returns the fields.
	 */
	public Map getFields() {
		return fields;
	}
	/**
	 * @param fields The fields to set.
	 */
	public void setFields(Map fields) {
		// Replaces the whole map; toXml and getFieldIterator then follow the given map's order.
		this.fields = fields;
	}
	/**
	 * @return Returns the insertSql.
	 */
	public String getInsertSql() {
		return insertSql;
	}
	/**
	 * @param insertSql The insertSql to set.
	 */
	public void setInsertSql(String insertSql) {
		this.insertSql = insertSql;
	}
	/**
	 * @return Returns the listSql.
	 */
	public String getListSql() {
		return listSql;
	}
	/**
	 * @param listSql The listSql to set.
	 */
	public void setListSql(String listSql) {
		this.listSql = listSql;
	}
	/**
	 * @return Returns the selectSql.
	 */
	public String getSelectSql() {
		return selectSql;
	}
	/**
	 * @param selectSql The selectSql to set.
	 */
	public void setSelectSql(String selectSql) {
		this.selectSql = selectSql;
	}
	/**
	 * @return Returns the sourceClass.
	 */
	public String getSourceClass() {
		return sourceClass;
	}
	/**
	 * @param sourceClass The sourceClass to set.
	 */
	public void setSourceClass(String sourceClass) {
		this.sourceClass = sourceClass;
	}
	/**
	 * @return Returns the sourceTitle.
	 */
	public String getSourceTitle() {
		return sourceTitle;
	}
	/**
	 * @param sourceTitle The sourceTitle to set.
	 */
	public void setSourceTitle(String sourceTitle) {
		this.sourceTitle = sourceTitle;
	}
	/**
	 * @return Returns the updateSql.
	 */
	public String getUpdateSql() {
		return updateSql;
	}
	/**
	 * @param updateSql The updateSql to set.
	 */
	public void setUpdateSql(String updateSql) {
		this.updateSql = updateSql;
	}
	/**
	 * @return Returns the sourceName.
	 */
	public String getSourceName() {
		return sourceName;
	}
	/**
	 * @param sourceName The sourceName to set.
	 */
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	/**
	 * @return Returns the dsType.
	 */
	public String getDsType() {
		return dsType;
	}
	/**
	 * @param dsType The dsType to set.
	 */
	public void setDsType(String dsType) {
		this.dsType = dsType;
	}
	/**
	 * @return Returns the poolName.
	 */
	public String getPoolName() {
		return poolName;
	}
	/**
	 * @param poolName The poolName to set.
	 */
	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}
	/**
	 * @return Returns the tableName.
	 */
	public String getTableName() {
		return tableName;
	}
	/**
	 * @param tableName The tableName to set.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	/**
	 * @return Returns the modelDsType.
	 */
	public String getModelDsType() {
		return modelDsType;
	}
	/**
	 * @param modelDsType The modelDsType to set.
	 */
	public void setModelDsType(String modelDsType) {
		this.modelDsType = modelDsType;
	}
	public String getGroupFieldName() {
		return groupFieldName;
	}
	public void setGroupFieldName(String groupFieldName) {
		this.groupFieldName = groupFieldName;
	}	
}

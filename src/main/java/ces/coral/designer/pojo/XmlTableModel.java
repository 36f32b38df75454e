/*
 * Holds one table of the XML data dictionary. initElement reads the table-name and table-title
 * attributes and builds an XmlFieldModel for each child of the fields element, storing them by
 * field name in an insertion-ordered map. XmlPoolDataDict reaches the fields through
 * getFieldIterator and getFieldModel.
 */
package ces.coral.designer.pojo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class XmlTableModel implements TableModel {
    public static final String TABLES_TAG = "tables";
    public static final String TABLE_TAG = "table";
    public static final String TABLE_NAME = "table-name";
    public static final String TABLE_TITLE = "table-title";
    private String tableName;
    private String tableTitle;
    /**
     * Keyed by field name; LinkedHashMap keeps the document order that getFieldIterator returns.
     */
    private Map fields= new LinkedHashMap();
    public Iterator getFieldIterator(){
        return fields.values().iterator();
    }
    /**
     * The map is keyed by field name, so the argument is matched against field names; returns null
     * when absent.
     */
    public FieldModel getFieldModel(String tableName) {
        XmlFieldModel fieldModel = (XmlFieldModel)fields.get(tableName);
        return fieldModel;
    }
    public XmlFieldModel getXmlFieldModel(String tableName) {
        XmlFieldModel fieldModel = (XmlFieldModel)fields.get(tableName);
        return fieldModel;
    }
    /**
     * Expects a fields child element; every child of it, regardless of tag, becomes one field.
     */
    public void initElement(Element confElement) throws ConfigException {
        this.tableName = confElement.getAttributeValue(TABLE_NAME);
        this.tableTitle = confElement.getAttributeValue(TABLE_TITLE);
        Element fieldsElement = confElement.getChild("fields");
        List fieldList = fieldsElement.getChildren();
        for (int i=0; i<fieldList.size(); i++){
            Element fieldElement = (Element)fieldList.get(i);
            XmlFieldModel fieldModel = new XmlFieldModel();
            fieldModel.initElement(fieldElement);
            // A repeated field name replaces the earlier model, which keeps its original position.
            this.fields.put(fieldModel.getFieldName(), fieldModel);
        }
    }
    public Map getFields() {
        return fields;
    }
    public void setFields(Map fields) {
        this.fields = fields;
    }
    public String getTableName() {
        return tableName;
    }
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
	public String getTableTitle() {
		return tableTitle;
	}
	public void setTableTitle(String tableTitle) {
		this.tableTitle = tableTitle;
	}

}

/*
 * Brings designer-time data source field lists in line with the fields a data dictionary reports.
 * synDataDic parses the XML into a DesignerDataDict, runs sysSingleDs on each data source and
 * returns the dictionary as XML again. sysSingleDs fetches the fields for the source's pool and
 * table and adds unknown ones through createDesignerField as "new". It refreshes the ones it
 * already has as "modify" and marks those the dictionary no longer reports as "delete". The static
 * block sets up both dictionary factories from files in the CES home directory when the class
 * loads.
 */
package ces.coral.designer.pojo;

import ces.coral.designer.system.DataDictFactory;
import ces.coral.designer.system.EngineException;
import ces.coral.file.CesGlobals;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataSourceSyner {
	
	 protected static Log log = LogFactory.getLog(DataSourceSyner.class);
	 
	 static {
		    // Failures are logged by message only and not rethrown, so the class still loads, and
		    // later calls then rely on whatever state the factories were left in.
		    try {
		        DataDictFactory.createInstance(new StringBuilder()
						.append(CesGlobals.getCesHome()).append("/datadicts.xml").toString());
		        XmlPoolDataDict.createInstance(new StringBuilder()
						.append(CesGlobals.getCesHome()).append("/datadict.xml").toString());
		    }
		    catch(Exception genE)
		    {
		    	log.error(genE.getMessage());
		    }
	 }
	 
	 /**
	  * 同步设计时的数据字典
	  * @param dataSourceXml 传入需要同步的设计时数据字典的描述
	  * @return 返回执行同步后的设计时数据字典的描述
	  * @throws Exception 解析或同步失败时抛出
	  */
	 public static String synDataDic(String dataSourceXml) throws Exception
	 {
		    DesignerDataDict dataDict = DesignerDataDict.createDataDict(dataSourceXml);
		    Iterator dataSourceIterator = dataDict.getDataSourceIterator();
		    while(dataSourceIterator.hasNext())
		    {
		    	DesignerDataSource dataSource = (DesignerDataSource)dataSourceIterator.next();
		    	sysSingleDs(dataSource);
		    }
		    // Returns the whole dictionary, so data sources keep their non-field content and only
		    // field entries change.
		    return dataDict.toXml();
	 }
	 
	 /**
	  * 同步单个设计时数据源的字段
	  * @param dataSource 传入需要同步的设计时数据源
	  * @throws EngineException 
	  */
	 public static void sysSingleDs(DesignerDataSource dataSource) throws EngineException
	 {
		 String dsType = dataSource.getDsType();
		 String modelDsType = dataSource.getModelDsType();
		 // The model type, when given, chooses the dictionary; a null or empty model type falls
		 // back to dsType.
		 if(modelDsType==null || "".equals(modelDsType))
		 {
			 modelDsType = dsType;
		 }
		 String poolName = dataSource.getPoolName();
		 String tableName = dataSource.getTableName();
		 IDataDict dataDict = DataDictFactory.getInstance().createDataDict(modelDsType);
		 List fields = dataDict.getFieldModelList(poolName, tableName);
		 // Records the reported field names so that the loop after this one can find designer
		 // fields the dictionary no longer lists.
		 Map metaFields = new HashMap();
		 for(int i=0;i<fields.size();i++)
		 {
			 FieldModel fieldModel = (FieldModel)fields.get(i);
			 String fieldName = fieldModel.getFieldName();
			 metaFields.put(fieldModel.getFieldName(), fieldModel);
			 DesignerFieldModel designerField = dataSource.getField(fieldName);
			 if(designerField==null)
			 {
				 designerField = createDesignerField(fieldModel);
				 dataSource.addField(designerField);
			 }
			 else
			 {
				 // An existing field gets its title, type, flags, kind name, default value and
				 // length refreshed; its name, class and primary-key flag are kept.
				 designerField.setFieldTitle(fieldModel.getFieldTitle());
				 designerField.setFieldType(fieldModel.getFieldType());
				 designerField.setEdit(fieldModel.isEdit());
				 designerField.setNullField(fieldModel.isNullField());
				 //将双引号替换为|
				 String kindName = fieldModel.getEtsKindName();
				 if(kindName != null)
				 {
					 // Each double quote becomes "|", e.g. a"b"c turns into a|b|c; this happens
					 // only here, while createDesignerField copies the kind name unchanged.
					 kindName = kindName.replaceAll("\"","|");
				 }
				 designerField.setEtsKindName(kindName);
				 designerField.setDefaultValue(fieldModel.getDefaultValue());
				 designerField.setMaxLength(fieldModel.getFieldLength());
				 designerField.setOpStatus("modify");
				 designerField.setClearFlag(fieldModel.isClearFlag());
			 }
		 }
		 // Walks every field, including those just added; those are in metaFields and so are not
		 // marked. Fields marked "delete" stay in the data source, and only their status changes.
		 Iterator designerFieldIterator = dataSource.getFieldIterator();
		 while(designerFieldIterator.hasNext())
		 {
			 DesignerFieldModel designerField = (DesignerFieldModel)designerFieldIterator.next();
			 if(metaFields.get(designerField.getFieldName())==null)
			 {
				 designerField.setOpStatus("delete");
			 }
		 }
	 }
	 
	 /**
	  * 创建设计时字段
	  * @param fieldModel 传入数据字典中的字段模型
	  * @return 新建的设计时字段
	  */
	 public static DesignerFieldModel createDesignerField(FieldModel fieldModel)
	 {
		 // Copies every value of the dictionary field, including class and primary-key flag, and
		 // sets the status to "new" so the result tells added fields apart from refreshed ones.
		 DesignerFieldModel designerField = new DesignerFieldModel();
		 designerField.setFieldName(fieldModel.getFieldName());
		 designerField.setFieldTitle(fieldModel.getFieldTitle());
		 designerField.setFieldClass(fieldModel.getFieldClass());
		 designerField.setFieldType(fieldModel.getFieldType());
		 designerField.setEdit(fieldModel.isEdit());
		 designerField.setNullField(fieldModel.isNullField());
		 designerField.setOpStatus("new");
		 designerField.setPk(fieldModel.isPkField());
		 designerField.setEtsKindName(fieldModel.getEtsKindName());
		 designerField.setDefaultValue(fieldModel.getDefaultValue());
		 designerField.setMaxLength(fieldModel.getFieldLength());
		 designerField.setClearFlag(fieldModel.isClearFlag());
		 return designerField;
	 }
}

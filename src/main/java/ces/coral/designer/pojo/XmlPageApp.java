/*
 * Builds page metadata for the designer. doPageMetaData loads the data dictionaries, picks the
 * dictionary whose name equals the data source name, asks it for the field models of the given
 * pool and table, and adds a fixed template directory, form class and base path. The
 * getPageMetaData overloads return null or an object holding only the action and table name.
 */
package ces.coral.designer.pojo;

import ces.coral.designer.system.DataDictFactory;
import ces.coral.designer.system.EngineException;
import ces.coral.file.CesGlobals;

import java.util.List;
import java.util.Map;

public class XmlPageApp extends BasePageApp implements PageApp{

	@Override
	public PageMetaData doPageMetaData(String modelPoolName,
									   String modelDataSourceName, String tableName, String action)
	throws PageException {
		// Reloads datadicts.xml and the XML dictionary datadict.xml from the CES home on every call.
		// If loading fails, the error is printed and the lookup goes on with whatever instance
		// getInstance returns.
		PageMetaData pmd = new PageMetaData();

		/**
		 * 加载数据字典
		 */
		try {
			DataDictFactory.createInstance(CesGlobals.getCesHome()
					+ "/datadicts.xml");
			XmlPoolDataDict.createInstance(CesGlobals.getCesHome()
					+ "/datadict.xml");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		DataDictFactory dataDict = DataDictFactory.getInstance();
		List dataDicts = dataDict.getDataDictModelList();

		List tabFields = null;
		List fieldsDetailList = null;
		IDataDict dict = null;
		// Every dictionary is checked; if several names match, the fields of the last match win.
		for (int k = 0; k < dataDicts.size(); k++) {
			DataDictModel dataDictModel = (DataDictModel) dataDicts.get(k);
			if (modelDataSourceName.equals(dataDictModel.getDictName())) {
				try {
					dict = dataDict.createDataDict(dataDictModel);
				} catch (EngineException e) {
					// Wrapped so callers see a PageException with the same message and cause.
					throw new PageException(e.getMessage(), e);
				}
				fieldsDetailList = dict.getFieldModelList(modelPoolName,
						tableName);
			}
		}
		pmd.setFieldModels(fieldsDetailList);
		// These values are the same for any arguments; action is not used here.
		pmd.setDirName("/coral/devPlat/template");
		pmd.setDataSourceName(modelDataSourceName);
		pmd.setPoolName(modelPoolName);
		pmd.setTableName(tableName);
		pmd.setFormPo("ces.coral.formdefine.bo.DefaultBo");
		pmd.setBasePath("../../../");
		return pmd;
	}
	@Override
	public PageMetaData getPageMetaData(String tableName,String action,String templateName) throws PageException {
		return null;
	}
	@Override
	public PageMetaData getPageMetaData(String tableName, String action)
			throws PageException {
		PageMetaData pmd = new PageMetaData();
		pmd.setActionName(action);
        pmd.setTableName(tableName);
		return pmd;
	}
	@Override
	public void savePage(PageMetaData pageConent) {
		super.savePage(pageConent);
	}
	public static void main(String[] args) {
	
		(new XmlPageApp()).getInitDraftPage("");
	}
	@Override
	public String getTableName(Map context) {
		return null;
	}

}

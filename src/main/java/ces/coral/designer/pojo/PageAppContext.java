/*
 * Holds the state of one dynamic form application in two ordered maps. The first maps parameters
 * by name to any object. The second maps FieldModel instances, keyed by the field name they report
 * when added. Both are LinkedHashMaps, so iterators return entries in first-insertion order. The
 * JSP and draft file names are kept as plain properties beside the maps.
 */
package ces.coral.designer.pojo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 动态表单应用的上下文环境信息
 */
public class PageAppContext {

	//静态配置变量
	public static final String TABLE_NAME = "tableNameField";
	public static final String FIELD_NAME = "fieldName"; //字段名 
	public static final String FIELD_TITLE = "fieldTitle"; //字段标题
	public static final String FIELD_TYPE = "fieldType"; //字段类型
	public static final String VERIFY_TYPE = "verifyType"; //校验类型
	public static final String DATA_LENGTH = "fieldLength"; //长度
	public static final String DATA_SCALE="dataScale"; //精度
	public static final String COLUMN_COUNT = "columnCount"; //表格显示列数
	public static final String NULL_FIELD = "nullField";//是否为空字段
	public static final String EDIT_BOX = "editBox";//是编辑框类型
    public static final String EDIT_FIELD = "editField"; //是否在表格编辑框中显示
    public static final String PK_FIELD = "pkField"; //是否是主键
	public static final String INPUT_FIELD = "inputField"; //是否是自动填值字段
    public static final String ETS_KIND_NAME = "etsKindName";//单据种类名称
    public static final String COFLOW_FIELD = "coflowField";//级联加载字段
    public static final String FIELD_CLASS = "fieldClass";

	//设计需要获得的属性变量,利用哈希表保存
	private String jspFileName;//jsp文件名
	private String draftFileName;//草稿文件名
	/**
	 * LinkedHashMap keeps first-insertion order; putting an existing key again replaces the value
	 * but keeps its place.
	 */
	private Map params = null;
	private Map fieldModels = null;

	public PageAppContext() {
		fieldModels = new LinkedHashMap();
		params = new LinkedHashMap();
	}

	/**
	 * 增加一个参数
	 */
	public void addParam(String paramName, Object paramValue) {
		// addParam and updateParam both call put, so either one adds a new name or replaces an
		// existing value.
		params.put(paramName, paramValue);
	}

	/**
	 * 更新一个参数
	 */
	public void updateParam(String paramName, Object paramValue) {
		params.put(paramName, paramValue);
	}

	public Iterator getParamIterator() {
		return params.values().iterator();
	}

	/**
	 * 得到一个参数
	 */
	public Object getParam(String paramName) {
		return params.get(paramName);
	}

	/**
	 * 删除一个参数
	 */
	public void deleteParam(String paramName) {
		params.remove(paramName);
	}
	/**
	 * 得到参数值集合
	 * @param paramName
	 * @return
	 */
	public String[] getParamArray(String paramName) {
		// Returns null when the name is absent; a value stored as anything other than String[]
		// makes the cast throw ClassCastException.
		return (String[]) params.get(paramName);
	}

	/**
	 * 增加一个字段模型
	 */
	public void addFieldModel(FieldModel fieldModel) {
		// The key is read once, at insertion. Two models with the same field name keep only the
		// later one. A model whose name changes afterwards is still found under its old name.
		fieldModels.put(fieldModel.getFieldName(), fieldModel);
	}

	/**
	 * 更新一个字段模型
	 */
	public void updateFieldModel(FieldModel fieldModel) {
		fieldModels.put(fieldModel.getFieldName(), fieldModel);
	}

	/**
	 * The iterator runs over the live values view, so calling its remove method also deletes that
	 * model from this context.
	 */
	public Iterator getFieldModelIterator() {
		return fieldModels.values().iterator();
	}

	/**
	 * 得到一个字段模型
	 */
	public FieldModel getFieldModel(String fieldName) {
		FieldModel fieldModel = (FieldModel) fieldModels.get(fieldName);

		return fieldModel;
	}

	/**
	 * 删除一个字段模型
	 */
	public void deleteFieldModel(String fieldName) {
		fieldModels.remove(fieldName);
	}

	public String getDraftFileName() {
		return draftFileName;
	}

	public void setDraftFileName(String draftFileName) {
		this.draftFileName = draftFileName;
	}

	public String getJspFileName() {
		return jspFileName;
	}

	public void setJspFileName(String jspFileName) {
		this.jspFileName = jspFileName;
	}

}

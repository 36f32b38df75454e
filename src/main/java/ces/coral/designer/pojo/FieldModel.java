/*
 * Defines the read and write properties of a form field model. These cover its database column
 * (SQL type, length, precision, scale), how it appears on a form page or grid, range checks
 * against values or other fields, archive and workflow numbering, and the owning table. Several
 * descriptors have only a getter (getFieldDescs, getColType, getColAlign, getEditBox,
 * getGridFieldDescs), so an implementation produces them rather than having them set.
 * PageAppContext stores models under getFieldName, so that value must be set before a model is
 * added there. Length, display length and min/max values are strings, while precision, scale and
 * archive digit count are ints.
 */
package ces.coral.designer.pojo;

/**
 * 该接口用于值模型提供得到字段属性的方法.
 */
public interface FieldModel {
	
	/**
	 *  得到字段名称
	 */
    public String getColumn();

    /**
	 *  设置字段名称
	 */
    public void setColumn(String column);
    /**
	 *  得到字段分类
	 */
    public String getFieldClass();

    /**
	 *  设置字段分类
	 */
    public void setFieldClass(String fieldClass);
    
    /**
	 *  得到字段sql类型名称
	 */
    public String getSqlTypeName();
    
    /**
	 *  设置字段sql类型名称
	 */
    public void setSqlTypeName(String sqlTypeName);

    
    /**
	 *  得到字段类型长度
	 */
    public String getFieldLength();

    /**
	 *  设置字段类型长度
	 */
    public void setFieldLength(String fieldLength);

    /**
	 *  得到表单页面字段名称
	 */
    public String getFieldName();

    /**
	 *  设置表单页面字段名称
	 */
    public void setFieldName(String fieldName);

    /**
	 *  得到表单页面字段标题
	 */
    public String getFieldTitle();

    /**
	 *  设置表单页面字段标题
	 */
    public void setFieldTitle(String fieldTitle);

    /**
	 *  得到表单页面字段类型
	 */
    public String getFieldType();

    /**
	 *  设置表单页面字段类型
	 */
    public void setFieldType(String fieldType);

    /**
	 *  得到该字段是否是可编辑的属性值
	 */
    public boolean isEdit();
    
    /**
	 *  设置该字段是否是可编辑的属性值
	 */
    public void setEdit(boolean edit);

    /**
	 *  得到该字段是否是空属性值
	 */
    public boolean isNullField();
    
    /**
	 *  设置该字段是否是空属性值
	 */
    public void setNullField(boolean isNullField);

    /**
	 *  得到该字段是否是主键
	 */
    public boolean isPkField();
    
    /**
	 *  设置该字段是否是主键
	 */
    public void setPkField(boolean isPkField);
    
    /**
	 * 得到字段精度
	 */
    public int getPrecision();
    
    /**
	 * 设置字段精度
	 */
    public void setPrecision(int precision);
    
    /**
	 * 得到字段刻度
	 */
    public int getScale();
    
    /**
	 * 设置字段刻度
	 */
    public void setScale(int scale);

    /**
	 *  得到字段sql类型
	 */
    public String getSqlType();
    
    /**
	 *  设置字段sql类型
	 */
    public void setSqlType (String sqlType);

    /**
	 *  得到字段数据类型
	 */
    public String getDataType();
    
    /**
	 *  设置字段数据类型
	 */
    public void setDataType(String dataType);

    /**
     * 得到表单控件数据定义
     */
    public String[] getFieldDescs();
    
    /**
     * 得到表格栏位类型
     */
    public String getColType();
    /**
     * 得到栏位所对应表格的数据对齐方式
     */
    public String getColAlign();
    
    /**
	 * 得到编辑框类型
	 */
    public String getEditBox();
    
    /**
	 * 得到表格控件数据定义
	 */
    public String[] getGridFieldDescs();
    
    /**
	 * 得到单据种类名称
	 */
    public String getEtsKindName();
    
    /**
	 * 设置单据种类名称
	 * @param etsKindName
	 */
    public void setEtsKindName(String etsKindName);
	
	/**
	 * 得到默认值    
	 */
	public String getDefaultValue();
	
	/**
     * 设置默认值    
     * @param defaultValue
     */
    public void setDefaultValue(String defaultValue);
    
    /**
	 * 得到最小值    
	 */
	public String getMinValue();
	
	/**
     * 设置最小值  
     * @param minValue
     */
    public void setMinValue(String minValue);
    
    /**
	 * 得到最大值    
	 */
	public String getMaxValue();
	
	/**
     * 设置最大值  
     * @param maxValue
     */
    public void setMaxValue(String maxValue);
    
    /**
	 * 大于值所对应的字段名称
     */
    public String getMinFieldName();
    
    /**
     * 设置大于值所对应的字段名称    
     * @param minFieldName
     */
    public void setMinFieldName(String minFieldName) ;
    
    /**
	 * 小于值所对应的字段名称
     */
    public String getMaxFieldName();
    
    /**
     * 设置小于值所对应的字段名称     
     * @param maxFieldName
     */
    public void setMaxFieldName(String maxFieldName) ;
    
    /**
	 * 显示字符串长度
     */
    public String getDisplayLength();
    
    /**
     * 设置显示字符串长度
     * @param displayLength
     */
    public void setDisplayLength(String displayLength) ;
    
    /**
	 * 得到该字段是否是不可编辑的属性值
	 */
    public boolean getIsDisabled();
    
    /**
	 *  设置该字段是否是不可编辑的属性值
	 */
    public void setIsDisabled(boolean isDisabled);
    
    /**
	 * 是否需要清除数据
	 */
    public boolean isClearFlag();
    
    /**
	 * 设置是否需要清除数据
	 */
    public void setClearFlag(boolean clearFlag);
    
    /**
     * 档案自注顺序
     */
    public String getArchiveNoOrder() ;
    
    /**
     * 档案自注顺序
     */
    public void setArchiveNoOrder(String archiveNoOrder) ;
    
    /**
     * 档案自注流水位数
     */
    public int getArchiveNoDigit() ;
    
    /**
     * 档案自注流水位数
     */
    public void setArchiveNoDigit(int archiveNoDigit) ;
    
    /**
	 * 是否是工作流自注字段
     */
    public boolean isFlowNoColumn();
    
    /**
	 * 设置是否是工作流自注字段
     */
    public void setFlowNoColumn(boolean flowNoColumn);
    
    /**
	 * 得到字段位置
     */
    public String getFieldPos();
    
    /**
	 * 设置字段位置
     */
    public void setFieldPos(String fieldPos);
    
    /**
	 * 得到是否是高级项目
     */
    public String getIsAdvanceItem() ;
    
    /**
	 * 设置是否是高级项目
     */
    public void setIsAdvanceItem(String isAdvanceItem) ;
    
    /**
	 * 得到表单校验类型
     */
    public String getVerifyType() ;
    
    /**
	 * 设置表单校验类型
     */
    public void setVerifyType(String verifyType) ;
    
    /**
	 * 返回字段前缀
     */
    public String getFieldPrefix();
    
    /**
	 * 设置字段前缀
     */
    public void setFieldPrefix(String fieldPrefix);
    
    /**
	 * 返回字段后缀
     */
    public String getFieldAffix();
    
    /**
	 * 设置字段后缀
     */
    public void setFieldAffix(String fieldAffix);
    
    /**
     * 是否不确定栏位
     */
    public boolean isUnCertainColumn();
    
    /**
     * 设置是否不确定栏位
     * @param unCertainColumn
     */
    public void setUnCertainColumn(boolean unCertainColumn);
    
    /**
     * 是否工作流自注字段自动生成
     */
    public boolean isFlowNoAutoCreated();
    
    /**
     * 设置是否工作流自注字段自动生成
     * @param autoCreated
     */
    public void setFlowNoAutoCreated(boolean autoCreated);
    
    /**
     * 得到级联字段
     */
    public String getCoflowField();
    
    /**
     * 设置级联字段
     * @param coflowField
     */
    public void setCoflowField(String coflowField);
    
    /**
     * 得到自动填值字段
     */
    public String getInputField();
    
    /**
     * 设置自动填值字段
     * @param inputField
     */
    public void setInputField(String inputField);
    /**
     * 得到表名称
     */
    public String getTableName();
    
    /**
     * Sets the table name that getTableName returns; the interface itself places no rule on null
     * or empty names, so that is left to each implementation.
     */
    public void setTableName(String tableName);
}

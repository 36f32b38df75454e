/*
 * Holds one node of a tree of branch conditions: a comparison operator, the property and value(s)
 * it compares with their data types and simple-date flags, a position used for ordering, and child
 * conditions keyed by condition id. initElement builds the tree recursively from a JDOM cond-model
 * element, and createElement writes it back the same way. The lookup and delete methods search the
 * child map depth-first, checking direct children before descending. compareTo orders conditions
 * by position, and save passes saving on to the attached command step when one is set.
 */
package ces.coral.busi.model;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * 用于条件分支的构建
 * 
 *
 */
public class CondModel implements Comparable{
	protected Log log = LogFactory.getLog(CondModel.class);
	
	//用于进行描述两个属性或者属性和值之间的关系
	public static final String COMPARE_OP_ADD="AND";//用于标识and运算
	public static final String COMPARE_OP_OR="OR";//用于标识or运算
	
	public static final String COMPARE_OP_PROP="prop";//用于标识直接由属性值决定
	public static final String COMPARE_OP_GT="GT";
	public static final String COMPARE_OP_NULL="NL";//用于标识是否为空
	public static final String COMPARE_OP_NOT_NULL="NN";//用于标识是否为not null
	public static final String COMPARE_OP_IN="IN";//用于标识是否在某个值范围之内
	public static final String COMPARE_OP_GE="GE";
	public static final String COMPARE_OP_EQ="EQ";
	public static final String COMPARE_OP_NE="NE";
	public static final String COMPARE_OP_BT="BT";//用于标识值是否在某个范围之内
	public static final String COMPARE_OP_LE="LE";
	public static final String COMPARE_OP_LT="LT";
	public static final String COMPARE_OP_LIKE="LK";
	public static final String COMPARE_OP_SW="SW";
	public static final String COMPARE_OP_EW="EW";
	

	//以下定义的是编译成XML文件时需要使用的XML文件标签和属性的定义
	public static final String COND_MODEL="cond-model";//条件模型标签
	public static final String COND_MODELS="cond-models";//条件模型标签集合
	public static final String COND_ID="cond-id";//用于标识条件信息
	public static final String COND_TITLE="cond-title";//用于描述条件信息
	public static final String COMPARE_OP="compare-op";//条件判断标识符，分别为：AND,OR,prop<属性值字段>,GT,NL,NN,IN,GE,EQ,LE,LT,
	//对应的属性分别为与，或，属性为N，大于，属性为空，属性非空，属性在某个范围之内，大于等于，等于,不等于，大于小于组合,小于等于,小于,直接由比较属性确定
	public static final String COMPARE_PROP_DATA_TYPE="compare-prop-data-type";//用于标识比较属性数据类型
	public static final String COMPARE_PROP_SIMPLE_DATE="compare-prop-simple-date";//用于标识比较属性如果是日期型数据，是否按照简单日期进行处理，简单的日期处理是根据默认数据格式的日期格式进行处理，而不是根据时分秒进行处理
	public static final String COMPARE_PROP="compare-prop";//需要比较的属性
	public static final String COMPARE_VALUE_DATA_TYPE="compare-value-data-type";//用于标识比较值的数据类型
	public static final String COMPARE_VALUE_SIMPLE_DATE="compare-value-simple-date";//用于标识比较值如果是日期型数据，是否按照简单日期进行处理
	public static final String COMPARE_VALUE="compare-value";//需要比较值
	public static final String COMPARE_MAX_VALUE_DATA_TYPE="compare-max-value-data-type";//用于标识比较最大值的数据类型
	public static final String COMPARE_MAX_VALUE_SIMPLE_DATE="comare-max-value-simple-date";//用于标识比较最大值如果是日期型数据，是否按照简单日期进行处理
	public static final String COMPARE_MAX_VALUE="compare-max-value";//需要比较的最大值
	public static final String POSITION="position";//描述条件所处的位置，条件所处的位置不一样，其优先级也就不一样
	
	/**
	 * Flags are true only when the attribute equals this text ignoring case, so "TRUE" reads as
	 * true and an absent or any other value reads as false.
	 */
	public static final String TRUE_VALUE="true";//布尔型中的真值
	
	private String condId;//条件信息ID
	private Method m;//反射函数或内部调用方法
	private String parentId;//父节点ID
	private String condTitle;//条件标题
	private String compareOp;//条件判断标识符，分别为：AND,OR,prop<属性值字段>,GT,NL,NN,IN,GE,EQ,LE,LT,分别表示与，或，直接由属性值决定，大于，为空，不为空，在某个范围之内，大于等于，等于，
	//小于等于，小于
	private String comparePropDataType;//用于标识参与比较的属性值的数据类型
	private boolean comparePropSimpleDate;//用于标识比较属性值如果是日期型数据，是否按照简单日期进行处理，简单的日期处理是根据默认数据格式的日期格式进行处理，而不是根据时分秒进行处理
	private String compareProp;//比较属性
	private String compareValueDataType;//用于标识参与比较值的数据类型
	private boolean compareValueSimpleDate;//用于标识比较属性值如果是日期型数据，是否按照简单日期进行处理
	private String compareValue;//比较值
	private String compareMaxValueDataType;//用于标识参与比较最大值的数据类型
	private boolean compareMaxValueSimpleDate;//用于标识比较属性值如果是日期型数据，是否按照简单日期进行处理
	private String compareMaxValue;//比较最大值
	private int position;//描述条件所处的位置，条件所处的位置不一样，其优先级也就不一样
	/**
	 * LinkedHashMap keeps insertion order, which is the order createElement writes children;
	 * putting an id already present replaces the value but keeps its original slot.
	 */
	private Map childConds=new LinkedHashMap();//子条件信息,键值为子条件信息Id
	private CommandStep commandStep;//用于记录类似语句循环、条件分支等多条子语句，并将多个子语句捆绑成一个语句的分布式数据结构
	/**
	 * 通过读取Jdom元素来初始化
	 * @param confElement
	 */
	public void initElement(Element confElement){
		this.condId=confElement.getAttributeValue(COND_ID);
		this.condTitle=confElement.getAttributeValue(COND_TITLE);
		this.compareOp=confElement.getAttributeValue(COMPARE_OP);
		this.comparePropDataType=confElement.getAttributeValue(COMPARE_PROP_DATA_TYPE);
		this.comparePropSimpleDate=TRUE_VALUE.equalsIgnoreCase(confElement.getAttributeValue(COMPARE_PROP_SIMPLE_DATE));
		this.compareProp=confElement.getAttributeValue(COMPARE_PROP);
		this.compareValueDataType=confElement.getAttributeValue(COMPARE_VALUE_DATA_TYPE);
		this.compareValueSimpleDate=TRUE_VALUE.equalsIgnoreCase(confElement.getAttributeValue(COMPARE_VALUE_SIMPLE_DATE));
		this.compareValue=confElement.getAttributeValue(COMPARE_VALUE);
		this.compareMaxValueDataType=confElement.getAttributeValue(COMPARE_MAX_VALUE_DATA_TYPE);
		this.compareMaxValueSimpleDate=TRUE_VALUE.equalsIgnoreCase(confElement.getAttributeValue(COMPARE_MAX_VALUE_SIMPLE_DATE));
		this.compareMaxValue=confElement.getAttributeValue(COMPARE_MAX_VALUE);
		String positionStr=confElement.getAttributeValue(POSITION);
		// position is required: a missing attribute gives null, and both null and text such as
		// "2a" make Integer.parseInt throw NumberFormatException, leaving the fields above already
		// set.
		this.position=Integer.parseInt(positionStr);
		// Every child element is read as a nested condition whatever its tag name, recursing to
		// any depth; a repeated cond-id keeps only the last child read, in the slot of the first.
		List condList=confElement.getChildren();
		for (int i=0;i<condList.size();i++){
			Element condElement=(Element)condList.get(i);
			CondModel childCond=new CondModel();
			childCond.initElement(condElement);
			this.childConds.put(childCond.getCondId(), childCond);
		}
	}
	
	/**
	 * 添加条件模型为XML元素
	 * @param parentElement
	 */
	public void addElement(Element parentElement){
		Element condElement=this.createElement(parentElement);
		parentElement.getChildren().add(condElement);
	}
	
	/**
	 * 创建Jdom元素
	 * @param parentElement
	 * @return Element
	 */
	public Element createElement(Element parentElement){
		// Null string fields are left out so initElement reads them back as null, while the three
		// flags and position are always written, e.g. an unset position as "0" and an unset flag
		// as "false".
		Element condElement=new Element(COND_MODEL);
		if (this.condId != null) condElement.setAttribute(COND_ID, this.condId);
		if (this.condTitle != null) condElement.setAttribute(COND_TITLE, this.condTitle);
		if (this.comparePropDataType != null) condElement.setAttribute(COMPARE_PROP_DATA_TYPE, this.comparePropDataType);
		condElement.setAttribute(COMPARE_PROP_SIMPLE_DATE, String.valueOf(this.comparePropSimpleDate));
		if (this.compareProp != null) condElement.setAttribute(COMPARE_PROP, this.compareProp);
		if (this.compareOp != null) condElement.setAttribute(COMPARE_OP, this.compareOp);
		if (this.compareValueDataType != null) condElement.setAttribute(COMPARE_VALUE_DATA_TYPE, this.compareValueDataType);
		condElement.setAttribute(COMPARE_VALUE_SIMPLE_DATE, String.valueOf(this.compareValueSimpleDate));
		if (this.compareValue != null) condElement.setAttribute(COMPARE_VALUE, this.compareValue);
		if (this.compareMaxValueDataType != null) condElement.setAttribute(COMPARE_MAX_VALUE_DATA_TYPE, this.compareMaxValueDataType);
		condElement.setAttribute(COMPARE_MAX_VALUE_SIMPLE_DATE, String.valueOf(this.compareMaxValueSimpleDate));
		if (this.compareMaxValue != null) condElement.setAttribute(COMPARE_MAX_VALUE, this.compareMaxValue);
		condElement.setAttribute(POSITION, String.valueOf(this.position));
		// Each child's addElement appends its own subtree below condElement, so the whole tree is
		// written in map order.
		if (childConds.size()>0){
			Iterator condIterator=childConds.values().iterator();
			while (condIterator.hasNext()){
				CondModel condModel=(CondModel)condIterator.next();
				condModel.addElement(condElement);
			}
		}
		return condElement;
	}
	
	/**
	 * 用于条件优先级的确定
	 * @param other
	 * @return int
	 */
	public int compareTo(Object other) {
		// Orders by ascending position: this at 2 against one at 5 gives 2-5 = -3, so this sorts
		// first; null or a non-CondModel yields -1.
		if (other==null){
			return -1;
		}else{
			if (other instanceof CondModel){
				CondModel otherCond=(CondModel)other;
				return this.position-otherCond.getPosition();
			}else{
				return -1;
			}
		}
	}
	
	/**
	 * 根据条件模型ID删除子条件信息，其中包括递归删除条件所依赖的子条件模型信息
	 * @param condId
	 */
	public boolean deleteCondById(String condId){
		// A direct child with the id is removed first; otherwise child subtrees are searched in
		// order and the search stops at the first removal, so at most one node is removed per
		// call.
		if (this.childConds.keySet().contains(condId)){
			this.childConds.remove(condId);
			return true;
		}else{
			Iterator childCondIterator=this.childConds.values().iterator();
			while (childCondIterator.hasNext()){
				CondModel childCondModel=(CondModel)childCondIterator.next();
				if (childCondModel.deleteCondById(condId)){
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 用于保存条件信息
	 * @throws IOException 
	 */
	public void save() throws IOException{
    	try {
			// Without a command step this does nothing; an IOException from it is logged and
			// rethrown so the caller still sees the failure.
			if (this.commandStep!=null){
				this.commandStep.save();
			}
		}
    	catch (IOException ioE){
    		log.error(ioE.getMessage(), ioE);
    		throw ioE;
    	}
	}
	
	/**
	 * 根据条件ID取得对应的条件模型对象
	 * @param condId
	 * @return CondModel
	 */
	public CondModel getCondById(String condId){
		// A direct child wins over deeper matches; otherwise child subtrees are searched
		// depth-first and the first match is returned, or null when none exists. This node's own
		// id is never compared.
		CondModel condModel=null;
		if (this.childConds.keySet().contains(condId)){
			condModel=(CondModel)this.childConds.get(condId);
			return condModel;
		}else{
			Iterator childCondIterator=this.childConds.values().iterator();
			while (childCondIterator.hasNext()){
				CondModel childCondModel=(CondModel)childCondIterator.next();
				condModel=childCondModel.getCondById(condId);
				if (condModel!=null){
					break;
				}
			}
		}
		return condModel;
	}
	
	/**
	 * 判断是否包含有条件模型
	 * @param condId
	 * @return boolean
	 */
	public boolean containCondById(String condId){
		// Same search order as getCondById, only reporting whether the id occurs anywhere below
		// this node.
		if (this.childConds.keySet().contains(condId)){
			return true;
		}else{
			Iterator childCondIterator=this.childConds.values().iterator();
			while (childCondIterator.hasNext()){
				CondModel childCondModel=(CondModel)childCondIterator.next();
				if (childCondModel.containCondById(condId)){
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * 添加子条件
	 * @param childCond
	 */
	public void addChildCond(CondModel childCond){
		// Keyed by the child's condId at the time of the call, so changing that id later does not
		// re-key the entry; an id already present is replaced.
		this.childConds.put(childCond.getCondId(), childCond);
	}
	
	/**
	 * 更新子条件
	 * @param childCond
	 */
	public void updateChildCond(CondModel childCond){
		this.childConds.put(childCond.getCondId(), childCond);
	}
	
	/**
	 * 得到子条件模型的迭代器
	 * @return
	 */
	public Iterator getChildCondIterator(){
		// The values view is live, so Iterator.remove deletes the child from this node.
		return this.childConds.values().iterator();
	}
	
	/**
	 * 根据子条件的ID号得到对应的子条件
	 * @param childId
	 * @return
	 */
	public CondModel getChildCond(String childId){
		CondModel condModel=(CondModel)this.childConds.get(childId);
		return condModel;
	}
	
	/**
	 * 根据子条件模型ID删除子条件模型
	 * @param childId
	 */
	public void deleteChildCond(String childId){
		// Only direct children are affected, unlike deleteCondById; an absent id is ignored.
		this.childConds.remove(childId);
	}
	
	public String getCompareMaxValue() {
		return compareMaxValue;
	}

	public void setCompareMaxValue(String compareMaxValue) {
		this.compareMaxValue = compareMaxValue;
	}

	public String getCompareOp() {
		return compareOp;
	}

	public void setCompareOp(String compareOp) {
		this.compareOp = compareOp;
	}

	public String getCompareProp() {
		return compareProp;
	}

	public void setCompareProp(String compareProp) {
		this.compareProp = compareProp;
	}

	public String getCompareValue() {
		return compareValue;
	}

	public void setCompareValue(String compareValue) {
		this.compareValue = compareValue;
	}

	public String getCondId() {
		return condId;
	}

	public void setCondId(String condId) {
		this.condId = condId;
	}

	/**
	 * Returns the live map, not a copy, so caller changes alter this node's children and its XML
	 * output.
	 */
	public Map getChildConds() {
		return childConds;
	}
	
	/**
	 * The new map must not be null, as every lookup and createElement read it directly;
	 * createElement then follows that map's own iteration order.
	 */
	public void setChildConds(Map condModels) {
		this.childConds = condModels;
	}

	public String getCondTitle() {
		return condTitle;
	}

	public void setCondTitle(String condTitle) {
		this.condTitle = condTitle;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getCompareMaxValueDataType() {
		return compareMaxValueDataType;
	}

	public void setCompareMaxValueDataType(String compareMaxValueDataType) {
		this.compareMaxValueDataType = compareMaxValueDataType;
	}

	public String getComparePropDataType() {
		return comparePropDataType;
	}

	public void setComparePropDataType(String comparePropDataType) {
		this.comparePropDataType = comparePropDataType;
	}

	public String getCompareValueDataType() {
		return compareValueDataType;
	}

	public void setCompareValueDataType(String compareValueDataType) {
		this.compareValueDataType = compareValueDataType;
	}

	public boolean isCompareMaxValueSimpleDate() {
		return compareMaxValueSimpleDate;
	}

	public void setCompareMaxValueSimpleDate(boolean compareMaxValueSimpleDate) {
		this.compareMaxValueSimpleDate = compareMaxValueSimpleDate;
	}

	public boolean isComparePropSimpleDate() {
		return comparePropSimpleDate;
	}

	public void setComparePropSimpleDate(boolean comparePropSimpleDate) {
		this.comparePropSimpleDate = comparePropSimpleDate;
	}

	public boolean isCompareValueSimpleDate() {
		return compareValueSimpleDate;
	}

	public void setCompareValueSimpleDate(boolean compareValueSimpleDate) {
		this.compareValueSimpleDate = compareValueSimpleDate;
	}
	
}

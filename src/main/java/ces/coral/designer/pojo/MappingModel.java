/*
 * Maps a "mapping-item" element to and from a model. The element carries compiler and condition
 * attributes plus "source" and "target" children, which are handled by ConditionModel and
 * CompilerModel. initElement copies the attributes and passes each child present to its sub-model.
 * createElement builds a new element from the current values and lets each sub-model append its
 * own child. addElement attaches that element to a parent.
 */
package ces.coral.designer.pojo;

import java.util.List;

import org.jdom.Element;

/**
 * 处理映射模版的数据模型
 */
public class MappingModel {

	public static final String MAPPING_MODEL = "mapping-item";
	public static final String COMPILER = "compiler";
	public static final String CONDITION = "condition";

	private String compiler;
	private String condition;
	private ConditionModel conditionModel;
	private CompilerModel compilerModel;

	/**
	 * Both sub-models are created up front because initElement and createElement call them without
	 * a null check.
	 */
	public MappingModel() {
		conditionModel = new ConditionModel();
		compilerModel = new CompilerModel();
	}

	/**
	 * 从Element中得到参数设置信息
	 */
	public void initElement(Element confElement) {
		this.compiler = confElement.getAttributeValue(COMPILER);
		this.condition = confElement.getAttributeValue(CONDITION);

		// A missing "source" or "target" child leaves the matching sub-model as it was, instead of
		// resetting it.
		Element conditionElement = confElement.getChild("source");
		if (conditionElement != null) {
			conditionModel.initElement(conditionElement);
		}
		Element compilerElement = confElement.getChild("target");
		if (compilerElement != null) {
			compilerModel.initElement(compilerElement);
		}
	}

	/**
	 * 往参数中添加一个节点
	 */
	public void addElement(Element parentElement) {
		Element mappingElement = createElement(parentElement);
		// The new element is added through the parent's own child list, which places it under that
		// parent.
		List conditionList = parentElement.getChildren();
		conditionList.add(mappingElement);
	}

	/**
	 * 生成一个参数节点，但该节点未添加到父节点中
	 */
	public Element createElement(Element parentElement) {
		Element mappingElement = new Element(MAPPING_MODEL);
		mappingElement.setAttribute(CONDITION, condition);
		mappingElement.setAttribute(COMPILER, compiler);

		// The condition part is appended before the compiler part, so the output always lists them
		// in that order.
		conditionModel.addElement(mappingElement);
		compilerModel.addElement(mappingElement);
		return mappingElement;
	}

	public String getCompiler() {
		return compiler;
	}

	public void setCompiler(String compiler) {
		this.compiler = compiler;
	}

	public CompilerModel getCompilerModel() {
		return compilerModel;
	}

	public void setCompilerModel(CompilerModel compilerModel) {
		this.compilerModel = compilerModel;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public ConditionModel getConditionModel() {
		return conditionModel;
	}

	public void setConditionModel(ConditionModel conditionModel) {
		this.conditionModel = conditionModel;
	}
}

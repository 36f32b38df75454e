package ces.coral.designer.compiler;

import org.htmlparser.Node;

/**
 * A match rule deciding whether a converter applies to a node.
 */
public interface ICondition {
	/**
	 * 检查节点属性是否符合要求
	 * @param node Node
	 * @return boolean true:属性与条件相符, false:属性与条件不符合
	 */
	public boolean validate(Node node);

	/**
	 * 设置表达式属性
	 * @param parameterName String
	 * @param parameterValue String
	 */
	public void setParameter(String parameterName, String parameterValue);

	/**
	 * 获得表达式属性
	 * @param parameterName String
	 * @return String
	 */
	public String getParameterValue(String parameterName);

	/**
	 * 获取表达式属性名
	 * @param i int
	 * @return String
	 */
	public String getParameterName(int i);

	/**
	 * 获取表达式属性个数
	 * @return int
	 */
	public int getParameterCount();
}

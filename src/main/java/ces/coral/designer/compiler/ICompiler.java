package ces.coral.designer.compiler;

import ces.coral.formdefine.ext.ExtControlBean;
import org.htmlparser.Node;

import java.util.List;

/**
 * A converter that turns one parsed HTML node into output, with string parameters taken from the
 * conversion configuration.
 */
public interface ICompiler {
	/**
	 * 设置与该转换器相对应的控件定义
	 * @param snode Node
	 * @param childControls List
	 */
	public void preCompile(Node snode, List childControls, ConvertContext convertContext) throws ConvertException;
	/**
	 * 转换指定节点
	 * @param node 待转换的节点
	 * @param childControls 子控件列表
	 * @return 转换后的节点
	 */
	public Node compile(Node node, List childControls,ConvertContext convertContext) throws ConvertException;

	public ExtControlBean compileExt(Node node);
	/**
	 *设置本转换器所在的转换工厂
	 * @param factory ConvertFactory
	 */
	public void setFactory(ConvertFactory factory);

	/**
	 * 当前节点是否需要递归处理子节点
	 * @param node Node
	 * @return boolean
	 */
	public boolean needRecurse(Node node,ConvertContext convertContext);

	/**
	 *设置转换器参数
	 * @param parameterName String
	 * @param parameterValue String
	 */
	public void setParameter(String parameterName, String parameterValue);

	/**
	 * 获得转换器参数值
	 * @param parameterName String
	 * @return String
	 */
	public String getParameterValue(String parameterName);

	/**
	 * 获得指定参数名称
	 * @param i int
	 * @return String
	 */
	public String getParameterName(int i);

	/**
	 * 获取参数个数
	 * @return int
	 */
	public int getParameterCount();
}

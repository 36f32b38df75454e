/*
 * Decides whether an HTML tag node matches a converter rule whose parameters are name/value
 * strings. validate first checks the TAGNAME parameter against the tag name. Then, for each
 * parameter whose name begins with ATTRIBUTE., it reads the tag attribute named after that prefix
 * and tests it with calculater. The parameter's value is the test: a list of groups joined by ||,
 * each group a list of tests joined by &&, each test using !=, == or = followed by a value or
 * NULL.
 */
package ces.coral.designer.compiler;

import ces.coral.formdefine.util.LinkedHashMap;
import ces.coral.formdefine.util.StringUtil;
import org.htmlparser.Node;
import org.htmlparser.nodes.TagNode;

import java.util.Iterator;

public class DefaultCondition implements ICondition {
	public final String TAGNAME = "TAGNAME";
	public final String ATTRIBUTE = "ATTRIBUTE.";

	public LinkedHashMap parameterList = new LinkedHashMap();

	/**
	 * The node is cast to TagNode, so only tag nodes can be passed. Without a TAGNAME parameter,
	 * or with "*", any tag name passes; otherwise names are compared ignoring case.
	 */
	public boolean validate(Node node) { //验证转换条件是否满足
		if (getParameterValue(TAGNAME) != null
				&& !getParameterValue(TAGNAME).equalsIgnoreCase(((TagNode)node).getTagName()) //比较标签名条件
				&& !getParameterValue(TAGNAME).equals("*")) { //或者就是所有标签名
			return false;
		}
		//比较属性条件
		for (int i = 0; i < getParameterCount(); i++) {
			String parameterName = getParameterName(i);
			if (parameterName.startsWith(ATTRIBUTE)) { //比较属性值
				// Strips the prefix, so ATTRIBUTE.type becomes type, and type is the attribute
				// read from the tag.
				parameterName = parameterName.substring(ATTRIBUTE.length(), parameterName.length());
				if (!calculater( ((TagNode)node).getAttribute(parameterName),
								 getParameterValue(ATTRIBUTE + parameterName) )) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Each call steps the key iterator i times from the start, so looping over every index, as
	 * validate does, costs quadratic time.
	 */
	public String getParameterName(int i) {
		Iterator it = parameterList.keySet().iterator();
		while (i > 0) {
			it.next();
			i--;
		}
		return (String)it.next();
	}

	public int getParameterCount() {
		return parameterList.size();
	}

	public void setParameter(String attributeName, String attributeValue) {
		parameterList.put(attributeName, attributeValue);
	}

	public String getParameterValue(String attributeName) {
		return (String)parameterList.get(attributeName);
	}

	/**
	 * Example: parameter "==text||=pass" with value "password". The first group fails because it
	 * needs exact equality. The second passes because the value contains pass, so the result is
	 * true. Text before an operator is ignored, and a test with none of the three operators leaves
	 * its group true.
	 */
	private boolean calculater(String value, String parameter) {
		// 同时为空 则相等
		if( value == null && parameter == null ){
			return true;
		}
		String AND_SYMBOL = "&&";
		String OR_SYMBOL = "||";
		// 先将或条件分组，然后分别进行与条件判断
		String[] orConditionGroup = StringUtil.split(parameter, OR_SYMBOL);

		boolean returnCondition = false;
		for (int i = 0; i < orConditionGroup.length; i++) {
			// 将与条件分组，然后对每组分别进行判断
			String[] andConditionGroup = StringUtil.split(orConditionGroup[i],
					AND_SYMBOL);

			boolean tempCondition = true;
			for (int j = 0; j < andConditionGroup.length; j++) {
				String andCondition = andConditionGroup[j];
				// != is checked before == and =, and == before =, because the shorter operators
				// occur inside the longer ones.
				if (andCondition.indexOf("!=") != -1) {// 存在"!=" 判断不相等
					int pos = andCondition.indexOf("!=");
					String attribValue = andCondition.substring(pos + 2,
							andCondition.length());
					if ("NULL".equals(attribValue)) {
						if(value == null){
							tempCondition = false;
							break; // 当条件为false时，就不必再接着判断了
						}
					} else {
						if (attribValue.equals(value)) {
							tempCondition = false;
							break; // 当条件为false时，就不必再接着判断了
						}
					}
				} else if (andCondition.indexOf("==") != -1) {
					int pos = andCondition.indexOf("==");
					String attribValue = andCondition.substring(pos + 2,
							andCondition.length());
					// A ==NULL test met by a null value ends its group as true without checking
					// the group's remaining tests.
					if ("NULL".equals(attribValue)) {// 值为空时条件成立 退出
						if(value == null){
							tempCondition = true;
							break;
						}
					}
					if (!attribValue.equals(value)) {
						tempCondition = false;
						break; // 当条件为false时，就不必再接着判断了
					}
				} else if (andCondition.indexOf("=") != -1) {
					int pos = andCondition.indexOf("=");
					String attribValue = andCondition.substring(pos + 1,
							andCondition.length());
					if ("NULL".equals(attribValue)) {// value 为空则为true 退出
						if(value == null){
							tempCondition = true;
							break;
						}
					}
					// = means containment; a null value passes it whenever the operand is not
					// NULL.
					if (value != null &&
						value.indexOf(attribValue) == -1) {
						tempCondition = false;
						break; // 当条件为false时，就不必再接着判断了
					}
				}
			}
			returnCondition = returnCondition || tempCondition;
		}
		return returnCondition;
	}

}

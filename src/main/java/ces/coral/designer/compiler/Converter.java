/*
 * Pairs an ICondition, which decides whether a node applies, with the ICompiler that rewrites it.
 * ConvertFactory builds one per config entry and calls getCondition().validate, preConvert and
 * getCompiler().compile in that order.
 */
package ces.coral.designer.compiler;

import org.htmlparser.Node;

import java.util.List;

public class Converter
{
	private String targetNodeName;
	private ICondition condition;
	private ICompiler compiler;

	public Converter(ICondition condition, ICompiler compiler)
	{
		this.condition = condition;
		this.compiler = compiler;
	}

	public boolean validate(Node node)
	{
		return condition.validate(node);
	}
	
	/**
	 * ConvertFactory calls this before the node's children are converted.
	 */
	public void preConvert(Node node,List childControls,ConvertContext convertContext) throws ConvertException
	{
		compiler.preCompile(node,childControls,convertContext);
	}

	public Node convert(Node node,List childControls,ConvertContext convertContext) throws ConvertException
	{
		return compiler.compile(node,childControls,convertContext);
	}

	public ICondition getCondition()
	{
		return condition;
	}

	public void setCondition(ICondition condition)
	{
		this.condition = condition;
	}

	public ICompiler getCompiler()
	{
		return compiler;
	}

	public void setCompiler(ICompiler compiler)
	{
		this.compiler = compiler;
	}
	
	/**
	 * Holds no parameters itself; config parameters are stored on the condition and compiler
	 * instead.
	 */
	public void setParameter(String attributeName, String attributeValue)
	{

	}

	public String getParameterValue(String attributeName)
	{
		return null;
	}

	public String getParameterName(int i)
	{
		return null;
	}

	public int getParameterCount()
	{
		return 0;
	}
}

/*
 * Handles a form tag by publishing two entries to the shared factory. The form's name goes under
 * "__FORM__", and a new FormConfigData seeded with that name and the flowBefore attribute goes
 * under "__FORM__" plus the name. Input and grid converters later read both keys to register their
 * controls. compile clears "__FORM__" before delegating to the parent compile.
 */
package ces.coral.designer.compiler.converters;

import ces.coral.designer.compiler.ConvertContext;
import ces.coral.designer.compiler.ConvertException;
import ces.coral.designer.compiler.ConvertFactory;
import ces.coral.designer.compiler.DefaultCompiler;
import org.htmlparser.Node;
import org.htmlparser.nodes.TagNode;

import java.util.List;

public class FormConverter extends DefaultCompiler
{
	/**
	 * Assigned by setFactory; both compile and needRecurse dereference it, so it must be set
	 * first.
	 */
	private ConvertFactory factory;

	public Node compile(Node node, List childControls, ConvertContext convertContext) throws ConvertException
	{
		factory.setObject("__FORM__",null);
		return super.compile(node, childControls, convertContext);
	}
	public boolean needRecurse(Node node, ConvertContext convertContext)
	{
		// The parent's answer is discarded; this converter always asks for recursion.
		super.needRecurse(node, convertContext);
		// 保存表单名称及流程配置
		factory.setObject("__FORM__", ((TagNode)node).getAttribute("name"));
		FormConfigData data = new FormConfigData();
		data.setFormName(((TagNode)node).getAttribute("name"));
		data.setFlowBefore(((TagNode)node).getAttribute("flowBefore"));
		factory.setObject("__FORM__" + ((TagNode)node).getAttribute("name"), data);
		
		return true;
	}

	public void setFactory(ConvertFactory factory)
	{
		this.factory = factory;
	}
}

/*
 * Tracks the repeat block being compiled through the factory's "__REPEAT__" entry. needRecurse
 * sets that entry to the tag's name, stores a FormConfigData with the same name under
 * "__REPEAT__<name>", and returns true. compile and compileExt both set the entry to null before
 * delegating to the base class.
 */
package ces.coral.designer.compiler.converters;

import ces.coral.designer.compiler.ConvertContext;
import ces.coral.designer.compiler.ConvertException;
import ces.coral.designer.compiler.DefaultCompiler;
import ces.coral.formdefine.ext.ExtControlBean;
import org.htmlparser.Node;
import org.htmlparser.nodes.TagNode;

import java.util.List;

public class RepeatConverter extends DefaultCompiler{
	
	@Override
	public Node compile(Node snode, List childControls,
			ConvertContext convertContext) throws ConvertException {
		// Cleared before the base compile runs, so the name set in needRecurse is gone from the
		// entry during this call.
		factory.setObject("__REPEAT__", null);
		
		return super.compile(snode, childControls, convertContext);		
	}

	@Override
	public ExtControlBean compileExt(Node snode) {
		factory.setObject("__REPEAT__", null);
		return super.compileExt(snode);
		
	}
	
	private String getJavaCode(){
		
		return "";
		
	}
	@Override
	public boolean needRecurse(Node node,ConvertContext convertContext)
	{
		factory.setObject("__REPEAT__", ((TagNode)node).getAttribute("name"));
		FormConfigData data = new FormConfigData();
		data.setFormName(((TagNode)node).getAttribute("name"));
		factory.setObject("__REPEAT__" + ((TagNode)node).getAttribute("name"), data);
		return true;
	}
	
	
}

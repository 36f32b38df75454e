/*
 * Handles a table cell. preCompile resets the context's per-cell buffer before the cell's children
 * are processed. compile returns the cell node unchanged in both branches. When the context
 * reports needJs, it also assembles, in a local buffer, a newRow.insertCell() line indented by the
 * current JS step and followed by the cell's buffered content.
 */
package ces.coral.designer.compiler.converters;

import ces.coral.designer.compiler.ConvertContext;
import ces.coral.designer.compiler.ConvertException;
import ces.coral.designer.compiler.DefaultCompiler;
import org.htmlparser.Node;
import org.htmlparser.nodes.TagNode;

import java.util.List;

public class TdConverter extends DefaultCompiler {
	private String listname;
	private String datasourcename;

	public TdConverter() {
	}
	public void preCompile(Node node, List childControls, ConvertContext convertContext)
			throws ConvertException {
		super.preCompile(node, childControls, convertContext);
		convertContext.initCurrentCellBuff();
	}
	/**
	 * 转换方法
	 * @throws ConvertException 
	 */
	public Node compile(Node snode, List childControls, ConvertContext convertContext) throws
			ConvertException {
			TagNode node = (TagNode) snode;
			if(!convertContext.needJs())
			{
				return node;
			}
			StringBuffer jsBuff = new StringBuffer();
			String jsStep = convertContext.getJsStep();
			 jsBuff.append(jsStep).append("newRow.insertCell();").append("\r\n");
			 String cellContent = convertContext.getCurrentCellBuff().toString();
			 jsBuff.append(jsStep).append(cellContent);
			return node;
	}
}

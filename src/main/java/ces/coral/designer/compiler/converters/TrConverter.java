/*
 * Converts a table row into a data-source iterator when the row falls inside the table's data
 * window. preCompile flags the row, opens a step layer, resets the row buffer and advances the row
 * counter. compile either returns the row unchanged, or wraps its HTML in a coral:iterator tag and
 * hands the buffered row JS to the grid.
 */
package ces.coral.designer.compiler.converters;

import ces.coral.designer.compiler.ConvertContext;
import ces.coral.designer.compiler.ConvertException;
import ces.coral.designer.compiler.DefaultCompiler;
import org.htmlparser.Node;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.nodes.TextNode;

import java.util.List;

public class TrConverter extends DefaultCompiler {
	private String listname;
	private String datasourcename;
	public TrConverter() {
	}
	public void preCompile(Node node, List childControls, ConvertContext convertContext)
			throws ConvertException {
		super.preCompile(node, childControls, convertContext);
		int currentRowNum = convertContext.getCurrentRowNum();
		// The window is inclusive and is checked against the counter read before addCurrentRowNum
		// is called; with a window of 2 to 4, rows numbered 2, 3 and 4 are flagged.
		if(currentRowNum>=convertContext.getDataFromRowNum()&&
		   currentRowNum<=convertContext.getDataToRowNum())
			convertContext.setIteratorRow(true);
		else
			convertContext.setIteratorRow(false);
		convertContext.addStepLayer();
		convertContext.initCurrentRowBuff();
		convertContext.addCurrentRowNum();
	}
	/**
	 * 转换方法
	 * @throws ConvertException 
	 */
	public Node compile(Node snode, List childControls, ConvertContext convertContext) throws
			ConvertException {
		TagNode node = (TagNode) snode;
		if(!convertContext.needIterator())
		{
			return node;
		}
		// The returned text node takes the row element's place, and the iterator's name is the
		// data source name.
		TextNode iteratorTag = new TextNode("\r\n<coral:iterator name=\"" + convertContext.getDataSourceName() + "\" >"
				+ node.toHtml() + "\r\n</coral:iterator>");
	    String addRowJsContent = convertContext.getCurrentRowBuff().toString();
	    convertContext.addGridJs(addRowJsContent);
		return iteratorTag;
	}
}

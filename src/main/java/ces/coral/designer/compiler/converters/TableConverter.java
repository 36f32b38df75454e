/*
 * Converts a table bound to a data source. preCompile resets the grid state in the shared
 * ConvertContext, records the data source, list kind and data row window from the tag's
 * attributes, and opens a step layer. The row and cell converters then fill that context while the
 * table's children are processed. compile wraps the collected grid JS in an add function, closes
 * the step layer, registers the function with the factory and clears the list kind.
 */
package ces.coral.designer.compiler.converters;

import ces.coral.designer.compiler.ConvertContext;
import ces.coral.designer.compiler.ConvertException;
import ces.coral.designer.compiler.DefaultCompiler;
import org.htmlparser.Node;
import org.htmlparser.nodes.TagNode;

import java.util.List;

public class TableConverter extends DefaultCompiler {
	public static final String DATA_ROW_NUM = "datarownum";
	private String listname;
	private String datasourcename;
	
	public void preCompile(Node node, List childControls, ConvertContext convertContext)
			throws ConvertException {
		super.preCompile(node, childControls, convertContext);
		convertContext.initGridContext();
		TagNode tagNode = (TagNode)node;
		String dataSourceName = tagNode.getAttribute("dataSource");
		convertContext.setDataSourceName(dataSourceName);
		String listKind = tagNode.getAttribute("listKind");
		convertContext.setListKind(listKind);
		String dataFromRowNumStr = tagNode.getAttribute("dataFromRowNum");
		int dataFromRowNum = 0;
		// dataFromRowNum defaults to 0 when the attribute is absent or blank, and dataToRowNum
		// defaults to dataFromRowNum. So dataFromRowNum="3" alone gives the window 3 to 3, and a
		// non-numeric value throws NumberFormatException.
		if(dataFromRowNumStr!=null&&dataFromRowNumStr.trim().length()>0)
			dataFromRowNum = Integer.parseInt(dataFromRowNumStr);
		convertContext.setDataFromRowNum(dataFromRowNum);
		String dataToRowNumStr = tagNode.getAttribute("dataToRowNum");
		int dataToRowNum = dataFromRowNum;
		if(dataToRowNumStr!=null&&dataToRowNumStr.trim().length()>0)
			dataToRowNum = Integer.parseInt(dataToRowNumStr);
		convertContext.setDataToRowNum(dataToRowNum);
		//table增加一个Step，表示table下的元素都是在table的下一层
		convertContext.addStepLayer();
		StringBuffer gridBuffer = new StringBuffer();
	}

	public Node compile(Node snode, List childControls, ConvertContext convertContext)
			throws ConvertException {
		
		 // The JS is built before subStepLayer, so its indentation still uses the table's inner
		 // layer.
		 String addJsFunction = getGridJsContent(convertContext);
		 //去掉Step
		 convertContext.subStepLayer();
		 getFactory().addJavaScriptContent(addJsFunction);
		 // 列表形式只对本表格有效, 外层及其后的表格行不再遍历
		 convertContext.setListKind(null);
		return snode;
	}
	   public String getGridJsContent(ConvertContext convertContext)throws ConvertException
	   {
		     StringBuffer addJsBuff = new StringBuffer();
		   	// The function name and the looked-up element id both come from the data source name.
		   	// With dataSource="orders" this writes function f_addorders(), which finds the element
		   	// with id orders and then runs the row JS gathered in the grid buffer.
		   	addJsBuff.append(" function f_add").append(convertContext.getDataSourceName()).append("(){").append("\r\n");
		   	addJsBuff.append(convertContext.getJsStep()).append("var gridTable=document.getElementById('").append(convertContext.getDataSourceName()).append("');").append("\r\n");
		   	addJsBuff.append(convertContext.getJsStep()).append("var newRow=null;").append("\r\n");
		   	addJsBuff.append(convertContext.getJsStep()).append("var newCell=null;").append("\r\n");
		   	addJsBuff.append(convertContext.getGridJsBuff().toString());
		   	addJsBuff.append("  }").append("\r\n");
		   return addJsBuff.toString();
	   }
}

/*
 * Shared tree constants: a token delimiter, a record ceiling, and the marker that ends url field
 * placeholders.
 */
package ces.coral.tool.tree;

public class TreeConstants {
	//The token delimiter.
	protected static final String token = ";";
	
	private TreeConstants() {
	}
	
	protected static int maxRecordCount = 100000;
		
	protected static final String preDigital = "#";
}

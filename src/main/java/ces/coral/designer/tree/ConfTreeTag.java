/*
 * JSP tag built on TagSupport that holds only private treeName and rootDisp fields.
 */
package ces.coral.designer.tree;

import javax.servlet.jsp.tagext.TagSupport;

public class ConfTreeTag extends TagSupport {
	
	private String treeName;
	
	private boolean rootDisp;

}

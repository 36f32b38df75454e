/*
 * JSP tag that collects its attributes into a TreeLayerModel and links that model into a tree of
 * layers. Every attribute setter forwards to the current model. At start, an outermost layer
 * registers with the enclosing MutilTreeTag, and a nested layer registers with its nearest
 * enclosing TreeLayerTag's model. The body is then evaluated so that deeper layers can attach to
 * this one.
 */
package ces.coral.tag.tree;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TreeLayerTag extends TagSupport {
	protected Log log = LogFactory.getLog(TreeLayerTag.class);

	private TreeLayerModel treeLayer;

	/**
	 * A fresh model is created here, before the container calls the attribute setters. Each
	 * handler use that begins with this call therefore fills a new object rather than one already
	 * linked into another tree.
	 */
	public void setPageContext(PageContext pageContext) {
		super.setPageContext(pageContext);

		treeLayer = new TreeLayerModel();
	}

	/**
	 * The two branches exclude each other: the first needs no TreeLayerTag ancestor and the second
	 * needs one. A tag with neither ancestor is linked nowhere. A nested layer attaches only to
	 * its parent layer, never directly to the MutilTreeTag.
	 */
	public int doStartTag() throws JspException {
		if (findAncestorWithClass(this, MutilTreeTag.class) != null
				&& findAncestorWithClass(this, TreeLayerTag.class) == null) {
			MutilTreeTag mutilTree = (MutilTreeTag) findAncestorWithClass(this,
					MutilTreeTag.class);
			mutilTree.addTreeLayer(treeLayer);
		}

		if (findAncestorWithClass(this, TreeLayerTag.class) != null) {
			TreeLayerTag treeLayerTag = (TreeLayerTag) findAncestorWithClass(
					this, TreeLayerTag.class);
			// Reading the private field of another instance is allowed because both objects are
			// the same class.
			treeLayerTag.treeLayer.addTreeLayer(treeLayer);
		}

		// Including the body after registration lets nested layer tags find this tag and add their
		// models to it.
		return (EVAL_BODY_INCLUDE);
	}

	public int doEndTag() throws JspException {
		return (EVAL_PAGE);
	}

	/**
	 * Only this handler's reference is dropped. The model stays reachable through the parent it
	 * was added to.
	 */
	public void release() {
		if (treeLayer != null) {
			treeLayer = null;
		}
	}

	public void setAction(String nodeUrl) {
		treeLayer.setAction(nodeUrl);
	}

	public void setCheckProperty(String checkProperty) {
		treeLayer.setCheckProperty(checkProperty);
	}

	public void setChildMethodName(String childMethodName) {
		treeLayer.setChildMethodName(childMethodName);
	}

	public void setDisableIcon(String disableIcon) {
		treeLayer.setDisableIcon(disableIcon);
	}

	public void setDisableProperty(String disableProperty) {
		treeLayer.setDisableProperty(disableProperty);
	}

	public void setHaveChild(boolean haveChild) {
		treeLayer.setHaveChild(haveChild);
	}

	public void setIcon(String normalIcon) {
		treeLayer.setIcon(normalIcon);
	}

	public void setLayerId(int layerId) {
		treeLayer.setLayerId(layerId);
	}

	public void setLayerName(String layerName) {
		treeLayer.setLayerName(layerName);
	}

	public void setLayerNodeVisiable(boolean layerNodeVisiable) {
		treeLayer.setLayerNodeVisiable(layerNodeVisiable);
	}

	public void setLayerText(String layerText) {
		treeLayer.setLayerText(layerText);
	}

	public void setLayerTitle(String layerTitle) {
		treeLayer.setLayerTitle(layerTitle);
	}

	public void setLayerValue(String layerValue) {
		treeLayer.setLayerValue(layerValue);
	}

	public void setNameProperty(String nameProperty) {
		treeLayer.setNameProperty(nameProperty);
	}

	public void setOpenIcon(String overIcon) {
		treeLayer.setOpenIcon(overIcon);
	}

	public void setSourceName(String sourceName) {
		treeLayer.setSourceName(sourceName);
	}

	public void setSourceProperty(String sourceProperty) {
		treeLayer.setSourceProperty(sourceProperty);
	}

	public void setTextProperty(String textProperty) {
		treeLayer.setTextProperty(textProperty);
	}

	public void setTitleProperty(String titleProperty) {
		treeLayer.setTitleProperty(titleProperty);
	}

	public void setValueProperty(String valueProperty) {
		treeLayer.setValueProperty(valueProperty);
	}

}

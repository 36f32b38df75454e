/*
 * Writes a script block that builds a client-side tree of CoralTree and CoralTreeItem objects from
 * beans that Struts RequestUtils looks up in page scopes. doEndTag first emits the root
 * constructor. It then takes one of two paths: a layered path driven by the TreeLayerModel entries
 * added through addTreeLayer, or a flat path that recurses through the tag's own property names
 * and childMethodName. Each node becomes a "var name = new ...(...)" statement followed by
 * "parent.add(name)", and a node's statement is emitted before its children's, so its variable
 * exists before they are added to it. treeLayers is the only state shared across these calls; it
 * is replaced in setPageContext and emptied in release.
 */
package ces.coral.tag.tree;

import ces.coral.lang.BeanException;
import ces.coral.lang.CoralBeanUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.RequestUtils;

public class MutilTreeTag extends TagSupport {

	protected Log log = LogFactory.getLog(MutilTreeTag.class);
	
	public static final String SELECT_TYPE_RADIO = "radio";

	public static final String SELECT_TYPE_CHECKBOX = "checkbox";

	public static final String SELECT_TYPE_NONE = "none";

	public static final String RN = "\r\n";

	private String name;

	private String text;

	private String value;

	private String action;

	private String radioName;
	
	private String selectType;

	private String sourceName;

	private String sourceProperty;

	private String behavior;

	private String icon;
	
	private String openIcon;

	private String display;

	private String title;

	private String initLevel;

	private String halfSelect;

	private String parentChild;

	private String recursionChecked;

	private String parentSelect;

	private String target;

	private String childMethodName;

	private String nameProperty;

	private String valueProperty;

	private String titleProperty;

	private String textProperty;

	private String disableProperty;

	private String checkedProperty;

	private String nodeAction;

	private String nodeIcon;

	private String nodeOpenIcon;

	private String nodeTarget;

	private String nodeClick;

	/**
	 * Layers keyed by layer name; the LinkedHashMap renders them in insertion order, and putting a
	 * second layer under an existing name replaces it while keeping the first one's position.
	 */
	private Map treeLayers = null;	

	public MutilTreeTag() {
		super();
		treeLayers = new LinkedHashMap();
	}

	/**
	 * The body is included in the page before doEndTag runs, so layers added through addTreeLayer
	 * during that time are already in treeLayers when the tree is rendered.
	 */
	public int doStartTag() throws JspException {
		return Tag.EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException {
		StringBuffer treeBuff = new StringBuffer();
		
		treeBuff.append("<script language=\"JavaScript\">").append(RN);
		
		String treeSelfContent = getTreeSelfContent();
		treeBuff.append(treeSelfContent);
		
		// The layered path is taken when any layer exists, or when valueProperty is null; the flat
		// path needs valueProperty to name nodes. With no layers and a null valueProperty, both
		// loops below run zero times, so only the root constructor and document.write are emitted.
		if ((treeLayers.size() != 0) ||  (valueProperty == null)) {
													
			// With a tag-level source, that one bean is looked up once and handed to every
			// top-level layer with listTree false, so each layer's own node is emitted; without
			// it, each layer looks up its own source.
			if(sourceName != null) {
				Object treeObj = RequestUtils.lookup(pageContext, sourceName, sourceProperty, null);			
				Iterator treeLayerIterator = treeLayers.values().iterator();
				while (treeLayerIterator.hasNext()) {
					TreeLayerModel treeLayer = (TreeLayerModel) treeLayerIterator.next();		
					String treeLayerContent = getLayerTreeContent(this.name, treeObj, treeLayer, false);
					treeBuff.append(treeLayerContent);
				}
			} else {
				Iterator treeLayerIterator = treeLayers.values().iterator();
				while (treeLayerIterator.hasNext()) {
					TreeLayerModel treeLayer = (TreeLayerModel) treeLayerIterator.next();
					String treeLayerContent = getLayerTreeContent(this.name, treeLayer);
					treeBuff.append(treeLayerContent);
				}
			}
		
		} else {
			// Flat path: an iterable source gives the top-level nodes directly; otherwise the
			// source is treated as the root's data object, and its children, found through
			// childMethodName, become the top-level nodes.
			Object treeObj = RequestUtils.lookup(pageContext, sourceName,
					sourceProperty, null);
			Iterator treeObjIterator = CoralBeanUtil.object2Iterator(treeObj);
			String treeContent = null;
			if (treeObjIterator != null) {
				treeContent = getIteratorTreeContent(this.name, treeObjIterator);
			} else {
				treeContent = getTreeContent(this.name, treeObj);
			}
			
			treeBuff.append(treeContent);
		}

		// Written only after every add statement, so the whole tree is built before it is
		// rendered.
		treeBuff.append("document.write(" + this.name + ");\n");
		treeBuff.append("</script>");

		try {
			pageContext.getOut().println(treeBuff.toString());
		} catch (IOException ioe) {
			throw new JspException("tree: 不能输出信息", ioe);
		}
		return Tag.EVAL_PAGE;
	}

	/**
	 * Looks up the layer's own source bean and renders it with listTree true, so the layer's own
	 * node appears only when the layer reports it visible.
	 */
	public String getLayerTreeContent(String parentName,
			TreeLayerModel treeLayer) throws JspException {
		boolean listTree = true;
		String layerSourceName = treeLayer.getSourceName();
		String layerSourceProperty = treeLayer.getSourceProperty();
		Object nodeObj = RequestUtils.lookup(pageContext, layerSourceName,
				layerSourceProperty, null);
		String treeContent = getLayerTreeContent(parentName, nodeObj, treeLayer,
				listTree);
		return treeContent;
	}

	/**
	 * Reads the children of nodeObj through the layer's childMethodName; when there are none (null
	 * iterator) it returns "" and emits no layer node at all. When the layer node is emitted, it
	 * is named getFullLayerName and hangs under parentName, and the children attach to it;
	 * otherwise they attach straight to parentName.
	 */
	public String getLayerTreeContent(String parentName, Object nodeObj,
			TreeLayerModel treeLayer, boolean listTree) throws JspException {
		StringBuffer childBuff = new StringBuffer();
		String childMethod = treeLayer.getChildMethodName();
		Iterator childIterator = null;

		try {
			childIterator = CoralBeanUtil.getPropertyIerator(nodeObj,
					childMethod);
		} catch (BeanException beanE) {
			log.error(beanE.getMessage(), beanE);
			throw new JspException(beanE.getMessage(), beanE);
		}

		if (null == childIterator) {
			return "";
		}
		
		String childParentName = parentName;
		String layerSelfNodeContent = null;
		if (treeLayer.isLayerNodeVisiable() || (!listTree)) {
			childParentName = treeLayer.getFullLayerName();
		    layerSelfNodeContent = getTreeLayerSelfNode(parentName,
					childParentName, treeLayer);

			childBuff.append(layerSelfNodeContent);
		} 	

		while (childIterator.hasNext()) {
			Object childNodeObj = childIterator.next();
			// The name that nested layers use as their parent: nameProperty when the layer sets
			// one, else valueProperty, matching the variable createTreeLayerNodeContent gives this
			// child in the usual case.
			String childName = treeLayer.getNameProperty() != null
					? getNodePropertyValue(childNodeObj, treeLayer.getNameProperty())
					: getNodePropertyValue(childNodeObj, treeLayer.getValueProperty());

			String nodeContent = createTreeLayerNodeContent(childParentName, 
					childNodeObj, treeLayer);
			childBuff.append(nodeContent);
			
			
			String childContent = null;
			// isHaveChild makes this same layer render again on the child's own children.
			if (treeLayer.isHaveChild()) {
				childContent = getLayerTreeContent(childParentName,
						childNodeObj, treeLayer, false);

				childBuff.append(childContent);
			}
			
			
			// Each nested layer renders the children of this child object, hanging them under the
			// child's own variable.
			if (treeLayer.hasTreeLayers()) {
				Iterator treeLayerIterator = treeLayer.getTreeLayerIterator();
				while (treeLayerIterator.hasNext()) {
					TreeLayerModel childTreeLayer = (TreeLayerModel) treeLayerIterator
							.next();
					childContent = getLayerTreeContent(childName,
							childNodeObj, childTreeLayer, false);
					childBuff.append(childContent);
				}
			}			
		}

		return childBuff.toString();
	}

	/**
	 * Each element becomes a node under parentName, and getTreeContent then renders its
	 * descendants under the element's name; a null iterator gives "".
	 */
	public String getIteratorTreeContent(String parentName, Iterator nodeIterator) throws JspException {
		StringBuffer treeBuff = new StringBuffer();
		if (nodeIterator != null) {
			while (nodeIterator.hasNext()) {
				Object childNodeObj = nodeIterator.next();
				String nodeContent = createTreeNodeContent(parentName, childNodeObj);
				String childNodeName = this.nameProperty != null
						? getNodePropertyValue(childNodeObj, this.nameProperty)
						: getNodePropertyValue(childNodeObj, this.valueProperty);
				treeBuff.append(nodeContent);
				String childNodeContent = getTreeContent(childNodeName, childNodeObj);
				treeBuff.append(childNodeContent);
			}
		}
		return treeBuff.toString();
	}

	/**
	 * Depth-first over the tag-level childMethodName: a node whose child iterator is null is a
	 * leaf and ends that branch. Each child's statement is appended before its subtree, so its
	 * variable exists before grandchildren call add on it.
	 */
	public String getTreeContent(String parentName, Object nodeObj) 	throws JspException {
		StringBuffer treeBuff = new StringBuffer();
		Iterator nodeIterator = null;
		
		try {
			nodeIterator = CoralBeanUtil.getPropertyIerator(nodeObj,
					childMethodName); 
		} catch (BeanException beanE) {
            log.error(beanE.getMessage(), beanE);
			throw new JspException(beanE.getMessage(), beanE);
		}
		
		if (nodeIterator != null) {		
			while (nodeIterator.hasNext()) {
				Object childNodeObj = nodeIterator.next();
				String nodeContent = createTreeNodeContent(parentName, 
						childNodeObj);
				String childNodeName = this.nameProperty != null
						? getNodePropertyValue(childNodeObj, this.nameProperty)
						: getNodePropertyValue(childNodeObj, this.valueProperty);
				treeBuff.append(nodeContent);

				String childNodeContent = getTreeContent(childNodeName, 
						childNodeObj);
				treeBuff.append(childNodeContent);
			}
		}
		return treeBuff.toString();
	}	

	/**
	 * The layer's own node takes fixed text, value and title from the layer, never from data;
	 * checked and disable are always null here, and title falls back to text.
	 */
	public String getTreeLayerSelfNode(String parentName, String name,
			TreeLayerModel treeLayer) throws JspException {
		String text = treeLayer.getLayerText();
		String value = treeLayer.getLayerValue();
		String checked = null;
		String action = treeLayer.getAction();
		String icon = treeLayer.getIcon();
		String openIcon = treeLayer.getOpenIcon();
		String radioName = this.radioName;
		String disable = null;
		String title = treeLayer.getLayerTitle();
		if (title == null) {
			title = text;
		}
		String selfContent = createTreeLayerNode(parentName, name, text, value,
				checked, action, icon, openIcon, radioName, disable, title, this.selectType);
		return selfContent;
	}

	/**
	 * Per-node values come from the data object through the layer's property names, while action
	 * and icons come from the layer and are the same for every node in it. Example: nameProperty
	 * is unset and valueProperty "id" reads 7, so name is "7", which escapeJsName turns into "_7".
	 */
	public String createTreeLayerNodeContent(String parentName, Object nodeObj,
			TreeLayerModel treeLayer) throws JspException {
		String value = getNodePropertyValue(nodeObj, treeLayer.getValueProperty());

		String nameProperty = treeLayer.getNameProperty();
		String name = null;
		if(nameProperty != null) {
			name = getNodePropertyValue(nodeObj, nameProperty);	
		} 
		if (name == null) {
			name = value;
		}
		
		String text = null;
		String textProperty = treeLayer.getTextProperty();

		if (textProperty != null) {
			text = getNodePropertyValue(nodeObj, textProperty);
		}

		String checked = null;
		String checkedProperty = treeLayer.getCheckProperty();
		if (checkedProperty != null) {
			checked = getNodePropertyValue(nodeObj, checkedProperty);
		}

		String action = treeLayer.getAction();

		String icon = treeLayer.getIcon();

		String openIcon = treeLayer.getOpenIcon();

		String disable = null;
		String disableProperty = treeLayer.getDisableProperty();
		if (disableProperty != null) {
			disable = getNodePropertyValue(nodeObj, disableProperty);
		}

		String title = null;
		String titleProperty = treeLayer.getTitleProperty();
		if (titleProperty != null) {
			title = getNodePropertyValue(nodeObj, titleProperty);
		}
		if (title == null) {
			title = text;
		}
		String treeNodeContent = createTreeLayerNode(parentName, name, text,
				value, checked, action, icon, openIcon, this.radioName, disable,
				title, this.selectType);

		return treeNodeContent;
	}

	/*创建非分层树的节点信息，使用标签自身的节点属性*/
	public String createTreeNodeContent(String parentName, Object nodeObj)
			throws JspException {
		// Fallbacks follow createTreeLayerNodeContent, but action is the tag's own action (the one
		// the root gets) and icons are nodeIcon and nodeOpenIcon.
		String value = getNodePropertyValue(nodeObj, valueProperty);
		
		String name = null;
		if(nameProperty != null) {
			name = getNodePropertyValue(nodeObj, nameProperty);	
		} 
		if (name == null) {
			name = value;
		}

		String text = null;
		if (textProperty != null) {
			text = getNodePropertyValue(nodeObj, textProperty);
		}

		String checked = null;
		if (checkedProperty != null) {
			checked = getNodePropertyValue(nodeObj, checkedProperty);
		}

		String icon = this.nodeIcon;
		
		String openIcon = this.nodeOpenIcon;

		String disable = null;
		if (disableProperty != null) {
			disable = getNodePropertyValue(nodeObj, disableProperty);
		}

		String title = null;
		if (titleProperty != null) {
			title = getNodePropertyValue(nodeObj, titleProperty);
		}
		if (title == null) {
			title = text;
		}

		String treeNodeContent = createTreeLayerNode(parentName, name, text,	value, 
				checked, this.action, icon, openIcon, this.radioName, disable, title, this.selectType);

		return treeNodeContent;
	}

	/**
	 * Argument order: text, value, action, checked, a fixed null, icon, openIcon, then radioName
	 * for radio items only, disable, an extra null for checkbox items only, then title. Example: a
	 * checkbox item with text "A", value "1" and all else null gives "new
	 * CoralCheckBoxTreeItem('A','1',null,null,null,null,null,null,null,null);", ten arguments; a
	 * plain item gets nine.
	 */
	public String createTreeLayerNode(String parentName, String name,
			String text, String value, String checked, String action,
			String icon, String openIcon, String radioName, String disable,
			String title, String selectType) throws JspException {
		
		StringBuffer sb = new StringBuffer();
		// the node's and its parent's names, which may come from the data, are script variables
		name = escapeJsName(name);
		parentName = escapeJsName(parentName);
		
		// Compared case-insensitively; null, "none" or any other value gives a plain
		// CoralTreeItem.
		if(SELECT_TYPE_CHECKBOX.equalsIgnoreCase(selectType)) {
			sb.append("var " + name + " = new CoralCheckBoxTreeItem(");
		} else if(SELECT_TYPE_RADIO.equalsIgnoreCase(selectType)) {
			sb.append("var " + name + " = new CoralRadioTreeItem(");
		} else {
			sb.append("var " + name + " = new CoralTreeItem(");
		}

		if (text != null) {
			sb.append("'" + escapeJsString(text) + "',");
		} else {
			sb.append("null,");
		}

		if (value != null) {
			sb.append("'" + escapeJsString(value) + "',");
		} else {
			sb.append("null,");
		}

		if (action != null) {
			// an action starting with "function" is emitted as JavaScript code, not as a string
			if (action.startsWith("function")) {
				sb.append(action + ",");
			} else {
				sb.append("'" + escapeJsString(action) + "',");
			}
		} else {
			sb.append("null,");
		}

		if (checked != null) {
			sb.append("'" + escapeJsString(checked) + "',");
		} else {
			sb.append("null,");
		}

		// This slot is always null, whatever the select type.
		sb.append("null,");

		if (icon != null) {
			sb.append("'" + escapeJsString(icon) + "',");
		} else {
			sb.append("null,");
		}

		if (openIcon != null) {
			sb.append("'" + escapeJsString(openIcon) + "',");
		} else {
			sb.append("null,");
		}

		// Only radio items get this slot, so the positions of disable and title shift with
		// selectType.
		if(SELECT_TYPE_RADIO.equalsIgnoreCase(selectType)) {
            if (radioName != null) {
			    sb.append("'" + radioName + "',");
		    } else {
			    sb.append("null,");
		    }
		}
		
		if (disable != null) {
			sb.append("'" + escapeJsString(disable) + "',");
		} else {
			sb.append("null,");
		}

		// a checkbox item takes a target before its title, as CheckBoxTreeItem writes it
		if(SELECT_TYPE_CHECKBOX.equalsIgnoreCase(selectType)) {
			sb.append("null,");
		}

		if (title != null) {
			sb.append("'" + escapeJsString(title) + "');");
		} else {
			sb.append("null);");
		}
		sb.append(RN);

		// The add statement follows the constructor, so the parent variable must already be
		// defined by an earlier statement.
		sb.append(parentName).append(".add(").append(name).append(");");
		sb.append(RN);

		return sb.toString();	
	}

	/** a character that no script variable name holds becomes '_'; a leading digit gets a '_' before it */
	private static String escapeJsName(String s) {
		// String.valueOf keeps a null name from throwing. Example: "2nd-item" becomes "_2nd_item",
		// and isLetterOrDigit keeps non-ASCII letters.
		s = String.valueOf(s);
		StringBuffer out = new StringBuffer(s.length() + 1);
		if (s.length() > 0 && Character.isDigit(s.charAt(0))) {
			out.append('_');
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			out.append(Character.isLetterOrDigit(c) || c == '_' || c == '$' ? c : '_');
		}
		return out.toString();
	}

	private static String escapeJsString(String s) {
		StringBuffer out = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': out.append("\\\\"); break;
			case '\'': out.append("\\'"); break;
			case '"': out.append("\\\""); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '<': out.append("\\u003c"); break;
			case '>': out.append("\\u003e"); break;
			case '\u2028': out.append("\\u2028"); break;
			case '\u2029': out.append("\\u2029"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Root constructor arguments, in order: text, value, action, behavior, icon, openIcon,
	 * display, target, title, each quoted as given or null. The setter arguments below are
	 * inserted unquoted, so those attributes must be script literals such as 2 or true.
	 */
	public String getTreeSelfContent() throws JspException {
		StringBuffer sb = new StringBuffer("");

		sb.append("var " + name + " = new CoralTree(");

		if (text != null) {
			sb.append("'" + text + "',");
		} else {
			sb.append("null,");
		}

		if (value != null) {
			sb.append("'" + value + "',");
		} else {
			sb.append("null,");
		}

		if (action != null) {
			sb.append("'" + action + "',");
		} else {
			sb.append("null,");
		}

		if (behavior != null) {
			sb.append("'" + behavior + "',");
		} else {
			sb.append("null,");
		}

		if (icon != null) {
			sb.append("'" + icon + "',");
		} else {
			sb.append("null,");
		}

		if (openIcon != null) {
			sb.append("'" + openIcon + "',");
		} else {
			sb.append("null,");
		}

		if (display != null) {
			sb.append("'" + display + "',");
		} else {
			sb.append("null,");
		}

		if (target != null) {
			sb.append("'" + target + "',");
		} else {
			sb.append("null,");
		}

		if (title != null) {
			sb.append("'" + title + "');");
		} else {
			sb.append("null);\n");
		}

		if (initLevel != null) {
			sb.append(name + ".setInitDisplayLevel(" + initLevel + ");\n");
		}

		if (halfSelect != null) {
			sb.append(name + ".setHalfselect(" + halfSelect + ");\n");
		}

		if (parentChild != null) {
			sb.append(name + ".setParentChild(" + parentChild + ");\n");
		}

		if (recursionChecked != null) {
			sb.append(name + ".setRecursionChecked("
					+ recursionChecked + ");\n");
		}

		if (parentSelect != null) {
			sb.append(name + ".setParentSelect(" + parentSelect + ");\n");
		}
		return sb.toString();
	}

	/**
	 * PropertyUtils resolves nested and indexed expressions such as "dept.name"; its three checked
	 * exceptions are logged and rethrown as JspException. A null property yields null, which
	 * callers emit as script null, and other values go through toString, for example Integer 7
	 * becomes "7".
	 */
	public String getNodePropertyValue(Object nodeObj, String nodePorperty)
			throws JspException {
		Object propValueObj = null;
		try {
			propValueObj = PropertyUtils.getProperty(nodeObj, nodePorperty);
		} catch (IllegalAccessException accessE) {
            log.error(accessE.getMessage(), accessE);
			throw new JspException(accessE.getMessage(), accessE);
		} catch (InvocationTargetException invE) {
            log.error(invE.getMessage(), invE);
			throw new JspException(invE.getMessage(), invE);
		} catch (NoSuchMethodException methodE) {
            log.error(methodE.getMessage(), methodE);
			throw new JspException(methodE.getMessage(), methodE);
		}

		String propValue = null;
		if (propValueObj != null) {
			propValue = propValueObj.toString();
		}

		return propValue;
	}

	
    /**
     * Each time the container sets a page context the tag gets a fresh map, so layers from an
     * earlier use of a pooled instance are not rendered again.
     */
    public void setPageContext(PageContext pageContext) {
        super.setPageContext(pageContext);
        this.treeLayers = new LinkedHashMap();        
    }	
	
	public void release() {
		super.release();

	    // clear() empties the map in place, so a map handed in through setTreeLayers is emptied
	    // for its owner too.
	    treeLayers.clear();

		text = null;
		name = null;
		icon = null;
	    openIcon = null;
		action = null;
		target = null;

		nameProperty = null;
		valueProperty = null;
		titleProperty = null;
		textProperty = null;
		titleProperty = null;
		disableProperty = null;
		checkedProperty = null;

		nodeAction = null;
		nodeIcon = null;
		nodeOpenIcon = null;
		nodeTarget = null;
		nodeClick = null;

	}

	public String getNodeClick() {
		return nodeClick;
	}

	public void setNodeClick(String nodeClick) {
		this.nodeClick = nodeClick;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String rootIcon) {
		this.icon = rootIcon;
	}

	public String getName() {
		return name;
	}

	/**
	 * The root's script variable; it is written unchanged in getTreeSelfContent and
	 * document.write, and top-level nodes use it as their parent name.
	 */
	public void setName(String rootKey) {
		this.name = rootKey;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String rootTarget) {
		this.target = rootTarget;
	}

	public String getText() {
		return text;
	}

	public void setText(String rootTitle) {
		this.text = rootTitle;
	}

	public String getTitleProperty() {
		return titleProperty;
	}

	public void setTitleProperty(String titleProperty) {
		this.titleProperty = titleProperty;
	}

	/**
	 * Returns the live map, so changes made by a caller show up in the next render.
	 */
	public Map getTreeLayers() {
		return treeLayers;
	}

	public void setTreeLayers(Map treeLayers) {
		this.treeLayers = treeLayers;
	}

	public String getValueProperty() {
		return valueProperty;
	}

	/**
	 * Besides naming nodes, a null value here sends doEndTag down the layered path.
	 */
	public void setValueProperty(String valueProperty) {
		this.valueProperty = valueProperty;
	}

	/**
	 * Keyed by getLayerName, so a layer with the same name as an earlier one takes its place.
	 */
	public void addTreeLayer(TreeLayerModel treeLayer) {
		treeLayers.put(treeLayer.getLayerName(), treeLayer);
	}

	public String getNodeTarget() {
		return nodeTarget;
	}

	public void setNodeTarget(String nodeTarget) {
		this.nodeTarget = nodeTarget;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getSourceProperty() {
		return sourceProperty;
	}

	public void setSourceProperty(String sourceProperty) {
		this.sourceProperty = sourceProperty;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHalfSelect() {
		return halfSelect;
	}

	public void setHalfSelect(String helfSelect) {
		this.halfSelect = helfSelect;
	}

	public String getParentChild() {
		return parentChild;
	}

	public void setParentChild(String parentChild) {
		this.parentChild = parentChild;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getBehavior() {
		return behavior;
	}

	public void setBehavior(String behavior) {
		this.behavior = behavior;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getInitLevel() {
		return initLevel;
	}

	public void setInitLevel(String initLevel) {
		this.initLevel = initLevel;
	}

	public String getOpenIcon() {
		return openIcon;
	}

	public void setOpenIcon(String openIcon) {
		this.openIcon = openIcon;
	}

	public String getParentSelect() {
		return parentSelect;
	}

	public void setParentSelect(String parentSelect) {
		this.parentSelect = parentSelect;
	}

	public String getRecursionChecked() {
		return recursionChecked;
	}

	public void setRecursionChecked(String recursionChecked) {
		this.recursionChecked = recursionChecked;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getRadioName() {
		return radioName;
	}

	public void setRadioName(String radioName) {
		this.radioName = radioName;
	}

	public String getCheckedProperty() {
		return checkedProperty;
	}

	public void setCheckedProperty(String checkedProperty) {
		this.checkedProperty = checkedProperty;
	}

	public String getDisableProperty() {
		return disableProperty;
	}

	public void setDisableProperty(String disableProperty) {
		this.disableProperty = disableProperty;
	}

	public String getNameProperty() {
		return nameProperty;
	}

	public void setNameProperty(String nameProperty) {
		this.nameProperty = nameProperty;
	}

	public String getNodeAction() {
		return nodeAction;
	}

	public void setNodeAction(String nodeAction) {
		this.nodeAction = nodeAction;
	}

	public String getNodeIcon() {
		return nodeIcon;
	}

	public void setNodeIcon(String nodeIcon) {
		this.nodeIcon = nodeIcon;
	}

	public String getNodeOpenIcon() {
		return nodeOpenIcon;
	}

	public void setNodeOpenIcon(String nodeOpenIcon) {
		this.nodeOpenIcon = nodeOpenIcon;
	}

	public String getSelectType() {
		return selectType;
	}

	/**
	 * Read by createTreeLayerNode as "radio", "checkbox" or anything else, in any case.
	 */
	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}

	public String getTextProperty() {
		return textProperty;
	}

	public void setTextProperty(String textProperty) {
		this.textProperty = textProperty;
	}

	public String getChildMethodName() {
		return childMethodName;
	}

	/**
	 * Property used by the flat path to reach each node's children; layers use their own
	 * childMethodName instead.
	 */
	public void setChildMethodName(String childMethodName) {
		this.childMethodName = childMethodName;
	}

}

/*
 * Rewrites a matched tag according to string parameters that ConvertFactory copies from the
 * config's target section. compile first renames the tag and its end tag when TAGNAME is set, then
 * adds configured APPEND attributes that are missing. Next, for each attribute, it applies a
 * semicolon-separated rule list taken from ATTRIBUTE.<name> or, failing that, from
 * ATTRIBUTE._ELSE. Last, FULLTAG=true adds a "/" marker. Rule text may embed $valueof(attr), which
 * getValue replaces with another attribute's value. compileExt repeats these steps but puts
 * appended attributes into a new ExtControlBean; preCompile does nothing and needRecurse always
 * returns true.
 */
package ces.coral.designer.compiler;

import ces.coral.formdefine.ext.ExtControlBean;
import ces.coral.formdefine.util.LinkedHashMap;
import ces.coral.lang.StringUtil;
import org.htmlparser.Attribute;
import org.htmlparser.Node;
import org.htmlparser.Tag;
import org.htmlparser.nodes.TagNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DefaultCompiler implements ICompiler
{
	/**
	 * Parameter holding the new tag name.
	 */
	public final String TAGNAME = "TAGNAME";
	public final String TABLE_KIND = "tableKind";
	public final String GRIDJS_TAGNAME = "JSTAGNAME";
	public final String GRIDJS_ENDTAG = "JSENDTAG";
	public final String NEW_LINE = "\r\n";
	public final String ATTRIBUTE_LIST_KIND = "listKind";
	public final String DATA_FROM_ROW_NUM = "dataFromRowNum";
	public final String DATA_TO_ROW_NUM = "dataToRowNum";
	/**
	 * Prefix of per-attribute rule parameters; for example, ATTRIBUTE.width holds the rules for
	 * the width attribute.
	 */
	public final String ATTRIBUTE = "ATTRIBUTE.";
	public final String SPERATER = ";";
	/**
	 * Rule prefixes are tested with startsWith, so any rule text beginning with a prefix counts as
	 * that rule.
	 */
	public final String ATTRIBUTE_DELETE = "$delete";
	public final String ATTRIBUTE_RENAME = "$rename:";
	public final String ATTRIBUTE_ADDJS = "$addjs";
	public final String ATTRIBUTE_EXTNAME="$extname:";
	public final String ATTRIBUTE_SETVALUE="$setvalue:";
	/**
	 * Fallback rules for any attribute without its own ATTRIBUTE entry; the two are never
	 * combined.
	 */
	public final String ATTRIBUTE_ELSE = ATTRIBUTE + "_ELSE";

	/**
	 * getParameterName(i) indexes this map by its key iteration order.
	 */
	private LinkedHashMap parameterList = new LinkedHashMap();
	
	/**
	 * Set by ConvertFactory when the converter is built; $extname rules write to its extPanelData.
	 */
	protected ConvertFactory factory;
	
	public void preCompile(Node node,List childControls,ConvertContext convertContext) throws ConvertException
	{	
		return ;
	}

	/**
	 * The node must be a TagNode, because every step casts it. The same node is returned after
	 * in-place changes.
	 */
	public Node compile(Node node,List childControls,ConvertContext convertContext) throws ConvertException
	{
		// write tag name
		if (this.getParameterValue(TAGNAME) != null)
		{
			((TagNode) node).setTagName(getParameterValue(TAGNAME));
			// The end tag is renamed too, with a leading slash, so both ends agree.
			Tag endTag = ((TagNode) node).getEndTag();
			if (endTag != null)
				endTag.setTagName("/" + this.getParameterValue(TAGNAME));
		}

		// append some attributes not exists to the node
		String attributename = null, attributeValue = null;
		// Each getParameterName call walks the keys from the start, so this loop costs time
		// quadratic in the parameter count.
		for (int i = 0; i < getParameterCount(); i++)
		{
			attributename = getParameterName(i);
			if (attributename.startsWith("APPEND."))
			{
				attributename = attributename.substring("APPEND.".length(), attributename.length());
				// Existing attributes are never overwritten. For example,
				// APPEND.type=$valueof(kind) on a tag with kind="text" and no type adds
				// type="text".
				if (((TagNode) node).getAttribute(attributename) == null)
				{
					attributeValue = getValue((TagNode) node, getParameterValue("APPEND." + attributename));
					((TagNode) node).setAttribute(attributename, attributeValue);
				}
			}
		}

		// handle the attributes in node
		Hashtable map = getAttributes0((TagNode) node);
		Enumeration e = map.keys();
		// attributeName=attribute name; attributeValue=attribute value; formularList=formular List list; formulars=formular list;
		// formular=each formular ;
		String attributeName = null;
		String formularList = null;
		String[] formulars = null;
		String formular = null;
		while (e.hasMoreElements())
		{
			attributeName = (String) e.nextElement();
			attributeValue = (String) map.get(attributeName);
			Attribute attribute = ((TagNode) node).getAttributeEx(attributeName);
			// Every attribute in the snapshot is written with double quotes, even one without
			// rules.
			attribute.setQuote('"');
			// get formula list from attribute list
			formularList = null;
			if (getParameterValue(ATTRIBUTE + attributeName) != null)
			{
				formularList = getParameterValue(ATTRIBUTE + attributeName);
			}
			else if (getParameterValue(ATTRIBUTE_ELSE) != null)
			{
				formularList = getParameterValue(ATTRIBUTE_ELSE);
			}

			// An attribute with no rule of its own and no _ELSE rule is kept as it is.
			if (formularList != null)
			{
				// Splitting on ";" means a rule argument cannot contain a semicolon; blank
				// segments are skipped.
				formulars = StringUtil.split(formularList, ";");
				for (int i = 0; i < formulars.length; i++)
				{
					formular = formulars[i];
					if (formular != null)
						formular = formular.trim();
					if (formular != null && !"".equals(formular))
					{
						if (formular.startsWith(ATTRIBUTE_DELETE))
						{
							// delete attribute
							((TagNode) node).removeAttribute(attributeName);
							// Once an attribute is deleted, any remaining rules for it are not
							// run.
							break;
						}
						else if (formular.startsWith(ATTRIBUTE_RENAME))
						{
							// rename value
							String value = "";
							value = formular.substring(ATTRIBUTE_RENAME.length(), formular.length());
							value = getValue((TagNode) node, value);
							attribute.setName(value);
							// Later rules in the same list refer to the new name; for example,
							// "$rename:x;$delete" renames to x and then removes x.
							attributeName = value;
						}
						else if (formular.startsWith(ATTRIBUTE_SETVALUE))
						{
							String value = "";
							value = formular.substring(ATTRIBUTE_SETVALUE.length(), formular.length());
							value = getValue((TagNode) node, value);
							// Only the node changes; attributeValue still holds the original,
							// which a later $extname records.
							attribute.setValue(value);
						}else if(formular.startsWith("$savexml")){
						}
						
						// Records the attribute's snapshot value in the factory's panel data under
						// the name computed from the rule.
						if (formular.startsWith(ATTRIBUTE_EXTNAME))
						{
							String value = "";
							value = formular.substring(ATTRIBUTE_EXTNAME.length(), formular.length());
							value = getValue((TagNode) node, value);
							String attrName = value;
							factory.getExtPanelData().addExtAttr(attrName,attributeValue);
						}
							
					}
				}
			}
		}

		// if is full tag, append "/" to the node
		if ("true".equals(getParameterValue("FULLTAG")))
			((TagNode) node).setAttribute("/", null);
		return node;
	}
	
	// create extcontrolbean from the configured parameters
	public ExtControlBean compileExt(Node node)
	{	
		ExtControlBean extControlBean=new ExtControlBean();
		// append some attributes not exists to the node
		String attributeName = null, attributeValue = null;
		for (int i = 0; i < getParameterCount(); i++)
		{
			attributeName = getParameterName(i);
			if (attributeName.startsWith("APPEND."))
			{
				attributeName = attributeName.substring("APPEND.".length(), attributeName.length());
				if (((TagNode) node).getAttribute(attributeName) == null)
				{
					attributeValue = getValue((TagNode) node, getParameterValue("APPEND." + attributeName));
					extControlBean.addExtAttr(attributeName,attributeValue);
				}
			}
		}

		// handle the attributes in node
		Hashtable map = getAttributes0((TagNode) node);
		Enumeration e = map.keys();
		// attributeName=attribute name; attributeValue=attribute value; formularList=formular List list; formulars=formular list;
		// formular=each formular ;
		String formularList = null;
		String[] formulars = null;
		String formular = null;
		
		while (e.hasMoreElements())
		{
			attributeName = (String) e.nextElement();
			attributeValue = (String) map.get(attributeName);
			Attribute attribute = ((TagNode) node).getAttributeEx(attributeName);
			attribute.setQuote('"');
			// get formula list from attribute list
			formularList = null;
			if (getParameterValue(ATTRIBUTE + attributeName) != null)
			{
				formularList = getParameterValue(ATTRIBUTE + attributeName);
			}
			else if (getParameterValue(ATTRIBUTE_ELSE) != null)
			{
				formularList = getParameterValue(ATTRIBUTE_ELSE);
			}

			if (formularList != null)
			{
				formulars = StringUtil.split(formularList, ";");
				for (int i = 0; i < formulars.length; i++)
				{
					formular = formulars[i];
					if (formular != null)
						formular = formular.trim();
					if (formular != null && !"".equals(formular))
					{
						if (formular.startsWith(ATTRIBUTE_DELETE))
						{
							// delete attribute
							((TagNode) node).removeAttribute(attributeName);
							break;
						}
						else if (formular.startsWith(ATTRIBUTE_RENAME))
						{
							// rename value
							String value = "";
							value = formular.substring(ATTRIBUTE_RENAME.length(), formular.length());
							value = getValue((TagNode) node, value);
							attribute.setName(value);
							attributeName = value;
						}
						else if (formular.startsWith(ATTRIBUTE_SETVALUE))
						{
							String value = "";
							value = formular.substring(ATTRIBUTE_SETVALUE.length(), formular.length());
							value = getValue((TagNode) node, value);
							attribute.setValue(value);
						}
							
						if (formular.startsWith(ATTRIBUTE_EXTNAME))
						{
							String value = "";
							value = formular.substring(ATTRIBUTE_EXTNAME.length(), formular.length());
							value = getValue((TagNode) node, value);
							String attrName = value;
							factory.getExtPanelData().addExtAttr(attrName,attributeValue);
						}
							
					}
				}
			}
		}

		// if is full tag, append "/" to the node
		if ("true".equals(getParameterValue("FULLTAG")))
			((TagNode) node).setAttribute("/", null);	
		return extControlBean;
	}

	/**
	 * A repeated name replaces the earlier value.
	 */
	public void setParameter(String attributeName, String attributeValue)
	{
		parameterList.put(attributeName, attributeValue);
	}

	public boolean needRecurse(Node node,ConvertContext convertContext)
	{
		return true;
	}

	public String getParameterValue(String attributeName)
	{
		return (String) parameterList.get(attributeName);
	}
	
	public void setFactory(ConvertFactory factory){
		this.factory=factory;
	}
	
	/**
	 * Valid for i from 0 to getParameterCount()-1; beyond that, Iterator.next throws
	 * NoSuchElementException.
	 */
	public String getParameterName(int i)
	{
		Iterator it = parameterList.keySet().iterator();
		while (i > 0)
		{
			it.next();
			i--;
		}

		return (String) it.next();
	}

	public int getParameterCount()
	{
		return parameterList.size();
	}

	public ConvertFactory getFactory() {
		return factory;
	}
	
	/**
	 * 节点属性表(属性名->值), 属性名保持原有大小写; 不含标签名、空白和&lt;x/&gt;的"/", 无值属性(如noempty)的值为"".
	 */
	protected static Hashtable getAttributes0(TagNode node)
	{
		Hashtable map = new Hashtable();
		Vector attributes = node.getAttributesEx();
		for (int i = 1; i < attributes.size(); i++)
		{
			Attribute attribute = (Attribute) attributes.elementAt(i);
			if (attribute.isWhitespace() || "/".equals(attribute.getName()))
				continue;
			// If a name repeats, the later attribute's value wins.
			map.put(attribute.getName(), attribute.getValue() == null ? "" : attribute.getValue());
		}
		return map;
	}

	// $valueof(value) means the attribute'value
		private String getValue(TagNode node, String value)
		{
			int pos = value.indexOf("$valueof(");
			int epos = 0;
			String property = "";
			String prov = "";
			while (pos >= 0)
			{
				// Requires a closing parenthesis after the marker; without one, indexOf returns -1
				// and substring throws.
				epos = value.indexOf(")", pos);

				// 9 is the length of "$valueof(", so property is the text between the parentheses.
				property = value.substring(pos + 9, epos);

				if (node.getAttribute(property) == null)
					prov = "";
				else
					prov = node.getAttribute(property);

				// Replaces every copy of this placeholder at once, then searches again from the
				// start for the next one.
				value = StringUtil.replaceAll(value, "$valueof(" + property + ")", prov);

				pos = value.indexOf("$valueof(");
			}
			value=transAttributeValue(value);
			return value;
		}
		
		// returns the value unchanged: the results of replaceAll are discarded
		public String transAttributeValue(String attributeValue) {
			if(attributeValue==null)return attributeValue;
			attributeValue.replaceAll("\"", "\\\"");
			attributeValue.replaceAll("'", "\\'");
			return attributeValue;
		}
}

/*
 * Rewrites an input-like control tag according to this converter's parameters. It registers the
 * control as a field in the current form or repeat FormConfigData. APPEND.* parameters add missing
 * attributes, TAGNAME renames the tag, and ATTRIBUTE.* rule lists delete, rename, revalue or save
 * each attribute. When the context needs JS, every attribute it writes is also gathered into a
 * text buffer that is pushed into the current cell. compileExt runs the same rule pass only to
 * collect $extname attributes into an ExtControlBean. getValue resolves "$valueof" references in
 * rule values.
 */
package ces.coral.designer.compiler.converters;

import ces.coral.designer.compiler.ConvertContext;
import ces.coral.designer.compiler.ConvertException;
import ces.coral.designer.compiler.ConvertFactory;
import ces.coral.designer.compiler.DefaultCompiler;
import ces.coral.formdefine.ext.ExtControlBean;
import ces.coral.lang.StringUtil;
import org.htmlparser.Attribute;
import org.htmlparser.Node;
import org.htmlparser.Tag;
import org.htmlparser.nodes.TagNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class InputConverter extends DefaultCompiler
{

	/**
	 * Assigned by setFactory; compile and compileExt dereference it, so it must be set before
	 * either runs.
	 */
	private ConvertFactory factory;

	public Node compile(Node node, List childControls,
			ConvertContext convertContext) throws ConvertException
	{
		StringBuffer jsStartBuff = new StringBuffer();
		StringBuffer jsEndBuff = new StringBuffer();

		boolean needJs = convertContext.needJs();
		String formName = (String) factory.getObject("__FORM__");
		String repeat = (String) factory.getObject("__REPEAT__");
		FormConfigData formdata = null;
		// Outside a form the node is returned untouched and nothing is registered.
		if (formName == null)
			return node;
		// Inside a repeat the field goes only to the repeat's config, not the form's.
		if (repeat == null)
		{
			formdata = (FormConfigData) factory.getObject("__FORM__"
					+ formName);
		}

		FormConfigData repeatdata = (FormConfigData) factory
				.getObject("__REPEAT__" + repeat);
		if (repeatdata != null)
		{
			repeatdata.setFormName(repeat);
		}

		TagNode tnode = (TagNode) node;
		ExtControlBean extControl = new ExtControlBean();
		// The control's key is its name, falling back to id.
		String fieldName = tnode.getAttribute("name");
		if (fieldName == null)
			fieldName = tnode.getAttribute("id");

		// 检查是否有name或id属性，如果没有，直接返回，不做处理。
		if (fieldName == null)
		{
			// With JS needed, a control without name or id is still emitted, as its unchanged
			// HTML.
			if (needJs)
			{
				jsStartBuff.append(node.toHtml());
				// 插入JS代码脚本
				convertContext.addCurrentCellNodeBuff(jsStartBuff.toString());
			}
			return node;
		}

		if (formdata != null)
			formdata.addField(fieldName, tnode.getAttribute("dataSource"),
					tnode.getAttribute("field"));
		if (repeatdata != null)
			repeatdata.addField(fieldName, tnode.getAttribute("dataSource"),
					tnode.getAttribute("field"));

		extControl.setControlName(fieldName);

		// With JS needed the tag is renamed here, before attributes are gathered; the renaming
		// further down applies in every case and also renames the end tag.
		if (needJs && super.getParameterValue("TAGNAME") != null)
			((TagNode) node).setTagName(super.getParameterValue("TAGNAME"));

		// Each APPEND.<attr> parameter adds <attr> only when the tag lacks it, and its value may
		// reference another attribute. For example, APPEND.id = "$valueofname" on an input with
		// name "amt" and no id adds id="amt".
		for (int i = 0; i < super.getParameterCount(); i++)
		{
			String attributename = super.getParameterName(i);
			if (attributename.startsWith("APPEND."))
			{
				attributename = attributename.substring("APPEND.".length(),
						attributename.length());
				if (((TagNode) node).getAttribute(attributename) == null)
				{
					String attributeValue = getValue(
							(TagNode) node,
							super.getParameterValue("APPEND." + attributename));
					((TagNode) node).setAttribute(attributename, attributeValue);
					if (needJs)
						jsStartBuff.append(attributename).append("=\"").append(
								attributeValue).append("\"");
				}
			}
		}

		if (super.getParameterValue("TAGNAME") != null)
		{
			((TagNode) node).setTagName(super.getParameterValue("TAGNAME"));
			Tag endTag = ((TagNode) node).getEndTag();
			if (endTag != null)
				endTag.setTagName("/"
						+ super.getParameterValue("TAGNAME"));
		}

		// Keys come from a snapshot taken before the rules run, while each Attribute is fetched
		// live from the tag.
		Hashtable map = getAttributes0((TagNode) node);
		Enumeration e = map.keys();
		String attributeName = null;
		String attributeValue = null;
		String formularList = null;
		String[] formulars = null;
		String formular = null;
		while (e.hasMoreElements())
		{
			attributeName = (String) e.nextElement();
			attributeValue = (String) map.get(attributeName);
			Attribute attribute = ((TagNode) node)
					.getAttributeEx(attributeName);
			if (attribute == null)
				continue;
			// Every attribute that still exists is written with double quotes, whether or not a
			// rule applies to it.
			attribute.setQuote('"');
			// Rules for an attribute come from "ATTRIBUTE.<name>", or else from "ATTRIBUTE._ELSE";
			// an attribute with neither rule is kept as it is.
			formularList = null;
			if (super.getParameterValue("ATTRIBUTE" + "." + attributeName) != null)
				formularList = super.getParameterValue("ATTRIBUTE" + "."
						+ attributeName);
			else if (super.getParameterValue("ATTRIBUTE" + "._ELSE") != null)
				formularList = super.getParameterValue("ATTRIBUTE" + "._ELSE");
			if (formularList == null)
				continue;
			// Rules are split on ";", trimmed, and applied left to right, skipping empty ones. For
			// example, "$savexml;$delete" first records the attribute in the config, then removes
			// it from the tag.
			formulars = StringUtil.split(formularList, ";");
			for (int i = 0; i < formulars.length; i++)
			{
				formular = formulars[i];
				if (formular != null)
					formular = formular.trim();
				if (formular == null || "".equals(formular))
					continue;
				// $delete removes the attribute and stops the list, so no rule after it runs for
				// this attribute.
				if (formular.startsWith("$delete"))
				{
					((TagNode) node).removeAttribute(attribute.getName());
					attribute.setName(null);
					attribute.setValue(null);
					break;
				}
				// The new name may be "$valueof<attr>". attributeName follows the rename, so later
				// rules and the JS text use the new name.
				if (formular.startsWith("$rename:")) // $extname可以和$rename
					// 合并，两者都适合
				{
					String value = "";
					value = formular.substring("$rename:".length(), formular
							.length());
					value = getValue((TagNode) node, value);
					attribute.setName(value);
					attributeName = value;
					((TagNode) node).setAttribute(attributeName, attribute
							.getValue(), '"');
					if (needJs)
						jsStartBuff.append(attributeName).append("=\"").append(
								attribute.getValue()).append("\"");
				}
				else if (formular.startsWith("$setvalue:"))
				{
					String value = "";
					value = formular.substring("$setvalue:".length(), formular
							.length());
					value = getValue((TagNode) node, value);
					attribute.setValue(value);
					if (needJs)
						jsStartBuff.append(attributeName).append("=\"").append(
								value).append("\"");
				}
				else if (formular.startsWith("$addjs"))
				{
					String value = "";
					value = formular.substring("$addjs".length(), formular
							.length());
					value = getValue((TagNode) node, value);
					attribute.setValue(value);
					if (needJs)
						jsStartBuff.append(attributeName).append("=\"")
								.append(value).append("\"");

				}
				else if (formular.startsWith("$savexml"))
				{
					if (formdata != null)
					{
						formdata.addFieldProperties(fieldName, attribute
								.getName(), attribute.getValue());
					}
					if (repeatdata != null)
					{
						repeatdata.addFieldProperties(fieldName, attribute
								.getName(), attribute.getValue());
					}
				}

				// Checked separately from the chain above, so a rule string with this prefix
				// renames the attribute and records it as an extended attribute of the control.
				if (formular.startsWith("$extname:"))
				{
					String value = "";
					value = formular.substring("$extname:".length(), formular
							.length());
					value = getValue((TagNode) node, value);
					attribute.setName(value);
					attributeName = value;
					extControl.addExtAttr(attributeName, attribute.getValue());
				}

			}
		}

		((TagNode) node).setEndTag((TagNode) node);
		((TagNode) node).setAttributeEx(new Attribute("/", null));
		// The collected attribute text goes to the current cell, and both buffers are cleared.
		if (needJs)
		{
			jsStartBuff.append(jsEndBuff.toString());
			convertContext.addCurrentCellNodeBuff(jsStartBuff.toString());
			jsStartBuff.setLength(0);
			jsEndBuff.setLength(0);
		}

		return node;
	}

	/**
	 * 扩展转换,仅提取控件属性
	 */
	public ExtControlBean compileExt(Node node)
	{

		// Returns null when there is no form, or when the tag has neither name nor id. It still
		// registers saved properties with the form or repeat config.
		String formName = (String) factory.getObject("__FORM__");
		String repeat = (String) factory.getObject("__REPEAT__");
		FormConfigData formdata = null;
		if (formName == null)
			return null;
		if (repeat == null)
		{
			formdata = (FormConfigData) factory.getObject("__FORM__"
					+ formName);
		}
		FormConfigData repeatdata = (FormConfigData) factory
				.getObject("__REPEAT__" + repeat);
		if (repeatdata != null)
		{
			repeatdata.setFormName(repeat);
		}
		TagNode tnode = (TagNode) node;
		ExtControlBean extControl = new ExtControlBean();

		String fieldName = tnode.getAttribute("name");
		if (fieldName == null)
			fieldName = tnode.getAttribute("id");

		// 检查是否有name或id属性，如果没有，直接返回，不做处理。
		if (fieldName == null)
		{
			return null;
		}
		extControl.setControlName(fieldName);
		// Unlike compile, APPEND values are taken raw, without "$valueof" resolution, and go only
		// into the bean, not onto the tag.
		for (int i = 0; i < super.getParameterCount(); i++)
		{
			String attributename = super.getParameterName(i);
			if (attributename.startsWith("APPEND."))
			{
				attributename = attributename.substring("APPEND.".length(),
						attributename.length());
				if (((TagNode) node).getAttribute(attributename) == null)
				{
					String attributeValue = super
							.getParameterValue("APPEND." + attributename);
					extControl.addExtAttr(attributename, attributeValue);
				}
			}
		}
		Hashtable map = getAttributes0((TagNode) node);
		Enumeration e = map.keys();
		String attributeName = null;
		String attributeValue = null;
		String formularList = null;
		String[] formulars = null;
		String formular = null;
		while (e.hasMoreElements())
		{
			attributeName = (String) e.nextElement();
			attributeValue = (String) map.get(attributeName);
			Attribute attribute = ((TagNode) node)
					.getAttributeEx(attributeName);
			if (attribute == null)
				continue;
			formularList = null;
			if (super.getParameterValue("ATTRIBUTE" + "." + attributeName) != null)
				formularList = super.getParameterValue("ATTRIBUTE" + "."
						+ attributeName);
			else if (super.getParameterValue("ATTRIBUTE" + "._ELSE") != null)
				formularList = super.getParameterValue("ATTRIBUTE" + "._ELSE");
			if (formularList == null)
				continue;
			// Same rule pass as compile, but $addjs is ignored and no JS text is produced;
			// $extname results are what the returned bean carries.
			formulars = StringUtil.split(formularList, ";");
			for (int i = 0; i < formulars.length; i++)
			{
				formular = formulars[i];
				if (formular != null)
					formular = formular.trim();
				if (formular == null || "".equals(formular))
					continue;
				if (formular.startsWith("$delete"))
				{
					((TagNode) node).removeAttribute(attribute.getName());
					attribute.setName(null);
					attribute.setValue(null);
					break;
				}
				if (formular.startsWith("$rename:")) // $extname可以和$rename
					// 合并，两者都适合
				{
					String value = "";
					value = formular.substring("$rename:".length(), formular
							.length());
					value = getValue((TagNode) node, value);
					attribute.setName(value);
					attributeName = value;
					((TagNode) node).setAttribute(attributeName, attribute
							.getValue(), '"');
				}
				else if (formular.startsWith("$setvalue:"))
				{
					String value = "";
					value = formular.substring("$setvalue:".length(), formular
							.length());
					value = getValue((TagNode) node, value);
					attribute.setValue(value);
				}
				else if (formular.startsWith("$savexml"))
				{
					if (formdata != null)
						formdata.addFieldProperties(fieldName, attribute
								.getName(), attribute.getValue());
					if (repeatdata != null)
						repeatdata.addFieldProperties(fieldName, attribute
								.getName(), attribute.getValue());
				}
				if (formular.startsWith("$extname:"))
				{
					String value = "";
					value = formular.substring("$extname:".length(), formular
							.length());
					value = getValue((TagNode) node, value);
					attribute.setName(value);
					attributeName = value;
					extControl.addExtAttr(attributeName, attribute.getValue());
				}
			}
		}
		return extControl;
	}

	public boolean needRecurse(Node node, ConvertContext convertContext)
	{
		// Returns false for every node.
		return false;
	}

	public void setFactory(ConvertFactory f)
	{
		factory = f;
	}

	private String getValue(TagNode node, String value)
	{
		// "$valueof<attr>" (no separator) returns that attribute of the same tag, or "" when it is
		// absent; any other string is returned as given. For example, "$valueofname" on name="amt"
		// gives "amt".
		if (value.startsWith("$valueof"))
		{
			String property = value.substring("$valueof".length(), value
					.length());
			if (node.getAttribute(property) == null)
				return "";
			else
				return node.getAttribute(property);
		}
		else
			return value;
	}

}

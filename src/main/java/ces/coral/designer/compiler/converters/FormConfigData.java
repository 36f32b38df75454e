/*
 * Builds an in-memory JDOM tree for one form, then serializes it to an XML string by hand. The
 * tree has a root "form" element whose children are "field" and "grid" elements. Each field or
 * grid can carry property sub-elements whose text is the property value. Converters fill the tree
 * through addField, addGrid, addFieldProperties and addGridProperties, and getXML walks it
 * recursively. While walking, getXML decodes HTML character references in every attribute value
 * and leaf text and drops some disabled/readonly children.
 */
package ces.coral.designer.compiler.converters;

import ces.coral.designer.compiler.IConfigData;
import ces.coral.lang.StringUtil;

import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.htmlparser.util.Translate;

public class FormConfigData implements IConfigData
{
	private final String XMLHEADER = "<?xml version=\"1.0\" encoding=\"gb2312\"?>";
	/**
	 * Root "form" element; every field and grid added becomes its direct child, and serialization
	 * starts here.
	 */
	private Element element = null;

	public FormConfigData()
	{
		this.element = new Element("form");
		String js = "";
	}

	public String getXML()
	{
		// No XML declaration is prepended, so the output begins with the "<form" tag itself.
		return getXML(this.element);
	}

	public void setFormName(String name)
	{
		this.element.setAttribute("name", name);
	}
	
	public void setFlowBefore(String flowBefore)
	{
		// A missing flowBefore attribute is stored as "1".
		this.element.setAttribute("flowBefore", flowBefore==null?"1":flowBefore);
	}

	/**
	 * 用于构造field
	 */
	public void addField(String name, String dsname, String dsfield)
	{
		// Searches the direct children for one whose name attribute equals name; if one is found
		// nothing changes, so the first call for a field wins and later data-source values are
		// ignored. name is dereferenced once per child, so it must not be null once the form has
		// any child.
		Element felement = null;
		if(this.element.getChildren() != null)
		{
			for (int i = 0; i < this.element.getChildren().size(); i++)
			{
				felement = (Element) this.element.getChildren().get(i);
				if (name.equals(felement.getAttributeValue("name")))
					break;
				else
					felement = null;
			}
		}
		if(felement == null)
		{
			felement = new Element("field");
			if (name != null)
				felement.setAttribute("name", name);
			if (dsname != null)
				felement.setAttribute("datasource-name", dsname);
			if (dsfield != null)
				felement.setAttribute("datasource-field", dsfield);
			if (felement.getParent() == null)
				this.element.addContent(felement);
		}
		
	}
	
	/**
	 * 用于构造grid
	 */
	public Element addGrid(String name , String dsname, String dsfield)
	{
		Element felement = null;
		if(this.element.getChildren() != null)
		{
			for (int i = 0; i < this.element.getChildren().size(); i++)
			{
				felement = (Element) this.element.getChildren().get(i);
				if (name.equals(felement.getAttribute("name")))
					break;
				else
					felement = null;
			}
		}
		if(felement == null)
			felement = new Element("grid");
		if (name != null)
			felement.setAttribute("grid-name", name);
		
		if (dsname != null)
			felement.setAttribute("datasource-name", dsname);
		if(felement.getParent() == null)
				this.element.addContent(felement);
		// Returned so the caller can hang properties on it with addGridProperties; the grid's name
		// is kept in "grid-name", not "name", so addFieldProperties never matches a grid.
		return felement;
	}

	public void addFieldProperties(String fieldname, String pname, String pvalue)
	{
		// Adds a pname child holding pvalue to every direct child whose name attribute equals
		// fieldname, skipping any that already has a pname child, so a property keeps its first
		// value. JDOM rejects a pname that is not a legal element name.
		if (this.element.getChildren() != null)
		{
			for (int i = 0; i < this.element.getChildren().size(); i++)
			{
				Element e = (Element) this.element.getChildren().get(i);
				if (fieldname.equals(e.getAttributeValue("name")))
				{
					if (e.getChild(pname) == null)
					{
						Element pe = new Element(pname);
						pe.setText(pvalue);
						e.addContent(pe);
					}
				}
			}
		}
	}
	
	/**
	 * 用于添加grid节点下的非特定属性
	 */
	public void addGridProperties(Element gridEle, String pname, String pvalue)
	{
		if(this.element.getChildren() != null)
		{
			// No duplicate check: adding the same pname twice to a grid gives two children.
			Element pe = new Element(pname);
			pe.setText(pvalue);
			gridEle.addContent(pe);
		}
	}

	/**
	 * Attribute values and element text are the page's HTML text: their character references are
	 * decoded and the result escaped for XML.
	 */
	private String getXML(Element e)
	{
		List list = e.getChildren();
		String attributeStr = "";
		List attributeList = e.getAttributes();
		if (attributeList != null)
		{
			for (int i = 0; i < attributeList.size(); i++)
			{
				attributeStr = attributeStr + " "
						+ ((Attribute) attributeList.get(i)).getQualifiedName()
						+ "=\""
						+ StringUtil.toXml(Translate.decode(((Attribute) attributeList.get(i)).getValue())) + "\"";
			}
		}
		String xml = "<" + e.getName() + attributeStr + ">";
		// Text is written only for leaf elements; an element that has child elements loses its own
		// text.
		if (list == null || list.size() <= 0)
			xml = xml + StringUtil.toXml(Translate.decode(e.getText()));
		else
		{
			for (int i = 0; i < list.size(); i++) {
				Element se = (Element) list.get(i);
				String attName = se.getName();
				String attValue = se.getText();
				
				// Children named disabled or readonly (any case) are never written. A disabled_ or
				// readOnly_ child is written only when its text is "true" or empty, with the
				// underscore removed by a replace over the whole serialized child. For example,
				// <disabled_>true</disabled_> becomes <disabled>true</disabled>, while
				// <disabled_>false</disabled_> is dropped.
				if ("disabled".equals(attName.toLowerCase())
						|| "readonly".equals(attName.toLowerCase())
						||"disabled_".equals(attName.toLowerCase())
						||"readOnly_".equals(attName))
				{
					if (attValue.equals("true") || attValue.equals(""))
					{
						if ("disabled_".equals(attName.toLowerCase()))
							xml = xml + this.getXML(se).replaceAll("disabled_","disabled");
						else if ("readOnly_".equals(attName))
							xml = xml + this.getXML(se).replaceAll("readOnly_","readOnly");
					}
				}
				else
					xml = xml + this.getXML(se);

			}
		}
		xml = xml + "</" + e.getName() + ">";

		return xml;
	}
}

/*
 * Maps one name-value parameter to and from an XML element whose tag is the parameter name and
 * whose text is the value.
 */
package ces.coral.designer.pojo;

import org.jdom.Element;
import org.jdom.Text;

public class ParamModel
{
    
    private String paramName;
    private String paramValue;
    
    public void initElement(Element confElement)
    {
        // The element name is the parameter name, as createElement writes it.
        paramName = confElement.getName();
        
        // getText returns only the element's own text content, so child elements inside it are not
        // part of the value.
        paramValue = confElement.getText();

        
    }
    
    public void addElement(Element parentElement)
    {
        // createElement builds a detached element; adding it to the parent's live child list is
        // what attaches it.
        Element paramElement = createElement(parentElement);
        parentElement.getChildren().add(paramElement);

    }
    
    public Element createElement(Element parentElement)
    {
        Element paramElement = new Element(paramName);
        Text valueText = new Text(paramValue);
        paramElement.addContent(valueText);
        return paramElement;
    }

    
    
    
    public String getParamName()
    {
        return paramName;
    }

    public void setParamName(String paramName)
    {
        this.paramName = paramName;
    }

    public String getParamValue()
    {
        return paramValue;
    }

    public void setParamValue(String paramValue)
    {
        this.paramValue = paramValue;
    }

    
    
}

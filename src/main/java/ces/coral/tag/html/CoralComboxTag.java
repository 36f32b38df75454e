/*
 * Builds one `<coralUI:Combobox .../>` element in doEndTag from the tag's attributes and writes it
 * to the page. The option list (source) is a string of "title$=value" pairs joined by ';'.
 * getSource fills it from the first usable of three inputs: a literal string or request-attribute
 * name, a collection looked up through RequestUtils whose items are read with bean properties, or
 * the codes the Ets engine returns for a kind name. doEndTag also decides read-only from
 * condReadOnly and the current method name, resolves the value, writes the markup and then calls
 * release to reset most fields for the next use of the handler.
 */
package ces.coral.tag.html;

import ces.coral.ets.EtsCode;
import ces.coral.ets.EtsEngine;
import ces.coral.ets.EtsEngineFactory;
import ces.coral.ets.EtsException;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.taglib.html.Constants;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * <p>
 * Title:下拉框控件Tag
 * </p>
 * 
 * 
 */

public class CoralComboxTag extends CoralBaseFieldTag {
  /**
   * Shared logger for lookup, reflection and Ets failures in the source builders; those failures
   * are only logged, never rethrown.
   */
  protected static Log log = LogFactory.getLog(CheckboxTag.class);

  // 字符串的格式:name1$=value1;name2$=value2; ...;
  // 分为两个维度.第1个维度为';',第2个维度为'$='.
  private String source = "";

  private String displayValue;

  private String defaultValue;

  private String mapValue;

  private String mode;
  private String url;
  private String index;
  private String auto;
  private String width;
  private String enable;
  private String fixed;
  private String bodyWidth;

  private String bodyHeight;

  private String onblur;

  private String onchange;
  private String label;
  private String display;
  private String readOnly;

  private String linkIds;
  private String loadURL;

  private String showDirection;
  /**
   * Text that doEndTag searches for the current method name with indexOf, so a substring match
   * counts: "add,edit" with method "edit" makes the field read-only. When this is non-empty, the
   * plain readOnly attribute is ignored even if no match is found.
   */
  private String condReadOnly;

  /**
   * 传入的集合(Collection/Iterator),它的取值的范围
   */
  private String collectionDataName;

  /**
   * 传入的集合(Collection/Iterator),通过某个属性来获取集合
   */
  private String collectionDataProp;

  /**
   * 传入的集合(Collection/Iterator)--参的属性value
   */
  private String valueProperty;

  /**
   * 传入的集合(Collection/Iterator)--参的属性title
   */
  private String titleProperty;

  /**
   * Kind name passed to EtsEngine.getEtsCodes; used only when source is empty and
   * collectionDataName is null.
   */
  private String etsKindName;

  /**
   * Overrides the request's "method" parameter as the name matched against condReadOnly.
   */
  private String methodName;

  public void setLabel(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

	/**
	 * Each call stores its result back into source, so doEndTag's repeated calls see the resolved
	 * text. Only one leading and one trailing ';' are trimmed: ";a$=1;b$=2;" becomes "a$=1;b$=2".
	 * A result that contains '=' is returned unchanged by later calls.
	 */
	public String getSource() {

		if (this.source != null && !this.source.equals("")) {
			if (this.source.startsWith(";")) {
				this.source = this.source.substring(1);
			}

			if (this.source.endsWith(";")) {
				this.source = this.source.substring(0, this.source.length() - 1);
			}

			// Text without '=' is treated as a request-attribute name; an absent attribute turns
			// source into null, and the value must be a String or the cast fails.
			if (this.source.indexOf("=") < 0) {
				// 没有'='时, source 为请求属性的名称
				this.source = (String) pageContext.getRequest().getAttribute(
						this.source);
			}
		} else if (collectionDataName != null) {
			// Reached when source is null or empty; a non-null collectionDataName takes precedence
			// over etsKindName.
			this.source = this.getDataSource();
		} else if (this.etsKindName != null && !this.etsKindName.equals("")) {
			this.source = this.getEtsSource();
		}
		return this.source;
	}
	
  /**
   * Looks up the bean named collectionDataName, optionally its collectionDataProp property, with a
   * null scope in RequestUtils.lookup. Only an Iterator or a List is accepted; any other type, or
   * a failed lookup, yields "". An Iterator passed in is consumed here. An item with title "Male"
   * and value "M" contributes "Male$=M".
   */
  protected String getDataSource() {
    StringBuffer sourceBuff = new StringBuffer();
    Iterator collectionData = null;
    
    if (collectionDataName != null) {
      try {
        Object collectionObj = RequestUtils.lookup(pageContext,
            collectionDataName, collectionDataProp, null);
        if (collectionObj instanceof Iterator) {
          collectionData = (Iterator) collectionObj;
        } else if (collectionObj instanceof List) {
          List collectionList = (List) collectionObj;
          collectionData = collectionList.iterator();
        }
      } catch (JspException e) {
        // A failed lookup leaves collectionData null, so the method returns an empty string.
        log.error(e.getMessage(),e);
      }
    }

    if (collectionData != null) {
      while (collectionData.hasNext()) {
        Object optionObject = collectionData.next();
        
        
        String codeValue = null;
        // A failed property read is logged and codeValue stays null, but the pair is still
        // appended below.
        try {
          // The property value is converted to its string form, so non-String values are allowed.
          codeValue = String.valueOf(PropertyUtils.getProperty(optionObject,
              this.valueProperty));
        } catch (IllegalAccessException e) {
          log.error(e.getMessage(),e);
        } catch (InvocationTargetException e) {
        	log.error(e.getMessage(),e);
        } catch (NoSuchMethodException e) {
        	log.error(e.getMessage(),e);
        }
        
        String titleValue = null;
        try {
          titleValue = String.valueOf(PropertyUtils.getProperty(
              optionObject, this.titleProperty));
        } catch (IllegalAccessException e) {
          log.error(e.getMessage(),e);
        } catch (InvocationTargetException e) {
        	log.error(e.getMessage(),e);
        } catch (NoSuchMethodException e) {
        	log.error(e.getMessage(),e);
        }
        // A separator is written before every pair except the first, so the result has no leading
        // or trailing ';'.
        if (sourceBuff.length() > 0) {
          sourceBuff.append(";");
        }

        sourceBuff.append(titleValue).append("$=").append(codeValue);
      }
    }

    return sourceBuff.toString();
    
  }

  /**
   * Emits one "name$=code" pair per EtsCode in the order the engine returns them. If an
   * EtsException is thrown, it is logged and the pairs built up to that point are returned.
   */
  protected String getEtsSource() {
    StringBuffer sourceBuff = new StringBuffer();

    EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
    try {

      Iterator etsCodeIterator = etsEngine.getEtsCodes(this.etsKindName)
          .iterator();
      while (etsCodeIterator.hasNext()) {
        if (sourceBuff.length() > 0) {
          sourceBuff.append(";");
        }

        EtsCode etsCode = (EtsCode) etsCodeIterator.next();
        sourceBuff.append(etsCode.getEtsName()).append("$=").append(
            etsCode.getEtsCode());
      }
    } catch (EtsException e) {
      log.error(e.getMessage(),e);
    }
    return sourceBuff.toString();
  }

  public void setSource(String source) {
    this.source = source;
  }

  public String getDisplayValue() {
    return this.displayValue;
  }

  public void setDisplayValue(String displayValue) {
    this.displayValue = displayValue;
  }

  public String getDefaultValue() {
    return this.defaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public String getMapValue() {
    return this.mapValue;
  }

  public void setMapValue(String mapValue) {
    this.mapValue = mapValue;
  }

  public String getBodyWidth() {
    return bodyWidth;
  }

  public void setBodyWidth(String bodyWidth) {
    this.bodyWidth = bodyWidth;
  }

  public String getBodyHeight() {
    return bodyHeight;
  }

  public void setBodyHeight(String bodyHeight) {
    this.bodyHeight = bodyHeight;
  }

  public String getMode() {
    return mode;
  }

  public void setMode(String mode) {
    this.mode = mode;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getIndex() {
    return index;
  }

  public void setIndex(String index) {
    this.index = index;
  }

  public String getAuto() {
    return auto;
  }

  public void setAuto(String auto) {
    this.auto = auto;
  }

  public String getWidth() {
    return width;
  }

  public void setWidth(String width) {
    this.width = width;
  }

  public String getEnable() {
    return enable;
  }

  public void setEnable(String enable) {
    this.enable = enable;
  }

  public String getFixed() {
    return fixed;
  }

  public void setFixed(String fixed) {
    this.fixed = fixed;
  }

  public String getOnblur() {
    return onblur;
  }

  public void setOnblur(String onblur) {
    this.onblur = onblur;
  }

  public String getOnchange() {
    return onchange;
  }

  public void setOnchange(String onchange) {
    this.onchange = onchange;
  }

  /**
   * Requests a buffered body; this class never writes the body, so only the element built in
   * doEndTag reaches the page.
   */
  public int doStartTag() {
    return (EVAL_BODY_BUFFERED);
  }

  /**
   * Each attribute is appended only when it is non-null. Of the attributes, only source and value
   * go through ResponseUtils.filter; all other attributes are written exactly as given.
   */
  public int doEndTag() throws JspException {

    StringBuffer results = new StringBuffer("<coralUI:Combobox ");

    if (property != null) {
      results.append(" name=\"");
      results.append(property);
      results.append("\"");
    }

    if (id != null) {
      results.append(" id=\"");
      results.append(id);
      results.append("\"");
    }
    if (mode != null) {
      results.append(" mode=\"");
      results.append(mode);
      results.append("\"");
    }

    // getSource runs up to three times here. Because it writes back into source, the first call
    // does any lookup and later calls reuse the stored text.
    if (getSource() != null && !getSource().equals("")) {
      results.append(" source=\"");
      results.append(ResponseUtils.filter(getSource()));
      results.append("\"");
    }

    if (displayValue != null) {
      results.append(" displayValue=\"");
      results.append(displayValue);
      results.append("\"");
    }

    if (defaultValue != null) {
      results.append(" defaultValue=\"");
      results.append(defaultValue);
      results.append("\"");
    }
    
    if (mapValue != null) {
      results.append(" mapValue=\"");
      results.append(mapValue);
      results.append("\"");
    }

    if (bodyWidth != null) {
      results.append(" bodyWidth=\"");
      results.append(bodyWidth);
      results.append("\"");
    }

    if (bodyHeight != null) {
      results.append(" bodyHeight=\"");
      results.append(bodyHeight);
      results.append("\"");
    }

    if (url != null) {
      results.append(" url=\"");
      results.append(url);
      results.append("\"");
    }
    if (index != null) {
      results.append(" index=\"");
      results.append(index);
      results.append("\"");
    }
    if (auto != null) {
      results.append(" auto=\"");
      results.append(auto);
      results.append("\"");
    }
    if (width != null) {
      results.append(" width=\"");
      results.append(width);
      results.append("\"");
    }
    
    if (enable != null) {
      results.append(" enable=\"");
      results.append(enable);
      results.append("\"");
    }
    if (fixed != null) {
      results.append(" fixed=\"");
      results.append(fixed);
      results.append("\"");
    }
    
    if (display != null) {
      results.append(" display=\"");
      results.append(display);
      results.append("\"");
    }
    
    //只读的条件
    if (condReadOnly != null && condReadOnly.length() > 0) {
    	ServletRequest request = this.pageContext.getRequest();
    	String method = methodName;
    	// The read-only check runs only when condReadOnly is non-empty.
    	if( method == null ){
    		// Without methodName, the request's method parameter is used; with none, the field
    		// is not made read-only.
    		method = pageContext.getRequest().getParameter("method");
    	}
    	// With no method name from either methodName or the request, no readOnly attribute is
    	// written at all.
    	if( method != null && condReadOnly.indexOf(method)>= 0){
    		// Stores the result in readOnly as well; release clears it before the handler is
    		// reused.
    		readOnly = "true";
    		results.append(" readOnly=\"");
    		results.append(readOnly);
    		results.append("\"");
    	}
    }
    // 直接指定只读
    else if (readOnly != null) {
      // Reached only when condReadOnly is null or empty.
      results.append(" readOnly=\"");
      results.append(readOnly);
      results.append("\"");
    }
    if (showDirection != null) {
      results.append(" showDirection=\"");
      results.append(showDirection);
      results.append("\"");
    }
    if (linkIds != null) {
      results.append(" linkIds=\"");
      results.append(linkIds);
      results.append("\"");
    }
    if (loadURL != null) {
      results.append(" loadURL=\"");
      results.append(loadURL);
      results.append("\"");
    }
    
    // noempty is not declared in this class; it is written whenever it is non-null.
    if (noempty != null) {
        results.append(" noempty=\"");
        results.append(noempty);
        results.append("\"");
    }
    if (onblur != null) {
      // onblur is emitted under the attribute name "blur", and onchange is emitted below as
      // "change".
      results.append(" blur=\"");
      results.append(onblur);
      results.append("\"");
    }
    if (onchange != null) {
      results.append(" change=\"");
      results.append(onchange);
      results.append("\"");
    }
    if (label != null) {
      results.append(" label=\"");
      results.append(label);
      results.append("\"");
    }
    // The value attribute is always written, and it is empty when neither value nor name with
    // property is set.
    results.append(" value=\"");
    String originalValue="";
    
    // An explicit value takes precedence over looking up name/property.
    if (this.value != null) {
      results.append(ResponseUtils.filter(this.value));
      originalValue = ResponseUtils.filter(this.value);
    } else if ((name != null) && (property != null)) {
      Object value = null;
      try {
        // Any exception from the lookup is treated as a missing value, so the field renders with
        // an empty value instead of failing the page.
        value = RequestUtils.lookup(pageContext, name, property, null);
      } catch (Exception se) {
        value = null;
      }
      if (value == null) {
        value = "";
      }
      results.append(ResponseUtils.filter(value.toString()));
      originalValue = ResponseUtils.filter(value.toString());
    }
    results.append("\"");
    // originalValue repeats the filtered text written as value above, or "" when no value was
    // resolved.
    results.append(" originalValue=\"").append(originalValue).append("\"");
    results.append("/>");

    // Print this field to our output writer
    ResponseUtils.write(pageContext, results.toString());

    // Continue processing this page
    release();
    return (EVAL_BODY_BUFFERED);

  }

  /**
   * Clears the per-use attributes. label, display, methodName, collectionDataName,
   * collectionDataProp, valueProperty, titleProperty and etsKindName are not cleared here, so they
   * keep their last values until they are set again.
   */
  public void release() {
    super.release();
    // Reset to "" so that the next getSource skips the literal branch and goes on to the
    // collection or Ets source.
    this.source = "";
    displayValue = null;
    defaultValue = null;
    this.mapValue = null;
    bodyWidth = null;
    bodyHeight = null;
    mode = null;
    url = null;
    index = null;
    auto = null;
    width = null;
    enable = null;
    fixed=null;
    onblur = null;
    onchange = null;
    readOnly = null;
    showDirection = null;
    condReadOnly = null;
    linkIds = null;
    loadURL = null;
  }
  
	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getReadOnly() {
		return readOnly;
	}



	public void setReadOnly(String readOnly) {
		this.readOnly = readOnly;
	}



	public String getShowDirection() {
		return showDirection;
	}



	public void setShowDirection(String showDirection) {
		this.showDirection = showDirection;
	}



	public String getCondReadOnly() {
		return condReadOnly;
	}



	public void setCondReadOnly(String condReadOnly) {
		this.condReadOnly = condReadOnly;
	}



	public String getLinkIds() {
		return linkIds;
	}



	public void setLinkIds(String linkIds) {
		this.linkIds = linkIds;
	}



	public String getLoadURL() {
		return loadURL;
	}



	public void setLoadURL(String loadURL) {
		this.loadURL = loadURL;
	}
	
    /**
     * @return Returns the collectionDataName.
     */
    public String getCollectionDataName() {
        return collectionDataName;
    }

    /**
     * @param collectionDataName The collectionDataName to set.
     */
    public void setCollectionDataName(String collectionDataName) {
        this.collectionDataName = collectionDataName;
    }

    /**
     * @return Returns the collectionDataProp.
     */
    public String getCollectionDataProp() {
        return collectionDataProp;
    }

    /**
     * @param collectionDataProp The collectionDataProp to set.
     */
    public void setCollectionDataProp(String collectionDataProp) {
        this.collectionDataProp = collectionDataProp;
    }

    /**
     * @return Returns the titleProperty.
     */
    public String getTitleProperty() {
        return titleProperty;
    }

    /**
     * @param titleProperty The titleProperty to set.
     */
    public void setTitleProperty(String titleProperty) {
        this.titleProperty = titleProperty;
    }

    /**
     * @return Returns the valueProperty.
     */
    public String getValueProperty() {
        return valueProperty;
    }

    /**
     * @param valueProperty The valueProperty to set.
     */
    public void setValueProperty(String valueProperty) {
        this.valueProperty = valueProperty;
    }

    /**
     * @return Returns the etsKindName.
     */
    public String getEtsKindName() {
        return etsKindName;
    }

    /**
     * @param etsKindName The etsKindName to set.
     */
    public void setEtsKindName(String etsKindName) {
        this.etsKindName = etsKindName;
    }

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

}

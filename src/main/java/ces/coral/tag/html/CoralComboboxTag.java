/*
 * JSP tag that writes one `<coralUI:Combobox .../>` element when the tag ends, built from its own
 * attributes and those inherited from CoralBaseFieldTag. The option list comes from getSource,
 * which either takes an inline "title$=code" list separated by ";", resolves a name to a request
 * attribute or bean property, or builds the list from a bean collection (getDataSource) or from
 * ETS codes (getEtsSource). The current value comes from the value attribute or from a bean lookup
 * of name/property, and is also written as originalValue. doEndTag calls release after writing,
 * which resets most attributes and clears the stored source so the next use rebuilds it.
 */
package ces.coral.tag.html;

import ces.coral.ets.EtsCode;
import ces.coral.ets.EtsContext;
import ces.coral.ets.EtsEngine;
import ces.coral.ets.EtsEngineFactory;
import ces.coral.ets.EtsEngineUtil;
import ces.coral.ets.EtsException;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.taglib.html.Constants;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

public class CoralComboboxTag extends CoralBaseFieldTag {

	protected static Log log = LogFactory.getLog(CheckboxTag.class);
	/**
	 * Starts as "" rather than null: getSource treats null or empty as "build the list", and
	 * release sets it back to "".
	 */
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
	private String linkIds;
	private String loadURL;
	private String showDirection;
	private String condReadOnly;
	
	/**
	 * Bean name looked up with collectionDataProp; when non-null it takes priority over
	 * etsKindName in getSource.
	 */
	private String collectionDataName;
	
	private String collectionDataProp;
	
	/**
	 * Bean property read from each collection element; its string form becomes the code after
	 * "$=".
	 */
	private String valueProperty;
	
	/**
	 * Bean property read from each collection element; its string form becomes the title before
	 * "$=".
	 */
	private String titleProperty;
	
	/**
	 * Code kind passed to EtsEngine.getEtsCodes; an empty string counts as unset.
	 */
	private String etsKindName;
	/**
	 * Compared with condReadOnly in doEndTag; when null, the request's method parameter is used
	 * instead.
	 */
	private String methodName;
	/**
	 * When set, a source without "=" or ";" is read as a property of this bean instead of a
	 * request attribute.
	 */
	private String elementName;
	
	public CoralComboboxTag() {
	}
	
	
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
	
	/**
	 * Resolves the option source: an inline "title$=code;..." list, a bean or
	 * request attribute named by the source, a collection, or ETS codes.
	 */
	public String getSource() {
		// A built list is stored back into source, so later calls in the same render take the else
		// branch and reuse it. If neither a collection nor an ETS kind is set, the value stays as
		// it was, "" or null, and doEndTag then omits the attribute.
		if(source==null||source.equals("")){
			if(collectionDataName != null) {
				source = getDataSource();
			} else if(etsKindName != null && !"".equals(etsKindName)) {
				source = getEtsSource();
			} 
		}else{
			// Only one leading and one trailing ";" are removed, so ";A$=1;B$=2;" becomes
			// "A$=1;B$=2".
			if(source.startsWith(";"))source = source.substring(1);
			if(source.endsWith(";"))source = source.substring(0, source.length()-1);
			
			// A value with neither "=" nor ";" is read as a name, not a list. For example, source
			// "cities" with a request attribute "cities" holding "Rome$=1" yields "Rome$=1". If no
			// such attribute exists, the literal "cities" is kept.
			if(source.indexOf("=")<0&&source.indexOf(";")<0){
				if(elementName != null) {
					try{
						source = (String) RequestUtils.lookup(pageContext, elementName, source, null);
					}catch (Exception genE) {
						log.error(genE.getMessage(), genE);
						// Lookup failures are rethrown unchecked, so the tag stops instead of
						// rendering an empty list.
						throw new RuntimeException(genE.getMessage(), genE);
					}
				}else{
					String temp = source;
	        		source = (String) pageContext.getRequest().getAttribute(source);			       
	        		if(source == null){
	        			source = temp;
	        		}
				}
			}	
		}
	    return source;
	}
	
	
	/**
	 * Builds "title$=code" pairs joined by ";". For example, beans {name "Red", id 1} and {name
	 * "Blue", id 2}, with titleProperty "name" and valueProperty "id", give "Red$=1;Blue$=2". Only
	 * an Iterator or a List is accepted; any other object, or a failed lookup, yields "".
	 */
	protected String getDataSource() {
		
		StringBuffer sourceBuff = new StringBuffer();
		Iterator collectionData = null;
		if (collectionDataName != null) {
			try {
				Object collectionObj = RequestUtils.lookup(pageContext, collectionDataName, collectionDataProp, null);
				if (collectionObj instanceof Iterator) {
					// An Iterator is consumed here, so a second call in the same request would
					// find it empty.
					collectionData = (Iterator) collectionObj;
				} else if (collectionObj instanceof List) {
					List collectionList = (List) collectionObj;
					collectionData = collectionList.iterator();
				}
			}catch (JspException e) {
				log.error(e.getMessage(), e);
			}
		}
		if (collectionData != null) {
			while (collectionData.hasNext()) {
				Object optionObject = collectionData.next();
				
				String codeValue = null;
				try {
					// A failed property read is only logged, and the null then prints as "null" in
					// the pair; other values are converted to their string form.
					codeValue = String.valueOf(PropertyUtils.getProperty(optionObject, valueProperty));
				} catch (IllegalAccessException e) {
					log.error(e.getMessage(), e);
				} catch (InvocationTargetException e) {
					log.error(e.getMessage(), e);
				} catch (NoSuchMethodException e) {
					log.error(e.getMessage(), e);
				}
				
				String titleValue = null;
				try {
					titleValue = String.valueOf(PropertyUtils.getProperty(optionObject, titleProperty));
				} catch (IllegalAccessException e) {
					log.error(e.getMessage(), e);
				} catch (InvocationTargetException e) {
					log.error(e.getMessage(), e);
				} catch (NoSuchMethodException e) {
					log.error(e.getMessage(), e);
				}
				
				// The separator goes before every pair except the first, so the result has no
				// leading or trailing ";".
				if (sourceBuff.length() > 0)
					sourceBuff.append(";");
				sourceBuff.append(titleValue).append("$=").append(codeValue);
			}
		}
		
		return sourceBuff.toString();
	}
	
	/**
	 * Gets a new engine from the factory and creates a context, which is passed with the request
	 * to EtsEngineUtil.popEtsContext before asking for the codes of etsKindName. Each EtsCode
	 * becomes "etsName$=etsCode". An EtsException is only logged, and the pairs built so far are
	 * returned, possibly "".
	 */
	protected String getEtsSource() {
		
		StringBuffer sourceBuff = new StringBuffer();
		EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
		try {
			EtsContext etsContext = etsEngine.createEtsContext();
			HttpServletRequest httpRequest = (HttpServletRequest) pageContext.getRequest();
			EtsEngineUtil.popEtsContext(etsContext, httpRequest);
			Iterator etsCodeIterator = etsEngine.getEtsCodes(etsKindName, etsContext).iterator();
			while (etsCodeIterator.hasNext()) {
				
				// The separator is added before every code but the first.
				if (sourceBuff.length() > 0)
					sourceBuff.append(";");

				EtsCode etsCode = (EtsCode) etsCodeIterator.next();
				sourceBuff.append(etsCode.getEtsName()).append("$=").append(etsCode.getEtsCode());
			}

		} catch (EtsException e) {
			log.error( e.getMessage(),e);
		}

		return sourceBuff.toString();
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}
	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getMapValue() {
		return mapValue;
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
	 * Nothing is written here; the whole element is emitted in doEndTag.
	 */
	public int doStartTag() {
		return EVAL_BODY_TAG;
	}
	
	/**
	 * Each attribute is appended only when non-null, and only source and value pass through
	 * ResponseUtils.filter. Some tag attributes get other output names: maxlength becomes "max",
	 * onblur becomes "blur", and onchange becomes "change".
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
		// getSource runs up to three times here; the first call may build and store the list, and
		// later calls return the stored string.
		if (getSource() != null&&!getSource().equals("")) {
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
		if (maxlength != null) {
			results.append(" max=\"");
			results.append(maxlength);
			results.append("\"");
		}
		if (display != null) {
			results.append(" display=\"");
			results.append(display);
			results.append("\"");
		} 
		// Matching uses indexOf, so readOnly applies when the method name occurs anywhere inside
		// condReadOnly. For example, condReadOnly "view,detail" with method "view" writes
		// readOnly="true" and also sets the inherited readonly flag. An empty condReadOnly falls
		// back to that flag.
		if (condReadOnly != null && condReadOnly.length() > 0) {
	    		pageContext.getRequest();
		        String method = methodName;
		        if(method == null) {
		        	// With no methodName, the request's method parameter is used.
		        	method = pageContext.getRequest().getParameter("method");
		        }
		        if(method != null && condReadOnly.indexOf(method) >= 0) {
		        	readonly = true;
		        	results.append("readOnly=\"");
		 			results.append(readonly); 
		 			results.append("\"");
		        }
	        } else if(readonly) {
	        	results.append("readOnly=\"");
	 			results.append(readonly); 
	 			results.append("\"");
	        }
		if (showDirection != null) {
			results.append("showDirection=\"");
			results.append(showDirection);
			results.append("\"");
		} 
		if (linkIds != null) {
			results.append("linkIds=\"");
			results.append(linkIds);
			results.append("\"");
		} 
		if (loadURL != null) {
			results.append("loadURL=\"");
			results.append(loadURL);
			results.append("\"");
		} 
		if (noempty != null) {
			results.append(" noempty=\"");
			results.append(noempty);
			results.append("\"");
		}
		if (onblur != null) {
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
		// An explicit value attribute wins over the bean lookup. A missing bean or a null property
		// renders as "". With neither value nor name/property, the value is "".
		String originalValue = "";
		results.append(" value=\"");
		if (this.value != null) {
			results.append(ResponseUtils.filter(this.value));
			originalValue = ResponseUtils.filter(this.value);
		} else if (name != null && property != null) {
			Object value = null;
			try{
				value = RequestUtils.lookup(pageContext, name, property, null);
			}catch(Exception se){
				// ignore if not found
				value = null;
			}
			if (value == null) {
				value = "";
			}
			results.append(ResponseUtils.filter(value.toString()));
			originalValue = ResponseUtils.filter(value.toString());
		}
		results.append("\"");
		// Written with the same filtered text as value, so the rendered value and its starting
		// point match.
		results.append(" originalValue=\"").append(originalValue).append("\" ");
		originalValue = null;
		results.append("/>");
		// The element is written in one call, and release then clears the attributes for the next
		// use of this instance.
		ResponseUtils.write(pageContext, results.toString());
		release();
		return EVAL_BODY_TAG;
	}

	/**
	 * Resets attributes to their defaults after the inherited reset, and returns source to "" so
	 * the next render builds it again. label, display, the collection and ETS fields, methodName
	 * and elementName are left as they are.
	 */
	public void release() {
		super.release();
		source = "";
		displayValue=null;
		defaultValue=null;
		mapValue=null;
		bodyWidth=null;
		bodyHeight=null;
		mode=null; 
		url=null; 
		index=null; 
		auto=null; 
		width=null; 
		enable=null; 
		fixed=null; 
		onblur=null;
		onchange=null;
		showDirection=null;
		condReadOnly=null;
		linkIds = null;
		loadURL = null;
	}

	public String getDisplay() {
		return display;
	}


	public void setDisplay(String display) {
		this.display = display;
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


		/**
		 * Matched as a substring against methodName or the request's method parameter in doEndTag.
		 */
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


		public String getCollectionDataName() {
			return collectionDataName;
		}

		/**
		 * Setting this makes getSource build the list from the named collection whenever source is
		 * empty.
		 */
		public void setCollectionDataName(String collectionDataName) {
			this.collectionDataName = collectionDataName;
		}

		public String getCollectionDataProp() {
			return collectionDataProp;
		}
		public void setCollectionDataProp (String collectionDataProp) {
			this.collectionDataProp = collectionDataProp;
		}

		public String getTitleProperty() {
			return titleProperty;
		}

		public void setTitleProperty(String titleProperty) {
			this.titleProperty = titleProperty;
		}

		public String getValueProperty() {
			return valueProperty;
		}

		public void setValueProperty(String valueProperty) {
			this.valueProperty = valueProperty;
		}

		public String getEtsKindName() {
			return etsKindName;
		}

		/**
		 * Used by getSource only when collectionDataName is null and source is empty.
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
		
		public String getElementName() {
			return elementName;
		}

		/**
		 * Changes how getSource reads a source that has no "=" or ";": as a property of this bean.
		 */
		public void setElementName(String elementName) {
			this.elementName = elementName;
		}


}

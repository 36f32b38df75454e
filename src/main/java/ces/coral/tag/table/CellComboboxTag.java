/*
 * Renders a table-cell combobox as a `<coralUI:Combobox .../>` markup string whose attributes come
 * from the tag's settings. The option list is built lazily by getSource, which builds
 * "title$=code" entries joined by ";". It reads them from a collection bean via
 * valueProperty/titleProperty, from ETS codes of a kind, or from an explicit or looked-up source
 * string. doEndTag first checks for an enclosing DataListTag. If that list wants popped
 * JavaScript, popJsTag builds one statement that appends the same markup, with a row-indexed name,
 * to a cell, and the method may stop there. Otherwise the markup is written to the page and
 * release clears the fields it lists.
 */
package ces.coral.tag.table;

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
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * <p>
 * Title: CellComboboxTag
 * </p>
 * <p>
 * Description: For render Combobox( Combo box )
 * </p>
 */

public class CellComboboxTag extends CellBaseFieldTag {

    
    /**
     * Shared by all instances; lookup, reflection and ETS failures below are logged here, and most
     * of them are then swallowed rather than rethrown.
     */
    protected static Log log = LogFactory.getLog(CellComboboxTag.class);

    /**
     * The attributes of tag
     */
    private String source = "";

    /**
     * Written HTML-filtered as the displayValue attribute; unlike most attributes it is escaped
     * before output.
     */
    private String displayValue;

    /**
     * Besides being emitted as its own attribute, this becomes the rendered value when the
     * enclosing list is appending a new row.
     */
    private String defaultValue;

    /**
     * Passed through unchanged as the mapValue attribute and cleared by release.
     */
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
    
    //级联属性
    private String linkIds;

    private String loadURL;
    
    //下拉的显示方向
    private String showDirection;  
    
    //根据条件读写
    private String condReadOnly;  
    
    /*##### 从集合中取值的标签属性 ####*/
    
    private String collectionDataName;

    /**
     * Property path read from the bean named by collectionDataName; when null the lookup returns
     * the bean itself, which must then be a List or Iterator.
     */
    private String collectionDataProp;

    /**
     * Property read from each collection element to form the code part, the text after "$=" in
     * each option entry.
     */
    private String valueProperty;

    /**
     * Property read from each collection element to form the title part, the text before "$=" in
     * each option entry.
     */
    private String titleProperty;

    /**
     * ETS code kind whose codes become the options, used only when source is empty and
     * collectionDataName is null.
     */
    private String etsKindName;
    
    /*##### 根据表达式获取方法名称的标签属性 ####*/
    private String methodName;
    
    
    /* 元素名称变量 */
    private String elementName;

    /**
     * The set method of variable label
     * 
     * @param label
     */
    @Override
    public void setLabel(String label) {
        // Stores into this class's own label field; doEndTag and popJsTag read this field when
        // emitting the label attribute.
        this.label = label;
    }

    /**
     * The get method of variable label
     * 
     * @return java.lang.String
     */
    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Resolves the option string and stores it back into source, so later calls in the same render
     * reuse it (doEndTag calls this up to three times). With source empty, collectionDataName wins
     * over etsKindName; if both are unset, source stays "" and the attribute is omitted. Only one
     * leading and one trailing ";" are stripped. For example, ";Yes$=1;No$=0;" becomes
     * "Yes$=1;No$=0". A null result, from a missing request attribute, also leaves the source
     * attribute out.
     */
    public String getSource() {
        if (source==null||source.equals("")){
            if (collectionDataName != null) {
                source = this.getDataSource();
            }else if (etsKindName != null&&!etsKindName.equals("")) {
                source = this.getEtsSource();
            }  
        }else {
            // A source without "=" is treated as a property path on the bean named by elementName,
            // or without elementName as a request attribute name; with "=" it is the list itself.
            if(source.indexOf("=") <0){
               // RequestUtils.lookup finds the bean named elementName in the page scopes and reads
               // the property path held in source. The result is cast to String, so a non-String
               // value raises ClassCastException inside the try, is logged, and comes out as a
               // RuntimeException.
               if(elementName != null){
                    try {
                        source = (String) RequestUtils.lookup(pageContext,
                                elementName, source, null);  
                     }catch (Exception genE){
                         log.error(genE.getMessage(), genE);
                        throw new RuntimeException(genE.getMessage(),genE);
                     } 
               }else {
                  // A missing request attribute yields null; the null checks below then skip
                  // stripping and getSource returns null.
                  source = (String)pageContext.getRequest().getAttribute(source);
               }
            }
            
            // Removes at most one separator at each end, so an input such as ";;a$=1" keeps one
            // leading ";".
            if(source != null && source.startsWith(";")){
                source = source.substring(1);
            }
            if(source != null && source.endsWith(";")){
                source = source.substring(0,source.length()-1);
            }
        }
        return source;
    }

    /**
     * Walks the collection and builds "title$=code" entries joined by ";". Two beans with titles
     * "Yes"/"No" and codes 1/0 give "Yes$=1;No$=0". Only a List or an Iterator is used. Any other
     * type, a null result or a JspException from the lookup (which is logged) yields an empty
     * string, so getSource leaves source as "".
     */
    protected String getDataSource() {
        StringBuffer sourceBuff = new StringBuffer();
        Iterator collectionData = null;
        if (collectionDataName != null) {
            try {
                Object collectionObj = RequestUtils.lookup(pageContext,
                        this.collectionDataName, this.collectionDataProp,
                        null);
                if (collectionObj instanceof Iterator) {
                    collectionData = (Iterator) collectionObj;
                } else if (collectionObj instanceof List) {
                    List collectionList = (List) collectionObj;
                    collectionData = collectionList.iterator();
                }
            } catch (JspException e) {
                log.error(e.getMessage(), e);
            }
        }
        if (collectionData != null) {
            while (collectionData.hasNext()) {
                Object optionObject = collectionData.next();
                String codeValue = null;
                try {
                    // Property values are converted to their string form; reflection failures are
                    // only logged and leave the value null, which is appended as the text "null".
                    codeValue = String.valueOf(PropertyUtils.getProperty(
                            optionObject, this.valueProperty));
                } catch (IllegalAccessException e1) {
                    log.error(e1.getMessage(), e1);
                } catch (InvocationTargetException e1) {
                    log.error(e1.getMessage(), e1);
                } catch (NoSuchMethodException e1) {
                    log.error(e1.getMessage(), e1);
                }
                String titleValue = null;
                try {
                    // Handled like the code value; a property that exists but holds null also
                    // becomes the text "null", because String.valueOf(Object) returns "null" for a
                    // null argument.
                    titleValue = String.valueOf(PropertyUtils.getProperty(
                            optionObject, this.titleProperty));
                } catch (IllegalAccessException e1) {
                    log.error(e1.getMessage(), e1);
                } catch (InvocationTargetException e1) {
                    log.error(e1.getMessage(), e1);
                } catch (NoSuchMethodException e1) {
                    log.error(e1.getMessage(), e1);
                }
                // The separator goes before every entry except the first, so there is never a
                // trailing ";".
                if (sourceBuff.length() > 0) {
                    sourceBuff.append(";");
                }
                // Title first, then the "$=" marker, then the code; getEtsSource produces the same
                // layout from ETS names and codes.
                sourceBuff.append(titleValue).append("$=").append(codeValue);
            }
        }
        return sourceBuff.toString();
    }

    /**
     * Builds "etsName$=etsCode" entries for the codes of etsKindName, joined by ";" in iteration
     * order. A new engine and context are created on every call. An EtsException from any step is
     * logged, and whatever entries were appended before it are returned, possibly an empty string.
     */
    protected String getEtsSource() {
        StringBuffer sourceBuff = new StringBuffer();
        EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
        try {
            EtsContext etsContext = etsEngine.createEtsContext();
            HttpServletRequest httpRequest = (HttpServletRequest) pageContext
                    .getRequest();
            // The context is filled from the current HTTP request before getEtsCodes is called
            // with it, so this call must stay ahead of the code lookup.
            EtsEngineUtil.popEtsContext(etsContext, httpRequest);
            Iterator etsCodeIterator = null;

            etsCodeIterator = etsEngine.getEtsCodes(this.etsKindName,
                    etsContext).iterator();

            while (etsCodeIterator.hasNext()) {
                // The separator is added before each entry except the first, matching the layout
                // getDataSource produces.
                if (sourceBuff.length() > 0) {
                    sourceBuff.append(";");
                }
                EtsCode etsCode = (EtsCode) etsCodeIterator.next();
                sourceBuff.append(etsCode.getEtsName()).append("$=").append(
                        etsCode.getEtsCode());
            }
        } catch (EtsException e1) {
            log.error(e1.getMessage(), e1);
        }
        return sourceBuff.toString();
    }

    /**
     * The set method of variable source
     * 
     * @param source
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The get method of variable displayValue
     * 
     * @return java.lang.String
     */
    public String getDisplayValue() {
        return displayValue;
    }

    /**
     * The set method of variable displayValue
     * 
     * @param displayValue
     */
    public void setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
    }

    /**
     * The get method of variable defaultValue
     * 
     * @return java.lang.String
     */
    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * The set method of variable defaultValue
     * 
     * @param defaultValue
     */
    @Override
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * The get method of variable mapValue
     * 
     * @return java.lang.String
     */
    public String getMapValue() {
        return mapValue;
    }

    /**
     * The set method of variable mapValue
     * 
     * @param mapValue
     */
    public void setMapValue(String mapValue) {
        this.mapValue = mapValue;
    }

    /**
     * The get method of variable bodyWidth
     * 
     * @return java.lang.String
     */
    public String getBodyWidth() {
        return bodyWidth;
    }

    /**
     * The set method of variable bodyWidth
     * 
     * @param bodyWidth
     */
    public void setBodyWidth(String bodyWidth) {
        this.bodyWidth = bodyWidth;
    }

    /**
     * The get method of variable bodyHeight
     * 
     * @return java.lang.String
     */
    public String getBodyHeight() {
        return bodyHeight;
    }

    /**
     * The set method of variable bodyHeight
     * 
     * @param bodyHeight
     */
    public void setBodyHeight(String bodyHeight) {
        this.bodyHeight = bodyHeight;
    }

    /**
     * The get method of variable mode
     * 
     * @return java.lang.String
     */
    public String getMode() {
        return mode;
    }

    /**
     * The set method of variable mode
     * 
     * @param mode
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    
    /**
     * The get method of variable url
     * 
     * @return java.lang.String
     */
    public String getUrl() {
        return url;
    }

    /**
     * The set method of variable url
     * 
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }
    /**
     * The get method of variable index
     * 
     * @return java.lang.String
     */
    public String getIndex() {
        return index;
    }

    /**
     * The set method of variable index
     * 
     * @param index
     */
    public void setIndex(String index) {
        this.index = index;
    }

    
    /**
     * The get method of variable auto
     * 
     * @return java.lang.String
     */
    public String getAuto() {
        return auto;
    }

    /**
     * The set method of variable auto
     * 
     * @param auto
     */
    public void setAuto(String auto) {
        this.auto = auto;
    }

    /**
     * The get method of variable width
     * 
     * @return java.lang.String
     */
    public String getWidth() {
        return width;
    }

    /**
     * The set method of variable width
     * 
     * @param width
     */
    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * The get method of variable enable
     * 
     * @return java.lang.String
     */
    public String getEnable() {
        return enable;
    }

    /**
     * The set method of variable enable
     * 
     * @param enable
     */
    public void setEnable(String enable) {
        this.enable = enable;
    }

    /**
     * The get method of variable fixed
     * 
     * @return java.lang.String
     */
    public String getFixed() {
        return fixed;
    }

    /**
     * The set method of variable fixed
     * 
     * @param fixed
     */
    public void setFixed(String fixed) {
        this.fixed = fixed;
    }

    /**
     * The get method of variable onblur
     * 
     * @return java.lang.String
     */
    @Override
    public String getOnblur() {
        return onblur;
    }

    /**
     * The set method of variable onblur
     * 
     * @param onblur
     */
    @Override
    public void setOnblur(String onblur) {
        this.onblur = onblur;
    }

    /**
     * The get method of variable onchange
     * 
     * @return java.lang.String
     */
    @Override
    public String getOnchange() {
        return onchange;
    }

    /**
     * The set method of variable onchange
     * 
     * @param onchange
     */
    @Override
    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    /**
     * @see Tag#doStartTag()
     */
    @Override
    public int doStartTag() {
        // Asks the container to buffer the body; all markup is produced in doEndTag.
        return (EVAL_BODY_BUFFERED);
    }

    /**
     * @see Tag#doEndTag()
     */
    @Override
    public int doEndTag() throws JspException {
        // The nearest enclosing DataListTag, or null when the cell is used outside one, in which
        // case only the plain markup path below runs.
        DataListTag dataList = (DataListTag) findAncestorWithClass(this,
                DataListTag.class);
        if (dataList != null) {
            // When the list collects per-record JavaScript, this cell's popJsTag statement is
            // added to it. If the list wants only that JavaScript, the method returns EVAL_PAGE
            // here without writing any markup.
            if (dataList.isNeedPopJs()) {
                StringBuffer popJsBuff = new StringBuffer();
                this.popJsTag(popJsBuff);
                dataList.addRecordJsContent(popJsBuff.toString());
                popJsBuff.setLength(0);
                popJsBuff = null;
                this.onlyPopJs = dataList.isOnlyPopJs();
                if (this.onlyPopJs) {
                    return (EVAL_PAGE);
                }
                // appendRow is refreshed from the list only in this branch; it decides below
                // whether the value comes from defaultValue.
                this.appendRow = dataList.isAppendRow();
            }
        }
        // Attributes are appended only when their field is non-null, so unset attributes are left
        // out of the markup entirely.
        StringBuffer results = new StringBuffer("<coralUI:Combobox ");
        if (property != null) {
            results.append(" name=\"");
            results.append(this.property);
            results.append("\"");
        }

        if (this.id != null) {
            results.append(" id=\"");
            results.append(this.id);
            results.append("\"");
        }

        if (mode != null) {
            results.append(" mode=\"");
            results.append(this.mode);
            results.append("\"");
        }

        // getSource may build the list on this first call and cache it; the cached string is then
        // HTML-filtered so quotes and angle brackets in option text stay inside the attribute.
        if (this.getSource() != null && !this.getSource().equals("")) {
            results.append(" source=\"");
            results.append(ResponseUtils.filter(this.getSource()));
            results.append("\"");
        }

        if (displayValue != null) {
            results.append(" displayValue=\"");
            results.append(ResponseUtils.filter(this.displayValue));
            results.append("\"");
        }

        if (defaultValue != null) {
            results.append(" defaultValue=\"");
            results.append(this.defaultValue);
            results.append("\"");
        }

        if (mapValue != null) {
            results.append(" mapValue=\"");
            results.append(this.mapValue);
            results.append("\"");
        }

        if (bodyWidth != null) {
            results.append(" bodyWidth=\"");
            results.append(this.bodyWidth);
            results.append("\"");
        }

        if (bodyHeight != null) {
            results.append(" bodyHeight=\"");
            results.append(this.bodyHeight);
            results.append("\"");
        }

        if (url != null) {
            results.append(" url=\"");
            results.append(this.url);
            results.append("\"");
        }

        if (index != null) {
            results.append(" index=\"");
            results.append(this.index);
            results.append("\"");
        }

        if (auto != null) {
            results.append(" auto=\"");
            results.append(this.auto);
            results.append("\"");
        }

        if (width != null) {
            results.append(" width=\"");
            results.append(this.width);
            results.append("\"");
        }

        if (enable != null) {
            results.append(" enable=\"");
            results.append(this.enable);
            results.append("\"");
        }

        if (fixed != null) {
            results.append(" fixed=\"");
            results.append(this.fixed);
            results.append("\"");
        }
        
        if (this.display != null) {
            results.append(" display=\"");
            results.append(this.display);
            results.append("\"");
        }
        
        // When condReadOnly is set it decides read-only on its own and the plain readonly flag is
        // ignored; if methodName is null the method is the request's method parameter, and with
        // none the field is not made read-only.
        if (this.condReadOnly != null && this.condReadOnly.length()>0 ) {           
            pageContext.getRequest();
            String method = this.methodName;
            if (null == method) {
                method = this.pageContext.getRequest().getParameter("method");
            }
            // A plain substring test: with condReadOnly "view,detail" and method "view", indexOf
            // returns 0 and the field is rendered read-only. Setting readonly also changes the
            // field itself, not just this output.
            if (method != null && condReadOnly.indexOf(method) >= 0){
                readonly = true;
                results.append("readOnly=\"");
                results.append(this.readonly);
                results.append("\"");
            }
        } else if (readonly){
            results.append("readOnly=\"");
            results.append(this.readonly);
            results.append("\"");
        }
        
        if (this.showDirection != null) {
            results.append("showDirection=\"");
            results.append(this.showDirection);
            results.append("\"");
        }
        
        if (this.linkIds != null) {
            results.append("linkIds=\"");
            results.append(this.linkIds);
            results.append("\"");
        }
        
        if (this.loadURL != null) {
            results.append("loadURL=\"");
            results.append(this.loadURL);
            results.append("\"");
        }
       
        if (noempty != null) {
            results.append(" noempty=\"");
            results.append(this.noempty);
            results.append("\"");
        }

        if (this.onblur != null) {
            results.append(" blur=\"");
            results.append(this.onblur);
            results.append("\"");
        }

        if (this.onchange != null) {
            results.append(" change=\"");
            results.append(this.onchange);
            results.append("\"");
        }

        if (this.label != null) {
            results.append(" label=\"");
            results.append(this.label);
            results.append("\"");
        }
        // Holds the same filtered text as the value attribute, so originalValue always mirrors
        // what was rendered.
        String originalValue = "";

        results.append(" value=\"");
        // For an existing row, an explicit value wins over the bean lookup. If neither value nor
        // both name and property are set, the value attribute is written empty.
        if (!this.appendRow) {
            if (this.value != null) {
                results.append(ResponseUtils.filter(this.value));
                originalValue = ResponseUtils.filter(this.value);
            } else if (name != null && property != null) {
                Object value = null;
                // Any lookup failure is swallowed and treated as a missing value; together with
                // the null check below, the attribute becomes "" instead of failing the page.
                try {
                    value = RequestUtils.lookup(pageContext, name, property,
                            null);
                } catch (Exception se) {
                    value = null;
                }
                if (value == null) {
                    value = "";
                }
                results.append(ResponseUtils.filter(value.toString()));
                originalValue = ResponseUtils.filter(value.toString());
            }
        } else {
            // For a row being appended, defaultValue is copied into the value field itself, with
            // null replaced by "", so the new row starts from the default.
            this.value = this.defaultValue;
            if (this.value == null) {
                this.value = "";
            }
            results.append(ResponseUtils.filter(this.value.toString()));
            originalValue = ResponseUtils.filter(this.value.toString());
        }
        results.append("\"");
        results.append(" originalValue=\"").append(originalValue).append("\" ");
        originalValue = null;
        results.append("/>");
        // The whole element goes out as one write after every attribute has been assembled.
        ResponseUtils.write(pageContext, results.toString());
        // Runs only after a normal render. Because it resets source to "", the next use of this
        // instance rebuilds the option list rather than reusing this one.
        this.release();
        return EVAL_BODY_BUFFERED;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ces.coral.tag.table.CellBaseFieldTag#popJsTag(java.lang.StringBuffer)
     */
    @Override
    public void popJsTag(StringBuffer results) throws JspException {
        // Produces one JavaScript statement that concatenates the markup onto curCell.innerHTML.
        // The markup sits inside a single-quoted JavaScript literal, so curCell and rowIndex must
        // exist where the statement runs.
        results.append("curCell.innerHTML=curCell.innerHTML+").append("'");
        results.append("<coralUI:Combobox ");
        if (property != null) {
            // "'+rowIndex+'" closes the literal, inserts the row number and reopens it. With
            // property "type" and rowIndex 3, the client gets name="[3]type".
            results.append(" name=\"").append("['+rowIndex+']").append(
                    this.property);
            results.append("\"");
        }

        if (this.id != null) {
            results.append(" id=\"");
            results.append(this.id);
            results.append("\"");
        }

        if (mode != null) {
            results.append(" mode=\"");
            results.append(this.mode);
            results.append("\"");
        }

        // During the pop path this is usually the first getSource call, so the list built here is
        // the cached one doEndTag reuses for the same render.
        if (this.getSource() != null && !this.getSource().equals("")) {
            results.append(" source=\"");
            results.append(ResponseUtils.filter(this.getSource()));
            results.append("\"");
        }

        if (displayValue != null) {
            results.append(" displayValue=\"");
            results.append(ResponseUtils.filter(this.displayValue));
            results.append("\"");
        }

        if (defaultValue != null) {
            results.append(" defaultValue=\"");
            results.append(this.defaultValue);
            results.append("\"");
        }

        if (mapValue != null) {
            results.append(" mapValue=\"");
            results.append(this.mapValue);
            results.append("\"");
        }

        if (bodyWidth != null) {
            results.append(" bodyWidth=\"");
            results.append(this.bodyWidth);
            results.append("\"");
        }

        if (bodyHeight != null) {
            results.append(" bodyHeight=\"");
            results.append(this.bodyHeight);
            results.append("\"");
        }

        if (url != null) {
            results.append(" url=\"");
            results.append(this.url);
            results.append("\"");
        }

        if (index != null) {
            results.append(" index=\"");
            results.append(this.index);
            results.append("\"");
        }

        if (auto != null) {
            results.append(" auto=\"");
            results.append(this.auto);
            results.append("\"");
        }

        if (width != null) {
            results.append(" width=\"");
            results.append(this.width);
            results.append("\"");
        }

        if (enable != null) {
            results.append(" enable=\"");
            results.append(this.enable);
            results.append("\"");
        }

        if (fixed != null) {
            results.append(" fixed=\"");
            results.append(this.fixed);
            results.append("\"");
        }
        
        if (this.display != null) {
            results.append(" display=\"");
            results.append(this.display);
            results.append("\"");
        }

        if (this.condReadOnly != null && this.condReadOnly.length()>0 ) {           
            pageContext.getRequest();
            String method = this.methodName;
            if (null == method) {
                method = this.pageContext.getRequest().getParameter("method");
            }
            if (method != null && condReadOnly.indexOf(method) >= 0){
                readonly = true;
                results.append("readOnly=\"");
                results.append(this.readonly);
                results.append("\"");
            }
        } else if (readonly){
            results.append("readOnly=\"");
            results.append(this.readonly);
            results.append("\"");
        }
        
        if (this.showDirection != null) {
            results.append("showDirection=\"");
            results.append(this.showDirection);
            results.append("\"");
        }
        
        if (this.linkIds != null) {
            results.append("linkIds=\"");
            results.append(this.linkIds);
            results.append("\"");
        }
        
        if (this.loadURL != null) {
            results.append("loadURL=\"");
            results.append(this.loadURL);
            results.append("\"");
        }
        
        if (noempty != null) {
            results.append(" noempty=\"");
            results.append(this.noempty);
            results.append("\"");
        }

        if (this.onblur != null) {
            results.append(" blur=\"");
            results.append(this.onblur);
            results.append("\"");
        }

        if (this.onchange != null) {
            results.append(" change=\"");
            results.append(this.onchange);
            results.append("\"");
        }

        if (this.label != null) {
            results.append(" label=\"");
            results.append(this.label);
            results.append("\"");
        }
        String originalValue = "";

        results.append(" value=\"");
        // Unlike doEndTag there is no appendRow branch: the value comes from the value field or
        // the bean lookup, and defaultValue is not substituted here.
        if (this.value != null) {
            results.append(ResponseUtils.filter(this.value));
            originalValue = ResponseUtils.filter(this.value);
        } else if (name != null && property != null) {
            Object value = null;
            try {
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
        results.append(" originalValue=\"").append(originalValue).append("\" ");
        originalValue = null;
        results.append("/>");
        // Closes the literal and ends the statement with a CRLF, so statements from several cells
        // can be joined into one record script.
        results.append("'").append(";").append("\r\n");
    }

    /**
     * Clean up after processing this tag.
     */
    @Override
    public void release() {
        // The parent fields are cleared first, then this class's own fields.
        super.release();
        // Reset to "" rather than null, so getSource takes its build branch again on the next use.
        // Fields not listed here, such as label, display and the collection and ETS settings, keep
        // their values.
        this.source = "";
        this.displayValue = null;
        this.defaultValue = null;
        this.mapValue = null;
        this.bodyWidth = null;
        this.bodyHeight = null;
        this.mode = null;
        this.url = null;
        this.index = null;
        this.auto = null;
        this.width = null;
        this.enable = null;
        this.fixed = null;
        this.onblur = null;
        this.onchange = null;
        this.showDirection = null;
        this.condReadOnly = null;
        
        this.linkIds=null;
        this.loadURL = null;
       
    }

    /**
     * @return Returns the display.
     */
    public String getDisplay() {
        return display;
    }

    /**
     * @param display
     *            The display to set.
     */
    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * @return the showDirection
     */
    public String getShowDirection() {
        return showDirection;
    }

    /**
     * @param showDirection the showDirection to set
     */
    public void setShowDirection(String showDirection) {
        this.showDirection = showDirection;
    }

    /**
     * @return the condReadOnly
     */
    @Override
    public String getCondReadOnly() {
        return condReadOnly;
    }

    /**
     * @param condReadOnly the condReadOnly to set
     */
    @Override
    public void setCondReadOnly(String condReadOnly) {
        // Non-empty values make the read-only decision depend on the method name, and the plain
        // readonly flag is then ignored in both render paths.
        this.condReadOnly = condReadOnly;
    }

    /**
     * @return the linkIds
     */
    public String getLinkIds() {
        return linkIds;
    }

    /**
     * @param linkIds the linkIds to set
     */
    public void setLinkIds(String linkIds) {
        this.linkIds = linkIds;
    }

    /**
     * @return the loadURL
     */
    public String getLoadURL() {
        return loadURL;
    }

    /**
     * @param loadURL the loadURL to set
     */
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
     * @param collectionDataName
     *            The collectionDataName to set.
     */
    public void setCollectionDataName(String collectionDataName) {
        // When non-null and source is empty, this takes precedence over etsKindName in getSource.
        this.collectionDataName = collectionDataName;
    }

    /**
     * @return Returns the collectionDataProp.
     */
    public String getCollectionDataProp() {
        return collectionDataProp;
    }

    /**
     * @param collectionDataProp
     *            The collectionDataProp to set.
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
     * @param titleProperty
     *            The titleProperty to set.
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
     * @param valueProperty
     *            The valueProperty to set.
     */
    public void setValueProperty(String valueProperty) {
        this.valueProperty = valueProperty;
    }

    public String getEtsKindName() {
        return etsKindName;
    }

    /**
     * Consulted only when source is empty and collectionDataName is null; getEtsSource then
     * creates an ETS engine on each build.
     */
    public void setEtsKindName(String etsKindName) {
        this.etsKindName = etsKindName;
    }

    /**
     * @return the methodName
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * @param methodName the methodName to set
     */
    public void setMethodName(String methodName) {
        // When set, this overrides the request's "method" parameter in the condReadOnly check of
        // both doEndTag and popJsTag.
        this.methodName = methodName;
    }

    /**
     * @return Returns the elementName.
     */
    @Override
    public String getElementName() {
        return elementName;
    }

    /**
     * @param elementName
     *            The elementName to set.
     */
    @Override
    public void setElementName(String elementName) {
        // When set, a source without "=" is read as a property path of the bean with this name
        // instead of as a request attribute name.
        this.elementName = elementName;
    }
}

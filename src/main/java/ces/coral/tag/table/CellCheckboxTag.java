/*
 * Renders checkbox markup for a table cell, either as one checkbox bound to a bean property or as
 * a table of checkboxes built from a collection or from ETS codes. Single mode runs in doStartTag
 * when neither collectionDataName nor etsKindName is set; otherwise doStartTag writes nothing and
 * doEndTag builds the group after the body. Inside a DataListTag that needs popup script, each
 * path first builds JavaScript statements that append the same markup to curCell.innerHTML and
 * hands them to the parent through addRecordJsContent. The parent's onlyPopJs and appendRow flags
 * are then copied here and decide whether HTML follows and whether the bean's current value is
 * read.
 */
package ces.coral.tag.table;

import ces.coral.ets.EtsEngine;
import ces.coral.ets.EtsEngineFactory;
import ces.coral.ets.EtsException;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * This input CellCheckboxTag for single
 * checkbox input field.
 */
public class CellCheckboxTag extends CellBaseHandlerTag   {

    /**
     * Used only to report failed ETS lookups and failed option property reads, which are logged
     * and then ignored so rendering continues.
     */
    protected static Log log = LogFactory.getLog(CellCheckboxTag.class);
     /**
     * The message resources for this package.
     */
    protected static MessageResources messages = MessageResources.getMessageResources
        ("org.apache.struts.taglib.html.LocalStrings");

    // ----------------------------------------------------- Instance Variables

    /**
     * The name of the bean containing our underlying property.
     */
    protected String name = "org.apache.struts.taglib.html.BEAN";

    /**
     * Appended after each cell that popCheckBox writes, so every td of the group ends its own
     * output line.
     */
    public static String RETURN_STR               = "\r\n";
    /**
     * The name of the property to be accessed.
     */
    protected String property = null;
	/**
	 * The ETS code kind whose codes are used as the checkbox options.
	 */
	private String etsKindName;


	/**
	 * Filled from the trimmed body in doAfterBody and cleared at the end of doStartTag and in
	 * release.
	 */
	protected String text = null;

    /**
     * The value if the check box is checked.
     */
    protected String value = null;

    /**
     * Width of the group table; when null the table is written with width="100%".
     */
    protected String width = null;


    /**
     * Written as a bgcolor attribute on the group table.
     */
    protected String bgcolor = null;
    /**
     * The table* attributes go on the wrapping group table, while styleId, styleClass and style go
     * on each cell and checkbox inside it.
     */
    protected String tableStyleId = null;
    protected String tableStyleClass = null;
    protected String tableStyle = null;

    /**
     * Bean name looked up together with collectionDataProp to get the options; when set,
     * doStartTag writes nothing and doEndTag renders the group, but only if valueProperty and
     * titleProperty are also set.
     */
    protected String collectionDataName = null;

    /**
     * The property name of collectionData.
     */
    protected String collectionDataProp = null;

    /**
     * The value’s propName of options in collectionData of the query condition.
     */
    protected String valueProperty = null;
    /**
     * The label's propName of options in collectionData of the query condition.
     */
    protected String titleProperty = null;

    /**
     * Checkboxes per table row, used as the divisor in index % colNum; it must be at least 1,
     * since zero makes that modulo throw ArithmeticException.
     */
    protected int    colNum = 1;

    /**
     * The id to apply to the generated element.
     */
    private String styleId;

    /**
     * The CSS class to apply to the generated element.
     */
    private String styleClass;

    /**
     * The CSS style to apply to the generated element.
     */
    private String style;
    /**
     * The onClick event on the tag.
     */
    private String onClick;

    /**
     * The onChange on the tag.
     */
    private String onChange;
    /**
     * The onBlue event on the tag.
     */
    private String onBlue;

    /**
     * The onFocus on the tag.
     */
    private String onFocus;

    /**
     * for multi checkbox
     */
    private String checkProp;

    /**
     * Searched with indexOf for the current method name; a match forces readOnly to "true".
     * Because this is a substring test, condReadOnly "preview" also matches the method "view".
     */
    private String condReadOnly ;
    /**
     * Written as a readOnly attribute when condReadOnly is empty; a condReadOnly match overwrites
     * it with "true" on this instance.
     */
    private String readOnly;
    /**
     * When set, used instead of the request parameter "method" as the name tested against
     * condReadOnly.
     */
    private String methodName ;
    private String itemColWidth ;

    /**
     * Copied from the enclosing DataListTag whenever popup script is made; when true, rendering
     * stops once the script has been handed over.
     */
    private boolean onlyPopJs;
    /**
     * When true the rendered boxes start unchecked and the bean property is not looked up, since
     * the row is a new one.
     */
    private boolean appendRow;
    // --------------------------------------------------------- Public Methods

    /**
     * Return the property name.
     */
    public String getProperty() {

        return (this.property);

    }


    /**
     * Set the property name.
     *
     * @param property The new property name
     */
    public void setProperty(String property) {

        this.property = property;

    }




    /**
     * Return the value.
     */
    public String getValue() {

        return (this.value);

    }


    /**
     * Set the value.
     *
     * @param value The new value
     */
    public void setValue(String value) {

        this.value = value;

    }

    // --------------------------------------------------------- Public Methods




    /**
     * Render the input element.
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {
    	//if collectionDataName==null && etsKindName==null,same as the struts' 'Checkbox' tag
    	if(collectionDataName != null || etsKindName!= null){
    		// Group mode defers all output to doEndTag, where the options and current selection
    		// are read after the body has run.
    		ResponseUtils.write(this.pageContext,"");
			return EVAL_BODY_INCLUDE;
		}

    	// js record popup
    	DataListTag parent = (DataListTag)findAncestorWithClass(this, DataListTag.class);
		// The script for this checkbox is handed to the parent before any HTML is written, so the
		// script still exists when onlyPopJs ends rendering straight after.
		if(parent!=null && parent.isNeedPopJs()){

			StringBuffer jsBuff = new StringBuffer();


			popSingleCheckBox(jsBuff);


			parent.addRecordJsContent(jsBuff.toString());
			jsBuff.setLength(0);
			jsBuff = null;


			// The parent's flags replace any values set on this tag; appendRow copied here also
			// decides below whether the bean is looked up.
			this.onlyPopJs     = parent.isOnlyPopJs();
			this.appendRow     = parent.isAppendRow();
			// No input element is written in this case; only the record script is produced.
			if(onlyPopJs) return EVAL_PAGE;
		}

        // Create an appropriate "input" element based on our parameters
        StringBuffer results = new StringBuffer("<input type=\"checkbox\"");

        results.append(" name=\"");
        // Add a Prefix in front of name for Struts.
        if (indexed)
            prepareIndex(results, name);
        results.append(property);
        results.append("\"");

        if (accesskey != null) {
            results.append(" accesskey=\"");
            results.append(accesskey);
            results.append("\"");
        }
        if (tabindex != null) {
            results.append(" tabindex=\"");
            results.append(tabindex);
            results.append("\"");
        }

        // --------- add some properties ------------
        String methodNameValue ;
        // Example: with condReadOnly "view,print" and request parameter method=print, indexOf
        // finds "print", so the attribute readOnly="true" is added.
        if(condReadOnly!=null &&condReadOnly.length()>0){
            pageContext.getRequest();

            if (methodName != null){
                methodNameValue = methodName;
            } else{
                // Read only when no methodName was given; a null parameter means no read-only
                // attribute is added.
                methodNameValue = pageContext.getRequest().getParameter("method");
            }
            if (methodNameValue != null && condReadOnly.indexOf(methodNameValue)>=0) {
                readOnly = "true";
                results.append("readOnly=\"");
                results.append(readOnly);
                results.append("\"");
            }
        } else{
            // An explicit readOnly is honoured only when condReadOnly is null or empty.
            if(readOnly!=null){
                results.append("readOnly=\"");
                results.append(readOnly);
                results.append("\"");
            }
        }
        // we want to keep the "checked" state after submission and
        // re-presentation, so we specially treat this element
        results.append(" value=\"");
        // Without a value the box submits "on", which is also one of the strings counted as
        // checked below.
        if (value == null)
            results.append("on");
        else
            results.append(value);
        results.append("\"");
        //append 'originalVlaue' property to indicate original state.
        if(!appendRow){
            // The current value is turned into a string first: null becomes "", and a non-string
            // uses toString, so Boolean.TRUE becomes "true" and renders checked.
            Object result = RequestUtils.lookup(pageContext, name, property, null);
            if (result == null)
                result = "";
            if (!(result instanceof String))
                result = result.toString();
            String checked = (String) result;
            boolean originalValue = false;
            // All comparisons ignore case; with value "Y" a bean value "y" checks the box, and
            // "true", "yes" and "on" check it whatever value is.
            if (checked.equalsIgnoreCase(this.value) ||
                checked.equalsIgnoreCase("true") || checked.equalsIgnoreCase("yes") ||
                checked.equalsIgnoreCase("on")) {
                 results.append(" checked=\"checked\"");
                 originalValue = true;
            }
            // The originalVlaue attribute records whether the box was rendered checked.
            results.append(" originalVlaue=\"").append(originalValue).append("\" ");
        }else{
            // Appended rows are new, so the bean is not read and the box is written unchecked with
            // originalVlaue false.
            results.append(" originalVlaue=\"").append(false).append("\" ");
        }

        // Generate the JavaScript event handlers we have defined
        results.append(prepareJsEventHandlers());

        // Generate the element close
        results.append(prepareStyles());
        results.append(getElementClose());
        ResponseUtils.write(pageContext, results.toString());

        // Cleared so a reused tag instance does not keep body text captured during an earlier use.
        text = null;

        // The body is included so nested content appears right after the input element.
        return (EVAL_BODY_INCLUDE);

    }

    /**
     * Construct a popup check-box html element.
     *
     * @param results The StringBuffer pop check-box html.
     */
    public void popSingleCheckBox(StringBuffer results)throws JspException{
    	// Group mode is scripted by popCheckGroupTag instead, so this overload adds nothing then.
    	if(collectionDataName != null || etsKindName!=null) return;

    	// Optional markup placed before the checkbox in the cell, added as its own script
    	// statement ahead of the input.
    	if(cellPrefix!=null)
    		results.append("curCell.innerHTML=curCell.innerHTML+")
    		.append("'").append(processJS(cellPrefix)).append("'").append(";\r\n");

    	// Each piece of markup becomes a statement that appends a single-quoted string to
    	// curCell.innerHTML.
    	results.append("curCell.innerHTML=curCell.innerHTML+");
        results.append("'<input type=\"checkbox\"");
        // '+rowIndex+' closes and reopens the script string, so the row index is filled in when
        // the script runs, e.g. "name[3].prop" for row 3.
        results.append(" name=\"").append(name).append("['+rowIndex+'].").append(property);
        results.append("\"");

        if (accesskey != null) {
            results.append(" accesskey=\"");
            results.append(accesskey);
            results.append("\"");
        }
        if (tabindex != null) {
            results.append(" tabindex=\"");
            results.append(tabindex);
            results.append("\"");
        }
        // --------- add some properties ------------

        String methodNameValue ;
        // Same read-only decision as in doStartTag; a match also sets the readOnly field to "true"
        // on this instance.
        if(condReadOnly!=null &&condReadOnly.length()>0){
	        pageContext.getRequest();

	        if (methodName != null)
				methodNameValue = methodName;
			else{
				methodNameValue = pageContext.getRequest().getParameter("method");
			}
	        if (methodNameValue != null && condReadOnly.indexOf(methodNameValue)>=0) {
	        	readOnly = "true";
	        	results.append("readOnly=\"");
				results.append(readOnly);
				results.append("\"");
	        }
        } else{
	        if(readOnly!=null){
	            results.append("readOnly=\"");
	            results.append(readOnly);
	            results.append("\"");
	        }
        }


        // No checked or originalVlaue attribute is written here, so a popped checkbox always
        // starts unchecked.
        results.append(" value=\"").append(value == null ? "on" : value).append("\"");

        // Generate the JavaScript event handlers we have defined
        results.append(prepareJsEventHandlers());

        // Generate the element close
        results.append(prepareStyles());
        results.append(getElementClose());
        // Closes the script string and ends the statement.
        results.append("'").append(";\r\n");

        if(cellSuffix!=null)
    		results.append("curCell.innerHTML=curCell.innerHTML+")
    		.append("'").append(processJS(cellSuffix)).append("'").append(";\r\n");
    }


    /**
     * Process the end of body.
     *
     * @exception JspException if a JSP exception has occurred
     */
    public int doAfterBody() throws JspException {

        // Only a non-empty trimmed body replaces text, so a body of whitespace leaves the previous
        // text in place.
        if (bodyContent != null) {
            String value = bodyContent.getString().trim();
            if (value.length() > 0)
                text = value;
        }

        // The body is evaluated once and not repeated.
        return (SKIP_BODY);

    }

    // for multi checkbox
    protected void popCheckBox(String[] checkedValues, int checkNum, String value, String label, StringBuffer checkBuff) {
        checkBuff.append("<td");
        if (this.styleClass != null) {
            checkBuff.append(" class=\"").append(this.styleClass).append("\"");
        }
        if (this.style != null) {
            checkBuff.append(" style=\"").append(this.style).append("\"");
        }
        checkBuff.append(">");
        checkBuff.append("<input type=\"checkbox\" ");

        String checkName = this.checkProp + "[" + checkNum + "]";
        checkBuff.append(" name=\"").append(checkName).append("\"");
        if (this.onClick != null) {
            // onClick is written whenever it is non-null, while the other handlers below need a
            // non-empty value.
            checkBuff.append(" onClick=\"JavaScript:").append(this.onClick).
                    append(";\"");
        }
        if (StringUtils.isNotEmpty(this.onChange)) {
            checkBuff.append(" onChange=\"JavaScript:").append(this.onChange).
                    append(";\"");
        }
        if (StringUtils.isNotEmpty(this.onBlue)) {
            checkBuff.append(" onBlue=\"JavaScript:").append(this.onBlue).
                    append(";\"");
        }
        if (StringUtils.isNotEmpty(this.onFocus)) {
            checkBuff.append(" onFocus=\"JavaScript:").append(this.onFocus).
                    append(";\"");
        }

        if (value != null) {
            // ResponseUtils.filter escapes HTML special characters so the value cannot break out
            // of the attribute.
            checkBuff.append(" value=\"").append(ResponseUtils.filter(value)).append("\"");
        }

        // The box is checked only when its value exactly equals one of the current values.
        if (checkSelect(value, checkedValues)) {
            checkBuff.append(" checked=\"checked\"");
        }

        if (this.styleId != null) {
            checkBuff.append(" id=\"").append(this.styleId).append("\"");
        }
        if (this.styleClass != null) {
            checkBuff.append(" class=\"").append(this.styleClass).append("\"");
        }
        if (this.style != null) {
            checkBuff.append(" style=\"")
                    .append(this.style)
                    .append("\"");
        }

        checkBuff.append(">");
        checkBuff.append(ResponseUtils.filter(label));
        checkBuff.append("</td>");
        // Ends the cell line so rows stay readable in the page source.
        checkBuff.append(RETURN_STR);

    }

    /**
     * Tells whether value is one of the checked values.
     */
    protected boolean checkSelect(String value, String[] checkedValues) {
        // Matching is exact and case-sensitive; a null value or null array gives false, and the
        // loop scans the whole array even after a match.
        boolean checked = false;
        if (value != null && checkedValues != null) {
            for (int i = 0; i < checkedValues.length; i++) {
                if (value.equals(checkedValues[i])) {
                    checked = true;
                }
            }
        }
        return checked;
    }

    public int doEndTag() throws JspException{
        // Only group mode renders here: a collection needs collectionDataName, valueProperty and
        // titleProperty, while etsKindName alone is enough because the property names are filled
        // in below.
        if( (collectionDataName == null || valueProperty == null || titleProperty == null )
		     && etsKindName == null
	      )
	    	{return EVAL_PAGE; }

	    // js record popup

    	DataListTag parent = (DataListTag)findAncestorWithClass(this, DataListTag.class);
		// Same hand-off to the parent DataListTag as in doStartTag, this time for the whole group
		// script.
		if(parent!=null && parent.isNeedPopJs()){

			StringBuffer jsBuff = new StringBuffer();

			popCheckGroupTag(jsBuff);

			parent.addRecordJsContent(jsBuff.toString());
			jsBuff.setLength(0);
			jsBuff = null;

			this.onlyPopJs     = parent.isOnlyPopJs();
			this.appendRow     = parent.isAppendRow();
			if(onlyPopJs) return EVAL_PAGE;

		}

	    int index = 0;
	    //add for get the value.
	    String[] checkValues = null;
	    // The current selection becomes an array: null gives none, a String gives one, a String[]
	    // is used as it is, and any other object gives its toString, so Integer 5 becomes {"5"}.
	    if(!this.appendRow){

	    	Object propObj = RequestUtils.lookup(this.pageContext, this.name, this.property, null);

	        if (propObj == null)
	            checkValues = new String[0];
	        else if ( propObj instanceof String)
	            checkValues = new String[]{ (String)propObj};
	        else if ( propObj instanceof String[] )
	            checkValues = (String[])propObj;
	        else // convert any other type to string as required
	            checkValues = new String[]{propObj.toString()};
	    }else{
		    // Appended rows start with nothing checked.
		    checkValues = new String[0];
	    }

	    StringBuffer checkBuff = new StringBuffer();
	    // The table opening is written together with the first row's opening <tr>.
	    checkBuff.append("<table border =\"0\" ");
	    if(width!=null)
	    	checkBuff.append(" width=\"").append(width).append("\"");
	    else
	    	checkBuff.append(" width=\"100%\"");
	    if(bgcolor!=null)
	    	checkBuff.append("bgcolor=\"").append(bgcolor).append("\"");

	    if (this.tableStyleId != null) {
            checkBuff.append(" id=\"").append(this.tableStyleId).append("\"");
        }
        if (this.tableStyleClass != null) {
            checkBuff.append(" class=\"")
                    .append(this.tableStyleClass)
                    .append("\"");
        }
        if (this.tableStyle != null) {
            checkBuff.append(" style=\"")
                    .append(this.tableStyle)
                    .append("\"");
        }
        checkBuff.append(">");
	    checkBuff.append("<tr>");

	    // Only an Iterator or a List is accepted; any other object, or a failed lookup, leaves
	    // this null so an empty table is written.
	    Iterator collectionData = null;

	    // When both are set, collectionDataName wins over etsKindName.
	    if(this.collectionDataName!=null){
	    	//get the collection object.
	    	Object collectionObj = RequestUtils.lookup(this.pageContext, this.collectionDataName,  this.collectionDataProp, null);
	    	if(collectionObj instanceof Iterator){
	    		collectionData = (Iterator) collectionObj;
	    	}else if(collectionObj instanceof List){
	    		List collectionList = (List)collectionObj;
	    		collectionData = collectionList.iterator();
	    	}
	    }else if(this.etsKindName!= null){
		    // If getEtsCodes throws, the error is logged and the iterator stays null, giving an
		    // empty table.
		    EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
			try {
				collectionData = etsEngine.getEtsCodes(this.etsKindName).iterator();
			} catch (EtsException e) {
				log.error(e.getMessage() , e );
			}
			// The fixed property names overwrite any set on the tag and stay on this instance
			// afterwards.
			this.valueProperty = "etsCode";
		    this.titleProperty = "etsName";

	    }

		if(collectionData!=null){
			while(collectionData.hasNext()){
		    	Object optionObject = collectionData.next();

			    String codeValue = null;
				try {
					// A failed property read is logged and leaves the value null; the checkbox is
					// still rendered.
					Object codeObj = PropertyUtils.getProperty(optionObject, this.valueProperty);
					codeValue = codeObj == null ? null : codeObj.toString();
				} catch (IllegalAccessException e) {
					log.error(e.getMessage() , e );
				} catch (InvocationTargetException e) {
					log.error(e.getMessage() , e );
				} catch (NoSuchMethodException e) {
					log.error(e.getMessage() , e );
				}
				String titleValue = null;
				try {
					Object titleObj = PropertyUtils.getProperty(optionObject, this.titleProperty);
					titleValue = titleObj == null ? null : titleObj.toString();
				} catch (IllegalAccessException e) {
					log.error(e.getMessage() , e );
				} catch (InvocationTargetException e) {
					log.error(e.getMessage() , e );
				} catch (NoSuchMethodException e) {
					log.error(e.getMessage() , e );
				}

				// index gives both the checkbox's position in its name and its column in the row.
				popCheckBox(checkValues, index, codeValue,titleValue,checkBuff);
				// Closes the row after each colNum-th box; with colNum 3 the break follows indexes
				// 2, 5, 8 and so on.
				if(index%colNum == colNum-1){
					checkBuff.append("</tr><tr>");
				}
				index++;
		    }
		}

	    String checkStr = checkBuff.toString();
	    // A trailing "<tr>" is an empty row and is cut off. With colNum 3, six options end in
	    // "</tr><tr>" and lose the "<tr>"; four options end in a cell and get "</tr>"; no options
	    // leave just the table tags.
	    if(checkStr.endsWith("<tr>")){
	    	checkStr = checkStr.substring(0,checkStr.length()-4);
	    }else{
	    	checkStr = checkStr + "</tr>";
	    }
	    checkStr = checkStr + "</table>";
	    ResponseUtils.write(this.pageContext, checkStr);


		return (EVAL_PAGE);

	}
    //add for pop checkbox.
    /**
     * Builds the script that pops the checkbox group into the current cell.
     *
     * @param checkBuff
     * @throws JspException
     */
    public void popCheckGroupTag(StringBuffer checkBuff ) throws JspException {
    	// Same guard as doEndTag, so popup script is built only in group mode.
    	if( (this.collectionDataName == null || this.valueProperty == null || this.titleProperty == null )
        && this.etsKindName == null
        )
        	return;

    	int index = 0;

	    RequestUtils.lookup(this.pageContext, this.name, this.property, null);

	    // The table opening is one script statement; unlike doEndTag, rows are opened separately
	    // below.
	    checkBuff.append("curCell.innerHTML=curCell.innerHTML+");
	    checkBuff.append("'");
	    checkBuff.append("<table border =\"0\" ");
	    if(width!=null)
	    	checkBuff.append(" width=\"").append(width).append("\"");
	    else
	    	checkBuff.append(" width=\"100%\"");
	    if(bgcolor!=null)
	    	checkBuff.append("bgcolor=\"").append(bgcolor).append("\"");

	    if (this.tableStyleId != null) {
            checkBuff.append(" id=\"").append(this.tableStyleId).append("\"");
        }
        if (this.tableStyleClass != null) {
            checkBuff.append(" class=\"")
                    .append(this.tableStyleClass)
                    .append("\"");
        }
        if (this.tableStyle != null) {
            checkBuff.append(" style=\"")
                    .append(this.tableStyle)
                    .append("\"");
        }
        checkBuff.append(">");
	    checkBuff.append("'").append(";\r\n");

        // Options come from the same sources, with the same precedence and failure handling as in
        // doEndTag.
        Iterator collectionData = null;
        if(this.collectionDataName!=null){
	    	//get the collection object.
	    	Object collectionObj = RequestUtils.lookup(this.pageContext, this.collectionDataName,  this.collectionDataProp, null);
	    	if(collectionObj instanceof Iterator){
	    		collectionData = (Iterator) collectionObj;
	    	}else if(collectionObj instanceof List){
	    		List collectionList = (List)collectionObj;
	    		collectionData = collectionList.iterator();
	    	}
        }else if(this.etsKindName!= null){
		    EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
			try {
				collectionData = etsEngine.getEtsCodes(this.etsKindName).iterator();
			} catch (EtsException e) {
				log.error(e.getMessage() , e );
			}
			this.valueProperty = "etsCode";
		    this.titleProperty = "etsName";

	    }
        boolean appendTr = false;
		if(collectionData!=null){
			while(collectionData.hasNext()){
				appendTr = false;
		    	Object optionObject = collectionData.next();

			    String codeValue = null;
				try {
					Object codeObj = PropertyUtils.getProperty(optionObject, this.valueProperty);
					codeValue = codeObj == null ? null : codeObj.toString();
				} catch (IllegalAccessException e) {
					log.error(e.getMessage() , e );
				} catch (InvocationTargetException e) {
					log.error(e.getMessage() , e );
				} catch (NoSuchMethodException e) {
					log.error(e.getMessage() , e );
				}
				String titleValue = null;
				try {
					Object titleObj = PropertyUtils.getProperty(optionObject, this.titleProperty);
					titleValue = titleObj == null ? null : titleObj.toString();
				} catch (IllegalAccessException e) {
					log.error(e.getMessage() , e );
				} catch (InvocationTargetException e) {
					log.error(e.getMessage() , e );
				} catch (NoSuchMethodException e) {
					log.error(e.getMessage() , e );
				}

				// Opens a row before each colNum-th option; with colNum 2 and three options,
				// "<tr>" comes before indexes 0 and 2.
				if(index%colNum == 0 ){
					checkBuff.append("curCell.innerHTML=curCell.innerHTML+").append("'<tr>'").append(";\r\n");
            	}
				// Uses the four-argument overload, which writes one option cell as a script
				// statement.
				popSingleCheckBox(index,codeValue,titleValue,checkBuff);

				if(index%colNum == colNum-1){
					checkBuff.append("curCell.innerHTML=curCell.innerHTML+").append("'</tr>'").append(";\r\n");
				}
				index++;
		    }
		}
		if(!appendTr){
			checkBuff.append("curCell.innerHTML=curCell.innerHTML+").append("'</tr>'").append(";\r\n");
		}

	    // Closes the table as the last script statement.
	    checkBuff.append("curCell.innerHTML=curCell.innerHTML+").append("'</table>'").append(";\r\n");
    }

    /**
     * Value and label are HTML-filtered and then JavaScript-escaped, so a quote in them cannot end
     * the single-quoted script string. No checked attribute is written, so the popped group starts
     * unchecked.
     */
    protected void popSingleCheckBox(int checkNum, String value, String label, StringBuffer checkBuff) {

        String jsValue = StringEscapeUtils.escapeJavaScript(ResponseUtils.filter(value));
        String jsLabel = StringEscapeUtils.escapeJavaScript(ResponseUtils.filter(label));

    	checkBuff.append("curCell.innerHTML=curCell.innerHTML+");
        checkBuff.append("'<td");
        if (this.styleClass != null) {
            checkBuff.append(" class=\"").append(this.styleClass).append("\"");
        }
        if (this.style != null) {
            checkBuff.append(" style=\"").append(this.style).append("\"");
        }
        checkBuff.append(">");

        checkBuff.append("<input type=\"checkbox\" ");

        // Same indexed naming as popCheckBox, e.g. "roles[0]" for the first option.
        String checkName = this.checkProp + "[" + checkNum + "]";
        checkBuff.append(" name=\"").append(checkName).append("\"");
        if (this.onClick != null) {
            checkBuff.append(" onClick=\"JavaScript:").append(this.onClick).
                    append(";\"");
        }
        if (StringUtils.isNotEmpty(this.onChange)) {
            checkBuff.append(" onChange=\"JavaScript:").append(this.onChange).
                    append(";\"");
        }
        if (StringUtils.isNotEmpty(this.onBlue)) {
            checkBuff.append(" onBlue=\"JavaScript:").append(this.onBlue).
                    append(";\"");
        }
        if (StringUtils.isNotEmpty(this.onFocus)) {
            checkBuff.append(" onFocus=\"JavaScript:").append(this.onFocus).
                    append(";\"");
        }

        if (value != null) {
            checkBuff.append(" value=\"").append(jsValue).append("\"");
        }

        if (this.styleId != null) {
            // The value is added to styleId so popped boxes get distinct ids; styleId "role" with
            // value "A1" gives id "roleA1".
            checkBuff.append(" id=\"").append(this.styleId).append(jsValue).append("\"");
        }
        if (this.styleClass != null) {
            checkBuff.append(" class=\"").append(this.styleClass).append("\"");
        }
        if (this.style != null) {
            checkBuff.append(" style=\"")
                    .append(this.style)
                    .append("\"");
        }

        checkBuff.append(">");
        checkBuff.append(jsLabel);
        checkBuff.append("</td>");
        // Closes the script string and ends the statement.
        checkBuff.append("'").append(";\r\n");

    }


    /**
     * Release all allocated resources.
     */
    public void release() {

        // Restores only the default bean name and clears property, text and value; every other
        // attribute keeps its last value.
        super.release();
        name = "org.apache.struts.taglib.html.BEAN";
        property = null;
        text = null;
        value = null;

    }

	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getCollectionDataName() {
		return collectionDataName;
	}
	public void setCollectionDataName(String collectionDataName) {
		this.collectionDataName = collectionDataName;
	}
	public String getCollectionDataProp() {
		return collectionDataProp;
	}
	public void setCollectionDataProp(String collectionDataProp) {
		this.collectionDataProp = collectionDataProp;
	}
	public int getColNum() {
		return colNum;
	}
	/**
	 * Not checked here; see colNum for why it must be positive.
	 */
	public void setColNum(int colNum) {
		this.colNum = colNum;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getStyleClass() {
		return styleClass;
	}
	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
	public String getStyleId() {
		return styleId;
	}
	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public String getOnBlue() {
		return onBlue;
	}

	public void setOnBlue(String onBlue) {
		this.onBlue = onBlue;
	}

	public String getOnChange() {
		return onChange;
	}

	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}

	public String getOnClick() {
		return onClick;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}

	public String getOnFocus() {
		return onFocus;
	}

	public void setOnFocus(String onFocus) {
		this.onFocus = onFocus;
	}

    public String getCheckProp() {
        return checkProp;
    }
    public void setCheckProp(String checkProp) {
        this.checkProp = checkProp;
    }
	public String getBgcolor() {
		return bgcolor;
	}
	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

    public String getTableStyle() {
        return tableStyle;
    }
    public void setTableStyle(String tableStyle) {
        this.tableStyle = tableStyle;
    }
    public String getTableStyleClass() {
        return tableStyleClass;
    }
    public void setTableStyleClass(String tableStyleClass) {
        this.tableStyleClass = tableStyleClass;
    }
    public String getTableStyleId() {
        return tableStyleId;
    }
    public void setTableStyleId(String tableStyleId) {
        this.tableStyleId = tableStyleId;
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
	public void setEtsKindName(String etsKindName) {
		// Setting a kind switches the tag to group mode with etsCode and etsName as the option
		// properties.
		this.etsKindName = etsKindName;
	}

    /**
     * @return Returns the condReadOnly.
     */
    public String getCondReadOnly() {
        return condReadOnly;
    }
    /**
     * @param condReadOnly The condReadOnly to set.
     */
    public void setCondReadOnly(String condReadOnly) {
        this.condReadOnly = condReadOnly;
    }
    /**
     * @return Returns the methodName.
     */
    public String getMethodName() {
        return methodName;
    }
    /**
     * @param methodName The methodName to set.
     */
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    /**
     * @return Returns the itemColWidth.
     */
    public String getItemColWidth() {
        return itemColWidth;
    }
    /**
     * @param itemColWidth The itemColWidth to set.
     */
    public void setItemColWidth(String itemColWidth) {
        this.itemColWidth = itemColWidth;
    }
    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }
    /**
     * @param name The name to set.
     */
    public void setName(String name) {
        // Bean whose property gives the current value in both single and group mode.
        this.name = name;
    }


    /**
     * @return Returns the appendRow.
     */
    public boolean isAppendRow() {
        return appendRow;
    }
    /**
     * @param appendRow The appendRow to set.
     */
    public void setAppendRow(boolean appendRow) {
        // Replaced by the parent's flag whenever popup script is generated.
        this.appendRow = appendRow;
    }
    /**
     * @return Returns the onlyPopJs.
     */
    public boolean isOnlyPopJs() {
        return onlyPopJs;
    }
    /**
     * @param onlyPopJs The onlyPopJs to set.
     */
    public void setOnlyPopJs(boolean onlyPopJs) {
        // Replaced by the parent's flag whenever popup script is generated.
        this.onlyPopJs = onlyPopJs;
    }
}

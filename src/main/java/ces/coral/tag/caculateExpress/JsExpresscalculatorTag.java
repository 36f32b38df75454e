/*
 * Renders a script that, once the page loads, binds a JavaScript function called by the name
 * attribute to the elements referenced in express, and defines that function to copy a combined
 * value of those elements into the element whose id is resultVar. Only doEndTag produces output,
 * so name, express, resultVar and, optionally, notBindVars must be set before it runs. Express is
 * split on single spaces, and two passes over the same tokens generate first the binding code and
 * then the function body. Tokens starting with $ name element ids; other tokens are pasted into
 * the generated expression as they are.
 */
package ces.coral.tag.caculateExpress;

import java.io.IOException;

import javax.servlet.jsp.tagext.TagSupport;

public class JsExpresscalculatorTag extends TagSupport {
	private String name=null;
	private String resultVar = null;
	private String express = null;
	//用对不需要触发onchange,onkeyup的属性进行,分隔
	private String notBindVars=null;
	public String getName() {
        return this.name ;
    }

    public void setName( String name ) {
    	this.name = name;
    }

    public String getResultVar() {
        return this.resultVar ;
    }

    public void setResultVar( String resultVar ) {
    	this.resultVar = resultVar;
    }

    public String getExpress() {
        return this.express ;
    }

    public void setExpress( String express ) {
    	this.express = express;
    }

	public int doEndTag() {
		String newStr= "";
		StringBuffer sb = new StringBuffer();
		// If any of the three required attributes is null, empty or the text null, the tag stops
		// here and writes nothing.
		if(name==null||name.equals("")||name.equals("null")||express==null||express.equals("")||express.equals("null")||resultVar==null||resultVar.equals("")||resultVar.equals("null")){
			return SKIP_BODY;
		}
		try{
			sb.append("window.onload = function(){                                                    "+"\n");
			String []ecpArray = express.split(" ");
			for(int i=0;i<ecpArray.length;i++){
				String spliter=ecpArray[i].trim();
				if(spliter!=null&&!spliter.equals("")&&!spliter.equals("+")&&!spliter.equals("$")){//初步过滤
					if(spliter.startsWith("$",0)){//开关符判断
						// For $price:code+ the id becomes price: the ':' suffix is cut only when
						// it is not the first character, and then anything from '+' on is cut.
						spliter=spliter.substring(1,spliter.length());
						if (spliter.indexOf(":") > 0) {
							spliter = spliter.substring(0,spliter.indexOf(":"));
						}
						if(spliter.indexOf("+")!=-1){
							spliter = spliter.substring(0,spliter.indexOf("+"));
						}
						if(notBindVars==null||(notBindVars!=null&&notBindVars.indexOf(","+spliter+",")<0)){
							// A Combobox element gets the function as a change string; any other
							// element gets keyup and change listeners through attachEvent.
							sb.append("if(typeof(document.getElementById('"+spliter+"').tagName)!='undefined'){                   "+"\n");
							sb.append("  if(document.getElementById('"+spliter+"').tagName=='Combobox' ){                         "+"\n");
							sb.append("       document.getElementById('"+spliter+"').change='"+name+"()';                         "+"\n");                            
							sb.append("  }else{                                                                                   "+"\n");
							sb.append("       document.getElementById('"+spliter+"').attachEvent('onkeyup',"+name+");             "+"\n");
							sb.append("       document.getElementById('"+spliter+"').attachEvent('onchange',"+name+");             "+"\n");
							sb.append("  }                                                                                        "+"\n");
							sb.append("}                                                                                         "+"\n");
						}
					}
				}
			}
			sb.append(" }                                                                                         "+"\n");
			sb.append(" function "+name+"(){                                                                      "+"\n");
			
			for(int j=0;j<ecpArray.length;j++){
				// codeDisp turns false when the token carries a ':' suffix, and a Combobox then
				// contributes its value instead of its displayValue.
				boolean codeDisp =true;
				String spliter=ecpArray[j].trim();
				String ospliter=ecpArray[j].trim();
				if(spliter!=null&&!spliter.equals("")&&!spliter.equals("+")&&!spliter.equals("$")){//初步过滤
					if(spliter.startsWith("$",0)){//开关符判断	$D-IN-ACCT-PROPTY-CODE:D400311$+
						spliter=spliter.substring(1,spliter.length());
						if (spliter.indexOf(":") > 0) {
							spliter = spliter.substring(0,spliter.indexOf(":"));
							codeDisp = false;
						}
						if(spliter.indexOf("+")!=-1){
							spliter = spliter.substring(0,spliter.indexOf("+"));
						}
						// Each variable is numbered by token index, so $A + $B gives fieldValue0
						// and fieldValue2, because the + token sits at index 1.
						sb.append("    var fieldValue"+j+"=null;        "+"\n");
						
						sb.append("if(typeof(document.getElementById('"+spliter+"').tagName)!='undefined'){  "+"\n");
						sb.append(" if(document.getElementById('"+spliter+"').tagName=='Combobox' ){                     "+"\n");
						if(!codeDisp){
							sb.append("    fieldValue"+j+"=document.getElementById('"+spliter+"').value;         "+"\n");
						}else{
							sb.append("    fieldValue"+j+"=document.getElementById('"+spliter+"').displayValue;         "+"\n");
						}
						sb.append(" }else{                                                                              "+"\n");
						sb.append("       fieldValue"+j+"=document.getElementById('"+spliter+"').value;               "+"\n");
						sb.append(" }                                                                                   "+"\n");
						sb.append("}  "+"\n");
						// Field values are joined with a '-' literal, so for $A + $B the result
						// expression is fieldValue0 +'-'+ fieldValue2.
						if(newStr.trim().length()==0){
							newStr="fieldValue"+j;
						}else{
							newStr=newStr+" +'-'+ "+"fieldValue"+j;
						}						
					}else{
						// Non-$ tokens are appended with no separator, so they must themselves
						// form valid JavaScript next to the field references.
						newStr=newStr+spliter;
					}
				}
			}
			sb.append(" document.getElementById('"+resultVar+"').value="+newStr+"; "+"\n");		
			sb.append(" }                                                "+"\n");
			sb.append("                                                  "+"\n");
	
			pageContext.getOut().println(sb.toString());
			return EVAL_PAGE;
		}catch ( IOException e ) {
			// An IOException is only printed; the tag still returns EVAL_PAGE.
			e.printStackTrace();
		}
        return EVAL_PAGE;
    }

	public String getNotBindVars() {
		return notBindVars;
	}

	public void setNotBindVars(String notBindVars) {
		this.notBindVars = notBindVars;
	}

}

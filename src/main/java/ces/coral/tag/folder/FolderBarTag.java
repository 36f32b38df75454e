/*
 * Renders a JSP tag as one inline script that builds a CoralFolderBar JavaScript object, sets its
 * size, its resource directory and an optional fade, appends the folder script gathered from
 * nested folder tags, and then calls write. Nested folder tags end before this tag does: they add
 * their script through setFolderCode and take div ids from getSeqId, so every folder is in place
 * when the bar is printed. The id counter is also kept in a page attribute, which keeps ids
 * distinct when several bars share a page even though release clears this tag's fields after each
 * use.
 */
package ces.coral.tag.folder;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.regexp.RE;
import org.apache.regexp.RECompiler;
import org.apache.regexp.RESyntaxException;

/**
 * 自定义FolderBar
 */
public class FolderBarTag extends BodyTagSupport{
	private String name;
	private String width;
	private String height;
	private String resourceDir;
	private String fade;
	private int seqId = 0;
	private String folderCode = "";
	/**
	 * Page-scope attribute name under which the next unused sequence number is kept.
	 */
	private static final String SEQ_ID_KEY = FolderBarTag.class.getName() + ".seqId";
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public String getResourceDir() {
		return resourceDir;
	}
	public void setResourceDir(String resourceDir) {
		this.resourceDir = resourceDir;
	}
	public String getFade() {
		return fade;
	}
	public void setFade(String fade) {
		this.fade = fade;
	}
	/**
	 * Returns the current value and then increments it. The count carries on across all folder
	 * bars of the same page, so each call gives a number not yet used on that page. Child folders
	 * use this to build unique div ids.
	 */
	public int getSeqId() {
		if(pageContext == null){
			return seqId++;
		}
		Object last = pageContext.getAttribute(SEQ_ID_KEY);
		// Takes the larger of the field and the stored page value. Because release resets the
		// field to 0, the page value is what keeps a second bar from reusing ids. For example,
		// after a first bar has handed out 0 and 1 the attribute holds 2, so the second bar's
		// first call returns 2 and stores 3.
		int next = (last instanceof Integer) ? Math.max(seqId, ((Integer) last).intValue()) : seqId;
		seqId = next + 1;
		pageContext.setAttribute(SEQ_ID_KEY, new Integer(seqId));
		return next;
	}
	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}
	public String getFolderCode() {
		return folderCode;
	}
	public void setFolderCode(String folderCode) {
		this.folderCode = folderCode;
	}
	
	//将字符串中的\,\r,\n,\f,\t,",'进行转换，转换为转义字符
	private String filteString(String value){
		try{
			RE re = new RE();
			RECompiler reComp = new RECompiler();
			re.setProgram(reComp.compile("\\\\"));
			value = re.subst(value,"\\\\");
			re.setProgram(reComp.compile("\\\r"));
			value = re.subst(value,"\\r");
			re.setProgram(reComp.compile("\\\n"));
			value = re.subst(value,"\\n");
			re.setProgram(reComp.compile("\\\t"));
			value = re.subst(value,"\\t");
			re.setProgram(reComp.compile("\\\f"));
			value = re.subst(value,"\\f");
			re.setProgram(reComp.compile("\""));
			value = re.subst(value,"\\\"");
			re.setProgram(reComp.compile("'"));
			value = re.subst(value,"\\'");
			re.setProgram(reComp.compile("</"));
			value = re.subst(value,"<\\/");
		}catch(RESyntaxException e){
			//不需要进行处理，因为所有的表达式都是直接字符串，不带参数
		}
		return value;
	}
	
	public int doStartTag(){
		// The body is buffered and this tag never prints it; nested folder tags print their own
		// divs to the writer outside this tag.
		return EVAL_BODY_BUFFERED;
	}
	
	public int doEndTag()throws JspException{
		StringBuffer sb = new StringBuffer();
		sb.append("<script language='javascript'>\n");
		// The name goes in unescaped, as the JavaScript variable and as the constructor argument,
		// so it has to be a valid identifier.
		sb.append("var "+name+" = new CoralFolderBar('"+ name +"');\n");
		if(width != null){
			sb.append(name+".setWidth('"+filteString(width)+"');\n");
		}
		if(height != null){
			sb.append(name+".setHeight('"+filteString(height)+"');\n");
		}
		if(resourceDir != null){
			sb.append(name+".setResourceDir('"+filteString(resourceDir)+"');\n");
		}else{
			// Without resourceDir, the script uses the images/folderImages path under
			// Coral_Library_path, which the page's scripts must define.
			sb.append(name+".setResourceDir(Coral_Library_path + 'images/folderImages');\n");
		}
		// Only the exact values "true" and "false" are used, so the value can be emitted unquoted
		// as a boolean; any other value emits no setFade call.
		if(fade != null && (fade.equals("true") || fade.equals("false"))){
			sb.append(name+".setFade("+filteString(fade)+");\n");
		}
		//输出folder的js代码
		sb.append(getFolderCode());
		sb.append(name+".write();\n");
		sb.append("</script>\n");//最后写整个folderbar的javascript操作。
		try{
			pageContext.getOut().println(sb.toString());
		}catch(java.io.IOException ioe){
			throw new JspException("不能输出信息",ioe);
		}
		//回收用过的资源
		this.release();
		return EVAL_PAGE;
	}
	//实现TagSupport的release方法，用于回收用过的资源
	public void release(){
		this.name = null;
		this.width = null;
		this.height = null;
		this.resourceDir = null;
		this.fade = null;
		this.seqId = 0;
		this.folderCode = "";
	}
}

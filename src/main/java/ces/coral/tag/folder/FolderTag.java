/*
 * JSP tag for one folder inside a folder bar: it builds a script that creates a CoralFolder object
 * and adds it to the enclosing bar, and it hands that script to the bar through setFolderCode
 * instead of printing it. The folder's content comes from a url, from a content attribute or, if
 * neither is given, from the buffered tag body. The body is printed at once as a hidden div whose
 * id comes from the bar's getSeqId. Attribute values pass through filteString before they are
 * placed in single-quoted JavaScript strings.
 */
package ces.coral.tag.folder;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.regexp.RE;
import org.apache.regexp.RECompiler;
import org.apache.regexp.RESyntaxException;
import org.apache.struts.Globals;
import org.apache.struts.util.RequestUtils;

/**
 * 自定义Folder
 */
public class FolderTag extends BodyTagSupport{
	private String name;
	private String width;
	private String height;
	private String title;
	private String key;
	private String content;
	private String url;
	private String allowTransparency;
	private String expand;
	private String external;
	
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAllowTransparency() {
		return allowTransparency;
	}
	public void setAllowTransparency(String allowTransparency) {
		this.allowTransparency = allowTransparency;
	}
	public String getExpand() {
		return expand;
	}
	public void setExpand(String expand) {
		this.expand = expand;
	}
	public String getExternal() {
		return external;
	}
	public void setExternal(String external) {
		this.external = external;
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
		return EVAL_BODY_BUFFERED;
	}
	
	public int doEndTag()throws JspException{
		//找到外层的folderbar的tag
		FolderBarTag father =(FolderBarTag)TagSupport.findAncestorWithClass(this,FolderBarTag.class);
		StringBuffer sb = new StringBuffer();
		sb.append("var " + name+" = new CoralFolder('"+ name +"'");
		String v = title;
		// A literal title takes priority; the key is looked up in the Struts message resources for
		// the current locale only when no title is given.
		if(v == null && key != null){
			v = RequestUtils.message(pageContext,Globals.MESSAGES_KEY,Globals.LOCALE_KEY,this.key);
		}
		if(v != null){
			sb.append(", '"+filteString(v)+"'");
		}else{
			// With neither title nor key, the title argument is a JavaScript null, so the later
			// arguments keep their positions.
			sb.append(", null");
		}

		//正常情况，content和url不能都存在，如果存在先处理url的情况
		if(url != null){
			// In the url case, true is passed as the next argument. allowTransparency follows
			// unquoted, so it is placed as a raw JavaScript expression after escaping.
			sb.append(", '"+filteString(url)+"', true");
			if(allowTransparency != null){
				sb.append(", " + filteString(allowTransparency));
			}
		}else if(this.content != null){
			// Content is escaped and quoted as a JavaScript string.
			sb.append(", '" + filteString(this.content) + "'");
		}else{
			//不存在content和url，用父folderbar的序号生成id，把内部内容放到该id的div中。
			if(this.getBodyContent()!=null){
				String content = this.getBodyContent().getString();
				// For example, the page's first body folder gets the id _folder_0_id. The id is also
				// passed below without quotes.
				String id = "_folder_"+String.valueOf(father.getSeqId())+"_id";
				content = "<div id='"+id+"' style='display:none;'>"+content+"</div>";
				sb.append(", "+id);
				//输出内部的内容
				try{
					// The div goes to the writer outside the folder bar, not into this tag's
					// script. Because this runs before the bar's doEndTag, the div comes before
					// the bar's script on the page.
					father.getPreviousOut().println(content);
				}catch(java.io.IOException ioe){
					ioe.printStackTrace();
				    throw new JspException("不能输出信息",ioe);
				}
			}
			//清空内部的内容
            this.setBodyContent(null);
		}
		sb.append(");\n");
		if(width != null){
			sb.append(name+".setWidth('"+filteString(width)+"');\n");
		}
		if(height != null){
			sb.append(name+".setHeight('"+filteString(height)+"');\n");
		}
		// Only the exact values "true" and "false" are emitted, unquoted, as booleans; any other
		// value emits no setExpand call.
		if(expand != null && (expand.equals("true") || expand.equals("false"))){
			sb.append(name+".setExpand("+expand+");\n");
		}
		if(external != null && (external.equals("true") || external.equals("false"))){
			sb.append(name+".setExternal("+filteString(external)+");\n");
		}
		// The add call is part of each folder's own script, so folders join the bar in the order
		// their end tags run, which is the order they appear in the page.
		sb.append(father.getName()+".add("+name+");\n");
		// Appends instead of replacing, so every folder's script is kept until the bar prints them
		// all in its doEndTag.
		father.setFolderCode(father.getFolderCode() + sb.toString());
		//回收用过的资源
		this.release();
		return EVAL_PAGE;
	}
	//实现TagSupport的release方法，用于回收用过的资源
	public void release(){
		// Resetting to null keeps a reused instance from holding, for example, an old url that
		// would take priority over a new content or body.
		this.name = null;
		this.width = null;
		this.height = null;
		this.title = null;
		this.key = null;
		this.content = null;
		this.url = null;
		this.allowTransparency = null;
		this.expand = null;
		this.external = null;
	}
}

/*
 * Writes a script element that creates a CoralEditor object in a global variable named by the name
 * attribute, configures it from the other attributes, and calls its write method. Setters store
 * raw strings, except for the two tool-button lists, which are converted into array-literal text
 * when they are set. doEndTag then emits one setter call for each attribute that is present; for
 * boolean and scroll attributes the value must also be one of the accepted strings. String
 * arguments pass through filteString so that they can sit inside single-quoted JavaScript literals
 * within the script element.
 */
package ces.coral.tag.editor;

import ces.coral.lang.StringUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.regexp.RE;
import org.apache.regexp.RECompiler;
import org.apache.regexp.RESyntaxException;

/**
 * <code>EditorTag</code>是coral UI tag库中，用于生成编辑器组件的标签类。
 * 描述整个标签体，根据标签属性的描述，输出<i>CoralEditor</i>组件的初始化内容。
 */
public class EditorTag extends BodyTagSupport {
	private String name;// 名称
	private String width;// 宽度
	private String height;// 高度
	private String scroll;// 滚动条样式
	private String menubar;// 是否显示菜单栏
	private String toolbar;// 是否显示工具栏
	/**
	 * Holds the array-literal text built by convertSegment from the comma list, not the list as
	 * given; removeToolButtons is stored the same way.
	 */
	private String addToolButtons;// 添加工具栏按钮
	private String removeToolButtons;// 移除工具栏按钮
	private String statusbar;// 是否显示状态栏
	private String baseURL;// 基本路径
	private String resourceDir;// 资源路径
	private String uploadDir;// 上传文件保存路径
	private String uploadAction;// 上传处理程序
	private String uploadRename;// 上传文件重命名
	private String auditor;// 是否显示稿件编辑痕迹
	private String auditorVersionSource;// 注册回调方法获取稿件版本
	private String auditorVersionName;// 通过此名称获取版本
	
	/**
     * 取得名称。
     * @return 名称
     */
	public String getName() {
		return name;
	}

	/**
     * 设置名称。
     * @param name 名称
     */
	public void setName(String name) {
		this.name = name;
	}

	/**
     * 取得宽度。
     * @return 宽度
     */
	public String getWidth() {
		return width;
	}

	/**
     * 设置宽度。
     * @param width 宽度
     */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
     * 取得高度。
     * @return 高度
     */
	public String getHeight() {
		return height;
	}

	/**
     * 设置高度。
     * @param height 高度
     */
	public void setHeight(String height) {
		this.height = height;
	}

	/**
     * 取得滚动条样式。
     * @return 滚动条样式
     */
	public String getScroll() {
		return scroll;
	}

	/**
     * 设置滚动条样式。
     * @param scroll 滚动条样式
     */
	public void setScroll(String scroll) {
		this.scroll = scroll;
	}

	/**
     * 取得是否存在菜单。
     * @return true为存在，false为不存在
     */
	public String getMenubar() {
		return menubar;
	}

	/**
     * 设置是否存在菜单。
     * @param menubar true为存在，false为不存在
     */
	public void setMenubar(String menubar) {
		this.menubar = menubar;
	}

	/**
     * 取得是否存在工具栏。
     * @return true为存在，false为不存在
     */
	public String getToolbar() {
		return toolbar;
	}

	/**
     * 设置是否存在工具栏。
     * @param toolbar true为存在，false为不存在
     */
	public void setToolbar(String toolbar) {
		this.toolbar = toolbar;
	}

	/**
     * 取得编辑器须添加的工具按钮。
     * @return 用","分隔的工具栏按钮名称
     */
	public String getAddToolButtons() {
		// Returns the converted form, such as [a, b], not the string passed to the setter.
		return addToolButtons;
	}

	/**
     * 设置编辑器须添加的工具按钮。
     * @param addToolButtons 用","分隔的工具栏按钮名称
     */
	public void setAddToolButtons(String addToolButtons) {
		// With an empty quotation the names come out unquoted, so the emitted array holds bare
		// JavaScript expressions.
		this.addToolButtons = convertSegment(addToolButtons, "");
	}

	/**
     * 取得编辑器要屏蔽的工具按钮。
     * @return 用","分隔的工具栏按钮名称
     */
	public String getRemoveToolButtons() {
		return removeToolButtons;
	}

	/**
     * 设置编辑器要屏蔽的工具按钮。
     * @param removeToolButtons 用","分隔的工具栏按钮名称
     */
	public void setRemoveToolButtons(String removeToolButtons) {
		this.removeToolButtons = convertSegment(removeToolButtons, "");
	}

	/**
     * 取得是否存在状态栏。
     * @return true为存在，false为不存在
     */
	public String getStatusbar() {
		return statusbar;
	}

	/**
     * 设置是否存在状态栏。
     * @param statusbar true为存在，false为不存在
     */
	public void setStatusbar(String statusbar) {
		this.statusbar = statusbar;
	}

	/**
     * 取得编辑器基本路径。
     * @return 基本路径
     */
	public String getBaseURL() {
		return baseURL;
	}

	/**
     * 设置编辑器的基本路径。
     * @param baseURL 基本路径
     */
	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

	/**
     * 取得编辑器资源路径。
     * @return 资源路径
     */
	public String getResourceDir() {
		return resourceDir;
	}

	/**
     * 设置编辑器的资源路径。
     * @param resourceDir 资源路径
     */
	public void setResourceDir(String resourceDir) {
		this.resourceDir = resourceDir;
	}

	/**
     * 取得上传文件保存路径。
     * @return 上传文件保存路径
     */
	public String getUploadDir() {
		return uploadDir;
	}

	/**
     * 设置上传文件保存路径。
     * @param uploadDir 上传文件保存路径
     */
	public void setUploadDir(String uploadDir) {
		this.uploadDir = uploadDir;
	}

	/**
     * 取得上传处理程序。
     * @return 上传处理程序
     */
	public String getUploadAction() {
		return uploadAction;
	}

	/**
     * 设置上传处理程序。
     * @param uploadAction 上传处理程序
     */
	public void setUploadAction(String uploadAction) {
		this.uploadAction = uploadAction;
	}

	/**
     * 取得上传文件是否重命名。
     * @return true为重命名，false为不重命名
     */
	public String getUploadRename() {
		return uploadRename;
	}

	/**
     * 设置上传文件是否重命名。
     * @param uploadRename true为重命名，false为不重命名
     */
	public void setUploadRename(String uploadRename) {
		this.uploadRename = uploadRename;
	}

	/**
     * 取得是否显示稿件编辑痕迹。
     * @return true为显示，false为不显示
     */
	public String getAuditor() {
		return auditor;
	}

	/**
     * 设置是否显示稿件编辑痕迹。
     * @param auditor true为显示，false为不显示
     */
	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

	/**
     * 取得注册回调方法获取稿件版本。
     * @return 注册回调方法
     */
	public String getAuditorVersionSource() {
		return auditorVersionSource;
	}

	/**
     * 设置注册回调方法获取稿件版本。
     * @param auditorVersionSource 注册回调方法
     */
	public void setAuditorVersionSource(String auditorVersionSource) {
		this.auditorVersionSource = auditorVersionSource;
	}

	/**
     * 取得通过此名称获取版本。
     */
	public String getAuditorVersionName() {
		return auditorVersionName;
	}

	/**
     * 设置通过此名称获取版本。
     */
	public void setAuditorVersionName(String auditorVersionName) {
		this.auditorVersionName = auditorVersionName;
	}
	
	/**
	 * Builds an array literal from a comma-separated list and wraps each entry in quotation. If
	 * the split yields bold and italic, the result is [bold, italic] with an empty quotation, or
	 * ['bold', 'italic'] with a single quote.
	 */
	private String convertSegment(String segment, String quotation) {
		String[] segments = null;
		StringBuffer target = new StringBuffer();
		// Null or empty input returns "", so doEndTag emits no call for it.
		if (segment == null || segment.equals("")) {
			return "";
		}
		if (segment != null && !segment.equals("")) {
			segments = StringUtil.split(segment, ",");
			// A list that splits into no entries yields an empty string, just as null input does.
			if (segments.length == 0) {
				return "";
			}
			StringBuffer sb = new StringBuffer();
			target = sb.append("[");
			// Both branches produce the same shape; a single entry gives [x] with no separator.
			if(segments.length != 1){
			    sb.append(quotation).append(segments[0]).append(quotation);
			    for (int i = 1; i < segments.length; i++) {
				    sb.append(", ").append(quotation).append(segments[i]).append(quotation);
			    }
			}else{
				target = sb.append(quotation).append(segments[0]).append(quotation);
			}
			
		}
		return target.append("]").toString();
	}

	/**
	 * Escapes text for a single-quoted JavaScript string inside an HTML script element, using
	 * Jakarta Regexp substitutions applied one after another.
	 */
	private String filteString(String value){
	    try{
	        RE re = new RE();
	        RECompiler compiler = new RECompiler();
	   		// Backslashes are doubled first because later steps insert backslashes of their own;
	   		// if this step ran afterwards, it would turn the \' made from a quote into \\' and end
	   		// the string early.
	   		re.setProgram(compiler.compile("\\\\"));
	   		value = re.subst(value, "\\\\");
	   		// Carriage return, newline, tab and form feed become two-character escapes, so
	   		// multi-line text stays on one source line of the literal.
	   		re.setProgram(compiler.compile("\\\r"));
	   		value = re.subst(value, "\\r");
	   		re.setProgram(compiler.compile("\\\n"));
	   		value = re.subst(value, "\\n");
	   		re.setProgram(compiler.compile("\\\t"));
	   		value = re.subst(value, "\\t");
	   		re.setProgram(compiler.compile("\\\f"));
	   		value = re.subst(value, "\\f");
	   		re.setProgram(compiler.compile("\""));
	   		value = re.subst(value, "\\\"");
	   		re.setProgram(compiler.compile("'"));
	   		value = re.subst(value, "\\'");
	   		// </ becomes <\/ so that text such as </script> cannot close the surrounding script
	   		// element; in JavaScript \/ is just /.
	   		re.setProgram(compiler.compile("</"));
	   		value = re.subst(value, "<\\/");
	    }catch(RESyntaxException e){
	        
	    }
	    // If a pattern fails to compile, the value is returned with only the substitutions made
	    // before that point.
	    return value;
	}

	public int doEndTag() throws JspException {
		StringBuffer sb = new StringBuffer();
		sb.append("<script language='javascript'>\n");
		// name appears twice, as the global variable and as the constructor argument, and every
		// later call is made on that variable.
		sb.append("var ").append(name).append(" = new CoralEditor('").append(name).append("');\n");
		if(width != null){
			sb.append(name).append(".setWidth('").append(filteString(width)).append("');\n");
		}
		if(height != null){
			sb.append(name).append(".setHeight('").append(filteString(height)).append("');\n");
		}
		// scroll is passed only when it is auto, yes or no; any other value leaves the call out.
		if(scroll != null && (scroll.equals("auto") || scroll.equals("yes") || scroll.equals("no"))){
			sb.append(name).append(".setScroll('").append(filteString(scroll)).append("');\n");
		}
		// Boolean-like attributes are emitted unquoted, so only the exact strings true and false
		// are accepted; True or 1 is dropped without notice.
		if(menubar != null && (menubar.equals("true") || menubar.equals("false"))){
			sb.append(name).append(".setMenubar(").append(filteString(menubar)).append(");\n");
		}
		if(toolbar != null && (toolbar.equals("true") || toolbar.equals("false"))){
			sb.append(name).append(".setToolbar(").append(filteString(toolbar)).append(");\n");
		}
		// The array text from convertSegment is appended as it is, without filteString.
		if(addToolButtons != null && !addToolButtons.equals("")){
			sb.append(name).append(".addToolButtons(").append(addToolButtons).append(");\n");
		}
		if(removeToolButtons != null && !removeToolButtons.equals("")){
			sb.append(name).append(".removeToolButtons(").append(removeToolButtons).append(");\n");
		}
		if(statusbar != null && (statusbar.equals("true") || statusbar.equals("false"))){
			sb.append(name).append(".setStatusbar(").append(filteString(statusbar)).append(");\n");
		}
		if(baseURL != null){
			sb.append(name).append(".setBaseURL('").append(filteString(baseURL)).append("');\n");
		}
		if(resourceDir != null){
			sb.append(name).append(".setResourceDir('").append(filteString(resourceDir)).append("');\n");
		}
		if(uploadDir != null){
			sb.append(name).append(".setUploadDir('").append(filteString(uploadDir)).append("');\n");
		}
		if(uploadAction != null){
			sb.append(name).append(".setUploadAction('").append(filteString(uploadAction)).append("');\n");
		}
		if(uploadRename != null && (uploadRename.equals("true") || uploadRename.equals("false"))){
			sb.append(name).append(".setUploadRename(").append(filteString(uploadRename)).append(");\n");
		}
		// getBodyContent is null when no body was buffered, as for an empty tag, and then no
		// setContent call is made. Otherwise the whole body text becomes one escaped string
		// argument.
		if(getBodyContent() != null){
			String content = getBodyContent().getString();
			content = filteString(content);
			sb.append(name).append(".setContent('").append(content).append("');\n");
		}
		if(auditor != null && (auditor.equals("true") || auditor.equals("false"))){
			sb.append(name).append(".setAuditor(").append(filteString(auditor)).append(");\n");
		}
		if(auditorVersionSource != null){
			sb.append(name).append(".setAuditorVersionSource('").append(filteString(auditorVersionSource)).append("');\n");
		}
		if(auditorVersionName != null){
			sb.append(name).append(".setAuditorVersionName('").append(filteString(auditorVersionName)).append("');\n");
		}
		// write is emitted last so that it runs after every configuration call above.
		sb.append(name).append(".write();\n");
		sb.append("</script>\n");
		try{
			pageContext.getOut().println(sb.toString());			
		}catch(IOException ioe){
			// A failed write is rethrown as a JspException that carries the IOException as its
			// cause.
			throw new JspException("EditorTag: 不能输出信息", ioe);
		}
		return EVAL_PAGE;
	}
	
	/**
	 * Clears every attribute to null, which makes doEndTag skip each optional call until the
	 * attributes are set again.
	 */
	public void release() {
		this.name = null;
		this.width = null;
		this.height = null;
		this.scroll = null;
		this.menubar = null;
		this.toolbar = null;
		this.addToolButtons = null;
		this.removeToolButtons = null;
		this.statusbar = null;
		this.baseURL = null;
		this.resourceDir = null;
		this.uploadDir = null;
		this.uploadAction = null;
		this.uploadRename = null;
		this.auditor = null;
		this.auditorVersionSource = null;
		this.auditorVersionName = null;
	}
}

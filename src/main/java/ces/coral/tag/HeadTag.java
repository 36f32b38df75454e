/*
 * Custom JSP tag that writes a page head for a skinned UI library: stylesheet links, coralUI
 * namespace imports, a script block holding library paths, and script includes. doStartTag picks
 * the style (default "msn") and the skin from a "skin" cookie, and resolves the base path from the
 * context path when none is given. It then derives the path fields from these. doEndTag reuses
 * those values to build the markup in one buffer, publishes the paths as page attributes, and
 * prints the result in a single write. The type attribute is a comma list that chooses extra
 * component scripts.
 */
package ces.coral.tag;

import ces.coral.lang.StringUtil;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p> 库标头  </p>
 *
 */
public class HeadTag extends BodyTagSupport {
	/**
	 * 变量名：基本目录路径
	 */
	public final static String ABSOLUTE_BASE_PATH = "absoluteBasePath";
	/**
	 * 变量名：库文件路径
	 */
	public final static String STR_PATH = "strPath";
	/**
	 * 变量名：皮肤库文件路径
	 */
	public final static String CORAL_SKIN_LIB_PATH = "coralSkinLibPath";
	/**
	 * 变量名：皮肤文件路径
	 */
	public final static String CORAL_SKIN_PATH = "coralSkinPath";
	/**
	 * 变量名：皮肤文件名称
	 */
	public final static String CORAL_SKIN = "coralSkin";
	/**
	 * 默认风格
	 */
	public final static String DEFAULT_STYLE = "msn";
	HttpServletRequest request;

	/**
	 * Tag attributes. path must end with "/" because every URL appends "styles/" or "common/" to
	 * it directly. css is linked as given, while js is appended to path.
	 */
	private String path = null;
	private String style  = null;
	private String type = null;
	private String css = null;
	private String js = null;

	/**
	 * Filled in doStartTag: strPath and coralSkinLibPath get the same value, and coralSkinPath is
	 * that value without the trailing "_Coral_Library/".
	 */
	private String coralSkinLibPath = null;
	private String strPath = null;
	private String coralSkinPath = null;
	private String coralSkin = null;

	private String localSkin = null;

	/**
	 * 构造方法
	 */
	public HeadTag() {
	}

	/**
	 * Tag处理方法
	 * @return 返回值
	 * @throws JspException
	 */
	public int doStartTag() throws JspException {
		if (style == null || style.equals(""))
			style = DEFAULT_STYLE;
		request = (HttpServletRequest) pageContext.getRequest();
		localSkin = "defaultSkin";
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (int i = 0; i <= cookies.length - 1; i++) {
				Cookie c = cookies[i];
				if ("skin".equals(c.getName())) {
					localSkin = c.getValue();
					break;
				}
			}
			// The cut removes the first 9 characters, which is the length of "skinName:", so a
			// cookie value "skinName:blue" gives the skin folder "blue". With no cookie named
			// "skin", the value stays "defaultSkin".
			if (localSkin.indexOf("skinName:") != -1) {
				localSkin = localSkin.substring(9);
			}
		}

		// Without a path attribute, the base is the context path plus "/", e.g. "/app" gives
		// "/app/" and the root context "" gives "/". An exception here is swallowed and path stays
		// null.
		if (path == null) {
			try {
			String strCommonUrl = request.getContextPath();
			path = strCommonUrl + "/";
			}catch(Exception e){}
		}
		// Example: path "/app/", style "msn" and skin "blue" give
		// "/app/styles/msn/blue/_Coral_Library/" here and "/app/styles/msn/blue/" for
		// coralSkinPath.
		strPath = path + "styles/" + style + "/" + localSkin + "/" + "_Coral_Library/";
		coralSkinLibPath = path + "styles/" + style + "/" + localSkin + "/" + "_Coral_Library/";
		coralSkinPath = path + "styles/" + style + "/" + localSkin + "/";
		coralSkin = localSkin;
		// SKIP_BODY means the body is not evaluated, so the container does not call doAfterBody
		// for this use; all output comes from doEndTag.
		return SKIP_BODY;
	}

	/**
	 * 重置脚本变量值
	 */
	private void setVariables() {
		// Each derived value is stored twice: once under an attribute whose name is the value
		// itself, e.g. key "/app/styles/msn/blue/" holding that same string, and once under the
		// fixed constant name. The fields must already be filled by doStartTag.
		super.pageContext.setAttribute(getStrPath(), strPath);
		super.pageContext.setAttribute(HeadTag.STR_PATH, strPath);
		super.pageContext.setAttribute(getCoralSkinLibPath(), coralSkinLibPath);
		super.pageContext.setAttribute(HeadTag.CORAL_SKIN_LIB_PATH, coralSkinLibPath);
		super.pageContext.setAttribute(getCoralSkinPath(), coralSkinPath);
		super.pageContext.setAttribute(HeadTag.CORAL_SKIN_PATH, coralSkinPath);
		super.pageContext.setAttribute(getCoralSkin(), coralSkin);
		super.pageContext.setAttribute(HeadTag.CORAL_SKIN, coralSkin);
		super.pageContext.setAttribute(HeadTag.ABSOLUTE_BASE_PATH, path);
	}

	/**
	 * Tag处理方法
	 * @return int
	 * @throws JspException
	 */
	public int doAfterBody() throws JspException {
		// Stops only when all four derived fields are null. Otherwise it refreshes the attributes
		// and EVAL_BODY_AGAIN asks for another pass over the body.
		if (coralSkinLibPath == null && coralSkin == null &&
				coralSkinPath == null && strPath == null)
			return SKIP_BODY;
		setVariables();
		return EVAL_BODY_AGAIN;
	}

	/**
	 * 标签结束时的Tag处理方法
	 * @return int
	 * @throws JspException
	 */
	public int doEndTag() throws JspException {
		// Recomputed from path, style and localSkin instead of read from the fields, so the
		// attributes set below follow these three even if the path setters changed the fields.
		String stylePathTemp = path + "styles/" + style + "/" + localSkin + "/" + "_Coral_Library/";
		String stylePathTemp1 = path + "styles/" + style + "/" + localSkin + "/";
		StringBuffer buf = new StringBuffer();
		buf.append("<link rel=\"stylesheet\" href=\"");
		buf.append(escapeHtml(path + "styles/" + style + "/" + localSkin +
							 "/_Coral_Library/css/styles.css"));
		buf.append("\">\n");
		buf.append("<link rel=\"stylesheet\" href=\"");
		buf.append(escapeHtml(path + "styles/" + style + "/" + localSkin +
							 "/css/styles.css"));
		buf.append("\">\n");
		buf.append("<style>form.validateForm{behavior:url(" + path +
							 "common/_Coral_Library/input.htc)}</style>\n");
		if (css != null) {
			buf.append("<link rel=\"stylesheet\" href=\"" + css + "\">\n");
		}
		buf.append("<?XML:NAMESPACE PREFIX=\"coralUI\"/>\n");
		buf.append("<?IMPORT NAMESPACE=\"coralUI\" IMPLEMENTATION=\"" + path +
							 "common/_Coral_Library/button.htc\"/>\n");
		buf.append("<?IMPORT NAMESPACE=\"coralUI\" IMPLEMENTATION=\"" + path +
							 "common/_Coral_Library/calendar.htc\"/>\n");
		buf.append("<?IMPORT NAMESPACE=\"coralUI\" IMPLEMENTATION=\"" + path +
							 "common/_Coral_Library/dropdown.htc\"/>\n");
		// setVariables runs first, and then its four constant-named attributes are overwritten
		// with the recomputed values. These are the same four names HeadExtraInfo declares as
		// AT_END scripting variables.
		setVariables();
		super.pageContext.setAttribute(HeadTag.STR_PATH, stylePathTemp);
		super.pageContext.setAttribute(HeadTag.CORAL_SKIN_LIB_PATH,
																	 stylePathTemp);
		super.pageContext.setAttribute(HeadTag.CORAL_SKIN_PATH, stylePathTemp1);
		super.pageContext.setAttribute(HeadTag.CORAL_SKIN, localSkin);
		buf.append(
				"<Script>\n    var Coral_Library_path=\"" +
				escapeJs(coralSkinLibPath) +
				"\";\n    var Coral_Library_Common_path=\"" +
				escapeJs(path) +
				"common/_Coral_Library/\";\n</script>\n");
		// config.js comes before the optional js script, and both come before basic.js and
		// ajaxutil.js. The js value is joined to path, e.g. "x.js" with "/app/" gives "/app/x.js".
		buf.append("<SCRIPT language=\"JavaScript\" src=\"" + path +
							 "common/_Coral_Library/config.js\"></SCRIPT>\n");
		if (js != null) {
			buf.append("<SCRIPT language=\"\" src=\"" + path +
								 js + "\"></SCRIPT>\n");
		}
		buf.append("<SCRIPT language=\"JavaScript\" src=\"" + path +
							 "common/_Coral_Library/basic.js\"></SCRIPT>\n");
		buf.append("<SCRIPT language=\"JavaScript\" src=\"" + path +
							 "common/_Coral_Library/ajaxutil.js\"></SCRIPT>\n");
		// Each token adds its script. Names compare exactly, unknown ones add nothing, and a
		// repeated token adds the script again. The loop reassigns the type field, so afterwards
		// it holds the last token, e.g. "tab,grid" leaves "grid".
		if (type != null) {
			String[] s = StringUtil.split(type, ",");
			for (int i = 0; i < s.length; i++) {
				type = s[i];
				if (type.equals("tab")) {
					buf.append("<SCRIPT language=\"JavaScript\" src=\"" + path +
							 "common/_Coral_Library/js/tab.js\"></SCRIPT>\n");
				}
				if (type.equals("window")) {
					buf.append("<SCRIPT language=\"JavaScript\" src=\"" + path +
										 "common/_Coral_Library/js/window.js\"></SCRIPT>\n");
				}
				if (type.equals("table")) {
					buf.append("<SCRIPT language=\"JavaScript\" src=\"" + path +
							 "common/_Coral_Library/js/table.js\"></SCRIPT>\n");
				}
				if (type.equals("grid")) {
					buf.append("<SCRIPT language=\"JavaScript\" src=\"" + path +
							 "common/_Coral_Library/js/grid.js\"></SCRIPT>\n");
				}
				if (type.equals("loadtree") || type.equals("tree")) {
					buf.append("<SCRIPT language=\"JavaScript\" src=\"" + path +
										 "common/_Coral_Library/js/tree.js\"></SCRIPT>\n");
					buf.append("<SCRIPT language=\"JavaScript\" src=\"" + path +
										 "common/_Coral_Library/js/loadtree.js\"></SCRIPT>\n");
				}
				if (type.equals("menu")) {
					buf.append("<SCRIPT language=\"JavaScript\" src=\"" + path +
							 "common/_Coral_Library/js/menu.js\"></SCRIPT>\n");
				}
				if (type.equals("editor")) {
					buf.append("<SCRIPT language=\"JavaScript\" src=\"" + path +
							 "common/_Coral_Library/js/editor.js\"></SCRIPT>\n");
				}
				if (type.equals(
						"auditor")) {
					buf.append("<SCRIPT language=\"JavaScript\" src=\"" + path +
							 "common/_Coral_Library/js/auditor.js\"></SCRIPT>\n");
				}
				if (type.equals("folder")) {
					buf.append("<SCRIPT language=\"JavaScript\" src=\"" + path +
							 "common/_Coral_Library/js/folder.js\"></SCRIPT>\n");
				}
				if (type.equals("outlook")) {
					buf.append("<SCRIPT language=\"JavaScript\" src=\"" + path +
							 "common/_Coral_Library/js/outlook.js\"></SCRIPT>\n");
				}
			}
		}
		JspWriter jspwriter = super.pageContext.getOut();
		try {
			jspwriter.print(buf.toString());
		} catch (Throwable ex) {
			throw new JspException("HeadTag: 不能输出信息", ex);
		}
		return EVAL_PAGE;
	}

	/**
	 * 将字符串转义为可放入HTML属性值的形式
	 * @param value String
	 * @return String
	 */
	private static String escapeHtml(String value) {
		// Null passes through. The five characters that can close or open an HTML attribute or tag
		// become entities, e.g. <a href='x'> becomes &lt;a href=&#39;x&#39;&gt;.
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 将字符串转义为可放入JavaScript字符串的形式
	 * @param value String
	 * @return String
	 */
	private static String escapeJs(String value) {
		if (value == null)
			return null;
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\r': sb.append("\\r"); break;
				case '\n': sb.append("\\n"); break;
				case '<': sb.append("\\u003c"); break;
				case '>': sb.append("\\u003e"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 设置基本的目录路径
	 * @param path String
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 设置皮肤风格
	 * @param style String
	 */
	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * 获取皮肤风格
	 * @return String
	 */
	public String getStyle() {
		return style;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 设置 CSS
	 * @param css String
	 */
	public void setCss(String css) {
		this.css = css;
	}

	/**
	 * 设置 javascript
	 * @param js String
	 */
	public void setJs(String js) {
		this.js = js;
	}

	/**
	 * 获取皮肤库文件目录路径
	 * @return String
	 */
	public String getCoralSkinLibPath() {
		return coralSkinLibPath;
	}

	/**
	 * 获取 库文件目录路径
	 * @return String
	 */
	public String getStrPath() {
		return strPath;
	}

	/**
	 * 设置 皮肤库文件目录路径
	 * @param stylePath String
	 */
	public void setCoralSkinLibPath(String stylePath) {
		coralSkinLibPath = stylePath;
	}

	/**
	 * 设置 库文件目录路径
	 * @param strPath String
	 */
	public void setStrPath(String strPath) {
		this.strPath = strPath;
	}

	/**
	 * 获取皮肤文件目录路径
	 * @return String
	 */
	public String getCoralSkinPath() {
		return coralSkinPath;
	}

	/**
	 * 设置皮肤文件目录路径
	 * @param coralSkinPath String
	 */
	public void setCoralSkinPath(String coralSkinPath) {
		this.coralSkinPath = coralSkinPath;
	}

	/**
	 * 获取皮肤名称
	 * @return String
	 */
	public String getCoralSkin() {
		return coralSkin;
	}

	/**
	 * 设置皮肤名称
	 * @param coralSkin String
	 */
	public void setCoralSkin(String coralSkin) {
		this.coralSkin = coralSkin;
	}

	/**
	 * Per the JSP tag lifecycle, this runs before the handler is discarded, not between uses. type
	 * becomes "" rather than null, so a later doEndTag enters the split loop, where no token can
	 * match a component name.
	 */
	@Override
	public void release() {
		request = null;
		path = null;
		style = null;
		type = "";
		css = null;
		js = null;
		coralSkinLibPath = null;
		strPath = null;
		coralSkinPath = null;
		coralSkin = null;
		localSkin = null;
	}
}

/*
 * Custom JSP tag that, at its end tag, writes a script block creating a JavaScript CoralAuditor
 * object under the variable named by the name attribute. Each attribute the JSP sets becomes a
 * setter call on that object. Free-text values are escaped by filteString, while flag-like values
 * are written only when they equal an allowed word. The buffered tag body becomes the content. The
 * block ends with write(), so every setter call comes before the object renders.
 */
package ces.coral.tag.auditor;

import ces.coral.lang.StringUtil;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.regexp.RE;
import org.apache.regexp.RECompiler;
import org.apache.regexp.RESyntaxException;

/**
 * <p> 审计编辑器标签 </p>
 *
 */
public class AuditorTag extends BodyTagSupport {
	/**
	 * Tag attributes, each null until the JSP sets it. doEndTag writes a setter call only for
	 * non-null values, and for the menu flags, scroll and lookAndFeel only when the value is one
	 * of the allowed words.
	 */
	private String name;
	private String resourceDir;
	private String width;
	private String height;
	private String author;
	private String date;
	private String scroll;
	private String contextMenu;
	private String auditMenu;
	private String auditContentMenu;
	private String auditBrMenu;
	private String auditCompleteMenu;
	private String versionMenu;
	private String lookAndFeel;
	private String externalId;
	private String versionSource;
	private String versionName;

	/**
	 * 缺省构造函数
	 */
	public AuditorTag() {
	}

	/**
	 * 获得编辑器的名称
	 *
	 * @return String 编辑器名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置编辑器名称
	 * @param name String
	 *
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获得编辑器资源的存放路径
	 *
	 * @return
	 */
	public String getResourceDir() {
		return resourceDir;
	}

	/**
	 * 设置可以存放编辑器资源的路径。
	 * @param resourceDir String
	 */
	public void setResourceDir(String resourceDir) {
		this.resourceDir = resourceDir;
	}

	/**
	 * 获得编辑器的宽度
	 *
	 * @return String 编辑器宽度的样式定义
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * 设置编辑器宽度
	 *
	 * @param width String
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * 获得编辑器高度
	 *
	 * @return
	 */
	public String getHeight() {
		return height;
	}

	/**
	 * 设置编辑器高度
	 *
	 * @param height String
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * 获得作者的姓名
	 *
	 * @return String 作者的姓名名称
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * 设置作者的姓名方法
	 *
	 * @param author String
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * 获得修改时间
	 *
	 * @return
	 */
	public String getDate() {
		return date;
	}

	/**
	 * 设置修改的时间
	 * @param date String
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * 获得编辑器窗口的滚动条设置
	 *
	 * @return String 滚动条设置（auto、yes或no）
	 */
	public String getScroll() {
		return scroll;
	}

	/**
	 * 设置编辑器窗口的滚动条
	 *
	 * @param scroll String 滚动条设置（auto、yes或no）
	 */
	public void setScroll(String scroll) {
		this.scroll = scroll;
	}

	/**
	 * 获得右键菜单使用标志的状态
	 *
	 * @return String 设置右键菜单使用标志
	 */
	public String getContextMenu() {
		return contextMenu;
	}

	/**
	 * 设置右键菜单标志
	 *
	 * @param contextMenu String
	 */
	public void setContextMenu(String contextMenu) {
		this.contextMenu = contextMenu;
	}

	/**
	 * 获得审计操作的原样的状态设置
	 *
	 * @return String 获得审计操作的原样的状态设置
	 */
	public String getAuditMenu() {
		return auditMenu;
	}

	/**
	 * 设置审计操作的原状态
	 *
	 * @param auditMenu String
	 */
	public void setAuditMenu(String auditMenu) {
		this.auditMenu = auditMenu;
	}

	/**
	 * 获得内容为审计状态的设置值
	 *
	 * @return String 审计状态值
	 */
	public String getAuditContentMenu() {
		return auditContentMenu;
	}

	/**
	 * 设置内容为审计状态的设置值
	 *
	 * @param auditContentMenu String
	 */
	public void setAuditContentMenu(String auditContentMenu) {
		this.auditContentMenu = auditContentMenu;
	}

	/**
	 * 获得Br的审计值
	 *
	 * @return String
	 */
	public String getAuditBrMenu() {
		return auditBrMenu;
	}

	/**
	 * 设置Br的审计值
	 *
	 * @param auditBrMenu String
	 */
	public void setAuditBrMenu(String auditBrMenu) {
		this.auditBrMenu = auditBrMenu;
	}

	/**
	 * 获得完成审计状态的值
	 *
	 * @return String 审计状态值
	 */
	public String getAuditCompleteMenu() {
		return auditCompleteMenu;
	}

	/**
	 * 设置审计完成的状态值
	 *
	 * @param auditCompleteMenu String
	 */
	public void setAuditCompleteMenu(String auditCompleteMenu) {
		this.auditCompleteMenu = auditCompleteMenu;
	}

	/**
	 * 或得版本信息的状态值
	 *
	 * @return String 版本信息
	 */
	public String getVersionMenu() {
		return versionMenu;
	}

	/**
	 * 设置版本信息的状态值
	 *
	 * @param versionMenu String
	 */
	public void setVersionMenu(String versionMenu) {
		this.versionMenu = versionMenu;
	}

	/**
	 * 获得编辑器的外观设置
	 *
	 * @return String 外观设置（text或textarea）
	 */
	public String getLookAndFeel() {
		return lookAndFeel;
	}

	/**
	 * 设置编辑器的外观
	 *
	 * @param lookAndFeel String
	 */
	public void setLookAndFeel(String lookAndFeel) {
		this.lookAndFeel = lookAndFeel;
	}

	/**
	 * 获得外部ID设置状态值
	 *
	 * @return String 获得外部ID设置状态值
	 */
	public String getExternalId() {
		return externalId;
	}

	/**
	 * 设置外部ID的状态值
	 *
	 * @param externalId String
	 */
	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	/**
	 * 获得版本来源的状态值
	 *
	 * @return String 版本来源的状态值
	 */
	public String getVersionSource() {
		return versionSource;
	}

	/**
	 * 设置版本来源的状态值
	 *
	 * @param versionSource String
	 */
	public void setVersionSource(String versionSource) {
		this.versionSource = versionSource;
	}

	/**
	 * 获得版本名的状态值
	 *
	 * @return String 版本名
	 */
	public String getVersionName() {
		return versionName;
	}

	/**
	 * 设置版本名的状态值
	 *
	 * @param versionName String
	 */
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * 将字符串转义为可放入JavaScript字符串的形式
	 * @param value String 待转义的字符串
	 * @return String 转义后的字符串
	 */
	private String filteString(String value) {
		// Escapes a value for a single-quoted JavaScript string with eight Jakarta Regexp
		// substitutions, one pattern per character. Backslash goes first so the backslashes added
		// later are not doubled again, e.g. a\b'c becomes a\\b\'c. CR, LF, tab and form feed
		// become two-character escapes, and "/" becomes "\/". A RESyntaxException skips the
		// remaining steps and returns the value as processed so far. Callers pass only non-null
		// values.
		RE re = null;
		try {
			re = new RE();
			RECompiler recompiler = new RECompiler();

			// Each Java literal is a regex, e.g. "\\\\" is the pattern \\, which matches one
			// backslash. subst replaces every match with the literal replacement text.
			re.setProgram(recompiler.compile("\\\\"));
			value = re.subst(value, "\\\\");
			re.setProgram(recompiler.compile("\\\r"));
			value = re.subst(value, "\\r");
			re.setProgram(recompiler.compile("\\\n"));
			value = re.subst(value, "\\n");
			re.setProgram(recompiler.compile("\\\t"));
			value = re.subst(value, "\\t");
			re.setProgram(recompiler.compile("\\\f"));
			value = re.subst(value, "\\f");
			re.setProgram(recompiler.compile("\""));
			value = re.subst(value, "\\\"");
			re.setProgram(recompiler.compile("'"));
			value = re.subst(value, "\\'");
			re.setProgram(recompiler.compile("/"));
			value = re.subst(value, "\\/");
		} catch (RESyntaxException e) {
		}
		return value;
	}

	/**
	 * 输出创建编辑器的脚本
	 * @return int
	 * @throws JspException
	 */
	public int doEndTag() throws JspException {
		// Example with name "ed" and width "100%": the output starts with var ed = new
		// CoralAuditor('ed'); followed by ed.setWidth('100%');.
		StringBuffer sb = new StringBuffer();
		sb.append("<script language='javascript'>\n");
		sb.append("var " + name + " = " +
							"new CoralAuditor('" +
							name + "');\n");
		if (width != null) {
			sb.append(name + ".setWidth('" + filteString(width) + "');\n");
		}
		if (height != null) {
			sb.append(name + ".setHeight('" + filteString(height) + "');\n");
		}
		if (author != null) {
			sb.append(name + ".setAuthor('" + filteString(author) + "');\n");
		}
		if (date != null) {
			sb.append(name + ".setDate('" + filteString(date) + "');\n");
		}
		// scroll is written only when it is auto, yes or no; any other value, e.g. "Auto", is
		// dropped without error.
		if (scroll != null && (scroll.equals("auto") || scroll.equals("yes") ||
																							 scroll.equals("no"))) {
			sb.append(name + ".setScroll('" + filteString(scroll) + "');\n");
		}
		// The menu flags are accepted only as exactly "true" or "false" and are written unquoted,
		// so the JavaScript receives a boolean rather than a string.
		if (contextMenu != null &&
				(contextMenu.equals("true") || contextMenu.equals("false"))) {
			sb.append(name + ".setContextMenu(" + filteString(contextMenu) +
								");\n");
		}
		if (auditMenu != null &&
				(auditMenu.equals("true") || auditMenu.equals("false"))) {
			sb.append(name + ".setAuditMenu(" + filteString(auditMenu) +
								");\n");
		}
		if (auditContentMenu != null &&
				(auditContentMenu.equals("true") ||
				 auditContentMenu.equals("false"))) {
			sb.append(name + ".setAuditContentMenu(" +
								filteString(auditContentMenu) + ");\n");
		}
		if (auditBrMenu != null &&
				(auditBrMenu.equals("true") || auditBrMenu.equals("false"))) {
			sb.append(name + ".setAuditBrMenu(" + filteString(auditBrMenu) +
								");\n");
		}
		if (auditCompleteMenu != null &&
				(auditCompleteMenu.equals("true") ||
				 auditCompleteMenu.equals("false"))) {
			sb.append(name + ".setAuditCompleteMenu(" +
								filteString(auditCompleteMenu) + ");\n");
		}
		if (versionMenu != null &&
				(versionMenu.equals("true") || versionMenu.equals("false"))) {
			sb.append(name + ".setVersionMenu(" + filteString(versionMenu) +
								");\n");
		}
		// lookAndFeel is accepted only as text or textarea, and is quoted.
		if (lookAndFeel != null &&
				(lookAndFeel.equals("text") || lookAndFeel.equals("textarea"))) {
			sb.append(name + ".setLookAndFeel('" + filteString(lookAndFeel) +
								"');\n");
		}
		if (resourceDir != null) {
			sb.append(name + ".setResourceDir('" + filteString(resourceDir) +
								"');\n");
		}
		if (externalId != null) {
			sb.append(name + ".setExternalId('" + filteString(externalId) +
								"');\n");
		}
		// getBodyContent is null when no body was buffered, and then no setContent call is
		// written. The body has its own escaping: backslash first, then line and tab controls, the
		// single quote, and "</" turned into "<\/" so a "</script>" in the body cannot end this
		// block. Double quotes stay unchanged inside the single-quoted literal.
		if (getBodyContent() != null) {
			String str = getBodyContent().getString();
			str = StringUtil.replaceAll(str, "\\", "\\\\");
			str = StringUtil.replaceAll(str, "\r", "\\r");
			str = StringUtil.replaceAll(str, "\n", "\\n");
			str = StringUtil.replaceAll(str, "\t", "\\t");
			str = StringUtil.replaceAll(str, "\f", "\\f");
			str = StringUtil.replaceAll(str, "'", "\\'");
			str = StringUtil.replaceAll(str, "</", "<\\/");
			sb.append(name + ".setContent('" + str + "');\n");
		}
		// versionSource and versionName follow the content, and write() is appended last so the
		// object is fully configured before it renders.
		if (versionSource != null) {
			sb.append(name + ".setVersionSource('" + filteString(versionSource) +
								"');\n");
		}
		if (versionName != null) {
			sb.append(name + ".setVersionName('" + filteString(versionName) +
								"');\n");
		}
		sb.append(name + ".write();\n");
		sb.append("</script>\n");
		// println adds a line break after the block, and a writer IOException is rethrown as a
		// JspException.
		try {
			pageContext.getOut().println(sb.toString());
		} catch (IOException ioe) {
			throw new JspException("AuditorTag: 不能输出信息", ioe);
		}
		return EVAL_PAGE;
	}

	/**
	 * Sets all seventeen attribute fields back to null. In that state doEndTag writes only the
	 * constructor call, any setContent call and write().
	 */
	@Override
	public void release() {
		name = null;
		width = null;
		height=null;
		author=null;
		date=null;
		scroll=null;
		contextMenu=null;
		auditMenu=null;
		auditContentMenu=null;
		auditBrMenu=null;
		auditCompleteMenu=null;
		versionMenu=null;
		lookAndFeel=null;
		resourceDir=null;
		externalId=null;
		versionSource=null;
		versionName=null;
	}
}
